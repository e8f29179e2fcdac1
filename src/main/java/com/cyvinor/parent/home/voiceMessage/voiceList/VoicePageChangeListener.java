/*
 * Moves the tab underline while the ViewPager scrolls, by setting its left margin to its own width
 * times the fractional page position. Only onPageScrolled has work to do; the other two callbacks
 * are empty.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvinor.R;

public class VoicePageChangeListener implements ViewPager.OnPageChangeListener {

    //获取滑块控件
    private View view_tab_tag;
    private int tab_tag_width;

    public VoicePageChangeListener(VoiceAty mVoiceAty) {
        this.view_tab_tag = mVoiceAty.findViewById(R.id.view_tab_tag);
        // Before layout the view reports a width of 0, so the width is read again on the first
        // scroll that still finds it at 0.
        this.tab_tag_width = this.view_tab_tag != null ? this.view_tab_tag.getWidth() : 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pageScroll(position, positionOffset);
    }

    /**
     * 移动滑块
     *
     * @param position
     * @param positionOffset
     */
    private void pageScroll(int position, float positionOffset) {
        //更新滑块宽度
        if (this.tab_tag_width == 0) {
            this.tab_tag_width = this.view_tab_tag.getWidth();
        }
        //根据占比设置下划线滚动的位置
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.view_tab_tag.getLayoutParams();
        // With a 540 px underline, position 0 at offset 0.5 gives a 270 px margin, and position 1
        // at offset 0 gives 540 px.
        layoutParams.setMargins((int) (this.tab_tag_width * (position + positionOffset)), 0, 0, 0);
        this.view_tab_tag.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
