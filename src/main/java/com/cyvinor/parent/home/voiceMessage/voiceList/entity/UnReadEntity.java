/*
 * Holds a conversation's unread count and last message time as strings; the list adapter compares
 * the count with "0".
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.entity;

public class UnReadEntity {
    private String lastTime;
    private String count;

    public String getLastTime() {
        return lastTime;
    }

    public String getCount() {
        return count;
    }
}
