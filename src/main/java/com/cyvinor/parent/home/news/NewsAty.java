/*
 * Shows a web news page for the school of the currently chosen student, with a toolbar whose back
 * arrow closes the screen. initView inflates the layout and finds the toolbar and WebView.
 * initVariable needs that WebView to load the page, and setDataAndBind wires the close action.
 */
package com.cyvinor.parent.home.news;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.API;
import com.cyvinor.common.view.WebClient;

/**
 * Desc：新闻界面
 */
public class NewsAty extends BaseAty {

    private Toolbar tb_news;
    private WebView wb_news;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_news);
        tb_news = (Toolbar) findViewById(R.id.tb_news);
        setTitle("");
        setSupportActionBar(tb_news);
        tb_news.setNavigationIcon(R.drawable.back);

        wb_news = (WebView) findViewById(R.id.wv_news);
    }

    @Override
    protected void initVariable() {
        CacheDataIO cacheDataIO = new CacheDataIO();
        final String schoolId = cacheDataIO.getChoseStudentFile().getSchoolId();
        wb_news.setWebViewClient(new WebClient());
        wb_news.getSettings().setDomStorageEnabled(true);
        wb_news.getSettings().setJavaScriptEnabled(true);
        // The school id is appended straight onto the base address, so the cached student's school
        // decides which page loads.
        wb_news.loadUrl(API.NEWS_WEB + schoolId);
    }

    @Override
    protected void setDataAndBind() {
        tb_news.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsAty.this.finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the WebView's page history. Only when no earlier page exists
        // does the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wb_news.canGoBack()) {
            // 返回上一级网页
            wb_news.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
