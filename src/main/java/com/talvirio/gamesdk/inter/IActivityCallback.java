/*
 * Mirrors Activity's lifecycle, key, back, result and permission callbacks with matching
 * signatures, so the game Activity can forward each call. It adds four launch hooks for the splash
 * and launch activity.
 */
package com.talvirio.gamesdk.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvirio.gamesdk.view.SplashActivityListener;

/** A channel's hooks into the game Activity's lifecycle. */
public interface IActivityCallback {
    void onCreate();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onRestart();

    void onPause();

    void onNewIntent(Intent intent);

    void onDestroy();

    /**
     * The only hook with a result: a boolean, as Activity.onKeyDown returns.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    /**
     * Takes a Context, matching Activity.attachBaseContext, which runs before onCreate.
     */
    void attachBaseContext(Context context);

    void launchSplashListener(Activity activity, SplashActivityListener listener);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void launchActivityOnCreate(Activity activity);

    void launchActivityOnNewIntent(Intent intent);

    void launchActivityOnResume();
}
