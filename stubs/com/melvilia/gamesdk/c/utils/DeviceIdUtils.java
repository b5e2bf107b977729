// Stand-in for the game SDK's DeviceIdUtils (com.melvilia.gamesdk), which no registry serves:
// only the members the app calls.
package com.melvilia.gamesdk.c.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceIdUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Build.getSerial() where allowed, else Build.SERIAL. */
    public static String getSerial() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Build.getSerial();
            }
        } catch (SecurityException e) {
            // not allowed to read it
        }
        return Build.SERIAL;
    }

    /** The identifiers that can be read, joined with commas. */
    public static String getDeviceIds(Context context) {
        StringBuilder ids = new StringBuilder();
        for (String id : new String[]{getAndroidId(context), getSerial()}) {
            if (!TextUtils.isEmpty(id)) {
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
        }
        return ids.toString();
    }
}
