package tid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The terminal id (tid) the payment service gave this device, with its extra info; both are ""
 * until one is stored.
 */
public class TidProvider {
    private static TidProvider instance;
    private final SharedPreferences prefs;

    private TidProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("alipay_tid", Context.MODE_PRIVATE);
    }

    public static synchronized TidProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TidProvider(context);
        }
        return instance;
    }

    public String getTid() {
        return prefs.getString("tid", "");
    }

    public String getExtraInfo() {
        return prefs.getString("extra_info", "");
    }
}
