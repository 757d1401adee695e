/*
 * Builds the action sheet for one contact field when its view is clicked. The field's category
 * picks both the entries and the callback; each list starts with the label, then the actions, each
 * tagged with a number, and goes with an anchor view to EmailValidator.showListSheet. The callback
 * gets this listener as owner and reads its package-visible fieldView, field, label and url to act
 * on the pick. The numbers given to entries match the indexes each callback tests, so changing one
 * side means changing the other.
 */
package com.quadebex.view;

import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.tools.EmailValidator;

import java.util.ArrayList;
import java.util.List;

final class FieldOperationClickListener implements View.OnClickListener {

    /**
     * Keep the left pointer to card field view.
     * 
     */
    final CardFieldView fieldView;

    /**
     * Keep the left pointer to contact field.
     * 
     */
    final ContactField field;

    /**
     * Keep the left label associated with the field.
     * 
     */
    final String label;

    /**
     * Keep the left pointer to anchor view.
     * 
     */
    private View anchor;

    /**
     * Keep the url.
     * 
     */
    final String url;

    /**
     * Ctor.
     * 
     * @param fieldView
     *            - card field view
     * @param field
     *            - contact field
     * @param label
     *            - label
     * @param anchor
     *            - anchor view
     * @param url
     *            - url
     */
    FieldOperationClickListener(final CardFieldView fieldView, final ContactField field,
            final String label, final View anchor, final String url) {
        // These fields stay final and package-visible because the option callbacks read them
        // directly after the sheet closes.
        this.fieldView = fieldView;
        this.field = field;
        this.label = label;
        this.anchor = anchor;
        this.url = url;
    }

    /**
     * Popup a dropdown view with item list.
     * 
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        // A new list per click keeps entries from earlier clicks out of the sheet.
        List<ActionItem> list = new ArrayList<ActionItem>();
        if (field.getCategory() == ContactFieldType.CONTACTFIELD_ADDR) {
            // Every branch opens with the label tagged -1, while actions count up from 0.
            list.add(new ActionItem(label, -1, 1));
            list.add(new ActionItem(fieldView.context.getString(R.string.show_on_map),
                    0, 0));
            list.add(new ActionItem(fieldView.context.getString(R.string.copy),
                    1, 0));
            // Map is 0 and copy is 1, the two cases AddressOptionCallback tells apart.
            EmailValidator.showListSheet(fieldView.context, list, anchor, new AddressOptionCallback(this));
        } else if (field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_TWITTER
                || field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_SINA) {
            list.add(new ActionItem(label, -1, 1));
            // The follow entry gets 0, access 1 and copy 2, which SnsShareCallback maps to follow,
            // open a page, and copy.
            list.add(new ActionItem(fieldView.context.getString(R.string.field_operation_sns_follow)
                    + label, 0, 0));
            list.add(new ActionItem(fieldView.context.getString(
                    R.string.field_operation_sns_access) + field.getDisplayName(fieldView.context),
                    1, 0));
            list.add(new ActionItem(fieldView.context.getString(R.string.copy), 2, 0));
            EmailValidator.showListSheet(fieldView.context, list, anchor, new SnsShareCallback(this));
        } else if (field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_FACEBOOK
                || field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_LINKEDIN
                || field.getCategory() == ContactFieldType.CONTACTFIELD_SNS_TENCENT) {
            list.add(new ActionItem(label, -1, 1));
            // The access entry is listed only when url is non-empty; copy keeps number 1 either
            // way, so its number never shifts.
            if (!TextUtils.isEmpty(url)) {
                list.add(new ActionItem(fieldView.context
                        .getString(R.string.field_operation_sns_access)
                        + field.getDisplayName(fieldView.context), 0, 0));
            }
            list.add(new ActionItem(fieldView.context.getString(R.string.copy), 1, 0));
            EmailValidator.showListSheet(fieldView.context, list, anchor, new SnsOpenCallback(this));
        } else if (field.getCategory() == ContactFieldType.CONTACTFIELD_CELL) {
            list.add(new ActionItem(label, -1, 1));
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.field_operation_dial), 0, 0));
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.field_operation_sms), 1, 0));
            list.add(new ActionItem(fieldView.context.getString(
                    R.string.copy), 2, 0));
            // This branch alone anchors the sheet on the clicked view v rather than the stored
            // anchor.
            EmailValidator.showListSheet(fieldView.context, list, v, new CellOptionCallback(this));
        } else if (field.getCategory() == ContactFieldType.CONTACTFIELD_PHONE
                || field.getCategory() == ContactFieldType.CONTACTFIELD_FAX) {
            list.add(new ActionItem(label, -1, 1));
            // Dial is 0 and copy is 1; PhoneOptionCallback treats every non-zero pick as copy.
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.field_operation_dial), 0, 0));
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.copy), 1, 0));
            EmailValidator.showListSheet(fieldView.context, list, anchor, new PhoneOptionCallback(this));
        } else if (field.getCategory() == ContactFieldType.CONTACTFIELD_EMAIL) {
            list.add(new ActionItem(label, -1, 1));
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.field_operation_email), 0, 0));
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.copy), 1, 0));
            EmailValidator.showListSheet(fieldView.context, list, anchor, new EmailOptionCallback(this));
        } else if (field.isWebField()) {
            list.add(new ActionItem(label, -1, 1));
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.field_operation_browser), 0, 0));
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.copy), 1, 0));
            EmailValidator.showListSheet(fieldView.context, list, anchor, new BrowserOptionCallback(this));
        } else {
            list.add(new ActionItem(label, -1, 1));
            // Copy keeps number 1 with no 0 entry, because CopyOptionCallback acts only on 1.
            list.add(new ActionItem(fieldView.context
                    .getString(R.string.copy), 1, 0));
            EmailValidator.showListSheet(fieldView.context, list, anchor, new CopyOptionCallback(this));
        }
    }
}
