/*
 * Opens the detail screen for a tapped contact, passing the user id, name, picture URL and list
 * kind as intent extras. The kind comes from the fragment that created this listener.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvinor.parent.home.voiceMessage.voiceDetail.VoiceDetailAty;
import com.cyvinor.parent.home.voiceMessage.voiceList.entity.VoiceInfoEntity;

/**
 * 列表项点击事件
 */

public class VoiceItemClickListener implements VoiceFgListAdapter.OnItemClickListener {

    private Activity mActivity;
    private String mKind;

    public VoiceItemClickListener(Activity mActivity, String kind) {
        this.mActivity = mActivity;
        mKind = kind;
    }

    /**
     * 列表项点击事件，实现启动活动
     *
     * @param itemView
     * @param object
     */
    @Override
    public void onItemClick(View itemView, VoiceInfoEntity object) {
        Intent intent = new Intent(mActivity, VoiceDetailAty.class);
        // The row's user id goes under STUDENT_ID whether the page lists students or teachers; the
        // kind itself goes under KIND.
        intent.putExtra(VoiceDetailAty.STUDENT_ID, object.getUserId());
        intent.putExtra(VoiceDetailAty.STUDENT_NAME, object.getUserName());
        intent.putExtra(VoiceDetailAty.STUDENT_ICON, object.getPicUrl());
        intent.putExtra(VoiceDetailAty.KIND, mKind);
        mActivity.startActivity(intent);
    }
}
