/*
 * Checks the profile before saving. It needs a non-empty name, at least one organization, and at
 * least one email or phone number. Each missing item adds one bullet line to a dialog message, and
 * commitProfile runs only when none is missing.
 */
package com.quadebex.activity;

import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.data.PropertyKind;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;

final class ProfileSaveClickListener implements View.OnClickListener {
    private ProfileEditActivity activity;

    ProfileSaveClickListener(ProfileEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        // The length check runs on nameData before the edit text values are copied into it below.
        if (this.activity.nameData.isNameTooLong(this.activity)) {
            Toasts.showErrorToastResource(this.activity, R.string.name_too_long);
            return;
        }
        // Collects one "● " line per missing requirement, joined by newlines.
        StringBuilder err = new StringBuilder();
        this.activity.nameData.setFamily(this.activity.familyEdit.getText().toString());
        this.activity.nameData.setGiven(this.activity.givenEdit.getText().toString());
        this.activity.nameData.setMiddle(this.activity.middleEdit.getText().toString());
        if (this.activity.nameData.isEmpty()) {
            err.append("● ").append(this.activity.getString(R.string.profile_type_name));
        }
        if (this.activity.editor.getFilledOrgs().size() == 0) {
            if (err.length() > 0) {
                err.append("\n");
            }
            err.append("● ").append(this.activity.getString(R.string.field_type_org));
        }
        // Missing requirements are listed only when both email and phone number lists are empty;
        // either one is enough.
        if (this.activity.editor.getFilledEntries(PropertyKind.PROPERTY_EMAIL).size() == 0 && this.activity.editor.getFilledEntries(PropertyKind.PROPERTY_NUMBER).size() == 0) {
            if (err.length() > 0) {
                err.append("\n");
            }
            err.append("● ").append(this.activity.getString(R.string.lack_mobile_email));
        }
        if (!TextUtils.isEmpty(err.toString())) {
            // With no name and no contact, for example, the message is the header line, then "●
            // name", then "● mobile or email".
            err.insert(0, this.activity.getString(R.string.missing_necessary_filed) + "\n");
            // The dialog has no action listener, so it only informs, and saving stops.
            DialogFactory.newActionDialog(this.activity.context).setMessage(err.toString()).show((ActionListener) null);
            return;
        }
        this.activity.commitProfile();
    }
}
