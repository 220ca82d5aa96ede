/*
 * Checks the loading screen on its first and later launches. The first launch unpacks the voices
 * and chinese.db into the files directory and then opens the input screen. A later launch skips
 * unpacking unless a file is gone, in which case the data is unpacked again. A blocked cache path
 * makes preparation fail with a toast and no next screen.
 */
package com.alrofen.hellochinese;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoadingActivityTest extends AppTest {
	private static File data(String name) {
		// Files are resolved under XApp's files directory, where unpacking writes.
		return new File(XApp.instance.getFilesDir(), name);
	}

	@Test
	public void firstLaunchUnpacksDataAndOpensInput() throws Exception {
		LoadingActivity loading = launch();
		assertEquals(InputActivity.class.getName(), next(loading).getComponent().getClassName());
		assertEquals(100, loading.progressBar.getProgress());
		assertEquals(loading.getText(R.string.entering), loading.messageView.getText().toString());
		// These are the exact counts of the unpacked data, so a partial unpack fails here.
		assertEquals(91, data("voices").list().length);
		assertEquals(36864, data("chinese.db").length());
		assertNotNull(XApp.instance.chineseDb.getHanziInfo("中"));
	}

	@Test
	public void laterLaunchOpensAtOnceAndDamagedDataIsUnpackedAgain() throws Exception {
		launch();
		long unpacked = data("voices/zhong1.mp3").lastModified();
		assertNotNull(next(launch()));
		// An unchanged modification time shows the second launch did not unpack again.
		assertEquals(unpacked, data("voices/zhong1.mp3").lastModified());
		assertTrue(data("voices/zhong1.mp3").delete());
		// Deleting a single voice file is enough to trigger a full unpack.
		assertNotNull(next(launch()));
		assertEquals(91, data("voices").list().length);
	}

	@Test
	public void failedPreparationShowsErrorAndCloses() throws Exception {
		// A directory sitting where tmp.zip would be written makes preparation fail.
		File blocker = new File(XApp.instance.getCacheDir(), "tmp.zip/x");
		assertTrue(blocker.mkdirs());
		LoadingActivity loading = launch();
		assertTrue(loading.isFinishing());
		assertNull(next(loading));
		assertEquals("Loading Error!", ShadowToast.getTextOfLatestToast());
	}
}
