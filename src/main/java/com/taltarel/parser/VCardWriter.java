/*
 * Turns contact fields into vCard content lines of the form "NAME[;params]:v1;v2" ending in CRLF,
 * wrapped by BEGIN, VERSION and END lines and an optional UID line. Subclasses supply the version
 * string, the parameter formatting and the UID. Every field hook goes through appendSimple, then
 * appendValues, then appendWithParams, which keeps empty parts as blank slots and escapes ";"
 * inside values with a backslash. Instant-messenger and social profile types map to property names
 * through static tables, with custom names for unknown types.
 */
package com.taltarel.parser;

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
import com.taltarel.util.MultiValueMap;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.HashMap;
import java.util.Map;

abstract class VCardWriter extends VCardWriterBase
{
	/**
	 * Keyed by Integer type and filled in the static block; a lookup with an int autoboxes to
	 * Integer, so the keys match.
	 */
	private static Map IM_NAMES;
	private static Map SNS_NAMES;
	/**
	 * Each character of this string gets a backslash prefix when it appears inside a value.
	 */
	private static final String SEPARATOR_OF_VCARD_DATA = ";";

	@Override
	protected final void appendBegin(StringBuilder sb)
	{
		appendSimple(sb, "BEGIN", "VCARD");
		appendSimple(sb, "VERSION", getVersion());
	}

	@Override
	protected final void appendUid(StringBuilder sb)
	{
		String uid = getUid();
		if (uid != null)
		{
			// Written only when the subclass returns a non-null UID.
			appendSimple(sb, "Y-YOLU-UID", uid);
		}
	}

	@Override
	protected final void appendEnd(StringBuilder sb)
	{
		appendSimple(sb, "END", "VCARD");
	}

	@Override
	protected void appendName(StringBuilder sb, PersonName p)
	{
		// FN is written only when the formatted name is non-empty.
		if (!TextUtils.isEmpty(p.getFormattedName()))
		{
			appendSimple(sb, "FN", p.getFormattedName());
		}
		// Without structured parts, N repeats the formatted name as one component; otherwise it is
		// "family;given;middle", e.g. family "Li" and given "Wei" give "N:Li;Wei;".
		if (TextUtils.isEmpty(p.getFamily()) && TextUtils.isEmpty(p.getGiven()) && TextUtils.isEmpty(p.getMiddle()))
		{
			appendSimple(sb, "N", p.getFormattedName());
		}
		else
		{
			appendValues(sb, "N", p.getFamily(), p.getGiven(), p.getMiddle());
		}
	}

	@Override
	protected void appendOrganization(StringBuilder sb, Organization o, int i)
	{
		// ORG is "company;department", so a missing department leaves a trailing ";", e.g.
		// "ORG:Acme;".
		if (!TextUtils.isEmpty(o.getCompany()))
		{
			appendValues(sb, "ORG", o.getCompany(), o.getDepartment());
		}
		if (!TextUtils.isEmpty(o.getTitle()))
		{
			appendSimple(sb, "TITLE", o.getTitle());
		}
	}

	@Override
	protected void appendPhone(StringBuilder sb, Phone p, int i)
	{
		MultiValueMap mm = new MultiValueMap();
		// Type 3 adds TYPE=CELL and type 4 adds TYPE=FAX; any other type gets an empty map and so
		// no parameter.
		if (p.getType() == 3)
		{
			mm.put("TYPE", "CELL");
		}
		else if (p.getType() == 4)
		{
			mm.put("TYPE", "FAX");
		}
		appendWithParams(sb, "TEL", mm, new String[]
		{ p.getNumber() });
	}

	@Override
	protected void appendEmail(StringBuilder sb, Email e, int i)
	{
		appendSimple(sb, "EMAIL", e.getAddress());
	}

	@Override
	protected void appendIm(StringBuilder sb, InstantMessenger i, int j)
	{
		// Types missing from the table fall back to the custom property name.
		String key = (String) IM_NAMES.get(i.getType());
		if (key == null)
		{
			key = "X-YOLU-IM-CUSTOM";
		}
		appendSimple(sb, key, i.getUsername());
	}

	@Override
	protected void appendSns(StringBuilder sb, SocialProfile s)
	{
		String key = (String) SNS_NAMES.get(s.getType());
		if (key == null)
		{
			key = "X-YOLU-SNS-CUSTOM";
		}
		appendSimple(sb, key, s.getUsername());
	}

	@Override
	protected void appendUrl(StringBuilder sb, VCardUrl u)
	{
		appendSimple(sb, "URL", u.getUrl());
	}

	@Override
	protected void appendAddress(StringBuilder sb, Address a, int i)
	{
		// The two leading empty parts fill the post-office-box and extended-address slots of ADR,
		// e.g. street "1 Main" and city "Rome" give "ADR:;;1 Main;Rome;;;".
		appendValues(sb, "ADR", "", "", a.getStreet(), a.getCity(), a.getRegion(), a.getPostalCode(), a.getCountry());
	}

	@Override
	protected void appendNote(StringBuilder sb, Note n)
	{
		appendSimple(sb, "NOTE", n.getText());
	}

	protected abstract String getVersion();

	protected abstract void appendParams(StringBuilder sb, MultiValueMap mm);

	protected abstract String getUid();

	private void appendSimple(StringBuilder sb, String s, String s1)
	{
		appendValues(sb, s, new String[]
		{ s1 });
	}

	private void appendValues(StringBuilder sb, String s, String... as)
	{
		appendWithParams(sb, s, null, as);
	}

	private void appendWithParams(StringBuilder sbBuilder, String s, MultiValueMap multiValueMap, String... as)
	{
		String s1;

		sbBuilder.append(s);
		// BEGIN, VERSION and END never carry parameters, so appendParams is not called for them.
		if (!"BEGIN".equals(s) && !"VERSION".equals(s) && !"END".equals(s))
		{
			// Most properties pass a null map, which VCard30Writer turns into no output.
			appendParams(sbBuilder, multiValueMap);
		}
		sbBuilder.append(":");
		for (int i = 0; i < as.length; i++)
		{
			if (i > 0)
			{
				sbBuilder.append(";");
			}
			// A null or empty part writes nothing, but its ";" separator is still written, so the
			// later parts keep their positions.
			if (TextUtils.isEmpty(as[i]))
			{
				continue;
			}

			// escape the value separator inside the value
			s1 = as[i];
			for (int j = 0; j < SEPARATOR_OF_VCARD_DATA.length(); j++)
			{
				String s2 = SEPARATOR_OF_VCARD_DATA.substring(j, j + 1);
				// e.g. "A;B" becomes "A\;B", so it is not read back as two components.
				s1 = s1.replace(s2, "\\" + s2);
			}
			sbBuilder.append(s1);
		}

		sbBuilder.append("\r\n");
	}

	static
	{
		IM_NAMES = new HashMap();
		IM_NAMES.put(Integer.valueOf(7), "X-AIM");
		IM_NAMES.put(Integer.valueOf(1), "X-MSN");
		IM_NAMES.put(Integer.valueOf(6), "X-YAHOO");
		IM_NAMES.put(Integer.valueOf(8), "X-ICQ");
		IM_NAMES.put(Integer.valueOf(3), "X-GOOGLE-TALK");
		IM_NAMES.put(Integer.valueOf(4), "X-SKYPE");
		IM_NAMES.put(Integer.valueOf(7), "X-AIM");
		IM_NAMES.put(Integer.valueOf(2), "X-QQ");
		IM_NAMES.put(Integer.valueOf(5), "X-WECHAT");
		SNS_NAMES = new HashMap();
		SNS_NAMES.put(Integer.valueOf(1), "X-YOLU-SNS-FACEBOOK");
		SNS_NAMES.put(Integer.valueOf(2), "X-YOLU-SNS-TWITTER");
		SNS_NAMES.put(Integer.valueOf(3), "X-YOLU-SNS-LINKEDIN");
		SNS_NAMES.put(Integer.valueOf(8), "X-YOLU-SNS-SKYPE");
		SNS_NAMES.put(Integer.valueOf(4), "X-YOLU-SNS-WEIBO");
		SNS_NAMES.put(Integer.valueOf(6), "X-YOLU-SNS-TENCENT-WEIBO");
		SNS_NAMES.put(Integer.valueOf(7), "X-YOLU-SNS-RENREN");
		SNS_NAMES.put(Integer.valueOf(9), "X-YOLU-SNS-KAIXIN");
		SNS_NAMES.put(Integer.valueOf(5), "X-YOLU-SNS-DOUBAN");
	}
}
