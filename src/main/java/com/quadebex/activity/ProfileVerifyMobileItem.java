package com.quadebex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;

/**
 * One mobile number row of the verify list. A priority above 0 means verified; a click on an
 * unverified number starts its verification through PhoneBindFragment.
 */
final class ProfileVerifyMobileItem implements ProfileItemBuilder {
    private ContactMethod contact;
    private PhoneBindFragment fragment;
    private ActionCallback callback;

    public ProfileVerifyMobileItem(ContactMethod contact, PhoneBindFragment fragment, ActionCallback callback) {
        this.contact = contact;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        if (contact.getPriority() <= 0) {
            fragment.verifyProfileItem(contact, callback);
        }
    }

    @Override
    public final View createView(Context context) {
        // Reuses the SNS verify layout, labelled like the empty mobile row.
        View view = LayoutInflater.from(context).inflate(R.layout.profile_verify_sns_layout, null);
        TextView label = (TextView) view.findViewById(R.id.label);
        TextView score = (TextView) view.findViewById(R.id.im_count);
        View unbind = view.findViewById(R.id.unbind);
        TextView content = (TextView) view.findViewById(R.id.content);
        ImageView status = (ImageView) view.findViewById(R.id.verify_status);
        View verifyLayout = view.findViewById(R.id.verify_layout);
        View verifyContainer = view.findViewById(R.id.verify_container);
        label.setText(context.getString(R.string.profile_type_mobile) + ":");
        score.setText(String.valueOf(AccountManager.getInstance(context).getScoreFor(FieldType.TYPE_MOBILE)));
        content.setText(contact.getValue());
        content.setVisibility(View.VISIBLE);
        unbind.setVisibility(View.GONE);
        verifyContainer.setVisibility(View.VISIBLE);
        // Verified: the status icon; not verified: the verify area to tap.
        if (contact.getPriority() > 0) {
            status.setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
