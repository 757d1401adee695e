/*
 * Receives the checkbox state and whether OK was pressed when a check dialog closes.
 */
package com.quadebex.view.dialog;

public interface CheckResultListener {
    public abstract void onResult(boolean isChecked, boolean isOkPressed);

}
