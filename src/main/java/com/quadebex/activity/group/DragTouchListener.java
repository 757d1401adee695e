/*
 * Handles touch events on the card list while a drag is running. It moves the floating view with
 * the finger, hit-tests the group sidebar and the drop target, and on release either saves the
 * selection to the address book or syncs it into the hovered group. It does nothing until
 * DragHandler sets controller.dragging, and on every move it reads and updates shared controller
 * fields such as hoverGroupIndex, overDropTarget and shrunk. Sidebar row bounds are measured once
 * per gesture into itemTops, and feedback comes as a reused toast plus a shrink animation over a
 * target.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.data.Card;
import com.quadebex.data.TaskGroup;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.tools.DensityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 拖动Touch监听
 */
final class DragTouchListener implements View.OnTouchListener {
    /**
     * 拖动过程
     *
     * @param view  被Touch的视图
     * @param event 触摸事件
     * @return touch过程是否被拖动过程接管
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Before the long press fires this returns false, so the list handles the event as usual.
        if (!controller.dragging) {
            return false;
        }

        boolean result = false;
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!controller.moveEnabled) {
                    break;
                }

                // The view moves only if DragHandler managed to build it.
                if (controller.dragView != null) {
                    FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) controller.dragView.getLayoutParams();
                    int dragWidth = controller.dragView.getWidth();
                    int dragHeight = controller.dragView.getHeight();
                    int frameWidth = controller.rootLayout.getWidth();
                    int frameHeight = controller.rootLayout.getHeight();
                    String sizeLog = "view:" + dragHeight + "," + dragWidth + "frame:"
                            + frameHeight + "," + frameWidth;
                    // Shifts the view by the raw movement since the last event. lastRawX and
                    // lastRawY are updated afterwards, so each move adds only its own delta.
                    int newY = fl.topMargin + (y - controller.lastRawY);
                    int newX = fl.leftMargin + (x - controller.lastRawX);

                    // Clamps the view inside rootLayout. With frame height 1000, view height 200
                    // and topMargin 790, a 20 px move gives 810, which is held at 800.
                    if (newY > frameHeight - dragHeight) {
                        fl.topMargin = frameHeight - dragHeight;
                    } else if (newY < 0) {
                        fl.topMargin = 0;
                    } else {
                        fl.topMargin = newY;
                    }

                    if (newX > frameWidth - dragWidth) {
                        fl.leftMargin = frameWidth - dragWidth;
                    } else if (newX < 0) {
                        fl.leftMargin = 0;
                    } else {
                        fl.leftMargin = newX;
                    }

                    controller.rootLayout.updateViewLayout(controller.dragView, fl);
                    controller.lastRawX = x;
                    controller.lastRawY = y;
                }

                // Hit-testing runs only while dragIndex is valid; it is cleared on release.
                if (controller.dragIndex >= 0) {
                    boolean inGroupBar = false;
                    if (DensityUtil.isPointInView(new Point(x, y), controller.sideBar)) {
                        int h = controller.sideBar.getListView().getLastVisiblePosition()
                                - controller.sideBar.getListView().getFirstVisiblePosition() + 1;
                        // Row bounds are measured once per gesture, since itemsMeasured is reset
                        // on touch down. itemTops[0] is the first row's window top and each later
                        // entry adds one row height, so rows of height 100 starting at 300 give
                        // 300, 400 and 500.
                        if (!controller.itemsMeasured) {
                            controller.itemsMeasured = true;
                            if (h > 0) {
                                // The array has one more entry than there are visible rows, to
                                // hold the bottom edge of the last row.
                                controller.itemTops = new int[h + 1];
                                int[] tmp = new int[2];
                                View itemView = null;
                                for (int index = 0; index < h; index++) {
                                    itemView = controller.sideBar.getListView().getChildAt(index);
                                    itemView.getLocationInWindow(tmp);
                                    if (index == 0) {
                                        controller.itemTops[0] = tmp[1];
                                    }
                                    controller.itemTops[index + 1] = controller.itemTops[index] + itemView.getHeight();
                                }
                            }
                        }

                        // The first row whose span contains y wins, so a y on a shared border
                        // picks the upper row. hoverGroupIndex is counted from the first visible
                        // row.
                        if (h > 0 && controller.itemTops.length > 1) {
                            for (int index = 0; index < controller.itemTops.length - 1; index++) {
                                if (controller.itemTops[index] <= y && controller.itemTops[index + 1] >= y) {
                                    controller.hoverGroupIndex = index;
                                    controller.inSidebar = true;
                                    inGroupBar = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Inside a sidebar row the drop target no longer counts as hovered, so both of
                    // its flags are cleared.
                    if (inGroupBar) {
                        controller.dropTargetChanged = false;
                        controller.overDropTarget = false;
                        // The highlight and the toast are refreshed only when the hovered row
                        // changes, not on every move.
                        if (controller.hoverGroupIndex != -1 && controller.lastHoverIndex != controller.hoverGroupIndex) {
                            controller.lastHoverIndex = controller.hoverGroupIndex;
                            // The highlight is set by adapter position, converted from the hover
                            // index that counts from the first visible row.
                            controller.sideBar.setHighlightedIndex(controller.getHoverItemPosition());
                            // 显示拖放结果提示
                            {
                                List selectedCards = controller.selection.getSelectedCards();
                                String count = "";
                                // The subject is the quoted alt label of a single card, or no_name
                                // when that label is empty; several cards use multi_cards_fmt with
                                // the count.
                                if (selectedCards.size() == 1) {
                                    String cardName = ((Card) selectedCards.get(0)).getAltLabel();
                                    if (TextUtils.isEmpty(cardName)) {
                                        cardName = controller.activity.getString(R.string.no_name);
                                    } else {
                                        cardName = ((Card) selectedCards.get(0)).getAltLabel();
                                    }
                                    count = String.format("\"%s\"", cardName);
                                } else {
                                    count = controller.activity.getString(R.string.multi_cards_fmt, selectedCards.size());
                                }

                                String toastMsg = null;
                                // overDropTarget was cleared just above, so this path builds the
                                // group message.
                                if (controller.overDropTarget) {
                                    toastMsg = String.format(controller.activity.getString(R.string.save_drag_cards_fmt), count);
                                } else {
                                    TaskGroup group = (TaskGroup) controller.sideBar.getListView().getAdapter().getItem(controller.getHoverItemPosition());
                                    String toGroupName = group.getName();
                                    // For a different group, the message says add when the current
                                    // group id is -1003 and move otherwise. A target id of -1003
                                    // gives the remove message instead, and a target whose cached
                                    // cards already hold every selected card gives the in-group
                                    // message.
                                    if (controller.currentGroupId != group.itemId) {
                                        if (controller.currentGroupId == -1003L) {
                                            toastMsg = String.format(controller.activity.getString(R.string.cards_add_group_fmt), count, toGroupName);
                                        } else {
                                            toastMsg = String.format(controller.activity.getString(R.string.cards_move_group_fmt), count, toGroupName);
                                        }
                                        if (group.itemId == -1003L) {
                                            toastMsg = String.format(controller.activity.getString(R.string.cards_remove_group_fmt), count);
                                        } else {
                                            // Membership is checked against a set built from the
                                            // card cache's page for the hovered group.
                                            Set cards = new HashSet(CardCache.getInstance(controller.activity).getPageCards(group.itemId));
                                            if (cards.containsAll(controller.selection.getSelectedCards())) {
                                                toastMsg = String.format(controller.activity.getString(R.string.cards_in_group_fmt), count, toGroupName);
                                            }
                                        }
                                    } else {
                                        // Over the group being viewed, only the in-group message
                                        // can appear, and not when that group's id is -1003;
                                        // otherwise toastMsg stays null.
                                        Set cards = new HashSet(CardCache.getInstance(controller.activity).getPageCards(group.itemId));
                                        if (cards.containsAll(controller.selection.getSelectedCards()) && controller.currentGroupId != -1003L) {
                                            toastMsg = String.format(controller.activity.getString(R.string.cards_in_group_fmt), count, toGroupName);
                                        }
                                    }
                                }

                                // When there is no message, any open toast is closed so a stale
                                // hint does not stay on screen.
                                if (TextUtils.isEmpty(toastMsg)) {
                                    controller.cancelToast();
                                } else {
                                    // The toast object is created once, placed top-centred 25 dp
                                    // down with long duration, and then reused. Each message
                                    // inflates a fresh remove_toast view into it.
                                    if (controller.dragToast == null) {
                                        controller.dragToast = new Toast(controller.activity);
                                        controller.dragToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(controller.activity, 25));
                                        controller.dragToast.setDuration(Toast.LENGTH_LONG);
                                    }
                                    Toast toast = controller.dragToast;
                                    View toastView = LayoutInflater.from(controller.activity).inflate(R.layout.remove_toast, null);
                                    TextView text = (TextView) toastView.findViewById(R.id.text);
                                    text.setText(toastMsg);
                                    toast.setView(toastView);
                                    controller.dragToast.show();
                                }
                            }
                        }
                        // Over a group row the drag view shrinks once and stays shrunk until it
                        // leaves.
                        if (!controller.shrunk) {
                            controller.animateDragView(controller.dragView, 1);
                        }
                    } else {
                        // Leaving the sidebar puts its selection back on the current group and
                        // drops the highlight.
                        if (controller.inSidebar) {
                            controller.sideBar.selectPositionForId(controller.currentGroupId);
                            controller.sideBar.setHighlightedIndex(-1);
                            controller.inSidebar = false;
                        }
                        controller.hoverGroupIndex = -1;
                        controller.lastHoverIndex = -1;
                        boolean overDropTargetTmp = DensityUtil.isPointInView(new Point(x, y), controller.dropTargetView);
                        // dropTargetChanged is true only on the move that enters or leaves the
                        // target. The target's pressed state mirrors whether the finger is over
                        // it.
                        controller.dropTargetChanged = overDropTargetTmp != controller.overDropTarget;
                        controller.overDropTarget = overDropTargetTmp;
                        controller.dropTargetView.setPressed(controller.overDropTarget);
                        if (controller.overDropTarget) {
                            // The save hint appears only on entering the target, not on each move
                            // inside it.
                            if (controller.dropTargetChanged) {
                                // 显示拖放结果提示
                                {
                                    List selectedCards = controller.selection.getSelectedCards();
                                    String count = "";
                                    if (selectedCards.size() == 1) {
                                        String cardName = ((Card) selectedCards.get(0)).getAltLabel();
                                        if (TextUtils.isEmpty(cardName)) {
                                            cardName = controller.activity.getString(R.string.no_name);
                                        } else {
                                            cardName = ((Card) selectedCards.get(0)).getAltLabel();
                                        }
                                        count = String.format("\"%s\"", cardName);
                                    } else {
                                        count = controller.activity.getString(R.string.multi_cards_fmt, selectedCards.size());
                                    }

                                    String toastMsg = null;
                                    // overDropTarget is true here, so the message is the save one.
                                    if (controller.overDropTarget) {
                                        toastMsg = String.format(controller.activity.getString(R.string.save_drag_cards_fmt), count);
                                    } else {
                                        TaskGroup group = (TaskGroup) controller.sideBar.getListView().getAdapter().getItem(controller.getHoverItemPosition());
                                        String toGroupName = group.getName();
                                        if (controller.currentGroupId != group.itemId) {
                                            if (controller.currentGroupId == -1003L) {
                                                toastMsg = String.format(controller.activity.getString(R.string.cards_add_group_fmt), count, toGroupName);
                                            } else {
                                                toastMsg = String.format(controller.activity.getString(R.string.cards_move_group_fmt), count, toGroupName);
                                            }
                                            if (group.itemId == -1003L) {
                                                toastMsg = String.format(controller.activity.getString(R.string.cards_remove_group_fmt), count);
                                            } else {
                                                Set cards = new HashSet(CardCache.getInstance(controller.activity).getPageCards(group.itemId));
                                                if (cards.containsAll(controller.selection.getSelectedCards())) {
                                                    toastMsg = String.format(controller.activity.getString(R.string.cards_in_group_fmt), count, toGroupName);
                                                }
                                            }
                                        } else {
                                            Set cards = new HashSet(CardCache.getInstance(controller.activity).getPageCards(group.itemId));
                                            if (cards.containsAll(controller.selection.getSelectedCards()) && controller.currentGroupId != -1003L) {
                                                toastMsg = String.format(controller.activity.getString(R.string.cards_in_group_fmt), count, toGroupName);
                                            }
                                        }
                                    }

                                    if (TextUtils.isEmpty(toastMsg)) {
                                        controller.cancelToast();
                                    } else {
                                        if (controller.dragToast == null) {
                                            controller.dragToast = new Toast(controller.activity);
                                            controller.dragToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(controller.activity, 25));
                                            controller.dragToast.setDuration(Toast.LENGTH_LONG);
                                        }
                                        Toast toast = controller.dragToast;
                                        View toastView = LayoutInflater.from(controller.activity).inflate(R.layout.remove_toast, null);
                                        TextView text = (TextView) toastView.findViewById(R.id.text);
                                        text.setText(toastMsg);
                                        toast.setView(toastView);
                                        controller.dragToast.show();
                                    }
                                }
                            }
                            if (!controller.shrunk) {
                                controller.animateDragView(controller.dragView, 1);
                            }
                        } else {
                            // Outside both the sidebar and the target, the view grows back and the
                            // toast is closed.
                            if (controller.shrunk) {
                                controller.animateDragView(controller.dragView, 2);
                            }
                            result = true;
                        }
                        if (result) {
                            controller.cancelToast();
                        }
                    }
                    // Once dragIndex is valid, every move is reported as handled.
                    result = true;
                }
                break;

            // Any other action is left unconsumed.
            default:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel end the drag in this order: clear the flags and the long
                // press, hide the bar while listHidden still holds its value, then remove the
                // view.
                controller.dragging = false;
                controller.dragIndex = -1;
                controller.longPressHandler.removeMessages(0);
                controller.setGroupBarVisible(false);
                controller.removeDragView();
                // Only a real lift over the drop target saves. A cancel over the target falls
                // through to the group path, where it resolves to no target.
                if (controller.overDropTarget && event.getAction() == MotionEvent.ACTION_UP) {
                    controller.saveSelectedToContacts();
                } else {
                    boolean needRefresh = false;

                    // 执行移动操作
                    TaskGroup targetGroup = null;
                    // Only ACTION_UP over a hovered row resolves a target, which is read from the
                    // sidebar adapter at getHoverItemPosition.
                    if (controller.hoverGroupIndex == -1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        targetGroup = null;
                    } else {
                        targetGroup = (TaskGroup) controller.sideBar.getListView().getAdapter().getItem(controller.getHoverItemPosition());
                    }

                    if (targetGroup != null) {
                        List list;
                        list = new ArrayList();
                        // Collects the record ids of the selection. If the target's task ids
                        // already contain all of them, nothing is synced.
                        ArrayList<Card> cards = controller.selection.getSelectedCards();
                        for (Card c : cards) {
                            list.add(Long.valueOf(c.getRecordId()));
                        }
                        boolean group2Add = false;
                        group2Add = targetGroup.getTaskIds().containsAll(list);
                        if (targetGroup != null && targetGroup.itemId != controller.currentGroupId && !group2Add) {
                            boolean refresh = true;
                            boolean isLeft;
                            Long to[] = null;
                            ArrayList selected = new ArrayList(controller.selection.getSelectedCards());
                            Long from[] = null;
                            // Cards leave the current group unless its id is -1003; in that case
                            // there is no from group and isLeft is false.
                            if (controller.currentGroupId != -1003L) {
                                from = new Long[]{controller.currentGroupId};
                                isLeft = true;
                            } else {
                                isLeft = false;
                            }
                            // Cards join the target unless its id is -1003, or a single selected
                            // card is already among its cached cards. A -1003 target refreshes
                            // only when cards also left a group. For example, viewing group 5 and
                            // dropping two cards on group 7 sends from {5} and to {7}, while
                            // dropping them on -1003 sends only from {5}.
                            if (targetGroup.itemId != -1003L) {
                                // 单张卡片已在目标分组中时不再添加
                                if (!(selected.size() == 1 && CardCache.getInstance(controller.activity)
                                        .getPageCards(targetGroup.itemId).containsAll(controller.selection.getSelectedCards()))) {
                                    to = new Long[]{targetGroup.itemId};
                                }
                            } else {
                                refresh = isLeft;
                            }
                            // A request goes out only with at least one card and at least one
                            // direction, and the controller receives its start and result
                            // callbacks.
                            if (selected.size() > 0 && (to != null || from != null)) {
                                HttpClient.getInstance((Context) controller.activity).syncCardsByIds(to, from, selected, controller);
                                needRefresh = refresh;
                            }
                        }
                    }

                    // After a sync from a group whose id is not -1003, the current group is
                    // selected again through selectItem. Otherwise the sidebar returns to the
                    // current group with no highlight and the toast is closed.
                    if (needRefresh && controller.currentGroupId != -1003L) {
                        controller.sideBar.selectItem(controller.currentGroupId);
                    } else {
                        controller.sideBar.selectPositionForId(controller.currentGroupId);
                        controller.sideBar.setHighlightedIndex(-1);
                        controller.cancelToast();
                    }
                }
                // A drag that began with nothing selected undoes its own setup: the list comes
                // back, sidebar mode ends and the selection it made is cleared.
                if (controller.listHidden) {
                    controller.listView.setListVisible(true);
                    controller.setSidebarMode(false);
                    controller.listHidden = false;
                    controller.selection.clearSelection();
                }
                result = true;
                break;
        }

        return result;
    }

    /**
     * Controller whose shared fields this listener reads and writes.
     */
    private CardDragController controller;

    DragTouchListener(CardDragController controller) {
        this.controller = controller;
    }
}
