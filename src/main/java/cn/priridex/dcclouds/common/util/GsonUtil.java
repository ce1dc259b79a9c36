/*
 * Two checks on server response bodies: whether the text parses to a JSON object, and whether its
 * data field holds nothing.
 */
package cn.priridex.dcclouds.common.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class GsonUtil {

    /**
     * 不是json对象（空串、html错误页等）
     */
    public static boolean isInvalidJson(String json) {
        try {
            // Arrays, primitives and JSON null count as invalid, and any parse exception is caught
            // and also yields true.
            return !JsonParser.parseString(json).isJsonObject();
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * data字段不存在、为null或为空
     */
    public static boolean isEmptyData(String json) {
        // Call only after isInvalidJson returned false, because a body that is not an object makes
        // getAsJsonObject throw.
        JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
        if (data == null || data.isJsonNull()) {
            return true;
        }
        if (data.isJsonObject()) {
            return data.getAsJsonObject().size() == 0;
        }
        if (data.isJsonArray()) {
            return data.getAsJsonArray().size() == 0;
        }
        // A primitive counts as empty only when its text is empty, so 0 or false is not empty
        // data.
        return data.getAsString().isEmpty();
    }
}
