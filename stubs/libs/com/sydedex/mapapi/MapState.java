// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): the renderer's saved state (none is kept here).
package com.sydedex.mapapi;

final class MapState {
}
