/*
 * Arguments for the big picture viewer: the image paths and the index to open on. It is
 * Serializable so it can travel as an Intent extra.
 */
package com.cyvinor.common.view.picBig;

import java.io.Serializable;
import java.util.List;

/**
 * 大图浏览的参数：图片地址和初始位置
 */
public class PicsEntity implements Serializable {

    private List<String> paths;
    /**
     * Index into paths of the first picture to show; zero opens the first one.
     */
    private int position;

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
