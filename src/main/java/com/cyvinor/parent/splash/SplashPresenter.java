/*
 * Chooses where the app goes after the splash screen. run schedules a one-shot task one second
 * later on a java.util.Timer background thread. The task reads two cached flags to pick a
 * destination: the guide on first launch, login if not signed in, otherwise the main page. It then
 * finishes the splash activity.
 */
package com.cyvinor.parent.splash;

import android.content.Intent;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.navigation.NavigationAty;

import java.util.Timer;
import java.util.TimerTask;

public class SplashPresenter {
    private String TAG = getClass().getName();
    private SplashAty mSplashAty;
    /**
     * Replaced by each jump method; only one jump happens per run.
     */
    private Intent intent; //跳转参数传递
    private CacheDataIO cacheDataIO; //缓存
    private NetworkController networkController; //网络

    public SplashPresenter(SplashAty splashAty) {
        mSplashAty = splashAty;
        cacheDataIO = new CacheDataIO();
        networkController = NetworkController.getInstance();
    }
    public void run(){
        //保持开屏页面1秒
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // IS_FIRST defaults to true when never saved, so a fresh install opens the guide.
                // Saving false first makes the guide appear only once.
                if((Boolean) cacheDataIO.getSharedConfig(CacheDataIO.IS_FIRST,true)){
                    cacheDataIO.saveSharedConfig(CacheDataIO.IS_FIRST,false);
                    jumpToNavigation();
                }else if(!(Boolean) cacheDataIO.getSharedConfig(CacheDataIO.IS_SIGNED,false)){
                    jumpToLogin();
                }else{
                    jumpToMainPage();
                }
                // Every branch finishes the splash activity, so Back from the next screen does not
                // return here.
                mSplashAty.finish();
            }
        };
        Timer timer = new Timer();
        // A delay of 1000 ms keeps the splash visible for one second before the task runs.
        timer.schedule(timerTask,1000);
    }

    /**
     * 跳转到登陆界面
     */
    private void jumpToLogin(){
        intent = new Intent(mSplashAty,LoginAty.class);
        mSplashAty.startActivity(intent);
    }

    /**
     * 跳转到引导页
     */
    private void jumpToNavigation(){
        intent = new Intent(mSplashAty,NavigationAty.class);
        mSplashAty.startActivity(intent);
    }

    /**
     * 跳转到首页
     */
    private void jumpToMainPage(){
        intent = new Intent(mSplashAty, MainAty.class);
        mSplashAty.startActivity(intent);
    }
}
