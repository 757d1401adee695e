/*
 * Receives true when OK closed a simple dialog, and false for cancel or back.
 */
package com.quadebex.view.dialog;

public interface ConfirmListener {
    public abstract void onConfirm(boolean isOkPressed);

}
