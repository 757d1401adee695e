/*
 * Builds the floating image shown while a group row is dragged. The image is a bitmap copy of the
 * row's drawing cache, placed in an ImageView sized like the row, and the bitmap is freed when the
 * drag ends. Drags start from the view with id icon.
 */
package com.quadebex.activity.group;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadebex.R;
import com.quadebex.view.list.DragSortController;
import com.quadebex.view.list.DragSortListView;

final class GroupDragController extends DragSortController {
    private Bitmap bitmap;
    private ImageView dragImage;
    private DragSortListView listView;
    private GroupManager owner;
    
    public GroupDragController(GroupManager owner, DragSortListView dslv) {
        super(dslv);
        this.owner = owner;
        setDragHandleId(R.id.icon);
        listView = dslv;
    }

    @Override
    public final View onCreateFloatView(int position) {
        // Turns the adapter position into an index among the visible children: position 5 with one
        // header and first visible position 3 gives child 3.
        View itemView = listView.getChildAt((position + listView.getHeaderViewsCount()) - listView.getFirstVisiblePosition());
        if (itemView == null) {
            // A row that is not on screen yields no float view.
            return null;
        }
        itemView.setPressed(false);
        itemView.setDrawingCacheEnabled(true);
        // The cache is copied before it is switched off, because disabling the drawing cache
        // releases its bitmap.
        this.bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.setDrawingCacheEnabled(false);
        // The ImageView is reused across drags; only the bitmap is new each time.
        if (this.dragImage == null) {
            this.dragImage = new ImageView(this.listView.getContext());
        }
        this.dragImage.setBackgroundColor(this.owner.activity.getResources().getColor(R.color.list_item_press));
        this.dragImage.setPadding(0, 0, 0, 0);
        this.dragImage.setImageBitmap(this.bitmap);
        this.dragImage.setLayoutParams(new ViewGroup.LayoutParams(itemView.getWidth(), itemView.getHeight()));
        return this.dragImage;
    }

    @Override
    public final void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        // The image is detached first, then the bitmap is recycled and cleared so the next drag
        // makes a new one.
        this.bitmap.recycle();
        this.bitmap = null;
    }
}
