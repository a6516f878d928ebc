/*
 * Static queries of system services and files. The methods that take a context turn a null context
 * or a missing service into a fixed fallback value instead of throwing, and isRooted only checks
 * whether files exist.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * What the device says of its carrier, network, battery and language.
 */
public class DeviceInfo {

    /**
     * The only places an su binary is looked for; a binary anywhere else is not detected.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/vendor/bin/su"};

    public static String getCarrier(Context context) {
        TelephonyManager telephony = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null ? null : telephony.getNetworkOperatorName();
        // No telephony service, or no operator name, gives an empty string.
        return name == null ? "" : name;
    }

    /** "wifi", "mobile", "ethernet", "none", or "" when unknown. */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return "";
        }
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // No capabilities for the active network is read as no connection.
        if (capabilities == null) {
            return "none";
        }
        // Wifi is checked first, so a network with both wifi and cellular transports reports wifi.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        // A connected network with none of the three transports gives an empty string, not none.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "";
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The battery level in percent, or -1 when unknown. */
    public static int getBattery(Context context) {
        BatteryManager battery = context == null ? null : (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // With the service present, the capacity property's value is returned exactly as the
        // system reports it.
        return battery == null ? -1 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static String getSystemLanguage() {
        // Reads the first locale of the system configuration, not the app's, so an in-app language
        // change does not alter it.
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
