/*
 * Links the header check-all box to the adapter: checking it selects every card and unchecking it
 * clears the selection.
 */
package com.quadebex.activity.group;

import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.HaloCheckListener;

final class CardCheckChangeListener implements HaloCheckListener {
	
	private CardListFragment fragment;

	CardCheckChangeListener(CardListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onCheckedChange(HaloCheckBox box, boolean isChecked) {
		if(isChecked) {
	        fragment.adapter.selectAll();
		}else if(!isChecked) {
	        fragment.adapter.clearSelection();
		}
    }
}
