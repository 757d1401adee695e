/*
 * Converts contact data in both directions between the app's models (Contact2, Card with its
 * Contact) and the parsed vCard model ParsedProfile, using three stateless static methods.
 * toCardFromProfile and toCardFromContact each start from an empty ParsedProfile and fill it
 * section by section: name, organizations, phones, emails, IMs, social profiles, URLs and
 * addresses, plus notes in the second method. App categories become integer type codes along the
 * way. toContactFromCard goes the other way, creating a fresh Card and Contact and adding one
 * ContactField per non-empty vCard entry. The phone, SNS and URL codes written by
 * toCardFromContact are the ones toContactFromCard reads back, so a code changed on one side must
 * change on the other.
 */
package com.quadebex.tools;

import android.content.Context;
import android.text.TextUtils;

import com.taltarel.contact.ParsedProfile;
import com.taltarel.contact.field.Address;
import com.taltarel.contact.field.Email;
import com.taltarel.contact.field.InstantMessenger;
import com.taltarel.contact.field.Note;
import com.taltarel.contact.field.Organization;
import com.taltarel.contact.field.PersonName;
import com.taltarel.contact.field.Phone;
import com.taltarel.contact.field.SocialProfile;
import com.taltarel.contact.field.VCardUrl;
import com.quadebex.R;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.NameOrder;
import com.quadebex.data.PostalAddress;
import com.quadebex.data.PropertyKind;

import java.util.List;

/**
 * vCard中的联系人信息和Contact相互转换
 */
public final class ContactConverter {

    /**
     * 将{@link com.quadebex.data.Contact2}转换为{@link com.taltarel.contact.ParsedProfile}
     * 
     * @return 转换后的ParsedProfile对象
     */
    public static ParsedProfile toCardFromProfile(Context context, Contact2 contact) {
        // Each section below only appends to this profile's lists, so a null source list leaves
        // that section of the result empty instead of failing.
        ParsedProfile vcard = new ParsedProfile();

        // Name
        com.quadebex.data.PersonName name = contact.getName();
        // The name is copied only when the contact has one; otherwise the profile keeps whatever
        // name ParsedProfile starts with.
        if (name != null) {
            PersonName nm = new PersonName();
            nm.setFormattedName(contact.getCompany());
            nm.setFamily(name.getFamily());
            nm.setGiven(name.getGiven());
            nm.setMiddle(name.getMiddle());

            vcard.setName(nm);
        }

        // Organization
        List<ContactMethod> organizations = contact.getOrgEntries();
        // One Organization per entry, in source order, carrying the entry's organization name as
        // company and its title.
        if (organizations != null) {
            for (ContactMethod entry : organizations) {
                Organization org = new Organization();
                org.setCompany(entry.getOrgName());
                org.setTitle(entry.getOrgTitle());

                vcard.getOrganizations().add(org);
            }
        }

        // Phone
        List<ContactMethod> phones = contact
                .getEntriesByCategory(PropertyKind.PROPERTY_NUMBER);
        if (phones != null) {
            for (ContactMethod entry : phones) {
                Phone p = new Phone();
                p.setNumber(entry.getValue());

                // Mobile, phone and fax become codes 3, 5 and 4; any other labeler type leaves the
                // Phone's type at its default. For example, a fax entry is written as 4, which
                // toContactFromCard turns back into CONTACTFIELD_FAX.
                FieldType type = entry.getMethodLabeler().getType();
                if (type == FieldType.TYPE_MOBILE) {
                    p.setType(3);
                } else if (type == FieldType.TYPE_PHONE) {
                    p.setType(5);
                } else if (type == FieldType.TYPE_FAX) {
                    p.setType(4);
                }

                // custom label
                if (!TextUtils.isEmpty(entry.getCustomLabel())) {
                    // A non-empty custom label overrides the code picked above, so a labeled
                    // mobile number is written as 1000 with the label, not as 3. toContactFromCard
                    // sends 1000 to its default branch, which yields CONTACTFIELD_PHONE.
                    p.setType(1000);
                    p.setLabel(entry.getCustomLabel());
                }

                vcard.getPhones().add(p);
            }
        }

        // Email
        List<ContactMethod> emails = contact
                .getEntriesByCategory(PropertyKind.PROPERTY_EMAIL);
        if (emails != null) {
            for (ContactMethod entry : emails) {
                Email email = new Email();
                email.setAddress(entry.getValue());
                // Only the TYPE_EMAIL labeler type sets code 3; a custom label below then replaces
                // it with 10. toContactFromCard ignores email types, so this code only matters to
                // consumers of the profile.
                if (entry.getMethodLabeler().getType() == FieldType.TYPE_EMAIL) {
                    email.setType(3);
                }
                // else user 's label
                if (!TextUtils.isEmpty(entry.getCustomLabel())) {
                    email.setType(10);
                    email.setLabel(entry.getCustomLabel());
                }

                vcard.getEmails().add(email);
            }
        }

        // IM
        List<ContactMethod> ims = contact
                .getEntriesByCategory(PropertyKind.PROPERTY_IM);
        if (ims != null) {
            for (ContactMethod entry : ims) {
                InstantMessenger im = new InstantMessenger();
                im.setUsername(entry.getValue());
                FieldType type = entry.getType();
                // Unlike phones and emails, the IM code comes from entry.getType() directly rather
                // than from the labeler. Any type not listed becomes 100, which toContactFromCard
                // later labels "IM".
                switch (type) {
                case TYPE_MSN:
                    im.setType(1);
                    break;

                case TYPE_GTALK:
                    im.setType(3);
                    break;

                case TYPE_SKYPE:
                    im.setType(4);
                    break;

                case TYPE_QQ:
                    im.setType(2);
                    break;

                case TYPE_YAHOO:
                    im.setType(6);
                    break;

                case TYPE_WEIXIN:
                    im.setType(5);
                    break;

                default:
                    im.setType(100);
                    break;
                }

                vcard.getIms().add(im);
            }
        }

        // SNS profile
        List<ContactMethod> snss = contact
                .getEntriesByCategory(PropertyKind.PROPERTY_SNS);
        if (snss != null) {
            for (ContactMethod entry : snss) {
                SocialProfile sns = new SocialProfile();
                sns.setUsername(entry.getValue());
                FieldType type = entry.getType();
                // Unlisted SNS types leave the profile's type unset rather than using a catch-all
                // code as the IM and URL sections do, but the entry is still added below.
                switch (type) {
                case TYPE_FACEBOOK:
                    sns.setType(1);
                    break;
                case TYPE_LINKEDIN:
                    sns.setType(3);
                    break;
                case TYPE_TWITTER:
                    sns.setType(2);
                    break;
                case TYPE_SINA:
                    sns.setType(4);
                    break;
                default:
                    break;
                }

                vcard.getSocialProfiles().add(sns);
            }
        }

        // Web Url
        List<ContactMethod> webUrls = contact
                .getEntriesByCategory(PropertyKind.PROPERTY_URL);
        if (webUrls != null) {
            for (ContactMethod entry : webUrls) {
                VCardUrl webUrl = new VCardUrl();
                webUrl.setUrl(entry.getValue());
                FieldType type = entry.getType();
                // Blog, home and work become 3, 1 and 2; anything else becomes 100.
                // toContactFromCard drops URLs whose type is not 1, 2 or 3, so a 100 entry does
                // not come back from that method.
                switch (type) {
                case TYPE_URL_BLOG:
                    webUrl.setType(3);
                    break;
                case TYPE_URL_HOME:
                    webUrl.setType(1);
                    break;
                case TYPE_URL_WORK:
                    webUrl.setType(2);
                    break;
                default:
                    webUrl.setType(100);
                    break;
                }

                vcard.getUrls().add(webUrl);
            }
        }

        // address
        List<PostalAddress> addresses = contact.getValues();
        if (addresses != null) {
            for (PostalAddress entry : addresses) {
                Address add = new Address();
                // The postal code is set alongside the formatted text, the same split that
                // toContactFromCard stores as the field's detail.
                add.setFormattedAddress(entry.getFormattedAddress(context));
                add.setPostalCode(entry.getPostalCode());
                vcard.getAddresses().add(add);
            }
        }

        return vcard;
    }

    /**
     * 将{@link com.quadebex.data.Card}转换为{@link com.taltarel.contact.ParsedProfile}
     * 
     * @return 转换后的ParsedProfile对象
     */
    public static ParsedProfile toCardFromContact(Card card) {
        ParsedProfile vcard = new ParsedProfile();
        // A null card, or one without a contact, yields an empty profile instead of throwing. This
        // matters because every later section dereferences card.getContact().
        if (card == null
                || card.getContact() == null) {
            return vcard;
        }

        // Name
        PersonName name = new PersonName();
        StringBuilder buffer = new StringBuilder();
        
        // The formatted name is the display name, then a comma and the spelled form when that form
        // is non-empty and differs. For example, display name D with spelling S gives "D, S"; if
        // the spelling equals D, the result is just D.
        String displayName = card.getDisplayName();
        buffer.append(card.getDisplayName());
        String spelling = card.getDisplayName(false);
        if (!TextUtils.isEmpty(spelling) && !TextUtils.equals(displayName, spelling)) {
            // 将拼音名加入姓名字段
            buffer.append(", " + spelling);
        }
        
        name.setFormattedName(buffer.toString());
        
        card.getSpelledName();
        vcard.setName(name);
        
        // Business
        List<ContactField> businesses = card.getContact().getFieldList(
                ContactFieldType.CONTACTFIELD_CAREER);
        // Each section is skipped when ListUtils reports its list empty. Otherwise every field
        // maps to one profile entry in list order, with text as company and detail as title.
        if (!ListUtils.isEmpty(businesses)) {
            for (ContactField bizField : businesses) {
                Organization business = new Organization();
                business.setCompany(bizField.getText());
                business.setTitle(bizField.getDetail());
                
                vcard.getOrganizations().add(business);
            }
        }

        // Phone
        List<ContactField> phones = card.getContact().getAllPhoneFields();
        if (!ListUtils.isEmpty(phones)) {
            for (ContactField phoneField : phones) {
                Phone phone = new Phone();
                phone.setNumber(phoneField.getText());
                // Cell, fax and phone categories become 3, 4 and 5, the exact codes
                // toContactFromCard maps back. The public value field, when non-empty, acts as a
                // custom label below and replaces the code with 1000.
                switch (phoneField.getCategory()) {
                case CONTACTFIELD_CELL:
                    phone.setType(3);
                    break;
                case CONTACTFIELD_FAX:
                    phone.setType(4);
                    break;
                case CONTACTFIELD_PHONE:
                    phone.setType(5);
                    break;
                default:
                    break;
                }
                if (!TextUtils.isEmpty(phoneField.value)) {
                    phone.setType(1000);
                    phone.setLabel(phoneField.value);
                }
                
                vcard.getPhones().add(phone);
            }
        }

        // E-mail
        List<ContactField> emails = card.getContact().getFieldList(
                ContactFieldType.CONTACTFIELD_EMAIL);
        if (!ListUtils.isEmpty(emails)) {
            for (ContactField emailField : emails) {
                Email email = new Email();
                email.setAddress(emailField.getText());
                // Emails get a type only when the field carries a non-empty label in value; then
                // the type is 10 and the label is copied. Unlabeled emails keep the Email default.
                if (!TextUtils.isEmpty(emailField.value)) {
                    email.setType(10);
                    email.setLabel(emailField.value);
                }

                vcard.getEmails().add(email);
            }
        }

        // Instant message
        List<ContactField> ims = card.getContact().getFieldList(
                ContactFieldType.CONTACTFIELD_IM);
        if (!ListUtils.isEmpty(ims)) {
            for (ContactField entry : ims) {
                InstantMessenger im = new InstantMessenger();
                im.setUsername(entry.getText());
                // Every IM is written with code 1000 and the field's value as its label. On the
                // way back, toContactFromCard's default branch sets the value to "IM" rather than
                // reading the label.
                im.setLabel(entry.getValue());
                im.setType(1000);

                vcard.getIms().add(im);
            }
        }

        // SNS profile
        List<ContactField> snss = card.getContact().getSNSFieldList();
        if (!ListUtils.isEmpty(snss)) {
            for (ContactField entry : snss) {
                SocialProfile sns = new SocialProfile();
                sns.setUsername(entry.getText());
                // Each SNS category has its own code from 1 to 9, and toContactFromCard's switch
                // uses the same pairs, so these categories survive a round trip. An unlisted
                // category leaves the type unset.
                switch (entry.getCategory()) {
                case CONTACTFIELD_SNS_FACEBOOK:
                    sns.setType(1);
                    break;
                case CONTACTFIELD_SNS_LINKEDIN:
                    sns.setType(3);
                    break;
                case CONTACTFIELD_SNS_TWITTER:
                    sns.setType(2);
                    break;
                case CONTACTFIELD_SNS_SINA:
                    sns.setType(4);
                    break;
                case CONTACTFIELD_SNS_DOUBAN:
                    sns.setType(5);
                    break;
                case CONTACTFIELD_SNS_RENREN:
                    sns.setType(7);
                    break;
                case CONTACTFIELD_SNS_TENCENT:
                    sns.setType(6);
                    break;
                case CONTACTFIELD_SNS_KAIXIN:
                    sns.setType(9);
                    break;
                case CONTACTFIELD_SNS_SKYPE:
                    sns.setType(8);
                    break;
                default:
                    break;
                }

                vcard.getSocialProfiles().add(sns);
            }
        }

        // Web page
        List<ContactField> webUrls = card.getContact().getWebFieldList();
        if (!ListUtils.isEmpty(webUrls)) {
            for (ContactField entry : webUrls) {
                VCardUrl webUrl = new VCardUrl();
                webUrl.setUrl(entry.getText());
                // WEBSITE is written as type 1 and WORKWEB as type 2, matching toContactFromCard.
                // Other categories leave the type unset.
                switch (entry.getCategory()) {
                // Blog is written as type 3, which toContactFromCard reads back as
                // CONTACTFIELD_BLOG.
                case CONTACTFIELD_BLOG:
                    webUrl.setType(3);
                    break;
                case CONTACTFIELD_WEBSITE:
                    webUrl.setType(1);
                    break;
                case CONTACTFIELD_WORKWEB:
                    webUrl.setType(2);
                    break;
                default:
                    break;
                }

                vcard.getUrls().add(webUrl);
            }
        }

        // Address
        List<ContactField> addresses = card.getContact().getFieldList(ContactFieldType.CONTACTFIELD_ADDR);
        if (!ListUtils.isEmpty(addresses)) {
            for (ContactField entry : addresses) {
                Address address = new Address();
                // Address fields keep the formatted address in text and the postal code in detail,
                // the same layout toContactFromCard produces.
                address.setFormattedAddress(entry.getText());
                address.setPostalCode(entry.getDetail());

                vcard.getAddresses().add(address);
            }
        }

        // Note
        List<ContactField> notes = card.getContact().getFieldList(
                ContactFieldType.CONTACTFIELD_OTHER);
        // Notes are read from CONTACTFIELD_OTHER fields, one Note each, which is also the category
        // toContactFromCard writes notes into.
        if (!ListUtils.isEmpty(notes)) {
            for (ContactField entry : notes) {
                Note note = new Note();
                note.setText(entry.getText());

                vcard.getNotes().add(note);
            }
        }

        return vcard;
    }

    /**
     * 将{@link com.taltarel.contact.ParsedProfile}转换为{@link com.quadebex.data.Card}
     * 
     * @return 转换后的Card对象
     */
    public static Card toContactFromCard(Context context, ParsedProfile vcard) {
        // A new Card and Contact are created on every call; nothing is shared with earlier
        // conversions.
        Card card = new Card(0L, 0L, 0L, 0, 0, 0);
        Contact contact = new Contact();
        // Requires vcard.getName() to be non-null, since it is dereferenced here and several more
        // times below.
        contact.setName(vcard.getName().getFormattedName());
        
        // 没有姓名的各部分时, 用全名作为名
        if (TextUtils.isEmpty(vcard.getName().getFamily())
                && TextUtils.isEmpty(vcard.getName().getMiddle())
                && TextUtils.isEmpty(vcard.getName().getGiven())) {
            // This writes into the caller's ParsedProfile, so after the call its given name is the
            // formatted name. Example: only a formatted name "A B" gives given "A B" with empty
            // family and middle.
            vcard.getName().setGiven(vcard.getName().getFormattedName());
        }
        // The name order is chosen from the device language at conversion time: NameOrder.LMF when
        // SystemUtils.isCjkLanguage() is true, FML otherwise.
        com.quadebex.data.PersonName name = new com.quadebex.data.PersonName(vcard
                .getName().getFamily(), vcard.getName().getGiven(), vcard
                .getName().getMiddle(), SystemUtils.isCjkLanguage() ? NameOrder.LMF
                : NameOrder.FML);
        card.setContact(contact);
        // The name goes into slot 0 of the card's lines, and slot 1 is left null.
        card.setLines(new com.quadebex.data.PersonName[]{name, null});
        
        // organizations
        for (Organization org : vcard.getOrganizations()) {
            // Every section skips entries whose isEmpty() is true, so blank vCard entries never
            // produce a ContactField.
            if (org.isEmpty()) {
                continue;
            }

            ContactField org_info = new ContactField();
            org_info.setCategory(ContactFieldType.CONTACTFIELD_CAREER);
            org_info.setText(org.getCompany());
            org_info.setDetail(org.getTitle());
            contact.addField(org_info);
        }

        // phones
        for (Phone phone : vcard.getPhones()) {
            if (phone.isEmpty()) {
                continue;
            }

            ContactField phone_info = new ContactField();
            // Codes 3, 4 and 5 select CELL, FAX and PHONE. Every other code, including 1000 for
            // custom labels, falls back to PHONE. The label text is not copied into the field.
            switch (phone.getType()) {
            case 3:
                phone_info.setCategory(ContactFieldType.CONTACTFIELD_CELL);
                break;
            case 4:
                phone_info.setCategory(ContactFieldType.CONTACTFIELD_FAX);
                break;
            case 5:
                phone_info.setCategory(ContactFieldType.CONTACTFIELD_PHONE);
                break;
            default:
                phone_info.setCategory(ContactFieldType.CONTACTFIELD_PHONE);
                break;
            }
            phone_info.setText(phone.getNumber());

            contact.addField(phone_info);
        }

        // emails
        for (Email email : vcard.getEmails()) {
            if (email.isEmpty()) {
                continue;
            }

            ContactField email_info = new ContactField();
            email.getType();
            // Every email becomes CONTACTFIELD_EMAIL whatever its type or label, with only the
            // address kept as text.
            email_info.setCategory(ContactFieldType.CONTACTFIELD_EMAIL);
            email_info.setText(email.getAddress());
            contact.addField(email_info);
        }

        // im
        for (InstantMessenger im : vcard.getIms()) {
            if (im.isEmpty()) {
                continue;
            }

            ContactField im_info = new ContactField();
            im_info.setCategory(ContactFieldType.CONTACTFIELD_IM);
            // The IM code picks the field's value. Codes 1 to 6 use localized strings from the
            // Context's resources, 7 and 8 use fixed literals, and anything else, such as 100 or
            // 1000, becomes "IM".
            switch (im.getType()) {
            case 1:
                im_info.setValue(context.getString(R.string.profile_type_msn));
                break;
            case 6:
                im_info.setValue(context.getString(R.string.profile_type_yahoo));
                break;
            case 2:
                im_info.setValue(context.getString(R.string.profile_type_qq));
                break;
            case 3:
                im_info.setValue(context.getString(R.string.profile_type_gtalk));
                break;
            case 7:
                im_info.setValue("AIM");
                break;
            case 8:
                im_info.setValue("ICQ");
                break;
            case 4:
                im_info.setValue(context.getString(R.string.profile_type_skype));
                break;
            case 5:
                im_info.setValue(context.getString(R.string.profile_type_weixin));
                break;
            default:
                im_info.setValue("IM");
                break;
            }
            im_info.setText(im.getUsername());
            contact.addField(im_info);
        }

        // SNS profile
        for (SocialProfile sns : vcard.getSocialProfiles()) {
            if (sns.isEmpty()) {
                continue;
            }

            ContactField sns_info = new ContactField();
            // Codes 1 to 9 each select an SNS category. An unknown code sets the value to "SNS"
            // and leaves the category at ContactField's default.
            switch (sns.getType()) {
            case 1:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_FACEBOOK);
                break;
            case 3:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_LINKEDIN);
                break;
            case 2:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_TWITTER);
                break;
            case 4:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_SINA);
                break;
            case 5:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_DOUBAN);
                break;
            case 7:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_RENREN);
                break;
            case 9:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_KAIXIN);
                break;
            case 8:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_SKYPE);
                break;
            case 6:
                sns_info.setCategory(ContactFieldType.CONTACTFIELD_SNS_TENCENT);
                break;
            default:
                sns_info.setValue("SNS");
                break;
            }
            sns_info.setText(sns.getUsername());

            // The detail is set to null, so SNS fields carry only their category, optional value
            // and username text.
            sns_info.setDetail((String) null);
            contact.addField(sns_info);
        }

        // web url
        for (VCardUrl url : vcard.getUrls()) {
            if (url.isEmpty()) {
                continue;
            }

            ContactField web_info = new ContactField();
            web_info.setText(url.getUrl());
            // Types 1, 2 and 3 map to WEBSITE, WORKWEB and BLOG. Any other type, such as 100, hits
            // continue, so that URL is never added to the contact.
            if (url.getType() == 1) {
                web_info.setCategory(ContactFieldType.CONTACTFIELD_WEBSITE);
            } else if (url.getType() == 2) {
                web_info.setCategory(ContactFieldType.CONTACTFIELD_WORKWEB);
            } else if (url.getType() == 3) {
                web_info.setCategory(ContactFieldType.CONTACTFIELD_BLOG);
            } else {
                continue;
            }

            contact.addField(web_info);
        }

        // addresses
        for (Address add : vcard.getAddresses()) {
            if (add.isEmpty()) {
                continue;
            }

            ContactField addr_info = new ContactField();
            addr_info.setCategory(ContactFieldType.CONTACTFIELD_ADDR);
            // When the formatted address is empty, the address is built by joining PO box,
            // extended, street, city, region, postal code and country with spaces, in that order.
            String formattedAddress = !TextUtils.isEmpty(add
                    .getFormattedAddress()) ? add.getFormattedAddress()
                    : (!TextUtils.isEmpty(add.getFormattedAddress()) ? add
                            .getFormattedAddress() : StringUtils.join(" ", add.getPoBox(),
                            add.getExtended(), add.getStreet(), add.getCity(),
                            add.getRegion(), add.getPostalCode(),
                            add.getCountry()));
            // The text holds the formatted address, or the space-joined parts when the profile
            // gave no formatted address.
            addr_info.setText(formattedAddress);
            // The postal code goes into the detail, where toCardFromContact reads it.
            addr_info.setDetail(add.getPostalCode());

            contact.addField(addr_info);
        }

        // notes
        for (Note note : vcard.getNotes()) {
            if (note.isEmpty()) {
                continue;
            }

            ContactField note_info = new ContactField();
            // Notes go into CONTACTFIELD_OTHER, the category toCardFromContact reads notes from.
            note_info.setCategory(ContactFieldType.CONTACTFIELD_OTHER);
            note_info.setText(note.getText());
            contact.addField(note_info);
        }

        // The returned card holds the new contact with one field per kept entry, added in section
        // order: organizations, phones, emails, IMs, SNS profiles, URLs, addresses, notes.
        return card;
    }
}
