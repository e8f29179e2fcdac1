/*
 * Turns taps on the two tab frames into page changes: the teacher tab selects page 1 and the child
 * tab selects page 0, matching the fragment order in VoiceAty, and any other view id is ignored.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList;

import android.view.View;

import com.cyvinor.R;

public class VoiceClickListener implements View.OnClickListener {

    private VoiceAty mVoiceAty;

    public VoiceClickListener(VoiceAty voiceAty) {
        this.mVoiceAty = voiceAty;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_tab_teacher:
                mVoiceAty.setViewPage(1);
                break;
            case R.id.fl_tab_child:
                mVoiceAty.setViewPage(0);
                break;
        }
    }
}
