/*
 * PopupWindow that lists album folders. It finds the ListView in the supplied content view and
 * fills it with a PopWindowForListViewAdapter over the given entries. Taps on rows go to the
 * supplied listener.
 */
package com.cyvinor.common.view.chosePicture.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvinor.R;
import com.cyvinor.common.view.chosePicture.adapter.PopWindowForListViewAdapter;
import com.cyvinor.common.view.chosePicture.entity.ImageFolderEntity;

import java.util.List;

/*
   TODO 显示所有图片文件夹
 */
public class PopWindowForListView extends PopupWindow {

    private ListView lv_popWindow;

    public PopWindowForListView(View contentView, int width, int height, boolean focusable, List<ImageFolderEntity> data, AdapterView.OnItemClickListener listViewItemClick) {
        // ChosePictureAty passes full width, 70% of the screen height and focusable true.
        super(contentView, width, height, focusable);

        // 设置黑色背景
        setBackgroundDrawable(new ColorDrawable(0xff000000));

        lv_popWindow = (ListView) contentView.findViewById(R.id.lv_popWindow);

        PopWindowForListViewAdapter popWindowForListViewAdapter = new PopWindowForListViewAdapter(contentView.getContext(), data);

        lv_popWindow.setAdapter(popWindowForListViewAdapter);
        // The listener receives the adapter through the AdapterView and casts it, so this list
        // must keep this adapter.
        lv_popWindow.setOnItemClickListener(listViewItemClick);


    }
}
