/*
 * Updates the loading screen to the given progress value and the poetry-initialization message; it
 * touches views, so it has to run on the UI thread.
 */
package com.alrofen.hellochinese;

class PoetryInitRunnable implements Runnable{
	final LoadingActivity activity;
	private final int progress;
	
	PoetryInitRunnable(LoadingActivity activity, int progress){
		this.activity = activity;
		this.progress   = progress;
	}
	
	@Override
	public void run(){
		activity.progressBar.setProgress(progress);
		activity.messageView.setText(activity.resources.getText(R.string.init_tang_poetry));
	}
}
