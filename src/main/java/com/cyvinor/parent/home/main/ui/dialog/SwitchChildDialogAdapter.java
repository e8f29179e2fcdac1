/*
 * Binds the student list into grid items with an avatar and name, and reports which student was
 * tapped. Each bound item view stores its position as its tag; the click handler reads it back,
 * looks up the student in the shared list, keeps it in selectStudent and passes it to the
 * registered ItemOnclickListener.
 */
package com.cyvinor.parent.home.main.ui.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.parent.login.entity.StudentEntity;

import java.util.List;

public class SwitchChildDialogAdapter extends RecyclerView.Adapter<SwitchChildDialogAdapter.ItemViewHolder> {

  private Context mContext;
  private List<StudentEntity> mStudents;
  private ItemOnclickListener mItemOnclickListener;
  private StudentEntity selectStudent;

  public interface ItemOnclickListener {

    void onClick( StudentEntity student );
  }

  public SwitchChildDialogAdapter( Context context, List<StudentEntity> mStudents ) {

    mContext = context;
    this.mStudents = mStudents;
  }

  @Override
  public ItemViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

    View inflateView = LayoutInflater.from( mContext ).inflate( R.layout.item_switch_students, parent, false );
    return new ItemViewHolder( inflateView );
  }

  @Override
  public void onBindViewHolder( ItemViewHolder holder, int position ) {

    StudentEntity student = mStudents.get( position );

    GlideUtil.loadImageWithCache( mContext, student.getStudentHeadPic(), holder.iv_student_icon, R.drawable.default_people_icon, true );
    holder.tv_student_name.setText( student.getStudentName() );

    View itemView = holder.itemView;
    // The tag is rewritten on every bind, so a recycled view maps to the position it now shows;
    // position 2 tags the view with 2 and a click returns mStudents.get(2).
    itemView.setTag( position );
    // A fresh listener object is created per bind; it holds no state of its own.
    itemView.setOnClickListener( new InnerItemOnClickListener() );
  }

  @Override
  public int getItemCount() {

    return mStudents.size();
  }

  class InnerItemOnClickListener implements View.OnClickListener {

    @Override
    public void onClick( View view ) {

      int position = (int) view.getTag();
      selectStudent = mStudents.get( position );
      // Without a registered listener the tap is still recorded in selectStudent but not reported.
      if( mItemOnclickListener != null ) {

        mItemOnclickListener.onClick( selectStudent );
      }
    }
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {

    ImageView iv_student_icon;
    TextView tv_student_name;

    public ItemViewHolder( View itemView ) {

      super( itemView );
      iv_student_icon = (ImageView) itemView.findViewById( R.id.iv_student_icon );
      tv_student_name = (TextView) itemView.findViewById( R.id.tv_student_name );
    }
  }

  public void setOnItemClickListener( ItemOnclickListener itemOnclickListener ) {

    mItemOnclickListener = itemOnclickListener;
  }
}
