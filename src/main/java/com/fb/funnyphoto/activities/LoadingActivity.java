/*
 * Passes this activity and SplashActivity to AppEnter.start when the base loading screen calls
 * enterApp.
 */
package com.fb.funnyphoto.activities;

import com.AppEnter;

public class LoadingActivity extends com.web.base.LoadingActivity {

    @Override
    protected void enterApp() {
        new AppEnter().start(this,SplashActivity.class);
    }
}
