/*
 * Maps a menu entry both to JSON from the server and to an ORMLite table row. The nested children
 * list is JSON-only, and flatten turns a tree into rows.
 */
package com.ixvoro.android.discovery.db;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单数据模型
 */
public class MenuModel {
    @DatabaseField(id = true)
    @JsonProperty
    public String id;
    @DatabaseField
    @JsonProperty
    public String appId;
    @DatabaseField
    @JsonProperty
    public String name;
    /**
     * Stored in the parentId column and filled by flatten rather than from JSON.
     */
    @DatabaseField(columnName = "parentId")
    public String path;
    @DatabaseField
    @JsonProperty
    public int type;
    @DatabaseField
    @JsonProperty
    public String data;


    @JsonProperty("children")
    public List<MenuModel> menuChildModels;

    /**
     * Walks the tree depth first, parent before children, stamping each node with appId and
     * setting a child's path to its parent's id. Example: root a with child b, flatten(null, "x")
     * gives [a with path null, b with path a], both with appId x. The nodes are changed in place.
     */
    public List<MenuModel> flatten(String path, @NonNull String appId){
        List<MenuModel> result = new ArrayList<>();
        this.appId = appId;
        this.path = path;
        result.add(this);
        if (menuChildModels != null && menuChildModels.size() != 0){
            for (MenuModel childModel: this.menuChildModels) {
                result.addAll(childModel.flatten(id, appId));
            }
        }
        return result;
    }

}
