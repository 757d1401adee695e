package com.quadebex.view.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {

    private final int[] moved = {-1, -1};

    @Test
    public void draggingARowByItsHandleReportsOldAndNewPosition() {
        final Context context = RuntimeEnvironment.getApplication();
        DragSortListView list = new DragSortListView(context);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 5; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(context);
                row.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 50));
                ImageView handle = new ImageView(context);
                handle.setId(android.R.id.icon);
                row.addView(handle, new LinearLayout.LayoutParams(40, 50));
                return row;
            }
        });
        DragSortController controller = new DragSortController(list) {
            @Override
            public View onCreateFloatView(int position) {
                return new View(context);
            }

            @Override
            public void onDestroyFloatView(View floatView) {
            }
        };
        controller.setDragHandleId(android.R.id.icon);
        list.setFloatViewManager(controller);
        list.setOnTouchListener(controller);
        list.setDropListener(new DragSortListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                moved[0] = fromPosition;
                moved[1] = toPosition;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);

        touch(list, MotionEvent.ACTION_DOWN, 20, 25);
        touch(list, MotionEvent.ACTION_MOVE, 20, 125);
        touch(list, MotionEvent.ACTION_UP, 20, 125);
        assertEquals(0, moved[0]);
        assertEquals(2, moved[1]);

        // A touch outside the handle starts no drag.
        moved[0] = -1;
        touch(list, MotionEvent.ACTION_DOWN, 300, 25);
        touch(list, MotionEvent.ACTION_UP, 300, 125);
        assertEquals(-1, moved[0]);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
