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

import java.util.ArrayList;
import java.util.List;

/**
 * One business card as read from a vCard or a QR payload, or built to be written as one. The name
 * is never null and the lists are filled in place.
 */
public class ParsedProfile
{
    private PersonName name = new PersonName();
    private final List<Organization> organizations = new ArrayList<Organization>();
    private final List<Phone> phones = new ArrayList<Phone>();
    private final List<Email> emails = new ArrayList<Email>();
    private final List<InstantMessenger> ims = new ArrayList<InstantMessenger>();
    private final List<SocialProfile> socialProfiles = new ArrayList<SocialProfile>();
    private final List<VCardUrl> urls = new ArrayList<VCardUrl>();
    private final List<Address> addresses = new ArrayList<Address>();
    private final List<Note> notes = new ArrayList<Note>();

    /**
     * @return true if the profile exists and holds a name or at least one entry
     */
    public static boolean isValid(ParsedProfile profile)
    {
        return profile != null
                && (!profile.name.isEmpty() || !profile.organizations.isEmpty() || !profile.phones.isEmpty()
                        || !profile.emails.isEmpty() || !profile.ims.isEmpty() || !profile.socialProfiles.isEmpty()
                        || !profile.urls.isEmpty() || !profile.addresses.isEmpty() || !profile.notes.isEmpty());
    }

    public PersonName getName()
    {
        return name;
    }

    public void setName(PersonName name)
    {
        this.name = name;
    }

    public List<Organization> getOrganizations()
    {
        return organizations;
    }

    public List<Phone> getPhones()
    {
        return phones;
    }

    public List<Email> getEmails()
    {
        return emails;
    }

    public List<InstantMessenger> getIms()
    {
        return ims;
    }

    public List<SocialProfile> getSocialProfiles()
    {
        return socialProfiles;
    }

    public List<VCardUrl> getUrls()
    {
        return urls;
    }

    public List<Address> getAddresses()
    {
        return addresses;
    }

    public List<Note> getNotes()
    {
        return notes;
    }
}
