/*
 * Holds the text label of one row for OrgCountAdapter.
 */
package com.quadebex.activity.group;

import android.widget.TextView;

final class OrgCountViewHolder
{

    public TextView name;

    OrgCountViewHolder(OrgCountAdapter orgcountadapter)
    {
    }
}
