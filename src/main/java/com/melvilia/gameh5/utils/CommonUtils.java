/*
 * Collects stateless static helpers for launching intents (browser, chat, installer, settings),
 * playing alerts, saving a view as a JPEG under DCIM, and reading package, manifest meta-data and
 * SIM information. Most helpers that touch system services catch exceptions and print them. They
 * then return a fallback (null, empty string, false or 1) or show a short toast instead of
 * throwing. Several read the context from DyApplication.getContext() rather than from a parameter,
 * so they depend on that shared application context.
 */
package com.melvilia.gameh5.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.melvilia.gameh5.BuildConfig;
import com.melvilia.gameh5.DyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用方法
 */
public class CommonUtils {
    /**
     * 打开浏览器
     *
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (TextUtils.isEmpty(url) || !url.contains("://")) {
                url = "http://" + url;
            }
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // NEW_TASK lets a non-activity context start the intent. The chooser is a separate
            // intent, so the flag is added to it again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intentChooser = Intent.createChooser(intent, "请选择浏览器");
            context.startActivity(intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including no app able to handle the chooser, ends in this toast rather
            // than an exception.
            ToastUtils.showShort("无法打开地址，请复制自行打开");
        }
    }

    /**
     * 加上版本号
     *
     * @param originUrl
     * @return
     */
    public static String getUrlWithParams(String originUrl) {
        // Null or empty input comes back unchanged, with no version appended.
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(originUrl);
            // The separator depends on whether a '?' already appears anywhere: page becomes
            // page?game_h5_version=4.0.2, and page?x=1 becomes page?x=1&game_h5_version=4.0.2.
            if (originUrl.contains("?")) {
                // 有参数时
                builder.append("&");
            } else {
                // 无参数时
                builder.append("?");
            }
            builder.append("game_h5_version=").append(BuildConfig.VERSION_NAME);
            return builder.toString();
        }
    }


    /**
     * Returns true only when the path exists and the package manager can parse it as an archive. A
     * missing file, an unparsable file or any exception gives false.
     */
    public static boolean isApkOk(String startName) {
        try {
            File f = new File(startName);
            if (!f.exists()) {
                return false;
            }
            PackageManager pm = DyApplication.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(startName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Nothing is caught here, so a path outside the provider's configured roots, or no installer
     * activity, throws to the caller.
     */
    public static void installApk(Context context, String apkFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file URI handed to another app raises an exception, so a FileProvider
        // content URI is used instead. Older versions take the raw file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1：上下文、参数2：Provider主机地址和配置文件中保持一致、参数3：共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, "com.melvilia.matrix.fileProvider", new File(apkFilePath));
            // setFlags replaces the read grant set just above, which is why the grant is added
            // back afterwards.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void vibrate(Context context) {
        try {
            long[] pattern = {0, 180, 80, 120};   // 停止 开启 停止 开启
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Repeat index -1 plays the pattern once: 0 ms wait, 180 ms on, 80 ms off, 120 ms on,
            // about 380 ms in total.
            vibrator.vibrate(pattern, -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 声音 + 震动
     *
     * @param context
     */
    public static void sound(Context context) {
        try {
            final Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone == null) {
                return;
            }
            // The ringtone plays only if it is not already sounding, so repeated calls do not
            // restart it. The vibration below still runs either way.
            if (!ringtone.isPlaying()) {
                // 如果手机厂商是三星，3 秒后自动关闭声音提示
                String manufacturer = Build.MANUFACTURER;
                ringtone.play();
                // On a matching manufacturer, a background thread stops the ringtone after 3000 ms
                // if it is still playing. On other devices it plays to its natural end.
                if (manufacturer != null && manufacturer.toLowerCase().contains("samsung")) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                }
            }
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // A single 300 ms vibration, separate from the pattern used by vibrate().
            vibrator.vibrate(300);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 把一个view转成bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap createBitmap(View view) {
        // The size comes from the view's current layout; a view not yet measured has width or
        // height 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first keeps transparent areas white once the bitmap is compressed to
        // JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 创建并保存一个图片名称为当前时间
     *
     * @param bmp bitmap对象
     */
    public static void saveBitmapGallery(Context context, Bitmap bmp) {
        String path = null;
        // The name is the current time to the second, so two saves within the same second target
        // one file, and the older copy is deleted first.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String filename = sdf2.format(curDate);
        String fileNm = filename + ".JPEG";
        // The brand test is a case-sensitive substring match; only matching devices use the Camera
        // subfolder.
        if (Build.BRAND.contains("Xiaomi")) {
            // 小米设备特殊对待
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileNm;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileNm;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 of 100. The file is flushed and closed before it is registered with
            // the media store. A failed compress skips registration.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileNm, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent for the computed path even when writing the file failed.
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + path)));
    }


    /**
     * 获取当前程序应用名称
     *
     * @return
     */
    public static String getAppName() {
        return getAppName(DyApplication.getContext().getPackageName());
    }

    /**
     * 获取当前app包名
     *
     * @return
     */
    public static String getAppPackageName() {
        return DyApplication.getContext().getPackageName();
    }

    /**
     * 获取指定包名的应用名称
     *
     * @param packageNm
     * @return
     */
    public static String getAppName(String packageNm) {
        try {
            PackageManager packageManager = DyApplication.getContext().getPackageManager();
            // Returns null if no package info comes back, or an empty string if the package is not
            // installed.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageNm, 0);
            if (packageInfo == null) {
                return null;
            }
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得SIM卡状态来判断手机是否携带SIM卡
     *
     * @return
     */
    public static int hasSimCard() {
        // The default is 1, so any state other than absent or unknown, and any exception, reports
        // a SIM as present. 0 means absent or unknown.
        int result = 1;
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) DyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = 0;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = 0;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 启动qq客服
     *
     * @param context
     * @param qq      为空时使用默认客服号
     */
    public static void startQQKeFu(Context context, String qq) {
        try {
            // Empty or null input falls back to a fixed default number. A value that already
            // starts with the chat scheme is used as the full URI; otherwise it is wrapped into
            // the chat URI as the uin parameter.
            if (TextUtils.isEmpty(qq)) {
                qq = "123456789";
            }
            String url = qq;
            if (!qq.startsWith("mqqwpa://")) {
                url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start the activity, such as no handling app, shows this install
            // prompt.
            ToastUtils.showShort("请先安装QQ客户端");
        }
    }

    /**
     * 启动qq客服
     *
     * @param context
     * @param qq
     */
    public static void startQQKeFuCRM(Activity context, String qq) {
        try {
            // Delegates to the same-named helper in the gamesdk package. Any exception there is
            // caught and produces the same install toast.
            com.melvilia.gamesdk.c.utils.CommonUtils.startQQKeFuCRM(context, qq);
        } catch (Exception e) {
            e.printStackTrace();
            com.melvilia.gamesdk.c.utils.ToastUtils.showShort("请先安装QQ客户端");
        }
    }


    /**
     * 跳转到应用的设置界面
     *
     * @param context
     * @param pkgName
     */
    public static void launchAppDetailsSettings(Context context, String pkgName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI picks which app's details page opens.
            Uri uri = Uri.parse("package:" + pkgName);
            intent.setData(uri);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取清单文件中的meta-data
     *
     * @param context
     * @param metaDateName
     * @return
     */
    public static String getAppMetaData(Context context, String metaDateName) {
        try {
            if (context == null || TextUtils.isEmpty(metaDateName)) {
                return null;
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                return null;
            }
            // The null check comes first because Bundle.get returns null for absent keys.
            // Non-string values, such as integers, come back as their string form.
            if (appInfo.metaData.get(metaDateName) == null) {
                return null;
            }
            return appInfo.metaData.get(metaDateName).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 是否读取 AndroidManifest.xml 清单文件配置信息
     *
     * @return
     */
    public static boolean isGetConfigByAndroidManifest(Context context) {
        String h5_url = getAppMetaData(context, "dy-game-h5-url");
        // True only when the meta-data exists, is non-empty and differs from the literal default
        // value dy-game-h5-url-value.
        return !TextUtils.isEmpty(h5_url) && !h5_url.equals("dy-game-h5-url-value");
    }

    /**
     * url获取域名信息
     *
     * @param url
     * @return
     */
    public static String getReferByUrl(String url) {
        try {
            URL tUrl = new URL(url);
            return tUrl.getProtocol() + "://" + tUrl.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缓存路径
     * @param context
     * @return
     */
    public static String getCachePath (Context context) {
        // Returns a path only; the web-cache directory is not created here.
        return context.getCacheDir().getAbsolutePath() + "/web-cache";
    }
}
