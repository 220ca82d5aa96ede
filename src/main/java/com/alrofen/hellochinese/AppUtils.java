/*
 * Static helpers shared by the screens, covering empty-string checks, keeping only Chinese
 * ideographs, asking PowerManager whether the screen is on, and opening a share chooser.
 */
package com.alrofen.hellochinese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class AppUtils {

	public static boolean isEmpty(String text) {
		// Null and "" both count as empty, so callers need no separate null check.
		return text == null || text.length() == 0;
	}

	/**
	 * Keeps only the characters of the CJK Unified Ideographs block, e.g. "a中,文1" gives "中文".
	 */
	public static String filterHanzi(String text) {
		// Emoji are surrogate pairs outside this range, so they are dropped too, as "a中,文1😀汉。"
		// gives "中文汉".
		return text.replaceAll("[^\\u4e00-\\u9fff]", "");
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isInteractive();
	}

	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getText(R.string.share_text));
		// The chooser wraps the send intent, so the user picks a target each time.
		activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.share)));
	}
}
