/*
 * Feeds the chat's menu dropdown. It holds a private copy of the given MenuModel list and shows
 * each model's name in an inflated item view. The constructor copies the list, so later changes to
 * the caller's list are not shown here.
 */
package com.ixvoro.android.discovery.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.db.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class ChatMenuAdapter extends BaseAdapter {
    Context context;
    List<MenuModel> menuItems = new ArrayList<>();

    public ChatMenuAdapter(Context context, List<MenuModel> menus) {
        this.context = context;
        menuItems.clear();
        // A null or empty list leaves the copy empty, so the dropdown has zero rows.
        if (menus != null && menus.size() != 0) {
            menuItems.addAll(menus);
        }
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int i) {
        return menuItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, because MenuModel supplies no id here.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        int dropdownLayout = AppResources.Layout.chat_menu_dropdown_item;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(dropdownLayout, parent, false);
            ViewHolder holder = new ViewHolder();
            // The dropdown item layout's root must itself be a TextView, or this cast fails.
            holder.textView = (TextView) convertView;
            convertView.setTag(holder);
        }
        // A recycled view reuses the holder stored in its tag, so the layout is inflated only for
        // new rows.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        MenuModel model = menuItems.get(i);
        vh.textView.setText(model.name);
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
