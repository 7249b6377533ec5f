// Stand-in for the Fabric Answers analytics kit: logs each event with its attributes and keeps the
// latest ones readable (getLoggedEvents) so they can be checked.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final int KEPT_EVENTS = 50;

    private static final Answers instance = new Answers();

    private final List<CustomEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
        synchronized (events) {
            events.add(event);
            if (events.size() > KEPT_EVENTS) {
                events.remove(0);
            }
        }
    }

    public List<CustomEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
