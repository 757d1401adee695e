/*
 * Models a contact profile as a PersonName, a ContactDetails holding the id, company, title and
 * name parts, a list of PostalAddress values and a list of ContactMethod entries. Filter methods
 * scan the entries by category or field type into new lists, returning either the entries
 * themselves or each one's copy() result. Static helpers build the default entry templates and a
 * localized heading for each property category. getPrimaryOrgEntry builds an org entry from the
 * details' names when the list has none.
 */
package com.quadebex.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public final class Contact2 extends BaseItem {
    private PersonName name;
    private ContactDetails details;
    private List<PostalAddress> values;
    private List<ContactMethod> entries;

    /**
     * Sets the inherited itemId and the details id to the same profileId and starts both lists
     * empty, so addEntries works at once; the name stays null until setName.
     */
    public Contact2(long profileId) {
        this.itemId = profileId;
        this.details = new ContactDetails(profileId);
        this.values = new ArrayList();
        this.entries = new ArrayList();
    }

    /**
     * Leaves details and both lists null. getId then returns -1 and getCompany returns "".
     * setDetails must run before getTitle or setTitle, which use details without a check, and
     * setEntries must run before addEntries.
     */
    public Contact2() {
    }

    public final long getId() {
        return this.details != null ? this.details.computeId() : -1L;
    }

    public final String getCompany() {
        return this.details != null ? this.details.getCompany() : "";
    }

    public final void setCompany(String company) {
        if (this.details != null) {
            this.details.setCompany(company);
        }
    }

    public final PersonName getName() {
        return this.name;
    }

    public final void setName(PersonName name2) {
        this.name = name2;
    }

    public final String getTitle() {
        return this.details.getTitle();
    }

    public final void setTitle(String title) {
        this.details.setTitle(title);
    }

    public final List<PostalAddress> getValues() {
        // A null list yields a fresh empty list that is not stored, so adding to it does not
        // change this contact.
        return this.values == null ? new ArrayList() : this.values;
    }

    /**
     * Collects each value's copy() result in a new list; a null values list gives an empty result.
     */
    public final List getValueStrings() {
        List valueStrings = new ArrayList<>();
        if (this.values != null) {
            for (PostalAddress data : this.values) {
                valueStrings.add(data.copy());
            }
        }
        return valueStrings;
    }

    public final void setValues(List<PostalAddress> values2) {
        this.values = values2;
    }

    /**
     * Casts the stored list to ArrayList, so setEntries must be given an ArrayList or null. The
     * stored list itself is returned.
     */
    public final ArrayList<ContactMethod> getEntries() {
        return (ArrayList) this.entries;
    }

    public final void setEntries(List<ContactMethod> entries2) {
        this.entries = entries2;
    }

    /**
     * entries must be non-null, which the profileId constructor ensures.
     */
    public final void addEntries(List<ContactMethod> entries2) {
        this.entries.addAll(entries2);
    }

    public final ContactDetails getDetails() {
        return this.details;
    }

    public final void setDetails(ContactDetails details2) {
        // Keeps the inherited itemId in step with the new details' id; details2 must not be null.
        this.itemId = details2.computeId();
        this.details = details2;
    }

    /**
     * PropertyKind is an enum, since the switch statements below use its bare constants, so ==
     * compares the constants. Matches come back in stored order.
     */
    public final List<ContactMethod> getEntriesByCategory(PropertyKind category) {
        List<ContactMethod> entries2 = new ArrayList<>();
        if (this.entries != null) {
            for (ContactMethod entry : this.entries) {
                if (entry.getCategory() == category) {
                    entries2.add(entry);
                }
            }
        }
        return entries2;
    }

    /**
     * Same filter as getEntriesByCategory, but collects each match's copy() result.
     */
    public final List getValuesByCategory(PropertyKind category) {
        List values2 = new ArrayList<>();
        if (this.entries != null) {
            for (ContactMethod entry : this.entries) {
                if (entry.getCategory() == category) {
                    values2.add(entry.copy());
                }
            }
        }
        return values2;
    }

    public final List<ContactMethod> getMobileEntries() {
        ArrayList<ContactMethod> mobileEntries = new ArrayList<>();
        if (this.entries != null) {
            for (ContactMethod entry : this.entries) {
                // Only TYPE_MOBILE counts; TYPE_PHONE and TYPE_FAX entries are left out.
                if (entry.getType() == FieldType.TYPE_MOBILE) {
                    mobileEntries.add(entry);
                }
            }
        }
        return mobileEntries;
    }

    public final ArrayList<ContactMethod> getEmailEntries() {
        ArrayList<ContactMethod> emailEntries = new ArrayList<>();
        if (this.entries != null) {
            for (ContactMethod entry : this.entries) {
                // Plain and custom email types both count, so the result holds every email entry.
                if (entry.getType() == FieldType.TYPE_EMAIL || entry.getType() == FieldType.TYPE_EMAIL_CUSTOM) {
                    emailEntries.add(entry);
                }
            }
        }
        return emailEntries;
    }

    public final ArrayList<ContactMethod> getOrgEntries() {
        ArrayList<ContactMethod> orgEntries = new ArrayList<>();
        if (this.entries != null) {
            for (ContactMethod entry : this.entries) {
                if (entry.getType() == FieldType.TYPE_ORG) {
                    orgEntries.add(entry);
                }
            }
        }
        return orgEntries;
    }

    /**
     * Builds one MethodLabeler per field type offered for the category, in list order. IM offers
     * the same six types in a different order depending on SystemUtils.isChineseRegion, and a
     * category without a case gives an empty list.
     */
    public static List createDefaultEntries(PropertyKind category, Context context) {
        List methods = new ArrayList<>();
        switch (category) {
            case PROPERTY_NUMBER:
                methods.add(new MethodLabeler(FieldType.TYPE_MOBILE));
                methods.add(new MethodLabeler(FieldType.TYPE_PHONE));
                methods.add(new MethodLabeler(FieldType.TYPE_FAX));
                methods.add(new MethodLabeler(FieldType.TYPE_NUMBER_CUSTOM));
                break;
            case PROPERTY_EMAIL:
                methods.add(new MethodLabeler(FieldType.TYPE_EMAIL));
                methods.add(new MethodLabeler(FieldType.TYPE_EMAIL_CUSTOM));
                break;
            case PROPERTY_IM:
                if (SystemUtils.isChineseRegion(context)) {
                    methods.add(new MethodLabeler(FieldType.TYPE_QQ));
                    methods.add(new MethodLabeler(FieldType.TYPE_MSN));
                    methods.add(new MethodLabeler(FieldType.TYPE_WEIXIN));
                    methods.add(new MethodLabeler(FieldType.TYPE_GTALK));
                    methods.add(new MethodLabeler(FieldType.TYPE_SKYPE));
                    methods.add(new MethodLabeler(FieldType.TYPE_YAHOO));
                    break;
                } else {
                    methods.add(new MethodLabeler(FieldType.TYPE_SKYPE));
                    methods.add(new MethodLabeler(FieldType.TYPE_GTALK));
                    methods.add(new MethodLabeler(FieldType.TYPE_MSN));
                    methods.add(new MethodLabeler(FieldType.TYPE_YAHOO));
                    methods.add(new MethodLabeler(FieldType.TYPE_QQ));
                    methods.add(new MethodLabeler(FieldType.TYPE_WEIXIN));
                    break;
                }
            case PROPERTY_SNS:
                methods.add(new MethodLabeler(FieldType.TYPE_SINA));
                methods.add(new MethodLabeler(FieldType.TYPE_LINKEDIN));
                methods.add(new MethodLabeler(FieldType.TYPE_FACEBOOK));
                methods.add(new MethodLabeler(FieldType.TYPE_TWITTER));
                break;
            case PROPERTY_URL:
                methods.add(new MethodLabeler(FieldType.TYPE_URL_WORK));
                methods.add(new MethodLabeler(FieldType.TYPE_URL_HOME));
                methods.add(new MethodLabeler(FieldType.TYPE_URL_BLOG));
                break;
            case PROPERTY_ORG:
                methods.add(new MethodLabeler(FieldType.TYPE_ORG));
                break;
            default:
                break;
        }
        return methods;
    }

    public static String getCategoryLabel(PropertyKind category, Context context) {
        Resources res = context.getResources();
        // Stays empty, so a category without a case yields ""; PROPERTY_ORG maps to the career
        // string.
        String label = "";
        switch (category) {
            case PROPERTY_NUMBER:
                return res.getString(R.string.profile_category_number);
            case PROPERTY_EMAIL:
                return res.getString(R.string.profile_category_email);
            case PROPERTY_IM:
                return res.getString(R.string.profile_category_im);
            case PROPERTY_SNS:
                return res.getString(R.string.profile_category_sns);
            case PROPERTY_URL:
                return res.getString(R.string.profile_category_url);
            case PROPERTY_ORG:
                return res.getString(R.string.profile_category_career);
            default:
                return label;
        }
    }

    // Falls back to an org entry built from the details when no org entry exists
    public final ContactMethod getPrimaryOrgEntry() {
        ArrayList<ContactMethod> entries2 = getOrgEntries();
        ContactMethod method = null;
        if (!ListUtils.isEmpty(entries2)) {
            // When several org entries exist, the first in list order is used.
            method = entries2.get(0);
        } else if (!(this.details == null || TextUtils.isEmpty(this.details.getGivenName()) || TextUtils.isEmpty(this.details.getFamilyName()))) {
            method = new ContactMethod(PropertyKind.PROPERTY_ORG, FieldType.TYPE_ORG);
            String lastName = this.details.getGivenName();
            // Commas in the family name become "#" and the two parts are joined with "^", so given
            // "x" and family "y,z" give "x^y#z". The built entry gets itemId 0.
            String familyName = this.details.getFamilyName().replaceAll(",", "#");
            method.itemId = 0L;
            method.setValue(lastName + "^" + familyName);
        }
        return method;
    }
}
