// Stand-in for LeanCloud's LCACL: the access rules are kept with the object, not enforced.
package cn.leancloud;

import java.util.LinkedHashMap;
import java.util.Map;

public class LCACL {
    final Map<String, Object> rules = new LinkedHashMap<>();

    public void setPublicReadAccess(boolean allowed) {
        rules.put("*:read", allowed);
    }

    public void setReadAccess(String userId, boolean allowed) {
        rules.put(userId + ":read", allowed);
    }

    public void setWriteAccess(String userId, boolean allowed) {
        rules.put(userId + ":write", allowed);
    }

    public void setWriteAccess(LCUser user, boolean allowed) {
        setWriteAccess(user.getObjectId(), allowed);
    }
}
