/*
 * Assembles a semicolon-separated device description string for outgoing requests and manages the
 * identifiers it carries. buildUserAgent caches a fixed prefix in the singleton's userAgent field
 * on its first call. On every call it then appends network, identity, hardware and Wi-Fi fields,
 * and optionally a security-SDK token fetched under a 3-second limit. Virtual IMEI and IMSI values
 * are computed once and kept in the "virtualImeiAndImsi" preferences, so later calls return the
 * same strings. The other static helpers format app version data and store a key in default
 * preferences and in PageGenerater.
 */
package app.jaldenia;

import platform.PlatformInfo;

import monitor.Monitor;

import env.AppEnv;
import env.WebHost;

import util.DeviceIdProvider;
import util.LogUtil;
import util.UserAgents;

import tid.TidProvider;

import page.PageGenerater;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DeviceInfo {
    /**
     * Set lazily by getInstance; volatile so a newly created instance is visible to other reading
     * threads.
     */
    public static volatile DeviceInfo instance;
    /**
     * Last value read from a TidProvider; a buildUserAgent call without a provider reuses the
     * previous value, which starts as null and is then printed as "null".
     */
    public String extraInfo;
    /**
     * Fixed prefix of the user agent, built on the first buildUserAgent call and reused by every
     * later call.
     */
    public String userAgent;
    public String sdkTag = "sdk-and-lite";

    public DeviceInfo() {
        String platformTag = PlatformInfo.getPlatformTag();
        // Non-default builds get the platform tag appended, e.g. tag "x" gives "sdk-and-lite_x".
        if (!PlatformInfo.isDefaultBuild()) {
            sdkTag += "_" + platformTag;
        }
    }

    public static synchronized DeviceInfo getInstance() {
        return instance == null ? (instance = new DeviceInfo()) : instance;
    }

    /**
     * Returns the default text size in pixels of a fresh TextView created on this context,
     * formatted by Float.toString.
     */
    public static String getFontScale(Context context) {
        TextView textView = new TextView(context);
        return Float.toString(textView.getTextSize());
    }

    public static String getVirtualImei() {
        AppEnv appEnvInstance = AppEnv.getInstance();
        Context context = appEnvInstance.getContext();
        SharedPreferences prefs = context.getSharedPreferences("virtualImeiAndImsi", 0);
        String virtualImei = prefs.getString("virtual_imei", null);
        // Only computed when nothing is stored yet; it is then persisted, so later calls return
        // the same string. Without a tid a generated id is used; with one, the real IMEI from
        // DeviceIdProvider is stored.
        if (TextUtils.isEmpty(virtualImei)) {
            TidProvider tidProvider = TidProvider.getInstance(context);
            virtualImei = TextUtils.isEmpty(tidProvider.getTid()) ?
                    generateVirtualId() :
                    DeviceIdProvider.getInstance(context).getImei();
            prefs.edit().putString("virtual_imei", virtualImei).apply();
        }
        return virtualImei;
    }

    public static String getVirtualImsi() {
        String virtualImsi;
        AppEnv appEnvInstance = AppEnv.getInstance();
        Context context = appEnvInstance.getContext();
        SharedPreferences prefs = context.getSharedPreferences("virtualImeiAndImsi", 0);
        virtualImsi = prefs.getString("virtual_imsi", null);
        if (TextUtils.isEmpty(virtualImsi)) {
            TidProvider tidProvider = TidProvider.getInstance(context);
            if (TextUtils.isEmpty(tidProvider.getTid())) {
                String utdid = appEnvInstance.getUtdid();
                // A utdid of at least 18 characters contributes the 15 characters at indices
                // 3..17, e.g. a 24-character utdid gives its 4th through 18th characters; a
                // shorter or empty utdid falls back to a generated id.
                virtualImsi = (TextUtils.isEmpty(utdid) || utdid.length() < 18) ?
                        generateVirtualId() :
                        utdid.substring(3, 18);
            } else {
                virtualImsi = DeviceIdProvider.getInstance(context).getImsi();
            }
            prefs.edit().putString("virtual_imsi", virtualImsi).apply();
        }
        return virtualImsi;
    }

    /**
     * Fixed value that fills two semicolon-separated positions in the user agent.
     */
    public static String getCellInfo() {
        return "-1;-1";
    }

    public static String getFixedVersion() {
        return "1";
    }

    public static String getWifiSsid(Context context) {
        WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService("wifi")).getConnectionInfo();
        // Returns "-1" when WifiManager reports no connection info; otherwise the SSID exactly as
        // WifiInfo gives it.
        return wifiInfo != null ? wifiInfo.getSSID() : "-1";
    }

    public static String getWifiBssid(Context context) {
        WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService("wifi")).getConnectionInfo();
        // Falls back to "00" when there is no connection info.
        return wifiInfo != null ? wifiInfo.getBSSID() : "00";
    }

    public static String generateVirtualId() {
        // nextInt(9000) + 1000 always gives a four-digit number from 1000 to 9999, appended to the
        // hex timestamp; e.g. millis 255 and a draw of 3321 give "ff4321".
        return Long.toHexString(System.currentTimeMillis()) + (new Random().nextInt(9000) + 1000);
    }

    /**
     * Identifiers and network state are read again on each call, so the result can differ between
     * calls even though the prefix is cached.
     */
    public String buildUserAgent(final WebHost wh, TidProvider tidProvider) {
        AppEnv appEnv = AppEnv.getInstance();
        Context context = appEnv.getContext();
        DeviceIdProvider idProvider = DeviceIdProvider.getInstance(context);

        if (TextUtils.isEmpty(userAgent)) {
            StringBuilder uaBuilder = new StringBuilder();
            uaBuilder.append("Msp/15.7.7 (");
            uaBuilder.append(UserAgents.getOsType()).append(";");
            uaBuilder.append(UserAgents.getOsVersion()).append(";");
            uaBuilder.append(UserAgents.getScreenResolution(context)).append(";");
            uaBuilder.append(UserAgents.getLanguage(context)).append(";");
            uaBuilder.append(UserAgents.getTimezone(context)).append(";");
            // The prefix opens a parenthesis and ends without a separator; the parenthesis is
            // closed only at the final return.
            uaBuilder.append(getFontScale(context));
            userAgent = uaBuilder.toString();
        }

        String token = DeviceIdProvider.getSecurityProvider(context).getSecurityToken();
        String network = UserAgents.getNetworkType(context);
        String version = getFixedVersion();
        String imsi = idProvider.getImsi();
        String imei = idProvider.getImei();
        String virtualImsi = getVirtualImsi();
        String virtualImei = getVirtualImei();
        // extraInfo is only refreshed when a provider is passed.
        if (tidProvider != null) {
            extraInfo = tidProvider.getExtraInfo();
        }
        // Semicolons in the build strings become spaces so they cannot add extra fields to the
        // list.
        String manufacturer = Build.MANUFACTURER.replace(";", " ");
        String model = Build.MODEL.replace(";", " ");
        boolean sandbox = AppEnv.isSandbox();
        String mac = idProvider.getMac();
        String wifiSsid = getWifiSsid(context);
        String wifiBssid = getWifiBssid(context);

        StringBuilder uaBuilder = new StringBuilder();
        uaBuilder.append(userAgent).append(";");
        uaBuilder.append(token).append(";");
        uaBuilder.append(network).append(";");
        uaBuilder.append(version).append(";");
        uaBuilder.append(imsi).append(";");
        uaBuilder.append(imei).append(";");
        uaBuilder.append(extraInfo).append(";");
        uaBuilder.append(manufacturer).append(";");
        uaBuilder.append(model).append(";");
        uaBuilder.append(sandbox).append(";");
        uaBuilder.append(mac).append(";");
        uaBuilder.append(getCellInfo()).append(";");
        uaBuilder.append(sdkTag).append(";");
        uaBuilder.append(virtualImsi).append(";");
        uaBuilder.append(virtualImei).append(";");
        uaBuilder.append(wifiSsid).append(";");
        uaBuilder.append(wifiBssid);

        // The token is requested only when a TidProvider is given; the tid itself is read from
        // TidProvider.getInstance(context).
        if (tidProvider != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("tid", TidProvider.getInstance(context).getTid());
            params.put("utdid", AppEnv.getInstance().getUtdid());
            String apdid = getApdidTimed(wh, context, params);
            if (!TextUtils.isEmpty(apdid)) {
                // ";;;" puts two empty fields before the token; an empty token adds nothing.
                uaBuilder.append(";;;").append(apdid);
            }
        }

        return uaBuilder.append(")").toString();
    }

    /**
     * Returns "(package;versionCode)", or "" for a null context or when the package lookup throws.
     */
    public static String getAppVersionInfo(Context context) {
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                return "(" + packageName + ";" + versionCode + ")";
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * An empty key is ignored, so a stored key is never cleared here. Class-level synchronization
     * serializes concurrent saves to preferences and the static field.
     */
    public static synchronized void saveTriDesKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AppEnv appEnv = AppEnv.getInstance();
        PreferenceManager.getDefaultSharedPreferences(appEnv.getContext()).edit().putString("trideskey", key).apply();
        PageGenerater.triDesKey = key;
    }

    // Waits at most 3 seconds for the security token; returns "" on timeout or failure
    public static String getApdidTimed(final WebHost wh, final Context context, final HashMap<String, String> params) {
        // The lookup runs on a pool thread so the caller waits at most 3000 ms, however long the
        // SDK takes.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        Future<String> future = executor.submit(new Callable<String>() {
            @Override
            public String call() {
                return getApdid(wh, context, params);
            }
        });
        try {
            return future.get(3000L, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            Monitor.reportException(wh, "third", "GetApdidTimeout", e);
            return "";
        } finally {
            // shutdown does not interrupt the task, so a slow lookup keeps running after the
            // caller has returned.
            executor.shutdown();
        }
    }

    /**
     * Delegates directly to fetchApdid.
     */
    public static String getApdid(WebHost wh, Context context, HashMap<String, String> params) {
        return fetchApdid(wh, context, params);
    }

    public static String fetchApdid(final WebHost wh, Context context, HashMap<String, String> params) {
        // A one-element array lets the anonymous listener write the result; it starts as "", so a
        // missing callback yields an empty string.
        final String[] result = new String[]{""};
        try {
            APSecuritySdk sdk = APSecuritySdk.getInstance(context);
            final ConditionVariable latch = new ConditionVariable();
            sdk.initToken(0, params, new APSecuritySdk.InitResultListener() {
                @Override
                public void onResult(APSecuritySdk.TokenResult tokenResult) {
                    if (tokenResult != null) {
                        result[0] = tokenResult.apdidToken;
                    }
                    latch.open();
                }
            });
            // Waits until the listener opens the condition or 3000 ms pass; a null TokenResult
            // still opens it and leaves "".
            latch.block(3000L);
        } catch (Throwable e) {
            LogUtil.error(e);
            Monitor.reportException(wh, "third", "GetApdidEx", e);
        }
        // The empty result is reported whether it came from a timeout, a null token or an
        // exception.
        if (TextUtils.isEmpty(result[0])) {
            Monitor.reportMessage(wh, "third", "GetApdidNull", "missing token");
        }
        LogUtil.log("mspl", "ap:" + result[0]);
        return result[0];
    }
}
