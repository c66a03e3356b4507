/*
 * Caches the device model, OS release string and SDK level in static fields. getDeviceInformation
 * must run first, or the getters return null and zero.
 */
package com.alveren.aoe.Util;

import android.content.Context;
import android.os.Build;

public class DeviceInformation {
    private static String deviceType;
    private static String osVersion;
    private static int androidSdkInt;

    public static void getDeviceInformation(Context context) {
        deviceType = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        androidSdkInt = Build.VERSION.SDK_INT;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static int getAndroidSdkInt() {
        return androidSdkInt;
    }
}
