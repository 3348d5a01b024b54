package monitor;

import env.WebHost;
import util.LogUtil;

/**
 * Records the cashier's error and event reports (in the log).
 */
public class Monitor {

    public static void reportException(WebHost webHost, String category, String name, Throwable throwable) {
        LogUtil.warn("Monitor", category + "|" + name + "|" + throwable);
    }

    public static void reportMessage(WebHost webHost, String category, String name, String message) {
        LogUtil.warn("Monitor", category + "|" + name + "|" + message);
    }
}
