package com.alrofen.hellochinese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MusicActivity.onPause leaves the music playing while the screen is off, so it is paused here
 * when the screen goes off.
 */
class ScreenReceiver extends BroadcastReceiver {
	final XApp app;

	ScreenReceiver(XApp app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The player exists only once initManagers has run.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && app.soundPlayer != null) {
			app.soundPlayer.pauseBackground();
		}
	}
}
