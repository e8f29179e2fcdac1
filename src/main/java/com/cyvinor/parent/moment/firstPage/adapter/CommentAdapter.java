/*
 * Binds a list of comments to RecyclerView rows; each row shows the sender's name in the primary
 * color, then a colon and the comment text. Rows are inflated with the hosting fragment's
 * activity. The list passed in is kept by reference, so changes to it appear once the caller
 * notifies the adapter.
 */
package com.cyvinor.parent.moment.firstPage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.parent.moment.firstPage.MomentFg;
import com.cyvinor.parent.moment.firstPage.entity.moment.CommentEntity;

import java.util.List;

/**
 * 文件描述 : 评论适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ItemViewHolder>{
    private List<CommentEntity> mCommentEntities;
    private MomentFg mMomentFg;

    public CommentAdapter(MomentFg momentFg, List<CommentEntity> commentEntities) {
        mCommentEntities = commentEntities;
        mMomentFg = momentFg;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView = LayoutInflater.from(mMomentFg.getActivity()).inflate(R.layout.item_comment,
                parent, false);
        return new ItemViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CommentEntity commentEntity = mCommentEntities.get(position);
        holder.setCommentText(commentEntity.getSendUserName(), commentEntity.getComment());
    }

    @Override
    public int getItemCount() {
        return mCommentEntities.size();
    }

    /**
     * The class is inner, not static, so it can reach mMomentFg for the activity's resources.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_comment_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_comment_item = (TextView) itemView.findViewById(R.id.tv_comment_item);
        }

        public void setCommentText(String userName, String commentContent) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(userName);
            stringBuilder.append(": ");

            ForegroundColorSpan fcs = new ForegroundColorSpan(mMomentFg.getActivity().getResources().getColor(R.color.primary_color));
            // The span covers characters 0 to userName.length(), so for the name "abc" and the
            // comment "hi" only "abc" in "abc: hi" is colored. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // comment text appended next outside the span.
            stringBuilder.setSpan(fcs, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(commentContent);
            tv_comment_item.setText(stringBuilder);
        }
    }
}
