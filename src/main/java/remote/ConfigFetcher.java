package remote;

import android.content.Context;

import env.WebHost;
import response.ConfigResult;

/**
 * Asks the payment service for the cashier's dynamic config. No such service is reachable from
 * this app, so there is never an answer and the stored or default config stays.
 */
public class ConfigFetcher {

    public ConfigResult fetch(WebHost webHost, Context context) {
        return null;
    }
}
