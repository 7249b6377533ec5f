// Stand-in for Realm 0.8x's RealmObject: the base of the classes kept in a Realm.
package io.realm;

public abstract class RealmObject {
}
