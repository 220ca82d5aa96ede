/*
 * Loads a bundled help page into a WebView with JavaScript on, choosing the Chinese page when the
 * default locale language contains "zh" and the English page otherwise, including when the
 * language is empty.
 */
package com.alrofen.hellochinese;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import java.util.Locale;

public class HelpActivity extends BaseActivity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		webView = (WebView) findViewById(R.id.help_view);
		webView.getSettings().setJavaScriptEnabled(true);
		String lang = Locale.getDefault().getLanguage();
		Log.d("HelloChinese", lang);
		if (lang == null || lang.length() <= 0
				|| lang.toLowerCase().indexOf("zh") == -1)
			webView.loadUrl("file:///android_asset/help_en.html");
		else
			webView.loadUrl("file:///android_asset/help_cn.html");
	}
}
