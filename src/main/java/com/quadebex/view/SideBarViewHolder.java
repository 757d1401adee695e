package com.quadebex.view;

import android.view.View;
import android.widget.TextView;

/**
 * Holds a row's name and item views so recycled rows skip findViewById; the side bar argument is
 * not stored.
 */
final class SideBarViewHolder {

    /**
     * Keeps the reference of name view.
     *
     */
    TextView nameView;

    /**
     * Keeps the reference of item view.
     *
     */
    View itemView;

    /**
     * Ctor.
     *
     * @param sideBar
     *            - owning side bar
     */
    SideBarViewHolder(final GroupSideBarView sideBar) {
    }
}
