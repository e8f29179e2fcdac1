/*
 * Hosts three main tabs in a ViewPager, in this order: HomeFg, MomentFg and MoreFg. Bottom-bar
 * layouts switch the tabs through MainClickListener, and MainPageChangerListener tracks page
 * changes. On setup it marks the user as signed in, then has MainPresenter check the app version
 * and start push registration. It refreshes the home and more tabs on each resume and hands a
 * newly published moment from PublishMomentAty to the moment tab. A new intent carrying an
 * ACTION_NAME extra sends the user back to login or closes the screen.
 */
package com.cyvinor.parent.mainPage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.utility.GsonUtil;
import com.cyvinor.parent.home.main.ui.HomeFg;
import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.mainPage.listener.MainClickListener;
import com.cyvinor.parent.mainPage.listener.MainPageChangerListener;
import com.cyvinor.parent.moment.firstPage.MomentFg;
import com.cyvinor.parent.moment.firstPage.MomentPresenter;
import com.cyvinor.parent.moment.firstPage.entity.moment.MomentEntity;
import com.cyvinor.parent.moment.publish.PublishMomentAty;
import com.cyvinor.parent.more.main.MoreFg;

import java.util.ArrayList;
import java.util.List;

public class MainAty extends BaseAty {
    private LinearLayout ll_home;
    private LinearLayout ll_moment;
    private LinearLayout ll_more;
    private ViewPager vp_main_fg;

    private MainClickListener mainClickListener;
    private MainPageChangerListener mainPageChangerListener;

    /**
     * Extra key read in onNewIntent; its value is INTENT_TO_LOGIN or INTENT_TO_FINISH.
     */
    public static final String ACTION_NAME = "intent_action";
    public static final int INTENT_TO_LOGIN = 0;
    public static final int INTENT_TO_FINISH = 1;

    private HomeFg homeFg;
    private MoreFg moreFg;

    private FgViewPagerAdapter fgViewPagerAdapter;
    /**
     * Request code that onActivityResult matches when the publish screen returns.
     */
    public static final int MOMENT_FG_PUBLISH = 0;

    private MainPresenter mainPresenter;

    /*
     * 接收信息  跳转登陆或结束页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields -1, which matches neither case, so the intent is ignored.
        switch (intent.getIntExtra(ACTION_NAME, -1)) {
            case INTENT_TO_LOGIN:
                startActivity(new Intent(MainAty.this, LoginAty.class));
                finish();
                break;
            case INTENT_TO_FINISH:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.aty_main);
        vp_main_fg = (ViewPager) findViewById(R.id.vp_main_fragment);
        /*
         * 底部栏状态控制
         */
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_moment = (LinearLayout) findViewById(R.id.ll_moment);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
    }

    @Override
    protected void initVariable() {
        /*
         * 设置ViewPager
         */
        List<Fragment> fragments = new ArrayList<>();
        homeFg = new HomeFg();
        MomentFg momentFg = new MomentFg();
        moreFg = new MoreFg();
        fragments.add(homeFg);
        fragments.add(momentFg);
        fragments.add(moreFg);
        fgViewPagerAdapter = new FgViewPagerAdapter(getSupportFragmentManager(), fragments);

        mainClickListener = new MainClickListener(this, vp_main_fg);
        mainPageChangerListener = new MainPageChangerListener(this);

        /*
         * 记录已登陆状态
         */
        CacheDataIO cacheDataIO = new CacheDataIO();
        // Marks the user as signed in each time this screen is set up.
        cacheDataIO.saveSharedConfig(CacheDataIO.IS_SIGNED, true);

        // Created here because setDataAndBind calls into it and onDestroy unsubscribes it.
        mainPresenter = new MainPresenter(this);
    }

    @Override
    protected void setDataAndBind() {
        /*
         * 检测版本更新  启动推送
         */
        mainPresenter.checkVersion();
        mainPresenter.startPush();


        bindAdapter();
        bindListener();
    }

    private void bindAdapter() {
        /*
         * 设置viewPager的适配器
         */
        vp_main_fg.setAdapter(fgViewPagerAdapter);
        vp_main_fg.setCurrentItem(0);
    }

    private void bindListener() {
        vp_main_fg.addOnPageChangeListener(mainPageChangerListener);
        ll_home.setOnClickListener(mainClickListener);
        ll_more.setOnClickListener(mainClickListener);
        ll_moment.setOnClickListener(mainClickListener);
    }

    /**
     * 数据刷新
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshFgView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests so their callbacks do not reach a destroyed
        // screen.
        mainPresenter.unsubscribe();
    }

    private void refreshFgView() {
        // These fields are null until initVariable runs. Only the home and more tabs are refreshed
        // here, not the moment tab.
        if (homeFg != null) {
            homeFg.setData();
        }
        if (moreFg != null) {
            moreFg.setData();
        }
    }


    /**
     * 接收发布动态页面内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MOMENT_FG_PUBLISH:
                // Only a RESULT_OK return is handled; the returned data carries the new moment as
                // JSON under PUBLISH_CALLBACK.
                if (resultCode == RESULT_OK) {
                    String publishCallback = data.getStringExtra(PublishMomentAty.PUBLISH_CALLBACK);
                    MomentEntity momentEntity = GsonUtil.parseJsonInfo(publishCallback,
                            new TypeToken<MomentEntity>() {
                            });
                    // Finds the moment tab by the "android:switcher:<pager id>:<position>" tag
                    // that FragmentPagerAdapter gives its pages, here with position 1.
                    MomentFg momentFg = (MomentFg) getSupportFragmentManager()
                            .findFragmentByTag("android:switcher:" + R.id.vp_main_fragment + ":1");
                    // Passes the parsed moment to the tab as new content.
                    momentFg.dataChanged(momentEntity.getObj(), MomentPresenter.TYPE_NEW);
                }
                break;
        }
    }
}
