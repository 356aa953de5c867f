/*
 * Shows the welcome layout, asks the base class to start MainActivity, then finishes at once, so
 * going back never returns here.
 */
package com.iflytek.dcdev.zxxjy;

import android.os.Bundle;

import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;

public class WelcomeActivity extends DCFragBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        startActivity(MainActivity.class);
        finish();
    }
}
