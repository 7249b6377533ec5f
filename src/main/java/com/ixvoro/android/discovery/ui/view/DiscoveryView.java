/*
 * Builds the conversation list on the discovery page and keeps it current, with buttons that open
 * search and contacts. onCreateView creates the list and its adapter. onResume registers this
 * object with the message observable and three caches and reloads, and onDestroyView unregisters
 * it. Notifications go through update, which reloads on a new message and only redraws on a cache
 * change, both on the UI thread. refresh rebuilds conversations from the IM SDK, asks each
 * conversation for its last message, and re-sorts and redraws as each answer arrives.
 */
package com.ixvoro.android.discovery.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.event.MessageObservable;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.ImConversationItem;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupCache;
import com.ixvoro.android.discovery.model.MenuMessage;
import com.ixvoro.android.discovery.model.MessageFactory;
import com.ixvoro.android.discovery.model.StrangerProfileCache;
import com.ixvoro.android.discovery.ui.contact.ContactActivity;
import com.ixvoro.android.discovery.ui.search.DiscoverySearchActivity;
import com.ixvoro.android.discovery.util.DateUtil;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 发现页的内容：会话列表（新消息到达时刷新，点击进入聊天），以及搜索文章和通讯录的入口。
 * The host fragment keeps the created view, so onCreateView runs once; observers are added in
 * onResume and removed in onDestroyView.
 */
public class DiscoveryView implements Observer {

    private final Activity activity;
    /**
     * Shared by refresh, its message callbacks and the adapter. It is sorted in place, so adapter
     * positions follow the current order.
     */
    private final List<ImConversationItem> conversations = new ArrayList<>();
    /**
     * Null until onCreateView runs. refresh and update check for that, so calls made before the
     * view exists do nothing.
     */
    private ConversationAdapter adapter;
    private TextView emptyView;

    public DiscoveryView(Activity activity) {
        this.activity = activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_view, container, false);
        view.findViewById(R.id.discovery_view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, DiscoverySearchActivity.class));
            }
        });
        view.findViewById(R.id.discovery_view_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ContactActivity.class));
            }
        });
        emptyView = (TextView) view.findViewById(R.id.discovery_view_empty);
        ListView listView = (ListView) view.findViewById(R.id.discovery_view_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        // The list shows emptyView instead whenever conversations is empty.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes conversations directly, which matches the rows because the
                // adapter reads the same list.
                conversations.get(position).open(activity);
            }
        });
        return view;
    }

    public void onResume() {
        // java.util.Observable ignores an observer already present, so resuming again without
        // onDestroyView does not register twice. The list is still rebuilt on each resume.
        MessageObservable.getInstance().addObserver(this);
        FriendshipCache.getInstance().addObserver(this);
        GroupCache.getInstance().addObserver(this);
        StrangerProfileCache.getInstance().addObserver(this);
        refresh();
    }

    public void onDestroyView() {
        MessageObservable.getInstance().deleteObserver(this);
        FriendshipCache.getInstance().deleteObserver(this);
        GroupCache.getInstance().deleteObserver(this);
        StrangerProfileCache.getInstance().deleteObserver(this);
    }

    /**
     * A new message reloads the list; a change of names or avatars in the caches only redraws it.
     */
    @Override
    public void update(Observable observable, Object data) {
        // java.util.Observable calls observers on the notifying thread. Posting both cases to the
        // UI thread keeps list and adapter changes there.
        activity.runOnUiThread(observable instanceof MessageObservable ? new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        } : new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Lists every conversation but the system one, then loads each one's last message; the list is
     * sorted again as each arrives. Profiles of unknown C2C peers are fetched for their names.
     */
    private void refresh() {
        if (adapter == null) {
            return;
        }
        // The list is rebuilt from nothing each time, so items from an earlier refresh are
        // dropped, including any still waiting for their last message.
        conversations.clear();
        List<String> strangers = new ArrayList<>();
        long count = TIMManager.getInstance().getConversationCount();
        // Conversations are fetched by index from 0 to count - 1; null entries and system
        // conversations are skipped.
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation == null || conversation.getType() == TIMConversationType.System) {
                continue;
            }
            final ImConversationItem item = new ImConversationItem(conversation);
            conversations.add(item);
            // A C2C peer with no friend entry counts as a stranger. Their ids are gathered and
            // sent in one fetchProfiles call after the loop.
            if (conversation.getType() == TIMConversationType.C2C
                    && FriendshipCache.getInstance().findFriend(conversation.getPeer()) == null) {
                strangers.add(conversation.getPeer());
            }
            // Requests a single message with no earlier message given as the starting point. The
            // answer comes later through the callback.
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    if (messages != null && !messages.isEmpty()) {
                        BaseMessage message = MessageFactory.create(messages.get(0));
                        // Messages that MessageFactory cannot turn into a BaseMessage, and menu
                        // messages, are not shown as the last message. The list is still re-sorted
                        // and redrawn.
                        if (message != null && !(message instanceof MenuMessage)) {
                            item.setLastMessage(message);
                        }
                    }
                    // Sorting again by ImConversationItem's natural order after each answer lets
                    // the order reflect whatever each item now holds.
                    Collections.sort(conversations);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // This first sort and redraw show every conversation without waiting for the last
        // messages.
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
        StrangerProfileCache.getInstance().fetchProfiles(strangers);
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.discovery_conversation_item, parent, false);
            }
            ImConversationItem item = conversations.get(position);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.discovery_conversation_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.discovery_conversation_name);
            TextView message = (TextView) convertView.findViewById(R.id.discovery_conversation_message);
            TextView time = (TextView) convertView.findViewById(R.id.discovery_conversation_time);
            TextView unread = (TextView) convertView.findViewById(R.id.discovery_conversation_unread);

            String avatarUrl = item.getAvatarUrl();
            // When there is an avatar URL, the item's resource serves only as the placeholder
            // while Glide loads it.
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(activity)
                        .load(avatarUrl)
                        .placeholder(item.getAvatarRes())
                        .bitmapTransform(new RoundedCornersTransformation(activity, 6, 0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatar);
            } else {
                // Without a URL, any Glide request still attached to this recycled view is
                // cancelled first, so it cannot later replace the resource image set next.
                Glide.clear(avatar);
                avatar.setImageResource(item.getAvatarRes());
            }
            name.setText(item.getTitle());
            message.setText(item.getDisplayText());
            String timeText = DateUtil.formatRelativeTime(item.getSortTime());
            // A null from formatRelativeTime still sets the text to empty, so a recycled row loses
            // its old time.
            time.setText(timeText == null ? "" : timeText);
            long unreadCount = item.getUnreadCount();
            unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            // Zero hides the badge. Counts above 99 show "99+": for example, 150 becomes "99+" and
            // 7 stays "7".
            unread.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            return convertView;
        }
    }
}
