// Stand-in for LeanCloud's SMS service: no SMS is sent. The 6-digit code is written to the log
// (android.util.Log, tag "LCSMS", and the file sms.log in the local cloud folder) and kept for the
// phone login of LCUser.
package cn.leancloud.sms;

import android.util.Log;

import java.io.File;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.leancloud.LocalCloud;
import cn.leancloud.types.LCNull;
import io.reactivex.Observable;

public class LCSMS {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static Observable<LCNull> requestSMSCodeInBackground(String phone, LCSMSOption option) {
        return Observable.fromCallable(() -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(phone, code);
            String line = "SMS code for " + phone + " (" + option.getSignatureName() + "/"
                    + option.getTemplateName() + "): " + code;
            Log.i("LCSMS", line);
            LocalCloud.append(new File(LocalCloud.rootDir(), "sms.log"), line);
            return LCNull.getNullInstance();
        });
    }

    /** For LCUser's phone login: true once for the code last sent to the phone. */
    public static boolean consumeCode(String phone, String code) {
        return code != null && CODES.remove(phone, code);
    }
}
