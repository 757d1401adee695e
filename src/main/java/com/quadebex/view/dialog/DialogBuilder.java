/*
 * Holds the title, message, button texts, OK style and extra rows of a dialog; show() inflates the
 * custom layout, fills it in and wires the buttons. Typed builders wrap one instance and pass a
 * DismissCallback to show(). The OK, cancel and back listeners read that callback and the lines
 * list from this object. OK keeps the dialog open when the callback returns false.
 */
package com.quadebex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DialogBuilder {
    Context context;
    private String title;
    private String message;
    private String okText;
    private String cancelText;
    /**
     * -1 means no custom OK background; show() applies the value only when it is above 0.
     */
    private int okButtonBackground = -1;
    /**
     * DialogLine rows in insertion order; show() renders them, and the button listeners scan them
     * for EditLines.
     */
    List lines = new ArrayList();
    /**
     * 2 is the default two-button layout; show() treats only 1 specially.
     */
    private int buttonMode = 2;
    DismissCallback callback;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final DialogBuilder setTitleRes(int titleRes) {
        title = context.getString(titleRes);
        return this;
    }

    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder setMessageRes(int messageRes) {
        message = context.getString(messageRes);
        return this;
    }

    public final DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public final DialogBuilder addLine(DialogLine line) {
        lines.add(line);
        return this;
    }

    public final DialogBuilder setOkTextRes(int okTextRes) {
        okText = context.getString(okTextRes);
        return this;
    }

    public final DialogBuilder setCancelTextRes(int cancelTextRes) {
        cancelText = context.getString(cancelTextRes);
        return this;
    }

    /**
     * Gives the OK button the red small drawable.
     */
    public final DialogBuilder setOkButtonStyle(int okButtonThemeRes) {
        okButtonBackground = R.drawable.btn_red_small_s;
        return this;
    }

    /**
     * Sets single-button mode, which makes show() hide cancel and center OK.
     */
    public final DialogBuilder setSingleButton(int mode) {
        buttonMode = 1;
        return this;
    }

    public final Dialog show(DismissCallback callback) {
        this.callback = callback;
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_dialog);

        // An empty title is replaced by the default and stored, so a later show() reuses it.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.dialog_title);
        }
        ((TextView) dialog.findViewById(R.id.title)).setText(title);

        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
        }

        ViewGroup linesContainer = (ViewGroup) dialog.findViewById(R.id.lines_container);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Each show() inflates fresh row views, so an EditLine or CheckLine then points at its
        // newest widgets.
        for (Iterator i=lines.iterator(); i.hasNext();) {
            DialogLine line = (DialogLine) i.next();
            View lineView = line.createView(inflater, linesContainer);
            linesContainer.addView(lineView);
        }

        final TextView dlg_ok = (TextView) dialog.findViewById(R.id.dlg_ok);
        if (TextUtils.isEmpty(okText)) {
            dlg_ok.setText(context.getString(R.string.ok));
        }
        else {
            dlg_ok.setText(okText);
        }
        // Skips the -1 default, leaving the layout's own background.
        if (okButtonBackground > 0) {
        	dlg_ok.setBackgroundResource(okButtonBackground);
        }

        final TextView dlg_cancel = (TextView) dialog.findViewById(R.id.dlg_cancel);
        if (TextUtils.isEmpty(cancelText)) {
        	dlg_cancel.setText(context.getString(R.string.cancel));
        }
        else {
        	dlg_cancel.setText(cancelText);
        }
        
        // Single-button mode: center the OK button and hide cancel
        if (buttonMode == 1) {
        	// The cast needs the buttons' parent to be a LinearLayout; weight 0 with wrap width
        	// stops OK from stretching into the space cancel leaves.
        	LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) dlg_ok.getLayoutParams();
        	
        	params1.weight = 0;
        	params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        	params1.gravity = Gravity.CENTER;
        	dlg_ok.setLayoutParams(params1);
        	
        	dlg_cancel.setVisibility(View.GONE);
        }

        dialog.setOnCancelListener(new CancelListener(this, dialog));
        dlg_ok.setOnClickListener(new OkClickListener(this, dialog));
        dlg_cancel.setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
        return dialog;
    }
}
