/*
 * Application object that publishes a shared instance, registers a screen on/off receiver, and
 * manages voice clips and a database copied from raw resources into private storage. onCreate only
 * computes the paths. checkResources compares the installed files against values in a checker
 * resource and clears them on a mismatch. prepareResources extracts the voice zip and copies the
 * database while reporting progress. initManagers then builds the database, preferences and sound
 * player. onConfigurationChanged reopens the database.
 */
package com.alrofen.hellochinese;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XApp extends Application {
	/**
	 * Set in onCreate; other classes reach the managers through it.
	 */
	public static XApp instance;
	private String voicesDir;
	private String dbPath;
	public UserPrefs userPrefs;
	public SoundPlayer soundPlayer;
	public TangShiDatabase chineseDb;
	private Resources resources;

	private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	private void deleteIfExists(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	private boolean extractVoices(int id, String destPath) {
		boolean state = false;
		File directory = new File(destPath);
		if (!directory.exists() && !directory.mkdir()) {
			Log.e("HelloChinese", "Create folder error:" + destPath);
		} else {
			// The zip is staged in the cache directory and deleted only when extraction succeeds.
			String tempZip = this.getCacheDir().getAbsolutePath()
					+ "/tmp.zip";
			if (writeRawResource(id, tempZip)) {
				if (unzip(tempZip, destPath)) {
					deleteIfExists(tempZip);
					state = true;
				}
			}
		}
		return state;
	}

	private boolean unzip(String zipPath, String unzipPath) {
		ZipFile zip = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try {
			zip = new ZipFile(new File(zipPath));
			Enumeration<? extends ZipEntry> entries = zip.entries();
			ZipEntry entry;
			byte[] buffer = new byte[10240];
			int length;
			while (entries.hasMoreElements()) {
				entry = entries.nextElement();
				// Entry names are appended directly to unzipPath and no directories are created,
				// so entries are written flat and unzipPath must end with a separator.
				String entryPath = unzipPath + entry.getName();
				out = new BufferedOutputStream(new FileOutputStream(new File(
						entryPath)));
				in = new BufferedInputStream(zip.getInputStream(entry));
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	private boolean writeRawResource(int id, String outPath) {
		boolean state = false;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			File outFile = new File(outPath);
			Resources res = getResources();
			in = new BufferedInputStream(res.openRawResource(id));
			// An existing file is replaced; if it cannot be deleted, the method returns false
			// before writing.
			if (outFile.exists()) {
				if (!outFile.delete()) {
					return false;
				}
			}
			if (outFile.createNewFile()) {
				out = new BufferedOutputStream(new FileOutputStream(outFile));
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				state = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return state;
	}

	/**
	 * Deletes the database, every file directly inside the voices directory, and then the
	 * directory itself.
	 */
	private void clearData() {
		File dbFile = new File(dbPath);
		if (dbFile.exists()) {
			dbFile.delete();
		}
		File voicesRoot = new File(voicesDir);
		if (voicesRoot.exists()) {
			File[] files = voicesRoot.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			voicesRoot.delete();
		}
	}

	private boolean copyRawResource(int id, String outPath) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			File outFile = new File(outPath);
			if (outFile.exists()) {
				// Unlike writeRawResource, a failed delete is ignored here, and FileOutputStream
				// overwrites the file.
				outFile.delete();
			}
			in = new BufferedInputStream(resources.openRawResource(id));
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	private void pauseBriefly() {
		try {
			// Blocks the calling thread for 100 ms before the completion callback.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean checkResources() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					resources.openRawResource(R.raw.resources_checker)));
			// The checker resource holds two name:value lines; the first gives the expected voice
			// file count, the second the database size in bytes.
			String voiceState = reader.readLine();
			String dbState = reader.readLine();
			int voiceCount = Integer
					.parseInt(voiceState.split(":")[1]);
			File voicesFolder = new File(voicesDir);
			// For example, if the first line ends in :400 and the folder lists 399 files, the data
			// is cleared and false is returned.
			if (!voicesFolder.exists()
					|| voiceCount != voicesFolder.list().length) {
				clearData();
				return false;
			}
			long dbLength = Long.parseLong(dbState
					.split(":")[1]);
			File dbFile = new File(dbPath);
			if (!dbFile.exists() || dbLength != dbFile.length()) {
				clearData();
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			clearData();
			return false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The callback order is onProgress(20) before extraction, onStep(90) after the voices, and
	 * onLoadComplete only after the database is copied. On failure no further callback is made.
	 */
	public boolean prepareResources(LoadCallback callback) {
		// Returns true only when both the voice extraction and the database copy succeed.
		boolean state = false;
		callback.onProgress(20);
		boolean result = extractVoices(R.raw.voice_hd, voicesDir);
		if (result) {
			callback.onStep(90);
			result = copyRawResource(R.raw.chinese, dbPath);
			if (result) {
				pauseBriefly();
				callback.onLoadComplete();
				state = true;
			}
		}
		return state;
	}

	/**
	 * Uses the paths set in onCreate; the sound player singleton keeps the first voicesDir it is
	 * given.
	 */
	public void initManagers() {
		chineseDb = TangShiDatabase.create(this, dbPath);
		userPrefs = UserPrefs.getInstance(this);
		soundPlayer = SoundPlayer.getInstance(this, voicesDir);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// The database is closed, then reopened from its file if the file exists; errors are
			// only printed.
			if (chineseDb != null) {
				chineseDb.close();
			}
			if (new File(dbPath).exists()) {
				chineseDb = TangShiDatabase.create(this, dbPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, screenFilter);
		instance = this;
		resources = getResources();
		String dataRoot = getFilesDir().getAbsolutePath();
		// voicesDir ends with '/' because unzip and SoundPlayer append file names directly to it.
		voicesDir = dataRoot + "/voices/";
		dbPath = dataRoot + "/chinese.db";
	}
}
