/*
 * Settings screen with seek bars for music volume, stroke writing speed and reading speed.
 * onCreate maps the stored values onto 0..100 progress. While the music bar moves, its volume is
 * applied live; when any drag ends, all three bars are converted back, saved together, and music
 * is switched on or off from the volume bar.
 */
package com.alrofen.hellochinese;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

public class SettingsActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener{
	private SeekBar musicSeek;
	private SeekBar hanziSpeedSeek;
	private SeekBar readSpeedSeek;
	
	/**
	 * Music counts as on at progress 5 or more; playback is started or stopped only when that
	 * state flips, then the settings are saved.
	 */
	public void applyMusicProgress(int progress){
		boolean musicOn = progress >= 5;
		UserPrefs settings = XApp.instance.userPrefs;
		boolean oldIsOn =settings.isMusicOn();
		settings.setMusicOn(musicOn);
		if (oldIsOn) {
			if (!musicOn)
				XApp.instance.soundPlayer.stopBackground();
		} else {
			if (musicOn)
				XApp.instance.soundPlayer.playBackground();
		}
		settings.save();
	}
	

	public void clickFavIcon(View view) {
		Log.d("HelloChinese", "Enter fav");
		Intent intent = new Intent(this, FavoriteActivity.class);
		startActivity(intent);
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		musicSeek = (SeekBar) findViewById(R.id.bg_music_seek_bar);
		musicSeek.setOnSeekBarChangeListener(this);
		hanziSpeedSeek = (SeekBar) findViewById(R.id.hanzi_speed_seek_bar);
		hanziSpeedSeek.setOnSeekBarChangeListener(this);
		readSpeedSeek = (SeekBar) findViewById(R.id.read_speed_seek_bar);
		readSpeedSeek.setOnSeekBarChangeListener(this);
		new MenuClickListener(this, true);
		UserPrefs settings = XApp.instance.userPrefs;
		// Volume is stored as 0..1 and shown as a percentage, so 0.3 becomes 30.
		musicSeek.setProgress((int) (settings.getMusicVolume() * 100));
		long writeSpeed = settings.getWriteSpeed();
		long readSpeed = settings.getReadSpeed();
		// Progress is 100 - (writeSpeed - 2) * 5, so a write speed of 12 shows 50; for reading,
		// 100 - (readSpeed - 320) / 3 turns 470 into 50.
		int pValue = (int) ((writeSpeed - 2) * 5);
		hanziSpeedSeek.setProgress(100 - pValue);
		pValue = (int) ((readSpeed - 320) / 3);
		readSpeedSeek.setProgress(100 - pValue);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == musicSeek){
			Log.d("HelloChinese", "progress:" + progress);
			XApp.instance.soundPlayer.setVolume(progress / 100f);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int volume=musicSeek.getProgress();
		// Inverse of the onCreate mapping: progress 100 gives write 2 and read 320, progress 0
		// gives 22 and 620; integer division means progress 47 saves write 12, which reloads as
		// 50.
		long writeSpeed=100-hanziSpeedSeek.getProgress();
		long readSpeed=100-readSpeedSeek.getProgress();
		writeSpeed=writeSpeed/5+2;
		readSpeed=readSpeed*3+320;
		XApp.instance.userPrefs.setMusicVolume(volume/100f).setReadSpeed(readSpeed).setWriteSpeed(writeSpeed).save();
		// Runs after the save above and saves again once music has been switched.
		applyMusicProgress(volume);
		
	}
}
