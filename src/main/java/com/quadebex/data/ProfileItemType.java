/*
 * Sections of a contact profile; Contact.getProfileFieldList maps each constant to the fields
 * shown in that section.
 */
package com.quadebex.data;

public enum ProfileItemType {
	  PROFILE_ITEM_TYPE_CAREER, 
	  PROFILE_ITEM_TYPE_DEP, 
	  PROFILE_ITEM_TYPE_PHONE, 
	  PROFILE_ITEM_TYPE_EMAIL, 
	  PROFILE_ITEM_TYPE_IM, 
	  PROFILE_ITEM_TYPE_SNS, 
	  PROFILE_ITEM_TYPE_WEB, 
	  PROFILE_ITEM_TYPE_REMARK, 
	  PROFILE_ITEM_TYPE_ADDR
}
