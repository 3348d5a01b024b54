// Stand-in for LeanCloud's LCObject: a cloud object kept as a JSON file in the local cloud folder
// (objects/<class>/<objectId>.json). Calls run at once on the calling thread.
package cn.leancloud;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import cn.leancloud.types.LCNull;
import io.reactivex.Observable;

public class LCObject {
    protected final String className;
    protected String objectId;
    protected final Map<String, Object> fields = new LinkedHashMap<>();
    protected Date createdAt;
    protected Date updatedAt;
    private LCACL acl;

    public LCObject(String className) {
        this.className = className;
    }

    public static LCObject createWithoutData(String className, String objectId) {
        LCObject object = "_User".equals(className) ? new LCUser() : new LCObject(className);
        object.objectId = objectId;
        return object;
    }

    static LCObject fromRecord(String className, Map<String, Object> record) {
        LCObject object = createWithoutData(className, (String) record.remove("objectId"));
        Object created = record.remove("createdAt");
        Object updated = record.remove("updatedAt");
        object.createdAt = created instanceof Number ? new Date(((Number) created).longValue()) : null;
        object.updatedAt = updated instanceof Number ? new Date(((Number) updated).longValue()) : null;
        object.fields.putAll(record);
        return object;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String getString(String key) {
        Object value = fields.get(key);
        return value instanceof String ? (String) value : null;
    }

    public LCACL getACL() {
        return acl;
    }

    public void setACL(LCACL acl) {
        this.acl = acl;
        fields.put("ACL", acl == null ? null : acl.rules);
    }

    /** Merges the fields into the stored record (created when the object has no id yet). */
    void saveNow() throws Exception {
        Map<String, Object> record = null;
        if (objectId == null) {
            // Unlike LeanCloud, where the server assigns objectId on the first save, this stub
            // makes the id itself from the first 24 hex digits of a random UUID.
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        } else {
            record = LocalCloud.load(className, objectId);
        }
        if (record == null) {
            record = new LinkedHashMap<>();
            if (createdAt == null) createdAt = new Date();
        } else {
            LCObject stored = fromRecord(className, record);
            createdAt = stored.createdAt;
            stored.fields.putAll(fields);
            fields.clear();
            fields.putAll(stored.fields);
            record = new LinkedHashMap<>();
        }
        updatedAt = new Date();
        record.putAll(fields);
        record.put("objectId", objectId);
        record.put("createdAt", createdAt.getTime());
        record.put("updatedAt", updatedAt.getTime());
        LocalCloud.store(className, objectId, record);
    }

    public Observable<LCObject> saveInBackground() {
        return Observable.fromCallable(() -> {
            saveNow();
            return this;
        });
    }

    public Observable<LCNull> deleteInBackground() {
        return Observable.fromCallable(() -> {
            Map<String, Object> record = objectId == null ? null : LocalCloud.load(className, objectId);
            if (record == null) throw new IllegalStateException("Object not found: " + className + "/" + objectId);
            Object path = record.get("path");
            if (path instanceof String) new java.io.File((String) path).delete();
            LocalCloud.remove(className, objectId);
            return LCNull.getNullInstance();
        });
    }
}
