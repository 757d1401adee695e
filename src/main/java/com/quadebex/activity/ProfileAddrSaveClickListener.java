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
        int[] levelCodes = this.activity.addressEditor.getSelectedCodes();
        // A null selection ignores the click.
        if (levelCodes != null) {
            String[] levelValues = this.activity.addressEditor.getSelectedNames();
            // Indexes 0 to 2 feed province, city and district, so both arrays need at least three
            // entries.
            Region tValue = new Region(levelCodes[0], levelValues[0]);
            Region tValue2 = new Region(levelCodes[1], levelValues[1]);
            Region tValue3 = new Region(levelCodes[2], levelValues[2]);
            String addrStr = this.activity.detailEdit.getText().toString();
            String zipCode = this.activity.zipEdit.getText().toString();
            // A city type above 0 requires a detail address; otherwise a missing province blocks
            // saving.
            if (tValue2.type > 0) {
                if (TextUtils.isEmpty(addrStr)) {
                    Toasts.showErrorToastResource(this.activity.mContext, R.string.need_input_detail_addr);
                    return;
                }
            } else if (this.activity.addressEditor.isProvinceMissing()) {
                Toasts.showErrorToastResource(this.activity.mContext, R.string.need_select_province);
                return;
            }
            // When the editor is required, saving needs a detail address or a zip code.
            if (!this.activity.addressEditor.isRequired() || !TextUtils.isEmpty(addrStr) || !TextUtils.isEmpty(zipCode)) {
                this.activity.addressData.setProvince(tValue);
                this.activity.addressData.setCity(tValue2);
                this.activity.addressData.setDistrict(tValue3);
                this.activity.addressData.setDetail(addrStr);
                this.activity.addressData.setZipCode(zipCode);
                // RESULT_OK (-1) tells the caller that addressData was updated.
                this.activity.setResult(-1);
                this.activity.finish();
            } else {
                Toasts.showErrorToastResource(this.activity.mContext, R.string.need_input_detail_addr);
            }
        }
    }
}
