/*
 * Shows the user what to do before exchanging cards with the card named by the intent extra,
 * picking one of four panels from the user's own profile state. refreshViewState() chooses the
 * panel and runs on create and again after each profile reload. A reload comes from a heartbeat
 * with new counts, or from a child activity's result, and its successful response comes back
 * through onHttpResult(). Exchange requests drive the button's look: onHttpStart() shows an
 * animated spinner and onHttpResult() removes it, then shows either the sent state or an error.
 * The click listeners each get this activity, which they use to reach its fields and
 * setExchangeClickable().
 */
package com.quadebex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.CardCache;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.CameraFragment;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.data.Card;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.Toasts;

public class ExchangeHintActivity extends BaseFragmentActivity implements ActionCallback{
	private LinearLayout exchangeLayout;
	private LinearLayout createLayout;
	private LinearLayout fillEcardLayout;
	private LinearLayout cardInprogressLayout;
	private LinearLayout exchangeBtn;
	private TextView ecardCreated;
	private TextView ecardExchangeHint;
	private TextView exchangeText;
	Card eCard;
	private long cardId;
	private ProfileManager profileManager;
	private AnimationDrawable waitingDrawable;
	CameraFragment cardCapturer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_hint_activity);
		exchangeLayout = (LinearLayout) findViewById(R.id.exchange_layout);
		createLayout = (LinearLayout) findViewById(R.id.create_layout);
		fillEcardLayout = (LinearLayout) findViewById(R.id.fill_ecard_layout);
		cardInprogressLayout = (LinearLayout) findViewById(R.id.card_inprogress_layout);
		ecardCreated = (TextView) findViewById(R.id.ecard_created);
		ecardExchangeHint = (TextView) findViewById(R.id.ecard_exchange_hint);
		exchangeText = (TextView) findViewById(R.id.exchange);
		exchangeBtn = (LinearLayout) findViewById(R.id.exchange_btn);

		// Attached here, before any click listener can fire, so the scan listeners can use it.
		cardCapturer = CameraFragment.attachTo(this);

		// The card id defaults to 0 when the extra is missing; the card is then looked up in the
		// local cache, not fetched.
		cardId = getIntent().getLongExtra("activity_extra", 0);
		eCard = CardCache.getInstance(context).findCard(cardId);
		profileManager = ProfileManager.getInstance(context);
		waitingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.small_round_waiting);
		// setCompoundDrawables() draws a drawable only within its bounds, so without these bounds
		// the spinner shown in onHttpStart() would not appear.
		waitingDrawable.setBounds(0, 0, waitingDrawable.getMinimumWidth(), waitingDrawable.getMinimumHeight());

		refreshViewState();
		
		exchangeBtn.setOnClickListener(new ExchangeHintClickListener(this));
		((LinearLayout)findViewById(R.id.ecard_edit)).setOnClickListener(new EditPromptClickListener(this));
		((LinearLayout)findViewById(R.id.ecard_scan)).setOnClickListener(new ExchangeHintFirstClickListener(this));
		((LinearLayout)findViewById(R.id.ecard_input)).setOnClickListener(new ExchangeHintProfileClickListener(this));
		((TextView) findViewById(R.id.fill_necessary_view)).setOnClickListener(new ExchangeHintProfileEditClickListener(this));
		((LinearLayout)findViewById(R.id.ecard_fill_scan)).setOnClickListener(new ExchangeHintSecondClickListener(this));
	}

	/**
	 * Every panel is hidden first so at most one ends up visible. A cert state of 1 (in review) wins
	 * over completeness. Completeness values 1, 2 and 3 select create, fill and exchange; any
	 * other value leaves all panels hidden.
	 */
	private void refreshViewState() {
		exchangeLayout.setVisibility(View.GONE);
		createLayout.setVisibility(View.GONE);
		fillEcardLayout.setVisibility(View.GONE);
		cardInprogressLayout.setVisibility(View.GONE);
		
		String created = getString(R.string.task_ele_card_created, eCard.getDisplayName());
		ecardCreated.setText(created);
		String exchangeHint = getString(R.string.card_exchange_hint_fmt, eCard.getDisplayName(), eCard.getDisplayName());
		ecardExchangeHint.setText(exchangeHint);
		
		if(profileManager.getCard().getDetails() != null && profileManager.getCard().getDetails().getSortKey() == 1){
			cardInprogressLayout.setVisibility(View.VISIBLE);
		} else{
			int status = profileManager.getCompleteness();
			if(status == 1){
				// 创建电子名片
				((TextView) findViewById(R.id.create_card)).setText(getString(R.string.exchange_create_fmt, eCard.getDisplayName()));
				createLayout.setVisibility(View.VISIBLE);
			} else if(status == 2){
				((TextView) findViewById(R.id.fill_card)).setText(getString(R.string.exchange_fill_fmt, eCard.getDisplayName()));
				TextView filledTV = (TextView) findViewById(R.id.fill_necessary_view);
				// Collects the names of the missing required fields, each followed by ", ". For
				// example, with no owner name and no org entry the text is "<name>, <org>, ", and
				// the trailing two characters are cut below. If nothing is missing the string
				// stays empty, endsWith() is false, and the view shows no text.
				String filed ="";
				if(!profileManager.hasOwnerName()){
					filed += getString(R.string.profile_type_name);
					filed += ", ";
				}
				
				if(profileManager.getCard().getOrgEntries().size() == 0){
					filed += getString(R.string.field_type_org);
					filed += ", ";
				}
				
				// Mobile and email count as one requirement: it is listed only when both are
				// empty.
				if(profileManager.getCard().getMobileEntries().size() == 0 && profileManager.getCard().getEmailEntries().size() == 0){
					filed += getString(R.string.lack_mobile_email);
					filed += ", ";
				}
				
				if (filed.endsWith(", ")) {
					filed = filed.substring(0, filed.length() - 2);
				}
				filledTV.setText(filed);
				fillEcardLayout.setVisibility(View.VISIBLE);
			} else if(status == 3){
				exchangeLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Also greys out the label so the disabled state is visible, since setClickable(false) alone
	 * changes nothing on screen.
	 */
	public final void setExchangeClickable(boolean clickable){
		if(clickable){
			exchangeBtn.setClickable(true);
			exchangeText.setTextColor(context.getResources().getColor(R.color.common_black));
		}else{
			exchangeBtn.setClickable(false);
			exchangeText.setTextColor(context.getResources().getColor(R.color.button_disable));
		}   		
	}
	
    @Override
    public void onHttpResult(BaseRequest request) {
    	super.onHttpResult(request);
    	if(request.getType() == RequestType.QUADEBEX_EXCHANGE_ECARD){
    		// Clears the spinner set in onHttpStart() whatever the outcome, so it never keeps
    		// running after the response.
    		exchangeText.setCompoundDrawables(null, null, null, null);
    		waitingDrawable.stop();
	    	if(request.isResultOk()){
	    		exchangeText.setText(R.string.request_sent);
	    		findViewById(R.id.exchange_sent).setVisibility(View.VISIBLE);
	    		// Sets RESULT_OK but does not finish, so the sent state stays on screen until the
	    		// user leaves.
	    		setResult(RESULT_OK);
	    	}else{
	    		// On failure the button is made clickable again so the user can retry, and the
	    		// server's description is shown.
	    		setExchangeClickable(true);
	    		Toasts.showErrorToast(context, request.getResultDesc());
	    	}
    	}
    	
    	if(request.getType() == RequestType.QUADEBEX_GET_PROFILE){
    		if(request.isResultOk()){
    			refreshViewState();
    		}
    	}
    }

	@Override
	public void onHttpStart(BaseRequest request) {
    	// For exchange requests the base start handling is skipped and only the button text and
    	// spinner change; only profile requests reach super.onHttpStart().
    	if(request.getType() == RequestType.QUADEBEX_EXCHANGE_ECARD){
    		exchangeText.setText(R.string.sending_card_exchange);
    		exchangeText.setCompoundDrawables(waitingDrawable, null, null, null);
    		waitingDrawable.start();
    	}
    	if(request.getType() == RequestType.QUADEBEX_GET_PROFILE){
    		super.onHttpStart(request);
    	}
	}

	@Override
	public void onHeartBeat(HeartBeatEvent event, boolean connected) {
		super.onHeartBeat(event, connected);
	    // A profile fetch and sync run only while connected and with at least one new exchange or
	    // new card; a successful profile response then refreshes the panels through
	    // onHttpResult().
	    if(connected && (AccountSettingsStore.getInstance((Context) this).getNewExchangeCount() > 0 || AccountSettingsStore.getInstance((Context) this).getNewCardCount() > 0)){
        	requestEngine.requestProfile(profileManager.getOwnerId(), this);
        	requestEngine.syncUpdates(this);
	    }
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2, result code 528 reloads the profile from the server, and the panels
        // refresh once it arrives. Result code 529 refreshes them at once from local state.
        if(requestCode == 2){
        	if(resultCode == 528){
            	requestEngine.requestProfile(profileManager.getOwnerId(), this);
            }else if(resultCode == 529){
            	refreshViewState();
            }
        }
    }
    
	@Override
	public final void onActionResult(PendingAction action, boolean result, Object objs) {
	}
}
