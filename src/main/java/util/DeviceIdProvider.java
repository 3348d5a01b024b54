package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device ids for the cashier's user agent. Each is "" when the system does not give it to the app
 * (modern Android keeps IMEI and IMSI from apps).
 */
public class DeviceIdProvider {
    private static DeviceIdProvider instance;
    private final Context context;

    private DeviceIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdProvider(context);
        }
        return instance;
    }

    public static SecurityProvider getSecurityProvider(Context context) {
        return new SecurityProvider();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei != null ? imei : "";
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi != null ? imsi : "";
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getMac() {
        try {
            String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The security token the payment security SDK issued; this app is issued none, so it is "".
     */
    public static class SecurityProvider {
        public String getSecurityToken() {
            return "";
        }
    }
}
