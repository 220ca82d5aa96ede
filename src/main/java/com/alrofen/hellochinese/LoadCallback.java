package com.alrofen.hellochinese;

/**
 * Listener for load events: completion, and two progress values.
 */
public interface LoadCallback {
	public void onLoadComplete();
	public void onStep(int progress);
	public void onProgress(int progress);
}
