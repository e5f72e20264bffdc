/*
 * Looks up a string resource by name in the context's own package through getIdentifier. It logs
 * and returns null when the name is not there.
 */
package com.fennolor.sharesdk;

import android.content.Context;

/**
 * Reads resources of the app by name.
 */
public class ZLResourceUtil {

	/**
	 * @param context a context of the app
	 * @param name the name of a string resource in the app's package
	 * @return the string, or null when the app has no such string
	 */
	public static String getResString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 for a name it does not know, and a real resource id is never 0.
		if (id == 0) {
			ZLThirdLogUtil.logE("ZLResourceUtil string not found: " + name);
			return null;
		}
		return context.getResources().getString(id);
	}
}
