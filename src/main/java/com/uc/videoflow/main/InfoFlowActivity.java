/*
 * Activity that creates an ActivityPresenter and forwards each lifecycle callback, activity
 * result, new intent and configuration change to it. It also records how long creation took since
 * the launch start time, and lets the host window handle the back key first.
 */
package com.uc.videoflow.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.uc.framework.MessageIds;
import com.uc.videoflow.base.stat.app.LaunchStats;

public class InfoFlowActivity extends Activity {
    private ActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LaunchStats launchStats = LaunchStats.Holder.INSTANCE;
        // Measured from LaunchStats.launchStartTime, which ActivityPresenter.onPause sets back to
        // 0.
        launchStats.activityStartCost = System.currentTimeMillis() - launchStats.launchStartTime;

        // Transparent window background, so only the host's own views are painted.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        presenter = new ActivityPresenter(this);
        presenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onBackPressed() {
        // The host reports whether it consumed the back key; only when it did not does the default
        // back handling run.
        if (!(Boolean) presenter.host.querySync(MessageIds.MSG_HANDLE_BACK_KEY)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both onDestroy and finish end in presenter.finish, which ends by killing the process.
        presenter.finish();
    }

    @Override
    public void finish() {
        super.finish();
        presenter.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called; every result goes to the presenter's routing by request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent still returns the launch intent; the new intent
        // reaches only the presenter.
        presenter.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }
}
