/*
 * Shows the parent's home screen: a header for the chosen student and tiles that open feature
 * screens. initView inflates views and creates the switch-child dialog, initVariable builds the
 * cache reader, click listener and presenter, and setDataAndBind wires listeners, makes sure a
 * student is chosen and fills the header. The chosen student and the IS_SELECTED and IS_MOMENT
 * flags live in CacheDataIO, shared with the dialog and its confirm listener, which calls setData
 * back after a pick.
 */
package com.cyvinor.parent.home.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseFragment;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.home.main.HomeMainPresenter;
import com.cyvinor.parent.home.main.listener.HomeFgClickListener;
import com.cyvinor.parent.home.main.listener.SwitchDialogPositiveListener;
import com.cyvinor.parent.home.main.ui.dialog.SwitchChildDialog;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.cyvinor.parent.login.entity.StudentEntity;
import com.cyvinor.parent.moment.firstPage.MomentFg;

import java.util.List;

public class HomeFg extends BaseFragment {

  private LinearLayout ll_news;//精彩快报
  private LinearLayout ll_teaching_class;//在校课程
  private LinearLayout ll_voice_message;//语音留言
  private LinearLayout ll_teaching_arrangement;//教学安排
  private LinearLayout ll_safe_transfer;//安全交接
  private LinearLayout ll_health;//健康
  private TextView tv_switch_child;
  private TextView tv_student_info;
  private ImageView iv_student_icon;
  private TextView tv_home_school_name;

  private CacheDataIO cacheDataIO;
  private HomeFgClickListener homeFgClickListener;
  private SwitchChildDialog switchChildDialog;
  private HomeMainPresenter homeMainPresenter;

  @Override
  protected View initView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {

    View rootView = inflater.inflate( R.layout.fg_home, container, false );

    ll_news = (LinearLayout) rootView.findViewById( R.id.ll_news );
    ll_teaching_class = (LinearLayout) rootView.findViewById( R.id.ll_teaching_class );
    ll_voice_message = (LinearLayout) rootView.findViewById( R.id.ll_voice_message );
    ll_teaching_arrangement = (LinearLayout) rootView.findViewById( R.id.ll_teaching_arrangement );
    ll_safe_transfer = (LinearLayout) rootView.findViewById( R.id.ll_safe_transfer );
    ll_health = (LinearLayout) rootView.findViewById( R.id.ll_health );
    tv_switch_child = (TextView) rootView.findViewById( R.id.tv_switch_child );
    tv_student_info = (TextView) rootView.findViewById( R.id.tv_student_info );
    iv_student_icon = (ImageView) rootView.findViewById( R.id.iv_student_icon );
    tv_home_school_name = (TextView) rootView.findViewById( R.id.tv_home_school_name );

    // The dialog is created here because initVariable passes it to HomeFgClickListener, so
    // initView has to run first.
    switchChildDialog = new SwitchChildDialog( attachedAty );

    return rootView;
  }

  @Override
  protected void initVariable() {

    cacheDataIO = new CacheDataIO();
    homeFgClickListener = new HomeFgClickListener( attachedAty, switchChildDialog );
    homeMainPresenter = new HomeMainPresenter( this );
  }

  @Override
  protected void setDataAndBind() {

    // Listeners go first so the dialog already has its confirm listener if selectStudent opens it.
    bindListener();
    selectStudent();
    setData();
  }

  private void bindListener() {

    ll_news.setOnClickListener( homeFgClickListener );
    ll_teaching_class.setOnClickListener( homeFgClickListener );
    ll_voice_message.setOnClickListener( homeFgClickListener );
    ll_teaching_arrangement.setOnClickListener( homeFgClickListener );
    ll_safe_transfer.setOnClickListener( homeFgClickListener );
    ll_health.setOnClickListener( homeFgClickListener );
    tv_switch_child.setOnClickListener( homeFgClickListener );
    switchChildDialog.setOnPositiveListener( new SwitchDialogPositiveListener( this ) );
  }

  /**
   * Forces a choice of student on first use: with zero or several students the dialog opens, and
   * with exactly one it is chosen automatically; if a student is already chosen nothing happens.
   */
  private void selectStudent() {

    LoginEntity loginEntity = cacheDataIO.getLoginFile();
    List<StudentEntity> students = loginEntity.getObj().getStudents();
    int studentCount = students.size();

    boolean studentSelected = (Boolean) cacheDataIO.getSharedConfig( CacheDataIO.IS_SELECTED, false );
    if( !studentSelected ) {

      // A count of 0 also opens the dialog, since only exactly 1 can be picked without asking.
      if( studentCount != 1 ) {

        switchChildDialog.show();
      }
      else {

        cacheDataIO.saveChoseStudentFile( students.get( 0 ) );
        cacheDataIO.saveSharedConfig( CacheDataIO.IS_SELECTED, true );
        setData();
      }
    }
  }

  /**
   * Redraws the header from the cached chosen student, asks the moment page to load once, and sets
   * push tags on each call; it does nothing until a student is chosen.
   */
  public void setData() {

    // setData is public and called by SwitchDialogPositiveListener, so this guards against a call
    // before initVariable has created the cache reader.
    if( cacheDataIO != null ) {

      boolean studentSelected = (Boolean) cacheDataIO.getSharedConfig( CacheDataIO.IS_SELECTED, false );
      if( studentSelected ) {

        StudentEntity choseStudent = cacheDataIO.getChoseStudentFile();
        GlideUtil.loadImageWithCache( attachedAty, choseStudent.getStudentHeadPic(), iv_student_icon, R.drawable.default_people_icon, true );
        // Student name and class name are joined by a single space.
        tv_student_info.setText( String.format( "%s %s", choseStudent.getStudentName(), choseStudent.getClassName() ) );
        tv_home_school_name.setText( choseStudent.getSchoolName() );
        // IS_MOMENT stays true once set, so the moment fragment is asked to load only for the
        // first student selected.
        if( !(Boolean) cacheDataIO.getSharedConfig( CacheDataIO.IS_MOMENT, false ) ) {

          // The tag follows FragmentPagerAdapter's naming, "android:switcher:<pager
          // id>:<position>", so this finds the page at position 1 of vp_main_fragment.
          MomentFg momentFg = (MomentFg) attachedAty.getSupportFragmentManager().findFragmentByTag( "android:switcher:" + R.id.vp_main_fragment + ":1" );
          momentFg.requestMoment();
          cacheDataIO.saveSharedConfig( CacheDataIO.IS_MOMENT, true );
        }
        // Push tags are set again on every call, so switching child adds the new school and class
        // tags.
        homeMainPresenter.setPushTag();
      }
    }
  }
}
