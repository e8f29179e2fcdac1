/*
 * Holds a voice-list response: a success field, a msg code that VoicePresenter checks for success,
 * and the two lists inside obj.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.entity;

public class VoiceListEntity {
    private String success;
    private String msg;
    private VoiceListObjEntity obj;

    public String getMsg() {
        return msg;
    }

    public VoiceListObjEntity getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
