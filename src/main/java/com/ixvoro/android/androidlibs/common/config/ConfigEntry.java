/*
 * Declares an ORMLite table entity with one numeric column, count, that defaults to 100.
 */
package com.ixvoro.android.androidlibs.common.config;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ConfigEntry {
	@DatabaseField
	public Long count = 100L;
}
