/*
 * Shows the login layout and hands clicks on its sign-in button to a LoginClickListener, which
 * performs the login.
 */
package com.cyvinor.parent.login;

import android.widget.Button;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;

public class LoginAty extends BaseAty {
    private Button btn_sign_in;
    private LoginClickListener loginClickListener;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_login);

        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
    }

    @Override
    protected void initVariable() {
        // Must run after setContentView, because the listener looks up its views when it is
        // constructed.
        loginClickListener = new LoginClickListener(this);

    }

    @Override
    protected void setDataAndBind() {
        btn_sign_in.setOnClickListener(loginClickListener);
    }
}
