/*
 * Renders a contact as human-readable text, one "Label:value" line per field ending in CRLF, with
 * most labels looked up as Android string resources through the supplied Context. It fills the
 * per-field hooks of VCardWriterBase, while the begin, uid and end hooks write nothing, so the
 * text has no envelope. Phones, emails and instant-messenger entries of a custom type that carry a
 * non-empty label use that label as the literal heading instead of a resource string.
 */
package com.taltarel.contact.text;

import android.content.Context;
import android.text.TextUtils;

import com.taltarel.contact.VCardWriterBase;
import com.taltarel.contact.field.Address;
import com.taltarel.contact.field.Email;
import com.taltarel.contact.field.InstantMessenger;
import com.taltarel.contact.field.Note;
import com.taltarel.contact.field.Organization;
import com.taltarel.contact.field.PersonName;
import com.taltarel.contact.field.Phone;
import com.taltarel.contact.field.SocialProfile;
import com.taltarel.contact.field.VCardUrl;
import com.quadebex.R;

public final class PlainTextWriter extends VCardWriterBase
{
    /**
     * Used only by appendLabeled to resolve label ids, so it must be usable whenever a field is
     * written.
     */
    private Context context;

    public PlainTextWriter(Context context)
    {
        this.context = context;
    }

    /**
     * Left empty because plain text has no envelope or identifier; the same holds for appendUid
     * and appendEnd.
     */
    @Override
    protected final void appendBegin(StringBuilder sb)
    {
    }

    @Override
    protected final void appendUid(StringBuilder sb)
    {
    }

    @Override
    protected final void appendEnd(StringBuilder sb)
    {
    }

    @Override
    protected final void appendName(StringBuilder sb, PersonName p)
    {
        // Only the formatted name is written; the family, given and middle parts are not used
        // here.
        appendLabeled(sb, R.string.profile_type_name, p.getFormattedName());
    }

    @Override
    protected final void appendOrganization(StringBuilder sb, Organization o, int i)
    {
        // The company line is written even when the company is empty, while department and title
        // are added only when non-empty.
        appendLabeled(sb, R.string.profile_type_org, o.getCompany());
        if (!TextUtils.isEmpty(o.getDepartment()))
        {
            appendLabeled(sb, R.string.field_type_department, o.getDepartment());
        }
        if (!TextUtils.isEmpty(o.getTitle()))
        {
            appendLabeled(sb, R.string.profile_type_job, o.getTitle());
        }
    }

    @Override
    protected final void appendPhone(StringBuilder sb, Phone p, int i)
    {
        // Type 1000 with a label uses the label itself as the heading, e.g. label "Office" and
        // number "555" give "Office:555".
        if (p.getType() == 1000 && !TextUtils.isEmpty(p.getLabel()))
        {
            appendText(sb, p.getLabel(), p.getNumber());
        }
        else
        {
            // Any other type, including 1000 without a label, falls back to the generic phone
            // label unless it is 3 (mobile) or 4 (fax).
            int type = R.string.profile_type_phone;
            if (p.getType() == 3)
            {
                type = R.string.profile_type_mobile;
            }
            else if (p.getType() == 4)
            {
                type = R.string.profile_type_fax;
            }
            appendLabeled(sb, type, p.getNumber());
        }
    }

    @Override
    protected final void appendEmail(StringBuilder sb, Email e, int i)
    {
        // Type 10 with a non-empty label is handled like the custom phone case and uses the raw
        // label as heading.
        if (e.getType() == 10 && !TextUtils.isEmpty(e.getLabel()))
        {
            appendText(sb, e.getLabel(), e.getAddress());
        }
        else
        {
            appendLabeled(sb, R.string.profile_type_email, e.getAddress());
        }
    }

    @Override
    protected final void appendIm(StringBuilder sb, InstantMessenger i, int j)
    {
        // Types outside 1 to 6 keep the custom label, and only in that case does a non-empty user
        // label replace the resource heading.
        int type = R.string.profile_type_custom;
        switch (i.getType())
        {
        case 1:
            type = R.string.profile_type_msn;
            break;
        case 2:
            type = R.string.profile_type_qq;
            break;
        case 3:
            type = R.string.profile_type_gtalk;
            break;
        case 4:
            type = R.string.profile_type_skype;
            break;
        case 5:
            type = R.string.profile_type_weixin;
            break;
        case 6:
            type = R.string.profile_type_yahoo;
            break;
        default:
            break;
        }
        if (type == R.string.profile_type_custom && !TextUtils.isEmpty(i.getLabel()))
        {
            appendText(sb, i.getLabel(), i.getUsername());
        }
        else
        {
            appendLabeled(sb, type, i.getUsername());
        }
    }

    @Override
    protected final void appendSns(StringBuilder sb, SocialProfile s)
    {
        // Unknown types are written under the custom label; unlike instant messengers, a user
        // label is never used here.
        int type = R.string.profile_type_custom;
        switch (s.getType())
        {
        case 1:
            type = R.string.profile_type_sns_facebook;
            break;
        case 2:
            type = R.string.profile_type_sns_twitter;
            break;
        case 3:
            type = R.string.profile_type_sns_linkedin;
            break;
        case 4:
            type = R.string.profile_type_sns_sina;
            break;
        default:
            break;
        }
        appendLabeled(sb, type, s.getUsername());
    }

    @Override
    protected final void appendUrl(StringBuilder sb, VCardUrl u)
    {
        // Only type 3 gets the blog label; every other type is written as a website.
        int type = R.string.field_type_url_website;
        switch (u.getType())
        {
        case 3:
            type = R.string.field_type_url_blog;
            break;
        default:
            break;
        }
        appendLabeled(sb, type, u.getUrl());
    }

    @Override
    protected final void appendAddress(StringBuilder sb, Address a, int i)
    {
        // The postal code follows after a comma only when present, e.g. street "1 Main St" and
        // code "100000" give "1 Main St, 100000".
        appendLabeled(sb, R.string.profile_type_addr,
                TextUtils.isEmpty(a.getPostalCode()) ? a.getStreet() : a.getStreet() + ", " + a.getPostalCode());
    }

    @Override
    protected final void appendNote(StringBuilder sb, Note n)
    {
        // Notes are written under the generic "other" field label.
        appendLabeled(sb, R.string.field_type_other, n.getText());
    }

    /**
     * Builds one "Label:value" line ending in CRLF; a null value appends the text "null", as
     * StringBuilder does.
     */
    private void appendLabeled(StringBuilder sb, int labelRes, String value)
    {
        sb.append(context.getString(labelRes));
        sb.append(":");
        sb.append(value);
        sb.append("\r\n");
    }

    /**
     * Same line format as appendLabeled, but the heading is a literal string, so no Context is
     * needed and the method can be static.
     */
    private static void appendText(StringBuilder sb, String key, String value)
    {
        sb.append(key);
        sb.append(":");
        sb.append(value);
        sb.append("\r\n");
    }
}
