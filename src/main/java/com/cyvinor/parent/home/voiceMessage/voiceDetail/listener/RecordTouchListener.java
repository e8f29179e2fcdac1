/*
 * Drives hold-to-talk voice recording on the record button and sends the result. Touch-down starts
 * recording to a fixed temporary path and shows the dialog. Moving above the button's top edge
 * switches to a cancel state. Release either discards a recording shorter than one second, or
 * stops it and uploads it if it was not cancelled. Uploading is two chained asynchronous steps:
 * fetch a storage token and upload the file under a generated key, then post that key to the app
 * server, with callbacks on the main thread. The touch handler, the delayed reset runnable and
 * changeStatus all share currentStatus.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.common.network.API;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.network.qiNiu.QiNiuTokenEntity;
import com.cyvinor.common.network.qiNiu.QiNiuUtil;
import com.cyvinor.common.network.qiNiu.UpCompletion;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.VoiceDetailAty;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.entity.VoiceDetailEntity;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.utility.RecordDialogManage;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.utility.RecordSound;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加给录音按钮的touch监听
 */
public class RecordTouchListener implements View.OnTouchListener {

    /**
     * Recording states. currentStatus holds one of them, and changeStatus compares against it to
     * skip repeated UI updates.
     */
    private static final int RECORDING = 0;
    private static final int CANCEL = 1;
    private static final int TOO_SHORT = 2;
    private static final int NORMAL = 3;

    private VoiceDetailAty mVoiceDetailAty;
    private RecordDialogManage recordDialogManage;
    private int currentStatus;
    private RecordSound recordSound;
    private String fileName;
    private CacheDataIO cacheDataIO;
    private NetworkController networkController;
    private DateAndTime dateAndTime;
    private String mDestId;
    /**
     * Set on touch-down; release subtracts it from the current time to decide whether the
     * recording was long enough.
     */
    private long startTime = 0;
    /**
     * Taken from the touched view on every event. changeStatus writes the button label here, so it
     * must be set before changeStatus runs.
     */
    private TextView tv_record_voice;
    private String TAG = this.getClass().getName();

    public RecordTouchListener(VoiceDetailAty voiceDetailAty, String destid) {
        mVoiceDetailAty = voiceDetailAty;
        mDestId = destid;
        recordDialogManage = new RecordDialogManage(voiceDetailAty);
        // Starting in NORMAL makes the first changeStatus(RECORDING) on touch-down differ from the
        // stored status, so it actually updates the dialog and label.
        currentStatus = NORMAL;
        recordSound = new RecordSound();
        cacheDataIO = new CacheDataIO();
        networkController = NetworkController.getInstance();
        dateAndTime = new DateAndTime();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.tv_record_voice:
                tv_record_voice = ((TextView) v);
                // Y is relative to the view, so a negative value means the finger is above the
                // button's top edge, which is the cancel gesture.
                int y = (int) event.getY();
                // 根据event的改变，修改当前状态，再根据状态去引发一些事件
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 在View中，手指第一次接触屏幕

                        startTime = System.currentTimeMillis();
                        // 显示录音dialog
                        recordDialogManage.showRecordingDialog();
                        // changeStatus runs before currentStatus is assigned because it only acts
                        // when the new status differs from the stored one. Assigning the field
                        // first would suppress the UI change; the same order holds in every branch
                        // below.
                        changeStatus(RECORDING);
                        // 录音
                        fileName = FileAndFolderIO.VOICE_FOLDER + File.separator + "temporary.mp3";
                        recordSound.startRecording(fileName);
                        currentStatus = RECORDING;
                        break;

                    case MotionEvent.ACTION_MOVE: // 手指在屏幕上移动

                        // 根据y的坐标，判断是否想要取消
                        if (y < 0) {
                            // 超出区域(提示松开取消)
                            changeStatus(CANCEL);
                            currentStatus = CANCEL;
                        } else {
                            // 改变UI(提示松开发送)
                            changeStatus(RECORDING);
                            currentStatus = RECORDING;
                        }
                        break;

                    case MotionEvent.ACTION_UP: // 手指离开屏幕
                        long endTime = System.currentTimeMillis();
                        // Example: down at 5000 ms and up at 5800 ms gives 800 < 1000, so the
                        // recording is released and nothing is sent. Up at 6200 ms (1200) stops it
                        // and may upload.
                        if (endTime - startTime < 1000) {
                            changeStatus(TOO_SHORT);
                            currentStatus = TOO_SHORT;
                            recordSound.releaseRecord();// 释放资源
                        } else {
                            // The upload needs both a valid stop and RECORDING status. A release
                            // while in CANCEL stops the recording but sends nothing.
                            boolean recorded = recordSound.stopRecord();
                            // 未取消且录音有效时上传录音
                            if (recorded && currentStatus == RECORDING) {
                                uploadVoiceMessage();
                            }
                        }
                        // Back to NORMAL, which dismisses the dialog and restores the button
                        // text; the too-short tip stays a second first.
                        v.removeCallbacks(backToNormal);
                        if (currentStatus == TOO_SHORT) {
                            // Leaves the too-short tip visible for a second. The break skips the
                            // immediate NORMAL reset below.
                            v.postDelayed(backToNormal, 1000);
                            break;
                        }
                        changeStatus(NORMAL);
                        currentStatus = NORMAL;
                        break;

                    case MotionEvent.ACTION_CANCEL: // 手势被父控件或系统取消：不发送，释放录音
                        recordSound.releaseRecord();// 释放资源
                        changeStatus(NORMAL);
                        currentStatus = NORMAL;
                        break;
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Delayed reset posted after a too-short release. The status check means that if a new
     * touch-down has already set RECORDING within that second, the new gesture is left alone.
     */
    private final Runnable backToNormal = new Runnable() {
        @Override
        public void run() {
            if (currentStatus == TOO_SHORT) {
                changeStatus(NORMAL);
                currentStatus = NORMAL;
            }
        }
    };

    /**
     * 上传语音消息到七牛上
     */
    private void uploadVoiceMessage() {
        // Dismissed by requestNetError, the send's onError or uploadMsgToSelfServiceSuccess.
        mVoiceDetailAty.showLoadingDialog();
        // onNext starts the file upload, and its completion chains into uploadMsgToSelfService.
        // The token and upload failures go to requestNetError, which also closes the loading
        // dialog.
        Observer<QiNiuTokenEntity> getQiNiuTokenSubscriber = new Observer<QiNiuTokenEntity>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "获取七牛token成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "获取七牛token失败" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(QiNiuTokenEntity qiNiuTokenEntity) {
                // Object key: the date formatted with pattern yyyyMMddHHmmssSS, then the parent
                // id, then the literal "1" and ".mp3". With parent id 42, the key ends in
                // "421.mp3".
                String key = dateAndTime.formatDate("yyyyMMddHHmmssSS") + cacheDataIO.getLoginFile().getObj().getParentId() + "1" + ".mp3";
                QiNiuUtil qiNiuUtil = new QiNiuUtil();
                qiNiuUtil.uploadFile(fileName, key, qiNiuTokenEntity.getToken(), new UpCompletion() {
                    @Override
                    public void complete(String key) {
                        // 向服务器发送消息
                        uploadMsgToSelfService(key);
                    }

                    @Override
                    public void error(String error) {
                        requestNetError(error);
                    }
                });
            }
        };
        // subscribeOn(io) runs the token request off the UI thread. observeOn(mainThread) delivers
        // callbacks where they may touch the activity's views.
        Observable<QiNiuTokenEntity> qiNiuTokenEntityObservable = networkController.getQiNiuToken();
        qiNiuTokenEntityObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getQiNiuTokenSubscriber);
    }

    /**
     * 将消息发送到自己的服务器上
     */
    private void uploadMsgToSelfService(String key) {
        Observer<List<VoiceDetailEntity>> sendVoiceObserver = new Observer<List<VoiceDetailEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "向服务器发送语音消息成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "向服务器发送语音消息失败：" + e.toString());
                // A failed send goes to sendVoiceError, unlike token, upload or status-code
                // failures, which go through requestNetError.
                mVoiceDetailAty.dismissLoadingDialog();
                mVoiceDetailAty.sendVoiceError(e.toString());
            }

            @Override
            public void onNext(List<VoiceDetailEntity> voiceDetailEntityList) {
                // Only the first entity of the reply list is read; its msg decides the outcome.
                VoiceDetailEntity voiceDetailEntity = voiceDetailEntityList.get(0);
                // "60001" refreshes the list; any other code reports an error.
                if (voiceDetailEntity.getMsg().equals(StatusCode.UPLOAD_VOICE_SUCCESS)) {
                    uploadMsgToSelfServiceSuccess(voiceDetailEntity);
                } else {
                    requestNetError(voiceDetailEntity.getMsg());
                }
            }
        };
        // Posts the uploaded key with the sender's parent id, the destination id, the direction
        // constant and the voice type, so the server records a voice message to mDestId.
        Observable<List<VoiceDetailEntity>> addVoiceMessageObservable = networkController.postVoiceInfo(
                cacheDataIO.getLoginFile().getObj().getParentId(), key, mDestId, API.PARENT_TO_STUDENT, API.TYPE_VOICE
        );
        addVoiceMessageObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendVoiceObserver);
    }


    /**
     * Maps each status to a dialog state and a button label. NORMAL also dismisses the recording
     * dialog, and a status equal to currentStatus changes nothing.
     */
    private void changeStatus(int status) {
        if (status != currentStatus) {
            switch (status) {
                case RECORDING:
                    recordDialogManage.recording();
                    tv_record_voice.setText(R.string.release_to_send);
                    break;
                case CANCEL:
                    recordDialogManage.cancelRecord();
                    tv_record_voice.setText(R.string.release_to_cancel);
                    break;
                case TOO_SHORT:
                    recordDialogManage.tooShort();
                    tv_record_voice.setText(R.string.message_too_short);
                    break;
                case NORMAL:
                    tv_record_voice.setText(R.string.hold_to_talk);
                    recordDialogManage.dismissRecordingDialog();
                    break;
            }
        }
    }


    // 根据不同请求异常做出相应提示
    private void requestNetError(String errorCode) {
        // Closes the loading dialog opened in uploadVoiceMessage, then passes the exception text,
        // upload error or server msg on to the activity.
        mVoiceDetailAty.dismissLoadingDialog();
        mVoiceDetailAty.requestVoiceDetailError(errorCode);
    }

    /**
     * 向自己服务器上传消息成功
     */
    private void uploadMsgToSelfServiceSuccess(VoiceDetailEntity voiceDetailEntity) {
        // Replaces the activity's message list with the reply's obj, which carries the refreshed
        // conversation, then reports the success code.
        mVoiceDetailAty.dismissLoadingDialog();
        mVoiceDetailAty.setVoiceMessages(voiceDetailEntity.getObj());
        mVoiceDetailAty.requestNetSuccess(voiceDetailEntity.getMsg());
    }
}
