package com.quadebex.account;

import static com.quadebex.stub.server.BackendServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.ContactsContract;
import android.widget.FrameLayout;

import com.quadebex.activity.CardGroupActivity;
import com.quadebex.activity.group.CardAdapter;
import com.quadebex.activity.group.CardDragController;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.database.provider.QuadeBexProvider;
import com.quadebex.stub.contacts.ContactsProvider;
import com.quadebex.view.CardResultListView;
import com.quadebex.view.GroupSideBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void cardsSavedFromMultiSelectGoToOneContactEach() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(QuadeBexProvider.class, QuadeBexProvider.AUTHORITY);
        CardGroupActivity activity = Robolectric.buildActivity(CardGroupActivity.class).get();
        CardAdapter adapter = new CardAdapter(activity, new ArrayList<Card>(), 0);
        ContactFieldCache stored = new ContactFieldCache(activity);
        for (long id = 1; id <= 2; id++) {
            // The list sync stores each card's fields; its parsed contact keeps no parent id (-1).
            Contact contact = new Contact(id);
            contact.setName("Name " + id);
            contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_CELL, "1380000000" + id));
            contact.saveToDb(activity);
            Card card = new Card(id, 0L, 0L, 0, 0, 0);
            card.setContact(new Contact());
            adapter.getSelectedCards().add(card);
        }
        stored.setParentId(2L);
        await(() -> stored.query().size() == 2);

        new CardDragController(new FrameLayout(activity), new CardResultListView(activity),
                new GroupSideBarView(activity), adapter, activity, null).saveSelectedToContacts();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        List<Contact> saved = ContactSaver.getInstance(activity).onFinished();
        assertEquals(2, saved.size());
        assertEquals("Name 1", saved.get(0).getName());
        assertEquals(Arrays.asList("13800000002"), saved.get(1).getAllPhoneNumbers());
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
        await(() -> done[0]);
    }

}
