package com.cyvinor.common.network.qiNiu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Forwards the uploaded key to complete(String) when the upload succeeded, and the failure to
 * error(String) otherwise. Both do nothing by default; the JSON body is dropped.
 */
public class UpCompletion implements UpCompletionHandler {


    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
        if (responseInfo.isOK()) {
            complete(key);
        } else {
            error(responseInfo.toString());
        }
    }

    /**
     * 上传完成的回调
     *
     * @param key 图片的key用于完整图片的路径
     */
    public void complete(String key) {
    }

    /**
     * 上传失败的回调
     *
     * @param error 失败信息
     */
    public void error(String error) {
    }


}
