package com.cyvinor.parent.more;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.parent.mainPage.MainAty;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the more-tab tests share: sign in, open a row of the more tab, answer dialogs and pickers. */
public abstract class MoreTabTest extends ServerTest {

    /** Signs in and shows MainAty, keeping its controller for lifecycle steps and new intents. */
    protected ActivityController<MainAty> main(String user, String pw) throws Exception {
        return TestSupport.controller(TestSupport.nextStarted(submitLogin(user, pw)));
    }

    /** Switches MainAty to the more tab and returns the tab's view. */
    protected View moreTab(MainAty main) throws Exception {
        main.findViewById(R.id.ll_more).performClick();
        return TestSupport.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_fragment + ":2");
            return f == null ? null : f.getView();
        });
    }

    /** Clicks the view and launches the activity it starts from the given one. */
    protected <T extends Activity> T open(Activity from, View view) throws Exception {
        return this.<T>launch(from, view).get();
    }

    protected <T extends Activity> ActivityController<T> launch(Activity from, View view) throws Exception {
        view.performClick();
        return TestSupport.controller(TestSupport.nextStarted(from));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the button and checks that it shows the toast at once. */
    protected static void refused(View button, String toast) {
        ShadowToast.reset();
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Presses the given button of the dialog shown last. */
    protected static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Taps the photo row, picks camera (0) or album (1) in the chooser, and answers as that app
     * would: the camera writes its picture where it was asked to, the album hands back a content
     * Uri that the media store resolves to a picture file.
     */
    protected static void pickPhoto(Activity activity, View photoRow, int which) throws Exception {
        photoRow.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent result = new Intent();
        File picture;
        if (which == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            picture = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        } else {
            assertEquals(Intent.ACTION_PICK, request.getAction());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            result.setData(activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            try (Cursor c = activity.getContentResolver().query(result.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                picture = new File(c.getString(0));
            }
        }
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    protected static final int YES = DialogInterface.BUTTON_POSITIVE;
}
