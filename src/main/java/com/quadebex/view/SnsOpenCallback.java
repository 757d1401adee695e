/*
 * Handles a pick from the sheet for the FACEBOOK, LINKEDIN and TENCENT field categories: 0 opens a
 * page for the account and 1 copies the label. A stored url wins; without one, a label that is
 * already an http or https URL opens as is, and any other label becomes a link through the
 * EmailValidator helper for the field's category.
 */
package com.quadebex.view;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quadebex.data.ContactFieldType;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SystemUtils;

final class SnsOpenCallback implements ItemSelectedListener {

    /**
     * Keep the left pointer to parent click listener.
     * 
     */
    private FieldOperationClickListener owner;

    /**
     * Ctor.
     * 
     * @param owner
     *            - owner's pointer
     */
    SnsOpenCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        if (selected == 0) {
            if (TextUtils.isEmpty(owner.url)) {
                if (!URLUtil.isNetworkUrl(owner.label)) {
                    // A category other than these three leaves this branch with nothing opened.
                    if (owner.field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_TENCENT) {
                        String linkUrl = EmailValidator.toQqUrl(owner.label);
                        SystemUtils.openUrl(owner.fieldView.context, linkUrl);
                    } else if (owner.field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_LINKEDIN) {
                        String linkUrl = EmailValidator.identity(owner.label);
                        SystemUtils.openUrl(owner.fieldView.context, linkUrl);
                    } else if (owner.field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_FACEBOOK) {
                        String linkUrl = EmailValidator.identityCopy(owner.label);
                        SystemUtils.openUrl(owner.fieldView.context, linkUrl);
                    }
                } else {
                    SystemUtils.openUrl(owner.fieldView.context, owner.label);
                }
            } else {
                // reportFailure runs before the stored url opens, on this path only.
                ProviderErrorHandler.reportFailure();
                SystemUtils.openUrl(owner.fieldView.context, owner.url);
            }
        } else if (selected == 1) {
            SystemUtils.copyToClipboard(owner.fieldView.context, owner.label);
        }
    }
}
