/*
 * Shows the splash layout, then after SPLASH_TIME_OUT ms stores the launch time on the first run
 * only and opens MainActivity.
 */
package com.Garnerio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.Garnerio.app.R;
import com.Garnerio.app.baseclass.BaseActivity;
import com.Garnerio.app.common.Constants;

public class SplashActivity extends BaseActivity {
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initSplash();
    }

    private void initSplash() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The flag becomes true after the first launch, so APPLaunchTime keeps the time of
                // the very first launch.
                if (!pref.getBoolean("is_first_time", false)) {
                    pref.putLong(Constants.APPLaunchTime, System.currentTimeMillis());
                    pref.putBoolean("is_first_time", true);
                }
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // finishAffinity closes this and the activities below it in the task, so back from
                // MainActivity does not return here.
                finishAffinity();
            }
        }, SPLASH_TIME_OUT);
    }
}
