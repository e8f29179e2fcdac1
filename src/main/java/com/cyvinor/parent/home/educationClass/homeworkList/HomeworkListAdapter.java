/*
 * Binds each homework Obj in a caller-owned list to a row showing a date, a teacher name, a
 * teacher avatar and up to three pictures, loaded through GlideUtil. The list passed to the
 * constructor is kept by reference, so its owner edits it in place and then calls
 * notifyDataSetChanged to refresh the rows. A tap reads the row's position from the view tag,
 * looks up that item in the current list and passes it to the listener given to
 * setItemClickListener. With no listener set, taps do nothing.
 */
package com.cyvinor.parent.home.educationClass.homeworkList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.Obj;

import java.util.ArrayList;
import java.util.List;

/**
 *     @desc   : 作业列表Adapter
 */

public class HomeworkListAdapter extends RecyclerView.Adapter<HomeworkListAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Stays null until setItemClickListener is called, which is why onClick checks it before use.
     */
    private HomeworkItemClickListener mHomeworkItemClickListener;
    /**
     * This is the same list object the caller passed in, and it is read on every bind and count.
     * Edits to it appear on screen only after a notify call.
     */
    private List<Obj> mContentList;

    public HomeworkListAdapter(Context context, List<Obj> contentList) {
        this.mContentList = contentList;
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView = LayoutInflater.from(mContext).inflate(R.layout.item_homework_list,
                parent, false);
        return new ItemViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Sets a fresh tag and listener on every bind, because a recycled row view still carries
        // the position from its previous item.
        setItemClickResponse(holder, position);

        Obj obj = mContentList.get(position);
        // A null URL list is treated as empty, so it falls to the default case below.
        List<String> picUrls = obj.getPicUrls() != null ? obj.getPicUrls() : new ArrayList<String>();
        // Up to the first three URLs get loaded. No picture falls to default, which shows
        // placeholders in all three slots. Every branch sets all three slots, because a recycled
        // holder still holds the previous item's images.
        switch (Math.min(picUrls.size(), 3)){
            case 1:
                GlideUtil.loadImageWithCache(mContext, picUrls.get(0), holder.iv_pic_one,
                        R.drawable.default_loading_pic, false);
                holder.iv_pic_two.setImageResource(R.drawable.default_education_pic);
                holder.iv_pic_three.setImageResource(R.drawable.default_education_pic);
                break;
            case 2:
                GlideUtil.loadImageWithCache(mContext, picUrls.get(0), holder.iv_pic_one,
                        R.drawable.default_loading_pic, false);
                GlideUtil.loadImageWithCache(mContext, picUrls.get(1), holder.iv_pic_two,
                        R.drawable.default_loading_pic, false);
                holder.iv_pic_three.setImageResource(R.drawable.default_education_pic);
                break;
            case 3:
                GlideUtil.loadImageWithCache(mContext, picUrls.get(0), holder.iv_pic_one,
                        R.drawable.default_loading_pic, false);
                GlideUtil.loadImageWithCache(mContext, picUrls.get(1), holder.iv_pic_two,
                        R.drawable.default_loading_pic, false);
                GlideUtil.loadImageWithCache(mContext, picUrls.get(2), holder.iv_pic_three,
                        R.drawable.default_loading_pic, false);
                break;
            default:
                holder.iv_pic_one.setImageResource(R.drawable.default_education_pic);
                holder.iv_pic_two.setImageResource(R.drawable.default_education_pic);
                holder.iv_pic_three.setImageResource(R.drawable.default_education_pic);
                break;
        }

        // The avatar uses the people icon in the slot where the picture loads use the loading
        // picture, and it passes true where they pass false.
        GlideUtil.loadImageWithCache(mContext, obj.getTeacherIcon(), holder.iv_teacher_icon,
                R.drawable.default_people_icon, true);
        // Keeps only the text before the first space, so "2026-03-05 14:30:00" shows as
        // "2026-03-05". A date with no space is shown whole.
        holder.tv_date.setText(obj.getFdate().split(" ")[0]);
        holder.tv_teacher_name.setText(obj.getTeacherName());
    }

    private void setItemClickResponse(ItemViewHolder holder, int position) {
        View itemView = holder.itemView;
        // Stores the position as a boxed Integer, which the (int) cast in onClick unboxes.
        itemView.setTag(position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag at click time and indexes mContentList as it
                // stands then.
                int position = (int) view.getTag();
                Obj contentListItemEntity = mContentList.get(position);

                if (mHomeworkItemClickListener != null) {
                    mHomeworkItemClickListener.itemClick(contentListItemEntity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContentList.size();
    }

    public void setItemClickListener(HomeworkItemClickListener homeworkItemClickListener) {
        this.mHomeworkItemClickListener = homeworkItemClickListener;
    }

    /**
     * Receives the Obj of the tapped row.
     */
    public interface HomeworkItemClickListener {
        void itemClick(Obj obj);
    }

    /**
     * Finds the row's views once, when the holder is created, so each bind only sets content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date, tv_teacher_name;
        ImageView iv_teacher_icon, iv_pic_one, iv_pic_two, iv_pic_three;
        LinearLayout ll_pics;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            iv_teacher_icon = (ImageView) itemView.findViewById(R.id.iv_teacher_icon);
            iv_pic_one = (ImageView) itemView.findViewById(R.id.iv_pic_one);
            iv_pic_two = (ImageView) itemView.findViewById(R.id.iv_pic_two);
            iv_pic_three = (ImageView) itemView.findViewById(R.id.iv_pic_three);
            ll_pics = (LinearLayout) itemView.findViewById(R.id.ll_pics);
        }
    }
}
