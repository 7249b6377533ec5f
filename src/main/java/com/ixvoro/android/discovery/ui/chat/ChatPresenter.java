/*
 * Presents one instant-messaging conversation to a ChatCallback view and keeps it current by
 * observing four shared event sources: new messages, clear requests, user status changes and share
 * results. start must run before any events arrive, and stop detaches the presenter again. Between
 * them, history is paged in ten messages at a time, and a sent message is shown at once and
 * signalled again when the send succeeds. The menu bar is drawn from stored menus and refreshed
 * from the server when DateUtil reports the peer as expired. Menu downloads run on the IO
 * scheduler, and saving and reloading run as TaskExecutor tasks.
 */
package com.ixvoro.android.discovery.ui.chat;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.discovery.api.ApiClient;
import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.event.ClearMessagesEvent;
import com.ixvoro.android.discovery.event.EventBus;
import com.ixvoro.android.discovery.event.MessageObservable;
import com.ixvoro.android.discovery.event.UserStatusEvent;
import com.ixvoro.android.discovery.model.ApiResponse;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.util.DateUtil;
import com.ixvoro.android.discovery.util.HashUtil;
import com.ixvoro.android.discovery.util.MenuUtil;
import com.ixvoro.android.discovery.util.TaskExecutor;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatPresenter implements Observer {
    /**
     * Receives every result this presenter produces: messages, toasts, status text and menus.
     */
    private ChatCallback view;
    private TIMConversation conversation;
    /**
     * Latest menu subscription, held so that stop can cancel it.
     */
    private Subscriber<ApiResponse<List<MenuModel>>> subscriber;
    /**
     * True while a history request is outstanding; set and cleared only by loadMessages and its
     * callbacks.
     */
    private boolean loading = false;

    /**
     * The conversation is looked up once by type and peer, and every later peer and type
     * comparison uses it.
     */
    public ChatPresenter(ChatCallback view, String peer, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, peer);
    }

    /**
     * Registers with all four event sources, then requests the newest page (null start) and draws
     * the menu bar. Menus are downloaded only when DateUtil.isExpired returns true for the peer.
     */
    public void start() {
        EventBus.getInstance().addObserver(this);
        UserStatusEvent.getInstance().addObserver(this);
        MessageObservable.getInstance().addObserver(this);
        ClearMessagesEvent.getInstance().addObserver(this);
        loadMessages(null);
        refreshMenuBar();
        if (DateUtil.isExpired(conversation.getPeer())) {
            fetchMenus();
        }
    }

    /**
     * Undoes start; unsubscribing the menu request stops its callbacks from reaching a view that
     * may be gone.
     */
    public void stop() {
        EventBus.getInstance().deleteObserver(this);
        MessageObservable.getInstance().deleteObserver(this);
        ClearMessagesEvent.getInstance().deleteObserver(this);
        UserStatusEvent.getInstance().deleteObserver(this);
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * A non-empty status tip blocks sending: the tip is shown as a toast and the message is never
     * handed to the SDK.
     */
    public void sendMessage(final TIMMessage message) {
        String tip = UserStatusEvent.getInstance().getStatusTip();
        if (!TextUtils.isEmpty(tip)) {
            view.showToast(tip);
        } else {
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    // On failure the view gets back the original message object, together with the
                    // SDK code and description.
                    view.onSendMessageFail(code, desc, message);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    handleSent(timMessage);
                }

                public void handleSent(TIMMessage msg) {
                    MessageObservable.getInstance().notifyMessage(null);
                }
            });
            // Published right after the send call returns, so the message appears before the
            // server answers; success then publishes null, which update passes to showNewMessage
            // without the peer check.
            MessageObservable.getInstance().notifyMessage(message);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null data is accepted for any conversation, but a real message only when both its peer
        // and its conversation type equal this presenter's. Messages for other chats are ignored,
        // and each one shown also marks the conversation read.
        if (observable instanceof MessageObservable) {
            TIMMessage msg = (TIMMessage) data;
            if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer())
                    && msg.getConversation().getType() == conversation.getType())) {
                view.showNewMessage(msg);
                markRead();
            }
        } else if (observable instanceof ClearMessagesEvent) {
            // After clearing, history is reloaded from the newest page.
            view.clearAllMessages();
            loadMessages(null);
        } else if (observable instanceof UserStatusEvent) {
            Log.d("ChatPresenter", (String) data);
            view.showUserStatusDesc((String) data);
        } else if (observable instanceof EventBus) {
            // Only share responses whose transaction starts with "discovery_chat" are handled; a
            // null transaction is ignored. Each listed result code maps to a fixed toast text, and
            // any other code falls to the default.
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) data;
            if (resp.transaction != null && resp.transaction.startsWith("discovery_chat")) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        view.showToast("分享成功");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        view.showToast("取消分享");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        view.showToast("分享拒绝");
                        break;
                    default:
                        view.showToast("异常返回");
                        break;
                }
            }
        }
    }

    /**
     * Requests ten messages starting from startMessage, with null meaning the newest. While one
     * request is outstanding, further calls are dropped rather than queued, so repeated paging
     * cannot fire duplicate requests. Both callbacks clear loading; without that, every later load
     * would be ignored.
     */
    public void loadMessages(@Nullable TIMMessage startMessage) {
        if (!loading) {
            loading = true;
            conversation.getMessage(10, startMessage, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    handleLoaded(timMessages);
                }

                @Override
                public void onError(int code, String desc) {
                    loading = false;
                    // On failure the view receives null rather than an empty list.
                    view.showMessage(null);
                    Log.e("ChatPresenter", "get message error" + desc);
                }

                public void handleLoaded(List<TIMMessage> loaded) {
                    loading = false;
                    view.showMessage(loaded);
                }
            });
        }
    }

    public void markRead() {
        conversation.setReadMessage();
    }

    /**
     * Asks the server for this peer's menus, keyed by HashUtil.hash of the peer id; the work runs
     * on the IO scheduler and callbacks arrive on the main thread. Each call replaces the stored
     * subscriber, so stop can cancel only the latest one.
     */
    public void fetchMenus() {
        rx.Observable<ApiResponse<List<MenuModel>>> observable = ApiClient.getApiService().fetchMenus(HashUtil.hash(conversation.getPeer()));
        subscriber = new Subscriber<ApiResponse<List<MenuModel>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors reach the user only as a toast of the throwable's
                // message.
                view.showToast(e.getMessage());
            }

            @Override
            public void onNext(ApiResponse<List<MenuModel>> response) {
                handleResponse(response);
            }

            public void handleResponse(ApiResponse<List<MenuModel>> response) {
                // There are three early exits: a null response is silent, an unsuccessful one
                // shows its message, and null data is silent. Only a successful response carrying
                // a list, even an empty one, is saved.
                if (response == null) {
                    return;
                }
                if (!response.isSuccess) {
                    view.showToast(response.message);
                    return;
                }
                List<MenuModel> menus = response.data;
                if (menus == null) {
                    return;
                }
                saveMenus(menus);
            }
        };

        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Persists the menus on a TaskExecutor task. The peer's request time is recorded only after
     * the save succeeds, so a failed save leaves the previous time in place; a success also
     * redraws the bar from storage.
     */
    void saveMenus(final List<MenuModel> menus) {
        TaskExecutor.runTask(new Runnable() {
            @Override
            public void run() {
                MenuUtil.saveMenus(view, conversation.getPeer(), menus, new MenuUtil.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        DiscoverySettings.getInstance().setMenuRequestTime(conversation.getPeer(), System.currentTimeMillis());
                        refreshMenuBar();
                    }

                    @Override
                    public void onError(String reason) {
                        view.showToast(reason);
                    }
                });
            }
        });
    }

    /**
     * Reads the peer's stored menus on a TaskExecutor task and hands them to showMenuBar. It is
     * called at start and after every successful save.
     */
    public void refreshMenuBar() {
        TaskExecutor.runTask(new Runnable() {
            @Override
            public void run() {
                MenuUtil.loadMenus(view, conversation.getPeer(), new MenuUtil.MenuListCallback() {
                    @Override
                    public void onLoaded(List<MenuModel> menus) {
                        view.showMenuBar(menus);
                    }
                });
            }
        });
    }
}
