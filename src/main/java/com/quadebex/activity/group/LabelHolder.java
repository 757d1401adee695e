/*
 * Holds the primary and secondary text views of one CompanyCountAdapter row for reuse.
 */
package com.quadebex.activity.group;

import android.widget.TextView;

final class LabelHolder {

	LabelHolder(CompanyCountAdapter companycountadapter) {
    }

    public TextView primary;
    public TextView secondary;
}
