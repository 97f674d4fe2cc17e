package cn.ixtelix.miaomuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Identifies the device to the server (registration, reports, search statistics).
 */
public class DeviceIdUtil {

    /**
     * Android ID known to be shared by many devices of one old model.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * The device's Android ID; where it has none, an id made once on this device and kept.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    /**
     * The Wi-Fi MAC address, "aa:bb:cc:dd:ee:ff"; Android 6 and later hide it from apps and give
     * 02:00:00:00:00:00. "" when there is no Wi-Fi.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            L.e("DeviceIdUtil", "network interfaces: " + e.getMessage());
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        String mac = info != null ? info.getMacAddress() : null;
        return mac != null ? mac : "";
    }
}
