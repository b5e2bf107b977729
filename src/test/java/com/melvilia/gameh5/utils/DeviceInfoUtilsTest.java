/*
 * Checks the device-info JSON and the parameter signature under Robolectric: the JSON must carry
 * every listed field, take its values from the shadowed device and manifest, and include a sign of
 * 32 lowercase hex digits as SignUtil produces. The second test pins SignUtil's key ordering,
 * empty-value skipping and trailing key.
 */
package com.melvilia.gameh5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    @Test
    public void deviceInfoIsSignedJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A known Android ID is written into the shadowed secure settings before the JSON is
        // built, so androidId can be compared exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JSONObject json = new JSONObject(DeviceInfoUtils.getDeviceInfoJson());
        // Most fields are checked only for presence; the assertions below pin the ones whose
        // values the test controls or the manifest fixes.
        for (String field : new String[]{"utdid", "device_ids", "gameName", "gamePackageName", "dpi", "hasSim",
                "networkType", "bootTime", "os", "systemVersion", "systemModel", "deviceBrand", "media_id",
                "androidId", "serial", "appVersion", "sign"}) {
            assertTrue(field, json.has(field));
        }
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // dpi is width*height in pixels, for example 320*470 for 320 by 470 metrics, not a density
        // value.
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, json.getString("dpi"));
        assertEquals("a1b2c3", json.getString("androidId"));
        // media_id is expected to equal the manifest channel value that CommonUtilsTest also
        // reads.
        assertEquals("matrix", json.getString("media_id"));
        assertEquals("Matrix", json.getString("gameName"));
        assertTrue(json.getString("utdid").length() > 0);
        assertTrue(json.getString("sign").matches("[0-9a-f]{32}"));
    }

    @Test
    public void signatureSortsSkipsEmptyValuesAndEndsWithTheKey() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("b", "2");
        params.put("a", 1);
        // c is empty and d is null, so both drop out of the signed string; a stays an Integer and
        // is signed through its toString.
        params.put("c", "");
        params.put("d", null);
        // md5 of "a=1&b=2&key=k"
        assertEquals("f8f06afa2e241a36469b9dac959b3474", SignUtil.generateSignature(params, "k"));
    }
}
