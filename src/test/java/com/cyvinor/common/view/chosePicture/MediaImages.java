/*
 * Test ContentProvider that stands in for MediaStore's image table with an in-memory SQLite
 * database. install registers it under MediaStore's authority. add writes real JPEG files, inserts
 * their rows through the app's ContentResolver, and returns their paths. Queries, updates and
 * deletes go to the one table whatever the Uri.
 */
package com.cyvinor.common.view.chosePicture;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media provider for tests: MediaStore's image rows kept in SQLite, each pointing at a
 * real JPEG file written by {@link #add}.
 */
public class MediaImages extends ContentProvider {
    /**
     * Created in onCreate and lives only as long as this provider instance.
     */
    private SQLiteDatabase db;

    /** Registers the provider for the "media" authority MediaStore's URIs name. */
    public static void install() {
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore Uris here.
        Robolectric.buildContentProvider(MediaImages.class).create(MediaStore.AUTHORITY);
    }

    /** Writes count JPEG pictures of the given size into folder and adds them to MediaStore. */
    public static List<String> add(File folder, int count, int width, int height) throws IOException {
        // mkdirs creates the folder and any missing parents; an existing folder is left as it is.
        folder.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Names follow the folder, for example Camera0.jpg and Camera1.jpg, so calling again
            // on the same folder overwrites those files.
            File file = new File(folder, folder.getName() + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Each index adds 0x10 to every colour channel, so i = 1 gives 0xff305070, and the
            // pictures differ in colour.
            bitmap.eraseColor(0xff204060 + i * 0x101010);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // File times are in milliseconds, while DATE_MODIFIED holds seconds.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
            // The insert goes through the resolver, so it reaches this provider only after install
            // has run.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            paths.add(file.getPath());
        }
        return paths;
    }

    @Override
    public boolean onCreate() {
        // A null path makes SQLite open an in-memory database, so every install starts empty.
        db = SQLiteDatabase.create(null);
        // The column names are the ones MediaStore's Images constants stand for, so the app's
        // projections and selections match them.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_display_name TEXT,"
                + " mime_type TEXT, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The Uri is ignored, and every query runs against the single images table.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the Uri, in the same way a content provider's insert
        // usually returns it.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports a generic image type.
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }
}
