/*
 * Shows a short toast with the application context, so it needs no activity.
 */
package com.cyvinor.common.utility;

import android.widget.Toast;

import com.cyvinor.parent.ParentApp;

/**
 * 弹框工具类
 */
public class AlertUtil {


    public static void showToast(String content) {
        Toast.makeText(ParentApp.appContext, content, Toast.LENGTH_SHORT).show();
    }
}
