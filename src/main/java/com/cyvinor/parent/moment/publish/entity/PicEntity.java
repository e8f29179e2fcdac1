/*
 * Holds a single picture string, written through its only setter.
 */
package com.cyvinor.parent.moment.publish.entity;

public class PicEntity {

    private String pic;

    public void setPic(String pic) {
        this.pic = pic;
    }
}
