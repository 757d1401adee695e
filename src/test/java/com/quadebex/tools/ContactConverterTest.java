package com.quadebex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.NameOrder;
import com.taltarel.contact.ParsedProfile;
import com.taltarel.contact.text.PlainTextWriter;
import com.taltarel.parser.DefaultVCard30Writer;
import com.taltarel.parser.VCardParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactConverterTest {

    @Test
    public void cardSharedAsVCard30ParsesBackToSameFields() {
        Contact contact = new Contact();
        contact.setName("Zhang San");
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_CAREER, "Acme", "Engineer"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_CELL, "13800000000"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_FAX, "010-1234"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_EMAIL, "zs@example.com"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_IM, "12345"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_SNS_TWITTER, "zs"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_BLOG, "http://blog.example.com"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_OTHER, "met at fair"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_ADDR, "12 Harbour Street", "100001"));
        Card card = new Card(0L, 0L, 0L, 0, 0, 0);
        card.setContact(contact);

        ParsedProfile p = new VCardParser().parse(
                new DefaultVCard30Writer().write(ContactConverter.toCardFromContact(card)));

        assertEquals("Zhang San", p.getName().getFormattedName());
        assertEquals("Acme", p.getOrganizations().get(0).getCompany());
        assertEquals("Engineer", p.getOrganizations().get(0).getTitle());
        assertEquals(2, p.getPhones().size());
        assertEquals(3, p.getPhones().get(0).getType());
        assertEquals("13800000000", p.getPhones().get(0).getNumber());
        assertEquals(4, p.getPhones().get(1).getType());
        assertEquals("010-1234", p.getPhones().get(1).getNumber());
        assertEquals("zs@example.com", p.getEmails().get(0).getAddress());
        assertEquals(1000, p.getIms().get(0).getType());
        assertEquals("12345", p.getIms().get(0).getUsername());
        assertEquals(2, p.getSocialProfiles().get(0).getType());
        assertEquals("zs", p.getSocialProfiles().get(0).getUsername());
        assertEquals("http://blog.example.com", p.getUrls().get(0).getUrl());
        assertEquals("met at fair", p.getNotes().get(0).getText());
        assertEquals("12 Harbour Street", p.getAddresses().get(0).getStreet());
        assertEquals("100001", p.getAddresses().get(0).getPostalCode());
        assertTrue(new PlainTextWriter(RuntimeEnvironment.getApplication())
                .write(ContactConverter.toCardFromContact(card)).contains("12 Harbour Street, 100001"));
    }

    @Test
    public void aQrVCardKeepsGivenNameFirstInEnglish() {
        ParsedProfile vcard = new VCardParser().parse("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Ng;Olivia;;;\r\nFN:Olivia Ng\r\nEND:VCARD\r\n");

        Card card = ContactConverter.toContactFromCard(RuntimeEnvironment.getApplication(), vcard);

        assertEquals(NameOrder.FML, card.getNamePart(true).getOrder());
    }

    @Test
    public void aCardConvertedToAVCardAndBackKeepsItsWebsiteAndPostalCode() {
        Contact contact = new Contact();
        contact.setName("Zhang San");
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_WEBSITE, "http://www.example.com"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_ADDR, "12 Harbour Street", "100001"));
        Card card = new Card(0L, 0L, 0L, 0, 0, 0);
        card.setContact(contact);

        Contact imported = ContactConverter.toContactFromCard(RuntimeEnvironment.getApplication(),
                ContactConverter.toCardFromContact(card)).getContact();

        ContactField website = (ContactField) imported.getWebFieldList().get(0);
        assertEquals(ContactFieldType.CONTACTFIELD_WEBSITE, website.getCategory());
        ContactField address = (ContactField) imported.getFieldList(ContactFieldType.CONTACTFIELD_ADDR).get(0);
        assertEquals("100001", address.getDetail());
    }
}
