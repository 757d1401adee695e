/*
 * Handles clicks on a y button only while b.f is set. An id equal to b.a calls q.c(), and an id
 * equal to b.b calls q.d(). When b_3.g().e holds, l is first stepped up or down within the range
 * of b_3.
 */
package com.sydedex.mapapi;

import android.view.View;

final class z implements View.OnClickListener {
	private y a;

	z(y button) {
		this.a = button;
	}

	@Override
	public final void onClick(View view) {
		if (b.f) {
			if (b.a == a.a) {
				if (a.b.o.b_3.g().e) {
					if ((a.b.o.b_3.e() < a.b.l)
							&& (a.b.l < a.b.o.b_3
									.a()))
						a.b.l = (1 + a.b.l);
				}
				a.b.q.c();
			}
			if (b.b == a.a) {
				if (a.b.o.b_3.g().e) {
					if ((a.b.o.b_3.e() < a.b.l)
							&& (a.b.l > a.b.o.b_3
									.b()))
						a.b.l = (-1 + a.b.l);
				}
				a.b.q.d();
			}
		}
	}
}
