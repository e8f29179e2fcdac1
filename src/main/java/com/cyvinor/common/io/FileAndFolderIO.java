/*
 * File and folder helpers rooted in the app's own storage. They create folders, save bitmaps as
 * JPEG under the picture folder, and turn gallery Uris into file paths.
 */
package com.cyvinor.common.io;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvinor.parent.ParentApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
    文件和文件夹的读写，目录都在应用自己的存储里
 */
public class FileAndFolderIO {

    /**
     * Computed once when the class loads, so ParentApp.appContext must already be set by then.
     */
    private static final String ROOT_FOLDER = rootFolder();

    public static final String VOICE_FOLDER = ROOT_FOLDER + File.separator + "voice";

    public static final String PIC_FOLDER = ROOT_FOLDER + File.separator + "pic";

    public static final String TEMP_IMAGE = "temp_image_";

    public static final String Enter = "\n";

    private static final int JPEG_QUALITY = 80;

    /**
     * getExternalFilesDir returns null when external storage is not available, and the internal
     * files directory is used instead.
     */
    private static String rootFolder() {
        File dir = ParentApp.appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = ParentApp.appContext.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * mkdirs also creates any missing parent folders; its result is not checked.
     */
    public void createFolder(String folder) {
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 以JPEG保存到PIC_FOLDER下
     *
     * @return 保存图片的路径
     */
    public String saveImage(Bitmap bitmap, String childName) throws IOException {
        // A null bitmap fails as an IOException, so callers handle it the same way as a write
        // error.
        if (bitmap == null) {
            throw new IOException("no image to save as " + childName);
        }
        createFolder(PIC_FOLDER);
        // A file that already has this name is overwritten.
        File file = new File(PIC_FOLDER, childName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 相册返回的Uri转成文件路径
     */
    public String imageUriToFilePath(Activity activity, Uri uri) {
        // A Uri with no scheme, or with the file scheme, already carries the path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other Uris are looked up through the content resolver's DATA column, and the result is
        // null when the query returns no cursor or no row.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
