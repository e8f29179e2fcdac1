/*
 * Shows a three-page guide in a ViewPager with a start button that leads on to login. The pages
 * are plain ImageViews filled from drawables through GlideUtil and wrapped in a NavigationAdapter.
 * A page-change listener updates the caption, dots and button, and a click listener handles the
 * button.
 */
package com.cyvinor.parent.navigation;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.image.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class NavigationAty extends BaseAty {
    private ViewPager vp_navigation; //引导页ViewPager

    private Button btn_navigation_start_taste; //开始体验按钮

    private NavigationAdapter navigationAdapter; //适配器
    private NavigationClickListener navigationClickListener; //监听
    private NavigationPageChangeListener navigationPageChangeListener; //改变监听

    @Override
    protected void initView() {
        setContentView(R.layout.aty_navigation);
        vp_navigation = (ViewPager) findViewById(R.id.vp_navigation);
        btn_navigation_start_taste = (Button) findViewById(R.id.btn_navigation_start_taste);
    }

    /**
     * This must run after initView, because NavigationPageChangeListener looks up its views in its
     * constructor and needs the content view already set.
     */
    @Override
    protected void initVariable() {
        List<View> views = new ArrayList<>();
        ImageView iv_navigation_one = new ImageView(this);
        GlideUtil.loadResourceImageNoCache(this, R.drawable.navigation_one, iv_navigation_one, R.drawable.click_normal, false);
        ImageView iv_navigation_two = new ImageView(this);
        GlideUtil.loadResourceImageNoCache(this, R.drawable.navigation_two, iv_navigation_two, R.drawable.click_normal, false);
        ImageView iv_navigation_three = new ImageView(this);
        GlideUtil.loadResourceImageNoCache(this, R.drawable.navigation_three, iv_navigation_three, R.drawable.click_normal, false);
        views.add(iv_navigation_one);
        views.add(iv_navigation_two);
        views.add(iv_navigation_three);
        // Pages keep their insertion order, so indices 0, 1 and 2 match the cases in
        // NavigationPageChangeListener.onPageSelected.
        navigationAdapter = new NavigationAdapter(views);
        navigationClickListener = new NavigationClickListener(this);
        navigationPageChangeListener = new NavigationPageChangeListener(this);
    }

    @Override
    protected void setDataAndBind() {
        bindAdapter();
        bindListener();
    }

    /**
     * 绑定适配器
     */
    private void bindAdapter(){
        vp_navigation.setAdapter(navigationAdapter);
    }

    /**
     * 绑定监听事件
     */
    private void bindListener(){
        // The listener is added before page 0 is selected, so any selection callback from that
        // call reaches it.
        vp_navigation.addOnPageChangeListener(navigationPageChangeListener);
        vp_navigation.setCurrentItem(0);
        // The button is shown only on the last page, where the page-change listener makes it
        // visible.
        btn_navigation_start_taste.setOnClickListener(navigationClickListener);
    }
}
