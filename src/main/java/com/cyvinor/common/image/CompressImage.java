/*
 * Decodes an image file for upload at a power-of-two downscale. It reads the bounds first and then
 * decodes the pixels once.
 */
package com.cyvinor.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前的图片压缩：按比例缩小到最长边不超过MAX_SIDE
 */
public class CompressImage {

    private static final int MAX_SIDE = 1280;

    public static Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 先只读取图片尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Integer division halves the size until the longest side fits; for 4000x3000, 4000 and
        // then 2000 exceed 1280, and 1000 does not, so the sample size is 4.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
