// Stand-in for Realm 0.8x's RealmMigration: moves a store from an older schema version, returning the new version.
package io.realm;

public interface RealmMigration {

    long execute(Realm realm, long version);
}
