/*
 * Notified by the card cache when its lists finish loading, or at once on attach after loading.
 */
package com.quadebex.account;

public interface CacheListener
{

	public abstract void onCardListChanged();
}
