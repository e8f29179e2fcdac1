/*
 * Shows the picked picture paths as a grid and adds a trailing "add picture" cell while fewer than
 * nine pictures are held. getItemCount and onBindViewHolder use the same size test, so the count
 * and the kind of cell at each position always agree. Deleting a picture removes it from the list
 * passed to the constructor and redraws the whole grid. Because that list is the caller's own
 * object, the caller sees every deletion.
 */
package com.cyvinor.parent.moment.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;

import java.util.List;

/**
 * 动态内容的时候的Adapter
 */
public class ContentPictureAdapter extends RecyclerView.Adapter<ContentPictureAdapter.ItemViewHolder> {
    private String TAG = getClass().getName();
    private Context mContext;
    /**
     * 数据
     */
    private List<String> mData;
    private LayoutInflater layoutInflater;
    /**
     * 添加图片点击事件回调
     */
    private View.OnClickListener mAddPictureClickCallback = null;

    public ContentPictureAdapter(Context context, List<String> data, View.OnClickListener pictureClickCallback) {
        this.mContext = context;
        this.mData = data;
        this.mAddPictureClickCallback = pictureClickCallback;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Removes the picture at the index captured when the cell was bound. notifyDataSetChanged then
     * rebinds every cell, so each cell gets a listener with its new index. Example: deleting index
     * 1 of three pictures leaves two pictures and a count of 3, and the add cell moves to index 2.
     */
    class DeleteImageClickListener implements View.OnClickListener {
        private int position;

        public DeleteImageClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");

        return new ItemViewHolder(layoutInflater.inflate(R.layout.item_content_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder");
        // Same test as getItemCount: with under nine pictures the last position is the add cell.
        // Example: 4 pictures give a count of 5, positions 0 to 3 show pictures and position 4 is
        // the add cell.
        if (mData.size() >= 0 && mData.size() < 9) {
            if (position < getItemCount() - 1) {
                // 显示删除键
                holder.iv_delete_picture.setVisibility(View.VISIBLE);
                String imageUri = getItem(position);
                GlideUtil.loadImageWithNoCache(mContext, imageUri, holder.iv_picture, R.drawable.default_loading_pic, false);
                // 删除图片的点击事件
                holder.iv_delete_picture.setOnClickListener(new DeleteImageClickListener(position));
                // 复用的添加图片位置不再响应添加
                holder.iv_picture.setOnClickListener(null);
            } else {
                // 增加一个添加图片的位置
                holder.iv_picture.setImageResource(R.drawable.publish_add_picture);
                // 隐藏删除键
                holder.iv_delete_picture.setVisibility(View.INVISIBLE);

                // A recycled picture cell had its click listener cleared, so the add cell gets its
                // callback again on every bind.
                if (mAddPictureClickCallback != null) {
                    holder.iv_picture.setOnClickListener(mAddPictureClickCallback);
                }
            }
        } else {
            // 超出数量的不再增加图片
            holder.iv_delete_picture.setVisibility(View.VISIBLE);
            // With nine or more pictures there is no add cell, so every position is a valid
            // picture index.
            String imageUri = getItem(position);
            GlideUtil.loadImageWithNoCache(mContext, imageUri, holder.iv_picture, R.drawable.default_loading_pic, false);
            // 删除图片的点击事件
            holder.iv_delete_picture.setOnClickListener(new DeleteImageClickListener(position));
            holder.iv_picture.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        // Example: 8 pictures give 9 cells (8 plus the add cell), and 9 pictures also give 9 cells
        // with no add cell.
        if (mData.size() >= 0 && mData.size() < 9) {
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    /**
     * Only valid for picture positions. The add cell's position equals the list size, and List.get
     * would throw IndexOutOfBoundsException for it.
     */
    public String getItem(int position) {
        return mData.get(position);
    }

    /**
     * Looks up both image views once for each inflated cell, so binding reuses them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_delete_picture, iv_picture;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_delete_picture = (ImageView) itemView.findViewById(R.id.iv_delete_picture);
            iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }

}
