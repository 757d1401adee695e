/*
 * Holds view references for one row; both constructors ignore their arguments and leave every
 * field null.
 */
package com.quadebex.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CardItemHolder {
	View divider;
	View rootView;
	ImageView frontImage;
	ImageView flagImage;
	TextView titleText;

	private CardItemHolder(CardProgressAdapter adapter) {
	}

	CardItemHolder(CardProgressAdapter adapter, byte unused) {
		this(adapter);
	}
}
