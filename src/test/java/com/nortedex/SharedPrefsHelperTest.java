/*
 * Pins the first-time flag's lifecycle. It reads true on a fresh install, stays false once set,
 * and returns to true after clearSharedPrefs, which is how MainActivityTest makes the app seed
 * again.
 */
package com.nortedex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {

	@Test
	public void firstTimeFlagIsSetClearedAndResetByClear() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(SharedPrefsHelper.getFirstTime(context));
		SharedPrefsHelper.setFirstTime(context, false);
		assertFalse(SharedPrefsHelper.getFirstTime(context));
		SharedPrefsHelper.clearSharedPrefs(context);
		assertTrue(SharedPrefsHelper.getFirstTime(context));
	}
}
