// Stand-in for LeanCloud's LCUser: users are "_User" objects in the local cloud folder; the phone
// login takes the code LCSMS last wrote to the log for that number, creating the user on first
// login. The current user's id is kept in the file currentUser.
package cn.leancloud;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import cn.leancloud.sms.LCSMS;
import io.reactivex.Observable;

public class LCUser extends LCObject {

    public LCUser() {
        super("_User");
    }

    public String getSessionToken() {
        return getString("sessionToken");
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public String getEmail() {
        return getString("email");
    }

    private static File currentUserFile() {
        return new File(LocalCloud.rootDir(), "currentUser");
    }

    public static LCUser getCurrentUser() {
        String id = LocalCloud.read(currentUserFile());
        if (id == null || id.isEmpty()) return null;
        Map<String, Object> record = LocalCloud.load("_User", id);
        return record == null ? null : (LCUser) fromRecord("_User", record);
    }

    public static void logOut() {
        currentUserFile().delete();
    }

    public static Observable<LCUser> signUpOrLoginByMobilePhoneInBackground(String phone, String code) {
        return Observable.fromCallable(() -> {
            if (!LCSMS.consumeCode(phone, code)) {
                throw new IllegalArgumentException("The SMS code is invalid or has expired.");
            }
            LCUser user = new LCQuery<LCUser>("_User").whereEqualTo("mobilePhoneNumber", phone).getFirst();
            if (user == null) {
                user = new LCUser();
                user.put("username", phone);
                user.put("mobilePhoneNumber", phone);
                user.put("sessionToken", UUID.randomUUID().toString().replace("-", ""));
                user.saveNow();
            }
            LocalCloud.write(currentUserFile(), user.getObjectId());
            return user;
        });
    }
}
