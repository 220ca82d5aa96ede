/*
 * Forwards the WebView's load progress, from 0 to 100, to the progress bar that WebPageClient
 * shows and hides.
 */
package com.alrofen.hellochinese;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class WebProgressClient extends WebChromeClient {
	final WebActivity	activity;
	private final ProgressBar progressBar;
	
	WebProgressClient(WebActivity activity, ProgressBar progressBar){
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
	}
}
