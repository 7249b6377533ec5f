// Stand-in for the Tencent IM SDK's TIMMessageListener: receives messages as they arrive.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
