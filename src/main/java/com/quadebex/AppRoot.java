/*
 * Declares AppRoot, a final class with no fields or methods.
 */
package com.quadebex;

public final class AppRoot {

}
