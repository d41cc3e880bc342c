/*
 * Reads the device display width in pixels, using the display metrics of the given Context's
 * resources.
 */
package com.veldeza.zhejiang.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
	private static float density = -1;
	public static int getScreenWidth(Context context) {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		return metric.widthPixels;
	}
}
