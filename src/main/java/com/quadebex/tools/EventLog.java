package com.quadebex.tools;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects timed markers of one piece of work and writes them, with the time each step took,
 * through a Log2 when the work finishes.
 */
public final class EventLog {

    private final Log2 log;
    private final List<Marker> markers = new ArrayList<Marker>();
    private boolean finished;

    public EventLog(Log2 log) {
        this.log = log;
    }

    public synchronized void add(String name, long threadId) {
        if (finished) {
            return;
        }
        markers.add(new Marker(name, threadId, SystemClock.elapsedRealtime()));
    }

    public synchronized void finish(String header) {
        finished = true;
        if (markers.isEmpty()) {
            return;
        }
        long start = markers.get(0).time;
        long total = markers.get(markers.size() - 1).time - start;
        log.debug("(%-4d ms) %s", total, header);
        long previous = start;
        for (Marker marker : markers) {
            log.debug("(+%-4d) [%2d] %s", marker.time - previous, marker.threadId, marker.name);
            previous = marker.time;
        }
    }

    private static final class Marker {
        final String name;
        final long threadId;
        final long time;

        Marker(String name, long threadId, long time) {
            this.name = name;
            this.threadId = threadId;
            this.time = time;
        }
    }
}
