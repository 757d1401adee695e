/*
 * Gets the typed text and the OK flag; its result decides whether OK closes the dialog.
 */
package com.quadebex.view.dialog;

public interface InputConfirmListener {
    abstract boolean onInputConfirm(String text, boolean isOkPressed);

}
