/*
 * Handles a pick from the sheet for the TWITTER and SINA field categories: 0 follows the account,
 * 1 opens its page and any other index copies the label. Before branching it stores a request id
 * and the field on the field view. The follow path goes through HttpClient, with the field view
 * passed as the receiver for each request.
 */
package com.quadebex.view;

import android.text.TextUtils;

import com.quadebex.data.ContactFieldType;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SystemUtils;

final class SnsShareCallback implements ItemSelectedListener {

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
    SnsShareCallback(final FieldOperationClickListener owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(final int selected) {
        // The id is 4 by default and 1 for the SINA category; it feeds the field view and the
        // HttpClient follow and OAuth calls.
        int description = 4;
        if (owner.field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_SINA) {
            description = 1;
        }
        // Stored before any branch, including copy, so the field view holds the request id and
        // field of the latest pick.
        owner.fieldView.requestId = description;
        owner.fieldView.field = owner.field;
        if (selected == 0) {
            HttpClient client = HttpClient.getInstance(owner.fieldView.context);
            // Without a cached snsCheckResult, snsCheckStatus is called first; otherwise a bound
            // account leads to snsFollow, an unbound one to requestSnsOauthUrlFor.
            if (owner.fieldView.snsCheckResult == null) {
                client.snsCheckStatus(owner.fieldView);
            } else {
                if (owner.fieldView.snsCheckResult.isEnabled(description)) {
                    client.snsFollow(description, false, owner.label, owner.fieldView);
                } else {
                    client.requestSnsOauthUrlFor(description, owner.fieldView);
                }
            }
        } else if (selected == 1) {
            // Without a stored url, the label becomes a link through the TWITTER helper or, for
            // any other category here, the Weibo one.
            if (TextUtils.isEmpty(owner.url)) {
                if (owner.field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_TWITTER) {
                    String linkUrl = EmailValidator.toTwitterUrl(owner.label);
                    SystemUtils.openUrl(owner.fieldView.context, linkUrl);
                } else {
                    String linkUrl = EmailValidator.toWeiboUrl(owner.label);
                    SystemUtils.openUrl(owner.fieldView.context, linkUrl);
                }
            } else {
                // reportFailure runs before the stored url opens, on this path only.
                ProviderErrorHandler.reportFailure();
                SystemUtils.openUrl(owner.fieldView.context, owner.url);
            }
        } else {
            // Index 2 and any other value copy the label.
            SystemUtils.copyToClipboard(owner.fieldView.context, owner.label);
        }
    }
}
