/*
 * Handles the confirm button of the switch-child dialog: it either asks the user to pick a child
 * or saves the pick and refreshes HomeFg.
 */
package com.cyvinor.parent.home.main.listener;

import android.app.Dialog;

import com.cyvinor.R;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.parent.home.main.ui.HomeFg;
import com.cyvinor.parent.home.main.ui.dialog.SwitchChildDialog;
import com.cyvinor.parent.login.entity.StudentEntity;

public class SwitchDialogPositiveListener implements SwitchChildDialog.OnPositiveListener {

  private CacheDataIO cacheDataIO;
  private HomeFg mHomeFg;

  public SwitchDialogPositiveListener( HomeFg homeFg ) {

    mHomeFg = homeFg;
    cacheDataIO = new CacheDataIO();
  }

  @Override
  public void onPositive( Dialog dialog, StudentEntity student ) {

    boolean studentSelected = (Boolean) cacheDataIO.getSharedConfig( CacheDataIO.IS_SELECTED, false );
    // A toast is shown only when no child was ever chosen and none is picked now; the dialog stays
    // open in that case.
    if( !studentSelected && student == null ) {

      AlertUtil.showToast( dialog.getContext().getString( R.string.please_chose ) );
    }
    else {

      dialog.dismiss();
      // The flag and student file are saved before setData, which reads both to redraw the header.
      cacheDataIO.saveSharedConfig( CacheDataIO.IS_SELECTED, true );
      cacheDataIO.saveChoseStudentFile( student );
      mHomeFg.setData();
    }
  }
}
