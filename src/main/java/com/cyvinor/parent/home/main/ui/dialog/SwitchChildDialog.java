/*
 * Dialog that lets a parent choose which of their students the app works with. initVariable loads
 * the student list from the cached login, and setDataAndBind pre-fills the current choice, wires
 * cancel, item and confirm handlers, attaches a two-column grid and sets what is visible. Tapping
 * a grid item only updates the top preview and selectedStudent; the choice is saved only when the
 * confirm button hands selectedStudent to the OnPositiveListener.
 */
package com.cyvinor.parent.home.main.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseDialog;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.cyvinor.parent.login.entity.StudentEntity;

import java.util.List;

public class SwitchChildDialog extends BaseDialog {

  private String TAG = this.getClass().getName();
  private Activity mActivity;

  private LinearLayout ll_part_one;
  private RecyclerView rv_other_child;
  private Button btn_ok;
  //上面显示的所选选择的孩子
  private ImageView iv_chose_child_icon;
  private ImageView iv_change_icon;
  //下面未被选中的孩子
  private ImageView iv_sub_child_icon;
  private TextView tv_chose_child_name;
  private TextView tv_sub_child_name;

  private CacheDataIO cacheDataIO;
  /**
   * Holds the child shown in the top preview; stays null until a cached choice is loaded or a grid
   * item is tapped, and that null can reach onPositive.
   */
  private StudentEntity selectedStudent;
  private LoginEntity loginEntity;
  /**
   * The same list reference is handed to the adapter, so both index the same students.
   */
  private List<StudentEntity> students;
  private SwitchChildDialogAdapter switchChildDialogAdapter;

  private OnPositiveListener mOnPositiveListener;

  public interface OnPositiveListener {

    void onPositive( Dialog dialog, StudentEntity student );
  }

  public SwitchChildDialog( Activity context ) {

    super( context );
    mActivity = context;
  }

  @Override
  protected void initLayout() {

    setContentView( R.layout.dialog_switch_students );

    ll_part_one = (LinearLayout) findViewById( R.id.ll_part_one );
    rv_other_child = (RecyclerView) findViewById( R.id.rv_other_child );
    btn_ok = (Button) findViewById( R.id.btn_ok );
    iv_chose_child_icon = (ImageView) findViewById( R.id.iv_chose_child_icon );
    iv_change_icon = (ImageView) findViewById( R.id.iv_change_icon );
    iv_sub_child_icon = (ImageView) findViewById( R.id.iv_sub_child_icon );
    tv_chose_child_name = (TextView) findViewById( R.id.tv_chose_child_name );
    tv_sub_child_name = (TextView) findViewById( R.id.tv_sub_child_name );
  }

  @Override
  protected void initVariable() {

    cacheDataIO = new CacheDataIO();
    loginEntity = cacheDataIO.getLoginFile();
    students = loginEntity.getObj().getStudents();
    switchChildDialogAdapter = new SwitchChildDialogAdapter( getContext(), students );
  }

  @Override
  protected void setDataAndBind() {

    setData();
    bindListener();
    setAdapter();
    showOrGoneLayout();
  }

  /**
   * Only when a student was chosen before does the preview start filled; on first use it stays
   * empty until the user taps a child.
   */
  private void setData() {

    boolean studentSelected = (boolean) cacheDataIO.getSharedConfig( CacheDataIO.IS_SELECTED, false );
    //老司机换了孩子
    if( studentSelected ) {

      StudentEntity student = cacheDataIO.getChoseStudentFile();
      setChoseStudent( student );
    }
  }

  private void setChoseStudent( StudentEntity student ) {

    selectedStudent = student;
    GlideUtil.loadImageWithCache( getContext(), selectedStudent.getStudentHeadPic(), iv_chose_child_icon, R.drawable.default_people_icon, true );
    tv_chose_child_name.setText( selectedStudent.getStudentName() );
  }

  private void setAdapter() {

    rv_other_child.setAdapter( switchChildDialogAdapter );
    rv_other_child.setLayoutManager( new GridLayoutManager( getContext(), 2 ) );
  }

  private void bindListener() {

    // With no student ever chosen the host activity is finished on cancel, so the app cannot
    // continue without a choice; after a choice, cancelling just closes the dialog.
    setOnCancelListener( new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel( DialogInterface dialogInterface ) {

        boolean studentSelected = (boolean) cacheDataIO.getSharedConfig( CacheDataIO.IS_SELECTED, false );
        if( !studentSelected ) {

          mActivity.finish();
        }
      }
    } );

    switchChildDialogAdapter.setOnItemClickListener( new SwitchChildDialogAdapter.ItemOnclickListener() {

      @Override
      public void onClick( StudentEntity student ) {

        setChoseStudent( student );
      }
    } );

    btn_ok.setOnClickListener( new View.OnClickListener() {

      @Override
      public void onClick( View view ) {

        // The listener may be unset, in which case the button does nothing and the dialog stays
        // open.
        if( mOnPositiveListener != null ) {

          mOnPositiveListener.onPositive( SwitchChildDialog.this, selectedStudent );
        }
      }
    } );
  }

  private void showOrGoneLayout() {

    boolean studentSelected = (boolean) cacheDataIO.getSharedConfig( CacheDataIO.IS_SELECTED, false );
    if( !studentSelected ) {

      // On first use touching outside cannot dismiss, leaving only the cancel path handled in
      // bindListener.
      setCanceledOnTouchOutside( false );
      //new pupil
      rv_other_child.setVisibility( View.VISIBLE );
    }
    else {

      //old driver
      if( students.size() > 1 ) {

        // With one student there is nothing else to choose, so the grid keeps its layout default
        // visibility.
        rv_other_child.setVisibility( View.VISIBLE );
      }
    }
  }

  //从使用者使我来说，把事件监听给他一个回调函数，代表把这个监听成功了的后续执行事件给他，他执行即可
  //换了孩子后 事件传递
  public void setOnPositiveListener( OnPositiveListener onPositiveListener ) {

    // Only one listener is kept; a later call replaces the earlier one.
    mOnPositiveListener = onPositiveListener;
  }
}
