/*
 * Wraps one shared Jackson ObjectMapper, built once in a private constructor, behind static
 * methods that turn objects into JSON and JSON back into typed objects. The mapper formats
 * java.util.Date values with a fixed pattern in the default time zone, handles Joda types through
 * JodaModule and ignores unknown JSON properties. Each method logs a failure and returns null
 * instead of throwing, so callers must check for null.
 */
package com.ixvoro.android.androidlibs.common.json;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class JsonUtil {
	private ObjectMapper mapper = null;
	private static final JsonUtil INSTANCE = new JsonUtil();

	private JsonUtil() {
		mapper = new ObjectMapper();
		// Seconds and milliseconds are separated by a colon, and Z writes the offset as +hhmm; the
		// mapper uses the same pattern when it parses dates.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSZ");
		df.setTimeZone(TimeZone.getDefault());
		mapper.setDateFormat(df);
		mapper.setTimeZone(DateTimeZone.getDefault().toTimeZone());
		mapper.registerModule(new JodaModule());
		// JSON fields that have no matching property are skipped instead of failing the whole
		// read.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static String toJson(Object object) {
		String json = null;
		try {
			json = INSTANCE.mapper.writeValueAsString(object);
		} catch (Exception e) {
			Log.e("JsonUtil", "writeValueAsString:" + e.toString());
		}
		return json;
	}

	/**
	 * The result type comes from the caller's assignment and is not checked here, so a mismatch
	 * shows up as a ClassCastException at the call site.
	 */
	public static <T> T fromJson(String json, TypeReference typeReference) {
		Object object = null;
		try {
			object = INSTANCE.mapper.readValue(json, typeReference);
		} catch (Exception e) {
			Log.e("JsonUtil", "readValue:" + e.toString());
		}
		return (T) object;
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		T target = null;
		try {
			target = INSTANCE.mapper.readValue(json, classOfT);
		} catch (Exception e) {
			Log.e("JsonUtil", "readValue:" + e.toString());
		}
		return target;
	}
}
