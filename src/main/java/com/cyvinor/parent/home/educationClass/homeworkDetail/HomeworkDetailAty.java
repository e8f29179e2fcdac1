/*
 * Homework detail screen. initVariable creates an empty picUrls list, the presenter and the click
 * listener. setDataAndBind asks the presenter for the homework whose id came in the EDUC_ID extra,
 * then wires the toolbar back icon and the three thumbnail clicks. When the response arrives the
 * presenter calls setData, which fills in the teacher icon, up to three thumbnails, the name, the
 * date and the content. setData also replaces picUrls, which HomeworkClickListener reads on every
 * click. onDestroy unsubscribes the presenter's request so a late response is not delivered to
 * this screen.
 */
package com.cyvinor.parent.home.educationClass.homeworkDetail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.parent.home.educationClass.homeworkDetail.entity.Obj;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailAty extends BaseAty {

    private Toolbar tb_homework;

    /**
     * Intent extra key for the homework id; if the caller omits it, getStringExtra yields null and
     * null is sent to the presenter.
     */
    public static final String EDUC_ID = "educId";

    private ImageView iv_teacher_icon;

    private ImageView iv_pic_one;

    private ImageView iv_pic_two;

    private ImageView iv_pic_three;

    private TextView tv_teacher_name;

    private TextView tv_publish_time;

    private TextView tv_content;

    private HomeworkDetailPresenter homeworkDetailPresenter;

    private List<String> picUrls;

    private HomeworkClickListener homeworkClickListener;//为课堂作业的图片展示添加的点击事件

    @Override
    protected void initView() {
        setContentView(R.layout.aty_homework_detail);
        tb_homework = (Toolbar) findViewById(R.id.tb_homework);
        setTitle("");
        setSupportActionBar(tb_homework);
        tb_homework.setNavigationIcon(R.drawable.back);
        iv_teacher_icon = (ImageView) findViewById(R.id.iv_teacher_icon);
        iv_pic_one = (ImageView) findViewById(R.id.iv_pic_one);
        iv_pic_two = (ImageView) findViewById(R.id.iv_pic_two);
        iv_pic_three = (ImageView) findViewById(R.id.iv_pic_three);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initVariable() {
        // The list starts empty so getPicUrls never returns null, even for a click that comes
        // before the data.
        picUrls = new ArrayList<>();
        homeworkDetailPresenter = new HomeworkDetailPresenter(this);
        // The presenter and the listener both keep this activity, so both must be created here
        // before setDataAndBind uses them.
        homeworkClickListener = new HomeworkClickListener(this);
    }

    @Override
    protected void setDataAndBind() {
        homeworkDetailPresenter.requestHomeworkDetail(getIntent().getStringExtra(EDUC_ID));
        setListener();
    }

    /**
     * 由Presenter调用，展示课堂作业详细数据
     */
    public void setData(Obj homeworkDetailObj) {
        GlideUtil.loadImageWithCache(HomeworkDetailAty.this, homeworkDetailObj.getTeacherIcon(), iv_teacher_icon, R.drawable.default_people_icon, true);
        // A null list becomes an empty one, so the size check below and the click listener never
        // meet null.
        picUrls = homeworkDetailObj.getPicUrls() != null ? homeworkDetailObj.getPicUrls() : new ArrayList<String>();//需要针对照片显示的数量，设置不同的布局
        // For example, 4 URLs give 3 and the first three are loaded, while 0 URLs load nothing and
        // the thumbnails keep their layout content. The case bodies call getPicUrls again, which
        // is non-null whenever a case is reached.
        switch (Math.min(picUrls.size(), 3)) {//多于三张时显示前三张
            case 1:
                GlideUtil.loadImageWithCache(HomeworkDetailAty.this, homeworkDetailObj.getPicUrls().get(0), iv_pic_one, R.drawable.default_loading_pic, false);
                break;
            case 2:
                GlideUtil.loadImageWithCache(HomeworkDetailAty.this, homeworkDetailObj.getPicUrls().get(0), iv_pic_one, R.drawable.default_loading_pic, false);
                GlideUtil.loadImageWithCache(HomeworkDetailAty.this, homeworkDetailObj.getPicUrls().get(1), iv_pic_two, R.drawable.default_loading_pic, false);
                break;
            case 3:
                GlideUtil.loadImageWithCache(HomeworkDetailAty.this, homeworkDetailObj.getPicUrls().get(0), iv_pic_one, R.drawable.default_loading_pic, false);
                GlideUtil.loadImageWithCache(HomeworkDetailAty.this, homeworkDetailObj.getPicUrls().get(1), iv_pic_two, R.drawable.default_loading_pic, false);
                GlideUtil.loadImageWithCache(HomeworkDetailAty.this, homeworkDetailObj.getPicUrls().get(2), iv_pic_three, R.drawable.default_loading_pic, false);
                break;
        }
        tv_teacher_name.setText(homeworkDetailObj.getTeacherName());
        tv_publish_time.setText(homeworkDetailObj.getFdate());
        tv_content.setText(homeworkDetailObj.getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request that may still be in flight, so the presenter's callbacks do not run
        // against this destroyed activity.
        homeworkDetailPresenter.unsubscribe();
    }

    /**
     * Returns the live list, not a copy, so the click listener sees whatever setData stored last.
     */
    public List<String> getPicUrls() {
        return picUrls;
    }

    private void setListener() {
        tb_homework.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One listener serves all three images and tells them apart by view id.
        iv_pic_one.setOnClickListener(homeworkClickListener);
        iv_pic_two.setOnClickListener(homeworkClickListener);
        iv_pic_three.setOnClickListener(homeworkClickListener);
    }
}
