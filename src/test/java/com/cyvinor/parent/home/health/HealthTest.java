/*
 * Checks the health screen against the test server. open taps the health tile and waits for the
 * loading dialog to close. page taps back or next and asserts the value display, the history and
 * both button labels. ok presses OK and waits for the dialog it shows, and waitClosed is the
 * shared poll behind both waits.
 */
package com.cyvinor.parent.home.health;

import android.app.Dialog;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.parent.home.HomeTab;
import com.cyvinor.parent.mainPage.MainAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The health pages cycle with the server's values; OK uploads the height or weight entered. */
public class HealthTest extends ServerTest {

    @Test
    public void pagesCycleAndTheEnteredHeightIsStored() throws Exception {
        MainAty main = signIn("13800000001", "123456");
        HealthAty health = open(main);
        // Next moves through weight, height and temperature and wraps around; back from
        // temperature returns to height, whose value is 120.
        page(health, R.id.tv_health_next, "当前体重：", "23", "体温", "身高");
        page(health, R.id.tv_health_next, "当前身高：", "120", "体重", "体温");
        page(health, R.id.tv_health_next, "体表温度：36.5", "120", "身高", "体重");
        page(health, R.id.tv_health_back, "当前身高：", "120", "体重", "体温");

        ((TextView) health.findViewById(R.id.tv_data_display)).append("126.5");
        ok(health);
        assertEquals("126.5", server.state.student("101").height);
        assertEquals("当前身高：", ((TextView) health.findViewById(R.id.tv_data_display)).getText().toString());

        // A reopened page loads the values again, so back shows the stored height 126.5 as
        // history.
        health.finish();
        page(open(main), R.id.tv_health_back, "当前身高：", "126.5", "体重", "体温");
    }

    @Test
    public void okWithoutAValueOnTemperatureOrOfflineClosesTheDialogAndTells() throws Exception {
        // Neither OK on the opening page nor OK on the weight page with only the prefix changes
        // anything. The weight stays 23 and the toast reads 获取数据失败.
        HealthAty health = open(signIn("13800000001", "123456"));
        ok(health);
        page(health, R.id.tv_health_next, "当前体重：", "23", "体温", "身高");
        ok(health);
        assertEquals("23", server.state.student("101").weight);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());

        // With the server stopped, a real weight value makes OK send a request that fails, and the
        // toast turns to 网络错误.
        server.stop();
        ((TextView) health.findViewById(R.id.tv_data_display)).append("24");
        ok(health);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the health page from the home tab and waits until the server's values are loaded. */
    private static HealthAty open(MainAty main) throws Exception {
        HealthAty health = HomeTab.open(main, R.id.ll_health);
        // The loading dialog is taken right after the tap; open returns only once it is hidden.
        waitClosed(ShadowDialog.getLatestDialog());
        return health;
    }

    /** Taps back or next and checks the page shown: value display, history, back and next labels. */
    private static void page(HealthAty health, int button, String display, String history, String back, String next) {
        health.findViewById(button).performClick();
        assertEquals(display, ((TextView) health.findViewById(R.id.tv_data_display)).getText().toString());
        assertEquals(history, ((TextView) health.findViewById(R.id.tv_history_display)).getText().toString());
        assertEquals(back, ((TextView) health.findViewById(R.id.tv_health_back)).getText().toString());
        assertEquals(next, ((TextView) health.findViewById(R.id.tv_health_next)).getText().toString());
    }

    /** Presses OK and waits until the loading dialog it shows has closed. */
    private static void ok(HealthAty health) throws Exception {
        health.findViewById(R.id.btn_health_ok).performClick();
        waitClosed(ShadowDialog.getLatestDialog());
    }

    /**
     * Polls until the given dialog is no longer showing.
     */
    private static void waitClosed(final Dialog dialog) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }
}
