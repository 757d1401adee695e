/*
 * Shows one contact method's value as a profile info row with its verify_layout area hidden.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.View;

import com.quadebex.R;
import com.quadebex.data.ContactMethod;

/**
 * 联系方式条目，不显示验证区域
 */
final class ImportCardItemView extends ProfileInfoItem {
    private ContactMethod item;

    public ImportCardItemView(ContactMethod content) {
        super(content);
        item = content;
    }

    @Override
    public View createView(Context context) {
        View view = super.createView(context);
        // content here is the inherited text view, not the constructor argument, and it is filled
        // with the method's value.
        content.setText(item.getValue());
        view.findViewById(R.id.verify_layout).setVisibility(View.GONE);
        return view;
    }
}
