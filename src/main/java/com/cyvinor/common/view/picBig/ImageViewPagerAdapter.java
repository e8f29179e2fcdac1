/*
 * Feeds the picture pager one ImageFg per URL, with the page count equal to the list size.
 * FragmentStatePagerAdapter drops fragments that are off screen and keeps only their saved state,
 * so a long gallery does not keep every image fragment alive.
 */
package com.cyvinor.common.view.picBig;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 图片查看的ViewPager适配器
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mData;
    private PicBigAty mPicBigAty;

    public ImageViewPagerAdapter(FragmentManager fragmentManager, List<String> data) {
        super(fragmentManager);
        // The list is kept by reference, so later changes to it change the pages shown.
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFg.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
