package com.quadebex.activity.group;

import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.HaloCheckListener;

final class CheckedChangeHandler
  implements HaloCheckListener
{
  private ContactListAdapter host;

  CheckedChangeHandler(ContactListAdapter paramContactListAdapter)
  {
    this.host = paramContactListAdapter;
  }

  @Override
  public final void onCheckedChange(HaloCheckBox paramHaloCheckBox, boolean paramBoolean)
  {
    // The selection count is reported first. The list is redrawn only in single-choice mode
    // (ready), where checking one row unchecks the others.
    this.host.owner.onCountChanged(this.host.owner.selector.getSelectedIds().size());
    if (this.host.owner.ready)
      this.host.notifyDataSetChanged();
  }
}
