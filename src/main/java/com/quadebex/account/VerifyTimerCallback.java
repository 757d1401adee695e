package com.quadebex.account;

import com.quadebex.tools.ActionListener;

/**
 * OnTrigger Callback implementation for ReceiverRegistration class
 */
final class VerifyTimerCallback implements ActionListener {

	private AccountManager owner;

	/**
	 * Constructor
	 */
	VerifyTimerCallback(AccountManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onTriggered() {
		// first dec. our countdown counter
		owner.verifyCountdown--;

		// unregister timer if verifyCountdown<=0
		if (owner.verifyCountdown <= 0) {
			owner.verifyTimer.unregister();
		}

		// notify listener
		if (owner.listener != null) {
			if (owner.verifyCountdown > 0) {
				owner.listener.onCountdownTick();
			} else {
				owner.listener.onCountdownFinished();
			}
		}
	}

}
