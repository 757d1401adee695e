package com.quadebex.account;

/**
 * Told after every response that carried heartbeat counters. increased is true when one of the
 * stored counters grew with this response.
 */
public interface HeartBeatListener {
    void onHeartBeat(HeartBeatEvent event, boolean increased);
}
