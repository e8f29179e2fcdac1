package com.cyvinor.common.utility;

import android.graphics.Bitmap;

import com.cyvinor.common.image.CompressImage;
import com.cyvinor.common.io.FileAndFolderIO;

import java.io.IOException;

/**
 * 图片压缩并且保存到文件中
 */
public class CompressAndSave {

    /**
     * 压缩并保存
     *
     * @param path
     * @return 返回保存图片的路径
     * @throws IOException
     */
    public static String casImage(String path, String childName) throws IOException {
        // Any IOException from saving propagates to the caller.
        Bitmap bitmap = CompressImage.getImage(path);
        FileAndFolderIO fileAndFolderIO = new FileAndFolderIO();
        // The returned path is whatever saveImage reports for childName.
        return fileAndFolderIO.saveImage(bitmap, childName);
    }
}
