// Stand-in for LeanCloud's LCQuery over the objects kept in the local cloud folder.
package cn.leancloud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LCQuery<T extends LCObject> {
    private final String className;
    private final Map<String, Object> equals = new LinkedHashMap<>();
    private String descendingKey;

    public LCQuery(String className) {
        this.className = className;
    }

    public LCQuery<T> whereEqualTo(String key, Object value) {
        equals.put(key, value);
        return this;
    }

    public LCQuery<T> orderByDescending(String key) {
        descendingKey = key;
        return this;
    }

    /**
     * Returns every match; a LeanCloud query returns at most 100 unless a limit is set.
     */
    List<T> find() {
        List<T> result = new ArrayList<>();
        for (Map<String, Object> record : LocalCloud.loadAll(className)) {
            boolean match = true;
            for (Map.Entry<String, Object> e : equals.entrySet()) {
                Object value = record.get(e.getKey());
                // Values are compared by their toString forms, not by type as the LeanCloud server
                // compares them.
                if (!Objects.equals(value == null ? null : value.toString(),
                        e.getValue() == null ? null : e.getValue().toString())) {
                    match = false;
                    break;
                }
            }
            if (match) {
                @SuppressWarnings("unchecked")
                T object = (T) LCObject.fromRecord(className, new LinkedHashMap<>(record));
                result.add(object);
            }
        }
        if (descendingKey != null) {
            result.sort(Comparator.comparing((T o) -> sortValue(o)).reversed());
        }
        return result;
    }

    private double sortValue(LCObject o) {
        if ("updatedAt".equals(descendingKey)) return o.updatedAt == null ? 0 : o.updatedAt.getTime();
        if ("createdAt".equals(descendingKey)) return o.createdAt == null ? 0 : o.createdAt.getTime();
        Object value = o.get(descendingKey);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public T getFirst() {
        List<T> list = find();
        return list.isEmpty() ? null : list.get(0);
    }
}
