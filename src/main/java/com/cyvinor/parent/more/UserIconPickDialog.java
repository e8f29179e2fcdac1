/*
 * Shows a two-item dialog that starts either the camera or the gallery picker for the hosting
 * activity. The chosen intent is launched with startActivityForResult on the BaseAty given to the
 * constructor, so the result comes back to that activity tagged REQUEST_CAMERA or REQUEST_ALBUM.
 * For the camera path the target file path is kept here, and the caller reads it with getImagePath
 * after the capture returns.
 */
package com.cyvinor.parent.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.io.FileAndFolderIO;

import java.io.File;

public class UserIconPickDialog {
    private BaseAty mBaseAty;
    private AlertDialog alertDialog;
    private String imagePath;
    public static final int REQUEST_ALBUM = 0;
    public static final int REQUEST_CAMERA = 1;

    public UserIconPickDialog(BaseAty baseAty) {
        mBaseAty = baseAty;

        String title = "选择方式";
        String[] items = new String[]{"拍照", "相册"};
        alertDialog = new AlertDialog.Builder(baseAty)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items, so 0 is the first entry (camera) and 1 is
                        // the second (album).
                        switch (which) {
                            case 0:
                                pickImageFromCamera();
                                break;
                            case 1:
                                pickImageFromAlbum();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();

        alertDialog.setCanceledOnTouchOutside(true);
    }


    private void pickImageFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        mBaseAty.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void pickImageFromCamera() {
        Intent intent = new Intent();
        // The file name is the current time in milliseconds, so each capture gets a new file in
        // the picture folder.
        File imageFile = new File(FileAndFolderIO.PIC_FOLDER + File.separator + System.currentTimeMillis() + ".jpeg");
        if (imageFile.exists())
            imageFile.delete();
        imagePath = imageFile.getPath();
        Uri imageUri = Uri.fromFile(imageFile);

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        mBaseAty.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Returns null until the camera option has been chosen; each camera launch replaces the stored
     * path.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void show() {
        alertDialog.show();
    }


}
