/*
 * Holds the two contact lists of a response; VoiceFg shows children on the student page and
 * teacher on the teacher page.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.entity;

import java.util.List;

public class VoiceListObjEntity {
    private List<VoiceInfoEntity> children;
    private List<VoiceInfoEntity> teacher;

    public List<VoiceInfoEntity> getChildren() {
        return children;
    }

    public List<VoiceInfoEntity> getTeacher() {
        return teacher;
    }
}
