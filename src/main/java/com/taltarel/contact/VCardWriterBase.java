package com.taltarel.contact;

import com.taltarel.contact.field.Address;
import com.taltarel.contact.field.Email;
import com.taltarel.contact.field.InstantMessenger;
import com.taltarel.contact.field.Note;
import com.taltarel.contact.field.Organization;
import com.taltarel.contact.field.PersonName;
import com.taltarel.contact.field.Phone;
import com.taltarel.contact.field.SocialProfile;
import com.taltarel.contact.field.VCardUrl;

import java.util.List;

/**
 * Writes a profile as text. The order is fixed: begin, uid, name, organizations, phones, emails,
 * IMs, social profiles, URLs, addresses, notes, end. Entries of a list get their index in it.
 */
public abstract class VCardWriterBase
{
    public String write(ParsedProfile profile)
    {
        StringBuilder sb = new StringBuilder();
        appendBegin(sb);
        appendUid(sb);
        appendName(sb, profile.getName());
        List<Organization> organizations = profile.getOrganizations();
        for (int i = 0; i < organizations.size(); i++)
        {
            appendOrganization(sb, organizations.get(i), i);
        }
        List<Phone> phones = profile.getPhones();
        for (int i = 0; i < phones.size(); i++)
        {
            appendPhone(sb, phones.get(i), i);
        }
        List<Email> emails = profile.getEmails();
        for (int i = 0; i < emails.size(); i++)
        {
            appendEmail(sb, emails.get(i), i);
        }
        List<InstantMessenger> ims = profile.getIms();
        for (int i = 0; i < ims.size(); i++)
        {
            appendIm(sb, ims.get(i), i);
        }
        for (SocialProfile s : profile.getSocialProfiles())
        {
            appendSns(sb, s);
        }
        for (VCardUrl u : profile.getUrls())
        {
            appendUrl(sb, u);
        }
        List<Address> addresses = profile.getAddresses();
        for (int i = 0; i < addresses.size(); i++)
        {
            appendAddress(sb, addresses.get(i), i);
        }
        for (Note n : profile.getNotes())
        {
            appendNote(sb, n);
        }
        appendEnd(sb);
        return sb.toString();
    }

    protected abstract void appendBegin(StringBuilder sb);

    protected abstract void appendUid(StringBuilder sb);

    protected abstract void appendEnd(StringBuilder sb);

    protected abstract void appendName(StringBuilder sb, PersonName p);

    protected abstract void appendOrganization(StringBuilder sb, Organization o, int i);

    protected abstract void appendPhone(StringBuilder sb, Phone p, int i);

    protected abstract void appendEmail(StringBuilder sb, Email e, int i);

    protected abstract void appendIm(StringBuilder sb, InstantMessenger i, int j);

    protected abstract void appendSns(StringBuilder sb, SocialProfile s);

    protected abstract void appendUrl(StringBuilder sb, VCardUrl u);

    protected abstract void appendAddress(StringBuilder sb, Address a, int i);

    protected abstract void appendNote(StringBuilder sb, Note n);
}
