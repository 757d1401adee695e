/*
 * Callback run once an action dialog is closed, by either button or by back.
 */
package com.quadebex.view.dialog;

public interface ActionListener {
    abstract void onAction();

}
