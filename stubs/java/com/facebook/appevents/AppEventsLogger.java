// Stand-in for the Facebook SDK's AppEventsLogger: no server, the logged events are kept in
// memory for the tests to read.
package com.facebook.appevents;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        EVENTS.add(eventName);
    }

    /** The events logged so far in this process. */
    public static List<String> getLoggedEvents() {
        return Collections.unmodifiableList(EVENTS);
    }
}
