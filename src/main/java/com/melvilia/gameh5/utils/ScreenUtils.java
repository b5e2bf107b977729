/*
 * Returns the screen width and height in pixels as reported by the given context's resources, read
 * fresh on every call with nothing cached.
 */
package com.melvilia.gameh5.utils;

import android.content.Context;

/**
 * 屏幕信息
 */
public class ScreenUtils {
    /**
     * 屏幕宽度（像素）
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
