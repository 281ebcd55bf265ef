/*
 * Replaces Robolectric's native asset listing. It takes the full listing, cuts each name at its
 * first '/', and keeps each prefix once in the order of its first appearance. For example "01",
 * "01/Title.txt" and "02/Title.txt" become "01" and "02".
 */
package com.nortedex;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host setting for Robolectric (registered in robolectric.properties): its AssetManager.list also
 * returns the files of sub-folders ("01", "01/Title.txt", ...), where a phone returns only the
 * folder's own entries ("01"). Each name is kept up to its first '/'.
 */
@Implements(AssetManager.class)
public class AssetListShadow extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
		// A null listing passes through as null rather than becoming an empty array.
		if (all == null) {
			return null;
		}
		// LinkedHashSet drops the repeats that cutting creates while keeping the order of first
		// appearance.
		Set<String> names = new LinkedHashSet<String>();
		for (String name : all) {
			int slash = name.indexOf('/');
			names.add(slash < 0 ? name : name.substring(0, slash));
		}
		return names.toArray(new String[0]);
	}
}
