/*
 * Shows one Tang poem received as the "tangshi" parcelable and can read it aloud. The Read button
 * toggles: the first press sets reading and starts a TangShiPlayThread, while a second press only
 * clears the flag. That thread is given this activity and can reach waitForDelay, the handler with
 * its TangShiHandlerCallback, and the body text with its red highlight span; resumed records
 * whether the screen is in the foreground.
 */
package com.alrofen.hellochinese;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class TangShiActivity extends BaseActivity {
	Handler handler;
	TextView bodyView;
	boolean resumed;
	boolean reading;
	/**
	 * The poem body as a spannable so highlightSpan can be attached to part of it; toString
	 * returns the whole body whatever spans are set.
	 */
	SpannableString highlightedText;
	BackgroundColorSpan highlightSpan;

	private void startReading() {
		reading = true;
		new TangShiPlayThread(this).start();
	}

	/**
	 * Blocks the calling thread for the stored reading speed in milliseconds; an interrupt ends
	 * the wait early and is only printed.
	 */
	final void waitForDelay() {
		try {
			Thread.sleep(XApp.instance.userPrefs.getReadSpeed());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void clickLearn(View view) {
		// The whole body is sent, not only a highlighted part.
		String text = highlightedText.toString();
		if (text == null || text.length() == 0) {
			Toast.makeText(this, "未找到文字!", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, HanziActivity.class);
		intent.putExtra("text", text);
		startActivity(intent);
	}

	public void clickRead(View view) {
		if (reading)
			reading = false;
		else
			startReading();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tang_shi);
		new MenuClickListener(this, false);
		TextView nameView = (TextView) findViewById(R.id.tangshi_name);
		TextView authorView = (TextView) findViewById(R.id.tangshi_author);
		bodyView = (TextView) findViewById(R.id.tangshi_body);
		TextView explanatoryView = (TextView) findViewById(R.id.tangshi_explanatory);
		TextView yunyiView = (TextView) findViewById(R.id.tangshi_yunyi);
		TextView commentsView = (TextView) findViewById(R.id.tangshi_comments);
		TextView typeView = (TextView) findViewById(R.id.tangshi_type);
		Intent intent = getIntent();
		TangShi tangshi = intent.getParcelableExtra("tangshi");
		// Without the extra, the views keep their layout text and highlightedText stays unset.
		if (tangshi != null) {
			nameView.setText(tangshi.name);
			authorView.setText(getText(R.string.author) + ":" + tangshi.author);

			highlightedText = new SpannableString(tangshi.body);
			bodyView.setText(highlightedText);

			explanatoryView.setText(tangshi.explanatory);
			yunyiView.setText(tangshi.yunyi);
			commentsView.setText(tangshi.comments);
			typeView.setText(TangShiDatabase.getType(tangshi.type));
		}
		// The span and handler are made whether or not a poem arrived.
		highlightSpan = new BackgroundColorSpan(Color.RED);
		TangShiHandlerCallback callback = new TangShiHandlerCallback(this);
		handler = new Handler(callback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause and set on resume, so it is true only while the screen is in the
		// foreground.
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}
}
