/*
 * Base class for the app's activities. It creates a loading dialog and an input-method manager,
 * then runs the subclass setup through three abstract hooks in a fixed order. Touches that reach
 * the activity itself hide the soft keyboard. Request failures become a toast chosen from the
 * error string. Subclasses call showLoadingDialog and dismissLoadingDialog around their own
 * requests.
 */
package com.cyvinor.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.common.view.LoadingDialog;
import com.cyvinor.parent.StatusCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseAty extends AppCompatActivity {

    private LoadingDialog loadingDialog; //加载框

    private InputMethodManager inputMethodManager; //软键盘控制器


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created before any hook runs, so initView and the later hooks can
        // already use the dialog.
        loadingDialog = new LoadingDialog(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView runs first, then initVariable, then setDataAndBind, so the binding code can
        // rely on the views and variables already being set.
        initView();
        initVariable();
        setDataAndBind();
    }

    /**
     * 空白区域触碰事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There may be no focused view, and then there is no window token to hide the
                // keyboard from.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 请求网络失败
     */
    public void requestNetError(String error) {
        // A null error would throw a NullPointerException here, because a switch on a String
        // dereferences it.
        switch (error) {
            case StatusCode.LOGIN_NO_USER:
                AlertUtil.showToast("账户或密码错误");
                break;
            case StatusCode.CHECK_PWD_FAILED:
                AlertUtil.showToast("原始密码错误");
                break;
            case StatusCode.CHECK_PWD_DIFF:
                AlertUtil.showToast("两次密码不一致");
                break;
            default:
                //正则表达式匹配英文
                Pattern p = Pattern.compile("[a-z]");
                Matcher m = p.matcher(error);
                // Any lowercase a-z letter anywhere in the string picks the network-error toast.
                // For example, "timeout" shows 网络错误, while "500" shows 获取数据失败.
                if (m.find()) {
                    AlertUtil.showToast("网络错误");
                } else {
                    AlertUtil.showToast("获取数据失败");
                }
                break;
        }
    }

    /**
     * 请求网络成功(目前无需使用)
     */
    public void requestNetSuccess(String success) {

    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * 设置页面绑定事件
     */
    protected abstract void setDataAndBind();

    /**
     * 初始化页面控件
     */
    protected abstract void initView();

    /**
     * 初始化全局变量
     */
    protected abstract void initVariable();

}
