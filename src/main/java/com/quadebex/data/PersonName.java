/*
 * Mutable person name with family, given and middle parts plus a NameOrder that starts as FML.
 * equals compares each part with StringUtils.isSameOrBothEmpty and also compares the order.
 * isNameTooLong checks the space-joined parts against a length limit read from resources.
 */
package com.quadebex.data;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.tools.StringUtils;

public final class PersonName {
    private NameOrder order = NameOrder.FML;
    private String family;
    private String given;
    private String middle;

    /**
     * Copy constructor; a null source leaves every part null and the order FML.
     */
    public PersonName(PersonName source) {
        if (source != null) {
            this.family = source.family;
            this.given = source.given;
            this.middle = source.middle;
            this.order = source.order;
        }
    }

    public PersonName(String family2, String given2, String middle2, NameOrder order2) {
        this.family = family2;
        this.given = given2;
        this.middle = middle2;
        this.order = order2;
    }

    public final String getFamily() {
        return this.family;
    }

    public final void setFamily(String family2) {
        this.family = family2;
    }

    public final String getGiven() {
        return this.given;
    }

    public final void setGiven(String given2) {
        this.given = given2;
    }

    public final String getMiddle() {
        return this.middle;
    }

    public final void setMiddle(String middle2) {
        this.middle = middle2;
    }

    public final NameOrder getOrder() {
        return this.order;
    }

    public final void toggleOrder() {
        if (this.order == NameOrder.FML) {
            this.order = NameOrder.LMF;
        } else {
            this.order = NameOrder.FML;
        }
    }

    public final boolean isEmpty() {
        return TextUtils.isEmpty(this.family) && TextUtils.isEmpty(this.given) && TextUtils.isEmpty(this.middle);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof PersonName)) {
            return false;
        }
        PersonName another = (PersonName) o;
        // The order counts too, so the same parts in FML and in LMF are not equal.
        if (!StringUtils.isSameOrBothEmpty(another.family, this.family) || !StringUtils.isSameOrBothEmpty(another.given, this.given) || !StringUtils.isSameOrBothEmpty(another.middle, this.middle) || this.order != another.order) {
            return false;
        }
        return true;
    }

    public final boolean isNameTooLong(Context context) {
        // Joins family, middle and given in that fixed order, whatever the order field says, then
        // compares the length with the max_name_length integer resource. A name exactly at the
        // limit is not too long.
        return StringUtils.join(" ", this.family, this.middle, this.given).length() > context.getResources().getInteger(R.integer.max_name_length);
    }

    @Override
    public final String toString() {
        // The order field is left out of the text.
        return "{family: " + this.family + ", given: " + this.given + ", middle: " + this.middle + "}";
    }
}
