/*
 * Handles the choice made in a type picker for one profile item type. It builds a new ContactField
 * for the chosen index and passes it to ProfileEditor.addField, and types not handled here add
 * nothing.
 */
package com.quadebex.activity.group;

import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.ProfileItemType;
import com.quadebex.view.ItemSelectedListener;

final class ProfileTypeSelectListener
    implements ItemSelectedListener
{

    private ProfileEditor owner;
    private String options[];
    private ProfileItemType type;

    ProfileTypeSelectListener(ProfileEditor profileeditor, ProfileItemType profileitemtype, String as[])
    {
        owner = profileeditor;
        type = profileitemtype;
        options = as;
    }

    @Override
    public final void onItemSelected(int i)
    {
        ContactField contactfield = null;
        // For phones, index 0 is a cell number and 1 is a phone number; any other index, such as
        // 2, is a fax number, each with an empty value.
        if (type == ProfileItemType.PROFILE_ITEM_TYPE_PHONE)
        {
            if (i == 0)
            {
                contactfield = new ContactField(ContactFieldType.CONTACTFIELD_CELL, "");
            } else if (i == 1)
            {
                contactfield = new ContactField(ContactFieldType.CONTACTFIELD_PHONE, "");
            } else
            {
                contactfield = new ContactField(ContactFieldType.CONTACTFIELD_FAX, "");
            }
        } else if (type == ProfileItemType.PROFILE_ITEM_TYPE_SNS)
        {
            // SNS and web fields are built from the chosen option's label, so i must be a valid
            // index into options.
            contactfield = ContactField.create(owner.activity, type, options[i]);
        } else if (type == ProfileItemType.PROFILE_ITEM_TYPE_IM)
        {
            contactfield = ContactField.create(owner.activity, type, options[i]);
            // IM fields also take the option's label as their value, unlike SNS and web.
            contactfield.setValue(options[i]);
        } else if (type == ProfileItemType.PROFILE_ITEM_TYPE_WEB)
        {
            contactfield = ContactField.create(owner.activity, type, options[i]);
        }
        // A null field means the type matched none of these branches, so nothing is added.
        if (contactfield != null)
        {
            ProfileEditor.addField(owner, type, contactfield);
        }
    }
}
