/*
 * Keeps a single first-time boolean in a private preferences file. getFirstTime reads true until
 * setFirstTime stores false. clearSharedPrefs wipes the file, so the flag reads true again and the
 * seeding in MainActivity would run once more.
 */
package com.nortedex;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsHelper {

	/**
	 * SharedPreference settings
	 */
	private static final String KEY_FILE_NAME = "hajjapp_prefs";
	private static final String KEY_IS_FIRST_TIME = "key_is_first";

public static boolean getFirstTime(Context ctx){
    

		SharedPreferences settings = ctx.getSharedPreferences(
				KEY_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key yields true, so a fresh install counts as the first run.
		return settings.getBoolean(KEY_IS_FIRST_TIME, true);
	}

	/**
	 * Stores whether the app is being opened for the first time.
	 */

	public static void setFirstTime(Context ctx, boolean isFirstTime) {

		SharedPreferences settings = ctx.getSharedPreferences(
				KEY_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_IS_FIRST_TIME, isFirstTime);
		// commit writes synchronously, so the flag is stored before the caller continues.
		editor.commit();

	}
	
	
	
	 /**
     * Clear all SharedPreferences values.
     * 
     * @param context
     */
    public static void clearSharedPrefs(Context context) {
        SharedPreferences settings = context.getSharedPreferences(KEY_FILE_NAME,
                Context.MODE_PRIVATE);
        settings.edit().clear().commit();
    }
	
	
}
