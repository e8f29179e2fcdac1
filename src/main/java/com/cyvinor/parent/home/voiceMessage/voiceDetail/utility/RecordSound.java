/*
 * Records microphone audio to a file as AAC in an MPEG-4 container, using one MediaRecorder held
 * in a field. startRecording creates the recorder, then prepares and starts it. stopRecord stops
 * it and always releases it, returning whether the stop succeeded. If the recorder reports an
 * error, it is reset and set up again for the same path.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.utility;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class RecordSound {
    private String TAG = getClass().getName();
    private MediaRecorder mediaRecorder;

    public void startRecording(final String path) {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                Log.e(TAG, "录音错误号：" + what + ":" + extra);
                // reset returns the recorder to its initial state so prepareRecord can configure
                // it again.
                mediaRecorder.reset();
                prepareRecord(path);
            }
        });
        prepareRecord(path);
    }

    private void prepareRecord(final String path){
        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder and output file; any other order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置麦克风
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(path);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();//开始录制（prepare失败时不开始）
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG,e.toString());
        }
    }

    /**
     * @return 录音是否有效：stop()失败（未开始或未录到数据）时文件无效，返回false；两种情况都释放MediaRecorder
     */
    public boolean stopRecord() {
        try {
            mediaRecorder.stop();//停止录音
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
            return false;
        } finally {
            releaseRecord();
        }
    }

    public void releaseRecord() {
        mediaRecorder.release();//释放MediaRecorder
        mediaRecorder = null;
    }
}
