/*
 * Shows the user's cards in a list filtered by a sidebar of groups, with sorting by time or name,
 * a letter ruler, multi-select actions and drag support. onCreate builds the views and registers
 * the activity with the card cache; when attachListener returns false, a progress dialog stays up
 * until loading ends. onCardListChanged creates the adapter and the drag controller and sets
 * created, and most other methods do nothing or assume these exist only after that point. A list
 * refresh (onSettle) requests card tasks page by page, and onHttpResult chains more pages,
 * undownloaded-task requests and group requests until onCardsLoaded or onLoadFinished closes the
 * loading state. The fields groupId, sortType, multiSelectMode and the created, resumed and active
 * flags are shared by almost every method.
 */
package com.quadebex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.exit.BackExitHandler;
import com.quadebex.R;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.CacheListener;
import com.quadebex.account.CardCache;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.account.NotificationHelper;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.GroupResultFragment;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.activity.account.SnsActionFragment;
import com.quadebex.activity.account.SnsAuthFragment;
import com.quadebex.activity.group.CardAdapter;
import com.quadebex.activity.group.CardDragController;
import com.quadebex.activity.group.PositionListener;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.data.TaskGroup;
import com.quadebex.electroniccard.NamecardUploader;
import com.quadebex.electroniccard.UploadCallback;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CardTasksRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.UndownloadedTasksRequest;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.CardGroupHintLayout;
import com.quadebex.view.CardResultListView;
import com.quadebex.view.GroupSideBarView;
import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.ItemActionListener;
import com.quadebex.view.NoItemView;
import com.quadebex.view.OnValueChangedListener;
import com.quadebex.view.QuickActionPopup;
import com.quadebex.view.RulerToast;
import com.quadebex.view.RulerView;
import com.quadebex.view.SettleListener;
import com.quadebex.view.SlideDirection;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.events.TiledRoundRectDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own views, the sidebar, the drag list, the account fragments, the
 * cache, the uploader, the list refresh and the ruler, so callbacks from all of these land on this
 * one activity and its shared fields.
 */
public class CardGroupActivity extends BaseFragmentActivity implements  View.OnClickListener,PositionListener
,ActionCallback,CacheListener,UploadCallback,SettleListener,OnValueChangedListener,ItemActionListener{
	/**
	 * Null until onCardListChanged runs, and rebuilt on every later call; showMultiSelectBar
	 * checks for null before using it.
	 */
	CardDragController listController;
	GroupSideBarView sidebarView;
	private View bottomLayout,multiSelectView,captureHint;
	private TextView setGroupView,saveView,deleteView,downloadUncomplete;
	/**
	 * Null until onCardListChanged, which replaces it with a fresh adapter each time the cache
	 * reports a change; showSearchResult and updateHeaderVisibility do nothing with the list while
	 * it is null.
	 */
	CardAdapter cardAdapter;
	SnsActionFragment snsAuthorizer;
	private GroupResultFragment groupManager;
	View inProgressHeader;
	/**
	 * dataChanged is set by onHeartBeat when new cards arrive, and onResume then refreshes the
	 * list and clears it; needRefresh makes onResume reload the sidebar even while selection mode
	 * is on.
	 */
	boolean dataChanged,needRefresh;
	private ImageView topHandle,bottomHandle;
	private CardCache cardManager;
	CardResultListView resultListView;
	private LinearLayout checkAllHeader;
	private FrameLayout rulerListLayout,sidebarLayout;
	private NamecardUploader cloudCounter;
	/**
	 * Both are refreshed in updateHeaderVisibility from the cache's getSortOrder and getPageSize
	 * and shown as counts in the in-progress header.
	 */
	private long cloudCount,failedCount;
	/**
	 * totalTaskCount holds the server card count from the last card-tasks response and goes back
	 * to 0 in onCardsLoaded; while the local card count is below it, the download-incomplete link
	 * is shown. progress is a percentage, from 0 to 100.
	 */
	private int totalTaskCount,progress;
	private RulerView rulerView;
	RelativeLayout cardGroupLayout;
	private NoItemView noItemView;
	HaloCheckBox checkAllBox;
	private RulerToast rulerController;
	/**
	 * 0 sorts by time and 1 by name, as the menu cases in onClick assign; the value is persisted
	 * under CARDS_ORDER_TYPE.
	 */
	int sortType=0;
	private TextView checkAllText,uncheckAllText,titleText,searchEditor;
	private View emptyHintView,saveLayout;
	private CardGroupHintLayout hintLayout;
	// -1003 is the id of the "all cards" entry in the sidebar
	long groupId=-1003L;
	/**
	 * created turns true at the end of onCardListChanged, and setMultiSelect returns early before
	 * then; resumed lets onCardListChanged repeat the resume work when the cache reports after
	 * onResume; active is true between onResume and onPause and gates the card hint.
	 */
	private boolean multiSelectMode=false,resumed=false,created=false;
	/**
	 * loading runs from onSettle until onCardsLoaded or onLoadFinished and hides the
	 * download-incomplete link meanwhile; initialCardsLoaded starts from the stored preference and
	 * is required by showCardHint.
	 */
	private boolean loading, initialCardsLoaded=false;
	SnsAuthFragment authenticator;
	private boolean active=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_group_activity);
		initialCardsLoaded =AppPreferences.getBoolean2(this, PrefKey.INITIAL_CARDS_LOADED,false);
		authenticator=new SnsAuthFragment();
		// The three fragments have no container view and are reached only through these fields and
		// their tags.
		getSupportFragmentManager().beginTransaction().add(authenticator, "authenticator").commit();
		snsAuthorizer=new SnsActionFragment();
		getSupportFragmentManager().beginTransaction().add(snsAuthorizer, "sns_authorizer").commit();
		groupManager=new GroupResultFragment();
		getSupportFragmentManager().beginTransaction().add(groupManager, "group_manager").commit();
		cardManager=CardCache.getInstance(this);
		// The uploader's pending count and busy flag feed the in-progress header, and onResume
		// sets this activity as its listener.
		cloudCounter=cardManager.getCardSelector();
		resultListView=(CardResultListView) findViewById(R.id.refresh_list);
		// Inflated with no parent and installed as the top bar's title view; taps on it and
		// changes to its check box go to the two listeners attached below.
		checkAllHeader=(LinearLayout) getLayoutInflater().inflate(
				R.layout.card_list_header_content, null);
		checkAllBox=(HaloCheckBox) checkAllHeader.findViewById(R.id.checkall_box);
		checkAllText=(TextView) checkAllHeader.findViewById(R.id.checkall_text);
		uncheckAllText=(TextView) checkAllHeader.findViewById(R.id.uncheckall_text);
		titleText = (TextView) checkAllHeader.findViewById(R.id.title_text);
		checkAllHeader.setOnClickListener(new CardGroupFavoriteClickListener(this));
		checkAllBox.setListener(new CardGroupCheckChangeListener(this));
		getTopbar().setTitleView(checkAllHeader);
		LinearLayout listHeader=(LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.inprogress_header_layout, null);
		searchEditor=(TextView) listHeader.findViewById(R.id.search_editor);
		downloadUncomplete=(TextView) listHeader.findViewById(R.id.download_uncomplete);
		inProgressHeader=listHeader.findViewById(R.id.header);
		// Both states draw the same normal image and differ only in the second drawable. The empty
		// state set matches every state, so it has to be added after the pressed state, because
		// StateListDrawable picks the first state set that matches.
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				new TiledRoundRectDrawable(this,
						R.drawable.b_inprogressbar_normal,
						R.drawable.bg_inprogressbar_pressed, 1));
		stateDrawable.addState(new int[] { },
				new TiledRoundRectDrawable(this,
						R.drawable.b_inprogressbar_normal,
						R.drawable.bg_inprogressbar_normal, 1));
		inProgressHeader.setBackgroundDrawable(stateDrawable);
		emptyHintView=listHeader.findViewById(R.id.header_empty_hint);
		// The header is added before any adapter is set; on older Android releases ListView
		// accepts header views only before setAdapter.
		resultListView.addHeaderView(listHeader);
		inProgressHeader.setOnClickListener(new CardGroupInProgressClickListener(this));
		// Only the in-progress bar inside the header reacts to taps; the header row itself stays
		// inert.
		listHeader.setClickable(false);
		listHeader.setEnabled(false);
		listHeader.setOnClickListener(null);
		inProgressHeader.setVisibility(View.GONE);
		// Starts with the plain title showing and the check-all controls hidden.
		setCheckAllMode(false);
		noItemView=(NoItemView) findViewById(R.id.no_item);
		sidebarLayout=(FrameLayout) findViewById(R.id.group_sidebar_layout);
		sidebarView=(GroupSideBarView) findViewById(R.id.sidebar_view_layout);
		rulerView=(RulerView) findViewById(R.id.ruler);
		cardGroupLayout=(RelativeLayout) findViewById(R.id.card_group_layout);
		topHandle=(ImageView) findViewById(R.id.top_handle);
		bottomHandle=(ImageView) findViewById(R.id.bottom_handle);
		captureHint=findViewById(R.id.capture_hint);
		sortType=AppPreferences.getInt2(context, PrefKey.CARDS_ORDER_TYPE,0);
		// At first the sidebar holds only the all-cards entry; reloadSidebar adds the cache's
		// groups later.
		List<TaskGroup> list=new ArrayList<>();
		list.add(new TaskGroup(-1003L,
				getString(R.string.item_ok_all), 0));
		sidebarView.bind((ListView) findViewById(R.id.left_sidebar_view), list,
				this);
		rulerListLayout=(FrameLayout) findViewById(R.id.ruler_list_layout);
		rulerController=new RulerToast(this, rulerListLayout);
		rulerController.enable(true);
		findViewById(R.id.group_setting).setOnClickListener(new CardGroupManagerClickListener(this));
		findViewById(R.id.smart_group).setOnClickListener(new CardGroupActivityClickListener(this));
		topHandle.setOnTouchListener(new CardGroupSlideTouchListener(this, (byte) 0));
		bottomHandle.setOnTouchListener(new CardGroupSlideTouchListener(this, (byte) 0));
		// When attachListener returns false, the dialog and keep-screen-on stay until loading
		// ends. onCardListChanged dismisses the dialog only if the initial load was already
		// stored, and keep-screen-on is cleared in onPause and when card-task responses end.
		if (!cardManager.attachListener(this)) {
			startProgressDialog(cancelListener);
			getWindow().getDecorView().setKeepScreenOn(true);
		}
		setTitle(R.string.card_groups_title);
		getTopbar().setTitleIcon(R.drawable.card_top);
		getTopbar().setRightIcon(R.drawable.icon_top_menu);
		// One receiver handles both actions, so the single unregister call in onDestroy covers
		// both.
		BroadcastHelper.register(this, receiver, "has_new_card");
		BroadcastHelper.register(this, receiver, "refresh_immediate");
	}
	/**
	 * Field initializers run before onCreate's body, so onCreate can already use these three
	 * objects.
	 */
	DialogInterface.OnCancelListener cancelListener=new CardGroupCancelListener(this);
	private BackExitHandler backHandler=new BackExitHandler(this);
	private BroadcastReceiver receiver=new CardGroupBroadcastReceiver(this);
	
	@Override
	public void onDestroy() {
		// The receiver and the cache listener are released before super.onDestroy so that neither
		// calls back into a destroyed activity.
		BroadcastHelper.unregister(this, receiver);
		cardManager.detachListener(this);
		super.onDestroy();
	}
	
	@SuppressWarnings("unchecked")
	private void showRuler(List contacts) {
		if (contacts==null || contacts.size()<=5) {
			rulerView.setVisibility(View.GONE);
		} else {
			rulerView.setVisibility(View.VISIBLE);
			rulerView.setOnSelectListener(this);
			rulerView.setContacts(contacts);
		}
	}
	
	/**
	 * Runs after the sort type changes. Time sort always hides the ruler, compact rows are used
	 * only for name sort when isCompactLevel accepts the displayed count, and the drag controller
	 * receives the re-sorted list so its positions match the adapter.
	 */
	final void refreshSortedList() {
		if (sortType==0) {
			rulerView.setVisibility(View.GONE);
		} else {
			showRuler(cardAdapter.getSortedCards(false));
		}
		if (ViewHelper.isCompactLevel(cardAdapter.getDisplayedCards().size())
				&& sortType==1) {
			resultListView.setCompactMode(true);
		} else {
			resultListView.setCompactMode(false);
		}
		cardAdapter.setSortMode(sortType);
		listController.setContacts(cardAdapter.getDisplayedCards());
	}
	
	@Override
	public void onRightClick(View view) {
		if (multiSelectMode) {
			setMultiSelect(multiSelectMode ? false : true);
		} else {
			String[] items=new String[groupId==-1003L ? 4 : 3];
			items[0]=getString(R.string.sort_by_time);
			items[1]=getString(R.string.sort_by_name);
			items[2]=getString(R.string.multi_select);
			if (groupId==-1003L) {
				items[3]=getString(R.string.export_all_cards);
			}
			if (sortType==0) {
				items[0]=getString(R.string.sort_select_prefix)+getString(R.string.sort_by_time);
			} else if (sortType==1) {
				items[1]=getString(R.string.sort_select_prefix)+getString(R.string.sort_by_name);
			}
			EmailValidator.showItemMenu(context, items, view, new CardGroupSortListener(this));
		}
	}
	
	/**
	 * A no-op until created is set. Entering the mode routes item checks to onItemChanged, dims
	 * the group buttons, turns off pull-to-refresh and puts the drag controller into sidebar mode;
	 * leaving reverses each step.
	 */
	public final void setMultiSelect(boolean multi) {
		if (!created) {
			return;
		}
		if (bottomLayout==null) {
			// The bottom layout belongs to the parent activity's view tree, not to this activity's
			// own layout.
			bottomLayout=getParent().findViewById(R.id.bottom_layout);
		}
		setCheckAllMode(multi);
		showMultiSelectBar(multi);
		if (multi) {
			cardAdapter.setCallback(this);
			ViewHelper.setEnabledDimmed(findViewById(R.id.group_setting), false);
			ViewHelper.setEnabledDimmed(findViewById(R.id.smart_group), false);
		} else {
			cardAdapter.setCallback(null);
			ViewHelper.setEnabledDimmed(findViewById(R.id.group_setting), true);
			ViewHelper.setEnabledDimmed(findViewById(R.id.smart_group), true);
		}
		multiSelectMode=multi;
		cardAdapter.setSelectionMode(multiSelectMode);
		resultListView.setRefreshEnabled(multi ? false : true);
		listController.setSidebarMode(multi);
		getTopbar().setRightIcon(multi ? R.drawable.icon_close : R.drawable.icon_top_menu);
	}
	
	/**
	 * Turning the mode off also unchecks the box and restores the title text, the icon and a 5dp
	 * icon gap.
	 */
	private void setCheckAllMode(boolean enabled) {
		if (enabled) {
			checkAllBox.setVisibility(View.VISIBLE);
			checkAllText.setVisibility(View.VISIBLE);
			uncheckAllText.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.GONE);
		} else {
			checkAllBox.setChecked(false);
			checkAllBox.setVisibility(View.GONE);
			checkAllText.setVisibility(View.GONE);
			uncheckAllText.setVisibility(View.GONE);
			
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(R.string.card_groups_title);
			titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_top, 0, 0, 0);
			titleText.setCompoundDrawablePadding(DensityUtil.dipToPx(this, 5.0F));
		}
	}
	
	@SuppressLint("InlinedApi")
	public final void showMultiSelectBar(boolean enabled) {
		if (multiSelectView == null) {
			multiSelectView = LayoutInflater.from(context).inflate(
					R.layout.multi_select_layout, null);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);
			((FrameLayout) getParent().getWindow().getDecorView())
					.addView(multiSelectView, layoutParams);
			setGroupView = (TextView) multiSelectView.findViewById(R.id.set_group);
			saveView = (TextView) multiSelectView.findViewById(R.id.save);
			shareView = (TextView) multiSelectView.findViewById(R.id.share);
			saveView.setVisibility(View.VISIBLE);
			shareView.setVisibility(View.VISIBLE);
			deleteView = (TextView) multiSelectView.findViewById(R.id.delete);
			saveLayout=multiSelectView.findViewById(R.id.save_layout);
			setGroupView.setOnClickListener(new CardGroupExportClickListener(this));
			saveView.setOnClickListener(new CardGroupMergeClickListener(this));
			shareView.setOnClickListener(new CardGroupShareClickListener(this));
			deleteView.setOnClickListener(new CardGroupArrangeClickListener(this));
			// If the drag controller does not exist yet, onCardListChanged attaches saveLayout as
			// the drop target once it creates the controller.
			if (listController!=null) {
				listController.setDropTargetView(saveLayout);
			}
		}
		if (enabled) {
			// INVISIBLE rather than GONE keeps the bottom layout's space while the bar overlays
			// it.
			bottomLayout.setVisibility(View.INVISIBLE);
			multiSelectView.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			multiSelectView.setVisibility(View.GONE);
		}
	}
	private TextView shareView;
	
	@SuppressLint("InlinedApi")
	private void showCardHint() {
		try {
			if (AppPreferences.getBoolean2(this, PrefKey.SHOW_CARD_HINT, true)
					&& created
					&& initialCardsLoaded
					&& active
					&& cardManager.getAllCards().getCards().size()!=0
					&& cardManager.getPageList().size()!=0) {
				if (hintLayout == null) {
					hintLayout = (CardGroupHintLayout) LayoutInflater.from(
							context).inflate(
							R.layout.card_group_hint,
							null);
					Rect outRect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
					// Top padding is the visible frame's top, plus the top bar height, plus 3.5
					// times 35dp. On a density-2 screen that is 245px for the dp part; with a
					// frame top of 50 and a bar height of 96 the padding comes to 391px.
					int maxMargin=(int) (outRect.top
							+ getResources().getDimension(R.dimen.topbar_height)
							+DensityUtil.dipToPx(this, 35.0F)*3.5);
					hintLayout.setPadding(0, maxMargin,0,0);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					((FrameLayout) getParent().getWindow().getDecorView())
							.addView(hintLayout, layoutParams);
				}
				hintLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String msg="cardresume: onresume "
				+progress+", init "+AppPreferences.getBoolean2(this, PrefKey.INITIAL_CARDS_LOADED,false);
		ProviderErrorHandler.reportFailure();
		// The dialog shows before creation, or while a load is in progress without a stored
		// initial load: progress 40 with the preference false shows it, and progress 100 does not.
		if (!created || ((progress>=0 && progress<100) && !AppPreferences.getBoolean2(this, PrefKey.INITIAL_CARDS_LOADED,false))) {
			startProgressDialog(cancelListener);
			getWindow().getDecorView().setKeepScreenOn(true);
		}
		if (created) {
			// A notification launch opens all cards for tab_action 0, and otherwise the failed
			// list, whose return arrives in onActivityResult as 101. The extra is removed so the
			// next resume does not repeat it.
			if (getIntent().getBooleanExtra("from_notification",false)) {
				if (getIntent().getIntExtra("tab_action",0)==0) {
					showAllCards();
				} else {
					startActivityForResult(new Intent(context, CardsFailedActivity.class), 101);
				}
				getIntent().removeExtra("from_notification");
			} else if ((cardAdapter!=null && !cardAdapter.isSelectionMode()) || needRefresh) {
				reloadSidebar();
				sidebarView.selectItem(groupId);
				needRefresh=false;
			}
			if (AccountSettingsStore.getInstance(context).getNewCardCount()>0
					|| dataChanged) {
				resultListView.refresh();
				dataChanged=false;
			}
			NotificationHelper.getInstance(this).cancel(19014178);
			// The cloud-count response comes back through onHttpResult, which updates the header.
			requestEngine.requestCloudCount(this);
			updateHeaderVisibility();
		}
		// These flags are set even before created; onCardListChanged later checks resumed to do
		// the deferred resume work.
		resumed=true;
		active=true;
		cloudCounter.setListener(this);
	}
	
	/**
	 * Rebuilds the sidebar with the all-cards entry first, followed by the cache's groups, then
	 * reselects groupId.
	 */
	private void reloadSidebar() {
		List<TaskGroup> ts=new ArrayList<TaskGroup>();
		ts.add(new TaskGroup(-1003L,
				getString(R.string.item_ok_all), 0));
		ts.addAll(cardManager.getPageList());
		sidebarView.bind(
				(ListView) findViewById(R.id.left_sidebar_view), ts, this);
		sidebarView.selectItem(groupId);
	}
	
	@Override
	public final void onItemSelected(long groupId, String searchKey) {
		this.groupId=groupId;
		showSearchResult(groupId==-1003L
				? cardManager.copyAllCards()
						: cardManager.getPageCards(groupId), searchKey);
		setMultiSelect(false);
		updateSidebarHandles();
	}
	
	/**
	 * Chooses which drag handle to show. items is the number of rows that fit minus 2, and
	 * dragHeight is the layout height minus two rows. With a height of 800 and rows of 80, items
	 * is 8 and dragHeight is 640: index 3 gives 240, under 320, so only the bottom handle shows,
	 * and index 4 gives 320, so only the top one shows.
	 */
	private void updateSidebarHandles() {
		int sidebarSize=sidebarView.getListView().getChildCount();
		int index=sidebarView.getSelectedOffset();
		if (index<=sidebarSize && sidebarSize!=0) {
			View child=sidebarView.getListView().getChildAt(0);
			int layoutHeight=sidebarLayout.getHeight();
			// With no child, or a row height of 0, items becomes 0, so the comparison below always
			// takes the else branch.
			int itemHeight=child!=null ? child.getHeight() : 0;
			int items=itemHeight!=0
					?  layoutHeight/itemHeight-2
							: 0;
			int dragHeight=itemHeight!=0
					? layoutHeight-itemHeight*2
							: 0;
			if (sidebarSize<items) {
				if (index*itemHeight<dragHeight/2) {
					topHandle.setVisibility(View.INVISIBLE);
					bottomHandle.setVisibility(View.VISIBLE);
				} else if (index*itemHeight>=dragHeight/2) {
					topHandle.setVisibility(View.VISIBLE);
					bottomHandle.setVisibility(View.INVISIBLE);
				}
			} else {
				// With more visible rows than fit, the index is compared to half the child count,
				// and handles flip only when the opposite handle is currently visible.
				if (index<sidebarSize/2 && topHandle.getVisibility()==View.VISIBLE) {
					topHandle.setVisibility(View.INVISIBLE);
					bottomHandle.setVisibility(View.VISIBLE);
				} else if (index>=sidebarSize/2 && bottomHandle.getVisibility()==View.VISIBLE) {
					topHandle.setVisibility(View.VISIBLE);
					bottomHandle.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	final void scrollToTop() {
		// Posting defers the scroll until the current message, including the sidebar reload, has
		// finished.
		new Handler().post(new CardGroupScrollToTopRunnable(this));
	}
	
	@TargetApi(8)
	private void showSearchResult(List cards, String searchKey) {
		if (cardAdapter!=null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				// A zero-distance smooth scroll stops any fling still running before the data
				// changes.
				resultListView.smoothScrollBy(0, 0);
			}
			if (ViewHelper.isCompactLevel(cards.size())
					&& sortType==1) {
				resultListView.setCompactMode(true);
			} else {
				resultListView.setCompactMode(false);
			}
			cardAdapter.setCards(cards);
			searchEditor.setText(getString(R.string.card_search_hint, searchKey,
					cardAdapter.getCount()));
			searchEditor.setOnClickListener(new CardGroupSearchClickListener(this));
			if (sortType==1) {
				showRuler(cardAdapter.getSortedCards(false));
			}
			// Both branches show the list and hide the no-item view; only the top bar's left
			// button follows whether any cards exist.
			if (cards.size()>0) {
				getTopbar().setLeftRightEnabled(true,true);
				resultListView.setVisibility(View.VISIBLE);
				noItemView.setVisibility(View.GONE);
			} else {
				getTopbar().setLeftRightEnabled(false,true);
				resultListView.setVisibility(View.VISIBLE);
				noItemView.setVisibility(View.GONE);
			}
			if (cardAdapter.getCount()>0) {
				resultListView.setFooterText(getString(R.string.card_total_hint,
						searchKey, cardAdapter.getCount()));
			} else {
				// A null footer text clears the footer when the adapter is empty.
				resultListView.setFooterText((String) null);
			}
			listController.setGroupId(groupId);
			listController.setContacts(cardAdapter.getDisplayedCards());
			updateHeaderVisibility();
		}
	}
	
	@Override
	public final void onSettle() {
		progress=0;
		loading=true;
		requestEngine.requestCardTasks(2,this);
		updateHeaderVisibility();
	}
	
	@Override
	public void onHttpResult(BaseRequest request) {
		// Requests are told apart by type. Only deletes go through the base class handling.
		if (request.getType()==RequestType.QUADEBEX_DELETE_CARDS) {
			super.onHttpResult(request);
			if (request.isResultOk()) {
				// Toggles multi-select, then reloads the current group's cards and the sidebar so
				// deleted cards disappear.
				setMultiSelect(multiSelectMode ? false : true);
				showSearchResult(groupId==-1003L
						? cardManager.copyAllCards()
								: cardManager.getPageCards(groupId), sidebarView.getSelectedTitle());
				cardAdapter.notifyDataSetChanged();
				reloadSidebar();
			} else {
				Toasts.showErrorToast(context, request.getErrorMessage());
			}
		} else if (request.getType()==RequestType.QUADEBEX_GET_CARD_TASKS) {
			if (request.isResultOk()) {
				CardTasksRequest cardTasksRequest = (CardTasksRequest) request;
				totalTaskCount=cardTasksRequest.getServerCardCount();
				// On the last page, a local card count at or above the server count ends the load;
				// otherwise missing cards are fetched as undownloaded tasks. A group count that
				// differs from the server's also triggers a group request.
				if (!cardTasksRequest.getHasMore()) {
					if (cardManager.getAllCards().getCards().size()>=cardTasksRequest.getServerCardCount()) {
						onCardsLoaded();
					} else {
						requestEngine.requestUndownloadedTasks(context, this);
					}
					if (cardManager.getPageList().size()!=cardTasksRequest.getServerGroupCount()) {
						requestEngine.requestGroups(this);
					}
					getWindow().getDecorView().setKeepScreenOn(false);
				} else {
					refreshCardList();
					if (cardTasksRequest.getServerCardCount()>0) {
						// Progress is the loaded share of the server count: 150 of 600 gives 25.
						// The check above avoids dividing by zero.
						progress=cardAdapter.getCount()*100/cardTasksRequest.getServerCardCount();
						updateProgressDialog(progress);
						resultListView.setLoadProgress(progress);
					}
					// Each page response requests the next page until getHasMore turns false.
					requestEngine.requestCardTasks(2, this);
				}
			} else {
				getWindow().getDecorView().setKeepScreenOn(false);
				onLoadFinished();
			}
		} else if (request.getType()==RequestType.QUADEBEX_GET_GROUPS) {
			if (request.isResultOk()) {
				reloadSidebar();
				showCardHint();
			}
		} else if (request.getType()==RequestType.QUADEBEX_GET_CLOUD_COUNT) {
			updateHeaderVisibility();
		} else if (request.getType()==RequestType.QUADEBEX_GET_UNDOWNLOADED_TASKS) {
			UndownloadedTasksRequest undownloadedTasksRequest = (UndownloadedTasksRequest) request;
			if (request.isResultOk()) {
				// Undownloaded tasks are requested again while cards are still short, but an empty
				// response ends the loop even if the count never reaches the total.
				if (cardManager.getAllCards().getCards().size()<totalTaskCount
						&& !undownloadedTasksRequest.isEmpty()) {
					requestEngine.requestUndownloadedTasks(context, this);
				} else {
					if (totalTaskCount>0) {
						updateProgressDialog(cardAdapter.getCount()*100/totalTaskCount);
						progress=cardAdapter.getCount()*100/totalTaskCount;
					}
					onCardsLoaded();
				}
			} else {
				onLoadFinished();
			}
		}
	}
	
	/**
	 * Reloads the current group's cards under the sidebar's selected title, using the same source
	 * choice as onItemSelected.
	 */
	private void refreshCardList() {
		showSearchResult(groupId==-1003L
				? cardManager.copyAllCards()
						: cardManager.getPageCards(groupId), sidebarView.getSelectedTitle());
	}
	
	/**
	 * Ends a complete load: totalTaskCount is reset to 0 so the download-incomplete link hides,
	 * and the initial-load flag is persisted, so later resumes skip the dialog.
	 */
	private void onCardsLoaded() {
		loading=false;
		resultListView.onRefreshComplete();
		noItemView.reset();
		initialCardsLoaded=true;
		progress=100;
		totalTaskCount=0;
		dismissProgressDialog();
		AppPreferences.setBoolean(this, PrefKey.INITIAL_CARDS_LOADED, true);
		updateHeaderVisibility();
		refreshCardList();
		showCardHint();
	}
	
	/**
	 * Ends a failed or partial load. Unlike onCardsLoaded, it keeps totalTaskCount, so a short
	 * local count can show the download-incomplete link, and it does not persist the initial-load
	 * flag.
	 */
	final void onLoadFinished() {
		loading=false;
		resultListView.onRefreshComplete();
		noItemView.reset();
		initialCardsLoaded=true;
		progress=100;
		updateHeaderVisibility();
		dismissProgressDialog();
		refreshCardList();
		showCardHint();
	}
	
	/**
	 * Recomputes every header and hint view from the cache and the uploader. Callers use it after
	 * any change in counts, loading state or group.
	 */
	final void updateHeaderVisibility() {
		cloudCount=cardManager.getSortOrder();
		failedCount=cardManager.getPageSize();
		int cardRecognizingCount=cloudCounter.getPendingCount();
		View divider=findViewById(R.id.ruler_stub);
		// The divider stub follows the ruler's visibility.
		if (rulerView.getVisibility()==View.VISIBLE) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
		if (cardManager.getAllCards().getCards().size()<totalTaskCount && !loading) {
			downloadUncomplete.setVisibility(View.VISIBLE);
			downloadUncomplete.setOnClickListener(new CardGroupSyncClickListener(this));
		} else {
			downloadUncomplete.setVisibility(View.GONE);
		}
		// The in-progress bar appears only in the all-cards view, and only while something is
		// pending, failed or uploading.
		if (groupId==-1003L
				&& (cloudCount!=0
				|| failedCount!=0
				|| cardRecognizingCount!=0
				|| cloudCounter.isBusy())) {
			inProgressHeader.setVisibility(View.VISIBLE);
			// The tag picks the screen that a tap opens: the in-progress list while anything is
			// pending, and the failed list only when failures are all that remain. With cloud 2,
			// recognizing 1 and failed 3, the tag is the in-progress list, and both counts show 3.
			if (cloudCount>0 || cardRecognizingCount>0 || cloudCounter.isBusy()) {
				inProgressHeader.setTag(CardsInProgressActivity.class);
				inProgressHeader.findViewById(R.id.cloud_layout).setVisibility(View.VISIBLE);
			} else {
				inProgressHeader.findViewById(R.id.cloud_layout).setVisibility(View.GONE);
			}
			((TextView) inProgressHeader.findViewById(R.id.cloud_count))
					.setText(String.valueOf(cloudCount+cardRecognizingCount));
			if (failedCount>0) {
				if (cloudCount==0 && cardRecognizingCount==0 && !cloudCounter.isBusy()) {
					inProgressHeader.setTag(CardsFailedActivity.class);
				}
				inProgressHeader.findViewById(R.id.faild_layout).setVisibility(View.VISIBLE);
			} else {
				inProgressHeader.findViewById(R.id.faild_layout).setVisibility(View.GONE);
			}
			boolean hasNew = AccountSettingsStore.getInstance(context)
					.getNewFailedCount() > 0;
			// INVISIBLE keeps the icon's space so the layout does not shift when new failures
			// appear.
			inProgressHeader.findViewById(R.id.new_failed_icon).setVisibility(
					hasNew ? View.VISIBLE : View.INVISIBLE);
			((TextView) inProgressHeader.findViewById(R.id.faild_count))
					.setText(String.valueOf(failedCount));
		} else {
			inProgressHeader.setVisibility(View.GONE);
			inProgressHeader.setTag(null);
		}
		captureHint.setVisibility(View.GONE);
		// The empty hint shows only once an adapter exists and its displayed list is empty; the
		// capture hint appears only in the all-cards view.
		if (cardAdapter!=null
				&& ListUtils.isEmpty(cardAdapter.getDisplayedCards())) {
			emptyHintView.setVisibility(View.VISIBLE);
			ImageView image=(ImageView) emptyHintView.findViewById(R.id.image);
			TextView text=(TextView) emptyHintView.findViewById(R.id.text);
			if (groupId==-1003L) {
				image.setImageResource(R.drawable.robbot_1);
				text.setText(R.string.none_card);
				captureHint.setVisibility(View.VISIBLE);
			} else {
				image.setImageResource(R.drawable.robbot_1);
				text.setText(R.string.none_card_group);
			}
		} else {
			emptyHintView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onHttpStart(BaseRequest request) {
		if (request.getType()==RequestType.QUADEBEX_DELETE_CARDS) {
			super.onHttpStart(request);
		}
	}
	
	@Override
	public final void onValueChanged(int startIndex, String value) {
		rulerController.setTextColor(getResources()
				.getColor(R.color.pure_white));
		rulerController.show(value);
		if (resultListView.getCount()>0) {
			resultListView.setSelection(resultListView.getHeaderViewsCount()+startIndex);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first dismisses the hint, then leaves multi-select, and only after that goes to the
		// exit handler, which onPause resets.
		if (hintLayout!=null && hintLayout.getVisibility()==View.VISIBLE) {
			hintLayout.dismissHint();
		} else if (multiSelectMode) {
			setMultiSelect(multiSelectMode ? false : true);
		} else {
			backHandler.handleBackPressed();
		}
	}
	
	/**
	 * Switches to the all-cards view and scrolls to the top after the sidebar reload.
	 */
	private void showAllCards() {
		groupId=-1003L;
		reloadSidebar();
		sidebarView.selectItem(groupId);
		scrollToTop();
	}
	@Override
	public final void onItemChanged(int checkedItems, int totalItems) {
		if (cardAdapter!=null
				&& cardAdapter.isSelectionMode()) {
			if (checkedItems==totalItems && totalItems>0) {
				if (!checkAllBox.isChecked()) {
					checkAllBox.applyChecked(true);
				}
				checkAllText.setVisibility(View.INVISIBLE);
				uncheckAllText.setVisibility(View.VISIBLE);
			} else {
				if (checkAllBox.isChecked()) {
					checkAllBox.applyChecked(false);
				}
				checkAllText.setVisibility(View.VISIBLE);
				uncheckAllText.setVisibility(View.INVISIBLE);
			}
			boolean enabled=checkedItems>0 ? true : false;
			ViewHelper.setEnabledDimmed(deleteView, enabled);
			ViewHelper.setEnabledDimmed(setGroupView, enabled);
			ViewHelper.setEnabledDimmed(shareView, enabled);
			ViewHelper.setEnabledDimmed(saveView, enabled);
		}
	}
	
	@Override
	public final void onItemClick(View view, long itemId) {
		// The all-cards entry gets no popup.
		if (itemId!=-1003L) {
			QuickActionPopup pop = new QuickActionPopup(view,
					this,
					R.layout.quick_action_bar_horizon, SlideDirection.RIGHT);
			pop.setAnimation(R.style.ExchangeView_Left_Center);
			pop.show();
		}
	}

	@Override
	public final void onCleared() {
		// Sidebar rows may have changed, so the handles are recomputed.
		updateSidebarHandles();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pop_txt:
			// An alertText of 0 means the group can take more cards. With no cards at all, or a
			// group that already holds as many cards as all cards, a message is shown instead of
			// the picker.
			int alertText=0;
			if (cardManager.copyAllCards().size()==0) {
				alertText=R.string.card_group_popup_none;
			} else if (cardManager.getPageCards(groupId).size()
					>=cardManager.copyAllCards().size()) {
				alertText=R.string.card_group_popup_all;
			}
			if (alertText==0) {
				startActivityForResult(new Intent(context,
						SelectCardsToGroupActivity.class).putExtra("group_id", groupId),
						110);
			} else {
				DialogFactory.newActionDialog(this).setMessage(alertText).show((ActionListener) null);
			}
			break;
			
		// Menu items carry their string resource id as their view id, which is why these cases use
		// R.string values.
		case R.string.multi_select:
			setMultiSelect(true);
			break;
			
		case R.string.sort_by_time:
		case R.string.sort_by_name:
			boolean dirty=false;
			if (view.getId()==R.string.sort_by_time) {
				if (sortType!=0) {
					sortType=0;
					dirty=true;
				}
			} else if (view.getId()==R.string.sort_by_name) {
				if (sortType!=1) {
					sortType=1;
					dirty=true;
				}
			}
			// The list is re-sorted only when the type changed, but the preference and the toast
			// are written on every pick.
			if (dirty) {
				refreshSortedList();
			} 
			AppPreferences.setInt(context,
					PrefKey.CARDS_ORDER_TYPE,
					sortType);
			Toasts.showSuccessToastResource(context,
					sortType==0 ? R.string.sort_time : R.string.sort_name);
			break;
		}
	}
	
	@Override
	public void onHeartBeat(HeartBeatEvent event, boolean increased) {
		super.onHeartBeat(event, increased);
		if (event.hasChanges()) {
			if (AccountSettingsStore.getInstance(context).getNewCardCount()>0) {
				reloadSidebar();
				sidebarView.selectItem(groupId);
			}
		}
		if (AccountSettingsStore.getInstance(context).getNewFailedCount()>0 && increased) {
			requestEngine.requestCloudCount(this);
		}
		if (AccountSettingsStore.getInstance(context).getGroupChangeCount()>0 && increased) {
			requestEngine.requestGroups(this);
		}
		if (event.newCardCount>0) {
			dataChanged=true;
		}
	}

	@Override
	public final void onCardListChanged() {
		if (AppPreferences.getBoolean2(this, PrefKey.INITIAL_CARDS_LOADED, false)) {
			dismissProgressDialog();
		}
		cardAdapter=new CardAdapter(this, cardManager.copyAllCards(), sortType);
		listController = new CardDragController(
				(FrameLayout) getWindow()
				.getDecorView(),
				resultListView,
				sidebarView,
				cardAdapter, this, cardGroupLayout);
		if (saveLayout!=null) {
			listController.setDropTargetView(saveLayout);
		}
		cardAdapter.setTouchListener(listController);
		resultListView.setAdapter(cardAdapter);
		resultListView.setRefreshEnabled(true);
		resultListView.setRefreshListener(this);
		noItemView.setOnActionListener(this);
		// The ruler is primed with the sorted list and then hidden; refreshSortedList or
		// showSearchResult shows it when name sort applies.
		showRuler(cardAdapter.getSortedCards(true));
		rulerView.setVisibility(View.GONE);
		resultListView.refresh();
		dataChanged=false;
		requestEngine.requestGroups(this);
		created=true;
		// When the cache reports after onResume, the resume work skipped while created was false
		// runs here; setMultiSelect now passes its created check.
		if (resumed) {
			if (getIntent().getBooleanExtra("from_notification",false)) {
				showAllCards();
				getIntent().removeExtra("from_notification");
			} else {
				reloadSidebar();
				sidebarView.selectItem(groupId);
			}
			NotificationHelper.getInstance(this).cancel(19014178);
			setMultiSelect(false);
		}
	}
	
	@Override
	protected void onPause() {
		backHandler.reset();
		// Clearing active stops the card hint from appearing while the activity is in the
		// background.
		active=false;
		getWindow().getDecorView().setKeepScreenOn(false);
		super.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// 101 returns from the failed list, and the header is refreshed in case failures were
		// handled there; 120 with a result restores the selected ids into the adapter.
		if (requestCode==101) {
			updateHeaderVisibility();
			sidebarView.selectItem(groupId);
		} else if (requestCode==120
				&& resultCode==RESULT_OK && data!=null) {
			long[] selectedIds=data.getLongArrayExtra("selected");
			cardAdapter.restoreSelection(selectedIds);
		}
	}
	
	@Override
	public final void onUploadFinished() {
		ProviderErrorHandler.reportFailure();
		requestEngine.requestCloudCount(this);
	}

	@Override
	public final void onActionResult(PendingAction action,
			boolean isSucceeded, Object result) {
		if (isSucceeded) {
			if (action==PendingAction.RenameGroup) {
				String name=(String) result;
				cardManager.findPage(groupId)
				.setName(name);
			} else if (action==PendingAction.RemoveGroup) {
				List<TaskGroup> groups=cardManager
						.getPageList();
				if (!ListUtils.isEmpty(groups)) {
					EmailValidator.removeMatchingContacts((ArrayList<TaskGroup>) groups, 
							ListUtils.asArrayList((Object[]) new Long[]{(Long) result}));
				}
			} else {
				return;
			}
			reloadSidebar();
		}
	}
}
