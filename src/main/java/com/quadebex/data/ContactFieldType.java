package com.quadebex.data;

/**
 * Category of a card field. toString() is the field name of the card XML ("n" attribute), the
 * same names BaseRequest.parseContact reads back. The ordinal is stored in the local database
 * (ContactField.getCategoryIndex), so constants are only ever appended.
 */
public enum ContactFieldType {
    CONTACTFIELD_NAME("name"),
    CONTACTFIELD_PINYIN("pinyin"),
    CONTACTFIELD_COMPANY("company"),
    CONTACTFIELD_DEPARTMENT("department"),
    CONTACTFIELD_TITLE("title"),
    CONTACTFIELD_CAREER("career"),
    CONTACTFIELD_CELL("mobile"),
    CONTACTFIELD_PHONE("phone"),
    CONTACTFIELD_FAX("fax"),
    CONTACTFIELD_EMAIL("email"),
    CONTACTFIELD_IM("im"),
    CONTACTFIELD_ADDR("addr"),
    CONTACTFIELD_WEBSITE("website"),
    CONTACTFIELD_WORKWEB("workweb"),
    CONTACTFIELD_BLOG("blog"),
    CONTACTFIELD_SNS_SINA("sns_sina"),
    CONTACTFIELD_SNS_TENCENT("sns_tencent"),
    CONTACTFIELD_SNS_RENREN("sns_renren"),
    CONTACTFIELD_SNS_DOUBAN("sns_douban"),
    CONTACTFIELD_SNS_TWITTER("sns_twitter"),
    CONTACTFIELD_SNS_FACEBOOK("sns_facebook"),
    CONTACTFIELD_SNS_KAIXIN("sns_kaixin"),
    CONTACTFIELD_SNS_SKYPE("sns_skype"),
    CONTACTFIELD_SNS_LINKEDIN("sns_linkedin"),
    CONTACTFIELD_NOTE("note"),
    CONTACTFIELD_OTHER("remark"),
    CONTACTFIELD_UNKNOWN("unknown");

    private final String fieldName;

    ContactFieldType(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String toString() {
        return fieldName;
    }
}
