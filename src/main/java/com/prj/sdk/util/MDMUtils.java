/*
 * Static helpers for the installed version name of a package and for the screen size.
 */
package com.prj.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class MDMUtils {

    /**
     * Both stay 0 until initScreenSize runs, and then they hold the pixel size of the last
     * activity measured.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static String getVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string instead of an exception.
            return "";
        }
    }

    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
