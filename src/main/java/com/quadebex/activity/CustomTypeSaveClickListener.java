/*
 * Save-button handler for CustomTypeActivity. It reads the typed name and then does one of two
 * things: it returns the name with the adapter's selected position as the activity result, or it
 * shows an error toast.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.view.Toasts;

final class CustomTypeSaveClickListener implements View.OnClickListener {
    private CustomTypeActivity activity;

    CustomTypeSaveClickListener(CustomTypeActivity customTypeActivity) {
        this.activity = customTypeActivity;
    }

    @Override
    public final void onClick(View v) {
        // Trimming turns input such as "  Gym " into "Gym", and whitespace-only input counts as
        // empty.
        String cusName = activity.editText.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(cusName)) {
            Intent data = new Intent();
            data.putExtra("cus_name", cusName);
            data.putExtra("cus_index", activity.adapter.getSelectedPosition());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            Toasts.showErrorToastResource(activity.mContext, R.string.input_category);
        }
    }
}
