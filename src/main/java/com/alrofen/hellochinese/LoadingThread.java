/*
 * Runs the loading work off the UI thread: after a 200 ms pause it prepares resources, then either
 * initializes managers and opens the input screen or reports failure to the activity's handler.
 */
package com.alrofen.hellochinese;

class LoadingThread extends Thread{
	final LoadingActivity activity;
	private final XApp app;
	
	LoadingThread(LoadingActivity activity, XApp app){
		this.activity   = activity;
		this.app        = app;
	}
	
	@Override
	public void run(){
			
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged, and loading goes on.
				e.printStackTrace();
			}
			
			// initManagers runs before openInputScreen. Failure posts errorMessage to the handler.
			if(app.prepareResources(activity)){
				app.initManagers();
				activity.openInputScreen();
			}else{
				activity.handler.sendEmptyMessage(LoadingActivity.errorMessage);
			}
	}
	
}
