/*
 * Shows one picture full-screen in a zoomable PhotoView. newInstance stores the URL in the
 * fragment arguments, onCreate reads it back into imageUrl, and initView inflates the layout and
 * finds pv_image. initVariable then has GlideUtil load the URL into that view with a loading
 * placeholder, so pv_image must already be set by initView. setDataAndBind adds a tap listener
 * that sends a back press to the host activity, so a single tap closes the viewer.
 */
package com.cyvinor.common.view.picBig;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseFragment;
import com.cyvinor.common.image.GlideUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 使用PhotoView进行大图的查看，使用Glide进行图片加载，进行图片的混合显示
 */
public class ImageFg extends BaseFragment {

    private String imageUrl;

    private static final String IMAGE_URL = "image";
    private PhotoView pv_image;

    public static ImageFg newInstance(String imageUrl) {
        ImageFg fragment = new ImageFg();
        Bundle args = new Bundle();
        // The URL goes into the arguments Bundle because Android restores that Bundle when it
        // recreates the fragment, while a value passed any other way would be lost.
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance, and imageUrl then
        // stays null.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGE_URL);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fg_image, container, false);
        pv_image = (PhotoView) view.findViewById(R.id.pv_image);
        return view;
    }

    @Override
    protected void initVariable() {
        GlideUtil.loadImageWithCache(getActivity(), imageUrl, pv_image, R.drawable.default_loading_pic, false);
    }

    @Override
    protected void setDataAndBind() {
        bindListener();
    }

    private void bindListener(){
        pv_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap behaves like the back key, so the viewer closes the same way either way.
                ImageFg.this.getActivity().onBackPressed();
            }
        });
    }
}
