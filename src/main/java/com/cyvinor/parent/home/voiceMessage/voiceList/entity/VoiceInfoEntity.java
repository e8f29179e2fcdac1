/*
 * Holds one list row's user id, name, picture URL and unread summary. The adapter displays these,
 * and the item click listener passes the id, name and URL on to the detail screen.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.entity;

public class VoiceInfoEntity {
    private String userId;
    private String userName;
    private String picUrl;
    private UnReadEntity unRead;

    public String getPicUrl() {
        return picUrl;
    }

    public UnReadEntity getUnRead() {
        return unRead;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
