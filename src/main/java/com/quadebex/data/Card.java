/*
 * Represents one card: its identifiers and list position, counters and flags, name pieces, and a
 * Contact that holds the card's fields. Two name pages, selected by nameMode 0 or 1, decide which
 * career segment and which display name order are used. applyLocale and updateNameMode set the
 * page, rebuild cachedCareer and altLabel from the contact, then hand the card to CardInfoCache.
 * save does the same rebuild before writing through CardCache and saving the contact, while update
 * writes through NoteCache. Every method that reads the contact checks for null or creates one,
 * except reloadFrom, which needs a contact set first.
 */
package com.quadebex.data;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.database.dao.CardCache;
import com.quadebex.database.dao.CardInfoCache;
import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.database.dao.NoteCache;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.ProviderErrorHandler;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unchecked")
public class Card extends IdentifiedEntity implements Serializable, Comparable
{

    private String note;
    
    private ContactDetails photo;
    /**
     * Only the value 1 lets isChecked report the checked flag.
     */
    private int category;
    
    private boolean useSpell; // whether the spelled name may be used
    private int sentCount = 0;

    private int kind;
    private String rawName;
    private String spelledName;
    /**
     * 1 means hidden: hide sets it and isHidden tests for exactly 1.
     */
    private int hidden = 0;
    /**
     * Returned as the entity id by computeId and getRecordId, and given to the contact as its id
     * before it is saved.
     */
    private long cardId;

    private int pending = 0;

    /**
     * Career text for the current name page, built by buildCareer with "#^" turned into line
     * breaks; while it is empty, getCareer rebuilds it.
     */
    private String cachedCareer = "";
    /**
     * Display name for the current page, falling back to the other name order when empty;
     * getAltLabel fills it lazily.
     */
    private String altLabel = "";

    /**
     * setNameMode clamps any other value into this range; page 0 selects career segment 0 and
     * display order true.
     */
    private int nameMode = 0; // 0 or 1
    private boolean starred;
    private String sortKey;
    /**
     * False makes buildCareer read two career lists and possibly a second segment; applyLocale
     * overwrites it.
     */
    private boolean nameOrder = true;

    /**
     * Holds the sort order passed to setOrder and returned by getSortOrder.
     */
    private int groupId;
    private long timestamp;

    /**
     * Filled by parseNameParts or setNameParts; applyLocale compares entries 0 and 1 with the
     * device language code, and getNameText joins them.
     */
    private String[] nameParts;

    private boolean checked;
    private int extra = 0;

    private boolean primary;
    private boolean secondary;

    private Contact contact;

    /**
     * Two fixed slots, 0 for the first line and 1 for the second, filled by setLines.
     */
    private PersonName lines[] = new PersonName[2];

    private long position;

    /**
     * Orders by descending position: with this.position 5 and the other card's 3, the result is
     * -1, so this card sorts first. Passing anything but a Card throws ClassCastException.
     */
    @Override
	public int compareTo(Object abstractcard)
    {
        Card card = (Card)abstractcard;
        return card.position < this.position ? -1 : (card.position == this.position ? 0 : 1);
    }

    /**
     * sid goes into the inherited storedId, while id becomes cardId, which computeId returns.
     */
    public Card(long id, long sid, long p1, int kind, int sentCount, int category)
    {
        cardId = id;
        storedId = sid;

        position = p1;
        this.kind = kind;
        this.sentCount = sentCount;
        this.category = category;
    }

    public final void setCardId(long id)
    {
        cardId = id;
    }

    public final long getPosition()
    {
        return position;
    }

    public final void setContact(Contact contact)
    {
        this.contact = contact;
    }

    public final Contact getContact()
    {
        return contact;
    }

    public final ContactDetails getPhoto() {
		return photo;
	}

    public final void setPhoto(ContactDetails photo) {
		this.photo = photo;
	}

    public final String getNote()
    {
        return note;
    }

    /**
     * Keeps the contact's note field in step with the local note; with no contact yet, only the
     * local field changes.
     */
    public final void setNote(String note)
    {
        this.note = note;

        if (contact != null) {
            contact.replaceField(ContactFieldType.CONTACTFIELD_NOTE,
                    new ContactField(ContactFieldType.CONTACTFIELD_NOTE, note));
        }
    }

    public final int getCategory() {
		return category;
	}

    public final void setCategory(int category) {
		this.category = category;
	}

    /**
     * Uses cardId, not storedId, as the entity id.
     */
    @Override
    public final long computeId()
    {
        return cardId;
    }

    public final long getRecordId()
    {
        return cardId;
    }

    public String getDisplayName()
    {
        return contact != null ? contact.getName() : "";
    }

    public final String getDisplayName(boolean nameOrder)
    {
        return contact != null ? contact.getName(nameOrder) : "";
    }

    /**
     * true returns slot 0 and false returns slot 1; either may be null until setLines fills it.
     */
    public final PersonName getNamePart(boolean firstLine)
    {
        return firstLine ? lines[0] : lines[1];
    }

    /**
     * Copies at most the first two entries; a null or shorter array leaves the untouched slots as
     * they were.
     */
    public final void setLines(PersonName lines1[])
    {
        if (lines1 != null) {

            if (lines1.length > 0) {
				lines[0] = lines1[0];
			}

            if (lines1.length > 1) {
				lines[1] = lines1[1];
			}
        }
    }

    /**
     * Replaces a null key with an empty string on first read, so callers never get null.
     */
    public final String getSortKey()
    {
        if (sortKey == null) {
            sortKey = "";
        }
        
        return sortKey;
    }

    public final void setSortKey(String sortKey)
    {
        this.sortKey = sortKey;
    }

    /**
     * Returns the spelled name only when useSpell is on and nameMode is 1, and rawName otherwise.
     * The spelled form is derived from rawName once and kept in spelledName for as long as it is
     * non-empty.
     */
    public final String getFormattedName()
    {
        String function;

        // try using Spelled name if enabled
        if (!useSpell) {
            function = rawName;
        }
        else if (nameMode > 0) {
            if (TextUtils.isEmpty(spelledName)) {
                spelledName = ImagePathUtils.replacePositiveWithNegative(rawName);
            }
            function = spelledName;
        }
        else {
            function = rawName;
        }

        return function;
    }

    /**
     * Makes the same choice as getFormattedName, but the argument drives it: false selects the
     * spelled name and true the raw one. Both methods share the spelledName cache.
     */
    public final String getNameFor(boolean flag)
    {
        String function;

        // try using Spelled name if enabled
        if (!useSpell) {
            function = rawName;
        }
        else if (!flag) {
            if (TextUtils.isEmpty(spelledName)) {
                spelledName = ImagePathUtils.replacePositiveWithNegative(rawName);
            }

            function = spelledName;
        }
        else {
            function = rawName;
        }

        return function;
    }

    public final void setRawName(String rawName)
    {
        this.rawName = rawName;
    }
    
    public final int getKind() {
		return kind;
	}

    /**
     * Reports the checked flag only for category 1; other categories always read false, whatever
     * setChecked stored.
     */
    public final boolean isChecked()
    {
        if (category == 1) {
			return checked;
		}
        
        return false;
    }

    public final void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    /**
     * Rebuilds cachedCareer and altLabel for the current page before the card goes to CardCache,
     * so those values are current at that point. The contact then takes cardId as its id and is
     * saved.
     */
    public final void save(Context context)
    {
    	CardCache cache = new CardCache(context);

        if (nameMode == 0) {
			cachedCareer = buildCareer(context, true);
		} else {
			cachedCareer = buildCareer(context, false);
		}

        altLabel = buildAltLabel();

        cache.addItem(this);

        if (contact != null)
        {
            contact.setId(cardId);
            contact.saveToDb(context);
        }
    }

    /**
     * Needs a non-null contact. Points both the field cache and the contact at cardId before the
     * contact reloads its data from that cache.
     */
    public final void reloadFrom(ContactFieldCache contactcache)
    {
        contactcache.setParentId(cardId);
        contact.setId(cardId);
        contact.reloadData(contactcache);
    }

    /**
     * Creates an empty contact when none is set, so the card has one afterwards, then saves it
     * under cardId.
     */
    public final void saveContact(Context context)
    {
        if(contact == null) {
			contact = new Contact();
		}
         
        if(contact != null)
        {
	        contact.setId(cardId);
	        contact.saveToDb(context);
        }
    }

    /**
     * Writes the card through NoteCache; resetCountAndSave, hide and markPending all persist
     * through here.
     */
    public final void update(Context context)
    {
    	NoteCache cache = new NoteCache(context);
        cache.addItem(this);
    }

    public final void setHidden(int hidden)
    {
        this.hidden = hidden;
    }

    public final void resetCountAndSave(Context context)
    {
        sentCount = 0;
        update(context);
    }

    public final void resetCount()
    {
        sentCount = 0;
    }

    public final void hide(Context context)
    {
        hidden = 1;
        update(context);
    }

    public final int getSentCount()
    {
        return sentCount;
    }

    public final boolean isHidden()
    {
        return hidden == 1;
    }

    // does nothing
    public final void setDescription(String description)
    {
        
    }

    /**
     * Sets pending to 1 and persists through update.
     */
    public final void markPending(Context context, int flag)
    {
        pending = 1;
        update(context);
    }

    public final int getPending()
    {
        return pending;
    }

    public final void setPending(int pending)
    {
        this.pending = pending;
    }

    /**
     * Unlike the spelledName field, this comes from the contact, defaults to name order true and
     * returns an empty string when there is no contact.
     */
    public final String getSpelledName()
    {
        return getSpelledName(true);
    }

    public final String getSpelledName(boolean nameOrder)
    {
        return contact == null ? "" : contact.getSpell(nameOrder);
    }

    /**
     * Builds career text from the first career field, as text "#^" detail. When nameOrder is false
     * and hasNegative is true, a second segment follows after "|^", and flag picks segment 0
     * (true) or segment 1 (false). Example: "Acme#^Engineer|^Beta#^Lead" with flag false gives
     * "Beta\nLead". Results that hold only separators become "".
     */
    private String buildCareer(Context context, boolean flag)
    {
        String result_str = null;

        if (contact != null) {

            List fields;

            // With nameOrder false, the first segment reads the list for argument true and the
            // second segment the list for false; with nameOrder true, the one-argument list is
            // used and flag has no effect.
            if(!nameOrder) {

                fields = contact.getFieldList(ContactFieldType.CONTACTFIELD_CAREER, true);
            }
            else {

                fields = contact.getFieldList(ContactFieldType.CONTACTFIELD_CAREER);
            }

            if (fields != null && fields.size() > 0) {

                ContactField field0 = (ContactField) fields.get(0);
                result_str = field0.getText() + "#^" + field0.getDetail();
            }
        }

        // No contact or no career field still yields "#^", so the segment markers checked below
        // line up.
        if (TextUtils.isEmpty(result_str)) {
			result_str = "#^";
		}

        // hasNegative is true only when a contact exists, so contact is non-null inside this
        // block.
        if (!nameOrder && hasNegative()) {

            result_str += "|^";

            List fields = contact.getFieldList(ContactFieldType.CONTACTFIELD_CAREER, false);

            if (fields != null) {

                if (fields.size() > 0) {

                    ContactField field0 = (ContactField) fields.get(0);
                    result_str += field0.getText() + "#^" + field0.getDetail();
                }
                else {

                    result_str += "#^";
                }
            }
            else {

                result_str += "#^";
            }
        }

        // Both segments empty, or a single empty segment, means no career at all.
        if ("#^|^#^".equals(result_str) || "#^".equals(result_str)) {
			result_str = "";
		}
        else if (!nameOrder && hasNegative()) {

            // An empty selected segment gives ""; otherwise the text is split on "|^", keeping
            // segment 0 for flag true and segment 1 for false.
            if (flag && result_str.startsWith("#^|^")) {
				result_str = "";
			} else if (!flag && result_str.endsWith("|^#^")) {
				result_str = "";
			} else {
				String splited_str[] = result_str.split("\\|\\^");
				result_str = splited_str[flag ? 0 : 1];
			}
        }

        // Turns each text/detail separator into a line break, so "Acme#^Engineer" becomes "Acme"
        // and "Engineer" on two lines.
        result_str = result_str.replace("#^", "\n");

        return result_str;
    }

    /**
     * Rebuilds for the current page whenever the cached text is empty, so a card with no career
     * rebuilds on every call.
     */
    public final String getCareer(Context context)
    {
        if (TextUtils.isEmpty(cachedCareer)) {
			cachedCareer = buildCareer(context, nameMode == 0);
		}

        return cachedCareer.replace("#^", "\n");
    }

    /**
     * Ignores null and keeps the old value; the stored text has "#^" already turned into line
     * breaks.
     */
    public final void setCachedCareer(String career)
    {
        if(career != null) {
			cachedCareer = career.replace("#^", "\n");
		}
    }

    public final String getCachedCareer()
    {
        return cachedCareer;
    }

    public final boolean isUseSpell()
    {
        return useSpell;
    }

    public final void setUseSpell(boolean useSpell)
    {
        this.useSpell = useSpell;
    }

    /**
     * False when there is no contact.
     */
    public final boolean hasNegative()
    {
        return contact == null ? false : contact.hasNegative();
    }

    public final void setNegative(boolean flag)
    {
        if (contact != null) {
			contact.setNegative(flag);
		}
    }

    public final boolean isNameOrder()
    {
        return nameOrder;
    }

    public final void setNameOrder(boolean nameOrder)
    {
        this.nameOrder = nameOrder;
    }

    /**
     * Clamps to 0..1, so -3 becomes 0 and 7 becomes 1.
     */
    public final void setNameMode(int nameMode)
    {
        if (nameMode < 0) {
			nameMode = 0;
		} else if (nameMode > 1) {
			nameMode = 1;
		}

        this.nameMode = nameMode;
    }

    /**
     * Sets the page, then rebuilds the career (page 0 uses segment 0) and altLabel before handing
     * the card to CardInfoCache, so the cache receives the rebuilt values.
     */
    public final void updateNameMode(int nameMode, Context context)
    {
        setNameMode(nameMode);

        if (this.nameMode == 0) {
			cachedCareer = buildCareer(context, true);
		} else {
			cachedCareer = buildCareer(context, false);
		}

        altLabel = buildAltLabel();

        // touch cache to persist in database
        CardInfoCache cardinfocache = new CardInfoCache(context);
        cardinfocache.addItem(this);
    }

    /**
     * Uses display order true for page 0 and false for page 1, falling back to the opposite order
     * when that name is empty; the result is also stored in altLabel.
     */
    private String buildAltLabel()
    {
        altLabel = getDisplayName(nameMode == 0);
        if (TextUtils.isEmpty(altLabel)){

            altLabel = getDisplayName(nameMode != 0);
        }

        return altLabel;
    }

    /**
     * Fills altLabel lazily with the same fallback as buildAltLabel; a non-empty label set earlier
     * is returned untouched.
     */
    public final String getAltLabel()
    {
        if(TextUtils.isEmpty(altLabel)) {
            altLabel = getDisplayName(nameMode == 0);
        }

        if (TextUtils.isEmpty(altLabel)){

            altLabel = getDisplayName(nameMode != 0);
        }

        return altLabel;
    }

    /**
     * Stores nameOrder, chooses the name page from the device language, rebuilds career and
     * altLabel for that page, then hands the card to CardInfoCache.
     */
    public final void applyLocale(Context context, boolean nameOrder)
    {
        int page = 0;

        this.nameOrder = nameOrder;

        String language = DeviceInfo.getLanguageCode(context);

        // Page 1 can be chosen only with nameOrder false; entries 0 and 1 of nameParts are
        // compared with the language code.
        if (!nameOrder) {

            try {

                // Equal entries, including two nulls, give page 0.
                if (!TextUtils.equals(nameParts[0], nameParts[1])) {

                    if (language.equalsIgnoreCase(nameParts[1])) {

                        page = 1;
                    }
                    else {

                        if (language.equalsIgnoreCase(nameParts[0])) {
                            page = 0;
                        }
                        else {

                            // When neither entry matches the language, page 1 is preferred if its
                            // entry is "en". Example: nameParts {"zh","en"} with language "fr"
                            // gives page 1.
                            if ("en".equalsIgnoreCase(nameParts[1])) {

                                page = 1;
                            }
                            else {

                                page = 0;
                            }
                        }
                    }
                }
                else{

                    page = 0;
                }
            }
            catch(Exception e) {

                // Null or too short nameParts, or a null language code, lands here and falls back
                // to page 0.
                page = 0;
            }
        }
        else {

            page = 0;
        }

        // set appropriate page name
        setNameMode(page);

        // and initialize dependent fields accordingly
        if (nameMode == 0) {

            boolean isPrimary = true;
            cachedCareer = buildCareer(context, isPrimary);
        }
        else {

            boolean isPrimary = false;
            cachedCareer = buildCareer(context, isPrimary);
        }

        altLabel = buildAltLabel();

        // persist changes to database
        CardInfoCache cardinfocache = new CardInfoCache(context);
        cardinfocache.addItem(this);
    }

    public final int getNameMode()
    {
        return nameMode;
    }

    /**
     * The sort order is kept in groupId, which getSortOrder returns.
     */
    public final void setOrder(int sortorder, long tstamp)
    {
        groupId = sortorder;
        timestamp = tstamp;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final int getSortOrder()
    {
        return groupId;
    }

    // build a contact from the fields of the current name page
    public final Contact toContact()
    {
        // Takes only the fields whose enabled flag matches page 0, then adds a name field holding
        // altLabel and sets cardId as the parent.
        Contact dstContact = copyFields(nameMode == 0);

        // populate name field with the altLabel
    	String altlabel = getAltLabel();
    	
    	ContactField namefield = new ContactField(ContactFieldType.CONTACTFIELD_NAME, altlabel);
        dstContact.addField(namefield);

        dstContact.mParentId = cardId;

        return dstContact;
    }

    // copy the subset of card fields with a given name context (primary/secondary)
    public final Contact copyFields(boolean nameMode)
    {
        // create an empty contact when none is set
        if(contact == null){

            // The contact created here is stored on the card, so calling this leaves contact
            // non-null.
            contact = new Contact(cardId);
        }

        // The result starts empty under the source contact's parent id and receives, in list
        // order, each field whose getEnabled equals nameMode.
        Contact dstContact = new Contact(contact.getParentId());
        List<ContactField> fields = contact.mFields;

        for (int idx = 0; idx < fields.size(); idx++) {

            ContactField fld = fields.get(idx);
            if(fld.getEnabled() == nameMode){

                dstContact.addField(fld);
            }
        }

        return dstContact;
    }

    public final void setStarred(boolean starred)
    {
        this.starred = starred;
    }

    public final boolean isStarred()
    {
        return starred;
    }

    public final void parseNameParts(String fullname)
    {
        // Splits on single spaces, so "Mary Ann Lee" gives three parts and a double space yields
        // an empty part; null keeps the previous parts.
        if (fullname != null) {
			nameParts = fullname.split(" ");
		}
    }

    public final void setNameParts(String... parts)
    {
        nameParts = parts;
    }

    /**
     * Joins at most the first two parts with a space, so {"Ann","Lee","X"} gives "Ann Lee"; a null
     * or empty array gives "".
     */
    public final String getNameText()
    {
        String result;

        if (nameParts == null) {
			result = "";
        }
        else if (nameParts != null && nameParts.length == 1) {
			result = nameParts[0];
		} else if (nameParts.length > 1)
        {
            // A null second part shrinks nameParts to one entry as a side effect, which later
            // calls and applyLocale then see.
            if (nameParts[1] == null) {

                nameParts = (new String[] {
                        nameParts[0]
                });

                result = nameParts[0];
            }
            else {

                result = nameParts[0] + " " + nameParts[1];
            }
        }
        else {

            result = "";
        }

        return result;
    }

    /**
     * Only the value 1 sets a flag; 0, 2 or -1 all clear it.
     */
    public final void setFlags(int primary, int secondary)
    {
        this.primary = (primary == 1);
        this.secondary = (secondary == 1);
    }

    public final boolean isPrimary()
    {
        return primary;
    }
    
    public final boolean isSecondary()
    {
        return secondary;
    }

    public final void setAltLabel(String alt)
    {
        altLabel = alt;
    }

    public final int getExtra() {
		return extra;
	}

    public final void setExtra(int extra) {
		this.extra = extra;
	}
}
