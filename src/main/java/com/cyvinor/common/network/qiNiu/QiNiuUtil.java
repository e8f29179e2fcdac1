/*
 * Wraps one Qiniu UploadManager that is configured once in the constructor and reused for every
 * upload, whether from a file path or a byte array. The caller supplies the upload token and the
 * key name for each upload. Results come back only through the UpCompletionHandler passed in.
 */
package com.cyvinor.common.network.qiNiu;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

public class QiNiuUtil {
    private UploadManager uploadManager;

    public QiNiuUtil() {
        Configuration.Builder config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(60); // 服务器响应超时，单位秒
        // 设置了服务器地址（系统属性 cyvinor.server=HOST:PORT）时，上传区域指向同一主机
        String host = System.getProperty("cyvinor.server");
        // When the cyvinor.server property is set, both zone addresses point to that host over
        // plain http; otherwise the builder keeps its own zone setting.
        if (host != null) {
            ServiceAddress address = new ServiceAddress("http://" + host);
            config.zone(new Zone(address, address));
        }
        // Uploads larger than the 512 KiB threshold are split into 256 KiB chunks, so a 1 MiB file
        // goes up as four chunks.
        uploadManager = new UploadManager(config.build());
    }

    /**
     * 上传文件
     *
     * @param filePath
     * @param name
     * @param token
     * @param upCompletionHandler
     */
    public void uploadFile(String filePath, String name, String token, UpCompletionHandler upCompletionHandler) {
        uploadManager.put(filePath, name, token, upCompletionHandler, null);
    }

    /**
     * 上传文件流
     *
     * @param data
     * @param name
     * @param token
     * @param upCompletionHandler
     */
    public void uploadBytes(byte[] data, String name, String token, UpCompletionHandler upCompletionHandler) {
        uploadManager.put(data, name, token, upCompletionHandler, null);
    }
}
