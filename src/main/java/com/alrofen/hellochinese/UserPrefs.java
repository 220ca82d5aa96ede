/*
 * Keeps app settings and the favorites list in one lazily created instance for the process.
 * Settings live in memory after load and reach the "settings" preferences file only when save is
 * called; setters return this so calls can chain. Favorites sit separately in the "favorites" file
 * and are reloaded from it by getFavorites and addFavorite before use.
 */
package com.alrofen.hellochinese;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class UserPrefs {
	/**
	 * Created by the first getInstance call and kept with that call's context.
	 */
	private static UserPrefs instance;
	private Context context;
	private boolean musicOn;
	private float   musicVolume;
	private long    readSpeed;
	private long    writeSpeed;
	/**
	 * Shared list: getFavorites returns this same object, so a later reload clears and refills
	 * what callers hold.
	 */
	private ArrayList favorites;

	private UserPrefs(Context context){
		this.context = context;
		this.favorites = new ArrayList();
	}
	
	public static UserPrefs getInstance(Context context){
		if (instance == null){
			instance = new UserPrefs(context);
			instance.load();
		}
		
		return instance;
	}
	
	// Favorites are stored as one '#'-separated string.
	private void saveFavorites(){
		int length = favorites.size();
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < length; i++){
			// e.g. ["a","b","c"] is stored as "a#b#c", and an empty list stores "", which
			// loadFavorites reads as none. An entry containing '#' comes back as several entries.
			buffer.append((String)favorites.get(i));
			if (i != length - 1){
				buffer.append("#");  //$NON-NLS-1$
			}
		}
		
		SharedPreferences  prefs  = context.getSharedPreferences("favorites", Context.MODE_PRIVATE); //$NON-NLS-1$
		SharedPreferences.Editor  editor = prefs.edit();
		editor.putString("favorites", buffer.toString());  //$NON-NLS-1$

		// commit writes to storage before returning.
		editor.commit();
	}
	
	public UserPrefs setMusicVolume(float volume){
		this.musicVolume = volume;
		
		return this;
	}
	
	public UserPrefs setReadSpeed(long milliseconds){
		this.readSpeed = milliseconds;
		
		return this;
	}

	
	public UserPrefs setMusicOn(boolean musicOn){
		this.musicOn = musicOn;
		
		return this;
	}
	
	public void load(){
		SharedPreferences  prefs  = context.getSharedPreferences("settings", Context.MODE_PRIVATE); //$NON-NLS-1$
		// Defaults on first run: music on, volume 0.3, read speed 470 ms, write speed 12.
		musicOn      = prefs.getBoolean("musicOn", true); //$NON-NLS-1$
		musicVolume  = prefs.getFloat("musicValume", 0.3F); //$NON-NLS-1$
		readSpeed    = prefs.getLong("readSpeed", 470L); //$NON-NLS-1$
		writeSpeed   = prefs.getLong("writeSpeed", 12L); //$NON-NLS-1$
	}

	
	
	public void removeFavorite(int index){
		
		// Indices at or beyond the size are ignored; this works on the in-memory list without
		// reloading it.
		if (favorites != null && index < favorites.size()){
			favorites.remove(index);
			saveFavorites();
		}
		
	}
	
	public synchronized void addFavorite(String text){
		
		// Reloading first means the saved list plus this entry is written back; duplicates are
		// kept.
		loadFavorites();
		
		favorites.add(text);
		saveFavorites();
	}
	
	public UserPrefs setWriteSpeed(long speed){
		this.writeSpeed = speed;
		return this;
	}

	public void save(){
		SharedPreferences  prefs  = context.getSharedPreferences("settings", Context.MODE_PRIVATE); //$NON-NLS-1$
		SharedPreferences.Editor  editor = prefs.edit();
		// Keys must match those read in load, or saved values fall back to the defaults.
		editor.putBoolean("musicOn", musicOn).putFloat("musicValume", musicVolume). //$NON-NLS-1$//$NON-NLS-2$
		       putLong("readSpeed", readSpeed).putLong("writeSpeed", writeSpeed);  //$NON-NLS-1$//$NON-NLS-2$
		
		editor.commit();
	}

	public float getMusicVolume(){
		return musicVolume;
	}
	
	public boolean isMusicOn(){
		return musicOn;
	}
	
	public long getReadSpeed(){
		return readSpeed;
	}
	
	public long getWriteSpeed(){
		return writeSpeed;
	}
	
	public ArrayList getFavorites(){
		loadFavorites();
		
		return favorites;
	}

	public void loadFavorites(){
		
		if (favorites == null){
			favorites = new ArrayList();
		}else{
			favorites.clear();
		}
		
		SharedPreferences  prefs  = context.getSharedPreferences("favorites", Context.MODE_PRIVATE); //$NON-NLS-1$
		String stored = prefs.getString("favorites", null); //$NON-NLS-1$
		if(stored != null && stored.length() != 0){
			// split drops trailing empty strings, so "a#b#" gives two entries.
			String[] entries = stored.split("#");  //$NON-NLS-1$
			if (entries == null || entries.length == 0) return;
			
			for (int i = 0; i < entries.length; i++){
				favorites.add(entries[i]);
			}
		
		}
	}
}
