/*
 * Writes business cards into the Android contacts provider and reads device contacts back for
 * comparison. getInstance hands out one shared instance. saveContacts may first ask once whether
 * category 1 cards should carry their avatar, then hands the cards to a SaveTask. insertNewContact
 * creates a new raw contact per card in one batch, while appendToRawContact adds only the fields
 * an existing raw contact lacks; both use buildValues to turn card fields into Data rows.
 * loadAllContacts caches raw contacts that have phone, email, address or organization rows in
 * contactMap, which clearCache empties, and a ContactObserver registered on the Data URI at
 * construction watches for provider changes.
 */
package com.quadebex.account;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.quadebex.tools.Log2;
import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.PrefKey;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.ContentProviderHelper;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.PhoneUtils;
import com.quadebex.view.dialog.DialogFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactSaver {

    /**
     * Used on RawContacts.CONTENT_URI, where column 0 is read as the raw contact id and column 1
     * as the aggregate contact id.
     */
    private static final String[] ID_PROJECTION = new String[] {
            Data._ID, RawContacts.CONTACT_ID
    };

    /**
     * Column order matters: onFinished reads index 0 as the raw contact id, 1 as the display name,
     * 2 as the mimetype, 3 as DATA1 and 4 as the organization title.
     */
    private static final String[] RAW_CONTACT_PROJECTION = new String[] {
            Data.RAW_CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1, Data.DATA4
    };

    /**
     * loadAllContacts reads indices 0 to 3 the same way, index 5 (DATA4) as an organization title
     * and index 7 (DATA9) as a postal code, so reordering the columns breaks those reads.
     */
    private static final String[] DATA_PROJECTION = new String[] {
            Data.RAW_CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1, Data.DATA2,
            Data.DATA4, Data.DATA5, Data.DATA9
    };

    /**
     * Process-wide instance, created on the first getInstance call.
     */
    private static ContactSaver instance;

    /**
     * True on API level 11 and above.
     */
    public static boolean supportsRawContacts() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * The first call creates the instance from that context; later calls return it and ignore
     * their argument.
     */
    public static ContactSaver getInstance(Context context) {
        if (instance == null) {
            instance = new ContactSaver(context);
        }
        return instance;
    }

    /**
     * The instance initializer below has already run when this body starts, so observer exists
     * before registerObserver uses it. Only the application context is kept, so the long-lived
     * singleton does not hold the caller's context.
     */
    private ContactSaver(Context context) {
        this.context = context.getApplicationContext();
        contactMap = new LinkedHashMap();
        registerObserver();
    }

    /**
     * Linear scan returning the first card whose record id equals id, or null when none matches or
     * the list is empty.
     */
    final Card findCard(List<Card> cards, long id) {
        for (Card card : cards) {
            if (card.getRecordId() == id) {
                return card;
            }
        }
        return null;
    }

    /**
     * The next loadAllContacts call then sees an empty map and queries the provider again.
     */
    final void clearCache() {
        contactMap.clear();
    }

    /**
     * Adds a card's fields as new Data rows on an existing raw contact. The cache is loaded first
     * so that fields the stored contact already has can be dropped. A raw contact absent from the
     * cache, because it has no phone, email, address or organization rows, gets every field. All
     * rows, including a name row and an optional avatar, go in one batch.
     */
    final void appendToRawContact(long rawContactId, Card card) {
        loadAllContacts();
        Contact contact = card.getContact();
        ArrayList fields = contact.getFields();
        // Keys are Long raw contact ids; the long argument is boxed to match.
        Contact existing = (Contact) contactMap.get(rawContactId);
        if (existing != null) {
            // Keep only the fields the stored contact does not already have
            ArrayList newFields = new ArrayList();
            fieldLoop:
            for (ContactField field : (ArrayList<ContactField>) fields) {
                switch (field.category) {
                    case CONTACTFIELD_PHONE:
                    case CONTACTFIELD_CELL:
                    case CONTACTFIELD_FAX:
                        // Phone, cell and fax all compare against every stored number through
                        // PhoneUtils.isSameNumber rather than string equality.
                        for (String number : existing.getAllPhoneNumbers()) {
                            if (PhoneUtils.isSameNumber(number, field.text)) {
                                continue fieldLoop;
                            }
                        }
                        newFields.add(field);
                        continue;
                    case CONTACTFIELD_EMAIL:
                        for (String email : existing.getEmailList()) {
                            if (email != null && email.equalsIgnoreCase(field.text)) {
                                continue fieldLoop;
                            }
                        }
                        newFields.add(field);
                        continue;
                    case CONTACTFIELD_ADDR:
                        for (String address : existing
                                .getTypeList(ContactFieldType.CONTACTFIELD_ADDR)) {
                            // The card's street and postal code are joined with one space before
                            // comparing, e.g. text "1 Main St" and detail "12345" give "1 Main St
                            // 12345".
                            if (address != null && address.equalsIgnoreCase(field.text + " " + field.detail)) {
                                continue fieldLoop;
                            }
                        }
                        newFields.add(field);
                        continue;
                    case CONTACTFIELD_CAREER:
                        for (String career : existing
                                .getTypeList(ContactFieldType.CONTACTFIELD_CAREER)) {
                            if (career != null && career.equalsIgnoreCase(field.text)) {
                                continue fieldLoop;
                            }
                        }
                        newFields.add(field);
                        continue;
                    case CONTACTFIELD_NAME:
                        // Name fields are never appended here; the name reaches buildValues as a
                        // separate argument instead.
                        continue;
                    case CONTACTFIELD_DEPARTMENT:
                        for (String department : existing
                                .getTypeList(ContactFieldType.CONTACTFIELD_DEPARTMENT)) {
                            if (department != null && department.equalsIgnoreCase(field.text)) {
                                continue fieldLoop;
                            }
                        }
                        newFields.add(field);
                        continue;
                    // Categories without a check, such as IM and websites, are always appended,
                    // even if the raw contact already holds them.
                    default:
                        newFields.add(field);
                        continue;
                }
            }
            fields = newFields;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            // When both name parts are non-empty they are joined with a comma, e.g. "Li" and "Wei"
            // give "Li,Wei"; otherwise getName() is used. A non-empty name always adds a
            // StructuredName row, even on this existing contact.
            ArrayList<ContentValues> valuesList = buildValues(
                    !TextUtils.isEmpty(contact.getName(true)) && !TextUtils.isEmpty(contact.getName(false))
                            ? contact.getName(true) + "," + contact.getName(false) : contact.getName(),
                    fields);
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            // The avatar is added only when the card qualifies, its bitmap is already in
            // ImageLoader's cache and it is not the default image; nothing is downloaded here.
            if (shouldSaveAvatar(context, card)) {
                Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(avatarUrl(card));
                if (bitmap != null && !ImagePathUtils.isDefaultImage(avatarUrl(card))) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG at quality 100; the bytes go straight into the Photo row.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] photoBytes = stream.toByteArray();
                    ContentValues photoValues = new ContentValues();
                    photoValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                    photoValues.put(Photo.PHOTO, photoBytes);
                    valuesList.add(photoValues);
                }
            }
            for (ContentValues values : valuesList) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(Data.CONTENT_URI);
                // Every row targets the given raw contact directly, unlike insertNewContact, which
                // uses a back reference.
                values.put(Data.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                builder.withValues(values);
                ops.add(builder.build());
            }
            // The whole batch goes to the contacts provider authority in one call.
            resolver.applyBatch("com.android.contacts", ops);
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new raw contact holding all of the card's fields, its cached avatar when allowed
     * and a marker row, all in a single batch. The cache is neither consulted nor updated here.
     */
    final void insertNewContact(Card card, boolean flag) {
        Contact contact = card.getContact();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentValues rawValues = new ContentValues();
        // Disable automatic aggregation for the new raw contact
        rawValues.put(RawContacts.AGGREGATION_MODE, Integer.valueOf(3));
        // This raw contact insert must stay at index 0 of ops, because every Data insert below
        // takes its RAW_CONTACT_ID from the result of operation 0.
        ContentProviderOperation.Builder rawBuilder = ContentProviderOperation
                .newInsert(RawContacts.CONTENT_URI);
        rawBuilder.withValues(rawValues);
        ops.add(rawBuilder.build());
        ArrayList<ContentValues> valuesList = buildValues(
                !TextUtils.isEmpty(contact.getName(true)) && !TextUtils.isEmpty(contact.getName(false))
                        ? contact.getName(true) + "," + contact.getName(false) : contact.getName(),
                contact.getFields());
        if (shouldSaveAvatar(context, card)) {
            Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(avatarUrl(card));
            if (bitmap != null && !ImagePathUtils.isDefaultImage(avatarUrl(card))) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] photoBytes = stream.toByteArray();
                ContentValues photoValues = new ContentValues();
                photoValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                photoValues.put(Photo.PHOTO, photoBytes);
                valuesList.add(photoValues);
            }
        }
        for (ContentValues values : valuesList) {
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(Data.CONTENT_URI);
            builder.withValues(values);
            // Back reference 0 resolves to the id produced by the raw contact insert when the
            // batch runs.
            builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
            ops.add(builder.build());
        }
        // Marker row carrying the encrypted parent id of the saved card
        ContentValues markerValues = new ContentValues();
        markerValues.put(Data.MIMETYPE, "com.quadebex.save/quadebex");
        markerValues.put(Data.DATA1, Cipher.encrypt(String.valueOf(contact.getParentId())));
        ContentProviderOperation.Builder markerBuilder = ContentProviderOperation
                .newInsert(Data.CONTENT_URI);
        markerBuilder.withValues(markerValues);
        markerBuilder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
        ops.add(markerBuilder.build());
        try {
            // Remote and operation failures are printed to the stack trace and not rethrown.
            context.getContentResolver().applyBatch("com.android.contacts", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the observer that the constructor registered; the constructor runs only once per
     * instance, so nothing registers it again unless registerObserver is called.
     */
    final void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Scans every card for category 1. If one is present and the one-time prompt preference is
     * still true (its default), the flag is cleared before the dialog shows, and
     * SaveConfirmListener records the answer and starts the save. Otherwise saving starts at once
     * with the stored choice. Example: categories [3, 1] with the prompt already shown go straight
     * to startSave.
     */
    public final void saveContacts(Context context, List<Card> contacts,
            SaveCallback callback) {
        boolean paperExists = false;
        for (Card c : contacts) {
            if (c.getCategory() == 1) {
                paperExists = true;
            }
        }
        if (paperExists) {
            if (AppPreferences.getUserBoolean(context,
                    PrefKey.SAVE_PAPER_CARD_AVATAR_PROMPT, true)) {
                AppPreferences.setUserBoolean(context,
                        PrefKey.SAVE_PAPER_CARD_AVATAR_PROMPT, false);
                DialogFactory
                        .newSimpleDialog(context)
                        .setMessageRes(R.string.save_paper_card_avatar_prompt)
                        .setOkTextRes(R.string.yes)
                        .setCancelTextRes(R.string.no)
                        .show(new SaveConfirmListener(this, context, contacts, callback));
            } else {
                startSave(context, contacts, callback);
            }
        } else {
            startSave(context, contacts, callback);
        }
    }

    final void startSave(Context context, List<Card> contacts,
            SaveCallback callback) {
        // Only one SaveTask is tracked: a running one is cancelled and replaced before the new one
        // starts.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        task = new SaveTask(this, contacts, callback);
        task.execute();
    }

    /**
     * Returns false when no task was ever started. The field is not cleared after a task ends, so
     * later calls report that task's cancel result.
     */
    public final boolean cancelSave() {
        if (task != null) {
            return task.cancel(true);
        }
        return false;
    }

    /**
     * Reads one aggregate contact from a contact URI into a Contact. Returns null when the query
     * fails, finds no rows, or any step throws. Each row adds its display name, then its phones
     * (only when HAS_PHONE_NUMBER is "1"), emails and postal addresses looked up by contact id;
     * several rows merge into the same Contact.
     */
    public final Contact readContact(Uri contactUri) {
        Cursor cursor = ContentProviderHelper.safeQuery(context, contactUri, null, null,
                null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() == 0) {
            // The finally block is not reached on this path, so the cursor is closed here.
            cursor.close();
            return null;
        }
        Contact contact = null;
        try {
            contact = new Contact();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                String hasPhone = cursor.getString(cursor
                        .getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_NAME, name));
                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = ContentProviderHelper.safeQuery(context,
                            Phone.CONTENT_URI, null,
                            Phone.CONTACT_ID + " = " + id, null, null);
                    while (phones != null && phones.moveToNext()) {
                        String phoneNumber = phones.getString(phones
                                .getColumnIndex(Phone.NUMBER));
                        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_PHONE,
                                phoneNumber));
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }
                Cursor emails = ContentProviderHelper.safeQuery(context, Email.CONTENT_URI, null,
                        Email.CONTACT_ID + " = " + id, null, null);
                while (emails != null && emails.moveToNext()) {
                    String emailAddress = emails.getString(emails
                            .getColumnIndex(Email.ADDRESS));
                    contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_EMAIL,
                            emailAddress));
                }
                if (emails != null) {
                    emails.close();
                }
                Cursor addrs = ContentProviderHelper.safeQuery(context,
                        StructuredPostal.CONTENT_URI, null,
                        StructuredPostal.CONTACT_ID + " = " + id, null, null);
                while (addrs != null && addrs.moveToNext()) {
                    String street = addrs
                            .getString(addrs.getColumnIndex(StructuredPostal.STREET));
                    String postcode = addrs.getString(addrs
                            .getColumnIndex(StructuredPostal.POSTCODE));
                    // Street and postcode share one text joined by a space, e.g. "1 Main St" and
                    // "12345" give "1 Main St 12345"; an empty postcode leaves only the street.
                    // loadAllContacts keeps the postcode in detail instead.
                    String address = street
                            + (TextUtils.isEmpty(postcode) ? "" : " " + postcode);
                    contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_ADDR,
                            address));
                }
                if (addrs != null) {
                    addrs.close();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            contact = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }

    /**
     * Builds a fresh list of non-deleted raw contacts that have at least one phone, email or
     * organization row, without touching the cache. Unlike loadAllContacts it skips postal
     * addresses, contact ids and setName, and it defaults a missing organization title to an empty
     * string. A failed query at either step yields an empty list.
     */
    public final ArrayList<Contact> onFinished() {
        LinkedHashMap map = new LinkedHashMap();
        HashMap hashMap = new HashMap();
        Uri uri = RawContacts.CONTENT_URI;
        // deleted=0 leaves out raw contacts marked for deletion; their data rows later miss the
        // map and are skipped.
        Cursor cursor = ContentProviderHelper.safeQuery(context, uri, ID_PROJECTION,
                "deleted=0", null, null);
        if (cursor == null) {
            return new ArrayList();
        }
        while (cursor.moveToNext()) {
            long rawContactId = cursor.getLong(0);
            Contact contact = (Contact) hashMap.get(Long.valueOf(rawContactId));
            if (contact == null) {
                contact = new Contact();
                contact.setRawId(rawContactId);
                hashMap.put(Long.valueOf(rawContactId), contact);
            }
        }
        cursor.close();
        Uri dataUri = Data.CONTENT_URI;
        // These mimetype values are the provider's item types for phone, email and organization
        // rows.
        String selection = "mimetype=\'vnd.android.cursor.item/phone_v2\'"
                + " OR mimetype=\'vnd.android.cursor.item/email_v2\'"
                + " OR mimetype=\'vnd.android.cursor.item/organization\'";
        cursor = ContentProviderHelper.safeQuery(context, dataUri, RAW_CONTACT_PROJECTION,
                selection, null, null);
        if (cursor == null) {
            return new ArrayList();
        }
        while (cursor.moveToNext()) {
            long rawContactId = cursor.getLong(0);
            Contact contact = (Contact) hashMap.get(Long.valueOf(rawContactId));
            if (contact == null) {
                continue;
            }
            String displayName = cursor.getString(1);
            final String mimetype = cursor.getString(2);
            String data1 = cursor.getString(3);
            final boolean isPhone = mimetype.equals("vnd.android.cursor.item/phone_v2");
            final boolean isEmail = mimetype.equals("vnd.android.cursor.item/email_v2");
            final boolean isOrganization = mimetype.equals("vnd.android.cursor.item/organization");
            ContactField field = null;
            if (isPhone) {
                field = new ContactField(ContactFieldType.CONTACTFIELD_PHONE, data1);
            } else if (isEmail) {
                field = new ContactField(ContactFieldType.CONTACTFIELD_EMAIL, data1);
            } else if (isOrganization) {
                String title = cursor.getString(4);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                field = new ContactField(ContactFieldType.CONTACTFIELD_CAREER, data1, title);
            }
            if (field != null) {
                contact.addField(field);
                // The first matching row of a raw contact adds its name field and fixes its
                // position in the result order; later rows only add fields.
                if (map.get(Long.valueOf(rawContactId)) == null) {
                    contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_NAME,
                            displayName));
                    map.put(Long.valueOf(rawContactId), contact);
                }
            }
        }
        cursor.close();
        return mapToList(map);
    }

    /**
     * Maps fields to Data rows in input order, after a StructuredName row when displayName is
     * non-empty. The first department field, if any, is attached to every organization row;
     * department, name and other unlisted categories get no row of their own. Phone, cell and fax
     * become work, mobile and work fax numbers; website and work web become work URLs, and blog
     * becomes a blog URL. Returned rows carry no RAW_CONTACT_ID; callers add it.
     */
    private static ArrayList<ContentValues> buildValues(String displayName,
            List<ContactField> fields) {

        ArrayList<ContentValues> ops = new ArrayList<ContentValues>();
        if (!TextUtils.isEmpty(displayName)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            // The whole display name, e.g. "Li,Wei", goes into both the given name and the display
            // name.
            contentValues.put(StructuredName.GIVEN_NAME, displayName);
            contentValues.put(StructuredName.DISPLAY_NAME, displayName);
            ops.add(contentValues);
        }
        ContactField departmentField = null;
        for (ContactField f : fields) {
            if (f.category == ContactFieldType.CONTACTFIELD_DEPARTMENT) {
                departmentField = f;
                break;
            }
        }
        for (ContactField f : fields) {
            ContentValues contentValues = new ContentValues();
            switch (f.category) {
                case CONTACTFIELD_PHONE:
                    contentValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    contentValues.put(Phone.NUMBER, f.text);
                    contentValues.put(Phone.TYPE, Phone.TYPE_WORK);
                    break;
                case CONTACTFIELD_CELL:
                    contentValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    contentValues.put(Phone.NUMBER, f.text);
                    contentValues.put(Phone.TYPE, Phone.TYPE_MOBILE);
                    break;
                case CONTACTFIELD_FAX:
                    contentValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    contentValues.put(Phone.NUMBER, f.text);
                    contentValues.put(Phone.TYPE, Phone.TYPE_FAX_WORK);
                    break;
                case CONTACTFIELD_EMAIL:
                    contentValues.put(Data.MIMETYPE,
                            "vnd.android.cursor.item/email_v2");
                    contentValues.put(Email.TYPE, Email.TYPE_WORK);
                    contentValues.put(Email.DATA, f.text);
                    break;
                case CONTACTFIELD_ADDR:
                    contentValues.put(Data.MIMETYPE,
                            StructuredPostal.CONTENT_ITEM_TYPE);
                    contentValues.put(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
                    contentValues.put(StructuredPostal.STREET, f.text);
                    contentValues.put(StructuredPostal.POSTCODE, f.detail);
                    break;
                case CONTACTFIELD_CAREER:
                    contentValues.put(Data.MIMETYPE,
                            Organization.CONTENT_ITEM_TYPE);
                    contentValues.put(Organization.COMPANY, f.text);
                    contentValues.put(Organization.TITLE, f.detail);
                    if (departmentField != null) {
                        contentValues.put(Organization.DEPARTMENT, departmentField.text);
                    }
                    break;
                case CONTACTFIELD_IM:
                    contentValues.put(Data.MIMETYPE,
                            "vnd.android.cursor.item/im");
                    contentValues.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
                    // getValue supplies the custom protocol label and getText supplies the handle.
                    contentValues.put(Im.CUSTOM_PROTOCOL, f.getValue());
                    contentValues.put(Im.DATA1, f.getText());
                    break;
                case CONTACTFIELD_WEBSITE:
                case CONTACTFIELD_WORKWEB:
                    contentValues.put(Data.MIMETYPE,
                            Website.CONTENT_ITEM_TYPE);
                    contentValues.put(Website.TYPE, Website.TYPE_WORK);
                    contentValues.put(Website.URL, f.getText());
                    break;
                case CONTACTFIELD_BLOG:
                    contentValues.put(Data.MIMETYPE,
                            Website.CONTENT_ITEM_TYPE);
                    contentValues.put(Website.TYPE, Website.TYPE_BLOG);
                    contentValues.put(Website.URL, f.getText());
                    break;
                default:
                    contentValues = null;
            }
            if (contentValues != null) {
                ops.add(contentValues);
            }
        }
        return ops;
    }

    /**
     * Returns the cached list when contactMap is non-empty, so an empty result triggers a fresh
     * query on every call. Otherwise it maps non-deleted raw contacts to their contact ids, walks
     * every Data row, and keeps raw contacts that have a phone, email, postal address or
     * organization row, ordered by their first such row.
     */
    final ArrayList<Contact> loadAllContacts() {
        if (contactMap != null && contactMap.size() != 0) {
            return mapToList(contactMap);
        }
        LinkedHashMap map = new LinkedHashMap();
        @SuppressWarnings( { "unchecked" })
        HashMap rawContacts = new HashMap();
        Uri rawUri = RawContacts.CONTENT_URI;
        String[] idProjection = new String[2];
        idProjection[0] = Data._ID;
        idProjection[1] = RawContacts.CONTACT_ID;
        Cursor rawCursor = ContentProviderHelper.safeQuery(context,
                rawUri, idProjection, "deleted=0", null, null);
        if (rawCursor != null) {
            while (rawCursor.moveToNext()) {
                long rawContactId = rawCursor.getLong(0);
                long contactId = rawCursor.getLong(1);
                Contact rawContact = (Contact) rawContacts
                        .get(Long.valueOf(rawContactId));
                // Duplicate raw ids keep the first Contact.
                if (rawContact != null)
                    continue;
                rawContact = new Contact();
                rawContact.setRawId(rawContactId);
                rawContact.setCId(contactId);
                rawContacts.put(Long.valueOf(rawContactId), rawContact);
            }
            rawCursor.close();
        }
        Uri dataUri = Data.CONTENT_URI;
        Cursor dataCursor = ContentProviderHelper.safeQuery(context,
                dataUri, DATA_PROJECTION, null, null, null);
        if (dataCursor != null) {
            while (dataCursor.moveToNext()) {
                long rawContactId = dataCursor.getLong(0);
                Contact contact = (Contact) rawContacts
                        .get(Long.valueOf(rawContactId));
                if (contact == null)
                    continue;
                String displayName = dataCursor.getString(1);
                // Set on every row of the raw contact, so the last row's display name wins.
                contact.setName(displayName);
                String mimetype = dataCursor.getString(2);
                String data1 = dataCursor.getString(3);
                ContactField field = null;
                if (mimetype
                        .equals("vnd.android.cursor.item/phone_v2")) {
                    field = new ContactField(
                            ContactFieldType.CONTACTFIELD_PHONE,
                            data1);
                } else if (mimetype
                        .equals("vnd.android.cursor.item/email_v2")) {
                    field = new ContactField(
                            ContactFieldType.CONTACTFIELD_EMAIL,
                            data1);
                } else if (mimetype
                        .equals("vnd.android.cursor.item/postal-address_v2")) {
                    // Index 7 is DATA9 in DATA_PROJECTION, the postal code column; the address
                    // text is DATA1.
                    String postcode = dataCursor.getString(7);
                    field = new ContactField(
                            ContactFieldType.CONTACTFIELD_ADDR,
                            data1, postcode);
                } else if (mimetype
                        .equals("vnd.android.cursor.item/organization")) {
                    field = new ContactField(
                            ContactFieldType.CONTACTFIELD_CAREER,
                            data1);
                    // Index 5 is DATA4, the organization title column.
                    String title = dataCursor.getString(5);
                    field.setDetail(title);
                }
                if (field != null) {
                    contact.addField(field);
                    // The name field is added once, from the first qualifying row's display name,
                    // when the contact enters the result.
                    if (map.get(Long.valueOf(rawContactId)) == null) {
                        contact
                                .addField(new ContactField(
                                        ContactFieldType.CONTACTFIELD_NAME,
                                        displayName));
                        map.put(Long.valueOf(rawContactId),
                                contact);
                    }
                }
            }
            dataCursor.close();
        }
        // The old map is emptied and replaced; lists already returned are separate copies and keep
        // their contents.
        contactMap.clear();

        contactMap = map;

        return mapToList(contactMap);
    }

    /**
     * Copies the values into a new list in the map's insertion order.
     */
    private static ArrayList<Contact> mapToList(LinkedHashMap contacts) {
        ArrayList list = new ArrayList();
        Iterator iterator = contacts.keySet().iterator();
        while (iterator.hasNext()) {
            Long key = (Long) iterator.next();
            list.add(contacts.get(key));
        }
        return list;
    }

    final void registerObserver() {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Data.CONTENT_URI;
        ContactObserver contactObserver = observer;
        // notifyForDescendants is true, so changes on any URI under Data.CONTENT_URI reach the
        // observer.
        resolver.registerContentObserver(uri, true,
                contactObserver);
    }

    Log2 logger;
    Context context;
    /**
     * Cache filled by loadAllContacts: Long raw contact id to Contact, in order of the first
     * qualifying data row.
     */
    LinkedHashMap contactMap;
    ContactObserver observer;
    /**
     * Most recent task started by startSave; replaced on each start and never cleared.
     */
    private SaveTask task;
    private Handler handler;

    // A category 3 card shows its owner's picture; other cards show their own image.
    private static String avatarUrl(Card card) {
        // The returned string serves only as the ImageLoader cache key and for the default-image
        // check.
        return card.getCategory() == 3 && card.getPhoto() != null ? card.getPhoto().getTitle()
                : card.getFormattedName();
    }

    /**
     * Category 3 cards always qualify. Category 1 cards qualify only when the avatar preference is
     * true; it is false by default and set by SaveConfirmListener. All other categories never do.
     */
    private static boolean shouldSaveAvatar(Context context, Card c) {
        return c.getCategory() == 3
                || (c.getCategory() == 1 && AppPreferences
                        .getUserBoolean(context,
                                PrefKey.SAVE_PAPER_CARD_AVATAR, false));
    }

    {
        // Instance initializer: it runs before the constructor body, so the handler and observer
        // exist when registerObserver is called. new Handler() binds to the constructing thread's
        // Looper, so the first getInstance call needs a thread that has one.
        handler = new Handler();
        observer = new ContactObserver(ContactSaver.this, handler);
        logger = Log2.getLogger(ContactSaver.class.getSimpleName());
    }
}
