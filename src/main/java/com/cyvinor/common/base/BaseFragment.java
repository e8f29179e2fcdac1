/*
 * Base class for the app's fragments, mirroring the activity base. onCreateView builds a loading
 * dialog on the host activity, calls the three setup hooks and returns the view that initView
 * built. Request failures map to the same toasts as in the activity base.
 */
package com.cyvinor.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.common.view.LoadingDialog;
import com.cyvinor.parent.StatusCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog; //加载框

    protected BaseAty attachedAty;//所附着的Aty

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity must extend BaseAty, or this cast throws ClassCastException. After
        // this line subclasses can reach the host through attachedAty.
        attachedAty = (BaseAty) getActivity();
        loadingDialog = new LoadingDialog(attachedAty);
        // initView must return the fragment's root view. initVariable and setDataAndBind run after
        // it, so they can use the views it created.
        View view = initView(inflater, container, savedInstanceState);
        initVariable();
        setDataAndBind();
        return view;
    }

    /**
     * 请求网络失败
     */
    public void requestNetError(String error) {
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
                // Same rule as the activity base: an error containing any lowercase a-z letter
                // shows the network-error toast, and anything else shows the data-failure toast.
                Matcher m = p.matcher(error);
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
    public void requestNetSuccess(String type) {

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
     * 初始化页面控件
     */
    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 设置页面绑定事件
     */
    protected abstract void setDataAndBind();

    /**
     * 初始化全局变量
     */
    protected abstract void initVariable();


}
