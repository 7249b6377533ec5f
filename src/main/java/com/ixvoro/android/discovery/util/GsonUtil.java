/*
 * Builds one shared Gson lazily and uses it for every conversion, with two adapters: Joda DateTime
 * is written as its toString text and parsed back from it, and java.util.Date is written as a
 * number of epoch milliseconds. The static helpers convert a single object or a list of objects in
 * either direction. They catch any exception, log it and return null instead of throwing. The list
 * helpers return an empty list when the input is null or empty, so callers can tell "nothing
 * given" apart from "failed".
 */
package com.ixvoro.android.discovery.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Gson 类库工具类
 *
 */
public class GsonUtil {
    /**
     * Stays null until the first getGson call and is assigned once, inside the lock, after that.
     */
    private static Gson gson = null;
    /**
     * Used only as a monitor; any non-null object would do.
     */
    private static final byte[] gsonLock = new byte[1];

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building their own instance.
     */
    private static Gson getGson() {
        // 双重检查锁
        if (gson == null) {
            synchronized (gsonLock) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .registerTypeAdapter(DateTime.class, new DateTimeAdapter()) // DateTime adapter
                            .registerTypeAdapter(Date.class, new DateAdapter()) // Date adapter
                            .create();
                }
            }
        }
        return gson;
    }

    /**
     * 快速序列化对象
     *
     * @param entity Any 对象
     * @return String json 字符串
     */
    public static String toJson(Object entity) {
        String jsonStr = null;
        try {
            // Gson renders a null entity as the text "null", not as a Java null; a Java null comes
            // back only when serialization throws.
            jsonStr = getGson().toJson(entity);
        } catch (Exception es) {
            Log.e("GsonUtil", "toJson:" + es.toString());
        }
        return jsonStr;
    }

    /**
     * 快速序列化对象List
     *
     * @param entityList Any 对象
     * @param <T> T 对象
     * @return String json 字符串
     */
    public static <T> ArrayList<String> toJsonList(List<T> entityList) {
        ArrayList<String> jsonStrList = new ArrayList<>();
        // An empty list rather than null, so null is kept to mean a failure.
        if(entityList == null || entityList.size() == 0) {
            return jsonStrList;
        }
        try {
            for (T entity : entityList) {
                jsonStrList.add(getGson().toJson(entity));
            }
        } catch (Exception es) {
            // One failing element throws away the elements already converted, so the result is all
            // or nothing.
            jsonStrList = null;
            Log.e("GsonUtil", "toJson:" + es.toString());
        }
        return jsonStrList;
    }

    /**
     * 快速反序列化 json 字符串List
     *
     * @param <T> T 对象
     * @return 对象列表
     */
    public static <T> List<T> fromJsonList(List<String> list, Class<T> cls) {
        List<T> entityList = new ArrayList<>();
        if(list == null || list.size() == 0) {
            return entityList;
        }
        try {
            for (String jsonStr : list) {
                // Each string is parsed on its own as a separate JSON document; the strings are
                // not joined into one array.
                entityList.add(getGson().fromJson(jsonStr, cls));
            }
        } catch (Exception es) {
            entityList = null;
            Log.e("GsonUtil", "toJson:" + es.toString());
        }
        return entityList;
    }

    /**
     * 快速反序列化对象
     *
     * @param jsonStr json 字符串
     * @param cls 目标类型
     * @return 对象, 失败时为 null
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        T entity = null;
        try {
            // Malformed JSON or a value that does not fit cls throws here and ends as a null
            // return, the same as a JSON null input.
            entity = getGson().fromJson(jsonStr, cls);
        } catch (Exception es) {
            entity = null;
            Log.e("GsonUtil", "fromJson:" + es.toString());
        }
        return entity;
    }

    /**
     * Round-trips DateTime through text: toString gives an ISO 8601 string with its offset, and
     * the DateTime(Object) constructor parses that form back.
     */
    static class DateTimeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

        public JsonElement toJsonElement(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

        public DateTime fromJsonElement(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return new DateTime(json.getAsString());
        }

        @Override
        public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            // Gson calls serialize and deserialize; the toJsonElement/fromJsonElement pair holds
            // the actual conversion.
            return toJsonElement(src, typeOfSrc, context);
        }

        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return fromJsonElement(json, typeOfT, context);
        }
    }

    /**
     * Stores a Date as a bare number of milliseconds since the epoch; for example, new Date(1500)
     * is written as 1500 and read back as the same instant.
     */
    static class DateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

        public JsonElement toJsonElement(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }

        public Date fromJsonElement(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A JSON object or array makes getAsJsonPrimitive throw, and non-numeric text makes
            // getAsLong throw; fromJson catches either one and returns null.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return toJsonElement(src, typeOfSrc, context);
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return fromJsonElement(json, typeOfT, context);
        }
    }
}
