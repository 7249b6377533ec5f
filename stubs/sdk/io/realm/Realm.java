// Stand-in for Realm 0.8x's Realm: an in-memory object store per configuration name; each instance
// is a handle on that store until close().
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, List<RealmObject>> stores = new HashMap<>();

    private static RealmConfiguration defaultConfiguration;

    private final List<RealmObject> objects;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        synchronized (stores) {
            List<RealmObject> store = stores.get(configuration.getRealmFileName());
            if (store == null) {
                store = new ArrayList<>();
                stores.put(configuration.getRealmFileName(), store);
            }
            objects = store;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found.");
        }
        return new Realm(defaultConfiguration);
    }

    /**
     * Opens no write transaction, unlike Realm; it only checks that this handle is open.
     */
    public void beginTransaction() {
        checkOpen();
    }

    public void commitTransaction() {
        checkOpen();
    }

    /**
     * Unlike Realm, which throws outside a write transaction and returns a managed copy, this stub
     * needs no transaction and stores and returns the very object passed in.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        synchronized (objects) {
            objects.add(object);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> all = new ArrayList<>();
        synchronized (objects) {
            for (RealmObject object : objects) {
                if (clazz.isInstance(object)) {
                    all.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(clazz, all);
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
