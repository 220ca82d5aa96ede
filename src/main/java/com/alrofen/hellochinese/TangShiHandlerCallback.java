/*
 * Handles playback messages on the handler's thread: message 1 moves the highlight span to the
 * character range arg1..arg2, any other message clears it, and each case reassigns the text so
 * bodyView redraws.
 */
package com.alrofen.hellochinese;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;

class TangShiHandlerCallback implements Handler.Callback{
	final TangShiActivity activity;
	
	TangShiHandlerCallback(TangShiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 1){
			activity.highlightedText.removeSpan(activity.highlightSpan);
			// EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
			activity.highlightedText.setSpan(activity.highlightSpan, msg.arg1, msg.arg2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.bodyView.setText(activity.highlightedText);
		}else{
			activity.highlightedText.removeSpan(activity.highlightSpan);
			activity.bodyView.setText(activity.highlightedText);
		}
		
		return true;
	}
}
