/*
 * Draws a vertical timeline over the event list through the dot of each visible row, leaving a gap
 * above and below each dot.
 */
package com.quadebex.activity.group;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;
import com.quadebex.view.CustomListView;
import com.quadebex.view.ListDrawCallback;

final class GroupTimelineDecorator implements ListDrawCallback {
    private EventGroupFragment fragment;
    private Paint paint;
    /**
     * The stroke width and gap are 1 dp and 4 dp converted to pixels once, at construction.
     */
    private int lineWidth;
    private int gap;
    
    GroupTimelineDecorator(EventGroupFragment fragment) {
        this.fragment = fragment;
        paint = new Paint();
        lineWidth = DensityUtil.dpToPx(fragment.context, 1);
        gap = DensityUtil.dpToPx(fragment.context, 4);
    }

    @Override
    public final void onDraw(CustomListView listView, Canvas canvas) {
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(0xff7f8799);
        
        // the timeline runs through the horizontal center of the first entry's dot
        int lineX = 0;
        if (listView.getChildCount() > 0) {
            View entryView = listView.getChildAt(0);
            View dot = entryView.findViewById(R.id.event_dot);
            Rect guage = new Rect();
            dot.getLocalVisibleRect(guage);
            // The line's x is the first row's dot left edge in list coordinates plus half its
            // visible width. The canvas is shifted by that amount so every segment is drawn at x
            // 0.
            lineX = getLeftOffset(dot, listView) + guage.width() / 2;
        }
        
        canvas.save();
        canvas.translate(lineX, 0);
        int lineStartY = 0;
        // draw line segments between the dots, leaving a gap around each dot
        for (int i = 0; i < listView.getChildCount(); i++) {
            View entryView = listView.getChildAt(i);
            View dot = entryView.findViewById(R.id.event_dot);
            int lineEndY = getTopOffset(dot, listView);
            canvas.drawLine(0, lineStartY, 0, lineEndY - gap, paint);
            // Each segment stops gap above a dot, and the next starts gap below it. A dot at top
            // 10 with height 8 and a gap of 4 gives a segment from 0 to 6, with the next one
            // starting at 22.
            lineStartY = lineEndY + dot.getHeight() + gap;
        }
        
        // The last segment runs from below the final dot to the list's bottom.
        canvas.drawLine(0, lineStartY, 0, listView.getBottom(), paint);
        canvas.restore();
    }
    
    /**
     * Adds up getTop of the view and of each parent until the list is reached, giving the view's
     * top inside the list; the walk stops at the root if the list is not an ancestor.
     */
    private static int getTopOffset(View v, View relative) {
        View p = (View) v.getParent();
        int top = v.getTop();
        while (p != relative && p != null) {
            top += p.getTop();
            p = (View) p.getParent();
        }
        return top;
    }
    
    /**
     * The same walk as getTopOffset, summing left edges instead.
     */
    private static int getLeftOffset(View v, View relative) {
        View p = (View) v.getParent();
        int left = v.getLeft();
        while (p != relative && p != null) {
            left += p.getLeft();
            p = (View) p.getParent();
        }
        return left;
    }
}
