/*
 * Account payload pairing the sub-account list with the student list; with only getters, each list
 * is null unless filled from outside.
 */
package com.cyvinor.parent.more.accountManage.main.entity;

import java.util.List;

public class AccountObjEntity {
    private List<SubAccountEntity> parent;
    private List<StudentAccountEntity> student;

    public List<SubAccountEntity> getParent() {
        return parent;
    }

    public List<StudentAccountEntity> getStudent() {
        return student;
    }
}
