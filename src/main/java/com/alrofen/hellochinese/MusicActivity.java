/*
 * Base activity that pauses the app-wide background music when it leaves the foreground while the
 * screen is on, and restarts the music when it resumes.
 */
package com.alrofen.hellochinese;

import android.app.Activity;

public class MusicActivity extends Activity {
	@Override
	protected void onPause() {
		super.onPause();
		if (AppUtils.isScreenOn(this) && XApp.instance.soundPlayer != null) {
			XApp.instance.soundPlayer.pauseBackground();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (XApp.instance.soundPlayer != null) {
			XApp.instance.soundPlayer.playBackground();
		}
	}
}
