/*
 * Looks up QrDemoActivity's two person views and scan layout once, at construction, and keeps them
 * with an index. The activity's content view must be set first, or the lookups return null.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;

final class QrDemoViewHolder {
    final QrDemoActivity activity;
    int index;
    View person1;
    View person2;
    View scanLayout;

    QrDemoViewHolder(QrDemoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
        this.person1 = this.activity.findViewById(R.id.person1);
        this.person2 = this.activity.findViewById(R.id.person2);
        this.scanLayout = this.activity.findViewById(R.id.scan_layout);
    }
}
