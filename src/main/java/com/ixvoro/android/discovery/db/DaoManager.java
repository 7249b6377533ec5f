/*
 * Hands out ORMLite DAOs per entity class, caching them in a small LRU cache and creating missing
 * ones through DiscoveryDatabaseHelper. It also writes lists of entities through those DAOs as one
 * batch. Both the singleton and the cache are used without locking.
 */
package com.ixvoro.android.discovery.db;

import android.util.Log;
import android.util.LruCache;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DaoManager {
    private static DaoManager instance;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }

        return instance;
    }

    /**
     * Holds at most 10 DAOs. A further class evicts the least recently used one, which is fetched
     * from the helper again when next needed.
     */
    private LruCache<Class<?>, Dao> daoCache = new LruCache<>(10);

    /**
     * A null class gives null, and so does a helper SQLException, which is printed and not cached.
     */
    public Dao getDao(Class<?> clazz) throws Exception {
        if (clazz == null) {
            return null;
        }
        Dao dao = daoCache.get(clazz);
        if (dao == null) {
            try {
                dao = DiscoveryDatabaseHelper.getInstance().getDao(clazz);
                daoCache.put(clazz, dao);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return dao;
    }

    /**
     * 批量添加或更新
     */
    public <T> boolean createOrUpdate(Class<T> clazz, final List<T> items) {
        // Null or empty input writes nothing and returns false.
        if (clazz == null || items == null || items.isEmpty()) {
            return false;
        }

        try {
            final Dao dao = getDao(clazz);
            // If getDao returned null, this call throws and the catch below turns it into false.
            dao.callBatchTasks(new Callable() {
                @Override
                public Object call() throws Exception {
                    for (Object item : items) {
                        // createOrUpdate inserts the row or updates the one with the same id.
                        dao.createOrUpdate(item);
                    }
                    return null;
                }
            });

            return true;
        } catch (Exception e) {
            Log.e("DiscoveryDaoHelper", "createOrUpdate failed:", e);
        }

        return false;
    }
}
