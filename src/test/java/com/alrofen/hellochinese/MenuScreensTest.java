/*
 * Covers the menu-driven screens: favourites, settings, help and sharing, and how background music
 * follows screen changes. Music state is read from SoundPlayer's private bgPlayer, and favourites
 * from UserPrefs and its SharedPreferences. Several tests call resetSingletons so that values are
 * read back from storage, which shows they were saved and not only held in memory. The last test
 * checks that a configuration change replaces XApp's database with one that still works.
 */
package com.alrofen.hellochinese;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuScreensTest extends AppTest {
	static MediaPlayer music() throws Exception {
		// bgPlayer is null once the music has been released.
		return field(XApp.instance.soundPlayer, "bgPlayer");
	}

	static boolean playing() throws Exception {
		// Music counts as playing only when the player exists and is in the STARTED state.
		return music() != null && shadowOf(music()).getState() == ShadowMediaPlayer.State.STARTED;
	}

	/** Long-presses row i and picks item of its context menu. */
	static void menu(FavoriteActivity fav, int i, int item) {
		ListView list = fav.findViewById(R.id.fav_list);
		list.getChildAt(i).performLongClick();
		// In this menu, item 0 learns the entry and item 1 deletes it.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	static int progress(SettingsActivity s, int id) {
		return ((SeekBar) s.findViewById(id)).getProgress();
	}

	@Test
	public void favouritesListLearnAndDelete() throws Exception {
		InputActivity input = input();
		UserPrefs prefs = XApp.instance.userPrefs;
		prefs.addFavorite("明月");
		prefs.addFavorite("中文汉字");
		press(input, R.string.favorite);
		FavoriteActivity fav = (FavoriteActivity) start(next(input)).get();
		View note = fav.findViewById(R.id.no_fav_note);
		ListView list = fav.findViewById(R.id.fav_list);
		assertEquals(View.GONE, note.getVisibility());
		// The favourites screen hides the header buttons for settings and favourites.
		assertEquals(View.INVISIBLE, fav.findViewById(R.id.btn_setting).getVisibility());
		assertEquals(View.INVISIBLE, fav.findViewById(R.id.btn_favorite).getVisibility());
		// The second row, 中文汉字, shows a count of its four characters.
		assertEquals("共4个字", ((TextView) list.getChildAt(1).findViewById(R.id.fav_sub)).getText());

		menu(fav, 0, 1);
		assertEquals(Arrays.asList("中文汉字"), prefs.getFavorites());
		assertEquals(1, list.getCount());
		// Learning from the menu opens the character screen with the entry's text and closes the
		// list.
		menu(fav, 0, 0);
		assertEquals("中文汉字", next(fav).getStringExtra("text"));
		assertTrue(fav.isFinishing());

		fav = (FavoriteActivity) start(new Intent(fav, FavoriteActivity.class)).get();
		list = fav.findViewById(R.id.fav_list);
		// A plain tap on a row learns it as well.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("中文汉字", next(fav).getStringExtra("text"));
		menu(fav, 0, 1);
		// Removing the last entry shows the empty-list note.
		assertEquals(View.VISIBLE, fav.findViewById(R.id.no_fav_note).getVisibility());
	}

	@Test
	public void favouritesAreJoinedSplitAndRemovedAtTheEnd() throws Exception {
		launch();
		UserPrefs prefs = XApp.instance.userPrefs;
		prefs.addFavorite("春晓");
		prefs.addFavorite("明月");
		prefs.addFavorite("山");
		// Favourites are stored as one string joined by '#'.
		assertEquals("春晓#明月#山", XApp.instance.getSharedPreferences("favorites", Context.MODE_PRIVATE)
				.getString("favorites", null));
		// Indexes start at 0. Index 3 is past the end and leaves the list as it is, and index 2
		// removes 山.
		prefs.removeFavorite(3);
		prefs.removeFavorite(2);
		resetSingletons();
		assertEquals(Arrays.asList("春晓", "明月"), UserPrefs.getInstance(XApp.instance).getFavorites());
	}

	@Test
	public void settingsShowSaveAndSwitchMusic() throws Exception {
		InputActivity input = input();
		assertTrue(playing());
		// The starting volume of 0.3 is shown as seek position 30.
		assertEquals(0.3f, shadowOf(music()).getLeftVolume(), 0.001);
		press(input, R.string.settings);
		ActivityController<SettingsActivity> controller = start(next(input));
		SettingsActivity settings = controller.get();
		assertEquals(30, progress(settings, R.id.bg_music_seek_bar));
		assertEquals(50, progress(settings, R.id.hanzi_speed_seek_bar));
		assertEquals(50, progress(settings, R.id.read_speed_seek_bar));

		SeekBar volume = settings.findViewById(R.id.bg_music_seek_bar);
		volume.setProgress(60);
		// Moving the seek bar changes the volume right away, before it is saved.
		assertEquals(0.6f, shadowOf(music()).getLeftVolume(), 0.001);
		((SeekBar) settings.findViewById(R.id.hanzi_speed_seek_bar)).setProgress(100);
		((SeekBar) settings.findViewById(R.id.read_speed_seek_bar)).setProgress(0);
		// Settings are saved when the user lets go of a seek bar.
		settings.onStopTrackingTouch(volume);
		volume.setProgress(4);
		// At 4 the music stops, and at 5 it plays again.
		settings.onStopTrackingTouch(volume);
		assertFalse(playing());
		volume.setProgress(5);
		settings.onStopTrackingTouch(volume);
		assertTrue(playing());

		resetSingletons();
		XApp.instance.initManagers();
		UserPrefs prefs = XApp.instance.userPrefs;
		// Reloaded from storage, the saved values are 0.05 for volume, 2 for write speed from seek
		// 100, and 620 for read speed from seek 0.
		assertEquals(0.05f, prefs.getMusicVolume(), 0.001);
		assertEquals(2, prefs.getWriteSpeed());
		assertEquals(620, prefs.getReadSpeed());
		settings = (SettingsActivity) start(new Intent(settings, SettingsActivity.class)).get();
		assertEquals(5, progress(settings, R.id.bg_music_seek_bar));
		assertEquals(100, progress(settings, R.id.hanzi_speed_seek_bar));
		assertEquals(0, progress(settings, R.id.read_speed_seek_bar));
		// The settings screen hides its own header button.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.btn_setting).getVisibility());
		press(settings, R.string.my_favorites);
		assertEquals(FavoriteActivity.class.getName(), next(settings).getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void helpPageFollowsDeviceLanguage() throws Exception {
		// The default locale is saved and restored in finally, so later tests are not affected.
		Locale locale = Locale.getDefault();
		try {
			launch();
			for (Locale l : new Locale[] { Locale.CHINA, Locale.FRANCE }) {
				Locale.setDefault(l);
				HelpActivity help = (HelpActivity) start(new Intent(XApp.instance, HelpActivity.class)).get();
				String url = shadowOf((WebView) help.findViewById(R.id.help_view)).getLastLoadedUrl();
				String page = url.substring(url.lastIndexOf('/') + 1);
				// A Chinese locale gets help_cn.html, and any other locale gets help_en.html.
				assertEquals(l == Locale.CHINA ? "help_cn.html" : "help_en.html", page);
				// Opening the asset proves the loaded page really exists.
				help.getAssets().open(page).close();
			}
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void headerMenuOpensScreensSharesAndCloses() throws Exception {
		InputActivity input = input();
		int[] buttons = { R.string.settings, R.string.favorite, R.string.help };
		Class<?>[] screens = { SettingsActivity.class, FavoriteActivity.class, HelpActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			press(input, buttons[i]);
			assertEquals(screens[i].getName(), next(input).getComponent().getClassName());
		}
		press(input, R.string.share);
		Intent chooser = next(input);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share chooser carries the send intent and its text as an extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(input.getText(R.string.share_text), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
		// Tapping the logo closes the input screen.
		input.findViewById(R.id.btn_logo).performClick();
		assertTrue(input.isFinishing());
	}

	@Test
	public void musicFollowsScreensAndScreenOff() throws Exception {
		ActivityController<InputActivity> controller = start(next(launch()));
		assertTrue(playing());
		controller.pause();
		// With the screen on, leaving the screen pauses the music.
		assertFalse(playing());
		controller.resume();
		assertTrue(playing());
		PowerManager power = (PowerManager) XApp.instance.getSystemService(Context.POWER_SERVICE);
		shadowOf(power).setIsInteractive(false);
		controller.pause();
		// With the screen off, pause leaves the music playing, and the screen-off broadcast then
		// pauses it.
		assertTrue(playing());
		XApp.instance.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(playing());
		controller.resume().pause().stop().destroy();
		// Destroying the screen releases the player, so bgPlayer becomes null.
		assertNull(music());
	}

	@Test
	public void configurationChangeReopensDatabase() throws Exception {
		launch();
		TangShiDatabase old = XApp.instance.chineseDb;
		XApp.instance.onConfigurationChanged(XApp.instance.getResources().getConfiguration());
		// A configuration change builds a new database object, which still returns all four poems.
		assertNotSame(old, XApp.instance.chineseDb);
		assertEquals(4, XApp.instance.chineseDb.search(0, null, 0, null).size());
	}
}
