package com.quadebex.activity.group;

import com.quadebex.data.Contact;
import com.quadebex.data.FlagEntry;

// Contact wrapper that lets a group be sorted by name like a contact
final class GroupContact extends Contact
{

    /**
     * The wrapped group entry, read back once sorting by name is done.
     */
    private FlagEntry card;

    public final FlagEntry getCard()
    {
        return card;
    }

    public final void setCard(FlagEntry entry)
    {
        card = entry;
    }
}
