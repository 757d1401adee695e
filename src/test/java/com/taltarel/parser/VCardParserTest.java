package com.taltarel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCardParserTest {

    @Test
    public void vcard30WrittenProfileParsesBackToSameFields() {
        ParsedProfile in = new ParsedProfile();
        PersonName name = new PersonName();
        name.setFormattedName("Zhang San");
        name.setFamily("Zhang");
        name.setGiven("San");
        in.setName(name);
        Organization org = new Organization();
        org.setCompany("Acme; Ltd");
        org.setDepartment("R&D");
        org.setTitle("Engineer");
        in.getOrganizations().add(org);
        Phone cell = new Phone();
        cell.setType(3);
        cell.setNumber("13800000000");
        in.getPhones().add(cell);
        Phone fax = new Phone();
        fax.setType(4);
        fax.setNumber("010-1234");
        in.getPhones().add(fax);
        Phone plain = new Phone();
        plain.setType(5);
        plain.setNumber("010-5678");
        in.getPhones().add(plain);
        Email email = new Email();
        email.setAddress("zs@example.com");
        in.getEmails().add(email);
        InstantMessenger im = new InstantMessenger();
        im.setType(2);
        im.setUsername("12345");
        in.getIms().add(im);
        SocialProfile sns = new SocialProfile();
        sns.setType(1);
        sns.setUsername("zhang.fb");
        in.getSocialProfiles().add(sns);
        VCardUrl url = new VCardUrl();
        url.setUrl("http://example.com");
        in.getUrls().add(url);
        Address addr = new Address();
        addr.setStreet("1 Main St");
        addr.setCity("Beijing");
        addr.setPostalCode("100000");
        in.getAddresses().add(addr);
        Note note = new Note();
        note.setText("met at fair");
        in.getNotes().add(note);

        ParsedProfile out = new VCardParser().parse(new DefaultVCard30Writer().write(in));

        assertEquals("Zhang San", out.getName().getFormattedName());
        assertEquals("Zhang", out.getName().getFamily());
        assertEquals("San", out.getName().getGiven());
        Organization o = out.getOrganizations().get(0);
        assertEquals("Acme; Ltd", o.getCompany());
        assertEquals("R&D", o.getDepartment());
        assertEquals("Engineer", o.getTitle());
        assertEquals(3, out.getPhones().size());
        assertEquals(3, out.getPhones().get(0).getType());
        assertEquals("13800000000", out.getPhones().get(0).getNumber());
        assertEquals(4, out.getPhones().get(1).getType());
        assertEquals("010-1234", out.getPhones().get(1).getNumber());
        assertEquals("010-5678", out.getPhones().get(2).getNumber());
        assertEquals("zs@example.com", out.getEmails().get(0).getAddress());
        assertEquals(2, out.getIms().get(0).getType());
        assertEquals("12345", out.getIms().get(0).getUsername());
        assertEquals(1, out.getSocialProfiles().get(0).getType());
        assertEquals("zhang.fb", out.getSocialProfiles().get(0).getUsername());
        assertEquals("http://example.com", out.getUrls().get(0).getUrl());
        Address a = out.getAddresses().get(0);
        assertEquals("1 Main St", a.getStreet());
        assertEquals("Beijing", a.getCity());
        assertEquals("100000", a.getPostalCode());
        assertEquals("met at fair", out.getNotes().get(0).getText());
    }

    @Test
    public void plainTextIsNotAValidCard() {
        assertFalse(ParsedProfile.isValid(new VCardParser().parse("hello\nworld")));
    }
}
