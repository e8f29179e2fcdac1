/*
 * Handles clicks on the chat input bar: switching between voice and text input, and sending typed
 * text. The mode toggle swaps visibility between the record button and the text field with its
 * send button, showing or hiding the soft keyboard to match. Sending text first fetches a storage
 * token. It then uploads an empty byte array under a key equal to the typed text, and on
 * completion posts that key to the app server as a text message. Replies arrive on the main thread
 * and update the activity and clear the input field.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.API;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.network.qiNiu.QiNiuTokenEntity;
import com.cyvinor.common.network.qiNiu.QiNiuUtil;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.VoiceDetailAty;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.entity.VoiceDetailEntity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 对界面上所有的点击事件进行监听
 */
public class VoiceDetailClickListener implements View.OnClickListener {

    private VoiceDetailAty mVoiceDetailAty;
    private String TAG = this.getClass().getName();
    private ImageView iv_change_input_way;
    private TextView tv_record_voice;
    private EditText et_input_words;
    private Button btn_send_words;
    private CacheDataIO cacheDataIO;
    private NetworkController networkController;
    private String mDestId;

    public VoiceDetailClickListener(VoiceDetailAty voiceDetailAty, String destid) {
        mVoiceDetailAty = voiceDetailAty;
        mDestId = destid;
        cacheDataIO = new CacheDataIO();
        networkController = NetworkController.getInstance();
        // 绑定组件
        et_input_words = ((EditText) voiceDetailAty.findViewById(R.id.et_input_words));
        btn_send_words = ((Button) voiceDetailAty.findViewById(R.id.btn_send_words));
        tv_record_voice = ((TextView) voiceDetailAty.findViewById(R.id.tv_record_voice));
        iv_change_input_way = ((ImageView) voiceDetailAty.findViewById(R.id.iv_change_input_way));
    }

    @Override
    public void onClick(View v) {
        // 获取InputMethodManager，显示和隐藏软键盘用
        InputMethodManager manager = (InputMethodManager) mVoiceDetailAty.getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.iv_change_input_way: // 切换输入方式
                // The record button's visibility is the mode flag: visible means voice mode, so
                // this branch switches to text input.
                if (tv_record_voice.getVisibility() == View.VISIBLE) {
                    iv_change_input_way.setImageResource(R.drawable.change_input_voice_icon);
                    tv_record_voice.setVisibility(View.GONE);
                    et_input_words.setVisibility(View.VISIBLE);
                    btn_send_words.setVisibility(View.VISIBLE);
                    et_input_words.requestFocus();
                    // Focus is requested first so the keyboard attaches to the text field.
                    // SHOW_IMPLICIT asks for the keyboard without forcing it.
                    manager.showSoftInput(et_input_words, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    iv_change_input_way.setImageResource(R.drawable.change_input_word_icon);
                    tv_record_voice.setVisibility(View.VISIBLE);
                    et_input_words.setVisibility(View.GONE);
                    btn_send_words.setVisibility(View.GONE);
                    // hideSoftInputFromWindow needs a window token. With no focused view, or a
                    // view without a token, the keyboard is left as it is.
                    if (mVoiceDetailAty.getCurrentFocus() != null) {
                        if (mVoiceDetailAty.getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(mVoiceDetailAty.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                break;
            case R.id.btn_send_words:
                // 没有输入内容时不发送
                if (et_input_words.length() > 0) {
                    uploadWordsMessage();
                }
                break;
            default:
                break;
        }
    }


    private void uploadWordsMessage() {
        // Server-post observer: a success msg replaces the activity's list with the reply's obj,
        // and any other msg is reported. The field is cleared in onCompleted or onError, so only
        // after the post has finished.
        Observer<List<VoiceDetailEntity>> addVoiceMessageObserver = new Observer<List<VoiceDetailEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "向服务器发送语音消息成功");
                et_input_words.setText("");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "向服务器发送语音消息失败：" + e.toString());
                et_input_words.setText("");
                mVoiceDetailAty.sendVoiceError(e.toString());
            }

            @Override
            public void onNext(List<VoiceDetailEntity> voiceDetailEntities) {
                // As with voice sends, only the first reply entity is read, and success means msg
                // equals UPLOAD_VOICE_SUCCESS.
                VoiceDetailEntity voiceDetailEntity = voiceDetailEntities.get(0);
                if (voiceDetailEntity.getMsg().equals(StatusCode.UPLOAD_VOICE_SUCCESS)) {
                    mVoiceDetailAty.setVoiceMessages(voiceDetailEntity.getObj());
                } else {
                    mVoiceDetailAty.requestVoiceDetailError(voiceDetailEntity.getMsg());
                }
            }
        };
        // The typed text is read in onNext, when the token arrives, so the text sent is whatever
        // the field holds at that moment.
        Observer<QiNiuTokenEntity> getQiNiuTokenSubscriber = new Observer<QiNiuTokenEntity>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "获取七牛token成功");
            }

            @Override
            public void onError(Throwable e) {
                // No message is posted and the input is kept; the user is told.
                Log.e(TAG, "获取七牛token失败：" + e.toString());
                mVoiceDetailAty.sendVoiceError(e.toString());
            }

            @Override
            public void onNext(QiNiuTokenEntity qiNiuTokenEntity) {
                // The typed text itself becomes the storage key, and the content uploaded is an
                // empty byte array. Example: typing "hi" uploads zero bytes under key "hi" and
                // then posts "hi" as the message.
                String key = String.valueOf(et_input_words.getText());
                QiNiuUtil qiNiuUtil = new QiNiuUtil();
                // complete posts the key it is handed to the app server, without examining info or
                // response.
                qiNiuUtil.uploadBytes(new byte[0], key, qiNiuTokenEntity.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // 向服务器发送消息
                        Observable<List<VoiceDetailEntity>> addVoiceMessageObservable = networkController.postVoiceInfo(
                                cacheDataIO.getLoginFile().getObj().getParentId(), key, mDestId, API.PARENT_TO_STUDENT, API.TYPE_TEXT
                        );
                        // Same threading as the token call: the post runs on an io thread, and the
                        // observer runs on the main thread, where it can clear the field.
                        addVoiceMessageObservable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(addVoiceMessageObserver);
                    }
                });
            }
        };
        Observable<QiNiuTokenEntity> qiNiuTokenEntityObservable = networkController.getQiNiuToken();
        qiNiuTokenEntityObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getQiNiuTokenSubscriber);
    }
}
