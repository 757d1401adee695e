package com.quadebex.data;

/**
 * Type of a profile entry (ContactMethod). toString() is the "type" value of the profile XML and
 * of the profile_field table: the constant name without "TYPE_", in lower case (TYPE_MOBILE is
 * "mobile"). ContactMethod(String, String) matches it back.
 */
public enum FieldType {
    TYPE_MOBILE,
    TYPE_PHONE,
    TYPE_FAX,
    TYPE_NUMBER_CUSTOM,
    TYPE_EMAIL,
    TYPE_EMAIL_CUSTOM,
    TYPE_QQ,
    TYPE_MSN,
    TYPE_WEIXIN,
    TYPE_GTALK,
    TYPE_SKYPE,
    TYPE_YAHOO,
    TYPE_SINA,
    TYPE_LINKEDIN,
    TYPE_FACEBOOK,
    TYPE_TWITTER,
    TYPE_URL_WORK,
    TYPE_URL_HOME,
    TYPE_URL_BLOG,
    TYPE_ORG,
    TYPE_CUSTOM;

    @Override
    public String toString() {
        return name().substring("TYPE_".length()).toLowerCase(java.util.Locale.US);
    }
}
