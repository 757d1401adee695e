/*
 * Sorts cards by position, highest first, for CardCache.updateCards; equal positions compare as 0.
 * The CardCache argument is ignored.
 */
package com.quadebex.account;

import com.quadebex.data.Card;

import java.util.Comparator;

final class DescendingTimeComparator implements Comparator
{

	DescendingTimeComparator(CardCache cardCache)
	{
	}

	@Override
	public final int compare(Object obj, Object obj1)
	{
		Card card = (Card)obj;
		Card card1 = (Card)obj1;
		int ret;
		// Uses comparisons rather than subtraction. E.g. positions 3 and 8 give 1, so the card at
		// 8 sorts first.
		if (card.getPosition() < card1.getPosition())
			ret = 1;
		else if (card.getPosition() > card1.getPosition())
			ret = -1;
		else
			ret = 0;
		return ret;

	}
}
