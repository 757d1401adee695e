/*
 * Holds one search hit on a contact and builds the text shown for it. Callers fill in the name,
 * the career fields and the card type through setters. buildHighlightedText then shows the name
 * when it contains the query, and otherwise a labelled company or title line. matchesQuery decides
 * between those two paths.
 */
package com.quadebex.activity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quadebex.data.Card;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.tools.StringUtils2;

/**
 * 联系人的某个字段做高亮显示的时候，提供命令的类
 */
final class ContactFieldHighlighter extends Card {
    /**
     * Category index of the matched field. Only setCareerInfo sets it and buildHighlightedText
     * reads it; getFieldType does not return it.
     */
    private int fieldType;
    // The row's card type from the search cursor: 2 shows the QR card icon, 3 the default thumbnail.
    private int cardType;
    private String company;
    private String title;
    private String name;

    public ContactFieldHighlighter(long rid, int category, int field) {
        super(rid, 0, 0, 0, field, category);
    }

    /**
     * Returns an empty builder when nothing qualifies, for example a career hit whose company and
     * title both lack the query.
     */
    public CharSequence buildHighlightedText(String filterString, Context context) {
        SpannableStringBuilder displayText = new SpannableStringBuilder();

        // The name wins. With name Bob Lane and filter lan, the result is only the name run
        // through highlightKeyword, whatever the career fields hold.
        if (!matchesQuery(filterString)) {
            int category = this.fieldType;
            String company = this.company;
            String title = this.title;

            SpannableStringBuilder span = new SpannableStringBuilder();
            // A career hit shows one field, checking company before title. Matching ignores case,
            // so filter BANK matches company Acme Bank, giving the company label in brackets
            // followed by the company run through highlightKeyword.
            if (ContactField.categoryFromIndex(category) == ContactFieldType.CONTACTFIELD_CAREER) {
                if (company != null
                        && company.toLowerCase().contains(filterString.toLowerCase())) {
                    String fieldName = ContactField.getDisplayNameAt(
                            ContactFieldType.CONTACTFIELD_COMPANY
                                    .ordinal(), context);

                    if (!TextUtils.isEmpty(fieldName)) {
                        span.append("(" + fieldName + ") ");
                    }

                    span.append(StringUtils2.highlightKeyword(company, filterString));
                } else if (title != null
                        && title.toLowerCase().contains(filterString.toLowerCase())) {
                    String fieldName = ContactField.getDisplayNameAt(
                            ContactFieldType.CONTACTFIELD_TITLE
                                    .ordinal(), context);

                    if (!TextUtils.isEmpty(fieldName)) {
                        span.append("(" + fieldName + ") ");
                    }

                    span.append(StringUtils2.highlightKeyword(title, filterString));
                }
            } else {
                // Any other category is labelled with its own display name and shows the company
                // even when the company does not contain the filter.
                String content = ContactField.getDisplayNameAt(category, context);

                if (!TextUtils.isEmpty(content)) {
                    span.append("(" + content + ") ");
                }

                if (company != null) {
                    span.append(StringUtils2.highlightKeyword(company, filterString));
                }

                // The title follows a comma only when something precedes it, so with no label and
                // no company the title is dropped.
                if (!TextUtils.isEmpty(title) && span.length() > 0) {
                    span.append(",");
                    span.append(StringUtils2.highlightKeyword(title, filterString));
                }
            }
            displayText = span;
        } else {
            displayText.append(StringUtils2.highlightKeyword(name, filterString));
        }

        return displayText;
    }

    public void setCareerInfo(int fieldType, String company, String title) {
        this.fieldType = fieldType;
        this.company = company;
        this.title = title;
    }

    /**
     * Writes cardType, not fieldType, despite its name; getFieldType reads the same value back.
     */
    public void setFieldType(int cardType) {
        this.cardType = cardType;
    }

    public int getFieldType() {
        return cardType;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * A substring test on the name that ignores case; a null filter or a null name gives false.
     */
    public boolean matchesQuery(String filterString) {
        if (filterString == null) {
            return false;
        }
        if (name == null) {
            return false;
        }
        String nameString = name.toLowerCase();

        return nameString.contains(filterString.toLowerCase());
    }
}
