/*
 * Screen for writing a moment and attaching pictures. One imagePaths list is shared three ways:
 * the adapter displays and deletes from it, the click listener reads it through getSelectedPics,
 * and onActivityResult fills it from the album or the camera. setDataAndBind uses the views from
 * initView and the objects from initVariable. initVariable also needs initView's layout, because
 * the click listener looks up the text field when it is built.
 */
package com.cyvinor.parent.moment.publish;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.view.chosePicture.ui.ChosePictureAty;
import com.cyvinor.common.view.chosePicture.ui.ImagePickDialog;

import java.util.ArrayList;

/**
 * 发布动态
 */
public class PublishMomentAty extends BaseAty {
    /**
     * 跳转回调
     */
    public static final String PUBLISH_CALLBACK = "publish_callback";
    private Toolbar tb_publish_home;
    private TextView tv_publish;
    /**
     * 内容图片列表
     */
    private RecyclerView rv_publish_content_picture;
    private ContentPictureAdapter contentPictureAdapter;

    private ImagePickDialog imagePickDialog;
    private ArrayList<String> imagePaths;
    private PublishClickListener publishClickListener;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_publish_moment);
        tb_publish_home = (Toolbar) findViewById(R.id.tb_publish_homework);
        setTitle("");
        setSupportActionBar(tb_publish_home);
        tb_publish_home.setNavigationIcon(R.drawable.back);

        rv_publish_content_picture = (RecyclerView) findViewById(R.id.rv_publish_content_picture);
        // Three columns, so the largest grid of nine cells fills three rows.
        rv_publish_content_picture.setLayoutManager(new GridLayoutManager(this, 3));
        tv_publish = (TextView) findViewById(R.id.tv_publish);
    }

    @Override
    protected void initVariable() {
        imagePaths = new ArrayList<>();
        imagePickDialog = new ImagePickDialog(this);
        // The same listener instance handles the publish button and is also passed to the adapter
        // as the add-picture callback.
        publishClickListener = new PublishClickListener(this, imagePickDialog);
        // The adapter gets the live imagePaths list, so deletions in the grid change what
        // publishing reads.
        contentPictureAdapter = new ContentPictureAdapter(this, imagePaths, publishClickListener);
    }

    @Override
    protected void setDataAndBind() {
        bindListener();
        bindAdapter();
    }

    private void bindListener() {
        tb_publish_home.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_publish.setOnClickListener(publishClickListener);
    }

    private void bindAdapter() {
        rv_publish_content_picture.setAdapter(contentPictureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 多选图片
            case ImagePickDialog.REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> selectPic = data.getStringArrayListExtra(ChosePictureAty.IMAGE_KEY);
                    // An album result replaces the whole selection instead of adding to it.
                    imagePaths.clear();
                    imagePaths.addAll(selectPic);
                    contentPictureAdapter.notifyDataSetChanged();
                }
                break;

            // 拍照
            case ImagePickDialog.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // A camera result appends the single photo path kept by the dialog.
                    imagePaths.add(imagePickDialog.getImagePath());
                    contentPictureAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Returns the live list, so callers see later changes and their own changes show in the grid.
     */
    public ArrayList<String> getSelectedPics() {
        return imagePaths;
    }
}
