/*
 * Loads and saves a two-level menu tree for each appId in ORM tables. loadMenus reads the
 * top-level rows, those with parentId "0", and attaches each row's direct children. saveMenus
 * deletes every row of the appId and writes the flattened tree in their place. The database work
 * runs on the calling thread, and results are delivered through callbacks posted with
 * ChatCallback.runOnMainThread.
 */
package com.ixvoro.android.discovery.util;

import android.text.TextUtils;

import com.ixvoro.android.discovery.db.DaoManager;
import com.ixvoro.android.discovery.db.DiscoveryDatabaseHelper;
import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.ui.chat.ChatCallback;

import java.util.ArrayList;
import java.util.List;

public class MenuUtil {
    public static void loadMenus(ChatCallback chatCallback, String appId, MenuListCallback callback) {
        try {
            // Only two levels are read; rows below the children are not attached.
            final List<MenuModel> parents = DiscoveryDatabaseHelper.getInstance().getDao(MenuModel.class).queryBuilder().orderBy("parentId", true).where().eq("appId", appId).and().eq("parentId", "0").query();
            for (MenuModel menuModel : parents) {
                // Runs one extra query for each top-level row.
                menuModel.menuChildModels = DiscoveryDatabaseHelper.getInstance().getDao(MenuModel.class).queryBuilder().orderBy("parentId", true).where().eq("appId", appId).and().eq("parentId", menuModel.id).query();
            }
            chatCallback.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(parents);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            chatCallback.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(null);
                }
            });
        }
    }

    public static void saveMenus(final ChatCallback chatCallback, String appId, List<MenuModel> orderParents, final SaveCallback callback) {
        // With an empty appId the method reports an error and never touches the database.
        if (TextUtils.isEmpty(appId)) {
            chatCallback.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError("存储菜单失败");
                }
            });
            return;
        }

        List<MenuModel> creates = new ArrayList<>();
        for (MenuModel parent : orderParents) {
            // Every parent is expanded from the root parent id "0" under this appId, and the rows
            // created are exactly those flatten returns.
            creates.addAll(parent.flatten("0", appId));
        }
        try {
            // The delete is done first and separately from the create, so if the create then
            // fails, the old rows for this appId are already gone.
            com.j256.ormlite.stmt.DeleteBuilder delete = DaoManager.getInstance().getDao(MenuModel.class).deleteBuilder();
            delete.where().eq("appId", appId);
            delete.delete();

            // An empty tree means the delete alone finishes the save, and it is reported as
            // success.
            if (creates.size() == 0) {
                chatCallback.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            } else {
                boolean success = DaoManager.getInstance().createOrUpdate(MenuModel.class, creates);
                if (!success) {
                    chatCallback.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("存储菜单失败");
                        }
                    });
                } else {
                    chatCallback.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            chatCallback.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.getMessage());
                }
            });
        }
    }

    public interface MenuListCallback {
        void onLoaded(List<MenuModel> models);
    }

    public interface SaveCallback {
        void onSuccess();

        void onError(String errorMsg);
    }
}
