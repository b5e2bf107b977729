/*
 * Exercises the app's CommonUtils helpers under Robolectric, asserting on the intents, toasts,
 * vibrations, files and broadcasts that the shadows record instead of real side effects. Each test
 * gets a fresh shadowed application whose DyApplication type and manifest values (label, package,
 * channel meta-data) the assertions rely on. started() pops the next recorded activity start, so
 * successive calls consume intents in order, and vibrator() reads the shadow of the system
 * vibrator.
 */
package com.melvilia.gameh5.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.melvilia.gameh5.DyApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    /**
     * Robolectric creates the manifest's application class and runs its onCreate before each test,
     * which is why DyApplication.getContext() is already set.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started() {
        // Returns null when no further start was recorded.
        return shadowOf(app).getNextStartedActivity();
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void startKeepsTheApplicationContext() {
        assertTrue(app instanceof DyApplication);
        assertSame(app, DyApplication.getContext());
    }

    @Test
    public void openBrowserShowsAChooserOverTheUrl() {
        CommonUtils.openBrowser(app, "example.com/a");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("请选择浏览器", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a", view.getDataString());
    }

    @Test
    public void eachStartThatNothingTakesShowsItsToast() {
        // The activity exists only because the CRM chat call takes an Activity rather than a
        // Context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checking on, startActivity throws ActivityNotFoundException when nothing resolves
        // the intent, which is how the test reaches each toast fallback.
        shadowOf(app).checkActivities(true);
        CommonUtils.openBrowser(app, "https://example.com");
        assertEquals("无法打开地址，请复制自行打开", ShadowToast.getTextOfLatestToast());
        CommonUtils.startQQKeFu(app, "10001");
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // Clearing recorded toasts between the two chat calls proves the second toast is shown
        // anew rather than left over from the first.
        ShadowToast.reset();
        // The gamesdk startQQKeFuCRM lets the unresolved-start exception reach its caller, yet the
        // same toast is still expected here.
        CommonUtils.startQQKeFuCRM(activity, "10001");
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlGetsTheVersionParameter() {
        // The version parameter is joined with ? when the URL has no query and with & when it
        // already has one; an empty URL is expected back unchanged.
        assertEquals("page?game_h5_version=4.0.2", CommonUtils.getUrlWithParams("page"));
        assertEquals("page?x=1&game_h5_version=4.0.2", CommonUtils.getUrlWithParams("page?x=1"));
        assertEquals("", CommonUtils.getUrlWithParams(""));
    }

    @Test
    public void onlyAnExistingPackageArchiveIsOk() {
        // The path is relative to the working directory, so the built package must exist at
        // target/app.apk; a readable non-archive file and a missing file must both be rejected.
        assertTrue(CommonUtils.isApkOk("target/app.apk"));
        assertFalse(CommonUtils.isApkOk("pom.xml"));
        assertFalse(CommonUtils.isApkOk("target/none.apk"));
    }

    @Test
    public void installApkViewsItThroughTheFileProvider() {
        // The file is never created, since only the intent is checked; the expected content URI
        // exposes the cache directory under a cache path segment of the file provider.
        CommonUtils.installApk(app, new File(app.getCacheDir(), "game.apk").getPath());
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.melvilia.matrix.fileProvider/cache/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Flags are compared exactly, so any extra flag fails the test; the read grant lets the
        // installer open the content URI.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void vibratePlaysThePatternOnce() {
        CommonUtils.vibrate(app);
        // The pattern alternates off and on durations in milliseconds, starting with the off
        // delay: no wait, 180 on, 80 off, 120 on; a repeat index of -1 plays it once.
        assertArrayEquals(new long[]{0, 180, 80, 120}, vibrator().getPattern());
        assertEquals(-1, vibrator().getRepeat());
    }

    @Test
    public void soundPlaysTheNotificationToneThenVibrates() {
        // With no media info registered for the notification tone, the tone cannot be played, and
        // the test expects no vibration to start.
        CommonUtils.sound(app);
        assertFalse(vibrator().isVibrating());
        Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // MediaInfo(1000, 0) registers a one-second clip that prepares with no delay, so the
        // second call can play the tone and then vibrate for 300 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        CommonUtils.sound(app);
        assertEquals(300, vibrator().getMilliseconds());
    }

    @Test
    public void viewPictureIsSavedToTheGallery() {
        View view = new View(app);
        // Laying the view out at 4 by 3 pixels gives it a size, which the bitmap width of 4
        // reflects; its shadow description is expected to record a white fill.
        view.layout(0, 0, 4, 3);
        Bitmap bitmap = CommonUtils.createBitmap(view);
        assertEquals(4, bitmap.getWidth());
        assertTrue(shadowOf(bitmap).getDescription().contains("draw color " + Color.WHITE));
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File camera = new File(dcim, "Camera");
        // DCIM/Camera is created up front, yet the first save is expected directly in DCIM as one
        // file ending in .JPEG.
        assertTrue(camera.mkdirs());
        CommonUtils.saveBitmapGallery(app, bitmap);
        File[] saved = dcim.listFiles((dir, name) -> name.endsWith(".JPEG"));
        assertEquals(1, saved.length);
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getPath(), scan.getDataString());
        // With the build brand changed, the second save is expected in DCIM/Camera instead, which
        // holds exactly one file afterwards.
        ShadowBuild.setBrand("Xiaomi");
        CommonUtils.saveBitmapGallery(app, bitmap);
        assertEquals(1, camera.list().length);
    }

    @Test
    public void appIsNamedFromItsManifest() {
        // Both names come from the test manifest; an unknown package is expected to give an empty
        // name rather than null.
        assertEquals("Matrix", CommonUtils.getAppName());
        assertEquals("com.melvilia.matrix", CommonUtils.getAppPackageName());
        assertEquals("", CommonUtils.getAppName("com.example.absent"));
    }

    @Test
    public void onlyAnAbsentOrUnknownSimCountsAsNone() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Absent and unknown SIM states both count as 0 and a ready SIM as 1; other states are not
        // covered here.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(0, CommonUtils.hasSimCard());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        assertEquals(0, CommonUtils.hasSimCard());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(1, CommonUtils.hasSimCard());
    }

    @Test
    public void qqChatOpensForTheNumberOrTheDefault() {
        // An empty number falls back to a built-in chat link, while a value that already is a chat
        // link is used as the whole URI rather than appended.
        CommonUtils.startQQKeFu(app, "");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", started().getDataString());
        CommonUtils.startQQKeFu(app, "mqqwpa://im/chat?uin=7");
        assertEquals("mqqwpa://im/chat?uin=7", started().getDataString());
    }

    @Test
    public void qqCrmChatOpensThroughTheGameSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected link is the one com.melvilia.gamesdk.c.utils.CommonUtils builds, with the
        // number appended as uin.
        CommonUtils.startQQKeFuCRM(activity, "10001");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=crm&uin=10001", intent.getDataString());
    }

    @Test
    public void settingsOpenForThePackage() {
        // A package: URI opens that package's details screen in system settings.
        CommonUtils.launchAppDetailsSettings(app, "com.melvilia.matrix");
        Intent intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.melvilia.matrix", intent.getDataString());
    }

    @Test
    public void manifestSettingsAreRead() {
        assertEquals("matrix", CommonUtils.getAppMetaData(app, "UMENG_CHANNEL"));
        assertNull(CommonUtils.getAppMetaData(app, "absent"));
        // The manifest has no dy-game-h5-url entry at first; putting one into the shadow package
        // info's meta-data switches manifest config on without rebuilding the app.
        assertFalse(CommonUtils.isGetConfigByAndroidManifest(app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("dy-game-h5-url", "https://h5.example.com");
        assertTrue(CommonUtils.isGetConfigByAndroidManifest(app));
    }

    @Test
    public void referIsTheProtocolAndHost() {
        // Port, path and query are dropped; a string without a scheme is expected to give null
        // rather than a guessed host.
        assertEquals("https://h5.example.com", CommonUtils.getReferByUrl("https://h5.example.com:8443/game?id=1"));
        assertNull(CommonUtils.getReferByUrl("h5.example.com/game"));
    }

    @Test
    public void cachePathIsUnderTheCacheDir() {
        // The path is only composed as the cache directory plus /web-cache; nothing is created or
        // checked on disk.
        assertEquals(app.getCacheDir().getAbsolutePath() + "/web-cache", CommonUtils.getCachePath(app));
    }
}
