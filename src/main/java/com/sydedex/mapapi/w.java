/*
 * An ImageView that draws the map by passing its canvas, the matrix h and the offsets m and n to
 * s.o.d.a, and turns touch input into calls on s.q. Events come in through b(MotionEvent), which
 * tries the detector c first and falls back to the GestureDetector. The C callbacks follow a fixed
 * order. c() sets j. a(dx, dy) adds to m and n only while j holds. a(Matrix) copies the matrix and
 * redraws. a(scale, focus) picks the zoom level and clears j.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.ArrayList;

final class w extends ImageView implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, C {
	// matrix passed to the map renderer when drawing
	private Matrix h;
	// last scale reported by the scale detector
	private float i;
	// drag offset accumulated during a multi-touch gesture
	private float m;
	private float n;
	// true while a multi-touch gesture is in progress
	private boolean j;
	private B c;
	// scale thresholds for zooming out / in one level
	private float k;
	private float l;
	private GestureDetector b;
	private MapView s;
	// fling start position (screen centre)
	int f;
	int g;
	private ArrayList d = new ArrayList();
	private int q;
	private int r;
	// last touch point used to compute scroll deltas
	private Point a;
	private int o;
	private int p;
	Scroller e;

	public w(MapView mapView, Context context) {
		super(context);
		this.s = mapView;
		f = 0;
		g = 0;
		h = new Matrix();
		i = 1.0F;
		j = false;
		k = 0.5F;
		l = 2.0F;
		q = 0;
		r = 0;
		a = null;
		b = new GestureDetector(this);
		c = B.a(this);
		Scroller flingScroller = new Scroller(context);
		e = flingScroller;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context = context.getApplicationContext();
		displayMetrics = context.getResources().getDisplayMetrics();
		o = displayMetrics.widthPixels;
		p = displayMetrics.heightPixels;
		// f and g start at the screen centre: a 480x800 display gives (240, 400).
		int i = displayMetrics.widthPixels / 2;
		f = i;
		i = displayMetrics.heightPixels / 2;
		g = i;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		this.s.o.d.a(canvas, this.h, this.m, this.n);
	}

	public final float a() {
		return this.i;
	}

	final void b() {
		this.m = 0.0F;
		this.n = 0.0F;
	}

	/**
	 * a is cleared on every call. ACTION_DOWN (0) then records the point. ACTION_MOVE (2) scales
	 * the raw position by 25, so x=4.2 sends 105 to s.q.c. The result is always false.
	 */
	public final boolean a(MotionEvent event) {
		this.s.r.a();
		int i = event.getAction();
		int j = (int) event.getX();
		int k = (int) event.getY();
		this.a = null;
		int m;
		switch (i) {
		case 0:
			this.a = new Point(j, k);
			break;
		case 2:
			m = (int) (event.getX() * 25.0F);
			i = (int) (event.getY() * 25.0F);
			MapView view = this.s;
			view.q.c(m, i);
			break;
		default:
			break;
		}

		return false;
	}

	public final boolean b(MotionEvent event) {
		this.s.r.a();
		boolean result = this.c.a(event);
		// Only events that c does not consume reach the GestureDetector, so a gesture c handles
		// produces no scroll, fling or tap callbacks.
		if (!result)
			return this.b.onTouchEvent(event);
		return result;
	}

	// *************************** GestureDetector.OnGestureListener implement
	// ***************************
	@Override
	public final boolean onDown(MotionEvent e) {
		if (a == null)
			a = new Point((int) e.getX(), (int) e.getY());
		else
			a.set((int) e.getX(), (int) e.getY());
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Velocity is negated and halved: a flick right at 1000 px/s starts the scroller moving
		// left at 500. The position is bounded by plus or minus the screen width and height.
		e.fling(f, g, (int) (-velocityX * 1) / 2,
				(int) (-velocityY * 1) / 2, -o, o,
				-p, p);
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		int x2 = (int) e2.getX();
		int y2 = (int) e2.getY();
		// The delta is the old point minus the new one, so moving from x=100 to x=90 sends +10. a
		// then moves to the new point, so the next call sends only the next step. Nothing is sent
		// while a is null.
		if (a != null) {
			q = x2;
			r = y2;
			if (a != null) {
				int x = (a.x - q);
				int y = (a.y - r);
				a.x = q;
				a.y = r;
				s.q.c(x, y);
			}
		}
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent ev) {
		s.o.d.c(ev);
		for (GestureDetector.OnGestureListener listener : (ArrayList<GestureDetector.OnGestureListener>) d)
			listener.onSingleTapUp(ev);
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent ev) {
		s.q.b((int) ev.getX(), (int) ev.getY());
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent ev) {
		return false;
	}

	// Implement interface C
	// ===============================================================
	@Override
	public final boolean a(float dx, float dy) {
		this.s.q.e();
		if (this.j) {
			this.m += dx;
			this.n += dy;
		}

		return this.j;
	}

	@Override
	public final boolean a(float scale) {
		this.i = scale;
		return false;
	}

	@Override
	public final boolean a(Matrix matrix) {
		// The matrix is copied, so later edits by the caller don't reach onDraw until the next
		// call.
		this.h.set(matrix);
		postInvalidate();
		return true;
	}

	@Override
	public final boolean a(float scale, PointF focus) {
		this.s.o.d.d = false;
		float f1 = this.m;
		float f2 = this.n;
		int i = this.s.o.b_3.c() / 2;
		int j = this.s.o.b_3.d() / 2;
		int k = 0;
		// A scale of 2.0 or more steps one level in and 0.5 or less steps one level out. Anything
		// between ends the gesture unchanged. At level 5 with range 3 to 6, scale 2.4 gives 6 and
		// 0.4 gives 4.
		if (scale >= this.l) {
			k = 1;
		} else if (scale <= this.k) {
			k = 0;
		} else {
			this.j = false;
			this.s.l();
			return true;
		}
		// one zoom level in or out, kept within the allowed range
		if (k != 0)
			k = this.s.o.b_3.e() + 1;
		else
			k = this.s.o.b_3.e() - 1;
		if (k < this.s.o.b_3.b())
			k = this.s.o.b_3.b();
		if (k > this.s.o.b_3.a())
			k = this.s.o.b_3.a();

		// s.o.a.a reads the point at half of b_3.c() and b_3.d() before the level changes, and
		// b_3.a(e) receives it afterwards.
		if (k != this.s.o.b_3.e()) {
			e centerPoint = this.s.o.a.a(i, j);
			this.s.o.b_3.a(k);
			this.s.o.b_3.a(centerPoint);
		}
		this.j = false;
		this.s.l();
		return true;
	}

	@Override
	public final boolean c() {
		// s.o.d.d is set here and cleared by a(scale, focus).
		this.s.o.d.a(true);
		this.s.o.d.d = true;
		this.j = true;
		this.s.b();
		this.s.k();
		return true;
	}
}
