/*
 * Shows today's upload usage against the verify limit, and lists SNS and mobile rows whose
 * verification can change that limit. Two headless fragments handle SNS authorization and phone
 * binding; rows delegate to them and report back through onActionResult, which refetches the
 * profile after a successful action. onHttpStart snapshots the limit before each profile fetch,
 * and refreshView compares the new limit with that snapshot. refreshView runs on every resume and
 * after each successful fetch, rebuilding all rows from the cached card.
 */
package com.quadebex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.activity.account.SnsActionFragment;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.PropertyKind;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.UsageProgressBar;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class TodayUsageActivity extends BaseFragmentActivity implements ActionCallback {

	private ProfileManager profileManager;
	private long ownerId;
	private Contact2 contact;
	private UsageProgressBar usageBar;
	
	/**
	 * -1 means no profile fetch has started yet, so refreshView shows usage without comparing
	 * limits.
	 */
	private int lastVerifyCount = -1;
	
	private SnsActionFragment snsFragment;
	private PhoneBindFragment phoneFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_usage_activity);
		usageBar = (UsageProgressBar) findViewById(R.id.usage_progress);
		usageBar.enableHints(true);

		snsFragment = new SnsActionFragment();
		getSupportFragmentManager().beginTransaction().add(snsFragment, "sns_authorizer").commit();

		phoneFragment = new PhoneBindFragment();
		getSupportFragmentManager().beginTransaction().add(phoneFragment, "verifier").commit();

		profileManager = ProfileManager.getInstance(this);
		ownerId = profileManager.getOwnerId();
		contact = profileManager.getCard();

		requestEngine.getProfile(ownerId, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	@Override
	public void onHttpStart(BaseRequest request) {
		super.onHttpStart(request);
		
		if (request.getRequestType() == RequestType.QUADEBEX_GET_PROFILE) {
			// Snapshot taken before the fetch, so the result can be compared with the limit as it
			// was.
			lastVerifyCount = AccountManager.getInstance(this).getVerifyLimit();
		}
	}
	
	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		
		if (request.getRequestType() == RequestType.QUADEBEX_GET_PROFILE) {
			if (request.isResultOk()) {
				refreshView();
			}
		}
	}

	@Override
	public final void onActionResult(PendingAction action, boolean succ, Object tag) {
		// Only successful bind, delete, add-phone and verify actions refetch the profile; failures
		// and other actions change nothing here.
		if (succ) {
			switch (action) {
			case BindSns:
			case DeleteSns:
			case AddPhone:
			case Verify:
				requestEngine.getProfile(ownerId, this);
				break;
			}
		}
	}
	
	private void refreshView() {

		contact = profileManager.getCard();

		// Example: snapshot 5 and new limit 7 give delta 2, so a verify_increase dialog with 7 is
		// shown and the snapshot becomes 7. The next refresh then sees delta 0 and shows the usage
		// numbers.
		if (lastVerifyCount < 0) {
			showUsage();
		}
		else {
			int verifyCount = AccountManager.getInstance(this).getVerifyLimit();
			int delta = verifyCount - lastVerifyCount;
			String hint = null;

			if (delta < 0) {
				hint = getString(R.string.verify_decrease, verifyCount);
			}
			else if (delta > 0) {
				hint = getString(R.string.verify_increase, verifyCount);
			}

			if (delta == 0) {
				showUsage();
			}
			else {
				lastVerifyCount = verifyCount;
				DialogFactory.newActionDialog(this)
				.setMessage(hint).show(new UsageRefreshListener(this));
			}
		}

		// SNS
		LinearLayout root = (LinearLayout) findViewById(R.id.sns_root);
		root.removeAllViews();

		List<ProfileItemBuilder> builders = new ArrayList<ProfileItemBuilder>();
		// 第三方平台
		List<ContactMethod> originalSnsList = new ArrayList<ContactMethod>();
		// Placeholders fix the row order as Sina, Facebook, LinkedIn. Real entries from the card
		// replace them in place; if a type appears twice the last one wins, and other SNS types
		// are not shown.
		originalSnsList.add(new ContactMethod(PropertyKind.PROPERTY_SNS, FieldType.TYPE_SINA));
		originalSnsList.add(new ContactMethod(PropertyKind.PROPERTY_SNS, FieldType.TYPE_FACEBOOK));
		originalSnsList.add(new ContactMethod(PropertyKind.PROPERTY_SNS, FieldType.TYPE_LINKEDIN));
		List<ContactMethod> snsList = contact.getEntriesByCategory(PropertyKind.PROPERTY_SNS);

		for (ContactMethod cm : snsList) {
			if (cm.getType() == FieldType.TYPE_SINA) {
				originalSnsList.set(0, cm);
			}
			else if (cm.getType() == FieldType.TYPE_FACEBOOK) {
				originalSnsList.set(1, cm);
			}
			else if (cm.getType() == FieldType.TYPE_LINKEDIN) {
				originalSnsList.set(2, cm);
			}
		}

		for (ContactMethod cm : originalSnsList) {
			SnsVerifyItem item = new SnsVerifyItem(cm, snsFragment, this);
			builders.add(item);
		}

		// 联系方式中的手机号码
		List<ContactMethod> phones = contact.getEntriesByCategory(PropertyKind.PROPERTY_NUMBER);
		
		ContactMethod primary = null;
		
		// primary ends null only when there is no mobile entry. A later mobile with a positive
		// priority replaces the first one and ends the search.
		for (ContactMethod cm : phones) {
			if (cm.getType() == FieldType.TYPE_MOBILE) {
				if (primary == null) {
					primary = cm;
				}
				else if (cm.getPriority() > 0) {
					primary = cm;
					break;
				}
			}
		}
		
		// With no mobile number, a single action row for adding one is shown; otherwise every
		// mobile entry gets its own row.
		if (primary == null) {
			builders.add(new SnsVerifyItemAction(phoneFragment, this));
		}
		else {

			for (ContactMethod cm : phones) {
				if (cm.getType() == FieldType.TYPE_MOBILE) {
					builders.add(new ProfileVerifyMobileItem(
							cm, phoneFragment, this));
				}
			}
		}

		for (int i = 0; i < builders.size(); i++) {
			int background;
			ProfileItemBuilder builder = builders.get(i);
			View view = builder.createView(root.getContext());
			// Backgrounds follow position: a lone row gets top_bot, the first gets top, the last
			// gets bot, and the rest get mid. For example, four rows get top, mid, mid, bot.
			if (builders.size() == 1) {
				background = R.drawable.group_list_top_bot_s;
			} else if (i == 0) {
				background = R.drawable.group_list_top_s;
			} else if (i == builders.size() - 1) {
				background = R.drawable.group_list_bot_s;
			} else {
				background = R.drawable.group_list_mid_s;
			}
			view.setBackgroundResource(background);
			// Every builder must also implement View.OnClickListener, or this cast throws
			// ClassCastException.
			View.OnClickListener listener = (View.OnClickListener) builder;
			view.setOnClickListener(listener);
			root.addView(view);
		}
	}
	
	final void showUsage() {
		
		// The hint and the bar also use getCertLimitTotal(), alongside the upload count and the
		// verify limit.
		int submitCount = AccountSettingsStore.getInstance((Context) this).getTodayUploadCount();
		int maxCount = AccountManager.getInstance(this).getVerifyLimit();
		int decorated = AccountManager.getInstance(this).getCertLimitTotal();
		TextView uploadView = (TextView) findViewById(R.id.today_uploaded);
		TextView maxView = (TextView) findViewById(R.id.today_max);
		TextView hintView = (TextView) findViewById(R.id.max_hint);
		uploadView.setText(String.valueOf(submitCount));
		maxView.setText(String.valueOf(maxCount));
		hintView.setText(getString(R.string.complete_profile_hint, decorated));
		usageBar.setUsage(submitCount, maxCount, decorated);
	}
}
