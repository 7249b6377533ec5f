/*
 * Opens the SQLite file config.db at schema version 1 through ORMLite and creates the ConfigEntry
 * table when the file is first made; upgrading to a higher version runs no steps.
 */
package com.ixvoro.android.androidlibs.common.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ConfigOpenHelper extends OrmLiteSqliteOpenHelper {

	public ConfigOpenHelper(Context context) {
		super(context, "config.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		Log.i("ConfigOpenHelper", "ConfigOpenHelper onCreate");
		try {
			// create tables here
			TableUtils.createTable(connectionSource, ConfigEntry.class);

		} catch (SQLException e) {
			Log.e("ConfigOpenHelper", "Cant't create database", e);
			// Rethrown unchecked so that a failed table creation stops the database open, rather
			// than leaving a database without the table.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The body is empty, so raising the version passed to the constructor leaves existing tables
	 * and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

}
