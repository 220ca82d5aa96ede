package com.alrofen.hellochinese;

/**
 * Listener for load events: start, a step size, and a progress value.
 */
public interface LoadCallback {
	public void onStart();
	public void onStep(int size);
	public void onProgress(int progress);
}
