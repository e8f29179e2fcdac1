/*
 * Read-only holder for one voice or text message. It has getters only, and nothing in this class
 * sets its fields.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail.entity;

/**
 * 一条语音/文字消息。kind "0"/"2" 收到的，"1" 自己发的；state "0" 未读；type "v" 语音，"t" 文字(audioFile为文字内容)
 */
public class VoiceDetailObjEntity {

    private String audioid;
    /**
     * Holds the audio reference for a voice message, or the message text itself when type is "t".
     */
    private String audioFile;
    private String fdate;
    private String kind;
    private String state;
    private String type;

    public String getAudioid() {
        return audioid;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getFdate() {
        return fdate;
    }

    public String getKind() {
        return kind;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }
}
