package com.quadebex.activity.group;

import android.view.View;

final class ElectronicCardClickListener implements View.OnClickListener {

    private NameCardInfoController nameCardInfoController;

    ElectronicCardClickListener(NameCardInfoController controller) {
        this.nameCardInfoController = controller;
    }

    @Override
    public final void onClick(View view) {
        // Closing the e-card banner goes through HttpClient.deleteCardItem instead of only hiding
        // the view.
        this.nameCardInfoController.electronicCardManager.deleteCardItem(this.nameCardInfoController.card, this.nameCardInfoController.activity);
    }
}
