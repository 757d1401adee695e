/*
 * Declares no members; no code in the provider package references it.
 */
package com.quadebex.database.provider;

public final class ProviderUtils {
}
