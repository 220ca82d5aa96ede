/*
 * Shows each character of a text as a button; picking one looks up its entry, plays its voice,
 * shows capitalized pinyin and starts a thread that replays its bishun value on the board. Text
 * comes from the "text" extra at creation or in onNewIntent, or from the input box; showText
 * rebuilds the buttons, and selectFirstButton simulates a tap on the first one. At creation that
 * first tap waits for the first window focus. Only the latest playback thread is tracked, and
 * starting one stops a running predecessor and clears the board.
 */
package com.alrofen.hellochinese;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class HanziActivity extends BaseActivity implements View.OnClickListener {
	BoardView board;
	private HanziLoaderThread thread;
	private LinearLayout selector;
	private int buttonSize;
	private String currentText;
	private HanziInfo currentEntry;
	private EditText inputBox;
	private Button selectedButton;
	private TextView pinyinView;
	private boolean firstFocus = true;

	/**
	 * Goes through onClick so the first character gets the same highlight, voice and playback as a
	 * tap; nothing happens when no buttons were made.
	 */
	private void selectFirstButton() {
		if (selector.getChildCount() > 0) {
			onClick(selector.getChildAt(0));
		}
	}

	/**
	 * Selection and buttons are cleared before the empty check, so null or empty text leaves an
	 * empty row.
	 */
	private void showText(String text) {
		selectedButton = null;
		selector.removeAllViews();
		if (text == null || text.length() == 0)
			return;
		currentText = AppUtils.filterHanzi(text);
		int len = currentText.length();
		// One button per char of the filtered text; substring(i, i + 1) splits by UTF-16 unit.
		for (int i = 0; i < len; i++) {
			Button b = createCharButton(currentText.substring(i, i + 1));
			selector.addView(b);
		}
	}

	/**
	 * Square buttons of buttonSize pixels with no background, so only the selected one shows the
	 * circle drawable.
	 */
	private Button createCharButton(String text) {
		Button b = new Button(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(buttonSize, buttonSize);
		b.setPadding(0, 0, 0, 0);
		b.setLayoutParams(params);
		b.setBackgroundResource(0);
		b.setTextSize(20);
		b.setText(text);
		b.setOnClickListener(this);
		return b;
	}

	/**
	 * Blocks the calling thread for the stored write speed in milliseconds; an interrupt ends the
	 * wait early and is only printed.
	 */
	final void waitForDelay() {
		try {
			Thread.sleep(XApp.instance.userPrefs.getWriteSpeed());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void startPlayback(String pinyin) {
		if (pinyin == null || pinyin.length() == 0)
			return;
		// Stopping a running thread before clearing keeps just one playback thread live on the
		// board.
		if (thread != null && !thread.stopped)
			thread.stopThread();
		board.clearBoard();
		thread = new HanziLoaderThread(this, pinyin);
		thread.start();
	}

	public void clickAddFavorite(View v) {
		if (currentText == null || currentText.length() == 0)
			return;
		XApp.instance.userPrefs.addFavorite(currentText);
		Toast.makeText(this, "★ ★", Toast.LENGTH_SHORT).show();
	}

	public void clickInputLearn(View view) {
		String text = inputBox.getText().toString();
		if (text == null || text.length() == 0)
			Toast.makeText(this, getText(R.string.input_chinese_word),
					Toast.LENGTH_SHORT).show();
		else {
			showText(text);
			selectFirstButton();
		}
	}

	public void clickVoice(View view) {
		Log.d("HelloChinese", "Voice click");
		// A toast appears when the sound player reports that the voice could not be played.
		if (!XApp.instance.soundPlayer.playVoice(currentEntry.pinyinWithTone))
			Toast.makeText(this, "播放音频失败！", Toast.LENGTH_SHORT).show();
	}

	public void clickYi(View view) {
		if (currentEntry != null) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("key", currentEntry.zi);
			startActivity(intent);
		} else
			Toast.makeText(this, "未选中汉字！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// Only character buttons register this listener, so the cast holds; the old selection
		// loses its circle first.
		Button b = (Button) v;
		if (selectedButton != null)
			selectedButton.setBackgroundResource(0);
		selectedButton = b;
		selectedButton.setBackgroundResource(R.drawable.circle);
		String text = b.getText().toString();
		currentEntry = XApp.instance.chineseDb.getHanziInfo(text);
		clickVoice(v);
		String pinyin = currentEntry.pinyin;
		// Only the first letter is raised, and only for pinyin of two or more chars: "zhong"
		// becomes "Zhong", while a one-char value stays unchanged.
		if (pinyin != null && pinyin.length() > 1)
			pinyin = Character.toUpperCase(pinyin.charAt(0)) + pinyin.substring(1);
		pinyinView.setText(pinyin);
		startPlayback(currentEntry.bishun);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hanzi);
		buttonSize = getResources().getDimensionPixelSize(R.dimen.circel_size);
		new MenuClickListener(this, false);
		inputBox = (EditText) findViewById(R.id.input_text_box);
		pinyinView = (TextView) findViewById(R.id.hanzi_pinyin);
		board = (BoardView) findViewById(R.id.board_view);
		selector = (LinearLayout) findViewById(R.id.hanzi_selecter);
		Intent intent = getIntent();
		String text = intent.getStringExtra("text");
		showText(text);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String text = intent.getStringExtra("text");
		showText(text);
		selectFirstButton();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// firstFocus makes the automatic selection run once, not on every later focus regain.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			selectFirstButton();
		}
	}
}
