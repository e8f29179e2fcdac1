/*
 * Routes clicks from the home screen's tiles to their screens: one shared instance is set on every
 * tile and on the switch-child text, and onClick picks the action by view id. The switch-child id
 * opens the dialog passed in, each tile id starts its activity from the stored Activity, and any
 * other id is ignored.
 */
package com.cyvinor.parent.home.main.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.parent.home.educationArrangement.EducationArrangementAty;
import com.cyvinor.parent.home.educationClass.homeworkList.HomeworkListAty;
import com.cyvinor.parent.home.health.HealthAty;
import com.cyvinor.parent.home.main.ui.dialog.SwitchChildDialog;
import com.cyvinor.parent.home.news.NewsAty;
import com.cyvinor.parent.home.safeTransfer.SafeTransferAty;
import com.cyvinor.parent.home.voiceMessage.voiceList.VoiceAty;

public class HomeFgClickListener implements View.OnClickListener {

  private Activity mActivity;
  private SwitchChildDialog mSwitchChildDialog;

  public HomeFgClickListener( Activity activity, SwitchChildDialog switchChildDialog ) {

    mActivity = activity;
    mSwitchChildDialog = switchChildDialog;
  }

  @Override
  public void onClick( View view ) {

    // Each case is keyed by a layout id, so a new tile needs both an id here and a
    // setOnClickListener call in HomeFg's bindListener.
    switch( view.getId() ) {

      case R.id.tv_switch_child:
        // Shows the dialog instance HomeFg created, which HomeFg also gives its confirm listener.
        mSwitchChildDialog.show();
        break;
      case R.id.ll_news: {

        Intent intent = new Intent( mActivity, NewsAty.class );
        mActivity.startActivity( intent );
        break;
      }
      case R.id.ll_teaching_class: {

        Intent intent = new Intent( mActivity, HomeworkListAty.class );
        mActivity.startActivity( intent );
        break;
      }
      case R.id.ll_voice_message: {

        Intent intent = new Intent( mActivity, VoiceAty.class );
        mActivity.startActivity( intent );
        break;
      }
      case R.id.ll_teaching_arrangement: {

        Intent intent = new Intent( mActivity, EducationArrangementAty.class );
        mActivity.startActivity( intent );
        break;
      }
      case R.id.ll_safe_transfer: {

        Intent intent = new Intent( mActivity, SafeTransferAty.class );
        mActivity.startActivity( intent );
        break;
      }
      case R.id.ll_health: {

        Intent intent = new Intent( mActivity, HealthAty.class );
        mActivity.startActivity( intent );
        break;
      }
      default:
        break;
    }
  }
}
