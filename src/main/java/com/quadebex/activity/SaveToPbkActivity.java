/*
 * Copies a card's contact data into the system address book, either as a new contact or merged
 * into one the user picks. The card comes from a pending share, or from the cache by the contact
 * id in the intent. Request code 0 is the contact picker, 1 is editing an existing contact and 2
 * is inserting a new one. Before editing, the card photo may be written straight into the contacts
 * provider; the old photo is kept in a temp file so it can be put back if the edit is cancelled. A
 * completed save hides the card, updates its record on the server and returns RESULT_OK.
 */
package com.quadebex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.account.ContactSaver;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.PrefKey;
import com.quadebex.tools.BitmapUtils;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.PhoneUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.StoragePaths;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.wxapi.WeChatShareHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SaveToPbkActivity extends BaseActivity implements View.OnClickListener {
  /**
   * The contact whose photo was overwritten before editing; when the edit is cancelled, its photo
   * is restored. Cleared after request 1 returns.
   */
  private Uri pendingUri;
  /**
   * Must be positive or the activity finishes; it is also encrypted into the contact note.
   */
  private long contactId;
  /**
   * JPEG copy of the picked contact's previous photo; null means the contact had no photo, so a
   * cancelled edit deletes the written one instead.
   */
  private String tempPhotoPath;
  private Contact contact;
  private Card card;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra reads as 0 and is rejected below.
    contactId = getIntent().getLongExtra("activity_extra", 0);
    if (contactId <= 0) {
      finish();
      return;
    }
    // A card waiting from the share helper wins over the cached one; if neither exists the
    // activity finishes.
    card = WeChatShareHelper.getInstance(this).takePendingCard();
    if (card == null) {
      card = CardCache.getInstance(mContext).findCard(contactId);
    }
    if (card == null) {
      finish();
      return;
    }
    contact = card.getContact();
    setContentView(R.layout.save_to_pbk_activity);
    ((TextView) findViewById(R.id.name)).setText(card.getAltLabel());
    ((TextView) findViewById(R.id.org)).setText(card.getCareer(mContext));
    findViewById(R.id.create_new).setOnClickListener(this);
    findViewById(R.id.update_exist).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.create_new) {
      // Category 3 always saves the avatar, and categories other than 1 and 3 never do. For
      // category 1 the prompt preference is cleared before the dialog, so the user is asked once;
      // later taps use the stored SAVE_PAPER_CARD_AVATAR choice.
      if (card.getCategory() == 3) {
        startInsertContact(true);
      } else if (card.getCategory() == 1) {
        if (AppPreferences.getUserBoolean(SaveToPbkActivity.this,
            PrefKey.SAVE_PAPER_CARD_AVATAR_PROMPT, true)) {
          AppPreferences.setUserBoolean(SaveToPbkActivity.this,
              PrefKey.SAVE_PAPER_CARD_AVATAR_PROMPT, false);
          DialogFactory.newSimpleDialog(SaveToPbkActivity.this)
              .setMessageRes(R.string.save_paper_card_avatar_prompt)
              .setOkTextRes(R.string.yes)
              .setCancelTextRes(R.string.no)
              .show(new SaveAvatarOptionListener(SaveToPbkActivity.this));
        } else {
          startInsertContact(AppPreferences.getUserBoolean(SaveToPbkActivity.this,
              PrefKey.SAVE_PAPER_CARD_AVATAR, false));
        }
      } else {
        startInsertContact(false);
      }
    } else if (v.getId() == R.id.update_exist) {
      // Request 0: let the user pick an existing contact to update.
      Uri data = ContactsContract.Contacts.CONTENT_URI;
      startActivityForResult(new Intent(Intent.ACTION_PICK, data), 0);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Bitmap oldIcon = null;
    // Photo handling and the name check below run only for a contact picked with RESULT_OK.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      // editExisting
      Uri contactUri = data.getData();
      boolean attachPhoto = false; // by default don't save avatar
      // Photos are written only when raw contacts are supported. Unlike creating a new contact, a
      // category 1 card never prompts here.
      if (ContactSaver.supportsRawContacts()) {
        if (card.getCategory() == 3) {
          attachPhoto = true;
        } else if (card.getCategory() == 1) {
          // if user already allows avatar saving, use it directly
          // if not, don't ask here
          attachPhoto = AppPreferences.getUserBoolean(SaveToPbkActivity.this,
              PrefKey.SAVE_PAPER_CARD_AVATAR, false);
        }
        if (attachPhoto) {
          // The formatted name is the key for the image cache lookup, so without it there is no
          // photo to write.
          if (!TextUtils.isEmpty(card.getFormattedName())) {
            String id = contactUri.getLastPathSegment();
            // Reads the picked contact's photo data row, if any, and decodes its blob into
            // oldIcon.
            Cursor c = getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                    + ContactsContract.Contacts.Data.MIMETYPE + " = ?",
                new String[] { id, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
            if (c != null && c.moveToFirst()) {
              byte[] blob = c.getBlob(c.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
              if (blob != null) {
                oldIcon = BitmapFactory.decodeStream(new ByteArrayInputStream(blob));
              }
            }
            if (c != null) {
              c.close();
            }
            // keep the current photo so it can be restored if editing is cancelled
            if (oldIcon != null) {
              // Saved at JPEG quality 100 under the temp dir, so request 1 can decode it back on
              // cancel.
              tempPhotoPath = StoragePaths.getTempDir(this) + "contact.jpg";
              BitmapUtils.saveBitmap(oldIcon, new File(tempPhotoPath), 100, Bitmap.CompressFormat.JPEG);
            }
            ImageLoader il = ImageLoader.getInstance();
            Bitmap iconBitmap = il.getCachedBitmap(card.getFormattedName());
            // Overwrite only with a real cached picture, not the default image. Setting pendingUri
            // here marks the contact for restore, so if no bitmap is written nothing is restored
            // on cancel.
            if (iconBitmap != null
                && !ImagePathUtils.isDefaultImage(card.getFormattedName())) {
              pendingUri = contactUri;
              saveContactPhoto(contactUri, iconBitmap);
            }
          }
        }
      }

      // Both names are built the same way: the two name parts joined by a comma when both are
      // non-empty, else getName(); e.g. parts "A" and "B" give "A,B".
      Contact androidContact = ContactSaver.getInstance(this).readContact(contactUri);
      StringBuilder sb = new StringBuilder();
      if (TextUtils.isEmpty(contact.getName(true)) || TextUtils.isEmpty(contact.getName(false))) {
        sb.append(contact.getName());
      } else {
        sb.append(contact.getName(true)).append(",").append(contact.getName(false));
      }
      String cardName = sb.toString();
      String androidName = TextUtils.isEmpty(androidContact.getName(true))
          || TextUtils.isEmpty(androidContact.getName(false)) ? androidContact.getName()
          : androidContact.getName(true) + "," + androidContact.getName(false);
      // If the card name differs from the stored one, a dialog asks before editing; otherwise the
      // edit starts directly as request 1.
      if (cardName != null && !cardName.equals(androidName)) {
        DialogFactory.newSimpleDialog(SaveToPbkActivity.this)
            .setMessageRes(R.string.save_update_new_name)
            .show(
                new SaveContactOptionListener(SaveToPbkActivity.this, contactUri, cardName,
                    androidContact));
      } else {
        startEditContact(contactUri, cardName, androidContact, 1);
      }
    } else if (requestCode == 1) {
      // A saved edit retires the card; the result is set only if a card is loaded, but the
      // activity finishes either way.
      if (resultCode == Activity.RESULT_OK) {
        if (card != null) {
          card.hide(mContext);
          mRequestEngine.updateCardRecord(mContext, 0, card.getRecordId());
          setResult(Activity.RESULT_OK);
        }
        finish();
      } else {
        // editing was cancelled: restore the previous photo
        try {
          // Cancelled: if an old photo was saved, it is decoded back (within 300x300) and written;
          // if the contact had none, the photo just written is deleted. Errors here are ignored.
          if (tempPhotoPath != null && pendingUri != null) {
            Bitmap old = BitmapUtils.decodeUri(Uri.fromFile(new File(tempPhotoPath)), 300, 300);
            saveContactPhoto(pendingUri, old);
          } else if (tempPhotoPath == null && pendingUri != null) {
            saveContactPhoto(pendingUri, null);
          }
        } catch (Exception e) {
        }
      }
      // Both restore markers are cleared after any request 1 result, so a later edit starts fresh.
      pendingUri = null;
      tempPhotoPath = null;
    } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
      card.hide(mContext);
      mRequestEngine.updateCardRecord(mContext, 0, card.getRecordId());
      setResult(Activity.RESULT_OK);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @SuppressLint("InlinedApi")
  final void startInsertContact(boolean attachPhoto) {
    try {
      Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
      intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME,
          TextUtils.isEmpty(contact.getName(true)) || TextUtils.isEmpty(contact.getName(false)) ? contact.getName() : contact.getName(true) + "," + contact.getName(false));
      putContactExtras(intent, null);
      if (ContactSaver.supportsRawContacts() && attachPhoto
          && !TextUtils.isEmpty(card.getFormattedName())) {
        // The DATA extra is attached even when the list stays empty because no usable cached photo
        // exists.
        ArrayList<ContentValues> data = new ArrayList<ContentValues>();
        ImageLoader il = ImageLoader.getInstance();
        Bitmap newIcon = il.getCachedBitmap(card.getFormattedName());
        // storing primary photo
        if (newIcon != null && !ImagePathUtils.isDefaultImage(card.getFormattedName())) {

          ContentValues photoRow = new ContentValues();
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          newIcon.compress(CompressFormat.JPEG, 100, baos);
          byte[] photo = baos.toByteArray();
          photoRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
          photoRow.put(ContactsContract.Data.MIMETYPE,
              ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
          photoRow.put(ContactsContract.CommonDataKinds.Photo.IS_PRIMARY, true);
          data.add(photoRow);
        }
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
      }
      setContactsPackage(intent);
      startActivityForResult(intent, 2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only fields the existing contact lacks are passed, so the editor does not get duplicates of
   * values it already holds.
   */
  final void startEditContact(Uri uri, String cardName, Contact androidContact,
      int requestCode) {
    Intent intent = new Intent(Intent.ACTION_EDIT, uri);
    if (!TextUtils.isEmpty(cardName)) {
      intent.putExtra(ContactsContract.Intents.Insert.NAME, cardName);
    }
    ArrayList<ContactField> missedFields = fieldsMissingFrom(androidContact);
    putContactExtras(intent, missedFields);
    setContactsPackage(intent);
    startActivityForResult(intent, requestCode);
  }

  // prefers a known contacts app when one is installed
  private void setContactsPackage(Intent intent) {
    // Installed packages are scanned in the order the package manager returns them; the first
    // match wins, and with no match the intent stays implicit.
    List<PackageInfo> packages = getApplicationContext().getPackageManager()
        .getInstalledPackages(0);
    String packageName = null;
    Set<String> contactsPkgs = new HashSet<String>();
    contactsPkgs.add("com.android.htccontacts");// htc
    contactsPkgs.add("com.android.contacts");// AOSP
    contactsPkgs.add("com.motorola.blur.contacts");// motorola
    contactsPkgs.add("com.sonyericsson.android.socialphonebook");// Sonyericsson
    for (PackageInfo info : packages) {
      if (contactsPkgs.contains(info.packageName)) {
        packageName = info.packageName;
        break;
      }
    }
    if (packageName != null) {
      intent.setPackage(packageName);
    }
  }

  private void putContactExtras(Intent intent, ArrayList<ContactField> pleaseUseMe) {
    // Asks the contacts editor to close once the save completes, so control returns here.
    intent.putExtra("finishActivityOnSaveCompleted", true);
    // A null list means all the card's fields, as used for a new contact.
    List<ContactField> fields = pleaseUseMe == null ? contact.mFields : pleaseUseMe;
    int phoneCount = 0;
    int emailCount = 0;
    for (ContactField field : fields) {
      boolean isPhone = false;
      // Stays TYPE_CUSTOM unless the field is a phone kind or an email.
      int type = ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM;
      switch (field.category) {
      case CONTACTFIELD_PHONE:
        isPhone = true;
        type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        // Phone, cell and fax share one counter, and emails have their own, because Insert offers
        // three slots of each; e.g. cell then fax fill the primary and "secondary_" phone keys.
        phoneCount++;
        break;
      case CONTACTFIELD_CELL:
        isPhone = true;
        type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        phoneCount++;
        break;
      case CONTACTFIELD_FAX:
        isPhone = true;
        type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        phoneCount++;
        break;
      case CONTACTFIELD_EMAIL:
        type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
        emailCount++;
        break;
      default:
        break;
      }
      if (isPhone) {
        intent.putExtra(extraPrefix(phoneCount) + ContactsContract.Intents.Insert.PHONE,
            field.text);
        intent.putExtra(extraPrefix(phoneCount) + ContactsContract.Intents.Insert.PHONE_TYPE, type);
      } else if (field.category == ContactFieldType.CONTACTFIELD_EMAIL) {
        intent.putExtra(extraPrefix(emailCount) + ContactsContract.Intents.Insert.EMAIL, field.text);
        intent.putExtra(extraPrefix(emailCount) + ContactsContract.Intents.Insert.EMAIL_TYPE, type);
      } else if (field.category == ContactFieldType.CONTACTFIELD_ADDR
          && !intent.hasExtra(ContactsContract.Intents.Insert.POSTAL)) {
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, field.text + " " + field.detail);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
      } else if (field.category == ContactFieldType.CONTACTFIELD_CAREER
          && !intent.hasExtra(ContactsContract.Intents.Insert.COMPANY)) {
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, field.text);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, field.detail);
      } else if (field.category == ContactFieldType.CONTACTFIELD_IM
          && !intent.hasExtra(ContactsContract.Intents.Insert.IM_PROTOCOL)) {
        // Known protocol names map to the platform constants, and any other value becomes
        // PROTOCOL_CUSTOM.
        String protocol = field.getValue();
        intent.putExtra(
            ContactsContract.Intents.Insert.IM_PROTOCOL,
            "QQ".equals(protocol) ? ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ : "Skype"
                .equals(protocol) ? ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE
                : "GTalk".equals(protocol) ? ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK
                    : "Yahoo!".equals(protocol) ? ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO
                        : "MSN".equals(protocol) ? ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN
                            : ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
        intent.putExtra(ContactsContract.Intents.Insert.IM_HANDLE, field.getText());
      } else if (field.category == ContactFieldType.CONTACTFIELD_PINYIN) {
        // No hasExtra check here, so a later pinyin field replaces an earlier one.
        intent.putExtra(ContactsContract.Intents.Insert.PHONETIC_NAME, field.text);
      }
    }
    // The appended format text is never empty, so the note is always added; it carries the
    // encrypted contact id.
    String note = getString(R.string.save_contact_note_scan)
        + String.format(".\nYcard://%s;;", Cipher.encrypt(String.valueOf(contactId)));
    if (!TextUtils.isEmpty(note)) {
      intent.putExtra(ContactsContract.Intents.Insert.NOTES, note);
    }
  }

  // extra key prefix for the first, second and third phone or email
  private static String extraPrefix(int i) {
    String extra = null;
    switch (i) {
    case 1:
      extra = "";
      break;
    case 2:
      extra = "secondary_";
      break;
    case 3:
      extra = "tertiary_";
      break;
    default:
    }
    return extra;
  }

  /**
   * Name fields are never counted as missing. Phone kinds match any existing number by
   * PhoneUtils.isSameNumber. Email, career and department match ignoring case, and an address
   * matches "text detail". Fields of any other category are always counted as missing.
   */
  private ArrayList<ContactField> fieldsMissingFrom(Contact androidContact) {
    ArrayList<ContactField> missed = new ArrayList<ContactField>();
    for (ContactField field : contact.getFields()) {
      boolean missing = true;
      switch (field.category) {
      case CONTACTFIELD_NAME:
        missing = false;
        break;
      case CONTACTFIELD_CELL:
      case CONTACTFIELD_PHONE:
      case CONTACTFIELD_FAX:
        for (String value : androidContact.getAllPhoneNumbers()) {
          if (PhoneUtils.isSameNumber(value, field.text)) {
            missing = false;
            break;
          }
        }
        break;
      case CONTACTFIELD_EMAIL:
        for (String value : androidContact.getEmailList()) {
          if (value.equalsIgnoreCase(field.text)) {
            missing = false;
            break;
          }
        }
        break;
      case CONTACTFIELD_CAREER:
        for (String value : androidContact.getTypeList(ContactFieldType.CONTACTFIELD_CAREER)) {
          if (value.equalsIgnoreCase(field.text)) {
            missing = false;
            break;
          }
        }
        break;
      case CONTACTFIELD_DEPARTMENT:
        for (String value : androidContact.getTypeList(ContactFieldType.CONTACTFIELD_DEPARTMENT)) {
          if (value.equalsIgnoreCase(field.text)) {
            missing = false;
            break;
          }
        }
        break;
      case CONTACTFIELD_ADDR:
        for (String value : androidContact.getTypeList(ContactFieldType.CONTACTFIELD_ADDR)) {
          if (value.equalsIgnoreCase(field.text + " " + field.detail)) {
            missing = false;
            break;
          }
        }
        break;
      }
      if (missing) {
        missed.add(field);
      }
    }
    return missed;
  }

  // replaces the contact's photo, or deletes it when contactPhoto is null
  private void saveContactPhoto(Uri uri, Bitmap contactPhoto) {
    if (uri != null) {
      Cursor c = getContentResolver().query(
          ContactsContract.RawContacts.CONTENT_URI,
          new String[] { ContactsContract.Contacts._ID },
          android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
          new String[] { uri.getLastPathSegment() }, null);
      Uri mRawContactUri = null;
      if (!c.isAfterLast()) {
        c.moveToFirst();
        mRawContactUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
            .appendPath(c.getLong(0) + "").build();
      }
      c.close();
      String where = ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID + " = "
          + ContentUris.parseId(mRawContactUri) + " AND " + ContactsContract.Contacts.Data.MIMETYPE
          + "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
      Cursor avatarCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
          where,
          null, null);
      // If a photo row exists it is updated in place, otherwise a new row is inserted; both store
      // the bitmap as JPEG at quality 100.
      if (contactPhoto != null) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        contactPhoto.compress(CompressFormat.JPEG, 100, baos);
        byte[] photo = baos.toByteArray();
        if (avatarCursor.moveToFirst()) {
          int avatarId = avatarCursor.getInt(avatarCursor
              .getColumnIndexOrThrow(ContactsContract.Data._ID));
          ContentValues values = new ContentValues();
          values.put(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
              ContentUris.parseId(mRawContactUri));
          values.put(ContactsContract.Data.MIMETYPE,
              ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
          values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
          getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
              ContactsContract.Data._ID + " = " + avatarId, null);
        } else {
          ContentValues values = new ContentValues();
          values.put(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
              ContentUris.parseId(mRawContactUri));
          values.put(ContactsContract.Data.MIMETYPE,
              ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
          values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
          getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
      } else if (contactPhoto == null && avatarCursor.moveToFirst()) {
        int avatarId = avatarCursor.getInt(avatarCursor
            .getColumnIndexOrThrow(ContactsContract.Data._ID));
        int deletedRows = getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
            ContactsContract.Data._ID + " = " + avatarId, null);
        ProviderErrorHandler.reportFailure();
      }
      avatarCursor.close();
    }
  }
}
