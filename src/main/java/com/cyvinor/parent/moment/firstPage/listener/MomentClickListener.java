/*
 * Handles the publish button: it starts PublishMomentAty from the fragment's host activity with
 * request code MainAty.MOMENT_FG_PUBLISH. Because of that, the result goes to that activity's
 * onActivityResult, not the fragment's.
 */
package com.cyvinor.parent.moment.firstPage.listener;

import android.content.Intent;
import android.view.View;

import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.moment.firstPage.MomentFg;
import com.cyvinor.parent.moment.publish.PublishMomentAty;

/**
 * Description:动态界面，发布动态按钮点击事件监听器
 */

public class MomentClickListener implements View.OnClickListener {
    private MomentFg mMomentFg;

    public MomentClickListener(MomentFg momentFg) {
        mMomentFg = momentFg;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mMomentFg.getActivity(), PublishMomentAty.class);
        mMomentFg.getActivity().startActivityForResult(intent, MainAty.MOMENT_FG_PUBLISH);
    }
}
