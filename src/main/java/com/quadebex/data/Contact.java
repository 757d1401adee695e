/*
 * A business card held as a flat list of ContactField entries, each tagged with a ContactFieldType
 * category. Every query walks mFields in insertion order and filters by category, by enabled flag,
 * or by a ContactField test. addField and setName keep a single name field, and phone fields come
 * back ordered cell, then phone, then other kinds. saveToDb writes a snapshot of the list through
 * ContactFieldCache under mParentId. The field list is public and getFields returns it live, so
 * outside changes show up in every later query.
 */
package com.quadebex.data;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.database.dao.ContactFieldCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 名片类 */
public class Contact implements Serializable, Cloneable {
	/**
	 * All three ids start at -1, meaning unassigned, and mFields starts empty so queries never
	 * meet a null list here.
	 */
	public Contact() {
		mRawId = -1L;
		mCid = -1L;
		mParentId = -1L;
		mFields = new ArrayList();
	}

	/**
	 * mParentId is set to -1 and then overwritten with the argument, so only the raw id and CId
	 * stay unassigned.
	 */
	public Contact(long parentId) {
		mRawId = -1L;
		mCid = -1L;
		mParentId = -1L;
		mFields = new ArrayList();
		mParentId = parentId;
	}

	/** 获取名片的数据库ID */
	public long getId() {
		return mRawId;
	}

	/** 设置名片的数据库ID */
	public void setRawId(long l) {
		mRawId = l;
	}

	/** 获取名片的数据库ID */
	public long getRawId() {
		return mRawId;
	}

	/** 设置名片的CId */
	public void setCId(long l) {
		mCid = l;
	}

	/** 获取名片的CId */
	public long getCId() {
		return mCid;
	}

	/** 根据类型获取相关属性的值列表 */
	public ArrayList<String> getTypeList(ContactFieldType contactfieldtype) {
		// Fields of the category with null or empty text are skipped, so the result can be shorter
		// than getFieldList for the same type.
		ArrayList<String> arraylist = new ArrayList<String>();
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();) {
			ContactField contactfield = (ContactField) iterator.next();
			if (contactfield.category == contactfieldtype
					&& !TextUtils.isEmpty(contactfield.text))
				arraylist.add(contactfield.text);
		}

		return arraylist;
	}

	/** 添加属性字段到名片内 */
	public void addField(ContactField contactfield) {
		// Only the name category is deduplicated: if a name field exists, its text is overwritten
		// in place and the new field object is dropped with its other values. Other categories
		// always append, duplicates included.
		if (contactfield.category == ContactFieldType.CONTACTFIELD_NAME) {
			ArrayList arraylist = getFieldList(contactfield.category);
			if (arraylist.size() > 0)
				((ContactField) arraylist.get(0)).text = contactfield.text;
			else
				mFields.add(contactfield);
		} else {
			mFields.add(contactfield);
		}
	}

	/** 添加属性字段到名片内 */
	public void addFields(List<ContactField> list) {
		// Appends the list as given without addField's single-name rule, so this can leave several
		// name fields; a null list is ignored.
		if (list != null)
			mFields.addAll(list);
	}

	/** 获取电子邮箱列表 */
	public ArrayList<String> getEmailList() {
		return getTypeList(ContactFieldType.CONTACTFIELD_EMAIL);
	}

	/** 获取名字 */
	public String getName() {
		// Returns the first name field with non-empty text, or "" when there is none; empty name
		// fields before it are passed over.
		String s = "";
		Iterator iterator = mFields.iterator();
		while (iterator.hasNext()) {
			ContactField contactfield = (ContactField) iterator.next();
			if (contactfield.category == ContactFieldType.CONTACTFIELD_NAME
					&& !TextUtils.isEmpty(contactfield.text)) {
				s = contactfield.text;
				break;
			}
		}
		return s;
	}

	/**
	 * 获取名字
	 * 
	 * @param enabled
	 *            名字是否可用
	 */
	public String getName(boolean enabled) {
		String s = "";
		Iterator iterator = mFields.iterator();
		while (iterator.hasNext()) {
			ContactField contactfield = (ContactField) iterator.next();
			// Also requires the field's enabled flag to equal the argument, so getName(false)
			// finds a disabled name even when an enabled one comes first.
			if (contactfield.enabled == enabled
					&& contactfield.category == ContactFieldType.CONTACTFIELD_NAME
					&& !TextUtils.isEmpty(contactfield.text)) {
				s = contactfield.text;
				break;
			}
		}
		return s;
	}

	/** 获取组织 */
	public String getOrg() {
		String s = "";
		Iterator iterator = mFields.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ContactField contactfield = (ContactField) iterator.next();
			// Only the first career field is used, joined as text + ", " + detail; e.g. text "Org
			// A" with detail "Dept B" gives "Org A, Dept B". Without a career field the result is
			// "".
			if (contactfield.category == ContactFieldType.CONTACTFIELD_CAREER) {
				String s1 = contactfield.getText();
				String s2 = contactfield.getDetail();
				s = s1 + ", " + s2;
				break;
			}
		} while (true);
		return s;
	}

	/** 获取所有电话号码 */
	public ArrayList<String> getAllPhoneNumbers() {
		ArrayList<String> arraylist = new ArrayList<String>();
		Iterator iterator = mFields.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ContactField contactfield = (ContactField) iterator.next();
			// Cell, phone and fax texts are returned in field order, and unlike getTypeList, empty
			// texts are kept.
			switch (contactfield.category) {
			case CONTACTFIELD_CELL:
			case CONTACTFIELD_PHONE:
			case CONTACTFIELD_FAX:
				arraylist.add(contactfield.text);
				break;

			default:
				break;
			}
		} while (true);
		return arraylist;
	}

	/** 根据类型获取相关属性列表 */
	public ArrayList getFieldList(ContactFieldType contactfieldtype) {
		ArrayList arraylist = new ArrayList();
		ContactField contactfield;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();)
			if ((contactfield = (ContactField) iterator.next()).category == contactfieldtype)
				arraylist.add(contactfield);

		return arraylist;
	}

	/**
	 * 根据类型和可用状态获取相关属性字段
	 * 
	 * @param contactfieldtype
	 *            字段类型
	 * @param enable
	 *            可用状态
	 */
	public ArrayList getFieldList(ContactFieldType contactfieldtype,
			boolean enable) {
		ArrayList arraylist = new ArrayList();
		ContactField contactfield;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();)
			if ((contactfield = (ContactField) iterator.next()).category == contactfieldtype
					&& contactfield.getEnabled() == enable)
				arraylist.add(contactfield);

		return arraylist;
	}

	/** 获取指定的属性类型 */
	public ArrayList getProfileFieldList(ProfileItemType profileitemtype) {
		ArrayList arraylist = new ArrayList();
		// Each enum constant matches exactly one branch, and REMARK maps to the OTHER category; a
		// null type matches none and returns the empty list created above.
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_ADDR)
			arraylist = getFieldList(ContactFieldType.CONTACTFIELD_ADDR);
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_EMAIL)
			arraylist = getFieldList(ContactFieldType.CONTACTFIELD_EMAIL);
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_IM)
			arraylist = getFieldList(ContactFieldType.CONTACTFIELD_IM);
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_PHONE)
			arraylist = getAllPhoneFields();
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_SNS)
			arraylist = getSNSFieldList();
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_WEB)
			arraylist = getWebFieldList();
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_REMARK)
			arraylist = getFieldList(ContactFieldType.CONTACTFIELD_OTHER);
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_CAREER)
			arraylist = getFieldList(ContactFieldType.CONTACTFIELD_CAREER);
		if (profileitemtype == ProfileItemType.PROFILE_ITEM_TYPE_DEP)
			arraylist = getFieldList(ContactFieldType.CONTACTFIELD_DEPARTMENT);
		return arraylist;
	}

	/**
	 * 获取SNS字段（社交网站）
	 * 
	 * @see ContactField#isSnsField()
	 */
	public ArrayList getSNSFieldList() {
		ArrayList arraylist = new ArrayList();
		ContactField contactfield;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();) {
			contactfield = (ContactField) iterator.next();
			// Which fields count as SNS is decided entirely by ContactField.isSnsField.
			if (!contactfield.isSnsField())
				continue;
			arraylist.add(contactfield);
		}
		return arraylist;
	}

	/**
	 * 获取Web字段
	 * 
	 * @see ContactField#isWebField()
	 */
	public ArrayList getWebFieldList() {
		ArrayList arraylist = new ArrayList();
		ContactField contactfield;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();) {
			contactfield = (ContactField) iterator.next();
			if (!contactfield.isWebField())
				continue;
			arraylist.add(contactfield);
		}

		return arraylist;
	}

	/**
	 * 获取电话号码字段 ，按照以下顺序： <br>
	 * 1.{@link ContactFieldType#CONTACTFIELD_CELL}<br>
	 * 2.{@link ContactFieldType#CONTACTFIELD_PHONE}<br>
	 * 3.其它类型的电话号码
	 * 
	 * @see ContactField#isPhoneField()
	 */
	public ArrayList getAllPhoneFields() {
		ArrayList arraylist = new ArrayList();
		ArrayList arraylist1 = new ArrayList();
		ArrayList arraylist2 = new ArrayList();
		ArrayList arraylist3 = new ArrayList();
		Iterator iterator = mFields.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ContactField contactfield = (ContactField) iterator.next();
			// Only fields passing isPhoneField are kept, bucketed as cell, phone and other, then
			// concatenated in that order with each bucket keeping field order; e.g. [X, cell1,
			// phone, cell2], with X another phone kind, comes back as [cell1, cell2, phone, X].
			if (contactfield.isPhoneField())
				switch (contactfield.category) {
				case CONTACTFIELD_CELL:
					arraylist1.add(contactfield);
					break;

				case CONTACTFIELD_PHONE:
					arraylist2.add(contactfield);
					break;

				default:
					arraylist3.add(contactfield);
					break;
				}
		} while (true);
		arraylist.addAll(arraylist1);
		arraylist.addAll(arraylist2);
		arraylist.addAll(arraylist3);
		return arraylist;
	}

	/** 清除名片属性字段 */
	public void clear() {
		mFields.clear();
	}

	/** 获取名片的所有属性字段 */
	public ArrayList<ContactField> getFields() {
		// Returns the live list, not a copy, so a caller's changes alter this card.
		return mFields;
	}

	/** 设置名片属性字段 */
	public void setFields(ArrayList arraylist) {
		// Keeps the given list by reference; saveToDb tolerates a null list, but the query methods
		// iterate mFields directly.
		mFields = arraylist;
	}

	/** 获得按指定顺序排列的卡片属性 */
	public ArrayList getFieldsbyOrder() {
		return new ArrayList();
	}

	/** 获取所有属性字段 (副本) */
	public ArrayList getBackupItemList() {
		ArrayList arraylist = new ArrayList();
		ContactField contactfield;
		// The result is a new list holding, in the same order, what ContactField.copy returns for
		// each field.
		for (Iterator iterator = mFields.iterator(); iterator.hasNext(); arraylist
				.add(contactfield.copy()))
			contactfield = (ContactField) iterator.next();

		return arraylist;
	}

	/** 生成属性字段的副本列表 */
	public static ArrayList duplicateFieldItem(ArrayList arraylist) {
		// Static form for any list of fields; the argument must be non-null because its iterator
		// is taken directly.
		ArrayList arraylist1 = new ArrayList();
		Iterator iterator = arraylist.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ContactField contactfield = (ContactField) iterator.next();
			ContactField contactfield1 = contactfield.copy();
			arraylist1.add(contactfield1);
		} while (true);
		return arraylist1;
	}

	/** 判断名片是否有名字字段 */
	public boolean hasNameField() {
		return getFieldList(ContactFieldType.CONTACTFIELD_NAME).size() > 0;
	}

	/** 重新加载名片数据 */
	public void reloadData(ContactFieldCache contactfieldcache) {
		// Replaces mFields with whatever the cache query returns, discarding edits that were not
		// saved.
		mFields = contactfieldcache.query();
	}

	/** 保存名片数据到数据库 */
	public void saveToDb(Context context) {
		if (mFields == null)
			mFields = new ArrayList();
		// The fields go to the cache through a new list, so the cache never receives mFields
		// itself. The rows are tied to mParentId, which stays -1 unless the constructor or setId
		// set it.
		ArrayList arraylist = new ArrayList();
		arraylist.addAll(mFields);
		ContactFieldCache contactfieldcache = new ContactFieldCache(context);
		contactfieldcache.setParentId(mParentId);
		contactfieldcache.addItems(arraylist);
	}

	/** 设置名片的父ID，并同步到所有属性字段 */
	public void setId(long l) {
		mParentId = l;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();) {
			ContactField contactfield = (ContactField) iterator.next();
			// Each existing field's setSortOrder gets the new parent id; fields added after this
			// call are not updated.
			contactfield.setSortOrder(l);
		}

	}

	/** 设置名片名字（使用名字字段） */
	public void setName(String s) {
		ContactField contactfield = new ContactField(
				ContactFieldType.CONTACTFIELD_NAME, s);
		// All existing name fields are removed before the new one is appended, so exactly one name
		// field remains and it ends up last in mFields.
		mFields.removeAll(getFieldList(ContactFieldType.CONTACTFIELD_NAME));
		mFields.add(contactfield);
	}

	/** 获取当前名片的父ID */
	public long getParentId() {
		return mParentId;
	}

	/**
	 * 根据可用状态获取拼音
	 * 
	 * @param flag
	 *            true-获取可用的拼音，反之使用不可用的拼音
	 */
	public String getSpell(boolean flag) {
		// Returns the text of the first pinyin field whose enabled flag equals flag, or "" when
		// none matches.
		if (hasType(ContactFieldType.CONTACTFIELD_PINYIN, flag)) {
			ArrayList arraylist = getFieldList(
					ContactFieldType.CONTACTFIELD_PINYIN, flag);
			return ((ContactField) arraylist.get(0)).getText();
		} else {
			return "";
		}
	}

	/** 获取名字的拼音值，多个值以":"连接 */
	public String getSpell() {
		String s = "";
		ContactFieldType contactfieldtype = ContactFieldType.CONTACTFIELD_PINYIN;
		ContactField contactfield;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();) {
			contactfield = (ContactField) iterator.next();
			if (contactfield.category != contactfieldtype)
				continue;
			// Pinyin texts are joined with ":" in field order; e.g. "zhang" and "san" give
			// "zhang:san". The separator is added only once s is non-empty, so texts "" then "b"
			// give "b" with no leading ":".
			if (!TextUtils.isEmpty(s))
				s = s + ":";
			s = s + contactfield.text;
		}

		return s;
	}

	/** 判断是否有字段属于 CONTACTFIELD_PINYIN(拼音类型) */
	public boolean hasSpell() {
		return hasType(ContactFieldType.CONTACTFIELD_PINYIN);
	}

	/** 判断是否有相关类型的字段 */
	public boolean hasType(ContactFieldType contactfieldtype) {
		ContactField contactfield;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();)
			if ((contactfield = (ContactField) iterator.next()).category == contactfieldtype)
				return true;

		return false;
	}

	/** 判断是否有相关类型并且是可用状态的字段 */
	public boolean hasType(ContactFieldType contactfieldtype, boolean flag) {
		ContactField contactfield;
		for (Iterator iterator = mFields.iterator(); iterator.hasNext();)
			if ((contactfield = (ContactField) iterator.next()).category == contactfieldtype
					&& contactfield.enabled == flag)
				return true;

		return false;
	}

	/**
	 * 设置属性字段是否可用
	 * 
	 * @param flag
	 *            true-可用；false-不可用
	 */
	public void setSide(boolean flag) {
		// Passing false also sets negative, but passing true never clears it, which only
		// setNegative can do. Every field's enabled flag is then set through
		// ContactField.setAllEnabled.
		if (!flag)
			negative = true;
		ContactField.setAllEnabled(mFields, flag);
	}

	public boolean hasNegative() {
		return negative;
	}

	public void setNegative(boolean flag) {
		negative = flag;
	}

	/** 将名片中同类型的字段排除然后添加新字段 */
	public void replaceField(ContactFieldType contactfieldtype,
			ContactField contactfield) {
		Iterator iterator = mFields.iterator();
		// Removal goes through the iterator so the list can shrink during the walk; the new field
		// is appended even when nothing was removed.
		while (iterator.hasNext())
			if (((ContactField) iterator.next()).category == contactfieldtype)
				iterator.remove();

		mFields.add(contactfield);
	}

	/**
	 * Public field list that every query reads; setFields and reloadData can replace it wholesale.
	 */
	public ArrayList<ContactField> mFields;
	/**
	 * Set by setSide(false) or setNegative, and read by hasNegative.
	 */
	private boolean negative;
	public long mRawId;
	public long mCid;
	public long mParentId;
	/**
	 * Sort mode codes, with -1 meaning no sorting.
	 */
	public static final int SORTBYNONE = -1;
	public static final int SORTBYFREQUENCY = 0;
	public static final int SORTBYNAME = 1;
	public static final int SORTBYCOMPANY = 2;
	public static final String CONTACT = "contact";
}
