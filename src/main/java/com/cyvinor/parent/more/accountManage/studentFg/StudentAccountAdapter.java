/*
 * Renders student accounts as rows showing a head picture and the student name, and reports the
 * tapped row's account to one registered listener. The adapter holds the caller's list by
 * reference, so changes the owner makes to that list appear after a notify call. Each row stores
 * its position as a tag so its click handler can look the account up again.
 */
package com.cyvinor.parent.more.accountManage.studentFg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.parent.more.accountManage.main.entity.StudentAccountEntity;

import java.util.List;

/**
 * @package : com.cyvinor.parent.more.accountManage.studentFg
 * @classname : StudentAccountAdapter
 *
 */

public class StudentAccountAdapter extends RecyclerView.Adapter<StudentAccountAdapter.ItemViewHolder> {
    private Context                     mContext;
    /**
     * Shared with the owning fragment, not copied. It must not be null, because getItemCount reads
     * its size.
     */
    private List<StudentAccountEntity> mStudentAccountEntities;
    private OnItemClickListener mOnItemClickListener;

    public StudentAccountAdapter(Context context, List<StudentAccountEntity> studentAccountEntities) {
        this.mContext = context;
        this.mStudentAccountEntities = studentAccountEntities;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_account_manage, parent, false);
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        StudentAccountEntity studentAccountEntity = mStudentAccountEntities.get(position);
        // Loads the account's head picture into the row icon, also passing default_people_icon to
        // the loader.
        GlideUtil.loadImageWithCache(mContext, studentAccountEntity.getHeadPicUrl(), holder.iv_account_people_icon, R.drawable.default_people_icon, true);
        holder.tv_account_people_info.setText(studentAccountEntity.getStudentName());
        // The click handler reads the position back from this tag. Rebinding, as after
        // notifyDataSetChanged, overwrites it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (mOnItemClickListener != null) {
                    int position = (Integer) v.getTag();
                    mOnItemClickListener.itemClick(mStudentAccountEntities.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStudentAccountEntities.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the two row views, looked up once per inflated row, so binding only has to set their
     * content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_account_people_icon;
        TextView tv_account_people_info;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_account_people_icon = (ImageView) itemView.findViewById(R.id.iv_account_people_icon);
            tv_account_people_info = (TextView) itemView.findViewById(R.id.tv_account_people_info);
        }
    }

    /**
     * Callback that receives the account entity of the tapped row.
     */
    public interface OnItemClickListener {
        void itemClick(StudentAccountEntity studentAccountEntity);
    }
}
