// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): a view that holds the overlays, the controller and
// the projection, and draws the overlays over a blank background; no tiles are fetched or drawn.
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    boolean vectorMode;
    int vectorZoom;
    int vectorCenterX;
    int vectorCenterY;
    /** Zoom buttons; the stand-in shows none. */
    ZoomView zoomView;
    BitmapManager bitmapManager = new BitmapManager();
    private final RenderLayer renderLayer = new RenderLayer();
    private final List overlays = new ArrayList();
    private final MapHost host;
    private final MapController controller;
    private final MapProjection projection;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        host = new MapHost(this);
        controller = new MapController(host);
        projection = new MapProjection(host);
    }

    /** The overlays, drawn in list order. */
    public final List f() {
        return overlays;
    }

    public final MapController e() {
        return controller;
    }

    public MapProjection getProjection() {
        return projection;
    }

    MapHost getMapHost() {
        return host;
    }

    ZoomView getZoomView() {
        return zoomView;
    }

    RenderLayer getRenderLayer() {
        return renderLayer;
    }

    View getAnimatedView() {
        return this;
    }

    final void refresh() {
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        host.mapProjection.setScreenCenter(new Point(w / 2, h / 2));
        // A zoomToFit made before layout was stored in the controller; it is applied now.
        if (controller.getWidth() > 0 && controller.getHeight() > 0 && w > 0 && h > 0) {
            controller.zoomToFit(controller.getWidth(), controller.getHeight());
            controller.resetWidth(0);
            controller.resetHeight(0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Object overlay : overlays) {
            ((Overlay) overlay).draw(canvas, this, true);
            ((Overlay) overlay).draw(canvas, this, false);
        }
    }

    interface ZoomView {
        void updateZoom();
    }

    /** Whether tiles are drawn; the stand-in draws none either way. */
    static final class RenderLayer {
        private boolean active = true;

        void setActive(boolean active) {
            this.active = active;
        }
    }
}
