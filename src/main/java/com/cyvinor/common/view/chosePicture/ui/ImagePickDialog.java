/*
 * Offers a two-item dialog for adding an image by camera or from the album. Both choices start an
 * activity for result on the given Activity, using REQUEST_CAMERA or REQUEST_ALBUM. The caller's
 * onActivityResult tells them apart by request code. For the camera, the target file path is kept
 * so the caller can fetch it via getImagePath.
 */
package com.cyvinor.common.view.chosePicture.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvinor.common.io.FileAndFolderIO;

import java.io.File;

// 图片选择对话框
public class ImagePickDialog {

    /**
     * The request codes must stay distinct so the caller can tell which source the result came
     * from.
     */
    public static final int REQUEST_ALBUM = 0;// from album
    public static final int REQUEST_CAMERA = 1;// from camera

    private AlertDialog alertDialog;
    private String imagePath;

    public ImagePickDialog(final Activity activity) {
        String title = "添加方式";
        String[] items = new String[]{"拍照", "相册"};
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            // which is the tapped item's index in items: 0 is the camera, 1 is the
                            // album.
                            case 0:// 相机
                                pickImageFromCamera(activity);
                                break;
                            case 1:// 相册
                                pickImageFromAlbum(activity);
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 从相册中选择已有照片
     */
    private void pickImageFromAlbum(Activity activity) {
        Intent intent = new Intent(activity, ChosePictureAty.class);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 拍照获得照片
     */
    private void pickImageFromCamera(Activity activity) {
        Intent intent = new Intent();
        // Naming the file by the current millisecond gives each capture a fresh name in
        // PIC_FOLDER.
        File file = new File(FileAndFolderIO.PIC_FOLDER+File.separator+System.currentTimeMillis() + ".jpeg");

        // 如果文件已存在则删除
        if (file.exists())
            file.delete();
        // 设置文件的输出路径
        // Kept for getImagePath, because with EXTRA_OUTPUT the camera writes the photo to this
        // file.
        imagePath = file.getPath();
        // 文件输出路径
        Uri uri = Uri.fromFile(file);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);

    }


    /**
     * Null until the camera option has been chosen; afterwards it holds the most recent capture
     * target.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        // The dialog reference is dropped after dismissing, so this instance cannot be shown
        // again.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

}
