/*
 * A singleton that observes MessageObservable and turns each incoming TIMMessage into a status bar
 * notification, unless a filter drops it. Every notification uses the same id, so a new one
 * replaces the previous one, and cancelNotification removes it. The instance is created when the
 * class loads, and its constructor registers it as an observer.
 */
package com.ixvoro.android.discovery.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.event.MessageObservable;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.MenuMessage;
import com.ixvoro.android.discovery.model.MessageFactory;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 后台通知
 *
 */
public class NotificationHelper implements Observer {
    private static int notificationCount = 0;

    /**
     * One fixed id, so at most one notification from this class is shown at any time.
     */
    private final int notifyId = 1;

    /**
     * Built eagerly, so observation starts as soon as the class is first used.
     */
    private static NotificationHelper instance = new NotificationHelper();

    private NotificationHelper() {
        // 注册观察者
        MessageObservable.getInstance().addObserver(this);
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other observables and null data are ignored. Non-null data is cast to TIMMessage, and
        // any other type throws here.
        if(observable instanceof MessageObservable) {
            if (data == null) {
                return;
            }
            TIMMessage timMessage = (TIMMessage) data;
            // 显示新消息通知
            showNotification(timMessage);

        }
    }

    /**
     * 显示新消息通知
     */
    private void showNotification(TIMMessage timMessage) {
        Context context = DiscoverySettings.getInstance().getContext();

        if (timMessage == null) {
            return;
        }
        // The filters below drop messages while the app is in the foreground, messages in
        // conversations other than group or one-to-one, messages sent by the user, messages from
        // groups set to receive without notifying, and menu messages.
        TIMConversationType convType = timMessage.getConversation().getType();
        // 程序处于前台，或者是不支持的消息类型，不显示Notifcation
        if (ForegroundMonitor.getInstance().isForeground()
                || (convType != TIMConversationType.Group && convType != TIMConversationType.C2C)
                || timMessage.isSelf()
                || timMessage.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify
                || (MessageFactory.create(timMessage) instanceof MenuMessage)) {
            return;
        }
        // 构建一个Notification消息
        BaseMessage msg = MessageFactory.create(timMessage);
        // Message types that MessageFactory does not build produce null and are skipped.
        if(msg == null) {
            return;
        }
        String sender = msg.getSender();
        String summary = msg.getSummary();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder buildernotification = new NotificationCompat.Builder(context);

        // 以下信息打开聊天传递信息
        Intent intent = new Intent();
        intent.setAction(DiscoverySettings.getInstance().getDiscoveryAction());
        intent.addCategory(DiscoverySettings.getInstance().getDiscoveryCategory());
        // The peer and the conversation type let the target screen open the matching chat. The
        // action and category from the settings choose which activity receives the intent.
        intent.putExtra("identify", timMessage.getConversation().getPeer());
        intent.putExtra("type", timMessage.getConversation().getType());
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target activity
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code comes from uptime, so consecutive notifications get separate
        // PendingIntents instead of replacing each other's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String displayName = msg.getDisplayName();
        Log.d("onlinePush", summary);
        String title = TextUtils.isEmpty(displayName) ? sender : displayName;
        // 系统账号显示为系统通知
        if (TextUtils.equals(title, "@TIM#SYSTEM")) {
            title = "系统通知";
        }
        buildernotification.setContentTitle(title)
                .setContentText(summary)
                .setContentIntent(pendingIntent)
                .setTicker(title + ":" + summary)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(DiscoverySettings.getInstance().getIconRes());

        boolean sound = DiscoverySettings.getInstance().isSoundEnabled();
        boolean vibrate = DiscoverySettings.getInstance().isVibrateEnabled();
        // Sound and vibration together use all the defaults. When both are off, only the default
        // light is used, so the notification still signals something.
        if (sound && vibrate) {
            buildernotification.setDefaults(Notification.DEFAULT_ALL);
        } else if (vibrate) {
            buildernotification.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (sound) {
            buildernotification.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            // 铃声，震动都没有时使用Light
            buildernotification.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        Notification notification = buildernotification.build();
        // 点击消息后自动消失
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting with the fixed id replaces any earlier notification from this helper.
        manager.notify(notifyId, notification);
    }

    /**
     * 取消通知栏消息提醒
     */
    public void cancelNotification() {
        Context context = DiscoverySettings.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }
}
