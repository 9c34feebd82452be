package com.synelin.nda.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: JSON helpers. Every main-API body starts with "code" then "error_code", since
 * the app reads some error bodies by position.
 */
final class Json {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** A success envelope: {"code":200,"error_code":0}. */
    static JsonObject ok() {
        return envelope(200, 0);
    }

    static JsonObject envelope(int code, int errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error_code", errorCode);
        return o;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    static JsonArray array(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(GSON.toJsonTree(item));
        }
        return a;
    }

    static byte[] bytes(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Page {@code page} (1-based) of {@code size} items; an empty list past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) {
            throw ApiError.soft(400, "page and size start at 1");
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }
}
