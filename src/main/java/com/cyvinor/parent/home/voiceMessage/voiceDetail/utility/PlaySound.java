/*
 * Plays voice messages from URLs through one lazily created singleton MediaPlayer. Each playNet
 * call resets the player, installs the caller's listeners and starts playback once asynchronous
 * preparation finishes. A failed setup reports through the same listeners.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.utility;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays voice messages from the network through one shared MediaPlayer; a new play stops the
 * previous one.
 */
public class PlaySound {
    /**
     * Lazily created in getInstance, which is synchronized, so concurrent first calls still get
     * one instance.
     */
    private static PlaySound instance;
    private String TAG = getClass().getName();
    private MediaPlayer mediaPlayer;

    private PlaySound() {
    }

    public static synchronized PlaySound getInstance() {
        if (instance == null) {
            instance = new PlaySound();
        }
        return instance;
    }

    public void playNet(String url, MediaPlayer.OnCompletionListener onCompletionListener,
                        MediaPlayer.OnErrorListener onErrorListener) {
        // The first call creates the player; later calls reset it back to the idle state, where
        // setDataSource is allowed again.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();//停止上一条
        }
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        // Playback starts only in this callback, because prepareAsync returns before the stream is
        // ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            // 与MediaPlayer一样：错误未被处理时随后回调播放完成
            if (!onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        }
    }
}
