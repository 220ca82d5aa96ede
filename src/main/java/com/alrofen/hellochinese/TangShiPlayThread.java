/*
 * Reads the poem aloud one character at a time, sending the handler a highlight message per
 * character so the span changes happen on the handler's thread.
 */
package com.alrofen.hellochinese;

class TangShiPlayThread extends Thread {
	final TangShiActivity activity;
	
	TangShiPlayThread(TangShiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		
		int length = activity.highlightedText.length();
		int i = 0;
		
		// Ends early once the activity pauses or reading is turned off; a 4-character text sends
		// ranges (0,1) through (3,4).
		for(; i < length && activity.resumed && activity.reading; i++){
			char word = activity.highlightedText.charAt(i);
			XApp.instance.soundPlayer.playWord(String.valueOf(word));
			activity.handler.sendMessage(activity.handler.obtainMessage(1, i, i + 1));
			activity.waitForDelay();
	
		}
		
		activity.reading = false;
		// Message 2 clears the highlight whether the loop finished or was cut short.
		activity.handler.sendEmptyMessage(2);
	}

}
