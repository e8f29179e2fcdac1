/*
 * Handles taps in the album popup. It takes the tapped ImageFolderEntity from the list's adapter
 * and marks that row selected. It then passes the folder's name and paths to
 * ChosePictureAty.albumImages, which refills the grid and closes the popup.
 */
package com.cyvinor.common.view.chosePicture.listener;

import android.view.View;
import android.widget.AdapterView;

import com.cyvinor.common.view.chosePicture.adapter.PopWindowForListViewAdapter;
import com.cyvinor.common.view.chosePicture.entity.ImageFolderEntity;
import com.cyvinor.common.view.chosePicture.ui.ChosePictureAty;

/*
  TODO 图片相册文件夹监听器
 */
public class ImageFolderClickListener implements AdapterView.OnItemClickListener {

    private ChosePictureAty mChosePictureAty;

    public ImageFolderClickListener(ChosePictureAty chosePictureAty) {
        mChosePictureAty = chosePictureAty;
    }

    /*
        TODO 子条目点击时的响应
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the list having a PopWindowForListViewAdapter, which
        // PopWindowForListView installs.
        PopWindowForListViewAdapter popWindowForListViewAdapter = (PopWindowForListViewAdapter) parent.getAdapter();
        ImageFolderEntity item = popWindowForListViewAdapter.getItem(position);
        popWindowForListViewAdapter.seclect(view, position);
        mChosePictureAty.albumImages(item.getName(), item.getImagePaths());
    }
}
