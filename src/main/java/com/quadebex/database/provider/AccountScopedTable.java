/*
 * Abstract subclass of ProviderTable that declares no members of its own.
 */
package com.quadebex.database.provider;

public abstract class AccountScopedTable extends ProviderTable {

}
