package com.quadebex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;

import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.stub.contacts.ContactsProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactSaverTest {

    @Test
    public void cardSavedAgainAddsOnlyItsNewFieldsToTheSameContact() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        Contact contact = new Contact(7L);
        contact.setName("Zhang San");
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_CELL, "13800000000"));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_EMAIL, "zs@example.com"));
        Card card = new Card(7L, 0L, 0L, 0, 0, 0);
        card.setContact(contact);

        save(app, card);
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_CELL, "13900000000"));
        save(app, card);

        List<Contact> saved = ContactSaver.getInstance(app).onFinished();
        assertEquals(1, saved.size());
        assertEquals("Zhang San", saved.get(0).getName());
        assertEquals(Arrays.asList("13800000000", "13900000000"), saved.get(0).getAllPhoneNumbers());
        assertEquals(Arrays.asList("zs@example.com"), saved.get(0).getEmailList());
    }

    private static void save(Context app, Card card) throws InterruptedException {
        boolean[] done = new boolean[1];
        ContactSaver.getInstance(app).saveContacts(app, Collections.singletonList(card), new SaveCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinished() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
