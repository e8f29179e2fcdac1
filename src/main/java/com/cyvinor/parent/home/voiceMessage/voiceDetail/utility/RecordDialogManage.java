/*
 * Shows a recording-status dialog and switches its icon, text and text background between the
 * recording, about-to-cancel and too-short states. showRecordingDialog must run first, because it
 * builds a new dialog and looks up the two tip views. recording, cancelRecord and tooShort do
 * nothing unless that dialog exists and is showing. dismissRecordingDialog closes the dialog and
 * drops the reference, so the next show starts from a fresh one.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;

public class RecordDialogManage {
    /**
     * Null before the first show and after each dismiss; the state methods check it before they
     * touch the tip views.
     */
    private Dialog mDialog; // 启动的dialog
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ImageView iv_record_tip;//录音提示图片
    private TextView tv_record_tip;//录音提示文字


    //构造方法
    public RecordDialogManage(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    //显示录音Dialog
    public void showRecordingDialog() {
        dismissRecordingDialog(); // a too-short tip may still be showing
        mDialog = new Dialog(mContext, R.style.dialog_record);//创建Dialog
        // The views can only be found after setContentView, so the two lookups below must follow
        // this line.
        mDialog.setContentView(layoutInflater.inflate(R.layout.dialog_record_voice, null));//设置要显示的内容
        iv_record_tip = (ImageView) mDialog.findViewById(R.id.iv_record_tip);
        tv_record_tip = (TextView) mDialog.findViewById(R.id.tv_record_tip);
        mDialog.show();//展示
    }

    //正在录音信号
    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            iv_record_tip.setVisibility(View.VISIBLE);
            iv_record_tip.setImageResource(R.drawable.record_tip_recording);
            tv_record_tip.setText(R.string.slide_up_to_cancel);
            tv_record_tip.setBackgroundColor(Color.GRAY);
        }
    }

    //想要取消录音
    public void cancelRecord() {
        if (mDialog != null && mDialog.isShowing()) {
            // The icon is made visible again because tooShort may have hidden it on this same
            // dialog.
            iv_record_tip.setVisibility(View.VISIBLE);
            iv_record_tip.setImageResource(R.drawable.record_tip_cancel);
            tv_record_tip.setText(R.string.release_to_cancel);
            tv_record_tip.setBackgroundColor(Color.RED);
        }
    }

    //时间过短
    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            // The icon is hidden so that only the too-short text shows; recording or cancelRecord
            // brings it back.
            iv_record_tip.setVisibility(View.GONE);
            tv_record_tip.setText(R.string.message_too_short);
            tv_record_tip.setBackgroundColor(Color.GRAY);
        }
    }

    //关闭Dialog
    public void dismissRecordingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


}
