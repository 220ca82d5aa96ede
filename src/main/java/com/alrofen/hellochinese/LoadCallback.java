package com.alrofen.hellochinese;

/**
 * Listener for load events: completion, a step size, and a progress value.
 */
public interface LoadCallback {
	public void onLoadComplete();
	public void onStep(int size);
	public void onProgress(int progress);
}
