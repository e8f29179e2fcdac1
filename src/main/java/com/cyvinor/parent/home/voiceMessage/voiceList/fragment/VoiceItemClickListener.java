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
        // These extra keys and values are what VoiceDetailAty receives. kind tells it which tab
        // the row came from.
        intent.putExtra("studentId", object.getUserId());
        intent.putExtra("studentName", object.getUserName());
        intent.putExtra("studentIcon", object.getPicUrl());
        intent.putExtra("kind", mKind);
        mActivity.startActivity(intent);
    }
}
