/*
 * Publishes class moments through PublishMomentAty under Robolectric. One test starts the publish
 * page from the feed, adds two album pictures through ChosePictureAty and a camera photo, deletes
 * one, and publishes. It then checks the server's stored moment and the uploaded JPEG sizes, and
 * that MainAty shows the new moment on top once it gets the result. The other test makes the
 * upload, then the token call, unreachable and expects an error toast, a closed dialog and no new
 * moment. Results travel between activities only through the ShadowActivity calls here, and pick
 * taps the add tile to choose camera or album.
 */
package com.cyvinor.parent.moment.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.common.view.chosePicture.MediaImages;
import com.cyvinor.common.view.chosePicture.ui.ChosePictureAty;
import com.cyvinor.common.view.chosePicture.ui.ImagePickDialog;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cyvinor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a moment with pictures from the album and the camera. */
public class PublishMomentTest extends ServerTest {

    @Test
    public void picturesAreCompressedUploadedAndPublishedOnTopOfTheFeed() throws Exception {
        // Installs the fake media store, then adds two 1600x1200 images under DCIM/Camera and
        // keeps their paths.
        MediaImages.install();
        List<String> album = MediaImages.add(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), 2, 1600, 1200);
        MainAty main = signIn("13800000001", "123456");
        main.findViewById(R.id.ll_moment).performClick();
        RecyclerView feed = main.findViewById(R.id.rv_moment);
        // A full first page of 10 moments plus the footer.
        waitFor(() -> feed.getAdapter().getItemCount() == 11);
        // The server's moment count before publishing; the new moment must land at this index.
        int moments = server.state.moments.size();

        main.findViewById(R.id.iv_moment_publish).performClick();
        // The publish page is started for a result with MOMENT_FG_PUBLISH, so MainAty can act when
        // it returns.
        ShadowActivity.IntentForResult toPublish = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainAty.MOMENT_FG_PUBLISH, toPublish.requestCode);
        PublishMomentAty publish = TestSupport.launch(toPublish.intent);
        RecyclerView pictures = publish.findViewById(R.id.rv_publish_content_picture);

        // neither text nor picture
        publish.findViewById(R.id.tv_publish).performClick();
        // Publishing with neither text nor picture is refused with a toast.
        assertEquals("请添加内容或者图片", ShadowToast.getTextOfLatestToast());

        // two pictures from the album chooser
        ShadowActivity.IntentForResult toAlbum = pick(publish, pictures, 1);
        assertEquals(ChosePictureAty.class.getName(), toAlbum.intent.getComponent().getClassName());
        ChosePictureAty chooser = TestSupport.launch(toAlbum.intent);
        RecyclerView grid = chooser.findViewById(R.id.rv_picture_show);
        // Waits until both album pictures are both counted and laid out before tapping their check
        // boxes.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.cb_picture_status).performClick();
        grid.getChildAt(1).findViewById(R.id.cb_picture_status).performClick();
        chooser.findViewById(R.id.btn_finish).performClick();
        // Hands the chooser's result code and intent back to the publish page as the result of the
        // album request.
        shadowOf(publish).receiveResult(toAlbum.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The selection order is not checked, so both lists are compared sorted.
        assertEquals(new ArrayList<>(album), sorted(publish.getSelectedPics()));

        // and one from the camera, which writes the photo where the intent says
        ShadowActivity.IntentForResult toCamera = pick(publish, pictures, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 640x480 JPEG to the EXTRA_OUTPUT path, as a camera app would.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null, so the page must read the photo from the path it chose itself.
        shadowOf(publish).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        // Two album pictures, the photo and the add tile make four tiles.
        waitFor(() -> pictures.getAdapter().getItemCount() == 4 && pictures.getChildCount() == 4);

        // deleting the first album picture leaves the other one and the photo
        String kept = publish.getSelectedPics().get(1);
        pictures.getChildAt(0).findViewById(R.id.iv_delete_picture).performClick();
        // The list keeps album pictures before the camera photo.
        assertEquals(Arrays.asList(kept, output.getPath()), publish.getSelectedPics());

        ((EditText) publish.findViewById(R.id.et_publish_content_txt)).setText("春游的照片");
        publish.findViewById(R.id.tv_publish).performClick();
        // A successful publish finishes the page.
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // the server holds the moment and both pictures, compressed to JPEG (the album's halved)
        assertEquals(moments + 1, server.state.moments.size());
        State.Moment moment = server.state.moments.get(moments);
        assertEquals("春游的照片", moment.message);
        assertEquals("101", moment.studentId);
        assertEquals(2, moment.pics.size());
        List<String> sizes = new ArrayList<>();
        for (String key : moment.pics) {
            // Each picture key names a file the server's upload store received.
            byte[] jpeg = server.uploads.files.get(key);
            // Every upload must start with the JPEG start-of-image marker, bytes FF D8.
            assertEquals(0xffd8, (jpeg[0] & 0xff) << 8 | jpeg[1] & 0xff);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image size, without decoding pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
            sizes.add(bounds.outWidth + "x" + bounds.outHeight);
        }
        // The 640x480 photo keeps its size while a 1600x1200 album image is halved to 800x600;
        // sorted as strings, 640x480 comes first.
        assertEquals(Arrays.asList("640x480", "800x600"), sorted(sizes));

        // MainAty puts the server's first page into the feed, the new moment on top
        shadowOf(main).receiveResult(toPublish.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        waitFor(() -> {
            RecyclerView.ViewHolder top = feed.findViewHolderForAdapterPosition(0);
            return top != null && "春游的照片".equals(((TextView) top.itemView.findViewById(R.id.tv_word_content)).getText().toString());
        });
        // The new moment's two pictures use the nine-grid.
        assertEquals(2, ((RecyclerView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_pic_nine)).getAdapter().getItemCount());
    }

    /** A picture is no add tile; an unreachable upload or token call is reported and nothing is published. */
    @Test
    public void failedUploadOrTokenIsReportedAndNothingIsPublished() throws Exception {
        signIn("13800000001", "123456");
        // The publish page is opened directly, with the login from signIn already cached.
        PublishMomentAty publish = Robolectric.buildActivity(PublishMomentAty.class).setup().get();
        RecyclerView pictures = publish.findViewById(R.id.rv_publish_content_picture);
        ShadowActivity.IntentForResult toCamera = pick(publish, pictures, 0);
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A small 64x48 photo is enough here, since only the failure paths are checked.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(publish).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        // The photo plus the add tile make two tiles.
        waitFor(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(0).findViewById(R.id.iv_picture).performClick();
        // Tapping a picture tile must not open the pick dialog; the latest alert dialog is still
        // the one that was already closed.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        int moments = server.state.moments.size();
        // Keeps the server address so it can be put back.
        String address = System.getProperty("cyvinor.server");
        // The socket's port is bound, then released when the try block closes it, leaving nothing
        // listening, so connections there are refused.
        try (ServerSocket closed = new ServerSocket(0)) { // the upload service is out of reach
            System.setProperty("cyvinor.server", "127.0.0.1:" + closed.getLocalPort());
        }
        publish.findViewById(R.id.tv_publish).performClick();
        // Restored right after the click; later requests, including the second attempt, go to the
        // real server address.
        System.setProperty("cyvinor.server", address);
        // Exactly one toast so far, the upload failure.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed upload must add no moment on the server.
        assertEquals(moments, server.state.moments.size());

        // With the server itself down, the token request also fails.
        server.stop(); // and the token call too
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the add tile (the last one) and the dialog's item: 0 camera, 1 album. */
    private static ShadowActivity.IntentForResult pick(PublishMomentAty publish, RecyclerView pictures, int item) throws Exception {
        // Waits until every tile is laid out, so the last child is the add tile.
        waitFor(() -> pictures.getChildCount() == pictures.getAdapter().getItemCount());
        pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.iv_picture).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(item);
        ShadowActivity.IntentForResult started = shadowOf(publish).getNextStartedActivityForResult();
        // The request code tells camera from album: REQUEST_CAMERA for item 0, REQUEST_ALBUM for
        // item 1.
        assertEquals(item == 0 ? ImagePickDialog.REQUEST_CAMERA : ImagePickDialog.REQUEST_ALBUM, started.requestCode);
        return started;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy in natural order, leaving the caller's list untouched.
        List<String> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }
}
