/*
 * Tracks selected ids as Long values in a sorted set and keeps bound HaloCheckBox views in step
 * with it. bindCheckBox tags a box with its id and sets its checked state, and toggle later reads
 * that tag, so a box must be bound first. getSelectedIds returns a copy in ascending order.
 */
package com.quadebex.view;

import java.util.ArrayList;
import java.util.TreeSet;

public final class SelectionManager {
	private TreeSet selectedIds = new TreeSet();
	private SelectionCountListener listener = null;
	private boolean singleChoice = false;

	public final void setListener(SelectionCountListener listener) {
		this.listener = listener;
	}

	public final void setSingleChoice(boolean singleChoice) {
		this.singleChoice = singleChoice;
	}

	public final ArrayList getSelectedIds() {
		ArrayList result = new ArrayList();
		result.addAll(selectedIds);
		return result;
	}

	public final void bindCheckBox(long id, HaloCheckBox checkBox) {
		checkBox.setTag(Long.valueOf(id));
		checkBox.setChecked(selectedIds.contains(Long.valueOf(id)));
	}

	public final void toggle(HaloCheckBox checkBox) {
		Long id = (Long) checkBox.getTag();
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
			checkBox.setChecked(false);
		} else {
			// Adds the id only when isToggleable() is false; in single-choice mode any earlier
			// selection is dropped first.
			if (!checkBox.isToggleable()) {
				if (singleChoice) {
					selectedIds.clear();
				}
				selectedIds.add(id);
				checkBox.setChecked(true);
			}
		}

		// Reported after every toggle, even one that changed nothing.
		if (listener != null) {
			listener.onCountChanged(selectedIds.size());
		}
	}
}
