/*
 * Covers the poem features: searching by type, author and text from the input and list screens,
 * showing every field of a poem, reading it aloud with a moving highlight, and the database search
 * and type lookup. openPoem reaches 静夜思 the way a user does, through the full list. Reading runs
 * on TangShiPlayThread. joinReading waits for that thread and then drains the main looper, so the
 * highlight is checked only after the reading's last update has run.
 */
package com.alrofen.hellochinese;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class TangShiTest extends AppTest {
	/**
	 * This must match the body stored for 静夜思 exactly.
	 */
	static final String JING_YE_SI = "床前明月光，疑是地上霜。举头望明月，低头思故乡。";

	static ListView list(TangShiListActivity a) {
		return a.findViewById(R.id.tangshi_list);
	}

	/** Row i of the poem list as its adapter draws it: name, then author. */
	static String row(TangShiListActivity a, int i) {
		// The row is built straight from the adapter with no recycled view, so it holds only this
		// row's values.
		View row = list(a).getAdapter().getView(i, null, list(a));
		return ((TextView) row.findViewById(R.id.tangshi_line_a)).getText() + "/"
				+ ((TextView) row.findViewById(R.id.tangshi_line_b)).getText();
	}

	/** Opens 静夜思 from the full list, as a user taps its row. */
	static ActivityController<TangShiActivity> openPoem() throws Exception {
		InputActivity input = input();
		press(input, R.string.all_poems);
		TangShiListActivity poems = (TangShiListActivity) start(next(input)).get();
		// Position 0 of the unfiltered list is 静夜思. The click needs no view.
		list(poems).performItemClick(null, 0, 0);
		return start(next(poems));
	}

	static void joinReading() throws InterruptedException {
		// Each reading thread is joined for up to 5000 ms, then the looper is drained so posted
		// highlight changes are applied.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TangShiPlayThread)
				t.join(5000);
		idle();
	}

	@Test
	public void searchFromInputListsMatchesAndKeepsListWhenNothingFound() throws Exception {
		InputActivity input = input();
		Spinner type = input.findViewById(R.id.tangshi_intpt_type);
		Spinner author = input.findViewById(R.id.tangshi_input_author);
		// Nine types, with the placeholder at index 0.
		assertEquals(9, type.getCount());
		assertEquals("七言绝句", type.getItemAtPosition(7));
		assertEquals("作者", author.getItemAtPosition(0));
		assertEquals("李白", author.getItemAtPosition(2));
		// Type 3, author 2 and the text 明月 together match one poem.
		type.setSelection(3);
		author.setSelection(2);
		((EditText) input.findViewById(R.id.tangshi_input_text)).setText("明月");
		press(input, R.string.search);

		TangShiListActivity poems = (TangShiListActivity) start(next(input)).get();
		// The list screen keeps the filters chosen on the input screen.
		assertEquals(3, ((Spinner) poems.findViewById(R.id.tangshi_intpt_type)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) poems.findViewById(R.id.tangshi_input_author)).getSelectedItemPosition());
		assertEquals(1, list(poems).getCount());
		assertEquals("静夜思/李白", row(poems, 0));

		((EditText) poems.findViewById(R.id.tangshi_input_text)).setText("雪");
		press(poems, R.string.search);
		assertEquals("没找到相关唐诗！", ShadowToast.getTextOfLatestToast());
		// When nothing is found, the toast appears and the previous results stay in the list.
		assertEquals(1, list(poems).getCount());
	}

	@Test
	public void poemScreenShowsEveryFieldAndLearnsItsCharacters() throws Exception {
		TangShiActivity poem = openPoem().get();
		assertEquals("静夜思", text(poem, R.id.tangshi_name));
		assertEquals("作者:李白", text(poem, R.id.tangshi_author));
		assertEquals(JING_YE_SI, text(poem, R.id.tangshi_body));
		assertEquals("五言绝句", text(poem, R.id.tangshi_type));
		assertTrue(text(poem, R.id.tangshi_explanatory).startsWith("疑：好像。"));
		assertTrue(text(poem, R.id.tangshi_yunyi).startsWith("床前洒满"));
		assertTrue(text(poem, R.id.tangshi_comments).startsWith("诗人客居他乡"));
		press(poem, R.string.learn);
		assertEquals(JING_YE_SI, next(poem).getStringExtra("text"));
	}

	@Test
	public void readAloudMovesHighlightAndClearsItAtTheEnd() throws Exception {
		TangShiActivity poem = openPoem().get();
		XApp.instance.userPrefs.setReadSpeed(40);
		press(poem, R.string.read);
		int last = -1;
		// The highlight is polled while reading runs. It must cover exactly one character and
		// never move back.
		while (poem.reading) {
			Thread.sleep(15);
			idle();
			int at = poem.highlightedText.getSpanStart(poem.highlightSpan);
			if (at >= 0) {
				assertTrue(at >= last);
				assertEquals(at + 1, poem.highlightedText.getSpanEnd(poem.highlightSpan));
				last = at;
			}
		}
		joinReading();
		assertEquals(ShadowMediaPlayer.State.STARTED, HanziActivityTest.voiceState());
		// The highlight got past the middle of the poem, so reading moved through it.
		assertTrue(last > JING_YE_SI.length() / 2);
		// When reading ends the highlight is removed, and getSpanStart gives -1.
		assertEquals(-1, poem.highlightedText.getSpanStart(poem.highlightSpan));
	}

	@Test
	public void readingStopsOnSecondTapAndWhenScreenIsLeft() throws Exception {
		ActivityController<TangShiActivity> controller = openPoem();
		TangShiActivity poem = controller.get();
		XApp.instance.userPrefs.setReadSpeed(200);
		press(poem, R.string.read);
		// A second tap stops the reading and clears the highlight.
		press(poem, R.string.read);
		joinReading();
		assertEquals(-1, poem.highlightedText.getSpanStart(poem.highlightSpan));
		press(poem, R.string.read);
		// Leaving the screen also stops the reading.
		controller.pause();
		joinReading();
		assertFalse(poem.reading);
		assertEquals(-1, poem.highlightedText.getSpanStart(poem.highlightSpan));
	}

	@Test
	public void searchFiltersTypesAndParcel() throws Exception {
		launch();
		TangShiDatabase db = XApp.instance.chineseDb;
		// Type 0, author 0 and null text mean no filter, so all four poems match.
		assertEquals(4, db.search(0, null, 0, null).size());
		// Empty text acts like null, so only type 7 filters.
		assertEquals(1, db.search(7, null, 0, "").size());
		ArrayList<TangShi> byAuthor = db.search(0, null, 2, null);
		assertEquals(2, byAuthor.size());
		for (TangShi t : byAuthor)
			assertEquals(db.createAuthorAdapter().getItem(2), t.author);
		// The text 白 is matched in two poems.
		assertEquals(2, db.search(0, null, 0, "白").size());
		assertEquals(1, db.search(3, null, 2, "明").size());
		// Type 7 and author 1 share no poem, so the result is empty.
		assertEquals(0, db.search(7, null, 1, null).size());

		assertEquals("体裁", TangShiDatabase.getType(0));
		assertEquals("七言乐府", TangShiDatabase.getType(8));
		// Types outside 0 to 8 give an empty string instead of throwing.
		assertEquals("", TangShiDatabase.getType(9));
		assertEquals("", TangShiDatabase.getType(-1));

		TangShi poem = byAuthor.get(1);
		Parcel parcel = Parcel.obtain();
		poem.writeToParcel(parcel, 0);
		// The read position must go back to 0 before the creator reads what was written.
		parcel.setDataPosition(0);
		TangShi copy = (TangShi) TangShi.CREATOR.createFromParcel(parcel);
		// All fields are joined into one string, so a single comparison catches any field that was
		// lost or swapped.
		assertEquals(poem.id + poem.name + poem.author + poem.type + poem.body + poem.explanatory
				+ poem.yunyi + poem.comments, copy.id + copy.name + copy.author + copy.type
				+ copy.body + copy.explanatory + copy.yunyi + copy.comments);
	}
}
