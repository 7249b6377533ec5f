/*
 * Sends custom analytics events through Crashlytics Answers, each with a single "action"
 * attribute. The detail form joins source and detail with a hyphen: source "list" and detail
 * "open" give "list-open".
 */
package com.ixvoro.android.chehou.logging;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EventTracker {

    public static void logEvent(String eventName, String eventDetail) {
        Answers.getInstance().logCustom(new CustomEvent(eventName)
                .putCustomAttribute("action", eventDetail));
    }

    public static void logEventWithDetail(String eventName, String eventDetail, String eventSource) {
        Answers.getInstance().logCustom(new CustomEvent(eventName)
                .putCustomAttribute("action", eventSource + "-" + eventDetail));
    }
}
