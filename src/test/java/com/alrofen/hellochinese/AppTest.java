package com.alrofen.hellochinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as a user does: the launcher, its first focus, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { UserPrefs.class, SoundPlayer.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs LoadingActivity from its first window focus until it finishes. */
	static LoadingActivity launch() throws InterruptedException {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		loading.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 500 && !loading.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		idle();
		return loading;
	}

	/** Launches the app, then builds the screen of the given intent. */
	static <T extends Activity> T start(Intent intent) throws Exception {
		if (XApp.instance.soundPlayer == null)
			launch();
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}
}
