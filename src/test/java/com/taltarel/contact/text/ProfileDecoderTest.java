package com.taltarel.contact.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltarel.contact.ParsedProfile;
import com.taltarel.contact.field.Organization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileDecoderTest {

    @Test
    public void decodesBinaryCardPayload() {
        ParsedProfile p = new ProfileDecoder().parse(
                "\u0001\u0010CARD:N:Zhang,San;TIL:early;COR:Acme;TIL:Boss;DIV:Sales;M:138,139;FAX:010;EM:a@b.c;ADR:1 Main;ZIP:100000");

        assertTrue(ParsedProfile.isValid(p));
        assertEquals("Zhang San", p.getName().getFormattedName());
        Organization org = p.getOrganizations().get(0);
        assertEquals("Acme", org.getCompany());
        assertEquals("Boss", org.getTitle());
        assertEquals("Sales", org.getDepartment());
        assertEquals(3, p.getPhones().size());
        assertEquals("139", p.getPhones().get(1).getNumber());
        assertEquals(3, p.getPhones().get(1).getType());
        assertEquals(4, p.getPhones().get(2).getType());
        assertEquals("a@b.c", p.getEmails().get(0).getAddress());
        assertEquals("1 Main", p.getAddresses().get(0).getStreet());
        assertEquals("100000", p.getAddresses().get(0).getPostalCode());
    }

    @Test
    public void rejectsWrongHeader() {
        assertNull(new ProfileDecoder().parse("\u0002\u0010CARD:N:X"));
        assertNull(new ProfileDecoder().parse("\u0001\u0030CARD:N:X"));
        assertNull(new ProfileDecoder().parse("\u0001\u0010VCRD:N:X"));
    }
}
