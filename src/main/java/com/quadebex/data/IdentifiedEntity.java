/*
 * Entity whose id is either stored or computed by the subclass, with -1 or null meaning no stored
 * id.
 */
package com.quadebex.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IdentifiedEntity {

	public IdentifiedEntity() {
	}

	public final long getResolvedId() {
		// A null or -1 stored id falls back to computeId, so subclasses must compute an id without
		// one.
		if (storedId == null || storedId.longValue() == -1L)
			return computeId();
		else
			return storedId.longValue();
	}

	public final long getStoredId() {
		return storedId != null ? storedId.longValue() : -1L;
	}

	public abstract long computeId();

	public static ArrayList extractIds(List list) {
		ArrayList arraylist = new ArrayList();
		// A null or empty list gives an empty result; each id comes from computeId, never from
		// storedId.
		if (list != null && list.size() != 0) {
			Iterator iterator = list.iterator();
			do {
				if (!iterator.hasNext())
					break;
				IdentifiedEntity identifiedentity = (IdentifiedEntity) iterator
						.next();
				long l = identifiedentity.computeId();
				arraylist.add(Long.valueOf(l));
			} while (true);
		}
		return arraylist;
	}

	Long storedId;
}
