/*
 * Toggles merged display by calling applyLocale with the negation of isNameOrder. refresh must
 * follow it because it reads isNameOrder and hasNegative to decide whether a back page exists. The
 * activity then sets up its card view again.
 */
package com.quadebex.activity.group;

import android.view.View;

final class SeparateClickListener implements View.OnClickListener {

    private NameCardInfoController controller;

    SeparateClickListener(NameCardInfoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.card.applyLocale(this.controller.context, !this.controller.card.isNameOrder());
        this.controller.refresh(true);
        this.controller.activity.setupCardView();
    }
}
