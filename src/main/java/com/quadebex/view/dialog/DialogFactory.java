/*
 * Static entry points that each return a new, unconfigured builder for one kind of dialog: action,
 * simple, red-button or input. Callers chain setters on it and end with show().
 */
package com.quadebex.view.dialog;

import android.content.Context;

public final class DialogFactory {
    public static ActionDialogBuilder newActionDialog(Context context) {
        return new ActionDialogBuilder(context);
    }

    public static SimpleDialogBuilder newSimpleDialog(Context context) {
        return new SimpleDialogBuilder(context);
    }

    public static RedButtonDialogBuilder newRedButtonDialog(Context context) {
        return new RedButtonDialogBuilder(context);
    }

    public static InputDialogBuilder newInputDialog(Context context) {
        return new InputDialogBuilder(context);
    }

}
