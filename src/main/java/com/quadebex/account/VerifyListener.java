/*
 * Callbacks for the verification countdown: a tick while time remains, then one finish call.
 */
package com.quadebex.account;

/**
 * Observer
 */
public interface VerifyListener {

	void onCountdownTick();

	void onCountdownFinished();
}
