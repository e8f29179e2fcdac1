/*
 * Album folder as listed in the picture chooser, with its path, cover image, display name, image
 * count and image paths. The dir and count fields have setters and no getters.
 */
package com.cyvinor.common.view.chosePicture.entity;

import java.util.List;

/**
 * 相册文件夹实体
 */
public class ImageFolderEntity {

    /**
     * The folder's path; no getter in this class reads it back.
     */
    private String dir;                 // 文件夹路径
    /**
     * Path of the image shown as the folder's cover.
     */
    private String firstImagePath;      // 第一张图片(封面)
    private String name;                // 文件夹名称
    private int count;                  // 图片数量
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getImagePaths.
     */
    private List<String> imagePaths;    // 文件夹内图片路径

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }
}
