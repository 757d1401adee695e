/*
 * Holds one event row's views, filled in createView and read back from the tag in bindView.
 */
package com.quadebex.activity.group;

import android.view.View;
import android.widget.TextView;

final class EventGroupViewHolder {
    public TextView timeText;
    public TextView nameText;
    public TextView addrText;
    public TextView countText;
    public View blockView;
}
