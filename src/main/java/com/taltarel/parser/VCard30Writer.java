/*
 * Supplies the vCard 3.0 specifics for VCardWriter: the version string "3.0", parameters written
 * as ";KEY=v1,v2", and no UID by default.
 */
package com.taltarel.parser;

import com.taltarel.util.MultiValueMap;

import java.util.Iterator;
import java.util.List;

public class VCard30Writer extends VCardWriter
{
	public VCard30Writer()
	{
	}

	@Override
	protected final String getVersion()
	{
		return "3.0";
	}

	@Override
	protected final void appendParams(StringBuilder sb, MultiValueMap mm)
	{
		// A null or empty map adds nothing, so most properties come out as plain "NAME:value".
		if (mm != null && mm.size() != 0)
		{
			Iterator it = mm.asMap().entrySet().iterator();
			do
			{
				if (!it.hasNext())
				{
					break;
				}
				java.util.Map.Entry e = (java.util.Map.Entry) it.next();
				// Each entry becomes ";KEY=v1,v2". For example, TYPE=CELL gives
				// "TEL;TYPE=CELL:123".
				sb.append(";");
				sb.append((String) e.getKey());
				sb.append("=");
				int i = 0;
				while (i < ((List) e.getValue()).size())
				{
					if (i > 0)
					{
						sb.append(",");
					}
					sb.append((String) ((List) e.getValue()).get(i));
					i++;
				}
			} while (true);
		}
	}

	@Override
	protected String getUid()
	{
		return null;
	}
}
