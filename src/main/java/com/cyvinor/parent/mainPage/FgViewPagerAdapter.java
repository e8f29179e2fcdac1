/*
 * Pager adapter that serves a fixed list of fragments by position.
 */
package com.cyvinor.parent.mainPage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment的ViewPager适配器
 */
public class FgViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference and read on every call, so the page count follows the size of this list.
     */
    private List<Fragment> mFragments;

    public FgViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
