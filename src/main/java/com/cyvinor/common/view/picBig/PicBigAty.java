/*
 * Full-screen gallery that reads a PicsEntity from the PICS_ENTITY intent extra. It strips the
 * query string from each path and builds an ImageViewPagerAdapter from the stripped list. In
 * setDataAndBind it attaches the adapter to the pager and jumps to the position stored in the
 * entity.
 */
package com.cyvinor.common.view.picBig;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图显示的acitivty，使用ImageFg显示每一个Item
 */
public class PicBigAty extends BaseAty {

    public static final String PICS_ENTITY = "picEntity";

    private HackyViewPager hvp_pics;

    private int selectPosition;

    private ImageViewPagerAdapter imageViewPagerAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_pic_big);
        hvp_pics = (HackyViewPager) findViewById(R.id.hvp_pics);
    }

    @Override
    protected void initVariable() {
        PicsEntity picsEntity = (PicsEntity) getIntent().getSerializableExtra(PICS_ENTITY);
        List<String> paths = picsEntity.getPaths();
        List<String> bigPaths = new ArrayList<>();
        for (String path : paths) {
            // The '?' is escaped because split takes a regex, in which a bare ? is a quantifier;
            // "a.jpg?w=100" becomes "a.jpg", and a path without '?' stays whole.
            bigPaths.add(path.split("\\?")[0]);
        }
        selectPosition = picsEntity.getPosition();
        imageViewPagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager(), bigPaths);
    }

    @Override
    protected void setDataAndBind() {
        bindAdapter();
    }

    private void bindAdapter() {
        hvp_pics.setAdapter(imageViewPagerAdapter);
        // This must follow setAdapter, since the pager has no pages to select until the adapter is
        // attached.
        hvp_pics.setCurrentItem(selectPosition);
    }


}
