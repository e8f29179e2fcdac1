/*
 * Opens PicBigAty at the homework thumbnail that was clicked. On each click it reads the
 * activity's current picUrls and wraps the whole list in a PicsEntity. It sets position 0, 1 or 2
 * from the clicked view's id, then starts PicBigAty with the entity as the PICS_ENTITY extra.
 * Because the full list is passed, the viewer can swipe past the three thumbnails to any further
 * pictures.
 */
package com.cyvinor.parent.home.educationClass.homeworkDetail;

import android.content.Intent;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.common.view.picBig.PicBigAty;
import com.cyvinor.common.view.picBig.PicsEntity;

import java.util.List;

/**
 * 展示大图的点击事件
 */
public class HomeworkClickListener implements View.OnClickListener {

    private HomeworkDetailAty mHomeworkDetailAty;

    public HomeworkClickListener(HomeworkDetailAty homeworkDetailAty) {
        mHomeworkDetailAty = homeworkDetailAty;
    }

    @Override
    public void onClick(View v) {
        // The list is read at click time because setData replaces it when the server answers;
        // before that it is the empty list made in initVariable.
        List<String> picUrls = mHomeworkDetailAty.getPicUrls();
        PicsEntity picsEntity = new PicsEntity();
        picsEntity.setPaths(picUrls);
        // With 5 URLs this gives 3, so all three ids are handled. With 2 URLs a click on
        // iv_pic_three matches no case and nothing opens. With 0 URLs no case runs at all.
        switch (Math.min(picUrls.size(), 3)) {
            case 1: {
                Intent intent = new Intent(mHomeworkDetailAty, PicBigAty.class);
                switch (v.getId()) {
                    case R.id.iv_pic_one:
                        picsEntity.setPosition(0);
                        // The key must match the one PicBigAty passes to getSerializableExtra.
                        intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                        mHomeworkDetailAty.startActivity(intent);
                        break;
                }
                break;
            }
            case 2: {
                Intent intent = new Intent(mHomeworkDetailAty, PicBigAty.class);
                switch (v.getId()) {
                    case R.id.iv_pic_one:
                        picsEntity.setPosition(0);
                        intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                        mHomeworkDetailAty.startActivity(intent);
                        break;
                    case R.id.iv_pic_two:
                        picsEntity.setPosition(1);
                        intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                        mHomeworkDetailAty.startActivity(intent);
                        break;
                }
                break;
            }
            case 3: {
                Intent intent = new Intent(mHomeworkDetailAty, PicBigAty.class);
                switch (v.getId()) {
                    case R.id.iv_pic_one:
                        picsEntity.setPosition(0);
                        intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                        mHomeworkDetailAty.startActivity(intent);
                        break;
                    case R.id.iv_pic_two:
                        picsEntity.setPosition(1);
                        intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                        mHomeworkDetailAty.startActivity(intent);
                        break;
                    case R.id.iv_pic_three:
                        picsEntity.setPosition(2);
                        intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                        mHomeworkDetailAty.startActivity(intent);
                        break;
                }
                break;
            }
        }
    }
}
