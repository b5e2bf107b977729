/*
 * Gathers device, app and channel identifiers into a map, signs it and serializes it to a JSON
 * string. Values come from the application context, the screen and network helpers and Build
 * fields, and counters and flags are stored as strings. The signature is computed last, over the
 * map as filled so far, with the package name as the second argument.
 */
package com.melvilia.gameh5.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.melvilia.dyid.sdk.openapi.DyIdApi;
import com.melvilia.gameh5.BuildConfig;
import com.melvilia.gameh5.DyApplication;
import com.melvilia.gamesdk.c.utils.ChannelUtil;
import com.melvilia.gamesdk.c.utils.DeviceIdUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfoUtils {

    public static String getDeviceInfoJson() {
        Map<String, Object> deviceInfoMap = new HashMap<String, Object>();
        // Any exception stops the filling and is printed. The partly filled map, without a sign
        // entry, is still serialized and returned.
        try {
            Context context = DyApplication.getContext();
            deviceInfoMap.put("utdid", DyIdApi.getApi().getDeviceId(context));
            deviceInfoMap.put("device_ids", DeviceIdUtils.getDeviceIds(context));
            deviceInfoMap.put("gameName", com.melvilia.gameh5.utils.CommonUtils.getAppName());
            String gamePackageName = com.melvilia.gameh5.utils.CommonUtils.getAppPackageName();
            deviceInfoMap.put("gamePackageName", gamePackageName);
            String screenSize = ScreenUtils.getScreenWidth(context) + "*" + ScreenUtils.getScreenHeight(context);
            deviceInfoMap.put("dpi", screenSize);
            // hasSim is "1" or "0". bootTime, set just below, is milliseconds since boot,
            // including time spent asleep.
            deviceInfoMap.put("hasSim", com.melvilia.gameh5.utils.CommonUtils.hasSimCard() + "");
            deviceInfoMap.put("networkType", NetworkUtils.getNetworkState(context) + "");
            deviceInfoMap.put("bootTime", SystemClock.elapsedRealtime() + "");
            deviceInfoMap.put("os", "Android");
            deviceInfoMap.put("systemVersion", Build.VERSION.RELEASE);
            deviceInfoMap.put("systemModel", Build.MODEL);
            deviceInfoMap.put("deviceBrand", Build.BRAND);
            deviceInfoMap.put("media_id", ChannelUtil.getMelviLiaSdkChannel(context));
            deviceInfoMap.put("androidId", DeviceIdUtils.getAndroidId(context));
            deviceInfoMap.put("serial", DeviceIdUtils.getSerial());
            deviceInfoMap.put("appVersion", BuildConfig.VERSION_NAME);
            // Added after all other entries, so the signature never covers its own value; any
            // field added below this point would not be signed.
            deviceInfoMap.put("sign", SignUtil.generateSignature(deviceInfoMap, gamePackageName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject(deviceInfoMap);
        return jsonObject.toString();
    }
}
