/*
 * Shows a short toast through the context DyApplication saved, so it relies on the application's
 * onCreate having run first.
 */
package com.melvilia.gameh5.utils;

import android.widget.Toast;

import com.melvilia.gameh5.DyApplication;

/**
 * 吐司提示
 */
public class ToastUtils {
    /**
     * 短时间提示
     *
     * @param msg
     */
    public static void showShort(String msg) {
        Toast.makeText(DyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
