package com.ixvoro.android.discovery.util;

import android.util.Base64;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoro.android.androidlibs.common.json.JsonUtil;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Encodes the values the discovery API reads: hash gives Base64 of the UTF-8 text, or of the
 * object's JSON, so the server can decode it.
 */
public class HashUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String hash(String text) {
        if (text == null) return null;
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public static String hash(Object object) {
        return hash(toJson(object));
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    /**
     * Unlike JsonUtil, a parse failure is thrown to the caller.
     */
    public static <T> T fromJson(String json, TypeReference<T> typeReference) throws IOException {
        return MAPPER.readValue(json, typeReference);
    }
}
