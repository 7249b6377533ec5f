/*
 * Holds a Context, an ORMLite helper for config.db and an in-memory two-level map of strings, all
 * set up in the constructor. It also declares two checked exceptions: one carries the group, key,
 * value and content involved, and the other carries a value type and content.
 */
package com.ixvoro.android.androidlibs.common.config;

import android.content.Context;

import java.util.HashMap;

public class ConfigUtil {
	@SuppressWarnings("unused")
	Context context;
	ConfigOpenHelper openHelper;
	/**
	 * Two-level map from an outer key to an inner key to a string value; the constructor creates
	 * it empty.
	 */
	HashMap<String, HashMap<String, String>> cache;

	/**
	 * A non-static inner class, so each instance keeps a reference to the ConfigUtil that created
	 * it and must be built through one.
	 */
	public class NoConfigException extends Exception {
		public String key;
		public String value;
		public String group;
		public String content;

		public NoConfigException(String group, String key, String value, String content) {
			super();
			this.group = group;
			this.key = key;
			this.value = value;
			this.content = content;
		}
	}

	public class ConfigValueTypeException extends Exception {
		public String value_type;
		public String content;

		public ConfigValueTypeException(String value_type, String content) {
			super();
			this.value_type = value_type;
			this.content = content;
		}
	}

	public ConfigUtil(Context context) {
		super();
		this.context = context;
		cache = new HashMap<String, HashMap<String, String>>();
		// Building the helper does not open config.db yet; the file is opened, and the table
		// created, on the first request for a database or connection.
		openHelper = new ConfigOpenHelper(context);
	}
}
