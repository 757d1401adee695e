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
    // The tracker is updated first. The list is redrawn only when refreshOnCheck is set.
    this.host.owner.checkTracker.update(paramHaloCheckBox);
    if (this.host.owner.refreshOnCheck)
      this.host.notifyDataSetChanged();
  }
}
