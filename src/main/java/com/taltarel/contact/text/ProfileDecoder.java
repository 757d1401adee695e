/*
 * Decodes a compact business-card string into a ParsedProfile, or returns null when its 7-byte
 * header is wrong. The header must be the version byte 0x01, a type tag of 0x10 or 0x20, then the
 * text "CARD:". The rest is split on ";" into KEY:value entries; recognized keys fill the name,
 * organizations, addresses, phones and emails, and unknown keys are skipped. Title, department and
 * postal code entries that appear before any company or address entry are dropped.
 */
package com.taltarel.contact.text;

import android.text.TextUtils;

import com.taltarel.contact.ParsedProfile;
import com.taltarel.contact.ProfileParser;
import com.taltarel.contact.field.Address;
import com.taltarel.contact.field.Email;
import com.taltarel.contact.field.Organization;
import com.taltarel.contact.field.PersonName;
import com.taltarel.contact.field.Phone;

/**
 * 解析二维码名片数据
 * @see ProfileParser
 * @see ParsedProfile
 *
 */
public final class ProfileDecoder implements ProfileParser
{
    /**
     * @param rawProfile 待解析的字符串源数据
     * @return 返回解析后的名片对象，格式不符时返回null
     */
    @Override
    public final ParsedProfile parse(String rawProfile)
    {
        ParsedProfile result = null;
        // getBytes uses the platform default charset; the header is compared byte by byte and the
        // payload is decoded back with the same default charset.
        byte[] data = rawProfile.getBytes();

        if (data.length < 7)
        { // 1 byte version + 1 byte type tag + 5 byte magic
            return result; // too short
        }
        // offset is the read position through the header checks; after a valid header it is 7, the
        // first payload byte.
        int offset = 0;

        // first byte is the version, must be 0x01
        if (data[offset++] != (byte) 0x01)
        {
            return result; // unknown version
        }

        // second byte is either \x10 or \x20
        if (!(data[offset] == (byte) 0x10 || data[offset] == (byte) 0x20))
        {
            return result; // wrong message type tag
        }
        // The type tag is only validated, not stored; both accepted values decode the same way.
        ++offset;

        String magic = "CARD:";

        // test "CARD:" magic
        for (int i = 0; i < magic.length(); ++i)
        {
            if (data[offset++] != (byte) magic.charAt(i))
            {
                return result; // wrong magic tag
            }
        }
        // From here a non-null profile is returned even if no entry is recognized, so a valid
        // header with an empty body yields an empty profile.
        result = new ParsedProfile();

        // 名片数据分隔符
        final String sign1 = ";";
        final String sign2 = ":";
        // Despite its name this separator also splits TEL, M and FAX values, e.g. "TEL:123,456"
        // gives two phones.
        final String emailSeparator = ",";

        // 解析字符串为名片格式
        String card = new String(data, offset, data.length - offset);
        // 职位、部门、邮编作用于之前最近解析出的公司或地址
        Organization organition = null;
        Address address = null;
        // A ";" inside a value cannot be escaped, so it always ends the current entry.
        for (String detail : card.split(sign1))
        {
            final int colonPosition = detail.indexOf(sign2);
            // Entries with no colon or with a colon first (empty key) are skipped; only the first
            // colon splits, so values may contain further colons.
            if (colonPosition <= 0)
            {
                continue;
            }
            String key = detail.substring(0, colonPosition).trim(); // 键
            String val = detail.substring(colonPosition + 1).trim();  // 值
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val))
            {
                continue;
            }

            // The name is made per entry and only kept through setName, so a later N entry
            // replaces an earlier one.
            PersonName name = null;

            // 姓名
            if ("N".equals(key))
            {
                if (val != null)
                {
                    name = new PersonName();
                    // Commas become spaces, e.g. "Li,Wei" gives "Li Wei", and the whole string is
                    // stored as both the formatted and the family name.
                    String value = val.replace(",", " ").trim();
                    name.setFormattedName(value);
                    name.setFamily(value);
                    result.setName(name);
                }
            }
            else if ("TIL".equals(key))// 职位
            {
                if (organition != null)
                {
                    organition.setTitle(val);
                }

            }
            else if ("DIV".equals(key))// 部门
            {
                if (organition != null)
                {
                    organition.setDepartment(val);
                }

            }
            else if ("COR".equals(key))// 公司
            {
                // Each COR starts a new organization, and later TIL and DIV entries apply to it
                // until the next COR.
                organition = new Organization();
                organition.setCompany(val);
                result.getOrganizations().add(organition);

            }
            else if ("ADR".equals(key))// 地址
            {
                // The full text goes into both the formatted address and the street; it is not
                // split into parts.
                address = new Address();
                address.setFormattedAddress(val);
                address.setStreet(val);
                result.getAddresses().add(address);

            }
            else if ("ZIP".equals(key))// 邮政编码
            {
                if (address != null)
                {
                    address.setPostalCode(val);
                }

            }
            else if ("TEL".equals(key))// 电话
            {
                if (val != null)
                {
                    // Parts are not trimmed, so "123, 456" leaves a leading space on the second
                    // number.
                    for (String s : val.split(emailSeparator))
                    {
                        Phone phone = new Phone();
                        // Type 5 is used for TEL, 3 for M and 4 for FAX; the writers in this code
                        // show 3 as mobile or CELL and 4 as fax.
                        phone.setType(5);
                        phone.setNumber(s);
                        result.getPhones().add(phone);
                    }
                }

            }
            else if ("M".equals(key))// 手机
            {
                if (val != null)
                {
                    for (String s : val.split(emailSeparator))
                    {
                        Phone phone = new Phone();
                        phone.setType(3);
                        phone.setNumber(s);
                        result.getPhones().add(phone);
                    }
                }

            }
            else if ("FAX".equals(key))// 传真
            {
                if (val != null)
                {
                    for (String s : val.split(emailSeparator))
                    {
                        Phone phone = new Phone();
                        phone.setType(4);
                        phone.setNumber(s);
                        result.getPhones().add(phone);
                    }
                }
            } 
            else if ("EM".equals(key) && val != null)// 邮箱
            {
                // Each comma-separated part becomes its own email of type 3.
                for (String s : val.split(emailSeparator))
                {
                    Email item = new Email();
                    item.setType(3);
                    item.setAddress(val);
                    item.setAddress(s);
                    result.getEmails().add(item);
                }
            }
        }

        return result;
    }
}
