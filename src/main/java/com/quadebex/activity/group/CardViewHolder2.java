/*
 * Holds one failed-card row's views so the adapter looks them up once.
 */
package com.quadebex.activity.group;

import android.widget.ImageView;
import android.widget.TextView;

final class CardViewHolder2 {
	TextView reasonText;
	ImageView cardImage;
	TextView hintText;
	TextView uploadingText;
	ImageView arrowIcon;
}
