package com.quadebex.account;

import static com.quadebex.stub.server.BackendServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.FrameLayout;

import com.quadebex.R;
import com.quadebex.activity.CardGroupActivity;
import com.quadebex.activity.SaveToPbkActivity;
import com.quadebex.activity.group.CardAdapter;
import com.quadebex.activity.group.CardDragController;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.database.provider.QuadeBexProvider;
import com.quadebex.stub.contacts.ContactsProvider;
import com.quadebex.tools.BitmapUtils;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.StoragePaths;
import com.quadebex.view.CardResultListView;
import com.quadebex.view.GroupSideBarView;
import com.quadebex.wxapi.WeChatShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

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

    @Test
    public void updatingAContactFromACardWithoutPhotoKeepsItsPhotoWhenTheEditIsCancelled() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        long raw = addContact(app, "Zhang San", new byte[] { 1, 2, 3 });
        Card card = new Card(7L, 0L, 0L, 0, 0, 0);
        card.setContact(new Contact(7L));
        card.getContact().setName("Zhang San");

        ShadowActivity screen = updateExisting(app, card, raw);
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertArrayEquals(new byte[] { 1, 2, 3 }, photoOf(app, raw));
    }

    @Test
    public void cardPhotoGoesToThePickedContactWhoseRawIdDiffersFromItsContactId() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        long other = addContact(app, "Li Si", new byte[] { 1, 2, 3 });
        long picked = addContact(app, "Zhang San", null);
        // Aggregation has swapped the ids: the picked raw contact's id is the other one's contact id.
        ContentResolver resolver = app.getContentResolver();
        ContentValues ids = new ContentValues();
        ids.put(RawContacts.CONTACT_ID, picked);
        resolver.update(RawContacts.CONTENT_URI, ids, RawContacts._ID + " = " + other, null);
        ids.put(RawContacts.CONTACT_ID, other);
        resolver.update(RawContacts.CONTENT_URI, ids, RawContacts._ID + " = " + picked, null);
        Card card = new Card(7L, 0L, 0L, 0, 0, 3);
        card.setRawName("http://127.0.0.1/card/7.jpg");
        card.setContact(new Contact(7L));
        card.getContact().setName("Zhang San");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BitmapUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), new File(
                StoragePaths.getCacheDir() + EmailValidator.md5Hex(card.getFormattedName())), 100,
                Bitmap.CompressFormat.JPEG);

        updateExisting(app, card, other);

        assertArrayEquals(new byte[] { 1, 2, 3 }, photoOf(app, other));
        assertEquals(true, photoOf(app, picked) != null);
    }

    /** Adds a raw contact with a name and, unless null, a photo; returns its raw id. */
    private static long addContact(Context app, String name, byte[] photo) {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT);
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
        values.clear();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        if (photo != null) {
            values.clear();
            values.put(Data.RAW_CONTACT_ID, raw);
            values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
            values.put(Photo.PHOTO, photo);
            resolver.insert(Data.CONTENT_URI, values);
        }
        return raw;
    }

    /** Taps "update existing" for the card and picks the contact with the given contact id. */
    private static ShadowActivity updateExisting(Context app, Card card, long contactId) {
        WeChatShareHelper.getInstance(app).setPendingCard(card);
        SaveToPbkActivity activity = Robolectric.buildActivity(SaveToPbkActivity.class,
                new Intent(app, SaveToPbkActivity.class).putExtra("activity_extra", card.getRecordId()))
                .setup().get();
        activity.findViewById(R.id.update_exist).performClick();
        ShadowActivity screen = shadowOf(activity);
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
        return screen;
    }

    /** The raw contact's only photo, or null when it has none. */
    private static byte[] photoOf(Context app, long raw) {
        try (Cursor c = app.getContentResolver().query(Data.CONTENT_URI, new String[] { Photo.PHOTO },
                Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                new String[] { String.valueOf(raw), Photo.CONTENT_ITEM_TYPE }, null)) {
            assertEquals(true, c.getCount() <= 1);
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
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
