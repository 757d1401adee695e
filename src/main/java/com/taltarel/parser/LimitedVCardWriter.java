/*
 * Writes vCard 3.0 but caps how many of each repeated field is written and leaves some kinds out.
 * Organizations and addresses with an index below 3, phones and emails below 5, and instant
 * messengers below 6 are passed on to VCard30Writer. Social profiles, URLs and notes are never
 * written. Every override is final, so a subclass such as UidVCardWriter can only change the UID.
 */
package com.taltarel.parser;

import com.taltarel.contact.field.Address;
import com.taltarel.contact.field.Email;
import com.taltarel.contact.field.InstantMessenger;
import com.taltarel.contact.field.Note;
import com.taltarel.contact.field.Organization;
import com.taltarel.contact.field.PersonName;
import com.taltarel.contact.field.Phone;
import com.taltarel.contact.field.SocialProfile;
import com.taltarel.contact.field.VCardUrl;

public class LimitedVCardWriter extends VCard30Writer
{
    public LimitedVCardWriter()
    {
    }

    @Override
    protected final void appendName(StringBuilder sb, PersonName p)
    {
        // Delegates unchanged; the override exists only to make the method final.
        super.appendName(sb, p);
    }

    @Override
    protected final void appendOrganization(StringBuilder sb, Organization o, int i)
    {
        // Indexes below 3 are written and anything higher is skipped, e.g. index 3 writes nothing.
        if (i < 3)
        {
            super.appendOrganization(sb, o, i);
        }
    }

    @Override
    protected final void appendPhone(StringBuilder sb, Phone p, int i)
    {
        if (i < 5)
        {
            super.appendPhone(sb, p, i);
        }
    }

    @Override
    protected final void appendEmail(StringBuilder sb, Email e, int i)
    {
        if (i < 5)
        {
            super.appendEmail(sb, e, i);
        }
    }

    @Override
    protected final void appendIm(StringBuilder sb, InstantMessenger i, int j)
    {
        if (j < 6)
        {
            super.appendIm(sb, i, j);
        }
    }

    /**
     * Left empty so social profiles never appear; URLs and notes below are handled the same way.
     */
    @Override
    protected final void appendSns(StringBuilder stringbuilder, SocialProfile socialprofile)
    {
    }

    @Override
    protected final void appendUrl(StringBuilder stringbuilder, VCardUrl vcardurl)
    {
    }

    @Override
    protected final void appendAddress(StringBuilder sb, Address a, int i)
    {
        if (i < 3)
        {
            super.appendAddress(sb, a, i);
        }
    }

    @Override
    protected final void appendNote(StringBuilder stringbuilder, Note note)
    {
    }
}
