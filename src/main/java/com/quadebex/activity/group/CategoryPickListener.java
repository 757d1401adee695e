/*
 * Handles a pick from the type popup built by ProfileEditor2.showTypePicker; the index points into
 * the option list passed in here, not into the editor's entry lists. Three types branch into other
 * flows: the custom number type opens CustomTypeActivity with request code 4, the custom email
 * type asks for a label in an input dialog, and the mobile type hands over to the editor's phone
 * verifier. Any other type is appended at once as a new state-1 entry and marked pending, so the
 * rebuild that follows gives its field the focus.
 */
package com.quadebex.activity.group;

import android.content.Intent;

import com.quadebex.R;
import com.quadebex.activity.CustomTypeActivity;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.MethodLabeler;
import com.quadebex.data.PropertyKind;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

final class CategoryPickListener implements ItemSelectedListener {
    final ProfileEditor2 editor;
    private List entries;
    final PropertyKind propertyType;

    CategoryPickListener(ProfileEditor2 editor2, List entries2, PropertyKind property) {
        editor = editor2;
        entries = entries2;
        propertyType = property;
    }

    @Override
    public final void onItemSelected(int index) {
        final MethodLabeler selected_item = (MethodLabeler) entries.get(index);
        FieldType field_type = selected_item.getType();
        if (field_type == FieldType.TYPE_NUMBER_CUSTOM) {
            ArrayList<String> current_labels = new ArrayList<String>();
            // Labels of every option except the last are sent as cus_items; with four options, for
            // example, the first three labels are passed.
            for (int i = 0; i < entries.size() - 1; i++) {
                current_labels.add(((MethodLabeler)entries.get(i)).getTypeLabel(editor.activity));
            }
            Intent intent = new Intent(editor.activity, CustomTypeActivity.class);
            intent.putStringArrayListExtra("cus_items", current_labels);
            editor.activity.startActivityForResult(intent, 4);
        } else if (field_type == FieldType.TYPE_EMAIL_CUSTOM) {
            DialogFactory.newInputDialog(editor.activity)
                         .setTitleRes(R.string.input_category)
                         .setMaxLength(editor.activity.getResources().getInteger(R.integer.max_label_length))
                         .show(new ValueInputListener(this, field_type));
        } else if (field_type == FieldType.TYPE_MOBILE) {
            editor.verifier.bindNewPhone(editor);
        } else {
            ContactMethod nm = new ContactMethod(propertyType, field_type);
            nm.setState(1);
            editor.getEntries(propertyType).add(nm);
            editor.pendingEntry = nm;
            editor.rebuildViews();
        }
    }
}
