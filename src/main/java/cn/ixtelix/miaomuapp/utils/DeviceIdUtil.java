package cn.ixtelix.miaomuapp.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Identifies the device to the server (registration, reports, search statistics).
 */
public class DeviceIdUtil {

    /**
     * The device's Android ID.
     */
    public static String getDeviceId(Context context) {
        // From Android 8 the value differs per app signing key and user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Wi-Fi MAC address, "aa:bb:cc:dd:ee:ff"; Android 6 and later hide it from apps and give
     * 02:00:00:00:00:00. "" when there is no Wi-Fi.
     */
    public static String getMac(Context context) {
        // Taken from the application context, as a WifiManager from an activity context can keep
        // that activity alive.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        String mac = info != null ? info.getMacAddress() : null;
        return mac != null ? mac : "";
    }
}
