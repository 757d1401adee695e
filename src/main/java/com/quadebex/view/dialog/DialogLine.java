/*
 * A row that a dialog inflates into its lines container; createView runs once per show().
 */
package com.quadebex.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DialogLine {
    abstract View createView(LayoutInflater inflater, ViewGroup container);

}
