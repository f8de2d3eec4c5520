/*
 * Looks up resources by type and name in the app's own package.
 */
package com.gh.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称取资源
 */
public class ResLoader {

	public static int getId(Context context, String type, String name) {
		// Returns 0 when no resource matches; getString and getDrawable then throw
		// Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(getId(context, "string", name));
	}

	public static Drawable getDrawable(Context context, String name) {
		return context.getDrawable(getId(context, "drawable", name));
	}
}
