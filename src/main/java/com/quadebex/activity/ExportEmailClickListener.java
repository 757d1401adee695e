/*
 * Reads the chosen or typed email address, checks it with EmailValidator, and asks the request
 * engine to mail the exported cards in the activity's exportFormat.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.Toasts;

final class ExportEmailClickListener implements View.OnClickListener {
    private ExportCardActivity activity;

    ExportEmailClickListener(ExportCardActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        String email;
        // A checked index of -1 takes the typed text; any other index takes that entry of
        // emailList.
        if (this.activity.emailRadioLayout.getCheckedIndex() == -1) {
            email = this.activity.emailRadioLayout.getInputText();
        } else {
            email = (String) this.activity.emailList.get(this.activity.emailRadioLayout.getCheckedIndex());
        }
        // An invalid address shows an error toast and sends no request.
        if (!EmailValidator.isValidEmail(email)) {
            Toasts.showErrorToast(this.activity, this.activity.getString(R.string.login_email_fail));
            return;
        }
        this.activity.emailRadioLayout.hideInputKeyboard();
        // The activity is passed as the callback for the export request.
        this.activity.mRequestEngine.exportCardsByEmail(this.activity.exportFormat, email, this.activity);
    }
}
