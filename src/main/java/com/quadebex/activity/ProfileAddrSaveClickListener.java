package com.quadebex.activity;

import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.data.Region;
import com.quadebex.view.Toasts;

final class ProfileAddrSaveClickListener implements View.OnClickListener {
    private ProfileAddrEditActivity activity;

    ProfileAddrSaveClickListener(ProfileAddrEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        int[] levelCodes = this.activity.addressEditor.getSelectedIds();
        // A null selection ignores the click.
        if (levelCodes != null) {
            String[] levelValues = this.activity.addressEditor.getSelectedNames();
            // Indexes 0 to 2 are country, province and city, kept as the address's street, city
            // and region levels.
            Region tValue = new Region(levelCodes[0], levelValues[0]);
            Region tValue2 = new Region(levelCodes[1], levelValues[1]);
            Region tValue3 = new Region(levelCodes[2], levelValues[2]);
            String addrStr = this.activity.detailEdit.getText().toString();
            String zipCode = this.activity.zipEdit.getText().toString();
            // A chosen province requires a detail address; without one, a country that has
            // provinces blocks saving.
            if (tValue2.type > 0) {
                if (TextUtils.isEmpty(addrStr)) {
                    Toasts.showErrorToastResource(this.activity.mContext, R.string.need_input_detail_addr);
                    return;
                }
            } else if (this.activity.addressEditor.isAddressComplete()) {
                Toasts.showErrorToastResource(this.activity.mContext, R.string.need_select_province);
                return;
            }
            // Once a country or province has been picked, saving needs a detail address or a zip
            // code.
            if (!this.activity.addressEditor.hasSelection() || !TextUtils.isEmpty(addrStr) || !TextUtils.isEmpty(zipCode)) {
                this.activity.addressData.setStreet(tValue);
                this.activity.addressData.setCity(tValue2);
                this.activity.addressData.setRegion(tValue3);
                this.activity.addressData.setExtended(addrStr);
                this.activity.addressData.setPostalCode(zipCode);
                // RESULT_OK tells the caller that addressData was updated.
                this.activity.setResult(android.app.Activity.RESULT_OK);
                this.activity.finish();
            } else {
                Toasts.showErrorToastResource(this.activity.mContext, R.string.need_input_detail_addr);
            }
        }
    }
}
