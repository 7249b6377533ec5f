// Stand-in for the Tencent IM SDK's TIMManager: an in-process IM. Keeps the signed-in user (any
// non-empty signature is accepted), the conversations and the message listeners. Messages from
// others arrive through receiveMessage, which plays the server push. Callbacks run on the main thread.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_INVALID_SIG = 70001;
    private static final String TAG = "TIMManager";

    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMConversation> conversations = new ArrayList<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private TIMOfflinePushListener offlinePushListener;
    private Context context;
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Log.i(TAG, "init, log level " + logLevel);
    }

    public void disableAutoReport() {
    }

    public void disableCrashReport() {
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(userSig)) {
                    cb.onError(ERR_INVALID_SIG, "identifier or userSig is empty");
                    return;
                }
                loginUser = user.getIdentifier();
                cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginUser = null;
                synchronized (conversations) {
                    conversations.clear();
                }
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }

    /** The signed-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public long getConversationCount() {
        synchronized (conversations) {
            return conversations.size();
        }
    }

    public TIMConversation getConversationByIndex(long index) {
        synchronized (conversations) {
            return conversations.get((int) index);
        }
    }

    /** The conversation with that peer, created on first use. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            for (TIMConversation conversation : conversations) {
                if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                    return conversation;
                }
            }
            TIMConversation conversation = new TIMConversation(type, peer);
            conversations.add(conversation);
            return conversation;
        }
    }

    /**
     * Delivers a message from another account, as the server would: stores it unread in the
     * conversation with peer (for C2C the sender itself, for Group the group id) and hands it to
     * the message listeners on the main thread.
     */
    public TIMMessage receiveMessage(TIMConversationType type, String peer, String sender, TIMElem... elems) {
        final TIMMessage msg = new TIMMessage();
        for (TIMElem elem : elems) {
            msg.addElement(elem);
        }
        TIMConversation conversation = getConversation(type, peer);
        msg.received(conversation, sender);
        conversation.add(msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = Collections.singletonList(msg);
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
        return msg;
    }
}
