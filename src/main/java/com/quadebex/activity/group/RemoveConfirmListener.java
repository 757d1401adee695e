/*
 * Completes a removal once the dialog from RemoveEntryClickListener is accepted: a saved entry's
 * id is added to deletedNumberIds, the entry leaves its list at the stored index and the editor
 * rebuilds. A refusal changes nothing.
 */
package com.quadebex.activity.group;

import com.quadebex.data.ContactMethod;
import com.quadebex.view.dialog.ConfirmListener;

final class RemoveConfirmListener implements ConfirmListener {
    private RemoveEntryClickListener parent;

    RemoveConfirmListener(RemoveEntryClickListener removeEntryClickListener) {
        parent = removeEntryClickListener;
    }
    

    @Override
    public final void onConfirm(boolean yes) {
        if (yes) {
            if (((ContactMethod)parent.entries.get(parent.index)).itemId > 0L) {
                parent.editor.deletedNumberIds.add(Long.valueOf(((ContactMethod)parent.entries.get(parent.index)).itemId));
            }
            parent.entries.remove(parent.index);
            parent.editor.rebuildViews();
        }
    }
}
