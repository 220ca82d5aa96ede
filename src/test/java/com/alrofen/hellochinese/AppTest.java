package com.alrofen.hellochinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Builds and shows the screen that an intent of the app opens. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** The input screen that a fresh launch opens. */
	static InputActivity input() throws Exception {
		return (InputActivity) start(next(launch())).get();
	}

	/** Clicks the view whose text is the given string, as a user taps a button. */
	static void press(Activity activity, int text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, activity.getText(text),
				View.FIND_VIEWS_WITH_TEXT);
		for (View v : views)
			if (((TextView) v).getText().toString().equals(activity.getString(text))) {
				v.performClick();
				return;
			}
		throw new AssertionError("no button " + activity.getString(text));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
