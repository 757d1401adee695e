/*
 * Builds and handles one profile row for a social account held in a ContactMethod. An itemId of 0
 * or below is treated as unbound: a click binds directly and the row shows the bind area. A bound
 * item shows its value and status icon, and a click opens a menu whose choice SnsItemMenuListener
 * handles by reading this object's package-visible fields.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.SnsActionFragment;
import com.quadebex.data.ContactMethod;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.SnsTypes;

final class SnsVerifyItem implements ProfileItemBuilder {
    SnsActionFragment listener;
    ContactMethod contact;
    ActionCallback callback;

    public SnsVerifyItem(ContactMethod contactmethod, SnsActionFragment snsactionfragment, ActionCallback actioncallback) {
        listener = snsactionfragment;
        contact = contactmethod;
        callback = actioncallback;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        // Unbound items skip the menu and start binding straight away.
        if (contact.itemId <= 0L)
        {
        	listener.bindSns(SnsTypes.toPlatformCode(contact.getType()), callback);
        } else {
            // Menu order matters: SnsItemMenuListener treats index 0 as bind and any other index
            // as delete.
            String as[] = new String[2];
            as[0] = context.getString(R.string.bind_sns_modify, contact.getMethodLabeler().getTypeLabel(context));
            as[1] = context.getString(R.string.delete);
            EmailValidator.showItemMenuWithOffset(context, as, 0, view, new SnsItemMenuListener(this), true, false);
        }
    }

    @Override
    public final View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.profile_verify_sns_layout, null);
        TextView textview = (TextView)view.findViewById(R.id.label);
        TextView textview1 = (TextView)view.findViewById(R.id.im_count);
        View view1 = view.findViewById(R.id.unbind);
        TextView textview2 = (TextView)view.findViewById(R.id.content);
        ImageView imageview = (ImageView)view.findViewById(R.id.verify_status);
        View view2 = view.findViewById(R.id.verify_layout);
        textview.setText(contact.getDisplayLabel(context));
        // The count shown is the account manager's score for this contact type.
        textview1.setText(String.valueOf(AccountManager.getInstance(context).getScoreFor(contact.getType())));
        View verifyContainer = view.findViewById(R.id.verify_container);
        
        // Unbound: the status icon is hidden and verify_layout shown. Once the cert limit is
        // reached, the unbind view hides and the content text and verify container show; below the
        // limit it is the reverse.
        if (contact.itemId <= 0L) {
            imageview.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            if (AccountManager.getInstance(context).isCertLimitReached()) {
                view1.setVisibility(View.GONE);
                textview2.setVisibility(View.VISIBLE);
                verifyContainer.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.VISIBLE);
                textview2.setVisibility(View.GONE);
                verifyContainer.setVisibility(View.GONE);
            }
        } else {
            // Bound: the value text, status icon and verify container show, while the unbind view
            // and verify_layout hide.
            textview2.setText(contact.getValue());
            textview2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            verifyContainer.setVisibility(View.VISIBLE);
            imageview.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
        }
        return view;
    }
}
