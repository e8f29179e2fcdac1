/*
 * Shows a loading dialog from the dialog_loading layout. Only initLayout does any work, and
 * touching outside the dialog does not close it.
 */
package com.cyvinor.common.view;

import android.content.Context;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseDialog;

/**
 * 全局Loading
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * 初始化布局和页面
     */
    @Override
    protected void initLayout() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
    }

    /**
     * 初始化参数和组件
     */
    @Override
    protected void initVariable() {

    }

    /**
     * 逻辑和数据的处理
     */
    @Override
    protected void setDataAndBind() {

    }
}
