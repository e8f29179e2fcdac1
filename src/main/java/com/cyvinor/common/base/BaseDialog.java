/*
 * Abstract dialog base that fixes the setup order in onCreate: subclasses build their layout, then
 * their fields and widgets, then handle data and bind it.
 */
package com.cyvinor.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog基类：创建时依次初始化布局、参数和数据绑定
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three hooks run after super.onCreate and always in this order, so initVariable and
        // setDataAndBind may rely on whatever initLayout set up.
        initLayout();
        initVariable();
        setDataAndBind();
    }

    /**
     * 初始化布局和页面
     */
    protected abstract void initLayout();

    /**
     * 初始化参数和组件
     */
    protected abstract void initVariable();

    /**
     * 逻辑和数据的处理
     */
    protected abstract void setDataAndBind();
}
