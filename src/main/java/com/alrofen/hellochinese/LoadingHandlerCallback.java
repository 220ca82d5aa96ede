package com.alrofen.hellochinese;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoadingHandlerCallback implements Handler.Callback{
	final LoadingActivity activity;

	LoadingHandlerCallback(LoadingActivity activity){
		this.activity   = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		// startMessage starts loading. errorMessage is the failure sent by LoadingThread. Returns
		// true for every message.
		switch(msg.what){
			case LoadingActivity.startMessage:{
				activity.startLoading();
				break;
			}

			case LoadingActivity.errorMessage:{
				Toast.makeText(activity, "Loading Error!", Toast.LENGTH_LONG).show();  //$NON-NLS-1$
				activity.finish();
				break;
			}
			
			default:break;
		
		}
		
		return true;
	}
	
}
