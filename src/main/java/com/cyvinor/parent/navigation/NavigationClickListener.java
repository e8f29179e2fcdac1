/*
 * Opens the login screen when the guide's start button is clicked.
 */
package com.cyvinor.parent.navigation;

import android.content.Intent;
import android.view.View;

import com.cyvinor.parent.login.LoginAty;

public class NavigationClickListener implements View.OnClickListener {
    private NavigationAty mNavigationAty;

    public NavigationClickListener(NavigationAty navigationAty) {
        mNavigationAty = navigationAty;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mNavigationAty,LoginAty.class);
        mNavigationAty.startActivity(intent);
        // Finishing the guide keeps Back on the login screen from returning to it.
        mNavigationAty.finish();
    }
}
