/*
 * Draws a dot sequence on the activity's board one point at a time, pausing through waitForDelay
 * between points, until done or stopped.
 */
package com.alrofen.hellochinese;

class HanziLoaderThread extends Thread {
	final HanziActivity	activity;
	/**
	 * volatile so the flag set by stopThread on another thread is seen by run.
	 */
	volatile boolean stopped;
	String sequence;
	public HanziLoaderThread(HanziActivity activity, String sequence) {
		super();
		this.activity   = activity;
		this.sequence   = sequence;
	}
	
	public void stopThread(){
		stopped = true;
		try {
			// Blocks the caller until run returns; the flag is checked before each point.
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// The sequence is '#'-separated "x,y" pairs.
	@Override
	public void run() {
		String[] parts = sequence.split("#");  //$NON-NLS-1$

		for(int i = 0; i < parts.length; i++){
			if (stopped) break;
			String   part = parts[i];
			String[] vals = part.split(",");  //$NON-NLS-1$
			// e.g. "10,20#15,25" draws (10,20), waits, then draws (15,25).
			activity.board.drawDot(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]));
			activity.waitForDelay();
		}
	}
}
