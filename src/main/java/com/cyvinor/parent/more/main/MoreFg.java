/*
 * Fragment for the "more" menu: it lays out the setting rows and fills the header with the
 * logged-in user's head picture, rank and name, read from the cached login file. All seven rows
 * share one MoreFgClickListener, which tells them apart by view id. setDataAndBind fills the
 * header first and then binds clicks, so it relies on the views from initView and the objects from
 * initVariable.
 */
package com.cyvinor.parent.more.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseFragment;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.io.CacheDataIO;

public class MoreFg extends BaseFragment {

    /**
     * 界面
     **/
    //安全设置
    private LinearLayout ll_security;

    //账号管理
    private LinearLayout ll_account_manage;

    //学校帮助
    private LinearLayout ll_school_help;

    //公司帮助
    private LinearLayout ll_company_help;

    //关于
    private LinearLayout ll_about;

    //退出
    private LinearLayout ll_exit;

    /**
     * Header row around the picture and name; a tap opens the user info screen.
     */
    private LinearLayout ll_account_info;

    //个人信息
    private TextView tv_user_info;

    /**
     * Shows the user's head picture, with default_people_icon as the placeholder.
     */
    private ImageView iv_user_icon;

    /**
     * 点击监听
     **/
    private MoreFgClickListener moreFgClickListener;

    /**
     * io
     **/
    private CacheDataIO cacheDataIO;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_more, container, false);

        //绑定布局
        ll_security = (LinearLayout) rootView.findViewById(R.id.ll_security);
        ll_account_manage = (LinearLayout) rootView.findViewById(R.id.ll_account_manage);
        ll_school_help = (LinearLayout) rootView.findViewById(R.id.ll_school_help);
        ll_company_help = (LinearLayout) rootView.findViewById(R.id.ll_company_help);
        ll_about = (LinearLayout) rootView.findViewById(R.id.ll_about);
        ll_exit = (LinearLayout) rootView.findViewById(R.id.ll_exit);
        ll_account_info = (LinearLayout) rootView.findViewById(R.id.ll_account_info);

        tv_user_info = (TextView) rootView.findViewById(R.id.tv_user_info);

        iv_user_icon = (ImageView) rootView.findViewById(R.id.iv_user_icon);

        return rootView;
    }

    @Override
    protected void initVariable() {

        // The listener builds its dialog builder from getActivity in its constructor, so the
        // fragment must already be attached when this runs.
        moreFgClickListener = new MoreFgClickListener(this);

        cacheDataIO = new CacheDataIO();
    }

    @Override
    protected void setDataAndBind() {
        //设置数据
        setData();
        //绑定
        bindListener();
    }

    //绑定点击监听
    private void bindListener() {
        // All rows share one listener instance, which switches on the clicked view's id.
        ll_security.setOnClickListener(moreFgClickListener);
        ll_account_manage.setOnClickListener(moreFgClickListener);
        ll_school_help.setOnClickListener(moreFgClickListener);
        ll_company_help.setOnClickListener(moreFgClickListener);
        ll_about.setOnClickListener(moreFgClickListener);
        ll_exit.setOnClickListener(moreFgClickListener);
        ll_account_info.setOnClickListener(moreFgClickListener);
    }

    /**
     * Public, so it can be called again to reload the header from the cache; if cacheDataIO has
     * not been created yet, nothing is shown.
     */
    public void setData() {

        if (cacheDataIO != null) {
            // getLoginFile().getObj() is read on each use, so it must return the logged-in user
            // object rather than null.
            GlideUtil.loadImageWithCache(attachedAty, cacheDataIO.getLoginFile().getObj().getHeadPicUrl(), iv_user_icon, R.drawable.default_people_icon,true);

            // Rank and name are joined with two spaces, e.g. rank "A" and name "B" give "A  B".
            tv_user_info.setText(String.format("%s  %s", cacheDataIO.getLoginFile().getObj().getParentrankName(), cacheDataIO.getLoginFile().getObj().getParentName()));
        }
    }
}
