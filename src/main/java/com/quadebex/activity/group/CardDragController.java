/*
 * Drives long-press dragging of cards from the card list, either onto a group sidebar to change
 * their group membership or onto a drop target that saves them to the address book. onTouch
 * follows the row under the finger and arms a delayed message. DragHandler then starts the drag
 * and builds the floating view, and DragTouchListener moves that view and acts on release. All
 * three share state through this class's package-private fields, and sync and save results come
 * back through onHttpResult and BatchSaveListener.
 */
package com.quadebex.activity.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadebex.R;
import com.quadebex.account.ContactSaver;
import com.quadebex.activity.BaseFragmentActivity;
import com.quadebex.activity.CardGroupActivity;
import com.quadebex.activity.SaveToPbkActivity;
import com.quadebex.data.Card;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.database.dao.ContactFieldCache;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.BatchOperationRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.view.CardResultListView;
import com.quadebex.view.GroupSideBarView;
import com.quadebex.view.RoundedImageView;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表拖动控制器类
 */
public final class CardDragController implements View.OnTouchListener, HttpListener {
    // 当前触摸项在列表中的位置
    int currentPosition = -1;
    // 拖动的视图
    View dragView = null;
    // 拖动视图中的图片视图
    RoundedImageView dragImageView;
    // 拖动视图中显示选中数量的文本视图
    TextView dragTextView;
    // 拖动位置索引
    int dragIndex = -1;
    // 拖动是否有效
    boolean moveEnabled = true;
    // 根窗口
    FrameLayout rootLayout;
    // 卡片列表视图
    CardResultListView listView;
    // 侧边条
    GroupSideBarView sideBar;
    // 拖动是否隐藏列表
    boolean listHidden = false;
    // 侧边栏模式
    boolean sidebarMode = false;
    // 拖动处于侧边条中项目的索引
    int hoverGroupIndex = -1;
    // 拖动动画状态
    private int animState = 0;
    // 拖动时的Toast
    Toast dragToast;
    // 缩小拖动视图的动画
    private Animation shrinkAnimation;
    // 恢复拖动视图大小的动画
    private Animation expandAnimation;
    // 拖动视图是否已缩小
    boolean shrunk = false;
    // 处于侧边条内
    boolean inSidebar = false;
    // 手指按下时的位置，用于比对手指移动距离而对长按监听的中止
    private int touchDownY;
    // 侧边条中的项目位置是否已测量
    boolean itemsMeasured = false;
    // 侧边条中的项目位置数组
    int[] itemTops;
    /**
     * Hover index seen on the previous move. The sidebar highlight and the toast are refreshed
     * only when hoverGroupIndex differs from it, and it is reset to -1 on touch down and whenever
     * the finger leaves the sidebar.
     */
    int lastHoverIndex = -1;
    // 动画时长
    private int animDuration = 300;
    private boolean touchHandled = false;

    // 拖动到的是否为拖动区域
    boolean overDropTarget;
    // 拖动区域的视图
    View dropTargetView;
    // 是否进出拖动区域的状态有变化
    boolean dropTargetChanged;

    // 界面的根Activity
    BaseFragmentActivity activity;
    // 适配器, 这里只为同步选中及删除联系人用
    CardAdapter selection;

    /**
     * Layout whose padding is set to zero when a drag turns on a sidebar that was disabled.
     */
    RelativeLayout contentLayout;

    // 当前浏览的分组，以用于拖动后列表刷新显示
    long currentGroupId = -1;
    // 当前浏览的分组中所有卡片
    List contacts = new ArrayList();

    private View.OnTouchListener touchListener;

    // 长按监听
    Handler longPressHandler;
    // 长按监听间隔
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    /**
     * 构造函数
     *
     * @param rootLayout    根视图
     * @param listView      联系人列表视图
     * @param sideBar       侧边条视图
     * @param selection contact列表适配器
     * @param activity      根Activity
     * @param contentLayout 内容布局
     */
    public CardDragController(FrameLayout rootLayout,
                              CardResultListView listView,
                              GroupSideBarView sideBar,
                              CardAdapter selection,
                              BaseFragmentActivity activity,
                              RelativeLayout contentLayout) {
        touchListener = new DragTouchListener(this);
        longPressHandler = new DragHandler(this);
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.sideBar = sideBar;
        this.selection = selection;
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.listView.setOnTouchListener(touchListener);
        this.listView.setTouchListener(touchListener);
    }

    /**
     * Does nothing during a drag, since DragTouchListener handles those events, and returns false
     * for every event so the list still receives it.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (dragging) {
            return false;
        }

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int currentId = -1;
        // Scans the visible rows by adapter position, mapping each one to a child index by
        // subtracting the first visible position. It stops at the first row containing the raw
        // point, and currentId stays -1 if no row does.
        int idx = listView.getFirstVisiblePosition();
        for (; idx <= listView.getLastVisiblePosition(); idx++) {
            if (currentId != -1) {
                break;
            }

            View item = listView.getChildAt(idx - listView.getFirstVisiblePosition());
            if (item == null) {
                continue;
            }
            if (DensityUtil.isPointInView(new Point(x, y), item)) {
                currentId = idx;
            }
        }
        // Turns the adapter position into an index into contacts by removing header rows. With one
        // header, adapter position 3 gives 2, and a miss gives -2.
        currentPosition = currentId - listView.getHeaderViewsCount();
        // Events that land off every card row are ignored, except up and cancel, which must still
        // reset the drag state.
        if (currentPosition < 0 && event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = x;
                lastRawY = y;
                touchDownY = y;
                itemsMeasured = false;
                inSidebar = false;
                shrunk = false;
                hoverGroupIndex = -1;
                lastHoverIndex = -1;
                if (dragIndex == -1) {
                    dragIndex = currentPosition;
                }
                moveEnabled = true;
                if (dragIndex != -1) {
                    moveEnabled = true;
                    // 延迟发送长按消息，到时开始拖动
                    longPressHandler.removeMessages(0);
                    longPressHandler.sendEmptyMessageDelayed(0, longPressTimeout);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                longPressHandler.removeMessages(0);
                setGroupBarVisible(false);
                sideBar.setHighlightedIndex(-1);

                overDropTarget = false;
                dropTargetChanged = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Vertical travel since touchDownY, in dp and rounded. At density 3, 33 px gives
                // 11 and restarts the timer, while 30 px gives 10 and does not.
                int deltaY = (int) (Math.abs(touchDownY - y) / activity.getResources().getDisplayMetrics().density + 0.5f);
                // Moving more than 10 dp pushes the long press back by a full timeout and makes
                // this point the new reference. The finger must therefore stay within 10 dp for a
                // whole timeout before a drag starts.
                if (deltaY > 10) {
                    longPressHandler.removeMessages(0);
                    longPressHandler.sendEmptyMessageDelayed(0, longPressTimeout);
                    touchDownY = y;
                }
                if (!moveEnabled) {
                    break;
                }

                break;
        }
        return false;
    }

    /**
     * 删除移动视图
     */
    final void removeDragView() {
        // Also clears dragging, so a caller that rebuilds the view right away must set it back, as
        // DragHandler does.
        dragging = false;
        rootLayout.removeView(dragView);
        dragView = null;
    }

    /**
     * 设置联系人列表，在本类中只用于同步拖动时的选中及删除
     *
     * @param contacts 联系人列表
     */
    public final void setContacts(List contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
    }

    /**
     * 获取当前Hover项目的位置
     *
     * @return 当前Hover项目的位置
     */
    final int getHoverItemPosition() {
        // hoverGroupIndex counts from the first visible sidebar row, so adding that row's adapter
        // position gives the adapter position. For example, hovering the third visible row while
        // the sidebar starts at 4 gives 6.
        return sideBar.getListView().getFirstVisiblePosition()
                + hoverGroupIndex;
    }

    /**
     * Showing turns on both the multi-select bar and the drop target. Hiding always hides the
     * target, but hides the bar only when listHidden is set, which happens when the drag itself
     * hid the list; a multi-select the user began therefore stays up. Callers must reset
     * listHidden only after calling this.
     */
    void setGroupBarVisible(boolean visible) {
        if (visible) {
            ((CardGroupActivity) activity).showMultiSelectBar(visible);
            dropTargetView.setVisibility(View.VISIBLE);
        } else {
            dropTargetView.setVisibility(View.GONE);
            if (listHidden) {
                ((CardGroupActivity) activity).showMultiSelectBar(visible);
            }
        }
    }

    /**
     * 以动画的形式缩小或恢复拖动视图
     *
     * @param view  缩小或恢复动作的对象，一般为在拖动时所生成的移动视图
     * @param state 动画的类型（1：缩小，其他：恢复）
     */
    protected final void animateDragView(View view, int state) {
        // State 1 shrinks the view to half size about its bottom centre; any other value scales it
        // back from half to full. Both animations are built on first use and then reused, and
        // fillAfter keeps the end scale. shrunk records the result so callers skip repeating the
        // same animation.
        animState = state;
        if (animState == 1) {
            if (shrinkAnimation == null) {
                shrinkAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1);
                shrinkAnimation.setDuration(animDuration);
                shrinkAnimation.setFillAfter(true);
                shrinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            view.startAnimation(shrinkAnimation);
            shrunk = true;
        } else {
            if (expandAnimation == null) {
                expandAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1);
                expandAnimation.setDuration(animDuration);
                expandAnimation.setFillAfter(true);
                expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            view.startAnimation(expandAnimation);
            shrunk = false;
        }
    }

    /**
     * 设置当前浏览的分组
     *
     * @param groupId 当前浏览的分组
     */
    public final void setGroupId(long groupId) {
        currentGroupId = groupId;
    }

    /**
     * 取消Toast
     */
    final void cancelToast() {
        if (dragToast != null) {
            dragToast.cancel();
        }
    }

    /**
     * 删除确认
     *
     * @param cardList 要删除的卡片
     */
    public final void confirmDelete(ArrayList cardList) {
        String title = null;
        // A single card is named in the title; any other count, including zero, uses the plural
        // format with the count.
        if (cardList.size() == 1) {
            Card c = (Card) cardList.get(0);
            String displayName = c.getDisplayName();
            title = String.format(activity.getString(R.string.confirm_delete_card_fmt), displayName);
        } else {
            title = String.format(activity.getString(R.string.confirm_delete_cards_fmt), cardList.size());
        }
        DialogFactory.newRedButtonDialog(activity).setTitle(title)
                .setMessageRes(R.string.confirm_delete_cards_content)
                .show(new CardSyncListener(this, cardList));
    }

    /**
     * 保存选择项
     */
    public final void saveSelectedToContacts() {
        ContactFieldCache saver = new ContactFieldCache(activity);
        // A single card goes through SaveToPbkActivity, keyed by its record id, with request code
        // 2. The cache first gets that id as its parent.
        if (selection.getSelectedCards().size() == 1) {
            Card card = selection.getSelectedCards().get(0);
            saver.setParentId(card.getRecordId());
            card.reloadFrom(saver);
            Intent intent = new Intent(activity, SaveToPbkActivity.class);
            intent.putExtra("activity_extra", card.getRecordId());
            activity.startActivityForResult(intent, 2);
        } else if (selection.getSelectedCards().size() > 1) {
            // Several cards are copied into a separate list, so the save works on a snapshot
            // rather than on the adapter's live selection.
            List cards = new ArrayList(selection.getSelectedCards());
            for (Object card : cards) {
                ((Card) card).reloadFrom(saver);
            }
            // Up to 49 cards save at once. For 50 or more the user is asked first, and
            // SaveConfirmCallback starts the same save only on confirmation.
            if (cards.size() < 50) {
                saveCardsWithProgress(cards);
            } else {
                DialogFactory.newSimpleDialog(activity).setTitleRes(R.string.save_to_addrbook)
                        .setMessageRes(R.string.need_long_time)
                        .setOkTextRes(R.string.go_on)
                        .show(new SaveConfirmCallback(this, saver, cards));
            }
        }
        ((CardGroupActivity) activity).setMultiSelect(false);
        // Selection mode ends in every case, even when nothing was selected or the save is still
        // waiting on a dialog.
        selection.setSelectionMode(false);
    }

    /**
     * 批量保存卡片到通讯录并显示进度
     *
     * @param cards 要保存的卡片
     */
    void saveCardsWithProgress(List cards) {
        // The screen stays on for the whole save; BatchSaveListener.onFinished turns the flag off
        // again.
        activity.getWindow().getDecorView().setKeepScreenOn(true);
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setTitle(R.string.saving_cards);
        pd.setMax(cards.size());
        pd.setCanceledOnTouchOutside(false);
        pd.setProgress(0);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.show();
        pd.setOnCancelListener(new SaveCancelListener(this));
        ContactSaver.getInstance(activity).saveContacts(activity, cards, new BatchSaveListener(this, pd, cards));
        // Alongside the local save, the ids of the same cards are sent to the server with
        // BatchOperationRequest.STATE_ON.
        HttpClient.getInstance((Context) activity).saveCounterBatch(activity, BatchOperationRequest.STATE_ON, IdentifiedEntity.extractIds(cards));
    }

    /**
     * 设置侧边栏模式
     *
     * @param enable true 进入侧边栏模式，false 结束侧边栏模式
     */
    public final void setSidebarMode(boolean enable) {
        sideBar.setHighlightedIndex(-1);
        cancelToast();
        sidebarMode = enable;
    }

    /**
     * 是否正在拖动，touch状态处理判断
     */
    boolean dragging;

    // 上一次触摸的屏幕坐标
    int lastRawX;
    int lastRawY;

    /**
     * 设置分组成员http请求回调
     *
     * @param request 设置分组成员请求
     */
    @Override
    public final void onHttpResult(BaseRequest request) {
        // Only group-membership results are handled here. On success the selection is cleared, the
        // current group is selected again in the sidebar and multi-select ends. The waiting dialog
        // closes whether or not the request succeeded.
        RequestType requestType = request.getType();
        if (requestType == RequestType.QUADEBEX_SET_GROUP_MEMBERS) {
            if (request.isResultOk()) {
                selection.getSelectedCards().clear();
                sideBar.selectItem(currentGroupId);
                ((CardGroupActivity) activity).setMultiSelect(false);
            }
            activity.dismissWaitingDialog();
        }
    }

    /**
     * 请求开始回调函数
     */
    @Override
    public final void onHttpStart(BaseRequest request) {
        // Shows the waiting dialog for any request that reports here, but onHttpResult closes it
        // only for group-membership requests.
        activity.showWaitingDialog();
    }

    /**
     * Must be set before any drag starts, since setGroupBarVisible and DragTouchListener use
     * dropTargetView directly.
     */
    public final void setDropTargetView(View view) {
        dropTargetView = view;
    }
}
