package com.quadebex.activity.group;

import android.view.View;

final class ElectronicCardClickListener implements View.OnClickListener {

    private NameCardInfoController nameCardInfoController;

    ElectronicCardClickListener(NameCardInfoController controller) {
        this.nameCardInfoController = controller;
    }

    @Override
    public final void onClick(View view) {
        // Closing the e-card banner goes through HttpClient.closeElectronicTip instead of only
        // hiding the view.
        this.nameCardInfoController.electronicCardManager.closeElectronicTip(this.nameCardInfoController.card, this.nameCardInfoController.activity);
    }
}
