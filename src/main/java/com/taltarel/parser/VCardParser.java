/*
 * Turns vCard text into a ParsedProfile. parse reads the text line by line, and parseLine parses
 * each line as a version 2.1 property, collects its parameters, then dispatches on the property
 * name to fill the matching profile field. The structured values N, ORG and ADR are split on
 * unescaped semicolons by splitFields. IM and social-network properties are recognized by looking
 * the name up in two static tables of integer type codes. Unrecognized properties are ignored, and
 * an IOException is printed, after which the profile parsed so far is returned.
 */
package com.taltarel.parser;

import com.taltarel.contact.ParsedProfile;
import com.taltarel.contact.ProfileParser;
import com.taltarel.contact.VCardVersion;
import com.taltarel.contact.field.Address;
import com.taltarel.contact.field.Email;
import com.taltarel.contact.field.InstantMessenger;
import com.taltarel.contact.field.Note;
import com.taltarel.contact.field.Organization;
import com.taltarel.contact.field.PersonName;
import com.taltarel.contact.field.Phone;
import com.taltarel.contact.field.SocialProfile;
import com.taltarel.contact.field.VCardUrl;
import com.taltarel.contact.field.param.KeyedStore;
import com.taltarel.contact.field.param.ValueType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VCardParser implements ProfileParser {
	/**
	 * Maps an IM property name to the type code given to InstantMessenger. It is filled once in
	 * the static block and only read afterwards.
	 */
	private static Map imTypes = new HashMap();
	private static Map snsTypes;

	static {
		imTypes.put("X-AIM", 7);
		imTypes.put("X-MSN", 1);
		imTypes.put("X-YAHOO", 6);
		imTypes.put("X-ICQ", 8);
		imTypes.put("X-GOOGLE-TALK", 3);
		imTypes.put("X-SKYPE", 4);
		imTypes.put("X-AIM", 7);
		imTypes.put("X-QQ", 2);
		imTypes.put("X-WECHAT", 5);
		imTypes.put("X-YOLU-IM-CUSTOM", 1000);
		
		snsTypes = new HashMap();
		snsTypes.put("X-YOLU-SNS-FACEBOOK", 1);
		snsTypes.put("X-YOLU-SNS-TWITTER", 2);
		snsTypes.put("X-YOLU-SNS-LINKEDIN", 3);
		snsTypes.put("X-YOLU-SNS-SKYPE", 8);
		snsTypes.put("X-YOLU-SNS-WEIBO", 4);
		snsTypes.put("X-YOLU-SNS-TENCENT-WEIBO", 6);
		snsTypes.put("X-YOLU-SNS-RENREN", 7);
		snsTypes.put("X-YOLU-SNS-KAIXIN", 9);
		snsTypes.put("X-YOLU-SNS-DOUBAN", 5);
		snsTypes.put("X-YOLU-SNS-CUSTOM", 1000);
	}

    @Override
	public final ParsedProfile parse(final String str) {
		// A null str fails here, since StringReader rejects null.
		BufferedReader bufferedReader = new BufferedReader(new StringReader(str));
		final ParsedProfile profile = new ParsedProfile();

		// The first line is skipped; the final call receives null.
		try {
			String line = bufferedReader.readLine();
			while (line != null) {
				line = bufferedReader.readLine();
				parseLine(profile, line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return profile;
	}

	private void parseLine(final ParsedProfile profile, final String str) {
		// Blank lines, and the null that ends parse's loop, are dropped here.
		if(str == null || str.length() == 0) {
			return;
		}
		VCardLine line = VCardLine.parse(str, VCardVersion.V2_1, true);
		if (line == null) {
			return;
		}
		// Parameters are gathered first so that branches such as TEL and X-SOCIALPROFILE can read
		// their TYPE values.
		KeyedStore params = new KeyedStore();
		
		for (List group : (List<List>) line.getValues()) {
			String field = (String) group.get(0);
			List wordList = group.subList(1, group.size());
			// A null parameter name means a bare word, as in TEL;CELL. It is filed under VALUE
			// when ValueType recognizes it and under TYPE otherwise, and only its first word is
			// used.
			if(field == null) {
				String word = (String) wordList.get(0);
				params.put(ValueType.find(word) != null ? "VALUE" : "TYPE", word);
			} else {
				field = field.toUpperCase();
				// A single comma-joined TYPE value is split, so TYPE=CELL,VOICE yields CELL and
				// VOICE. Parameter names are upper-cased, but values keep their case.
				if (field.equals("TYPE") && wordList.size() == 1) {
					wordList = Arrays.asList(((String) wordList.get(0)).split(","));
				}

				for (String word : (List<String>) wordList) {
					params.put(field, word);
				}
			}
		}

		final String name = line.getName();
		if("FN".equals(name)) {
			profile.getName().setFormattedName(line.getValue());
		} else if ("N".equals(name)) {
			final String any = line.getValue();
			final PersonName personName = profile.getName();
			if ((any != null) && (any.length() > 0)) {
				// Components are family, given and middle. For example, Doe;John;Q;Dr. sets Doe,
				// John and Q and ignores the rest.
				String[] parts = splitFields(any);
				if (parts.length > 0) {
					personName.setFamily(parts[0]);
				}
				if (parts.length > 1) {
					personName.setGiven(parts[1]);
				}
				if (parts.length > 2) {
					personName.setMiddle(parts[2]);
				}
			}
		} else if ("ORG".equals(name)) {
			final String any = line.getValue();
			if ((any != null) && (any.length() > 0)) {
				final Organization organization = new Organization();
				String[] parts = splitFields(any);
				if (parts.length > 0) {
					organization.setCompany(parts[0]);
				}
				if (parts.length > 1) {
					organization.setDepartment(parts[1]);
				}
				// Each ORG line adds a new Organization, but an empty value adds none.
				profile.getOrganizations().add(organization);
			}
		} else if ("TITLE".equals(name)) {
			List<Organization> list = profile.getOrganizations();
			if ((list != null) && (list.size() > 0)) {
				// TITLE attaches to the most recent ORG, so it is dropped when no ORG came before
				// it.
				list.get(list.size() - 1).setTitle(line.getValue());
			}
		} else if ("TEL".equals(name)) {
			final Phone phone = new Phone();
			phone.setNumber(line.getValue());
			// When several TYPE values match, the last one wins. With neither CELL nor FAX, no
			// type is set here.
			for (String param : (List<String>) params.lookup("TYPE")) {
				if ("CELL".equals(param)) {
					phone.setType(3);
				} else if ("FAX".equals(param)) {
					phone.setType(4);
				}
			}
			profile.getPhones().add(phone);
		} else if ("EMAIL".equals(name)) {
			final Email email = new Email();
			email.setAddress(line.getValue());
			profile.getEmails().add(email);
		} else if (imTypes.get(name) != null) {
			InstantMessenger im = new InstantMessenger();
			int type = (Integer) imTypes.get(name);
			im.setType(type);
			im.setUsername(line.getValue());
			profile.getIms().add(im);
		} else if ("X-SOCIALPROFILE".equals(name)) {
			InstantMessenger im = new InstantMessenger();
			im.setUsername(line.getValue());
			// TYPE values must match in lower case exactly, so TYPE=QQ sets no type. Each matched
			// value gets the same code the IM table uses.
			for (String param : (List<String>) params.lookup("TYPE")) {
				if ("qq".equals(param)) {
					im.setType(2);
				} else if ("msn".equals(param)) {
					im.setType(1);
				} else if ("gtalk".equals(param)) {
					im.setType(3);
				} else if ("skype".equals(param)) {
					im.setType(4);
				} else if ("yahoo".equals(param)) {
					im.setType(6);
				} else if ("aim".equals(param)) {
					im.setType(7);
				} else if ("icq".equals(param)) {
					im.setType(8);
				} else if ("weixin".equals(param)) {
					im.setType(5);
				}
			}
			profile.getIms().add(im);
		} else if (snsTypes.get(name) != null) {
			SocialProfile socialProfile = new SocialProfile();
			int value = (Integer) snsTypes.get(name);
			socialProfile.setType(value);
			socialProfile.setUsername(line.getValue());
			profile.getSocialProfiles().add(socialProfile);
		} else if ("URL".equals(name)) {
			final VCardUrl url = new VCardUrl();
			// Every URL gets type 1 regardless of its parameters.
			url.setType(1);
			url.setUrl(line.getValue());
			profile.getUrls().add(url);
		} else if ("ADR".equals(name)) {
			final Address address = new Address();
			final String any = line.getValue();
			if ((any != null) && (any.length() > 0)) {
				// Seven components in order: PO box, extended, street, city, region, postal code
				// and country. Missing trailing ones are not set.
				String[] parts = splitFields(any);
				if (parts.length > 0) {
					address.setPoBox(parts[0]);
				}
				if (parts.length > 1) {
					address.setExtended(parts[1]);
				}
				if (parts.length > 2) {
					address.setStreet(parts[2]);
				}
				if (parts.length > 3) {
					address.setCity(parts[3]);
				}
				if (parts.length > 4) {
					address.setRegion(parts[4]);
				}
				if (parts.length > 5) {
					address.setPostalCode(parts[5]);
				}
				if (parts.length > 6) {
					address.setCountry(parts[6]);
				}
			}
			// Unlike ORG, an address is added even when its value is empty.
			profile.getAddresses().add(address);
		} else if ("NOTE".equals(name)) {
			final Note note = new Note();
			note.setText(line.getValue());
			profile.getNotes().add(note);
		}
	}
	
	// Splits a structured value on ';', treating "\;" as a literal semicolon.
	private static String[] splitFields(String any) {
		// For example, a\;b;c gives [a;b, c].
		List list = new ArrayList();
		char[] chars = any.toCharArray();
		StringBuilder stringBuilder = new StringBuilder();

		for (int i = 0; i < chars.length; ++i) {
			char currentChar = chars[i];
			if (currentChar == ';') {
				list.add(stringBuilder.toString());
				stringBuilder.setLength(0);
			} else if (currentChar == '\\') {
				// A backslash not followed by ';' is kept as is, including one at the very end.
				if ((i < (chars.length - 1)) && (chars[(i + 1)] == ';')) {
					stringBuilder.append(";");
					i++;
				} else {
					stringBuilder.append(currentChar);
				}
			} else {
				stringBuilder.append(currentChar);
			}
		}

		// Only a non-empty last field is kept. So a;b; gives [a, b], while a;;c keeps the empty
		// middle field and ;a starts with an empty one.
		if (stringBuilder.length() > 0) {
			list.add(stringBuilder.toString());
		}

		String[] parts = new String[list.size()];
		list.toArray(parts);
		return parts;
	}
}
