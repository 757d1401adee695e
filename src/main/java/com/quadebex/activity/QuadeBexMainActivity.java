package com.quadebex.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.AppUpdateManager;
import com.quadebex.account.ContactSaver;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.account.HeartBeatListener;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.group.UsageLimitHelper;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.tools.DateUtils;
import com.quadebex.tools.DensityUtil;
import com.quadebex.view.TabIndicator;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.wxapi.ShareLinkHandler;
import com.quadebex.wxapi.WeChatShareHelper;

public class QuadeBexMainActivity extends TabActivity implements
		View.OnClickListener, HeartBeatListener, TouchEventBlocker, HttpListener {

	private TabHost tabHost;
	private View[] tabButtons;
	
	private int currentTabId = R.id.tab_1;
	private View unreadCardGroupBadge;
	private View unreadProfileBadge;
	private TabIndicator tabIndicator;

	private Intent cardGroupIntent;
	private Intent profileIntent;

	private boolean  profileHintPending = false;
	private TouchGuard touchLocker = new TouchGuard();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tab_activity);		
		
		AccountSettingsStore.getInstance(QuadeBexMainActivity.this).addHeartBeatListener(this);
		tabIndicator = (TabIndicator) findViewById(R.id.tab_indicator);
		tabIndicator.setFocusDrawable(R.drawable.toolbar_bg_focus, true);
		
		int padding = DensityUtil.dipToPx(this, 4.0f);
		tabIndicator.setInsets(padding, padding, padding, padding);
		
		// There are three slots for tab_1, btn_3 and tab_5. btn_3 is not a tab, so slot 1 is never
		// selected and tab_5 maps to index 2.
		tabIndicator.setCount(3);
		
		if (savedInstanceState != null) {
			switch (savedInstanceState.getInt("current_radio")) {
			case R.id.tab_1:
				tabIndicator.selectTab(0);
				break;
			case R.id.tab_5:
				tabIndicator.selectTab(2);
				break;
			}
		
		} else {
			tabIndicator.selectTab(0);
			
		}

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		unreadCardGroupBadge = findViewById(R.id.unread_1);
		unreadProfileBadge = findViewById(R.id.unread_5);
		
		cardGroupIntent = new Intent(this, CardGroupActivity.class);
		profileIntent = new Intent(this, QuadeBexProfileActivity.class);

		setupTabButtons();
		
		// These tags must match the ones used in selectTab and the "focus_index" values in
		// onNewIntent.
		tabHost.addTab(createTabSpec("tid1", "result", cardGroupIntent));
		tabHost.addTab(createTabSpec("tid5", "setting", profileIntent));

		HttpClient.getInstance(this).getCardDetail(ProfileManager.getInstance(this).getOwnerId(), this);
		
		AccountSettingsStore.getInstance(this).startHeartBeat();
		
		// check if we need to create sns profile
		int type =  AccountManager.getInstance(this).getAccountType();
		if(type > 1 && type != 6 && ProfileManager.getInstance(this).getCompleteness() == 1){
			// A hint time that was never stored reads 0, so the first check passes. 2592000000 ms
			// is 30 × 86,400,000 ms, the 30 days below.
			long hintTime = AppPreferences.getLong2(this, PrefKey.SNS_CREATE_HINT, 0L);
			// 30 days
			if(System.currentTimeMillis() - hintTime >= 2592000000L){
				// The dialog is deferred to onResume, which clears this flag so the dialog shows
				// once per creation.
				profileHintPending = true;
			}
		}
		WeChatShareHelper.getInstance(this).register();
		
		handleLaunchIntent(getIntent());
		
		if (!ContactSaver.supportsRawContacts()) {
			AppPreferences.setUserBoolean(this, PrefKey.SAVE_PAPER_CARD_AVATAR_PROMPT, false);
		}
		
		// Both flags default to true when never stored, so requestLanguages runs until both have
		// been set to false.
		if (AppPreferences.getBoolean2(this, PrefKey.SUPPORTED_LANGUAGES_HINT, true)
				|| AppPreferences.getBoolean2(this, PrefKey.SHOW_CAMERA_HINT, true)) {
			HttpClient.getInstance(this).requestLanguages(this);
		}
		
		// Statistics are requested at most once per DateUtils.weekMillis. The time is saved when
		// the request is sent, not when it succeeds.
		long eatit = AppPreferences.getLong2(this, PrefKey.LAST_EAT, 0L);
		long now = System.currentTimeMillis();
		if (now - eatit > DateUtils.weekMillis) {
			HttpClient.getInstance(this).sendInstalledApps(this);
			AppPreferences.setLong(this, PrefKey.LAST_EAT, now);
		}
	}
	
	@Override
	protected void onDestroy() {
		AccountSettingsStore.getInstance(this).removeHeartBeatListener(this);
		super.onDestroy();
	}
	
	private void setupTabButtons() {
		tabButtons = new View[] { 
				findViewById(R.id.tab_1),
				findViewById(R.id.btn_3),
				findViewById(R.id.tab_5), };
		for (View tab : tabButtons) {
			tab.setOnClickListener(this);
		}
	}
	
	private TabHost.TabSpec createTabSpec(String tag, String name, Intent intent) {
		return tabHost.newTabSpec(tag).setIndicator(name).setContent(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_radio", currentTabId);
	}

	@Override
	public void onHttpResult(BaseRequest request) {

	}
	
	@Override
	public void onHttpStart(BaseRequest request) {
	}

	@Override
	protected void onResume() {
		
		handleNotificationIntent(getIntent());
		
		int type =  AccountManager.getInstance(this).getAccountType();
		if(profileHintPending){
			profileHintPending = false;
			String format = getString(R.string.dlg_message_create_profile);
			String[] array = getResources().getStringArray(R.array.login_type);
			// A type past the end of the array gives an empty name.
			String name = type < array.length ? array[type] : "";
			String message = String.format(format, name);
			DialogFactory.newSimpleDialog(this)
				.setTitleRes(R.string.dlg_title_create_profile)
				.setMessage(message)
				.show(new SnsCreateHintListener(this));
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// btn_3 opens no tab. The languages message shows only once, because the flag is cleared
		// before the dialog. An empty message or an exception goes straight on to
		// checkPrivacyPrompt.
		if(v.getId() == R.id.btn_3){
			if (AppPreferences.getBoolean2(this, PrefKey.SUPPORTED_LANGUAGES_HINT, true)) {
				try {
					String message = AccountManager.getInstance(this).getSupportedLanguagesMessage(this);
					if (!TextUtils.isEmpty(message)) {
						AppPreferences.setBoolean(this, PrefKey.SUPPORTED_LANGUAGES_HINT, false);
						DialogFactory.newActionDialog(this).setMessage(message).setPositiveButton(R.string.known).show(new MainActivityCallback(this));
					} else {
						checkPrivacyPrompt();
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					checkPrivacyPrompt();
				}
			} else {
				checkPrivacyPrompt();
			}
		}else{
			selectTab(v.getId(), true);
		}
	}

	final void checkPrivacyPrompt() {
		// The camera opens only when the limit check returns false.
		if (!UsageLimitHelper.resetAndCheckLimit(this)) {
			UsageLimitHelper.startCameraActivity(this);
		}
	}
	
	private void selectTab(int id, boolean refresh) {
		// Tapping tab_1 again asks the card group to refresh. This happens only on user taps,
		// where refresh is true.
		if (currentTabId == id && refresh && id == R.id.tab_1) {
			BroadcastHelper.send(this, "refresh_immediate");
		}
		for (View tab : tabButtons) {
			tab.setSelected(id == tab.getId());
		}

		currentTabId = id;
		switch (id) {
		case R.id.tab_1:
			tabHost.setCurrentTabByTag("tid1");
			tabIndicator.selectTab(0);
			break;
		case R.id.tab_5:
			tabHost.setCurrentTabByTag("tid5");
			tabIndicator.selectTab(2);
			break;
		}
	}

	public static void start(BaseActivity activity, boolean animate) {
		Intent intent = new Intent(activity, QuadeBexMainActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onHeartBeat(HeartBeatEvent event, boolean isBriefEvent) {
		AccountSettingsStore store = AccountSettingsStore.getInstance(this);
		// The card group badge shows if either the unread count or the pending count is nonzero.
		if (store.getCardGroupUnreadCount() == 0 && store.getCardGroupPendingCount() == 0) {
			unreadCardGroupBadge.setVisibility(View.GONE);
		} else {
			unreadCardGroupBadge.setVisibility(View.VISIBLE);
		}
		if (store.getProfileUnreadCount() == 0) {
			unreadProfileBadge.setVisibility(View.GONE);
		} else {
			unreadProfileBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A notification intent takes precedence over "focus_index". An unknown value reselects
		// the current tab.
		if(!handleNotificationIntent(intent)){
			// check if we should focus to some tab
			String index = intent.getStringExtra("focus_index");
			if(!TextUtils.isEmpty(index)){
				if(index.equals("tid1")){
					currentTabId = R.id.tab_1;
				}else if(index.equals("tid5")){
					currentTabId = R.id.tab_5;
				}
				selectTab(currentTabId, false);
			}
		}
		handleLaunchIntent(intent);
		super.onNewIntent(intent);
	}

	private boolean handleNotificationIntent(Intent intent) {
		System.out.println(intent.toString()+"\n"+intent.hashCode());
		// check if we start from notification
		boolean b = intent.getBooleanExtra("from_notification", false);
		intent.removeExtra("from_notification");
		if(b){
			// A missing "tab_index" counts as 1, the card group tab. Any value other than 1 or 5
			// selects no tab but still shows the update dialog.
			int tab = intent.getIntExtra("tab_index", 1);
			intent.removeExtra("tab_index");
			switch(tab){
			case 1:
				cardGroupIntent.putExtra("from_notification", true);
				cardGroupIntent.putExtra("tab_action", intent.getIntExtra("tab_action", 0));
				selectTab(R.id.tab_1, false);
				break;
			case 5:
				profileIntent.putExtra("from_notification", true);
				selectTab(R.id.tab_5, false);
				break;
			}
			
			AppUpdateManager.getInstance(this).showUpdateDialog(this);
		}
		return b;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_OK reopens the card group as if from a notification, with
		// tab_action 0.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			cardGroupIntent.putExtra("from_notification", true);
			cardGroupIntent.putExtra("tab_action", 0);
			selectTab(R.id.tab_1, false);
		}
	}

	private void handleLaunchIntent(Intent intent) {
		// check if launch as cards detail
		if (intent.getIntExtra("tab_index", 0) == 0 && intent.getIntExtra("tab_action", 0) == 2) {
			long cardId = intent.getLongExtra("card_id", 0);
			if (cardId > 0) {
				Intent detailIntent = new Intent(this, NameCardInfoActivity.class);
				detailIntent.putExtra("card_task_id", cardId);
				startActivity(detailIntent);
			}
		} else {
			ShareLinkHandler.handleLink(this, intent);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the guard is disabled, every touch is consumed and never reaches any view.
		if (touchLocker.isEnabled()) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	@Override
	public void disableTouchEventFor(long interval) {
		touchLocker.debounce(this, tabHost, interval);
	}

	@Override
	public void disableTouchEventForAWhile() {
		touchLocker.debounce(this, tabHost);
	}
}
