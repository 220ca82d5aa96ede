/*
 * Keeps link navigation inside the activity's WebView and ties the progress bar's visibility to
 * page loads, showing it when a page starts and hiding it when the page finishes.
 */
package com.alrofen.hellochinese;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class WebPageClient extends WebViewClient{
	final WebActivity activity;
	private final ProgressBar progressBar;
	
	WebPageClient(WebActivity activity, ProgressBar progressBar){
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
    @Override
    public boolean shouldOverrideKeyEvent(WebView wv, KeyEvent event) { 
        return super.shouldOverrideKeyEvent(wv, event); 
    }
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String u) { 
        // Loads the clicked URL in this same WebView instead of leaving it to another app.
        wv.loadUrl(u);
        return false; 
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    	super.onLoadResource(view, url);
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		// GONE also frees the bar's layout space.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
	}



}
