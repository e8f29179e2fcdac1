package com.cyvinor.common.network.qiNiu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Forwards only the uploaded key to complete(String), which does nothing by default. ResponseInfo
 * and the JSON body are dropped, so this overload alone cannot tell success from failure.
 */
public class UpCompletion implements UpCompletionHandler {


    @Override
    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
        complete(s);
    }

    /**
     * 上传完成的回调
     *
     * @param key 图片的key用于完整图片的路径
     */
    public void complete(String key) {
    }


}
