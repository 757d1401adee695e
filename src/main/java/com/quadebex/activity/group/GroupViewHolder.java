/*
 * Name and count labels of a company group row, filled by CompanyGroupFragment.createView.
 */
package com.quadebex.activity.group;

import android.widget.TextView;

final class GroupViewHolder
{
    public TextView count;
    public TextView name;
}
