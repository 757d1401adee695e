/*
 * Runnable that, when run, sets the given TouchGuard's enabled field to true.
 */
package com.quadebex.activity;

final class UpdateRunnable implements Runnable {
    private TouchGuard owner;

    UpdateRunnable(TouchGuard own) {
        owner = own;
    }

    @Override
    public final void run() {
        owner.enabled = true;
    }
}
