/*
 * Contract for list rows: createView inflates a row view under a parent, and bindView fills that
 * view with the item at a given position.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface CardItemFactory {

    View createView(LayoutInflater layoutInflater, ViewGroup parent);

    void bindView(Context context, int position, Object item, View view);
}
