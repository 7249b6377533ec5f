// Stand-in for the Tencent IM SDK's TIMOfflinePushListener: receives pushes meant for a notification.
package com.tencent;

public interface TIMOfflinePushListener {

    void handleNotification(TIMOfflinePushNotification notification);
}
