/*
 * Lists cards whose upload failed and lets the user refresh the list, clear it or leave. The
 * cached failed list from CardCache shows at once. fetchCardTasks then pulls pages from the
 * server, repeating while the response reports more, and settling the pull-down list triggers the
 * same fetch. Once a fetch has finished, an empty list closes the screen on the next refresh. The
 * topbar's right button asks to clear everything through ClearFailedListener, and a successful
 * delete refreshes the list. On pause, the final count goes into CardCache and into the activity
 * result as failed_count.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.account.NotificationHelper;
import com.quadebex.activity.group.CardsFailedAdapter;
import com.quadebex.electroniccard.UploadCallback;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CardTasksRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.PullDownListView;
import com.quadebex.view.SettleListener;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/** 
 * 
 * 失败名片Activity
 * 显示失败名片列表
 * 
 */
public class CardsFailedActivity extends BaseActivity implements UploadCallback, SettleListener {
    private CardsFailedAdapter mAdapter;
    private PullDownListView mListView;
    private TextView mNoItemText;
    private CardCache mCardsStore;
    /**
     * Becomes true after the first card-tasks response; from then on, an empty adapter makes
     * refreshList finish the activity.
     */
    private boolean hasLoaded = false;

    /**
     * Raw list of Card objects last read from CardCache; ClearFailedListener collects record ids
     * from it.
     */
    List cards;
    /**
     * Record ids sent with the delete request; filled by ClearFailedListener.
     */
    List pendingIds = new ArrayList();

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.failed_card_list_activity);
        
        mCardsStore = CardCache.getInstance(this);
        mNoItemText = (TextView) findViewById(R.id.no_item_text);
        mListView = (PullDownListView) findViewById(R.id.common_card_list);
        mListView.setSettleListener(this);
        
        mListView.setSelector(R.drawable.base_divider);
        
        // Shows the cached failures at once, before any server response.
        cards = mCardsStore.getFailedCardList();
        mAdapter = new CardsFailedAdapter(this, cards);
        mListView.setAdapter(mAdapter);
        
        // First page request; its result arrives in onHttpResult, which may request more pages.
        mRequestEngine.fetchCardTasks(3, this);
        
        // The list shows its loading state until the first response calls stopLoading.
        mListView.startLoading();
        
        NotificationHelper.getInstance(this).cancel(19014182);
    }
    
    @Override
    protected void onResume() {
        // Listens for upload events only while in front; onPause clears the listener.
        mCardsStore.getCardSelector().setListener(this);
        
        // Assigned here because refreshList below reaches mTopbar through updateEmptyState.
        // BaseActivity.onResume, which also assigns it, runs only at the end of this method.
        mTopbar = getTopbar();
        
        refreshList();
        
        // Until the first response, an empty list may only mean loading is still going on, so the
        // empty text stays hidden.
        if (!hasLoaded) {
            mNoItemText.setVisibility(View.GONE); // Hides the no item view by default
        }
        
        super.onResume();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 100 with RESULT_OK only redraws the current rows; nothing is reloaded.
        if (requestCode == 100 
               && resultCode == Activity.RESULT_OK) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 刷新列表 or 关闭本页面
     */
    private void refreshList() {
        // Checks the count before reloading, so an empty adapter after a finished fetch closes the
        // screen instead of showing the empty text.
        if (mAdapter.getCount() == 0 && hasLoaded) {
            // No item & 已刷新过一次
            finish();
        } else {
            cards = mCardsStore.getFailedCardList();
            mAdapter.updateCards(cards);
            updateEmptyState();
        }
    }
    
    /**
     * 刷新空列表状态
     */
    private void updateEmptyState() {
        // The right button, which opens the clear dialog, shows in red only while there are cards.
        if (mAdapter.getCount() > 0) {
            mNoItemText.setVisibility(View.GONE);
            mTopbar.setRightButtonStyle(R.drawable.btn_red_normal_s);
            mTopbar.setRightVisibility(View.VISIBLE, true);
        } else {
            mNoItemText.setVisibility(View.VISIBLE);
            mTopbar.setRightVisibility(View.GONE, true);
        }
    }

    @Override
    public final void onSettle() {
        mRequestEngine.fetchCardTasks(3, this);
    }
    
    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        // Each card-tasks page marks the list as loaded, reloads rows from CardCache and ends the
        // loading state.
        if (request.getType() == RequestType.QUADEBEX_GET_CARD_TASKS) {
            hasLoaded = true;
            mAdapter.updateCards(mCardsStore.getFailedCardList());
            mListView.stopLoading();
            updateEmptyState();
            
            // The request must be a CardTasksRequest. While more pages remain, the next is requested.
            if (((CardTasksRequest)request).getHasMore()) {
                mRequestEngine.fetchCardTasks(3, this);
            }
        } else if (request.getType() == RequestType.QUADEBEX_DELETE_CARDS) {
            // A failed delete leaves the list unchanged and shows the server's message.
            if (request.isResultOk()) {
                refreshList();
            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }
        }
    }
    
    @Override
    public void onHttpStart(BaseRequest request) {
        // Fetches run without the base spinner; only deletes call super, which shows it.
        if (request.getType() == RequestType.QUADEBEX_DELETE_CARDS) {
            // 仅在删除的时候弹出风火轮
            super.onHttpStart(request);
        }
    }

    @Override
    public void onRightClick(View v) {
        // 清空失败名片，弹出确认框
        DialogFactory.newRedButtonDialog(this)
                .setMessageRes(R.string.query_clear_tip)
                .show(new ClearFailedListener(this));
    }
    
    @Override
    protected void onPause() {
        // Stops upload callbacks while the screen is not in front.
        mCardsStore.getCardSelector().setListener(null);

        int count = mAdapter.getCount();
        CardCache.getInstance(mContext).setPageSizes(-1, count);
        
        Intent intent = new Intent();
        intent.putExtra("failed_count", count);
        
        setResult(Activity.RESULT_OK, intent);
        
        super.onPause();
    }

    @Override
    public final void onUploadFinished() {
        // Each finished upload reloads the list, which can close the screen once it is empty after
        // a fetch.
        if (mAdapter != null) {
            refreshList();
        }
    }
}
