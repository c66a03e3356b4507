/*
 * Hosts the cocos2d-x game view and acts as the Java side of the game. On creation it sets up the
 * payment, analytics and check SDKs and keeps static references to itself and to an
 * AppActivityHandler. Its static methods either forward directly to the analytics SDK or post a
 * message to that handler. The handler then calls back into this activity to schedule the three
 * AlarmManager alarms that AlarmReceiver turns into notifications, or into the native addCrystal
 * after a payment. The static methods depend on onCreateView having run first, since that is where
 * both static fields are set.
 */
package com.alveren.aoe;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;

import com.alveren.aoe.Util.DeviceInformation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Assigned in onCreateView and null until then; eventLog and getAppVersion2 read it.
     */
    private static AppActivity _instance = null;
    /**
     * The handler binds to the looper of the thread that runs onCreateView. Messages posted by the
     * static methods are therefore handled on that thread, whichever thread calls them.
     */
    private static AppActivityHandler _handler;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5, 6 and 5 bits for red, green and blue, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        DeviceInformation.getDeviceInformation(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Low-profile dims the system bars, and immersive-sticky shows them only briefly after a
        // swipe. onResume applies the same flags again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels ids 19820124 through 19820128, which covers all three ids AlarmReceiver posts
        // under, so pending reminders are cleared once the game opens.
        for (int i = 0; i < 5; i++)
            nm.cancel(19820124 + i);

        _instance = this;
        _handler = new AppActivityHandler(this);

        EgamePay.init(this);
        UMGameAgent.init(this);
        // CheckTool is set up only when DEBUG is false, which is the value BuildConfig declares.
        if (!BuildConfig.DEBUG)
        {
            CheckTool.init(this);
        }

        return glSurfaceView;
    }

    public static AppActivity getinstance() {
        return _instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Failures in the analytics resume calls are printed and ignored, so they cannot interrupt
        // the lifecycle callback.
        try {
            UMGameAgent.onResume(this);
            EgameAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            UMGameAgent.onPause(this);
            EgameAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Returns the manifest versionName, or an empty string when the package lookup fails or gives
     * no info.
     */
    public String getAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getDeviceType() {
        String type = DeviceInformation.getDeviceType();
        return type == null ? "" : type;
    }

    public String getAndroidOsVersion() {
        String osver = DeviceInformation.getOsVersion();
        return osver == null ? "" : osver;
    }

    /**
     * The result is the default locale's country code followed by the SDK level. A country of "CN"
     * and SDK 19 give "CN19"; with no locale it is just the number.
     */
    public String getAndroidSdkVersion() {
        int sdkver = DeviceInformation.getAndroidSdkInt();
        return getLocaleCountry() + sdkver;
    }

    private String getLocaleCountry() {
        Locale locale = Locale.getDefault();
        String country = "";
        if (locale != null) {
            country = locale.getCountry();
        }
        return country;
    }

    /**
     * Posts the tag as arg1. The handler uses it as an index into its 17 pay aliases, so tag must
     * be 0 to 16.
     */
    public static void payment(int tag) {
        _handler.sendMessage(_handler.obtainMessage(AppActivityHandler.PAYMENT_MESSAGE, tag, 0));
    }

    /**
     * The delay in milliseconds travels as arg1 and becomes a one-shot alarm through
     * registerStaminaNotification.
     */
    public static void broadcastStamina(int millisecond) {
        _handler.sendMessage(_handler.obtainMessage(AppActivityHandler.BROADCAST_STAMINA, millisecond, 0));
    }

    /**
     * The handler stores loginCounter in preferences before rescheduling both repeating reminders,
     * and showNotification later picks its message from that stored value.
     */
    public static void awardClaimed(int loginCounter) {
        _handler.sendMessage(_handler.obtainMessage(AppActivityHandler.AWARD_CLAIMED, loginCounter, 0));
    }

    public static String getAppVersion2() {
        return getinstance().getAppVersion();
    }

    public static void exitGame() {
        _handler.sendMessage(_handler.obtainMessage(AppActivityHandler.EXIT_GAME));
    }

    public static void moreGame() {
        _handler.sendMessage(_handler.obtainMessage(AppActivityHandler.MORE_GAME));
    }

    /**
     * The level, payment, purchase and event logging calls go straight to the analytics SDK on the
     * caller's thread, without passing through the handler.
     */
    public static void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public static void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public static void payLog(double cash, String orderId, int quantity, double price, int channel) {
        UMGameAgent.pay(cash, orderId, quantity, price, channel);
    }

    public static void buyLog(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    public static void eventLog(String eventId) {
        MobclickAgent.onEvent(_instance, eventId);
    }

    /**
     * Builds external storage plus /Android/data/<package>/ and creates the directory if it is
     * missing. Returns an empty string when storage is not mounted or the directory cannot be
     * made.
     */
    private String getSdCardDir() {
        String sSDCardStatus = Environment.getExternalStorageState();
        if (sSDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();

            if (null != pathFile) {
                StringBuilder sbAOEPath = new StringBuilder(pathFile.getAbsolutePath());
                sbAOEPath.append("/Android/data/");
                sbAOEPath.append(AppActivity.class.getPackage().getName());
                sbAOEPath.append("/");

                File AOEFilePath = new File(sbAOEPath.toString());
                if (!AOEFilePath.exists() && !AOEFilePath.mkdirs()) {
                    return "";
                }

                return sbAOEPath.toString();
            }
        }

        return "";
    }

    private void copyUserDefaultXml() {
        try {
            File bakFile = new File("/data/data/com.alveren.infinitycrusade/shared_prefs/Cocos2dxPrefsFile.xml");
            InputStream is = new FileInputStream(bakFile);
            OutputStream os = new FileOutputStream(getSdCardDir() + "Cocos2dxPrefsFile.xml");

            byte[] buff = new byte[1024];
            int byteRead = -1;

            while ((byteRead = is.read(buff)) > 0) {
                os.write(buff, 0, byteRead);
            }

            is.close();
            os.close();
        } catch (Exception e) {

        }
    }

    /**
     * Sets a daily repeating alarm with request code 0 and no extras, which AlarmReceiver treats
     * as the login reminder; it first fires 23 hours from now. An equal PendingIntent replaces the
     * earlier alarm, so each award claim pushes it forward again.
     */
    protected void registerNotification() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();

        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis() + 23 * 60 * 60 * 1000,
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    protected void registerNormalNotification() {
        Calendar calendar = Calendar.getInstance();
        int nHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nMinute = calendar.get(Calendar.MINUTE);
        // Any hour up to and including 14 counts as morning.
        boolean bIsMorning = nHour <= 14;
        // Next reminder at 12:00 if it is still early in the day, otherwise at 20:00
        int nDayHour = bIsMorning ? 12 : 20;

        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("isNormalBC", true);
        // Request code 1 keeps this alarm apart from the daily one (0) and the stamina one (2),
        // since PendingIntent matching ignores extras and their intents otherwise match.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 1, intent, 0);
        // Gives the minutes until the target hour, wrapped into the next day. At 9:15 the target
        // is 12, giving (24+12-9)%24*60-15 = 165. At 14:30 it gives (24+12-14)%24*60-30 = 1290,
        // which is the next day's noon.
        int nDelta = (24 + nDayHour - nHour)%24 * 60 - nMinute;
        // Results under ten minutes are raised to ten, including negative ones such as 12:30
        // giving 0*60-30 = -30, so the first trigger is always ahead of now.
        nDelta = nDelta < 10 ? 10 : nDelta;
        long lDeltaTime = (long) 60000 * nDelta;
        long curTime = calendar.getTimeInMillis();
        curTime += lDeltaTime;
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                curTime,
                AlarmManager.INTERVAL_DAY,
                alarmIntent);
    }

    /**
     * Sets a one-shot alarm nDelta milliseconds from now. Request code 2 with FLAG_UPDATE_CURRENT
     * means a later call replaces the pending stamina alarm.
     */
    protected void registerStaminaNotification(int nDelta) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("isBroadcastStamina", true);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();

        long curTime = calendar.getTimeInMillis();
        curTime += nDelta;
        alarmMgr.set(AlarmManager.RTC_WAKEUP,
                curTime,
                alarmIntent);
    }

    /**
     * Implemented in native code; the handler calls it with the pay index after a successful
     * payment.
     */
    public native void addCrystal(int nIndex);
    public native void setMusic(boolean isNotUseVol);
}
