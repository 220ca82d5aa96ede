/*
 * Marks loading as finished by setting the progress bar to 100 and showing the entering message,
 * on the UI thread.
 */
package com.alrofen.hellochinese;

class ProgressFinishRunnable implements Runnable{
	final LoadingActivity activity;
	
	ProgressFinishRunnable(LoadingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		activity.progressBar.setProgress(100);
		activity.messageView.setText(activity.resources.getText(R.string.entering));
	}
}
