// Stand-in for LeanCloud's cn.leancloud.json.JSON (storage-core, not on Maven Central): the three
// calls the app makes, done with Gson.
package cn.leancloud.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JSON {
    private static final Gson GSON = new Gson();

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return GSON.fromJson(text, clazz);
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }
}
