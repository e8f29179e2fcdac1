/*
 * Robolectric test of the album chooser against a test media provider filled with real JPEG files.
 * The first test loads eleven pictures in two folders, then switches folders through the popup and
 * back. It goes on to check the nine-pick limit and its toast, the preview Intent and the pager it
 * opens, and the result returned on finish. The second test checks that a folder whose file is
 * gone from disk gets no popup entry while its media row stays.
 */
package com.cyvinor.common.view.chosePicture;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.common.view.chosePicture.entity.ImageFolderEntity;
import com.cyvinor.common.view.chosePicture.ui.ChosePictureAty;
import com.cyvinor.common.view.picBig.PicBigAty;
import com.cyvinor.common.view.picBig.PicsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.cyvinor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album chooser over the device's images. */
@RunWith(RobolectricTestRunner.class)
public class ChosePictureTest {

    @Test
    public void listsFiltersByFolderLimitsToNinePreviewsAndReturnsPicks() throws Exception {
        // The provider must be registered before the activity starts, because the activity queries
        // MediaStore while it loads.
        MediaImages.install();
        File storage = Environment.getExternalStorageDirectory();
        // Eight 64x48 pictures in Camera and three 48x64 in Screenshots give the eleven grid items
        // waited for below.
        List<String> all = new ArrayList<>(MediaImages.add(new File(storage, "DCIM/Camera"), 8, 64, 48));
        List<String> shots = MediaImages.add(new File(storage, "Pictures/Screenshots"), 3, 48, 64);
        all.addAll(shots);

        ChosePictureAty aty = Robolectric.buildActivity(ChosePictureAty.class).setup().get();
        RecyclerView grid = aty.findViewById(R.id.rv_picture_show);
        // The images load in the background, so the count is polled while the main looper runs.
        waitFor(() -> grid.getAdapter().getItemCount() == 11);

        // the folder popup: all pictures, then one entry per folder
        aty.findViewById(R.id.tv_picture_folder).performClick();
        // The popup is not a view of the activity, so it is found through the application shadow's
        // latest popup.
        PopupWindow popup = shadowOf(aty.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView folders = popup.getContentView().findViewById(R.id.lv_popWindow);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.getCount(); i++) names.add(((ImageFolderEntity) folders.getItemAtPosition(i)).getName());
        // The all-pictures entry must come first; the set check below allows the two folders in
        // either order.
        assertEquals("所有图片", names.get(0));
        assertEquals(new HashSet<>(Arrays.asList("所有图片", "Camera", "Screenshots")), new HashSet<>(names));
        // Choosing a folder is expected to close the popup and put the folder's name in the title.
        pickFolder(folders, names.indexOf("Screenshots"));
        assertFalse(popup.isShowing());
        assertEquals("Screenshots", ((TextView) aty.findViewById(R.id.tv_picture_folder)).getText().toString());
        // Besides the count, the test waits until the first holder is laid out, so the grid has
        // redrawn for the new folder.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(0) != null);
        aty.findViewById(R.id.tv_picture_folder).performClick();
        // The popup's ListView is reused after it is opened again, and entry 0 brings back all
        // eleven pictures.
        pickFolder(folders, 0);
        waitFor(() -> grid.getAdapter().getItemCount() == 11);

        // nine picks at most: the tenth is refused
        for (int i = 0; i < 9; i++) box(grid, i).performClick();
        CheckBox tenth = box(grid, 9);
        tenth.performClick();
        // The tenth click must leave its box unchecked and show the limit toast.
        assertFalse(tenth.isChecked());
        assertEquals("您最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        ArrayList<String> picked = aty.getSelectedImages();
        assertEquals(9, picked.size());
        // The picks can come from either folder, so only membership is checked, not order.
        assertTrue(all.containsAll(picked));

        // preview opens the picks in the big picture pager
        aty.findViewById(R.id.tv_picture_preview).performClick();
        // Preview only records the started Intent, and PicBigAty is launched by hand from it
        // below.
        Intent preview = shadowOf(aty).getNextStartedActivity();
        assertEquals(PicBigAty.class.getName(), preview.getComponent().getClassName());
        PicsEntity shown = (PicsEntity) preview.getSerializableExtra(PicBigAty.PICS_ENTITY);
        assertEquals(picked, shown.getPaths());
        // Preview opens on the first pick.
        assertEquals(0, shown.getPosition());
        PicBigAty big = TestSupport.launch(preview);
        // The pager gets one page for each of the nine picks.
        assertEquals(9, ((ViewPager) big.findViewById(R.id.hvp_pics)).getAdapter().getCount());

        aty.findViewById(R.id.btn_finish).performClick();
        assertTrue(aty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        // The result Intent carries the same list under IMAGE_KEY as getSelectedImages.
        assertEquals(picked, shadowOf(aty).getResultIntent().getStringArrayListExtra(ChosePictureAty.IMAGE_KEY));
    }

    /** A folder gone from disk while the media store still lists its picture gets no entry. */
    @Test
    public void folderThatCannotBeListedIsLeftOutOfThePopup() throws Exception {
        // The Camera picture stays on disk, while the Download picture keeps its media row after
        // its file and folder are deleted.
        MediaImages.install();
        File storage = Environment.getExternalStorageDirectory();
        MediaImages.add(new File(storage, "DCIM/Camera"), 1, 48, 48);
        File gone = new File(storage, "Download");
        new File(MediaImages.add(gone, 1, 48, 48).get(0)).delete();
        gone.delete();

        ChosePictureAty aty = Robolectric.buildActivity(ChosePictureAty.class).setup().get();
        RecyclerView grid = aty.findViewById(R.id.rv_picture_show);
        // The grid counts media rows, so it still shows two items although one file is gone.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        aty.findViewById(R.id.tv_picture_folder).performClick();
        ListView folders = shadowOf(aty.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popWindow);
        // The popup lists only the all-pictures entry and Camera, because the deleted folder
        // cannot be listed.
        assertEquals("所有图片 and Camera", 2, folders.getCount());
    }

    private static void pickFolder(ListView folders, int position) {
        // The row view comes from the adapter, since the popup's ListView may not have laid out
        // its children.
        folders.performItemClick(folders.getAdapter().getView(position, null, folders), position, position);
    }

    /** The check box of the grid's item at position, scrolled into view. */
    private static CheckBox box(RecyclerView grid, int position) throws Exception {
        // After scrolling, the holder may appear only once the main looper has run, so waitFor
        // polls until it is not null.
        grid.scrollToPosition(position);
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            return holder == null ? null : (CheckBox) holder.itemView.findViewById(R.id.cb_picture_status);
        });
    }
}
