/*
 * Builds and handles the mobile phone row on the same profile_verify_sns_layout as SnsVerifyItem,
 * always in its unbound form. The label is the mobile type name followed by a colon, and the count
 * is the score for TYPE_MOBILE. A click asks the PhoneBindFragment to bind a new phone with the
 * stored callback.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.data.FieldType;

final class SnsVerifyItemAction implements ProfileItemBuilder {
    private ActionCallback item;
    private PhoneBindFragment info;

    public SnsVerifyItemAction(PhoneBindFragment snsactionfragment, ActionCallback actioncallback) {
        info = snsactionfragment;
        item = actioncallback;
    }

    @Override
    public final void onClick(View view) {
        info.bindNewPhone(item);
    }

    @Override
    public final View createView(Context context) {
        View view = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.profile_verify_sns_layout, null);
        TextView textview = (TextView)view.findViewById(R.id.label);
        TextView textview1 = (TextView)view.findViewById(R.id.im_count);
        View view1 = view.findViewById(R.id.unbind);
        View view2 = view.findViewById(R.id.content);
        ImageView imageview = (ImageView)view.findViewById(R.id.verify_status);
        String s = context.getString(R.string.profile_type_mobile);
        textview.setText(s + ":");
        textview1.setText(String.valueOf(AccountManager.getInstance(context).getScoreFor(FieldType.TYPE_MOBILE)));
        View verifyContainer = view.findViewById(R.id.verify_container);
        // The status icon is always hidden; the cert limit alone decides whether the unbind view
        // or the content view and verify container show, and the branch below overrides the
        // container visibility set here.
        imageview.setVisibility(View.GONE);
        verifyContainer.setVisibility(View.VISIBLE);
        if (AccountManager.getInstance(context).isCertLimitReached()) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            verifyContainer.setVisibility(View.VISIBLE);
        } else {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            verifyContainer.setVisibility(View.GONE);
        }
        return view;
    }
}
