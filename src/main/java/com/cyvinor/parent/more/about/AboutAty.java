/*
 * Shows a static about screen whose setup is split between the initView and setDataAndBind
 * overrides.
 */
package com.cyvinor.parent.more.about;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;

public class AboutAty extends BaseAty {

    private Toolbar tb_about;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_about);

        tb_about = (Toolbar) findViewById(R.id.tb_about);
        setTitle("");
        tb_about.setNavigationIcon(R.drawable.back);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void setDataAndBind() {
        bindListener();
    }

    private void bindListener() {
        // The navigation icon set in initView acts as a back button: a tap finishes the activity.
        tb_about.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
