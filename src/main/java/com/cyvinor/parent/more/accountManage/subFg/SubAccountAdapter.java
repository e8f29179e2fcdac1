/*
 * Adapts a list of sub-account entities into rows that show each parent's name and head picture.
 * The list is held by reference, so the owner changes it in place and then calls
 * notifyDataSetChanged. A row gets a click handler only if a listener was set before that row was
 * bound. On click, the row position stored in the view's tag picks the entity that is handed to
 * the listener.
 */
package com.cyvinor.parent.more.accountManage.subFg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.parent.more.accountManage.main.entity.SubAccountEntity;

import java.util.List;

public class SubAccountAdapter extends RecyclerView.Adapter<SubAccountAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Same list instance the caller passed in, not a copy, so changes made by the owner show up
     * after a notify call.
     */
    private List<SubAccountEntity> mSubAccountEntities;
    /**
     * Null until setOnItemClickListener is called; onBindViewHolder checks it, so rows bound while
     * it is null have no click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public SubAccountAdapter(Context context, List<SubAccountEntity> subAccountEntities) {
        mContext = context;
        mSubAccountEntities = subAccountEntities;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflateView = LayoutInflater.from(mContext).inflate(R.layout.item_account_manage, parent, false);
        return new ItemViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        SubAccountEntity subAccountEntity = mSubAccountEntities.get(position);

        holder.tv_account_people_info.setText(subAccountEntity.getParentName());
        GlideUtil.loadImageWithCache(mContext, subAccountEntity.getHeadPicUrl(), holder.iv_account_people_icon, R.drawable.default_people_icon, true);

        //点击相关操作
        holder.itemView.setTag(position);
        // A listener set after a row is bound reaches that row only when the row is bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position from the last bind, e.g. a row bound at position
                    // 2 passes the entity at index 2 of the current list.
                    int position = (int) v.getTag();
                    mOnItemClickListener.itemClick(mSubAccountEntities.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mSubAccountEntities.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_account_people_icon;
        TextView tv_account_people_info;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iv_account_people_icon = (ImageView) itemView.findViewById(R.id.iv_account_people_icon);
            tv_account_people_info = (TextView) itemView.findViewById(R.id.tv_account_people_info);
        }
    }

    //设置点击监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //点击事件回调接口
    public interface OnItemClickListener {
        void itemClick(SubAccountEntity subAccountEntity);
    }
}
