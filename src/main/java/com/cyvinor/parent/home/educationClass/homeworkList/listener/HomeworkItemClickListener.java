/*
 * Handles a tap on a homework list row by opening HomeworkDetailAty for that row's entry. The list
 * activity serves both as the Intent's context and as the component that starts the detail screen.
 */
package com.cyvinor.parent.home.educationClass.homeworkList.listener;

import android.content.Intent;

import com.cyvinor.parent.home.educationClass.homeworkDetail.HomeworkDetailAty;
import com.cyvinor.parent.home.educationClass.homeworkList.HomeworkListAdapter;
import com.cyvinor.parent.home.educationClass.homeworkList.HomeworkListAty;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.Obj;

public class HomeworkItemClickListener implements HomeworkListAdapter.HomeworkItemClickListener {

    private HomeworkListAty mHomeworkListAty;

    public HomeworkItemClickListener(HomeworkListAty mHomeworkListAty) {
        this.mHomeworkListAty = mHomeworkListAty;
    }

    @Override
    public void itemClick(Obj contentListItemEntity) {
        Intent homeworkImageDisplayIntent = new Intent(mHomeworkListAty, HomeworkDetailAty.class);
        // Only the educlassid goes into the Intent, under the HomeworkDetailAty.EDUC_ID key.
        homeworkImageDisplayIntent.putExtra(HomeworkDetailAty.EDUC_ID,contentListItemEntity.getEduclassid());
        mHomeworkListAty.startActivity(homeworkImageDisplayIntent);
    }

}
