/*
 * Holds one contact row's title, subtitle and check box views along with its Contact; the
 * constructor takes an adapter but stores nothing.
 */
package com.quadebex.activity.group;

import android.widget.TextView;

import com.quadebex.data.Contact;
import com.quadebex.view.HaloCheckBox;

final class GroupViewHolder2
{
  Contact contact;
  TextView                                titleView;
  TextView subtitleView;
  HaloCheckBox                            checkBox;

  GroupViewHolder2(ContactListAdapter adapter)
  {
  }
}
