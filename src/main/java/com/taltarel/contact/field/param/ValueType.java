package com.taltarel.contact.field.param;

/**
 * Values of the vCard VALUE parameter (vCard 2.1 and 3.0).
 */
public enum ValueType
{
    INLINE("INLINE"), URL("URL"), CONTENT_ID("CONTENT-ID"), CID("CID"), BINARY("BINARY"), URI("URI"),
    TEXT("TEXT"), DATE("DATE"), TIME("TIME"), DATE_TIME("DATE-TIME"), INTEGER("INTEGER"),
    BOOLEAN("BOOLEAN"), FLOAT("FLOAT"), UTC_OFFSET("UTC-OFFSET");

    private final String value;

    ValueType(String value)
    {
        this.value = value;
    }

    /**
     * @return the value type with this name, ignoring case, or null if it is not one
     */
    public static ValueType find(String value)
    {
        for (ValueType type : values())
        {
            if (type.value.equalsIgnoreCase(value))
            {
                return type;
            }
        }
        return null;
    }
}
