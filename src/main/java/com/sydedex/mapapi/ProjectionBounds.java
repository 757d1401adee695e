/*
 * Holds a projected-coordinate rectangle whose four edges start at zero until set.
 */
package com.sydedex.mapapi;

final class  ProjectionBounds{
	float minX;
	float maxX;
	float maxY;
	float minY;
	
	ProjectionBounds(MapProjection2 mapProjection) {
	    this.minX = 0.0F;
	    this.maxX = 0.0F;
	    this.maxY = 0.0F;
	    this.minY = 0.0F;
	  }
	
}
