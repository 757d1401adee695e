package com.quadebex.data;

/**
 * Category of a profile entry (ContactMethod). toString() is the "property" value of the profile
 * XML and of the profile_field table: the constant name without "PROPERTY_", in lower case.
 */
public enum PropertyKind {
    PROPERTY_NUMBER,
    PROPERTY_EMAIL,
    PROPERTY_IM,
    PROPERTY_SNS,
    PROPERTY_URL,
    PROPERTY_ORG;

    @Override
    public String toString() {
        return name().substring("PROPERTY_".length()).toLowerCase(java.util.Locale.US);
    }
}
