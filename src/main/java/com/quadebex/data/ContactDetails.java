/*
 * Holds a contact's id, company, given and family names, title and three integer ordering values.
 * It exposes the id through computeId(), so it can be indexed by id like other IdentifiedEntity
 * items, for example in CardCollection. getDisplayName joins the two name parts for display.
 */
package com.quadebex.data;

import android.text.TextUtils;

public final class ContactDetails extends IdentifiedEntity {
    /**
     * Returned by computeId(). Only constructors set it, so it cannot change after creation.
     */
    private long id;
    private String company;
    private String familyName;
    private String givenName;
    private String title;
    private int sortKey;
    private int rankValue;
    private int displayOrder;

    /**
     * Each constructor first resets every field to 0 or null; the id-taking ones then assign the
     * id, and the five-argument one also sets the strings.
     */
    public ContactDetails() {
        this.id = 0L;
        this.company = null;
        this.familyName = null;
        this.givenName = null;
        this.title = null;
        this.sortKey = 0;
        this.rankValue = 0;
        this.displayOrder = 0;
    }

    public ContactDetails(long id) {
        this.id = 0L;
        this.company = null;
        this.familyName = null;
        this.givenName = null;
        this.title = null;
        this.sortKey = 0;
        this.rankValue = 0;
        this.displayOrder = 0;
        this.id = id;
    }

    public ContactDetails(long id, String company2, String firstName, String lastName, String title2) {
        this.id = 0L;
        this.company = null;
        this.familyName = null;
        this.givenName = null;
        this.title = null;
        this.sortKey = 0;
        this.rankValue = 0;
        this.displayOrder = 0;
        this.id = id;
        this.company = company2;
        // firstName is stored as givenName and lastName as familyName.
        this.givenName = firstName;
        this.familyName = lastName;
        this.title = title2;
    }

    public final void setGivenName(String givenName2) {
        this.givenName = givenName2;
    }

    public final String getGivenName() {
        return this.givenName;
    }

    public final void setFamilyName(String familyName2) {
        this.familyName = familyName2;
    }

    public final String getFamilyName() {
        return this.familyName;
    }

    @Override
    public final long computeId() {
        return this.id;
    }

    public final String getDisplayName() {
        // Both names empty gives "", and one empty gives the other alone. Both set gives given,
        // comma, space, family, so given "x" and family "y" give "x, y".
        if (TextUtils.isEmpty(this.givenName) && TextUtils.isEmpty(this.familyName)) {
            return "";
        }
        return TextUtils.isEmpty(this.givenName) ? this.familyName : TextUtils.isEmpty(this.familyName) ? this.givenName : this.givenName + ", " + this.familyName;
    }

    public final String getCompany() {
        return this.company;
    }

    public final void setCompany(String company2) {
        this.company = company2;
    }

    public final int getSortKey() {
        return this.sortKey;
    }

    public final void setSortKey(int sortKey2) {
        this.sortKey = sortKey2;
    }

    public final int getRankValue() {
        return this.rankValue;
    }

    public final void setRankValue(int rank) {
        this.rankValue = rank;
    }

    public final int getDisplayOrder() {
        return this.displayOrder;
    }

    public final void setDisplayOrder(int displayOrder2) {
        this.displayOrder = displayOrder2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String titleValue) {
        this.title = titleValue;
    }
}
