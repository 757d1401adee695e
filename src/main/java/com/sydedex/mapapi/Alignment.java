/*
 * Lists the ways a marker drawable can be placed around its anchor point.
 */
package com.sydedex.mapapi;

enum Alignment {
	Normal, Center, CenterBottom
}
