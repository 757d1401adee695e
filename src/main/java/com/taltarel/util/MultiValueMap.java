package com.taltarel.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map that holds a list of values under each key. Keys keep the order in which they were first
 * put.
 */
public class MultiValueMap<K, V>
{
    private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

    /**
     * Adds the value to the end of the list under the key.
     */
    public void put(K key, V value)
    {
        List<V> values = map.get(key);
        if (values == null)
        {
            values = new ArrayList<V>();
            map.put(key, values);
        }
        values.add(value);
    }

    /**
     * @return the values under the key, or an empty list if there are none
     */
    public List<V> get(K key)
    {
        List<V> values = map.get(key);
        return values == null ? Collections.<V> emptyList() : values;
    }

    /**
     * Removes the key and all its values.
     *
     * @return the removed values, or null if the key was absent
     */
    public List<V> remove(K key)
    {
        return map.remove(key);
    }

    public Set<K> keySet()
    {
        return map.keySet();
    }

    /**
     * @return the number of keys
     */
    public int size()
    {
        return map.size();
    }

    public Map<K, List<V>> asMap()
    {
        return map;
    }
}
