package com.quadebex.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.PostalAddress;
import com.quadebex.tools.SystemUtils;

/**
 * Profile row for one postal address; a click shows the address on a map.
 */
final class ProfileInfoItem2 implements ProfileItemBuilder {
    private PostalAddress address;

    public ProfileInfoItem2(PostalAddress address) {
        this.address = address;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openMapWithConfirm(view.getContext(), address.getFormattedAddress(view.getContext()));
    }

    @Override
    public final View createView(Context context) {
        View infoView = LayoutInflater.from(context)
                .inflate(R.layout.profile_item_info_entry, null);
        TextView labelView = (TextView) infoView.findViewById(R.id.label);
        TextView content = (TextView) infoView.findViewById(R.id.content);
        labelView.setText(PostalAddress.getTypeLabel(context) + ":");

        // The address is shown in blue, like the other profile values.
        String text = address.getFullAddress(context);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.common_blue)), 0,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);

        // An address has no verification.
        infoView.findViewById(R.id.verify_status).setVisibility(View.GONE);
        infoView.findViewById(R.id.verify).setVisibility(View.GONE);
        infoView.findViewById(R.id.verify_layout).setVisibility(View.GONE);
        return infoView;
    }
}
