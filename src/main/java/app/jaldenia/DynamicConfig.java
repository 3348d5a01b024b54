/*
 * Holds remotely supplied settings with built-in defaults and moves them between JSON, local
 * storage and a remote fetch. getInstance creates the singleton and immediately loads the last
 * stored JSON. fetchConfig later pulls fresh settings on a background thread, applies the object
 * under "st_sdk_config" and writes the resulting values back to storage. The stored form is
 * produced by toJson and read back by parseConfigObject, so both must use the same keys.
 * Launch-app entries travel as AppSwitchEntry objects with the short keys "pn", "v" and "pk".
 */
package app.jaldenia;

import env.AppEnv;
import env.WebHost;

import remote.ConfigFetcher;

import response.ConfigResult;

import util.ConfigStore;
import util.LogUtil;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicConfig {
    /**
     * Raw parsed value; callers read it through getTimeout, which substitutes 10000 when it is out
     * of range.
     */
    public int timeout = 10000;
    public boolean h5PortDegrade = false;
    public String tbReturnUrl = "https://h5.m.taobao.com/mlapp/olist.html";
    public int configQueryInterval = 10;
    /**
     * Null until a config containing launchAppSwitch is parsed; a later parse without that key
     * resets it to null.
     */
    public List<AppSwitchEntry> launchAppSwitch = null;
    public boolean schemePay2 = true;
    public boolean interceptBatch = true;
    /**
     * Created on the first getInstance call and loaded from storage before it is returned.
     */
    public static DynamicConfig instance;
    public boolean degradeFlag = false;
    public boolean degLogMcgw = false;
    public boolean degStartSrvFirst = true;
    public boolean prevJumpDual = true;
    public String useScOnly = "";
    public boolean bindUseImp = false;
    public boolean retryBndOnce = false;
    public boolean skipTrans = false;
    public boolean upBeforePay = false;

    public static DynamicConfig getInstance() {
        if (instance == null) {
            instance = new DynamicConfig();
            instance.loadConfig();
        }
        return instance;
    }

    public boolean isH5PortDegrade() {
        return h5PortDegrade;
    }

    public int getTimeout() {
        // Values outside 1000..20000 fall back to the default
        if (timeout < 1000 || timeout > 20000) {
            // Both bounds are inclusive: 1000 and 20000 pass through, while 999 or 25000 become
            // 10000.
            LogUtil.log("DynCon", "time(def) = " + 10000);
            return 10000;
        }
        LogUtil.log("DynCon", "time = " + timeout);
        return timeout;
    }

    /**
     * Serializes the current values through toJson and saves them under the store key; any failure
     * is only logged.
     */
    public final void persistConfig(WebHost webHost) {
        try {
            JSONObject json = toJson();
            ConfigStore.save(webHost, AppEnv.getInstance().getContext(), "alipay_cashier_dynamic_config", json.toString());
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Accepts the flat form written by persistConfig. Empty input leaves all current values
     * unchanged, and malformed JSON is only logged.
     */
    public final void parseConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(configJson);
            parseConfigObject(config);
        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }

    public void fetchConfig(final WebHost webHost, final Context context) {
        // Each call starts a new thread, whose results are written into this instance's fields and
        // then saved. A null result leaves the values unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigResult result = new ConfigFetcher().fetch(webHost, context);
                    if (result != null) {
                        DynamicConfig.this.parseSdkConfig(result.getConfigJson());
                        // Saves with WebHost.getInstance() rather than the webHost argument.
                        DynamicConfig.this.persistConfig(WebHost.getInstance());
                    }
                } catch (Throwable e) {
                    LogUtil.error(e);
                }
            }
        }).start();
    }

    /**
     * Every listed field is reassigned, so a key missing from config resets that field to its
     * default instead of keeping the current value.
     */
    public final void parseConfigObject(JSONObject config) {
        timeout = config.optInt("timeout", 10000);
        h5PortDegrade = config.optBoolean("h5_port_degrade", false);
        // Only the return URL is trimmed; use_sc_only is stored as given.
        tbReturnUrl = config.optString("tbreturl", "https://h5.m.taobao.com/mlapp/olist.html").trim();
        configQueryInterval = config.optInt("configQueryInterval", 10);
        launchAppSwitch = AppSwitchEntry.listFromJson(config.optJSONArray("launchAppSwitch"));
        schemePay2 = config.optBoolean("scheme_pay_2", true);
        interceptBatch = config.optBoolean("intercept_batch", true);
        degLogMcgw = config.optBoolean("deg_log_mcgw", false);
        degStartSrvFirst = config.optBoolean("deg_start_srv_first", true);
        prevJumpDual = config.optBoolean("prev_jump_dual", true);
        useScOnly = config.optString("use_sc_only", "");
        bindUseImp = config.optBoolean("bind_use_imp", false);
        retryBndOnce = config.optBoolean("retry_bnd_once", false);
        skipTrans = config.optBoolean("skip_trans", false);
        upBeforePay = config.optBoolean("up_before_pay", false);
    }

    /**
     * Expects the fetched envelope. Only its "st_sdk_config" object is applied; if that object is
     * missing, a warning is logged and nothing changes.
     */
    public final void parseSdkConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            JSONObject configResult = new JSONObject(configJson);
            JSONObject sdkConfigObj = configResult.optJSONObject("st_sdk_config");
            if (sdkConfigObj != null) {
                parseConfigObject(sdkConfigObj);
            } else {
                LogUtil.warn("DynCon", "empty config");
            }
        } catch (Throwable e) {
            LogUtil.error(e);
        }
    }

    public boolean isSchemePay2() {
        return schemePay2;
    }

    public boolean isInterceptBatch() {
        return interceptBatch;
    }

    public String getTbReturnUrl() {
        return tbReturnUrl;
    }

    public boolean isDegLogMcgw() {
        return degLogMcgw;
    }

    public int getConfigQueryInterval() {
        return configQueryInterval;
    }

    public boolean isDegStartSrvFirst() {
        return degStartSrvFirst;
    }

    public boolean isPrevJumpDual() {
        return prevJumpDual;
    }

    public boolean isBindUseImp() {
        return bindUseImp;
    }

    public String getUseScOnly() {
        return useScOnly;
    }

    public boolean isRetryBndOnce() {
        return retryBndOnce;
    }

    public boolean isUpBeforePay() {
        return upBeforePay;
    }

    public boolean isSkipTrans() {
        return skipTrans;
    }

    public List<AppSwitchEntry> getLaunchAppSwitch() {
        return launchAppSwitch;
    }

    public final void loadConfig() {
        Context context = AppEnv.getInstance().getContext();
        // Gets the JSON saved by persistConfig, or the null default when nothing is stored, in
        // which case parseConfig changes nothing.
        String stored = ConfigStore.read(WebHost.getInstance(), context, "alipay_cashier_dynamic_config", null);
        parseConfig(stored);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Stores getTimeout() rather than the raw field, so an out-of-range timeout is saved as
        // 10000; this call also writes a log line.
        json.put("timeout", getTimeout());
        json.put("h5_port_degrade", isH5PortDegrade());
        json.put("tbreturl", getTbReturnUrl());
        json.put("configQueryInterval", getConfigQueryInterval());
        // A null list is passed as null, which org.json's put treats as removing the key, so a
        // reload yields null again.
        json.put("launchAppSwitch", AppSwitchEntry.toJsonArray(getLaunchAppSwitch()));
        json.put("scheme_pay_2", isSchemePay2());
        json.put("intercept_batch", isInterceptBatch());
        json.put("deg_log_mcgw", isDegLogMcgw());
        json.put("deg_start_srv_first", isDegStartSrvFirst());
        json.put("prev_jump_dual", isPrevJumpDual());
        json.put("use_sc_only", getUseScOnly());
        json.put("bind_use_imp", isBindUseImp());
        json.put("retry_bnd_once", isRetryBndOnce());
        json.put("skip_trans", isSkipTrans());
        json.put("up_before_pay", isUpBeforePay());
        return json;
    }

    /**
     * Immutable launch-app entry made of a package name, an integer version and a key string.
     */
    public static final class AppSwitchEntry {
        public final String packageName;
        public final int version;
        public final String packageKey;

        public AppSwitchEntry(String name, int ver, String key) {
            packageName = name;
            version = ver;
            packageKey = key;
        }

        public static AppSwitchEntry fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            // A missing "v" gives 0, and missing "pn" or "pk" give "" through optString.
            return new AppSwitchEntry(obj.optString("pn"), obj.optInt("v", 0), obj.optString("pk"));
        }

        public static List<AppSwitchEntry> listFromJson(JSONArray arr) {
            if (arr == null) {
                return null;
            }
            ArrayList<AppSwitchEntry> result = new ArrayList<>();
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                // Elements that are not objects become null and are skipped, so the list can be
                // shorter than the array, e.g. [{"pn":"a"}, 5] gives one entry.
                AppSwitchEntry entry = fromJson(arr.optJSONObject(i));
                if (entry != null) {
                    result.add(entry);
                }
            }
            return result;
        }

        public static JSONArray toJsonArray(List<AppSwitchEntry> entries) {
            // A null list maps to null, not to an empty array.
            if (entries == null) {
                return null;
            }
            JSONArray arr = new JSONArray();
            for (AppSwitchEntry e : entries) {
                arr.put(toJson(e));
            }
            return arr;
        }

        public static JSONObject toJson(AppSwitchEntry entry) {
            if (entry == null) {
                return null;
            }
            // Returns null when the object cannot be built.
            try {
                return new JSONObject().put("pn", entry.packageName).put("v", entry.version).put("pk", entry.packageKey);
            } catch (JSONException e) {
                LogUtil.error(e);
                return null;
            }
        }

        @Override
        public String toString() {
            // Prints "null" when toJson returns null.
            return String.valueOf(toJson(this));
        }
    }
}
