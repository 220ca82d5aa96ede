/*
 * Entry screen with two paths: learning characters, which opens HanziActivity with typed text or a
 * fixed sample, and searching Tang poems, which opens TangShiListActivity with the chosen type and
 * author positions and keywords. onCreate fills both spinners from adapters built by the chinese
 * database. Destroying this screen stops the background music.
 */
package com.alrofen.hellochinese;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class InputActivity extends BaseActivity {
	private EditText hanziInput;
	private EditText tangshiInput;
	private Spinner typeSpinner;
	private Spinner authorSpinner;

	public void clickHanzi(View view) {
		Intent intent = new Intent(this, HanziActivity.class);
		intent.putExtra("text", "中文汉字如何书写");
		startActivity(intent);
	}

	/**
	 * Empty input falls back to the same sample text that clickHanzi sends.
	 */
	public void clickLearn(View view) {
		String text = hanziInput.getText().toString();
		if (text.length() == 0)
			text = "中文汉字如何书写";
		Intent intent = new Intent(this, HanziActivity.class);
		intent.putExtra("text", text);
		startActivity(intent);
	}

	public void clickSearchLearn(View view) {
		int typeIndex = typeSpinner.getSelectedItemPosition();
		int authorIndex = authorSpinner.getSelectedItemPosition();
		String keywords = tangshiInput.getText().toString();

		// Spinner positions travel as plain indices; the list screen restores them into its own
		// spinners and searches at once.
		Intent intent = new Intent(this, TangShiListActivity.class);
		intent.putExtra("typeIndex", typeIndex);
		intent.putExtra("authorIndex", authorIndex);
		intent.putExtra("keywords", keywords);
		startActivity(intent);
	}

	/**
	 * No extras are sent, so the list screen reads type and author 0 and null keywords.
	 */
	public void clickTangshi(View view) {
		Intent intent = new Intent(this, TangShiListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		hanziInput = (EditText) findViewById(R.id.hanzi_input_text);
		typeSpinner = (Spinner) findViewById(R.id.tangshi_intpt_type);
		authorSpinner = (Spinner) findViewById(R.id.tangshi_input_author);
		tangshiInput = (EditText) findViewById(R.id.tangshi_input_text);
		new MenuClickListener(this, false);
		typeSpinner.setAdapter(XApp.instance.chineseDb.createTypeAdapter());
		authorSpinner.setAdapter(XApp.instance.chineseDb.createAuthorAdapter());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XApp.instance.soundPlayer.stopBackground();
	}
}
