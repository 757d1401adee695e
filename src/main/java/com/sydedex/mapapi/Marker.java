/*
 * Declares no members and serves only as a type.
 */
package com.sydedex.mapapi;

abstract interface Marker {
}
