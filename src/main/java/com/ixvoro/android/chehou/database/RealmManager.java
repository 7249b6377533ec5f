/*
 * Lazily creates one RealmManager, whose constructor registers the default Realm configuration
 * with file name, schema version 1 and migration. It then hands out a single cached Realm opened
 * from that configuration. Because getRealm is reached only through getInstance, the configuration
 * is always registered before a Realm is opened.
 */
package com.ixvoro.android.chehou.database;

import com.ixvoro.android.chehou.MyApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

public class RealmManager {

    private static RealmManager instance;

    private final String realmFileName = "chehou.realm";

    private final int schemaVersion = 1;

    private Realm realmInstance;

    private RealmManager() {
        RealmConfiguration configuration = new RealmConfiguration.Builder(MyApplication.context)
                .name(realmFileName)
                .schemaVersion(schemaVersion)
                .migration(new SchemaMigration())
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

    public static RealmManager getInstance() {
        if (instance == null) {
            instance = new RealmManager();
        }
        return instance;
    }

    public Realm getRealm() {
        // The same Realm is returned on every call and is not closed here; a Realm instance
        // belongs to the thread that opened it.
        if (realmInstance == null) {
            realmInstance = Realm.getDefaultInstance();
        }
        return realmInstance;
    }


    class SchemaMigration implements RealmMigration {

        // No data is migrated between schema versions
        @Override
        public long execute(Realm realm, long oldVersion) {
            return 0;
        }
    }
}
