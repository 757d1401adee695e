package com.quadebex.account;

/**
 * The account types as the server numbers them: 0 phone, 1 e-mail, 2..6 the SNS accounts.
 */
public enum AccountType {
    PHONE, EMAIL, SINA, FACEBOOK, TWITTER, LINKEDIN, QQ;

    public int getCode() {
        return ordinal();
    }

    /** An unknown code gives PHONE. */
    public static AccountType fromCode(int code) {
        return code >= 0 && code < values().length ? values()[code] : PHONE;
    }
}
