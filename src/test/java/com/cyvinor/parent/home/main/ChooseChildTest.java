/*
 * Signs in as a parent of several children, which leaves SwitchChildDialog showing, and picks a
 * child from its grid through pick. The home tab then shows the chosen child's name and class, the
 * school and a fetched photo. waitTags polls the push library's tag list for the school and class
 * tags. The switch button shows the same dialog again, and the new choice is stored through
 * CacheDataIO.
 */
package com.cyvinor.parent.home.main;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.home.HomeTab;
import com.cyvinor.parent.home.main.ui.dialog.SwitchChildDialog;
import com.cyvinor.parent.mainPage.MainAty;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A parent of several children picks one in SwitchChildDialog and switches later. */
public class ChooseChildTest extends ServerTest {

    @Test
    public void pickedChildShowsOnHomeAndSwitchingChangesIt() throws Exception {
        MainAty main = signIn("13800000002", "654321");
        // The same dialog instance is shown again by the later tap on tv_switch_child, so it is
        // kept in this variable.
        SwitchChildDialog dialog = (SwitchChildDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        pick(dialog, 1);
        TextView info = (TextView) main.findViewById(R.id.tv_student_info);
        assertEquals("张晓风 三年级(2)班", info.getText().toString());
        assertEquals("阳光实验小学", ((TextView) main.findViewById(R.id.tv_home_school_name)).getText().toString());
        HomeTab.waitPicture((ImageView) main.findViewById(R.id.iv_student_icon));
        // Tags accumulate, which is why class12 must still be present after the switch adds
        // class11.
        waitTags(main, "school1", "class12");

        main.findViewById(R.id.tv_switch_child).performClick();
        assertTrue(dialog.isShowing());
        pick(dialog, 0);
        assertEquals("张晓雨 一年级(1)班", info.getText().toString());
        // The switch is also persisted: the chosen-student file now holds 102.
        assertEquals("102", new CacheDataIO().getChoseStudentFile().getStudentId());
        waitTags(main, "school1", "class12", "class11");
    }

    @Test
    public void okWithoutAPickAsksForOne() throws Exception {
        signIn("13800000002", "654321");
        SwitchChildDialog dialog = (SwitchChildDialog) ShadowDialog.getLatestDialog();
        // OK before any tap shows 请选择, keeps the dialog open and leaves IS_SELECTED false, with
        // false also being the default when it is unset.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse((Boolean) new CacheDataIO().getSharedConfig(CacheDataIO.IS_SELECTED, false));
    }

    /** Taps the child at the position in the dialog's grid, checks the preview, then presses OK. */
    private static void pick(Dialog dialog, final int position) throws Exception {
        final RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.rv_other_child);
        // Holders are bound only after the grid's data arrives, so the position is polled before
        // the tap.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.findViewHolderForAdapterPosition(position) != null;
            }
        });
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        String name = ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_student_name)).getText().toString();
        // Tapping a child copies its name into tv_chose_child_name, and OK then closes the dialog.
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_chose_child_name)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns true once every given tag is present; extra tags in the list do not matter.
     */
    private static void waitTags(final MainAty main, final String... tags) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> kept = PushAgent.getInstance(main).getTagManager().getTags();
                for (String tag : tags) {
                    if (!kept.contains(tag)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
