/*
 * Converts between geographic coordinates, spherical-Mercator metres and screen pixels, and finds
 * the 256-pixel tiles that cover the view. initialize must run after maxZoom is set and the
 * viewport has its size, because it fills the per-zoom resolution table, the projected center and
 * the wrap bounds that the other methods read. The center point is shared mutable state: panBy
 * moves it in place. The static projection setting picks the formulas used by toProjection and
 * fromProjection, and decides whether coordinates wrap at the world's edges.
 */
package com.sydedex.mapapi;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

final class MapProjection2
{
	private double defaultLon = 116.39716D;
	private double defaultLat = 39.916690000000003D;
	/**
	 * Metres per pixel at zoom 0 for 256-pixel tiles: the world width of 2 × 20037508.34 m divided
	 * by 256.
	 */
	private double initResolution = 156543.03390000001D;
	/**
	 * 0 counts tile rows downward from the top edge maxMercator. 1 takes the other branches in
	 * getTilesInView and tileScreenPosition, where rows grow upward on screen. Any other value
	 * gives row 0.
	 */
	private int originMode = 0;
	private double minMercator = -20037508.34D;
	private double maxMercator = 20037508.34D;
	double[] resolutions = null;
	private double degToRad = 0.01745329251994329D;
	private MapViewport mapView = null;
	int minZoom = 4;
	int maxZoom = 18;
	/**
	 * Zoom read by getTilesInView. It must stay within 0..maxZoom, or the resolutions lookup goes
	 * out of range.
	 */
	int zoomLevel = 10;
	GeoPoint2 centerPoint = null;
	Point screenCenter = null;
	MapState state = null;
	static Projection projection = Projection.projection_900913;
	ProjectionBounds bounds = null;

	public MapProjection2(MapViewport mapView){
		this.mapView = mapView;
	}
	
	public final void setMinZoom(int paramInt)
	  {
	    this.minZoom = paramInt;
	  }
	 
	  public final void setMaxZoom(int paramInt)
	  {
	    this.maxZoom = paramInt;
	  }
	  
	  public final void setZoomLevel(int paramInt)  {
	    this.zoomLevel = paramInt;
	  }
	  
	  /**
	   * Each resolution halves the one before it, so zoom 10 gives 156543.0339 / 1024 ≈ 152.87 m
	   * per pixel. The power of two is built in an int, so maxZoom must not exceed 30.
	   */
	  final void initialize(){
		GeoPoint2 localGeoPoint;
		resolutions = new double[this.maxZoom + 1]; 
		for (int i = 0; i <= this.maxZoom; ++i)	{
			double d1 =this.initResolution;
			int j = 1;
			for (int k = 0; k < i; ++k)
				j *= 2;
			double d2 = d1 / j;
			this.resolutions[i] = d2;
		}
		if (projection == Projection.projection_900913)
			localGeoPoint = new GeoPoint2(this.defaultLat, this.defaultLon, true);
		else {
			localGeoPoint = new GeoPoint2(this.defaultLat, this.defaultLon,	false);
		}
		this.centerPoint = toProjection(localGeoPoint);
		// Taken from the viewport's current size, so call this after layout; setScreenCenter can
		// replace it later.
		this.screenCenter = new Point(this.mapView.getWidth() / 2, this.mapView
				.getHeight() / 2);
		this.bounds = new ProjectionBounds(this);
		// Only the 900913 case sets the bounds. The wrap loops that read them also run only under
		// 900913.
		if (projection == Projection.projection_900913) {
			this.bounds.minX = -2.0037508E07F;
			this.bounds.maxX = 2.0037508E07F;
			this.bounds.maxY = 2.0037508E07F;
			this.bounds.minY = -2.0037508E07F;
		}
	  }
	  
	  final void setScreenCenter(Point paramPoint)  {
	    this.screenCenter = paramPoint;
	  }
	  
	  /**
	   * Forward spherical Mercator: x = lon·20037508.34/180, and y = ln(tan(π(90+lat)/360))
	   * converted to degrees and scaled the same way. For lon 180, lat 0 this gives x =
	   * 20037508.34 and y = 0. A null input, or a projection matching neither branch, returns
	   * null. The result is constructed with y before x.
	   */
	  static GeoPoint2 toProjection(GeoPoint2 geoPoint){
		    GeoPoint2 localGeoPoint = null;
		    if (geoPoint != null) {
		      double d1;
		      double d2;
		      if (projection == Projection.projection_custBeijing54) {
		        localGeoPoint = geoPoint.copy();
		      }
		      else if (projection == Projection.projection_900913) {
		        d1 = geoPoint.getLatitudeE6() / 1000000.0D;
		        d2 = 20037508.34 * (geoPoint.getLongitudeE6() / 1000000.0D) / 180.0D;
		        double d3 = Math.log(Math.tan(Math.PI * (90.0D + d1) / 360.0D));
		        double d5 = 20037508.34 * (d3 / 0.017453292519943295D) / 180.0D;
		        localGeoPoint = new GeoPoint2(d5, d2, false);
		      }
		    }
		    return localGeoPoint;
	  }

	  /**
	   * Metre offsets from the center become pixels by dividing by the resolution; y is subtracted
	   * because screen rows grow downward. At 152.87 m/px, a point 1528.7 m east and north of the
	   * center lands 10 px right of and 10 px above the screen center. Both points must already be
	   * projected.
	   */
	  private static PointF geoToPixel(GeoPoint2 geoPoint, GeoPoint2 paramGeoPoint, Point paramPoint, double paramDouble){
		    PointF localPointF = new PointF();
		    double d1 = geoPoint.getMercatorX();
		    double d2 = paramGeoPoint.getMercatorX();
		    double d3 = (d1 - d2) / paramDouble;
		    double d4 = paramPoint.x;
		    double d5 = d3 + d4;
		    double d6 = paramGeoPoint.getMercatorY();
		    double d7 = geoPoint.getMercatorY() - d6;
		    double d8 = d7 / paramDouble;
		    double d9 = paramPoint.y;
		    double d10 = d9 - d8;
		    localPointF.x = (float)d5;
		    localPointF.y = (float)d10;
		    return localPointF;
	  }
	  
	  /**
	   * Inverse of toProjection: latitude = 2·atan(e^(π·y'/180)) − 90°, where y' is y rescaled to
	   * degrees. Intermediate values are floats, so only about seven significant digits reach the
	   * microdegree ints; x = 20037508.34 gives longitude 180000000 E6. The argument must not be
	   * null.
	   */
	  static GeoPoint2 fromProjection(GeoPoint2 geoPoint){
		    GeoPoint2 localGeoPoint = null;
		    float f1;
		    float f2;
		    int i;
		    int j;
		    if (projection == Projection.projection_custBeijing54) {
		      double d1 = geoPoint.getMercatorY();
		      double d2 = geoPoint.getMercatorX();
		      long l1 = (long) geoPoint.getMercatorY();
		      long l2 = (long) geoPoint.getMercatorX();
		      localGeoPoint = new GeoPoint2(d1, d2, l1, l2);
		    }
		    else if (projection == Projection.projection_900913) {
		      f1 = (float)(180.0D * geoPoint.getMercatorX() / 20037508.34);
		      f2 = (float)(180.0D * geoPoint.getMercatorY() / 20037508.34);
		      double d4 = Math.PI * f2 / 180.0D;
		      double d3 = 2.0D * Math.atan(Math.exp(d4)) - Math.PI / 2.0D;
		      f2 = (float)(57.29577951308232D * d3);
		      j = (int)(f2 * 1000000.0D);
		      i = (int)(f1 * 1000000.0D);
		      localGeoPoint = new GeoPoint2(j, i);
		    }
		    return localGeoPoint;
	  }

	  /**
	   * Reverses geoToPixel, wraps by whole world widths, then calls fromProjection to return a
	   * geographic point. With bounds of ±20037508, an x of 20100000 wraps to 20100000 − 40075016
	   * = −19975016.
	   */
	  final GeoPoint2 screenToGeo(PointF paramPointF, GeoPoint2 geoPoint, Point paramPoint, double paramDouble, ProjectionBounds paramProjectionBounds){
	    float f1 = paramPointF.x - paramPoint.x;
	    float f2 = paramPointF.y - paramPoint.y;
	    double dx = f1 * paramDouble + geoPoint.getMercatorX();
	    double dy = geoPoint.getMercatorY() - f2 * paramDouble;
	    if (projection == Projection.projection_900913) {
	      while (dx < paramProjectionBounds.minX) dx += (paramProjectionBounds.maxX - paramProjectionBounds.minX);
	      while (dx > paramProjectionBounds.maxX) dx -= (paramProjectionBounds.maxX - paramProjectionBounds.minX);
	      while (dy < paramProjectionBounds.minY) dy += (paramProjectionBounds.maxY - paramProjectionBounds.minY);
	      while (dy > paramProjectionBounds.maxY) dy -= (paramProjectionBounds.maxY - paramProjectionBounds.minY);
	    }
	    GeoPoint2 localGeoPoint = new GeoPoint2(dy,dx, false);
	    localGeoPoint = fromProjection(localGeoPoint);
	    return localGeoPoint;
	  }
	  
	  /**
	   * Performs the same screen-to-metres step and wrapping as screenToGeo, but keeps the result
	   * in projected metres so that panBy can subtract two such points directly.
	   */
	  private static GeoPoint2 pixelToGeo(PointF pointF, GeoPoint2 geoPoint, Point paramPoint, double paramDouble,  ProjectionBounds paramProjectionBounds){
		    float f1 = pointF.x - paramPoint.x;
		    float f2 = pointF.y - paramPoint.y;
		    double dX = f1 * paramDouble + geoPoint.getMercatorX();
		    double dY = geoPoint.getMercatorY() - f2 * paramDouble;
		    if (projection == Projection.projection_900913) {
		      while (dX < paramProjectionBounds.minX) dX += (paramProjectionBounds.maxX - paramProjectionBounds.minX);
		      while (dX > paramProjectionBounds.maxX) dX -= (paramProjectionBounds.maxX - paramProjectionBounds.minX);
		      while (dY < paramProjectionBounds.minY) dY += (paramProjectionBounds.maxY - paramProjectionBounds.minY);
		      while (dY > paramProjectionBounds.maxY) dY -= (paramProjectionBounds.maxY - paramProjectionBounds.minY);
		    }
		    return new GeoPoint2(dY, dX, false);
	  }
	  
	  /**
	   * geoPoint is geographic and is projected here; paramGeoPoint is the center and must already
	   * be projected.
	   */
	  final PointF geoToScreen(GeoPoint2 geoPoint, GeoPoint2 paramGeoPoint, Point paramPoint, double paramDouble) {
		    GeoPoint2 localGeoPoint = toProjection(geoPoint);
		    return geoToPixel(localGeoPoint, paramGeoPoint, paramPoint, paramDouble);
	  }
	  
	  /**
	   * The center tile's column i and row j come from dividing the distance to the west and top
	   * edges by one tile span of 256 × resolution, truncated to an int. At zoom 10, a center at x
	   * = 0 lies 20037508.34 m from the west edge and a tile spans about 39135.8 m, so i = 512.
	   * That tile's corner in metres is then placed on screen to anchor the grid.
	   */
	  final ArrayList getTilesInView(GeoPoint2 centerPoint,int screenWidth,int screenHeight)  {
	    double d1 = this.resolutions[this.zoomLevel];
	    double d2 = centerPoint.getMercatorX() - this.minMercator;
	    double d3 = 256 * d1;
	    int i = (int)(d2 / d3);
	    double d4 = 256 * i * d1;
	    double d5 = this.minMercator + d4;
	    double d6 = 0.0D;
	    int j = 0;
	    if (this.originMode == 0) {
	      double d7 = this.maxMercator - centerPoint.getMercatorY();
	      double d8 = 256 * d1;
	      j = (int)(d7 / d8);
	      double d9 = 256 * j * d1;
	      d6 = this.maxMercator - d9;
	    }
	    else if (this.originMode == 1) {
	      double d7 = centerPoint.getMercatorY() - this.maxMercator;
	      double d8 = 256 * d1;
	      j = (int)(d7 / d8);
	      d6 = (j + 1) * 256 * d1;
	    }
	    GeoPoint2 localGeoPoint = new GeoPoint2(d6,d5,false);
	    PointF pointF = geoToPixel(localGeoPoint, centerPoint, this.screenCenter, d1);
	    TileKey localTileKey1 = new TileKey(i, j, zoomLevel, false);
	    localTileKey1.screenPoint = pointF;
	    ArrayList localArrayList = new ArrayList();
	    localArrayList.add(localTileKey1);
	    int k = 1;
	    // walk outward ring by ring until a ring has no visible tile
	    while (true){
	      // Set once any tile in ring k is visible; a ring with no visible tile ends the search.
	      int l = 0;
	      // Top and bottom rows of ring k, corners included: columns i−k to i+k at rows j+k and
	      // j−k.
	      for (int m = i - k; m <= i + k; ++m) {
	    	int n = j + k;
	        PointF pointFX = tileScreenPosition(m, n, i, j, pointF, screenWidth, screenHeight);
	        if (pointFX != null) {
	          l = l == 0 ? 1 : l;
	          TileKey tileKeyX = new TileKey(m, n,zoomLevel, false);
	          tileKeyX.screenPoint = pointFX;
	          localArrayList.add(tileKeyX);
	        }
	        n = j - k;
	    	pointFX = tileScreenPosition(m, n, i, j, pointF, screenWidth, screenHeight);
		    if (pointFX != null) {
	          l = l == 0 ? 1 : l;
	          TileKey tileKeyX = new TileKey(m, n,zoomLevel, false);
	          tileKeyX.screenPoint = pointFX;
	          localArrayList.add(tileKeyX);
	        }
	      }
	      // Left and right columns, excluding the corners already added, so ring k yields at most
	      // 8k tiles (8 when k = 1).
	      for (int n = j + k - 1; n > j - k; --n) {
	    	int m = i + k;
	    	PointF pointFY = tileScreenPosition(m, n, i, j, pointF, screenWidth, screenHeight);
	        if (pointFY != null) { 
	          l = l == 0 ? 1 : l;
	          TileKey tileKeyY = new TileKey(m, n,zoomLevel, false);
	          tileKeyY.screenPoint = pointFY;
	          localArrayList.add(tileKeyY);
	        }
	        m = i - k;
	        pointFY = tileScreenPosition(m, n, i, j, pointF, screenWidth, screenHeight);
	        if (pointFY != null)
	        {
	          l = l == 0 ? 1 : l;
	          TileKey tileKeyY = new TileKey(m, n,zoomLevel, false);
	          tileKeyY.screenPoint = pointFY;
	          localArrayList.add(tileKeyY);
	        }
	      }
	      // The list holds the center tile first, then the visible tiles ring by ring.
	      if (l == 0) {
	        return localArrayList;
	      }
	      ++k;
	    }	      
	  }

	  /**
	   * Each column or row step moves 256 px from the anchor; in originMode 0 a higher row sits
	   * lower on screen, in mode 1 higher. A tile is kept only if its 256-px square overlaps the
	   * screen. With anchor x 100 and width 600, offset +2 gives x = 612 and is dropped, while +1
	   * gives 356 and is kept.
	   */
	  private PointF tileScreenPosition(int x,int y,int x0,int y0,PointF paramPointF,int screenWidth,int screenHeight){
	    PointF localPointF = new PointF();
	    int i = 256 * (x - x0);
	    localPointF.x = (paramPointF.x + i);
	    if (originMode == 0) {
	      int j = 256 * (y - y0);
	      localPointF.y = (paramPointF.y + j);
	    }else if (originMode == 1) {
	    	int j = 256 * (y - y0);
	    	localPointF.y = (paramPointF.y - j);
	    }

	    if (localPointF.x + 256.0F <= 0.0F) return null;
	    if (localPointF.x >= screenWidth) return null;
	    if (localPointF.y + 256.0F <= 0.0F) return null;
	    if (localPointF.y >= screenHeight)	return null;
	
	    return localPointF;
	}

	/**
	 * Both screen points become projected metres at the resolution of zoom paramInt, which must
	 * index resolutions. The center then moves by the second point minus the first and wraps into
	 * bounds. At 152.87 m/px, a 10 px horizontal gap shifts x by 1528.7 m.
	 */
	final void panBy(PointF paramPointF1, PointF paramPointF2, int paramInt) {
	    double d1 = this.resolutions[paramInt];
	    GeoPoint2 localGeoPoint1 = pixelToGeo(paramPointF1, this.centerPoint, this.screenCenter, d1, this.bounds);
	    GeoPoint2 localGeoPoint2 = pixelToGeo(paramPointF2, this.centerPoint, this.screenCenter, d1, this.bounds);
	    double d2 = localGeoPoint2.getMercatorX() - localGeoPoint1.getMercatorX();
	    double d3 = localGeoPoint2.getMercatorY() - localGeoPoint1.getMercatorY();
	    double d4 = centerPoint.getMercatorX() + d2;
	    double d5 = centerPoint.getMercatorY() + d3;
	    if (projection == Projection.projection_900913) {
	      while (d4 < bounds.minX) d4 += (bounds.maxX - bounds.minX);
	      while (d4 > bounds.maxX) d4 -= (bounds.maxX - bounds.minX);
	      while (d5 < bounds.minY) d5 += (bounds.maxY - bounds.minY);
	      while (d5 > bounds.maxY) d5 -= (bounds.maxY - bounds.minY);
	    }
	    // centerPoint is changed in place, so every holder of this object sees the new center.
	    centerPoint.setMercatorY(d5);
	    centerPoint.setMercatorX(d4);
	}

	final float distanceMeters(GeoPoint2 geoPoint1,	GeoPoint2 geoPoint2) {
	    double d1 = MathUtil.toDouble(geoPoint1.getLongitudeE6Long()) * this.degToRad;
	    double d2 = MathUtil.toDouble(geoPoint1.getLatitudeE6Long()) * this.degToRad;
	    double d3 = MathUtil.toDouble(geoPoint2.getLongitudeE6Long()) * this.degToRad;
	    double d4 = MathUtil.toDouble(geoPoint2.getLatitudeE6Long()) * this.degToRad;
	    double d5 = Math.sin(d1);
	    double d6 = Math.sin(d2);
	    double d7 = Math.cos(d1);
	    double d8 = Math.cos(d2);
	    double d9 = Math.sin(d3);
	    double d10 = Math.sin(d4);
	    double d11 = Math.cos(d3);
	    double d12 = Math.cos(d4);
	    double[] arrayOfDouble1 = new double[3];
	    double[] arrayOfDouble2 = new double[3];
	    arrayOfDouble1[0] = (d7 * d8);
	    arrayOfDouble1[1] = (d8 * d5);
	    arrayOfDouble1[2] = d6;
	    arrayOfDouble2[0] = (d12 * d11);
	    arrayOfDouble2[1] = (d12 * d9);
	    arrayOfDouble2[2] = d10;
	    double d13 = (arrayOfDouble1[0] - arrayOfDouble2[0])
	        * (arrayOfDouble1[0] - arrayOfDouble2[0]);
	    double d14 = (arrayOfDouble1[1] - arrayOfDouble2[1])
	        * (arrayOfDouble1[1] - arrayOfDouble2[1]);
	    double d15 = (arrayOfDouble1[2] - arrayOfDouble2[2])
	        * (arrayOfDouble1[2] - arrayOfDouble2[2]);
	    double d16 = Math.sqrt(d13 + d14 + d15);
	    double d17 = Math.asin(d16 / 2.0D);
	    return (float) (12742001.579854401D * d17);
	}
}
