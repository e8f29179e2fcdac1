package com.cyvinor.parent.home.news;

import android.webkit.WebView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.common.network.API;
import com.cyvinor.parent.home.HomeTab;
import com.cyvinor.parent.home.main.ui.dialog.SwitchChildDialog;
import com.cyvinor.parent.mainPage.MainAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news page of the chosen child's school (the only child is chosen without a dialog).
 * Robolectric's WebView fetches nothing: the test checks the address loaded and what the server serves there.
 */
public class NewsPageTest extends ServerTest {

    @Test
    public void newsPageOfTheOnlyChildsSchoolIsLoaded() throws Exception {
        MainAty main = signIn("13800000001", "123456");
        assertFalse(ShadowDialog.getLatestDialog() instanceof SwitchChildDialog);
        assertEquals("王小明 一年级(1)班", ((TextView) main.findViewById(R.id.tv_student_info)).getText().toString());

        NewsAty news = HomeTab.open(main, R.id.ll_news);
        String url = shadowOf((WebView) news.findViewById(R.id.wv_news)).getLastLoadedUrl();
        assertEquals(API.NEWS_WEB + "1", url);
        String page = get(url);
        assertTrue(page.contains("阳光实验小学 校园新闻"));
        assertTrue(page.contains("冬季运动会圆满结束"));
    }

    /** The page the server answers at the address. */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
