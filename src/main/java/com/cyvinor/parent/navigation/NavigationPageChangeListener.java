/*
 * Keeps the guide's caption, three indicator dots and start button in step with the selected
 * ViewPager page. Views are looked up once in the constructor from the activity, so that
 * activity's content view must already be set. Only onPageSelected does work, and it rewrites all
 * five views for the new page.
 */
package com.cyvinor.parent.navigation;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;

public class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
    private TextView tv_navigation;
    private Button btn_navigation_start_taste; //开始体验按钮
    private ImageView iv_point_one;
    private ImageView iv_point_two;
    private ImageView iv_point_three;

    public NavigationPageChangeListener(NavigationAty navigationAty) {
        tv_navigation = (TextView) navigationAty.findViewById(R.id.tv_navigation);
        btn_navigation_start_taste = (Button) navigationAty.findViewById(R.id.btn_navigation_start_taste);
        iv_point_one = (ImageView) navigationAty.findViewById(R.id.iv_point_one);
        iv_point_two = (ImageView) navigationAty.findViewById(R.id.iv_point_two);
        iv_point_three = (ImageView) navigationAty.findViewById(R.id.iv_point_three);
    }

    /**
     * Scroll progress is ignored; the UI changes only when a page becomes selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: selecting position 2 marks the third dot selected, the other two normal, and
        // makes the start button VISIBLE. Positions 0 and 1 hide the button again, which covers
        // swiping back from the last page. Any other index leaves the views as they were.
        switch (position){
            case 0:
                tv_navigation.setText("家校智能沟通平台");
                iv_point_one.setImageResource(R.drawable.point_selected);
                iv_point_two.setImageResource(R.drawable.point_normal);
                iv_point_three.setImageResource(R.drawable.point_normal);
                btn_navigation_start_taste.setVisibility(View.GONE);
                break;
            case 1:
                tv_navigation.setText("学校安排随时知");
                iv_point_one.setImageResource(R.drawable.point_normal);
                iv_point_two.setImageResource(R.drawable.point_selected);
                iv_point_three.setImageResource(R.drawable.point_normal);
                btn_navigation_start_taste.setVisibility(View.GONE);
                break;
            case 2:
                iv_point_one.setImageResource(R.drawable.point_normal);
                iv_point_two.setImageResource(R.drawable.point_normal);
                iv_point_three.setImageResource(R.drawable.point_selected);
                btn_navigation_start_taste.setVisibility(View.VISIBLE);
                tv_navigation.setText("关注学生校内外的健康与安全");
                break;
            default:
                break;
        }
    }

    /**
     * Scroll state changes need no UI update.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
