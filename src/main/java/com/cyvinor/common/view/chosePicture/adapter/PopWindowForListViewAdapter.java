/*
 * Lists image folders for a popup, showing each folder's cover image, its name and a radio button
 * that marks the current folder. selectedPosition starts at 0, so the first folder is checked
 * until seclect is called with the tapped row and its position.
 */
package com.cyvinor.common.view.chosePicture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.view.chosePicture.entity.ImageFolderEntity;

import java.util.List;

/**
 * PopWindow中的适配器
 */
public class PopWindowForListViewAdapter extends BaseAdapter {

    // 上下文
    private Context mContext;
    // 图片展示的数据
    private List<ImageFolderEntity> mData;
    // 选中的位置
    private int selectedPosition;
    // 视图加载器
    private LayoutInflater inflater;

    public PopWindowForListViewAdapter(Context context, List<ImageFolderEntity> mData) {
        this.mData = mData;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageFolderEntity getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id matches the same folder only while mData keeps
        // its order.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are reused through the ViewHolder stored as the view's tag. A new row is inflated
        // only when ListView has no view to recycle.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_popwindow_listview, viewGroup, false);
            holder.iv_front_cover = (ImageView) view.findViewById(R.id.iv_front_cover);
            holder.tv_image_folder_name = (TextView) view.findViewById(R.id.tv_image_folder_name);
            holder.rb_current_path = (RadioButton) view.findViewById(R.id.rb_current_path);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The checked state is set both ways because a recycled row may still show the check from
        // an earlier position.
        if (position == selectedPosition) {
            holder.rb_current_path.setChecked(true);
        } else {
            holder.rb_current_path.setChecked(false);
        }
        holder.tv_image_folder_name.setText(getItem(position).getName());
        GlideUtil.loadImageWithNoCache(mContext, getItem(position).getFirstImagePath(), holder.iv_front_cover, R.drawable.default_loading_pic, false);
        return view;
    }

    /**
     * 选中的值 & 改变RadioBtn的状态
     *
     * @param view     视图
     * @param position 选中的位置
     */
    public void seclect(View view, int position) {
        // Only the tapped row's button is checked here. Other visible rows pick up the new
        // selectedPosition only when getView is called for them again.
        selectedPosition = position;
        // Looks up the button inside the passed row, so the view must be a row inflated from this
        // adapter's item layout.
        RadioButton rb_current_path = (RadioButton) view.findViewById(R.id.rb_current_path);
        rb_current_path.setChecked(true);
    }

    /**
     * ListView 视图绑定
     */
    class ViewHolder {
        // 文件夹封面
        ImageView iv_front_cover;
        // 文件夹名称
        TextView tv_image_folder_name;
        //选中的文件夹
        RadioButton rb_current_path;
    }
}
