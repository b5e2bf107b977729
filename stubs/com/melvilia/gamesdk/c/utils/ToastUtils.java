// Stand-in for the game SDK's ToastUtils (com.melvilia.gamesdk), which no registry serves:
// only the member the app calls.
package com.melvilia.gamesdk.c.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /** The context the SDK was handed last. */
    static Context context;

    public static void showShort(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
