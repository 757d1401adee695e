/*
 * Guides the user to create or finish their own electronic card by showing one of three layouts
 * chosen from ProfileManager state: create, fill missing fields, or in-progress edit. Each
 * layout's clickable area has its own listener. The profile is fetched again after heartbeat
 * update counts, certain activity results and a successful card capture. Every profile reply
 * either refreshes the layouts or, at completeness 3, finishes with RESULT_OK.
 */
package com.quadebex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.CameraFragment;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;

/** activity that displays the create card view */
public class CreateMyECardActivity extends BaseFragmentActivity implements
		ActionCallback {
	private LinearLayout scanLayout, inputLayout, fillScanLayout, editLayout;
	private ScrollView createLayout;
	private LinearLayout fillLayout, inprogressEditLayout;
	private TextView necessaryHint;
	private ProfileManager profile;
	CameraFragment capturer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_my_ecard_activity);
		capturer = CameraFragment.attachTo(this);
		scanLayout = (LinearLayout) findViewById(R.id.ecard_scan);
		inputLayout = (LinearLayout) findViewById(R.id.ecard_input);
		editLayout = (LinearLayout) findViewById(R.id.ecard_edit);
		fillScanLayout = (LinearLayout) findViewById(R.id.ecard_fill_scan);
		necessaryHint = (TextView) findViewById(R.id.fill_necessary_textview);
		createLayout = (ScrollView) findViewById(R.id.create_new_layout);
		fillLayout = (LinearLayout) findViewById(R.id.fill_ecard_layout);
		inprogressEditLayout = (LinearLayout) findViewById(R.id.inprogress_edit_layout);
		profile = ProfileManager.getInstance(context);

		scanLayout.setOnClickListener(new CreateECardClickListener(this));
		fillScanLayout.setOnClickListener(new CreateECardAltClickListener(this));
		inputLayout.setOnClickListener(new ProfileEditClickListener(this));
		editLayout.setOnClickListener(new EditEcardPromptClickListener(this));
		necessaryHint.setOnClickListener(new ProfileEditButtonListener(this));
	}

	private void refreshView() {
		// The manager is re-read on every refresh so the state from the latest profile reply is
		// used.
		profile = ProfileManager.getInstance(context);
		// Without user details the create layout is shown whatever the completeness, so the
		// completeness branches are reached only when details exist whose cert state is not 1.
		if (profile == null || profile.getCard() == null
				|| profile.getCard().getDetails() == null) {
			createLayout.setVisibility(View.VISIBLE);
			fillLayout.setVisibility(View.GONE);
			inprogressEditLayout.setVisibility(View.GONE);
		} else if (profile.getCard().getDetails().getSortKey() == 1) {
			createLayout.setVisibility(View.GONE);
			fillLayout.setVisibility(View.GONE);
			inprogressEditLayout.setVisibility(View.VISIBLE);
		} else if (profile.getCompleteness() == 1) {
			createLayout.setVisibility(View.VISIBLE);
			fillLayout.setVisibility(View.GONE);
			inprogressEditLayout.setVisibility(View.GONE);
		} else if (profile.getCompleteness() == 2) {
			fillLayout.setVisibility(View.VISIBLE);
			createLayout.setVisibility(View.GONE);
			inprogressEditLayout.setVisibility(View.GONE);
			// Builds a comma list of what is missing; e.g. with no owner name and no organization
			// but a mobile number, two labels are joined and the trailing ", " is removed. If
			// nothing is missing, the text is empty.
			String toReplace = "";
			if (!profile.hasOwnerName()) {
				toReplace += getString(R.string.profile_type_name) + ", ";
			}
			if (profile.getCard().getOrgEntries().size() == 0) {
				toReplace += getString(R.string.field_type_org) + ", ";
			}
			if (profile.getCard().getMobileEntries().size() == 0
					&& profile.getCard().getEmailEntries().size() == 0) {
				toReplace += getString(R.string.lack_mobile_email) + ", ";
			}
			if (toReplace.endsWith(", ")) {
				toReplace = toReplace
						.substring(0, toReplace.length() - ", ".length());
			}
			necessaryHint.setText(toReplace);
		} else if (profile.getCompleteness() == 3) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the profile last stored in the field; at completeness 3 the screen closes without
		// setting a result.
		if (profile.getCompleteness() == 3) {
			finish();
		} else {
			refreshView();
		}
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getType() == RequestType.QUADEBEX_GET_PROFILE) {
			profile = ProfileManager.getInstance(context);
			if (profile.getCompleteness() == 3) {
				// Only this path sets RESULT_OK; closing from onResume or refreshView keeps
				// whatever result was set before.
				setResult(RESULT_OK);
				finish();
			} else {
				refreshView();
			}
		}
	}

	@Override
	public void onHttpStart(BaseRequest request) {
		if (request.getType() == RequestType.QUADEBEX_GET_PROFILE) {
			super.onHttpStart(request);
		}
	}

	@Override
	public void onHeartBeat(HeartBeatEvent event, boolean readCount) {
		super.onHeartBeat(event, readCount);
		// Fetches again only when the heartbeat carried counts and either the profile or the card
		// update count is above 0; resetHeartbeat follows the fetch.
		if (readCount
				&& (AccountSettingsStore.getInstance((Context) this).getProfileUpdateCount() > 0 || (AccountSettingsStore
						.getInstance((Context) this).getCardUpdateCount() > 0))) {
			requestEngine.getProfile(profile.getOwnerId(), this);
			requestEngine.resetHeartbeat(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 with result 528 or 529 triggers a profile fetch; other results are
		// ignored.
		if (requestCode == 2
				&& (resultCode == 528 || resultCode == 529)) {
			requestEngine.getProfile(profile.getOwnerId(), this);
		}
	}

	@Override
	public final void onActionResult(PendingAction action, boolean success,
			Object data) {
		if (success) {
			switch (action) {
			case UpdateProfileByCaptureCard:
				requestEngine.getProfile(profile.getOwnerId(), this);
				// RESULT_FIRST_USER is set after a capture update; if the following profile reply
				// reaches completeness 3, onHttpResult replaces it with RESULT_OK. Failed or other
				// actions do nothing.
				setResult(RESULT_FIRST_USER);
				break;
			}
		}
	}
}
