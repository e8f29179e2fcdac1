/*
 * Signs in as a parent, taps the teaching-arrangement tile and checks that the web view was
 * pointed at the timetable address ending in "11". The web view fetches nothing, so
 * NewsPageTest.get downloads that address from the test server, and the page text is checked for
 * the class heading and a lesson cell.
 */
package com.cyvinor.parent.home.educationArrangement;

import android.webkit.WebView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.common.network.API;
import com.cyvinor.parent.home.HomeTab;
import com.cyvinor.parent.home.news.NewsPageTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timetable page of the chosen child's class (Robolectric's WebView fetches nothing, see NewsPageTest). */
public class SchedulePageTest extends ServerTest {

    @Test
    public void timetableOfTheChildsClassIsLoaded() throws Exception {
        EducationArrangementAty schedule = HomeTab.open(signIn("13800000001", "123456"), R.id.ll_teaching_arrangement);
        String url = shadowOf((WebView) schedule.findViewById(R.id.wv_teaching_arrangement)).getLastLoadedUrl();
        assertEquals(API.TEACHING_ARRANGEMENT_WEB + "11", url);
        // A response code other than 200 fails inside get, before any text is checked.
        String page = NewsPageTest.get(url);
        assertTrue(page.contains("一年级(1)班 课程表"));
        assertTrue(page.contains("<td>书法</td>"));
    }
}
