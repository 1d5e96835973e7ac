/*
 * Supplies an empty implementation of every IActivityCallback method, so a subclass overrides only
 * the lifecycle, key, permission and splash callbacks it needs. The rest do nothing.
 */
package com.talvirio.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvirio.gamesdk.inter.IActivityCallback;
import com.talvirio.gamesdk.view.SplashActivityListener;

public class ActivityCallbackAdapter implements IActivityCallback {

	@Override
	public void onCreate() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Returning false means the adapter reports the key event as not consumed, so by default every
	 * key press is left to whatever handles it next.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void attachBaseContext(Context context) {		
	}

	@Override
	public void launchSplashListener(Activity activity, SplashActivityListener listener) {
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}

	@Override
	public void launchActivityOnCreate(Activity activity) {
		
	}

	@Override
	public void launchActivityOnNewIntent(Intent intent) {

	}

	@Override
	public void launchActivityOnResume() {

	}
}
