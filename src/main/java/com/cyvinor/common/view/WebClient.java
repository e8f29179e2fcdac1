/*
 * WebView client that loads every clicked link inside the same WebView.
 */
package com.cyvinor.common.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 让链接在当前WebView中打开，而不是跳转到浏览器
 */
public class WebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView that the URL has been handled here.
        return true;
    }
}
