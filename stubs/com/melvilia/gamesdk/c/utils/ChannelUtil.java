// Stand-in for the game SDK's ChannelUtil (com.melvilia.gamesdk), which no registry serves:
// only the member the app calls.
package com.melvilia.gamesdk.c.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelUtil {
    /** The channel the app was packaged for: the manifest's meta-data UMENG_CHANNEL, or null. */
    public static String getMelviLiaSdkChannel(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return null;
        }
    }
}
