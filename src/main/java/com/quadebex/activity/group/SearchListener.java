/*
 * Callback that receives a query string from SearchBar.
 */
package com.quadebex.activity.group;

public interface SearchListener {
     public abstract void onSearch(String s);
}
