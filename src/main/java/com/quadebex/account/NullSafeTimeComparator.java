/*
 * Same highest-position-first ordering as DescendingTimeComparator, except that a null on either
 * side compares as equal. CardCache creates one in its constructor without keeping it.
 */
package com.quadebex.account;

import com.quadebex.data.Card;

import java.util.Comparator;

final class NullSafeTimeComparator implements Comparator
{

	NullSafeTimeComparator(CardCache cardCache)
	{
	}

	@Override
	public final int compare(Object obj, Object obj1)
	{
		int ret;
		Card card = (Card)obj;
		Card card1 = (Card)obj1;
		// E.g. a null card against one at position 4 gives 0, so neither moves.
		if (card == null || card1 == null)
			ret = 0;
		else if (card.getPosition() < card1.getPosition())
			ret = 1;
		else if (card.getPosition() > card1.getPosition())
			ret = -1;
		else
			ret = 0;
		return ret;
	}
}
