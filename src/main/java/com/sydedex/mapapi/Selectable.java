/*
 * Declares no members; ItemOverlay holds a field of this type.
 */
package com.sydedex.mapapi;

public abstract interface Selectable {
}
