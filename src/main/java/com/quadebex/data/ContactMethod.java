/*
 * Holds one contact method: a category, a type, its value, an optional custom label, a state and a
 * priority, plus a MethodLabeler built from the type that supplies the display label. The string
 * constructor resolves category and type by their names, and copy builds a new method object from
 * these fields. For TYPE_ORG, the value holds an organisation name and a title around a "^"
 * separator.
 */
package com.quadebex.data;

import android.content.Context;
import android.text.TextUtils;

/**
 * Represents one contact method of a given category and type.
 */
public final class ContactMethod extends BaseItem
{
	private int state;
    private int priority;

    private PropertyKind category;
    private FieldType type;
    private String value;
    private String customLabel;
    private MethodLabeler labeler;

    /**
     * Used only by copy, which fills in type, labeler and the remaining fields afterwards.
     */
    private ContactMethod(PropertyKind category)
    {
        state = 0;
        customLabel = "";
        this.category = category;
    }

    public ContactMethod(PropertyKind category, FieldType type)
    {
        state = 0;
        customLabel = "";
        this.category = category;
        this.type = type;
        labeler = new MethodLabeler(this.type);
        value = "";
    }

    /**
     * Matches categoryStr against each category's toString; with no match, category, type and
     * labeler stay null. On a match, the type defaults to TYPE_CUSTOM unless typeStr names a type.
     * value is left null here.
     */
    public ContactMethod(String categoryStr, String typeStr)
    {
        state = 0;
        customLabel = "";
        PropertyKind allCategory[] = PropertyKind.values();
        int catLen = allCategory.length;
        int catIndex = 0;
        do {
			if (catIndex >= catLen) {
				break;
			}
			PropertyKind cat = allCategory[catIndex];
			if (cat.toString().equals(categoryStr)) {
				this.category = cat;
				this.type = FieldType.TYPE_CUSTOM;

				FieldType types[] = FieldType.values();
				int len = types.length;
				for (int i = 0; i < len; i++)
				{
					FieldType t = types[i];
					// The loop does not break, so the last matching type wins.
					if (t.toString().equals(typeStr))
					{
						this.type = t;
					}
				}

				this.labeler = new MethodLabeler(this.type);
				break;
			}
			catIndex++;
		} while (true);
    }

    public final ContactMethod copy() {
        ContactMethod result = new ContactMethod(category);
        // The copy gets its own labeler only if this method has one.
        if (labeler != null) {
        	result.labeler = new MethodLabeler(type);
		}
        result.type = type;

        result.itemId = itemId;
        // An empty value is not carried over, so the copy's value stays null.
        if (!TextUtils.isEmpty(value)) {
			result.value = value;
		}
        if (!TextUtils.isEmpty(customLabel)) {
			result.customLabel = customLabel;
		}

        result.state = state;
        result.priority = priority;

        return result;
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }

    public final String getCustomLabel()
    {
        return customLabel;
    }

    public final void setCustomLabel(String label)
    {
        customLabel = label;
    }

    public final int getPriority()
    {
        return priority;
    }

    public final void setPriority(int priority)
    {
        this.priority = priority;
    }

    public final int getState()
    {
        return state;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final PropertyKind getCategory()
    {
        return category;
    }

    public final FieldType getType()
    {
        return type;
    }

    /**
     * "Acme^Sales#EMEA" gives "Acme"; without "^", the whole value is the name.
     */
    public final String getOrgName()
    {
        String orgName = "";

        if (type == FieldType.TYPE_ORG) {
			if (!TextUtils.isEmpty(value)) {
				int pos = value.indexOf("^");
				if (pos >= 0) {
					orgName = value.substring(0, pos);
				} else {
					orgName = value;
				}
			}
		}

        return orgName;
    }

    /**
     * "Acme^Sales#EMEA" gives "Sales,EMEA"; a value that starts with "^" or has none gives "".
     */
    public final String getOrgTitle()
    {
        String title = "";

        if (type == FieldType.TYPE_ORG) {

			if (!TextUtils.isEmpty(value)) {
				int pos = value.indexOf("^");
				if (pos > 0) {
					title = value.substring(pos + 1);
					title = title.replaceAll("#", ",");
				}
			}
		}

        return title;
    }

    /**
     * Requires a labeler, which the string constructor leaves null when no category matched; a
     * colon follows the type label.
     */
    public final String getDisplayLabel(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(labeler.getTypeLabel(context));
		sb.append(":");
		return sb.toString();
	}

    public final MethodLabeler getMethodLabeler() {
		return labeler;
	}
}
