/*
 * Security-centre screen: it inflates the layout, makes the toolbar the action bar with a back
 * icon, and gives both the navigation click and the confirm button to one SecurityClickListener,
 * which runs the password change.
 */
package com.cyvinor.parent.more.security;

import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;

/**
 * 安全中心 界面
 */
public class SecurityAty extends BaseAty {

    private Toolbar tb_security;
    private Button btn_confirm_change;

    private SecurityClickListener securityClickListener;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_security);

        tb_security = (Toolbar) findViewById(R.id.tb_security);
        setTitle("");
        setSupportActionBar(tb_security);
        tb_security.setNavigationIcon(R.drawable.back);

        btn_confirm_change = (Button) findViewById(R.id.btn_confirm_change);
    }

    @Override
    protected void initVariable() {
        securityClickListener = new SecurityClickListener(this);
    }

    @Override
    protected void setDataAndBind() {
        bindListener();
    }

    private void bindListener() {
        // Uses the views found in initView and the listener made in initVariable, so both must
        // have run before this.
        tb_security.setNavigationOnClickListener(securityClickListener);
        btn_confirm_change.setOnClickListener(securityClickListener);
    }
}
