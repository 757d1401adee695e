/*
 * Static view-binding helpers for card lists and forms. They set name and career text and the
 * status icons and badges from a Card, and format name-order hints. They also dim or disable
 * views, measure a view's offset inside an ancestor and build a small info label. Each method
 * works only on the views passed in and keeps no state.
 */
package com.quadebex.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.Card;
import com.quadebex.data.ContactField;
import com.quadebex.data.NameOrder;

public final class ViewHelper {

    /**
     * In Chinese regions the text part comes first, elsewhere the detail comes first; the two are
     * joined with a comma and space.
     */
    public static void setNameText(Context context, ContactField contactName, TextView tv) {
        if (SystemUtils.isChineseRegion(context)) {
            tv.setText(StringUtils.join(", ", contactName.getText(), contactName.getDetail()));
        } else {
            tv.setText(StringUtils.join(", ", contactName.getDetail(), contactName.getText()));
        }
    }

    /**
     * The background starts as the plain item and switches to the highlighted one for a card with
     * a sent count outside category 2, or for a card under audit.
     */
    public static void bindCardState(Card c, View bg, ImageView icon, ImageView exchange, TextView status) {
        bg.setBackgroundResource(R.drawable.common_list_item_bg_s);
        // Icon priority: the new badge first; otherwise the attention badge for a card with a sort
        // key, extra 0 and category other than 2; otherwise the icon is hidden.
        if (c.getSentCount() != 0 && c.getCategory() != 2) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_card_new);
            bg.setBackgroundResource(R.drawable.list_item_new_bg_s);
        } else
            if (!TextUtils.isEmpty(c.getSortKey()) && c.getExtra() == 0 && c.getCategory() != 2) {
                icon.setImageResource(R.drawable.ic_card_attention);
                icon.setVisibility(View.VISIBLE);
            } else
                icon.setVisibility(View.GONE);
        // Only category 3 shows the exchange icon.
        if (c.getCategory() == 3) {
            exchange.setImageResource(R.drawable.ic_card_exchange);
            exchange.setVisibility(View.VISIBLE);
        } else
            exchange.setVisibility(View.GONE);
        // The auditing label takes priority over the new-item labels.
        if (c.isChecked()) {
            status.setText(R.string.card_is_auditing);
            status.setVisibility(View.VISIBLE);
            bg.setBackgroundResource(R.drawable.list_item_new_bg_s);
        } else
            if (c.getSentCount() != 0 && c.getCategory() != 2) {
                // A sent count of 2 gives newly updated; otherwise category 3 gives new exchange,
                // and any other category gives new recognise.
                status.setText(c.getSentCount() == 2 ? R.string.newly_updated : c.getCategory() == 3 ? R.string.new_exchange : R.string.new_recognise);
                status.setVisibility(View.VISIBLE);
            } else
                status.setVisibility(View.GONE);
    }

    public static void bindCardDetails(Card c, View bg, ImageView avatar, ImageView icon, TextView status, TextView name, TextView title, TextView org) {
        // avatar and icon are passed to bindCardState as its icon and exchange views respectively.
        bindCardState(c, bg, avatar, icon, status);
        String cardLabel = c.getAltLabel();
        // An empty label shows the no-name hint; otherwise the hint is reset so an earlier one
        // does not linger on a reused view.
        if (TextUtils.isEmpty(cardLabel)) {
            name.setHint(R.string.no_name);
        } else {
            name.setHint("");
        }
        name.setText(cardLabel);

        String careerInfo = c.getCareer(avatar.getContext());
        if (TextUtils.isEmpty(careerInfo)) {
            title.setVisibility(View.GONE);
            org.setVisibility(View.GONE);
        } else {
            // The career text splits at the first newline: Engineer\nSales gives title Engineer
            // and org Sales, while text with no newline, or with only a trailing one, shows just
            // the title.
            int lineBreakIndex = careerInfo.indexOf("\n");
            if (lineBreakIndex < 0 || lineBreakIndex == careerInfo.length() - 1) {
                title.setVisibility(View.VISIBLE);
                org.setVisibility(View.GONE);
                title.setText(careerInfo);
            } else {
                title.setVisibility(View.VISIBLE);
                org.setVisibility(View.VISIBLE);
                title.setText(careerInfo.substring(0, lineBreakIndex));
                org.setText(careerInfo.substring(lineBreakIndex + 1));
            }
        }
        Resources res = name.getContext().getResources();
        // Colours are set in both branches, so a reused view loses the audit colours.
        if (c.isChecked()) {
            name.setTextColor(res.getColor(R.color.audit_name));
            org.setTextColor(res.getColor(R.color.audit_org));
            title.setTextColor(res.getColor(R.color.audit_org));
        } else {
            name.setTextColor(res.getColor(R.color.common_black));
            org.setTextColor(res.getColor(R.color.common_grey));
            title.setTextColor(res.getColor(R.color.common_grey));
        }
    }

    public static void setFormattedNameHint(TextView v, NameOrder order) {
        String fmt = null;
        Context c = v.getContext();
        // Any order other than FML gets the LMF hint.
        if (order == NameOrder.FML)
            fmt = c.getString(R.string.display_formatted_name_fml_hint);
        else
            fmt = c.getString(R.string.display_formatted_name_lmf_hint);

        v.setText(v.getContext().getString(R.string.display_formatted_name, fmt));
    }

    public static boolean isCompactLevel(int level) {
        // Inclusive: level 5 is compact, level 6 is not.
        return level <= 5;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setDimmed(View v, boolean dimmed) {
        // From API 11 the whole view's alpha is set; before that there is no View.setAlpha, so the
        // background, image and text colours are each dimmed to 128 of 255.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // API 11
    	    if(dimmed) {
    	        v.setAlpha(0.5f);
    	    } else {
    	        v.setAlpha(1.0f);
    	    }
        } else {
    	    int alpha = dimmed ? 128 : 255;
    	    if(v.getBackground() != null) {
    	        // mutate keeps the alpha from reaching other views that share this drawable's
    	        // state.
    	        v.getBackground().mutate().setAlpha(alpha);
    	    }
    	    if(v instanceof ImageView) {
    	        ImageView iv = (ImageView)v;
    	        if (iv.getDrawable() != null) {
                     iv.setAlpha(alpha);
    	        }
    	    } else if (v instanceof TextView){
    	        final TextView tv = (TextView)v;
    	        // Each colour list keeps its states but takes the new alpha.
    	        tv.setTextColor(tv.getTextColors().withAlpha(alpha));
    	        tv.setHintTextColor(tv.getHintTextColors().withAlpha(alpha));
    	        tv.setLinkTextColor(tv.getLinkTextColors().withAlpha(alpha));
    	        //for text view's compound drawable
    	        final Drawable[] ds = tv.getCompoundDrawables();
    	        if(ds != null && ds.length > 0) {
    		        for(Drawable d : ds) {
    			        if(d != null) {
    			        	d.mutate().setAlpha(alpha);
    			        }
    		        }
    	        }
    	    }
        }
    }

    public static void setEnabledDimmed(View v, boolean enabled) {
        // Acts only on a change, so the dimming is not reapplied when the state is already the
        // same.
        if (v.isEnabled() != enabled) {
            setDimmed(v, !enabled);
            v.setEnabled(enabled);
        }
    }

    /**
     * Sums getTop from v up to, but not including, relativeTo, which must be an ancestor of v;
     * e.g. v at top 10 inside a parent at top 40 whose parent is relativeTo gives 50.
     */
    public static int getTopRelativeTo(View v, View relativeTo) {
        int offset = v.getTop();
        while(v != null) {
            if(v.getParent() != relativeTo) {
                v = (View)v.getParent();
                offset += v.getTop();
            } else {
                return offset;
            }
        }
        return offset;
    }
    
    public static TextView createInfoTextView(Context context) {
    	TextView textView = new TextView(context);
    	textView.setTextSize(13);
    	textView.setGravity(Gravity.CENTER);
    	textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    	textView.setSingleLine();
    	// The top padding comes from DensityUtil.toPixels(6), the sides use a fixed 30 pixels, and
    	// there is no bottom padding.
    	int padding = DensityUtil.toPixels(context, 6.0f);
    	textView.setPadding(30, padding, 30, 0);
    	textView.setClickable(false);
    	textView.setTextColor(context.getResources().getColor(R.color.common_grey));
    	return textView;
    }
}
