/*
 * Opens the discovery.db SQLite database at schema version 2 through ORMLite as a single shared
 * helper. A fresh database gets only the MenuModel table. Upgrading from version 1 drops two other
 * tables.
 */
package com.ixvoro.android.discovery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库帮助类
 */

public class DiscoveryDatabaseHelper extends OrmLiteSqliteOpenHelper {
    static DiscoveryDatabaseHelper instance = null;

    /**
     * Lazy singleton without locking. DiscoverySettings must already hold a context when this is first
     * called.
     */
    public static DiscoveryDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DiscoveryDatabaseHelper(DiscoverySettings.getInstance().getContext());
        }
        return instance;
    }

    public DiscoveryDatabaseHelper(Context context) {
        // Passing version 2 makes the platform call onCreate for a new database and onUpgrade when
        // the stored version is lower.
        super(context, "discovery.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MenuModel.class);
        } catch (SQLException e) {
            // Rethrown unchecked, so a failed table creation makes opening the database fail
            // rather than leaving it without the menu table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            try {
                // drop table if exists lets each statement succeed even when the table is absent.
                db.execSQL("drop table if exists messagedbmodel");
                db.execSQL("drop table if exists publicaccount");
            } catch (android.database.SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
