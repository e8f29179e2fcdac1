/*
 * Holds a server reply to a message request: a status text, a success flag and the list of message
 * records that came back.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.entity;

import java.util.List;

/**
 * 语音消息的实体
 */
public class VoiceDetailEntity {

    private String msg;
    private String success;
    private List<VoiceDetailObjEntity> obj;

    public String getMsg() {
        return msg;
    }

    public List<VoiceDetailObjEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
