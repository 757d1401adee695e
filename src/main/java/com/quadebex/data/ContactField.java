/*
 * ContactField holds one typed contact entry: a ContactFieldType category plus the text, detail,
 * value and label strings, a row id, a sort order and an enabled flag, all public and mutable. The
 * static create factory turns a profile item type and a localized label into an empty field of the
 * matching category. getDisplayName and getDisplayNameAt go the other way, from a category to a
 * localized string resource. The is*Field predicates group categories, and compare orders fields
 * by category ordinal alone. Most methods switch on category, so it must be set before they are
 * called.
 */
package com.quadebex.data;

import android.content.Context;
import android.text.TextUtils;
import com.quadebex.R;
import com.quadebex.tools.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The raw Comparator's compare reads only its two arguments, so any instance, even an empty one,
 * can serve as the comparator.
 */
public final class ContactField extends IdentifiedEntity implements Serializable, Comparator {

    /**
     * Returned by computeId as the entity id and carried over by copy(), but ignored by equals().
     */
    public long rowId;
    /**
     * Must be non-null before getDisplayName, isSnsField, isPhoneField, isWebField or
     * getCategoryIndex are called, since a switch or ordinal() on a null enum throws
     * NullPointerException.
     */
    public ContactFieldType category;
    /**
     * For IM fields built by create this holds the messenger label; getLocalizedValue reads it.
     */
    public String value;
    /**
     * toString and toMultiLineString pass this to a StringBuffer constructor, which throws on
     * null, so it must be non-null there.
     */
    public String text;
    public String detail;
    public String label;
    /**
     * Set only through setSortOrder; compare and copy do not use it.
     */
    public long sortOrder;
    /**
     * Starts true, so every constructor except the six-argument ones leaves the field enabled.
     */
    public boolean enabled = true;

    /**
     * Empty text and detail let toString and copy work at once; category, value and label stay
     * null.
     */
    public ContactField() {
        text = "";
        detail = "";
    }

    /**
     * Leaves label null and sortOrder 0.
     */
    public ContactField(long id, ContactFieldType category,
            String value, String text, String detail, boolean enabled) {
        this.rowId = id;
        this.category = category;
        this.value = value;
        this.text = text;
        this.detail = detail;
        this.enabled = enabled;
    }

    /**
     * Leaves detail, value and label null and rowId 0.
     */
    public ContactField(ContactFieldType category, String text) {
        this.category = category;
        this.text = text;
    }

    public ContactField(ContactFieldType category, String text, String detail) {
        this(category, text);
        this.detail = detail;
    }

    /**
     * The index goes through categoryFromIndex, so it must be a valid ordinal. data1 becomes value
     * and data2 becomes text, by position.
     */
    public ContactField(long rowId, int categoryIndex, String data1,
            String data2, String detail, boolean enabled) {
        this(rowId, categoryFromIndex(categoryIndex), data1, data2, detail, enabled);
    }

    /**
     * Every returned field has empty text, rowId 0 and enabled true. Only the category and, for
     * IM, the value depend on the inputs. Item types not matched below give CONTACTFIELD_UNKNOWN.
     */
    public static ContactField create(Context context, ProfileItemType itemType, String label) {
        ContactField cf = null;
        // The SNS path matches the label case-insensitively against nine network names plus the
        // website and blog labels. A null label throws here, and an unmatched label gives
        // CONTACTFIELD_UNKNOWN.
        if (itemType == ProfileItemType.PROFILE_ITEM_TYPE_SNS) {
            ContactFieldType cftype = ContactFieldType.CONTACTFIELD_UNKNOWN;
            if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_douban))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_DOUBAN;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_facebook))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_FACEBOOK;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_renren))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_RENREN;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_sina))) {
                cftype = ContactFieldType
                        .CONTACTFIELD_SNS_SINA;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_tencent))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_TENCENT;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_twitter))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_TWITTER;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_kaixin))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_KAIXIN;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_skype))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_SKYPE;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_sns_linkedin))) {
                cftype = ContactFieldType.CONTACTFIELD_SNS_LINKEDIN;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_url_website))) {
                cftype = ContactFieldType.CONTACTFIELD_WEBSITE;
            } else if (label.equalsIgnoreCase(context.getString(R.string.field_type_url_blog))) {
                cftype = ContactFieldType.CONTACTFIELD_BLOG;
            }
            cf = new ContactField(cftype, "");
        } else {
            // A null itemType throws in this switch. Item types with no case, such as one not
            // listed, keep CONTACTFIELD_UNKNOWN.
            ContactFieldType cftype = ContactFieldType.CONTACTFIELD_UNKNOWN;
            switch (itemType) {
                case PROFILE_ITEM_TYPE_PHONE:
                    // Matching is exact and case-sensitive, and a null label is accepted. For
                    // example, a label equal to the mobile string gives CELL, while anything else
                    // that is not the fax string gives PHONE.
                    if (context.getString(R.string.field_type_fax).equals(label)) {
                        cftype = ContactFieldType.CONTACTFIELD_FAX;
                    } else if (context.getString(R.string.field_type_mobile).equals(label)) {
                        cftype = ContactFieldType.CONTACTFIELD_CELL;
                    } else {
                        cftype = ContactFieldType.CONTACTFIELD_PHONE;
                    }
                    break;
                case PROFILE_ITEM_TYPE_EMAIL:
                    cftype = ContactFieldType.CONTACTFIELD_EMAIL;
                    break;
                case PROFILE_ITEM_TYPE_IM:
                    cftype = ContactFieldType.CONTACTFIELD_IM;
                    break;
                case PROFILE_ITEM_TYPE_ADDR:
                    cftype = ContactFieldType.CONTACTFIELD_ADDR;
                    break;
                case PROFILE_ITEM_TYPE_WEB:
                    if (context.getString(R.string.field_type_url_blog).equals(label)) {
                        cftype = ContactFieldType.CONTACTFIELD_BLOG;
                    } else if (context.getString(R.string.field_type_url_website).equals(label)) {
                        cftype = ContactFieldType.CONTACTFIELD_WEBSITE;
                    } else {
                        // Any web label other than the blog or website string, null included,
                        // becomes WORKWEB.
                        cftype = ContactFieldType.CONTACTFIELD_WORKWEB;
                    }
                    break;
                case PROFILE_ITEM_TYPE_REMARK:
                    cftype = ContactFieldType.CONTACTFIELD_OTHER;
                    break;
                case PROFILE_ITEM_TYPE_DEP:
                    cftype = ContactFieldType.CONTACTFIELD_DEPARTMENT;
                    break;
                case PROFILE_ITEM_TYPE_CAREER:
                    cftype = ContactFieldType.CONTACTFIELD_CAREER;
                    break;

            }
            cf = new ContactField(cftype, "");
            // For IM items the label names the messenger and is kept as the value
            switch (itemType) {
                case PROFILE_ITEM_TYPE_IM:
                    cf.setValue(label);
                    break;
            }
        }
        return cf;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the text without a leading '@' for Facebook and LinkedIn fields.
     */
    public String getUsername() {
        // Other categories get text back unchanged, even with a leading '@'. The isEmpty check
        // keeps charAt off null and "". For example, "@abc" on a Facebook field gives "abc".
        if (category == ContactFieldType.CONTACTFIELD_SNS_FACEBOOK
                || category == ContactFieldType.CONTACTFIELD_SNS_LINKEDIN) {
            if (!TextUtils.isEmpty(text)
                    && text.charAt(0) == '@') {
                return text.substring(1);
            }
        }
        return text;
    }

    public String getDetail() {
        return detail;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCategory(ContactFieldType category) {
        this.category = category;
    }

    /**
     * The copy starts from the no-arg constructor, so a source with null detail or label gets ""
     * for detail and null for label. That changes equals(): null detail versus "" compares
     * unequal. sortOrder is not carried and stays 0.
     */
    public ContactField copy() {
        ContactField field = new ContactField();
        if (value != null)
            field.value = value;
        field.text = this.text;
        field.rowId = rowId;
        field.category = this.category;
        field.enabled = this.enabled;
        if (detail != null)
            field.detail = detail;

        if (label != null)
            field.label = label;
        return field;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ContactField)) {
            return false;
        }
        ContactField other = (ContactField)object;
        return TextUtils.equals(text, other.text)
                && TextUtils.equals(detail, other.detail)
                && TextUtils.equals(value, other.value)
                && TextUtils.equals(label, other.label);
    }

    @Override
    public long computeId() {
        return rowId;
    }

    public ContactFieldType getCategory() {
        return category;
    }

    /**
     * This is the inverse of getCategoryIndex. The index must be between 0 and values().length -
     * 1, or an ArrayIndexOutOfBoundsException is thrown, so stored indexes depend on the enum's
     * declaration order.
     */
    public static ContactFieldType categoryFromIndex(int categoryIndex) {
        return ContactFieldType.values()[categoryIndex];
    }

    public int getCategoryIndex() {
        return category.ordinal();
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Categories without a case, such as UNKNOWN, OTHER or NOTE, fall back to the field_type_other
     * string. WEBSITE and WORKWEB share one label, so the two cannot be told apart by display
     * name.
     */
    public String getDisplayName(Context context) {
        String displayName = "";
        int nameID = R.string.field_type_other;
        switch (category) {
            case CONTACTFIELD_NAME:
                nameID = R.string.field_type_name;
                break;
            case CONTACTFIELD_PINYIN:
                nameID = R.string.field_type_pinyin;
                break;
            case CONTACTFIELD_COMPANY:
                nameID = R.string.field_type_org;
                break;
            case CONTACTFIELD_DEPARTMENT:
                nameID = R.string.field_type_department;
                break;
            case CONTACTFIELD_TITLE:
                nameID = R.string.field_type_job;
                break;
            case CONTACTFIELD_CELL:
                nameID = R.string.field_type_mobile;
                break;
            case CONTACTFIELD_PHONE:
                nameID = R.string.field_type_phone;
                break;
            case CONTACTFIELD_FAX:
                nameID = R.string.field_type_fax;
                break;
            case CONTACTFIELD_EMAIL:
                nameID = R.string.field_type_email;
                break;
            case CONTACTFIELD_IM:
                nameID = R.string.field_type_im;
                break;
            case CONTACTFIELD_ADDR:
                nameID = R.string.field_type_addr;
                break;
            case CONTACTFIELD_WEBSITE:
            case CONTACTFIELD_WORKWEB:
                nameID = R.string.field_type_url_website;
                break;
            case CONTACTFIELD_BLOG:
                nameID = R.string.field_type_url_blog;
                break;
            case CONTACTFIELD_SNS_SINA:
                nameID = R.string.field_type_sns_sina;
                break;
            case CONTACTFIELD_SNS_TENCENT:
                nameID = R.string.field_type_sns_tencent;
                break;
            case CONTACTFIELD_SNS_RENREN:
                nameID = R.string.field_type_sns_renren;
                break;
            case CONTACTFIELD_SNS_DOUBAN:
                nameID = R.string.field_type_sns_douban;
                break;
            case CONTACTFIELD_SNS_TWITTER:
                nameID = R.string.field_type_sns_twitter;
                break;
            case CONTACTFIELD_SNS_FACEBOOK:
                nameID = R.string.field_type_sns_facebook;
                break;
            case CONTACTFIELD_SNS_KAIXIN:
                nameID = R.string.field_type_sns_kaixin;
                break;
            case CONTACTFIELD_SNS_SKYPE:
                nameID = R.string.field_type_sns_skype;
                break;
            case CONTACTFIELD_SNS_LINKEDIN:
                nameID = R.string.field_type_sns_linkedin;
                break;
        }
        // The nameID > 0 guard only skips lookup for a non-positive resource id, which leaves the
        // empty string.
        if (nameID > 0)
            displayName = context.getString(nameID);
        return displayName;
    }

    /**
     * Has the same mapping as getDisplayName but takes an ordinal and has no field instance.
     * Unlike getDisplayName it gives NOTE its own note string. An out-of-range index throws.
     */
    public static String getDisplayNameAt(int contactFieldIndex, Context context) {
        String displayName = "";
        int nameID = R.string.field_type_other;
        ContactFieldType type = ContactFieldType.values()[contactFieldIndex];
        switch (type) {
            case CONTACTFIELD_NAME:
                nameID = R.string.field_type_name;
                break;
            case CONTACTFIELD_PINYIN:
                nameID = R.string.field_type_pinyin;
                break;
            case CONTACTFIELD_COMPANY:
                nameID = R.string.field_type_org;
                break;
            case CONTACTFIELD_DEPARTMENT:
                nameID = R.string.field_type_department;
                break;
            case CONTACTFIELD_TITLE:
                nameID = R.string.field_type_job;
                break;
            case CONTACTFIELD_CELL:
                nameID = R.string.field_type_mobile;
                break;
            case CONTACTFIELD_PHONE:
                nameID = R.string.field_type_phone;
                break;
            case CONTACTFIELD_FAX:
                nameID = R.string.field_type_fax;
                break;
            case CONTACTFIELD_EMAIL:
                nameID = R.string.field_type_email;
                break;
            case CONTACTFIELD_IM:
                nameID = R.string.field_type_im;
                break;
            case CONTACTFIELD_ADDR:
                nameID = R.string.field_type_addr;
                break;
            case CONTACTFIELD_WEBSITE:
            case CONTACTFIELD_WORKWEB:
                nameID = R.string.field_type_url_website;
                break;
            case CONTACTFIELD_BLOG:
                nameID = R.string.field_type_url_blog;
                break;
            case CONTACTFIELD_SNS_SINA:
                nameID = R.string.field_type_sns_sina;
                break;
            case CONTACTFIELD_SNS_TENCENT:
                nameID = R.string.field_type_sns_tencent;
                break;
            case CONTACTFIELD_SNS_RENREN:
                nameID = R.string.field_type_sns_renren;
                break;
            case CONTACTFIELD_SNS_DOUBAN:
                nameID = R.string.field_type_sns_douban;
                break;
            case CONTACTFIELD_SNS_TWITTER:
                nameID = R.string.field_type_sns_twitter;
                break;
            case CONTACTFIELD_SNS_FACEBOOK:
                nameID = R.string.field_type_sns_facebook;
                break;
            case CONTACTFIELD_SNS_KAIXIN:
                nameID = R.string.field_type_sns_kaixin;
                break;
            case CONTACTFIELD_SNS_SKYPE:
                nameID = R.string.field_type_sns_skype;
                break;
            case CONTACTFIELD_SNS_LINKEDIN:
                nameID = R.string.field_type_sns_linkedin;
                break;
            case CONTACTFIELD_NOTE:
                nameID = R.string.field_type_note;
                break;

        }
        if (nameID > 0)
            displayName = context.getString(nameID);
        return displayName;
    }

    /**
     * Covers only the nine network categories. WEBSITE and BLOG are not counted, even though
     * create's SNS path can produce them.
     */
    public boolean isSnsField() {
        boolean isSns = false;
        switch (category) {
            case CONTACTFIELD_SNS_SINA:
            case CONTACTFIELD_SNS_TENCENT:
            case CONTACTFIELD_SNS_RENREN:
            case CONTACTFIELD_SNS_DOUBAN:
            case CONTACTFIELD_SNS_TWITTER:
            case CONTACTFIELD_SNS_FACEBOOK:
            case CONTACTFIELD_SNS_KAIXIN:
            case CONTACTFIELD_SNS_SKYPE:
            case CONTACTFIELD_SNS_LINKEDIN:
                isSns = true;
                break;
        }
        return isSns;
    }

    /**
     * True for CELL, PHONE and FAX, the three categories create's PHONE path can produce.
     */
    public boolean isPhoneField() {
        boolean ret = false;
        switch (category) {
            case CONTACTFIELD_CELL:
            case CONTACTFIELD_PHONE:
            case CONTACTFIELD_FAX:
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * True for the three categories create's WEB path can produce.
     */
    public boolean isWebField() {
        boolean ret = false;
        switch (category) {
            case CONTACTFIELD_WEBSITE:
            case CONTACTFIELD_WORKWEB:
            case CONTACTFIELD_BLOG:
                ret = true;
                break;
        }
        return ret;
    }

    @Override
    public String toString() {
        // A non-empty detail is appended after a comma. For example, text "12 Main St" and detail
        // "Floor 3" give "12 Main St, Floor 3", and a null or empty detail gives the text alone.
        StringBuffer buffer = new StringBuffer(text);
        if (!TextUtils.isEmpty(detail)) {
            buffer.append(", ").append(detail);
        }
        return buffer.toString();
    }

    /**
     * Same as toString, but the detail goes on a new line, so "12 Main St" and "Floor 3" give two
     * lines.
     */
    public String toMultiLineString() {
        StringBuffer buffer = new StringBuffer(text);
        if (!TextUtils.isEmpty(detail)) {
            buffer.append("\n").append(detail);
        }
        return buffer.toString();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    /**
     * Changes every element in place. A null list or null element throws NullPointerException.
     */
    public static void setAllEnabled(ArrayList<ContactField> fields, boolean enabled) {
        for (ContactField field : fields) {
            field.enabled = enabled;
        }
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        ContactField a = (ContactField)arg0;
        ContactField b = (ContactField)arg1;
        if (a.getCategoryIndex() == b.getCategoryIndex()) {
            return 0;
        }
        if (a.getCategoryIndex() > b.getCategoryIndex()) {
            return 1;
        }
        return -1;
    }

    /**
     * For a WeChat IM field, returns the WeChat name in the current locale's language.
     */
    public String getLocalizedValue(Context context) {
        // The value must equal one of the two localized WeChat strings exactly. Other IM values
        // and all non-IM categories return value unchanged, which may be null.
        if (category == ContactFieldType.CONTACTFIELD_IM) {
            String cnString = context.getString(R.string.wechat_cn);
            String enString = context.getString(R.string.wechat_en);
            if (cnString.equals(value) || enString.equals(value)) {
                if (SystemUtils.isChineseLocale()) {
                    return cnString;
                } else {
                    return enString;
                }
            }
        }
        return value;
    }
}
