/*
 * Shows image paths in a RecyclerView, each with a checkbox, and tracks which paths the user
 * ticks, up to a limit. The selection lives in one HashSet of paths shared by the adapter and
 * every click listener, so it survives view recycling. onBindViewHolder restores each checkbox
 * from that set, and getSelectedPicture copies the set out.
 */
package com.cyvinor.common.view.chosePicture.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.utility.AlertUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 图片列表适配器
 */
public class PictureShowAdapter extends RecyclerView.Adapter<PictureShowAdapter.ItemHolder> {

    // 图片列表数据
    private List<String> mData;
    // 上下文
    private Context mContext;
    // 布局Item构造器
    private LayoutInflater layoutInflater;
    // 已选中的图片集合
    private HashSet<String> selectedPaths;
    // 限制选中个数
    private int mLimitCount;

    public PictureShowAdapter(Context context, List<String> mData, int limitCount) {
        this.mData = mData;
        mContext = context;
        mLimitCount = limitCount;
        layoutInflater = LayoutInflater.from(context);
        selectedPaths = new HashSet<>();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(layoutInflater.inflate(R.layout.item_picture_show, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // 当图片在选中集合中的时候，设置为被勾选的状态
        if (selectedPaths.contains(mData.get(position))) {
            holder.cb_picture_status.setChecked(true);
        } else {
            holder.cb_picture_status.setChecked(false);
        }
        GlideUtil.loadImageWithNoCache(mContext, mData.get(position), holder.iv_picture_item, R.drawable.default_loading_pic, false);

        // 只处理勾选情况
        holder.cb_picture_status.setOnClickListener(new CheckedChangeListener(selectedPaths, mData.get(position)));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 获取已选中的文件
     *
     * @return
     */
    public List<String> getSelectedPicture() {
        // Returns a copy, so callers cannot change the selection. The order follows HashSet
        // iteration, not list position.
        return new ArrayList<>(selectedPaths);
    }

    class CheckedChangeListener implements View.OnClickListener {

        // 文件路径
        private String mImagePath;
        // 已经选中的文件集合
        private HashSet<String> checkedPicture;

        public CheckedChangeListener(HashSet<String> checkedPicture, String imagePath) {
            this.checkedPicture = checkedPicture;
            mImagePath = imagePath;
        }

        /**
         * 当用户勾选或者去掉选项的时候，改变集合里面元素的情况
         *
         * @param buttonView
         */
        @Override
        public void onClick(View buttonView) {
            CheckBox cb = (CheckBox) buttonView;
            if (cb.isChecked()) {
                // When onClick runs the box is already ticked, so a full set undoes the tick. With
                // a limit of 9 and 9 chosen, a tenth tap is reverted and the toast is shown.
                if (checkedPicture.size() == mLimitCount) {
                    cb.setChecked(false);
                    AlertUtil.showToast("您最多只能选择" + mLimitCount + "张图片");
                    return;
                }
                checkedPicture.add(mImagePath);
            } else {
                checkedPicture.remove(mImagePath);
            }
        }
    }

    /**
     * RecyclerView.ViewHolder辅助内部类
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        // 图片Item主体
        private ImageView iv_picture_item;
        // 是否选中的状态
        private CheckBox cb_picture_status;

        public ItemHolder(View itemView) {
            super(itemView);
            iv_picture_item = (ImageView) itemView.findViewById(R.id.iv_picture_item);
            cb_picture_status = (CheckBox) itemView.findViewById(R.id.cb_picture_status);
        }
    }
}
