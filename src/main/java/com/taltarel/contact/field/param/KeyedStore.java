package com.taltarel.contact.field.param;

import com.taltarel.util.MultiValueMap;

import java.util.List;

/**
 * Stores strings under a key. Keys are upper-cased before use, so the lookup is case-insensitive.
 */
public final class KeyedStore
{
    private final MultiValueMap store = new MultiValueMap();

    /**
     * Adds a value under the uppercase counterpart of the given key.
     */
    public final void put(String key,String value)
    {
        // Keys that differ only in case share one entry, so "tel" and "TEL" collect values
        // together. A null key throws NullPointerException.
        store.put(key.toUpperCase(),value);
    }

    /**
     * Returns the values stored under the uppercase counterpart of the given key.
     */
    public final List lookup(String key)
    {
        // The key is upper-cased here too, so lookups match whatever case was used on put.
        return store.get(key.toUpperCase());
    }
}
