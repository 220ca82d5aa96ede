/*
 * Shows an online translation of the text passed in the "key" extra inside a WebView, with back
 * and forward buttons and a loading progress bar. onCreate builds the page address from the device
 * language and the URL-encoded text. A missing extra or an encoding failure shows a toast and
 * closes the activity. Background music is handled by MusicActivity.
 */
package com.alrofen.hellochinese;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class WebActivity extends MusicActivity {
	private String text;
	private WebView webView;

	public void clickBack(View v) {
		webView.goBack();
	}

	public void clickGo(View v) {
		webView.goForward();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Intent intent = getIntent();
		text = intent.getStringExtra("key");
		Resources res = getResources();
		if (null == text) {
			Toast.makeText(this, res.getText(R.string.no_chinese_characters),
					Toast.LENGTH_SHORT).show();
			// Returning here leaves webView null, which onDestroy checks before destroying it.
			this.finish();
			return;
		}
		webView = (WebView) findViewById(R.id.web);
		final ProgressBar bar = (ProgressBar) findViewById(R.id.web_loading_bar);
		bar.setMax(100);
		WebPageClient webPageClient = new WebPageClient(this, bar);
		WebProgressClient webProgressClient = new WebProgressClient(this, bar);
		webView.setWebChromeClient(webProgressClient);
		webView.setWebViewClient(webPageClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		String language = Locale.getDefault().getLanguage();

		// Both placeholders take the same language code: for example, "en" gives hl=en and the
		// target en, so the text is translated from Chinese into the device language.
		String base = "http://translate.google.cn/?vi=c&hl=(loc)#zh-CN/(dest)/";
		base = base.replace("(loc)", language);
		base = base.replace("(dest)", language);
		StringBuffer sb = new StringBuffer(base);
		try {
			sb.append(URLEncoder.encode(text, "utf-8"));
			Log.d("HelloChinese", "URL:" + sb.toString());
			webView.loadUrl(sb.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

}
