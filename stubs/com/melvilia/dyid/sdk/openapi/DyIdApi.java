// Stand-in for the device-id SDK's DyIdApi (com.melvilia.dyid.sdk), which no registry serves:
// only the members the app calls.
package com.melvilia.dyid.sdk.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DyIdApi {
    private static final DyIdApi API = new DyIdApi();

    public static DyIdApi getApi() {
        return API;
    }

    /** A random UUID made once and kept in the app's SharedPreferences. */
    public synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dyid", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
