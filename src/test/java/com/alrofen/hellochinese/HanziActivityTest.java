/*
 * Drives the character-learning screen the way a user does: type text, press 学习, focus the screen,
 * tap characters, and use the voice, favourite, translate and drawing controls. learn() opens the
 * screen, and the helpers read private state through reflection: the loader thread, the board
 * bitmap and the effect player. ink() joins the stroke thread before counting drawn pixels, so its
 * result never races the playback. After each test every running HanziLoaderThread is stopped, so
 * strokes from one test cannot draw during the next.
 */
package com.alrofen.hellochinese;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes Bitmap pixels really get drawn, which ink() needs in order to count them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HanziActivityTest extends AppTest {
	/**
	 * The input screen sends this text when its box is empty or when 示例 is pressed.
	 */
	static final String SAMPLE = "中文汉字如何书写";

	/** Types text on the input screen, presses 学习 and focuses the character screen it opens. */
	static ActivityController<HanziActivity> learn(String typed) throws Exception {
		InputActivity input = input();
		((EditText) input.findViewById(R.id.hanzi_input_text)).setText(typed);
		press(input, R.string.learn);
		ActivityController<HanziActivity> controller = start(next(input));
		// Set before the first focus, because that focus starts stroke playback for the first
		// character.
		XApp.instance.userPrefs.setWriteSpeed(0);
		// The first window focus is what selects and marks the first character.
		controller.windowFocusChanged(true);
		return controller;
	}

	static Button charButton(HanziActivity hanzi, int i) {
		return (Button) ((LinearLayout) hanzi.findViewById(R.id.hanzi_selecter)).getChildAt(i);
	}

	static boolean marked(Button b) {
		// A character counts as marked only when its background was built from R.drawable.circle.
		return b.getBackground() != null
				&& shadowOf(b.getBackground()).getCreatedFromResId() == R.drawable.circle;
	}

	static ShadowMediaPlayer.State voiceState() throws Exception {
		// effectPlayer is private, so field() reads it by reflection.
		MediaPlayer player = field(XApp.instance.soundPlayer, "effectPlayer");
		return shadowOf(player).getState();
	}

	/** Waits for the stroke playback, then counts the board's drawn pixels. */
	static int ink(HanziActivity hanzi) throws Exception {
		// The thread is null when no playback was started. The join is capped at 5000 ms so a
		// stuck thread cannot hang the run.
		HanziLoaderThread thread = field(hanzi, "thread");
		if (thread != null)
			thread.join(5000);
		Bitmap bitmap = field(hanzi.board, "bitmap");
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		// Only pixels that are not 0 count, so a cleared board gives 0.
		for (int p : pixels)
			if (p != 0)
				n++;
		return n;
	}

	@After
	public void stopStrokePlayback() {
		// Threads are found by scanning every live thread, since the activity keeps only its
		// latest one.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof HanziLoaderThread)
				((HanziLoaderThread) t).stopThread();
	}

	@Test
	public void inputScreenOpensTypedTextOrSample() throws Exception {
		InputActivity input = input();
		press(input, R.string.learn);
		assertEquals(SAMPLE, next(input).getStringExtra("text"));
		((EditText) input.findViewById(R.id.hanzi_input_text)).setText("月光");
		press(input, R.string.learn);
		assertEquals("月光", next(input).getStringExtra("text"));
		press(input, R.string.sample);
		assertEquals(SAMPLE, next(input).getStringExtra("text"));
	}

	@Test
	public void firstFocusSelectsFirstCharacterAndATapMovesOn() throws Exception {
		// Filtering leaves two characters, 中 and 文, so the selector gets two buttons.
		HanziActivity hanzi = learn("a中, 文1").get();
		assertEquals(2, ((LinearLayout) hanzi.findViewById(R.id.hanzi_selecter)).getChildCount());
		assertTrue(marked(charButton(hanzi, 0)));
		assertEquals("Zhōng", text(hanzi, R.id.hanzi_pinyin));
		assertEquals(ShadowMediaPlayer.State.STARTED, voiceState());
		assertTrue(ink(hanzi) > 0);

		// A slower speed keeps the second character's playback running, so the next tap must stop
		// that thread and start a new one.
		XApp.instance.userPrefs.setWriteSpeed(30);
		charButton(hanzi, 1).performClick();
		HanziLoaderThread first = field(hanzi, "thread");
		charButton(hanzi, 0).performClick();
		assertTrue(first.stopped);
		assertFalse(first.isAlive());
		assertNotSame(first, field(hanzi, "thread"));
		assertFalse(marked(charButton(hanzi, 1)));
		assertTrue(marked(charButton(hanzi, 0)));
	}

	@Test
	public void newInputNewIntentAndVoiceReplay() throws Exception {
		ActivityController<HanziActivity> controller = learn("中");
		HanziActivity hanzi = controller.get();
		press(hanzi, R.string.learn);
		// Pressing 学习 with the box empty gives the input prompt toast, not a new screen.
		assertEquals(hanzi.getString(R.string.input_chinese_word), ShadowToast.getTextOfLatestToast());
		((EditText) hanzi.findViewById(R.id.input_text_box)).setText("月光");
		press(hanzi, R.string.learn);
		assertEquals("光", charButton(hanzi, 1).getText().toString());
		assertEquals("Yuè", text(hanzi, R.id.hanzi_pinyin));

		// A new intent replaces the characters. 鹅 is not in the data, so its pinyin shows the
		// fallback "x".
		controller.newIntent(new Intent(hanzi, HanziActivity.class).putExtra("text", "鹅"));
		assertEquals("鹅", charButton(hanzi, 0).getText().toString());
		assertEquals("x", text(hanzi, R.id.hanzi_pinyin));
		MediaPlayer last = field(XApp.instance.soundPlayer, "effectPlayer");
		press(hanzi, R.string.voice);
		// Each replay creates a fresh effect player instead of reusing the old one.
		assertNotSame(last, field(XApp.instance.soundPlayer, "effectPlayer"));
		assertEquals(ShadowMediaPlayer.State.STARTED, voiceState());
	}

	@Test
	public void favouriteIsKeptAfterReload() throws Exception {
		HanziActivity hanzi = learn("明月").get();
		press(hanzi, R.string.add_favorite);
		// The toast text shows that the favourite was added.
		assertEquals("★ ★", ShadowToast.getTextOfLatestToast());
		// Dropping the singletons forces UserPrefs to reload from storage, which shows the
		// favourite was saved.
		resetSingletons();
		assertEquals("明月", UserPrefs.getInstance(hanzi).getFavorites().get(0));
	}

	@Test
	public void fingerTracesOnTheBoard() throws Exception {
		HanziActivity hanzi = learn("中").get();
		ink(hanzi);
		// Clearing first removes the strokes of the playback, so only the finger's line is
		// counted.
		hanzi.board.clearBoard();
		assertEquals(0, ink(hanzi));
		long t = SystemClock.uptimeMillis();
		// A down at (80,80) and a move to (200,180) draw one line, which must cover more than 50
		// pixels.
		hanzi.board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, 80, 0));
		hanzi.board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 180, 0));
		assertTrue(ink(hanzi) > 50);
	}

	@Test
	public void translateMarkedCharacterInWebPage() throws Exception {
		// launch() only unpacks data and sets up XApp. The screen is then opened straight from an
		// intent.
		launch();
		ActivityController<HanziActivity> controller = start(
				new Intent(XApp.instance, HanziActivity.class).putExtra("text", "中"));
		HanziActivity hanzi = controller.get();
		press(hanzi, R.string.translate);
		// Before any focus no character is marked, so translate gives a toast.
		assertEquals("未选中汉字！", ShadowToast.getTextOfLatestToast());
		controller.windowFocusChanged(true);
		press(hanzi, R.string.translate);
		WebActivity web = (WebActivity) start(next(hanzi)).get();
		WebView view = web.findViewById(R.id.web);
		// The marked character goes into the address percent-encoded.
		assertEquals("http://translate.google.cn/?vi=c&hl=en#zh-CN/en/%E4%B8%AD",
				shadowOf(view).getLastLoadedUrl());
		// With two history entries, both back and forward have somewhere to go, and each press
		// calls the WebView once.
		shadowOf(view).pushEntryToHistory("page1");
		shadowOf(view).pushEntryToHistory("page2");
		press(web, R.string.back);
		press(web, R.string.forward);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertEquals(1, shadowOf(view).getGoForwardInvocations());
		ProgressBar bar = web.findViewById(R.id.web_loading_bar);
		// The bar shows while a page loads, follows the progress value, and hides once the page
		// finishes.
		shadowOf(view).getWebViewClient().onPageStarted(view, "u", null);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(ProgressBar.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(view).getWebViewClient().onPageFinished(view, "u");
		assertEquals(ProgressBar.GONE, bar.getVisibility());
	}

	@Test
	public void emptyInputBranches() throws Exception {
		assertEquals("中文汉", AppUtils.filterHanzi("a中,文1😀汉。"));
		HanziActivity hanzi = learn("abc").get();
		// "abc" has no ideographs, so no character buttons are made.
		assertEquals(0, ((LinearLayout) hanzi.findViewById(R.id.hanzi_selecter)).getChildCount());
		WebActivity web = (WebActivity) start(new Intent(hanzi, WebActivity.class)).get();
		// Opened without text, the web screen closes at once and shows a toast.
		assertTrue(web.isFinishing());
		assertEquals(web.getString(R.string.no_chinese_characters), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingCharacterAndVoiceFallBackToX() throws Exception {
		launch();
		TangShiDatabase db = XApp.instance.chineseDb;
		// Resetting the guard means only cursors leaked from here on are counted.
		ShadowCloseGuard.reset();
		HanziInfo info = db.getHanziInfo("鹅");
		// A missing character falls back to the pinyin "x0" and to the bishun of "x".
		assertEquals("x0", info.pinyinWithTone);
		assertEquals(db.getBishun("x"), info.bishun);
		assertTrue(info.bishun.startsWith("20,20#21,21#"));
		assertEquals("x0", db.getPinyin("鹅"));
		assertEquals("zhong1", db.getPinyin("中"));
		assertEquals("no cursor left open", 0, ShadowCloseGuard.getErrors().size());
		File voices = new File(XApp.instance.getFilesDir(), "voices");
		// With zhong1.mp3 gone, playVoice still plays by falling back to x0.mp3. Once that file is
		// gone too, it returns false.
		assertTrue(new File(voices, "zhong1.mp3").delete());
		assertTrue(XApp.instance.soundPlayer.playVoice("zhong1"));
		assertTrue(new File(voices, "x0.mp3").delete());
		assertFalse(XApp.instance.soundPlayer.playVoice("zhong1"));
	}
}
