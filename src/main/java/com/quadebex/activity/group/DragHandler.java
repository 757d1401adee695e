/*
 * Handles the delayed long-press message from CardDragController.onTouch and, if the press
 * qualifies, starts the drag. It sets dragging, selects the touched card when nothing is selected,
 * builds the floating view near the finger, and shows the drop target and the sidebar. Every
 * decision reads the controller's fields, so it depends on currentPosition, dragIndex, lastRawX
 * and lastRawY having been recorded on the matching touch down.
 */
package com.quadebex.activity.group;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.Card;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.RoundedImageView;

final class DragHandler extends Handler {
    private CardDragController controller;

    DragHandler(CardDragController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!controller.moveEnabled) {
            return;
        }

        // A drag starts only from a card in contacts that is already selected, or from any row
        // past the headers when nothing is selected. Pressing an unselected card during a
        // multi-selection does nothing.
        if (controller.currentPosition < 0
                || !((controller.currentPosition < controller.contacts.size()
                && controller.selection.getSelectedCards().contains(controller.contacts.get(controller.currentPosition)))
                || controller.selection.getSelectedCards().size() == 0)) {
            return;
        } else {
            controller.dragging = true;

            // 未选中任何卡片时，先选中当前卡片
            if (controller.selection.getSelectedCards().size() == 0) {
                if (controller.currentPosition >= 0 && controller.currentPosition < controller.contacts.size()) {
                    controller.selection.toggleSelection(controller.currentPosition);
                    if (!controller.sidebarMode) {
                        controller.listView.setListVisible(false);
                        controller.setSidebarMode(true);
                        controller.listHidden = true;
                    } else {
                        controller.listHidden = false;
                    }
                    controller.selection.notifyDataSetChanged();
                }
            }

            if (controller.dragView == null && controller.currentPosition >= 0 && controller.currentPosition < controller.contacts.size()) {
                long mCurrentContactId = ((Card) controller.contacts.get(controller.currentPosition)).getRecordId();

                // dragIndex must lie between the first visible row, taken as a contacts index, and
                // the end of contacts; otherwise no view is built.
                if (controller.dragIndex >= controller.listView.getFirstVisiblePosition() - controller.listView.getHeaderViewsCount() && controller.dragIndex < controller.contacts.size()) {
                    // Clears any leftover drag view. That call resets dragging, so it is set again
                    // on the next line.
                    controller.removeDragView();
                    controller.dragging = true;
                    SystemUtils.vibrate(controller.activity, 30);
                    // Converts the contacts index back into a child index: with first visible
                    // position 10 and one header, dragIndex 12 gives child 3.
                    View view = controller.listView.getChildAt(controller.dragIndex - controller.listView.getFirstVisiblePosition() + controller.listView.getHeaderViewsCount());
                    // If the row has no child view, nothing is drawn, but dragging stays set, so
                    // DragTouchListener still handles the gesture.
                    if (view == null) {
                        String nojLog = "start---- not 2, mDragIdx = " + controller.dragIndex + " first visible = " + controller.listView.getFirstVisiblePosition();
                    } else {
                        //加载视图
                        controller.dragView = LayoutInflater.from(controller.activity).inflate(
                                R.layout.drag_add_people, null);
                        controller.dragImageView = (RoundedImageView) controller.dragView.findViewById(R.id.drag_image_view);
                        controller.dragTextView = (TextView) controller.dragView.findViewById(R.id.drag_text_view);

                        Card contact = null;
                        if (controller.currentPosition >= 0 && controller.currentPosition < controller.contacts.size()) {
                            contact = (Card) controller.contacts.get(controller.currentPosition);
                        }
                        // A card of category 2 shows the fixed QR icon. Other cards load an image
                        // keyed by the formatted name at size 50, with a placeholder chosen by
                        // category: the QR icon for 2, the default thumbnail for 3 and the default
                        // card otherwise.
                        String thumbUrl = contact == null ? null : (contact.getCategory() == 2 ? "qr" : contact.getFormattedName());
                        if (thumbUrl == "qr") {
                            controller.dragImageView.setImageResource(R.drawable.qr_card_icon);
                        } else {
                            ImageLoader.getInstance().load(thumbUrl, controller.dragImageView, 50,
                                    controller.currentPosition >= 0 && controller.currentPosition < controller.contacts.size() ? (((Card) controller.contacts.get(controller.currentPosition)).getCategory() != 2 ? (((Card) controller.contacts.get(controller.currentPosition)).getCategory() != 3 ? R.drawable.default_card : R.drawable.default_thumbnail) : R.drawable.qr_card_icon) : R.drawable.default_card);
                        }
                        // The count badge appears only for two or more selected cards. A single
                        // card hides it and uses the move background instead.
                        int selectSize = controller.selection.getSelectedCards().size();
                        if (selectSize < 2) {
                            controller.dragTextView.setVisibility(View.INVISIBLE);
                            controller.dragView.setBackgroundResource(R.drawable.move);
                        } else {
                            controller.dragTextView.setText(String.valueOf(selectSize));
                        }

                        Point mapPoint = DensityUtil.getViewOffset(controller.rootLayout, 0);
                        FrameLayout.LayoutParams mWindowLayoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, 0);

                        int widthSpace = DensityUtil.dpToPx(controller.activity, 30);
                        int heightSpace = DensityUtil.dpToPx(controller.activity, 100);

                        // Places the view's top-left corner 30 dp left of and 100 dp above the
                        // last touch point, after taking the root layout's offset off the raw
                        // screen coordinates.
                        mWindowLayoutParams.leftMargin = (controller.lastRawX
                                - mapPoint.x - widthSpace);
                        mWindowLayoutParams.topMargin = (controller.lastRawY)
                                - mapPoint.y - heightSpace;
                        controller.rootLayout.addView(controller.dragView, mWindowLayoutParams);

                        // Shows the drop target and, if the sidebar was off, enables it and zeroes
                        // the content padding.
                        controller.setGroupBarVisible(true);
                        if (!controller.sideBar.isSideBarEnabled()) {
                            controller.contentLayout.setPadding(0, 0, 0, 0);
                            controller.sideBar.setSideBarEnabled(true);
                        }
                    }
                } else {
                    String not1 = "start---- not 1, mDragIdx = " + controller.dragIndex;
                }
            }
        }
    }

}
