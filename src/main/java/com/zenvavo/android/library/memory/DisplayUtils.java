package com.zenvavo.android.library.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Utility class with display related functionalities
 *
 * @see android.util.DisplayMetrics
 * @see android.view.WindowManager
 *
 */
public class DisplayUtils {

    private static DisplayMetrics cachedMetrics = new DisplayMetrics();

    /**
     * Converts density independent pixels <code>(dp)</code> to pixels.
     * 
     * @param dp Units in density independent pixels
     * @param context Given context (eg. activity)
     * @return Units in pixels
     */
    public static int dpToPx(Context context, int dp) {
        // Get the screen's density scale
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Writes into the shared static metrics instead of allocating one per call.
        wm.getDefaultDisplay().getMetrics(cachedMetrics);
        final float scale = cachedMetrics.density;
        // Convert the dps to pixels, based on density scale
        return Math.round(dp * scale);
    }
    
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
    
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // A new instance on each call, so metrics already returned are not changed by later calls.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
    
    public static int getMemoryClass(Context context) {
        ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class in megabytes, as compared against 24 in MemoryLimiter.defaultThreshold.
        return mgr.getMemoryClass();
    }
}
