package com.taltarel.contact;

/**
 * vCard versions whose line syntax differs (escapes, quoting, parameter lists).
 */
public enum VCardVersion
{
    V2_1, V3_0
}
