/*
 * Plays a looping background track from a raw resource and one short mp3 clip at a time from a
 * folder on disk. A single lazily created instance holds both MediaPlayers. playVoice and playWord
 * stop any previous clip before building a new player, and fall back to the x0 clip when the named
 * file is missing.
 */
package com.alrofen.hellochinese;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SoundPlayer {

	private static SoundPlayer instance;

	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static SoundPlayer getInstance(Context context, String voiceRoot) {
		if (instance == null) {
			instance = new SoundPlayer(context, voiceRoot);
		}
		return instance;
	}

	private String basePath;

	private Context context;

	private MediaPlayer effectPlayer;

	private MediaPlayer bgPlayer;

	private SoundPlayer(Context context, String voiceBase) {
		this.context = context;
		this.basePath = voiceBase;
	}

	public void playBackground() {
		if (XApp.instance.userPrefs.isMusicOn()) {
			// The player is built and its volume read from preferences only once; later calls just
			// restart it if it is paused.
			if (bgPlayer == null) {
				this.bgPlayer = MediaPlayer.create(context, R.raw.bg);
				bgPlayer.setLooping(true);
				float volume = XApp.instance.userPrefs.getMusicVolume();
				bgPlayer.setVolume(volume, volume);
				bgPlayer.start();
			} else if (!bgPlayer.isPlaying()) {
				bgPlayer.start();
			}
		}
	}

	public void setVolume(float volume) {
		if (bgPlayer != null) {
			bgPlayer.setVolume(volume, volume);
		}
	}

	public synchronized boolean playVoice(String voice) {
		boolean state = true;
		if (voice != null) {
			stopVoice();
			if (!AppUtils.isEmpty(voice)) {
				String file = basePath + voice + ".mp3";
				File voiceFile = new File(file);
				if (!voiceFile.exists()) {
					file = basePath + "x0" + ".mp3";
				}
				effectPlayer = new MediaPlayer();
				effectPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					FileInputStream fis = new FileInputStream(new File(file));
					try {
						effectPlayer.setDataSource(fis.getFD());
						// The stream is closed only after prepare() has returned or thrown.
						effectPlayer.prepare();
					} finally {
						fis.close();
					}
					effectPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
					// Returns false only on an I/O failure; a null or empty input returns true
					// without playing anything.
					state = false;
				}
			}
		}
		return state;
	}

	public void pauseBackground() {
		if (bgPlayer != null && bgPlayer.isPlaying()) {
			bgPlayer.pause();
		}
	}

	public synchronized boolean playWord(String word) {
		boolean state = true;
		if (word != null) {
			stopVoice();
			if (!AppUtils.isEmpty(word)) {
				// The word is mapped to a clip name through the database, and a null lookup plays
				// nothing but still returns true.
				String voice = XApp.instance.chineseDb.getPinyin(word);
				if (voice != null) {

					String file = basePath + voice + ".mp3";
					File voiceFile = new File(file);
					if (!voiceFile.exists()) {
						file = basePath + "x0" + ".mp3";
					}

					effectPlayer = new MediaPlayer();
					effectPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						FileInputStream fis = new FileInputStream(new File(file));
						try {
							effectPlayer.setDataSource(fis.getFD());
							effectPlayer.prepare();
						} finally {
							fis.close();
						}
						effectPlayer.start();
					} catch (IOException e) {
						e.printStackTrace();
						state = false;
					}
				}
			}
		}

		return state;
	}

	public void stopBackground() {
		if (bgPlayer != null && bgPlayer.isPlaying()) {
			// Releasing and clearing the player makes the next playBackground build a fresh one; a
			// paused player is left untouched.
			bgPlayer.stop();
			bgPlayer.release();
			bgPlayer = null;
		}
	}

	public void stopVoice() {
		if (effectPlayer != null) {
			try {
				// stop() can throw IllegalStateException in some player states, so the exception
				// is swallowed and release still runs.
				effectPlayer.stop();
			} catch (Exception e) {

			}
			effectPlayer.release();
		}
	}
}
