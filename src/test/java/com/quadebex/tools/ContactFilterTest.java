package com.quadebex.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.MatchResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactFilterTest {

    // Contacts of cards, sorted by name, as CardAdapter.sortContacts builds them.
    private static List sortedContacts(String... names) {
        List contacts = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            Card card = new Card(i + 1, 0, 0, 1, 0, 1);
            card.setAltLabel(names[i]);
            contacts.add(card.toContact());
        }
        ContactFilter.sortContacts(contacts, 1);
        return contacts;
    }

    private static String names(List list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            Contact c = o instanceof MatchResult ? ((MatchResult) o).getContact() : (Contact) o;
            sb.append(sb.length() > 0 ? "|" : "").append(c.getName());
        }
        return sb.toString();
    }

    @Test
    public void cardsSortByNameUnderTheRulerLettersTheListShows() {
        List contacts = sortedContacts("Zoe Smith", "bob", "张三", "Alice", "Émile", "carl", "Bea");
        assertEquals("Alice|Bea|bob|carl|Émile|Zoe Smith|张三", names(contacts));

        String ruler = ContactFilter.getRuler();
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ#", ruler);
        StringBuilder headers = new StringBuilder();
        for (Object o : contacts) {
            int pos = ContactFilter.getRulerPos(((Contact) o).getName());
            headers.append(ruler.charAt(pos));
        }
        assertEquals("ABBCEZ#", headers.toString());
        assertEquals("#", ContactFilter.getHeader(""));

        int[] map = ContactFilter.getRulerMap(contacts);
        int[] expected = new int[27];
        java.util.Arrays.fill(expected, -1);
        expected[0] = 0;
        expected[1] = 1;
        expected[2] = 3;
        expected[4] = 4;
        expected[25] = 5;
        expected[26] = 6;
        assertArrayEquals(expected, map);
    }

    @Test
    public void filterMatchesWordStartsOrAnywhereAndKeepsTheCap() {
        List contacts = sortedContacts("Zoe Smith", "Émile", "Bob");
        assertEquals("Zoe Smith", names(ContactFilter.filterConatcts(contacts, "SM", false, 3)));
        assertEquals("", names(ContactFilter.filterConatcts(contacts, "mi", false, 3)));
        assertEquals("Émile|Zoe Smith", names(ContactFilter.filterConatcts(contacts, "mi", true, 3)));
        assertEquals("Émile", names(ContactFilter.filterConatcts(contacts, "mi", true, 1)));
        MatchResult hit = (MatchResult) ContactFilter.filterConatcts(contacts, "sm", false, 3).get(0);
        assertEquals("Sm", hit.mMatchContent);
    }
}
