/*
 * A single static lookup that reads the app's own manifest through PackageManager on every call;
 * nothing is cached.
 */
package com.veldeza.zhejiang.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Push helpers.
 */
public class Utils {

    /**
     * The value of the application's manifest meta-data named key (e.g. the push "api_key"), or
     * null when there is none.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            // Without GET_META_DATA the returned info carries no metaData bundle.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // toString also turns a numeric meta-data value into text.
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
