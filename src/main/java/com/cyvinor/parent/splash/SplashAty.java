/*
 * Splash screen: sets its layout, creates a SplashPresenter, and starts it, which later opens the
 * next screen and finishes this activity.
 */
package com.cyvinor.parent.splash;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;

/**
 * 开屏页面
 */
public class SplashAty extends BaseAty {
    private SplashPresenter splashPresenter;
    @Override
    protected void initView() {
        setContentView(R.layout.aty_splash);

    }

    @Override
    protected void initVariable() {
        splashPresenter = new SplashPresenter(this);
    }

    @Override
    protected void setDataAndBind() {
        splashPresenter.run();
    }
}
