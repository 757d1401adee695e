/*
 * Two name orders; PersonName starts with FML and toggles between them.
 */
package com.quadebex.data;

public enum NameOrder {
    FML,
    LMF;
}
