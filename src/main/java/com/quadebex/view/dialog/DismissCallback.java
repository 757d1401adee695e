/*
 * Asked on each close; isOkPressed is true only for OK, and a false result keeps the dialog open
 * after OK.
 */
package com.quadebex.view.dialog;

public interface DismissCallback {
    abstract boolean shouldDismiss(boolean isOkPressed);

}
