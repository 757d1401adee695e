/*
 * Base row for one contact method on the profile screen. createView inflates the row, sets the
 * label, shows the value in blue and hides the whole verify area. Only createView fills the
 * TextView and verify fields, so a subclass reads them after calling super.createView, as
 * ProfileSnsItem does to show its status icon. onClick does nothing here; subclasses override it
 * to act on taps.
 */
package com.quadebex.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;

abstract class ProfileInfoItem implements ProfileItemBuilder {
    TextView content;
    //验证状态区域
    View verifyLayout;
    ImageView verifyStatus;
    TextView verifyText;

    private ContactMethod item;

    public ProfileInfoItem(ContactMethod info) {
        this.item = info;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View createView(Context context) {
        View infoView = LayoutInflater.from(context)
                .inflate(R.layout.profile_item_info_entry, null);
        TextView labelView = (TextView) infoView.findViewById(R.id.label);
        content = (TextView) infoView.findViewById(R.id.content);
        verifyStatus = (ImageView) infoView.findViewById(R.id.verify_status);
        verifyText = (TextView) infoView.findViewById(R.id.verify);
        verifyLayout = infoView.findViewById(R.id.verify_layout);

        // Facebook and LinkedIn rows always use the display label, even when a custom label is
        // set; other rows prefer a non-empty custom label with ':' appended.
        if (item.getType() == FieldType.TYPE_FACEBOOK
                || item.getMethodLabeler().getType() == FieldType.TYPE_LINKEDIN) {
            //只显示类型标签。
            labelView.setText(item.getDisplayLabel(context));
        } else {
            //普通的内容设置
            if (!TextUtils.isEmpty(item.getCustomLabel())) {
                // Use custom label first
                labelView.setText(item.getCustomLabel() + ":");
            } else {
                // Use standard label
                labelView.setText(item.getDisplayLabel(context));
            }
        }

        // 内容以蓝色显示
        SpannableString spannableString = new SpannableString(item.getValue());
        // The span covers the whole value, from 0 to its length, so every character is coloured.
        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.common_blue)), 0,
                item.getValue().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);

        // All three verify views start hidden; a subclass that needs them must make them visible
        // after this returns.
        verifyStatus.setVisibility(View.GONE);
        verifyText.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);

        return infoView;
    }
}
