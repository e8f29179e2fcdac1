/*
 * Plays a voice message when a chat item is tapped and animates its speaker icon while it plays.
 * Each tap first stops any running animation. It then picks the icon by which view was tapped: the
 * user's own bubble, or the clickable part of a received message. For a received message still
 * marked unread, the status dot is hidden at once and a request marks the message read on the
 * server. animationView holds the one icon being animated. startAnimation and stopAnimation choose
 * frames by that view's id, and the playback completion listener stops the animation.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.listener;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyvinor.R;
import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.network.API;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.VoiceDetailAty;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.VoiceMessageAdapter;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.entity.VoiceDetailObjEntity;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.utility.PlaySound;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 声音消息item ClickListener
 */
public class VoiceMessageItemClickListener implements VoiceMessageAdapter.OnItemClickListener {

    private VoiceDetailAty mVoiceDetailAty;
    private PlaySound playSound;
    /**
     * The icon currently animating, or null. Since each tap stops the previous animation first, at
     * most one icon animates.
     */
    private ImageView animationView;
    private String TAG = this.getClass().getName();

    public VoiceMessageItemClickListener(VoiceDetailAty voiceDetailAty) {
        mVoiceDetailAty = voiceDetailAty;
        playSound = PlaySound.getInstance();
    }

    @Override
    public void itemClickListener(View ItemView, VoiceDetailObjEntity voiceDetailObjEntity) {
        // Resets the previous icon to its still frame and clears animationView before this tap
        // assigns a new one.
        stopAnimation();
        switch (ItemView.getId()) {
            case R.id.iv_self_voice:
                animationView = (ImageView) ItemView;
                startAnimation();
                playVoice(voiceDetailObjEntity, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopAnimation();
                    }
                });
                break;
            case R.id.ll_click_part:
                // For received messages the tapped view is a container, so the speaker icon and
                // the unread dot are looked up inside it.
                animationView = (ImageView) ItemView.findViewById(R.id.iv_to_user_voice);
                startAnimation();
                ImageView iv_to_user_status = ((ImageView) ItemView.findViewById(R.id.iv_to_user_status));
                if (voiceDetailObjEntity.getState().equals(API.UNREAD)) { // 当前语音消息状态未读
                    // 从未读改成已读 并设置未读信息消失
                    changeVoiceState(iv_to_user_status, voiceDetailObjEntity);
                }

                playVoice(voiceDetailObjEntity, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopAnimation();
                    }
                });
                break;
        }
    }

    /**
     * 改变语音消息的状态，从未读到已读
     */
    private void changeVoiceState(ImageView iv_to_user_status, VoiceDetailObjEntity voiceDetailObjEntity) {
        NetworkController networkController = NetworkController.getInstance();
        iv_to_user_status.setVisibility(View.INVISIBLE); // 及时将语音未读消息区域隐藏

        // The dot stays hidden whatever the outcome. A CHANGE_VOICE_STATE_FAILED msg is reported
        // to the activity, a network error is only logged, and any other msg is ignored.
        Observer<List<DefaultEntity>> changeVoiceStateObserver = new Observer<List<DefaultEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "改变语音状态请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "改变语音状态请求失败：" + e.toString());
            }

            @Override
            public void onNext(List<DefaultEntity> changeVoiceStateEntities) {
                DefaultEntity changeVoiceStateEntity = changeVoiceStateEntities.get(0);
                if (changeVoiceStateEntity.getMsg().equals(StatusCode.CHANGE_VOICE_STATE_SUCCESS)) { // 成功
                    Log.d(TAG, "改变语音状态成功");
                } else if (changeVoiceStateEntity.getMsg().equals(StatusCode.CHANGE_VOICE_STATE_FAILED)) {
                    mVoiceDetailAty.requestVoiceDetailError(changeVoiceStateEntity.getMsg());
                }
            }
        };
        // The read-state request is keyed by the message's audio id, and its reply is handled on
        // the main thread.
        Observable<List<DefaultEntity>> changeVoiceStateObservable = networkController.getChangeVoiceState(voiceDetailObjEntity.getAudioid());
        changeVoiceStateObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changeVoiceStateObserver);
    }


    /**
     * Loads the right-side animation for the user's own message or the left-side one for received
     * messages, and starts it. getDrawable is cast to AnimationDrawable, so both resources must be
     * frame animations.
     */
    private void startAnimation() {
        switch (animationView.getId()) {
            case R.id.iv_self_voice:
                animationView.setImageResource(R.drawable.voice_animation_r);
                AnimationDrawable animationDrawableRight = (AnimationDrawable) animationView.getDrawable();
                animationDrawableRight.start();
                break;
            case R.id.iv_to_user_voice: // 左边的语音动画
                animationView.setImageResource(R.drawable.voice_animation_l);
                AnimationDrawable animationDrawableLeft = (AnimationDrawable) animationView.getDrawable();
                animationDrawableLeft.start();
                break;
        }
    }

    /**
     * Restores the still frame for the icon's side and clears animationView, so a further call
     * with nothing animating does nothing.
     */
    private void stopAnimation() {
        if (animationView != null) {
            switch (animationView.getId()) {
                case R.id.iv_self_voice:
                    animationView.setImageResource(R.drawable.voice_message_right_03);
                    animationView = null;
                    break;
                case R.id.iv_to_user_voice: // 左边的语音动画
                    animationView.setImageResource(R.drawable.voice_message_left_03);
                    animationView = null;
                    break;
            }
        }
    }

    /**
     * Streams the message's audio file through the shared PlaySound instance, passing the caller's
     * completion listener to stop the animation.
     */
    private void playVoice(VoiceDetailObjEntity voiceDetailObjEntity, MediaPlayer.OnCompletionListener onCompletionListener) {
        playSound.playNet(voiceDetailObjEntity.getAudioFile(), onCompletionListener, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 如果播放错误，重置状态
                mp.reset();
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener, which stops the animation.
                return false;
            }
        });
    }
}
