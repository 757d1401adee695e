/*
 * Lets the user pick email addresses from a list passed in by the caller, then hands the picked
 * ones back as an activity result. start() packs the name and addresses into the intent,
 * onCreate() reads them back and fills the check list, and onSelected() is the callback the check
 * layout fires; as soon as any position is checked it builds the result and finishes.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.ListUtils;
import com.quadebex.view.CheckLinearLayout;
import com.quadebex.view.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

public class EmailChooserActivity extends BaseActivity implements SelectionCallback{

	private TextView promptView;
	private TextView inviteButton;
	private TextView userView;
	private List contacts;
	private String chooserName;
	private CheckLinearLayout radioRoot;
	
	/**
	 * The extra keys "name" and "contacts" must match the keys onCreate() reads and onSelected()
	 * writes back. The caller receives the result in onActivityResult under requestCode.
	 */
	public static void start(Activity activity, String name, ArrayList emails, int requestCode){
		Intent intent = new Intent(activity, EmailChooserActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("contacts", emails);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_chooser_activity);
		contacts = getIntent().getStringArrayListExtra("contacts");
		chooserName = getIntent().getStringExtra("name");
		inviteButton = (TextView) findViewById(R.id.invite);
		inviteButton.setText(R.string.invite_friends);
		inviteButton.setVisibility(View.GONE);
		userView = (TextView) findViewById(R.id.user);
        promptView = (TextView) findViewById(R.id.prompt);
        mTopbar = getTopbar();
		mTopbar.setTitle(R.string.select_mail_account);
        promptView.setText(R.string.invite_by_email_prompt);
        if(TextUtils.isEmpty(chooserName)){
        	userView.setVisibility(View.GONE);
        }else{
        	userView.setVisibility(View.VISIBLE);
        	userView.setText(chooserName);
        }
        radioRoot = (CheckLinearLayout) findViewById(R.id.radio_root);
        
        // With at least one address, the list is filled and onSelected(0) is called at once; if
        // the layout already reports checked positions then, the activity returns them and
        // finishes without user input. With none, the list and scroll area are hidden and the
        // empty view is shown instead.
        if(contacts.size() > 0){
        	radioRoot.setItems(contacts, this);
        	onSelected(0);
        }else{
			radioRoot.setVisibility(View.GONE);
			promptView.setText(R.string.no_email);
        	findViewById(R.id.scroll).setVisibility(View.GONE);
        	findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
	}

	@Override
	public final void onSelected(int checkedCount) {
		// The invite button was set GONE in onCreate(), so this enabled state does not show on
		// screen.
		inviteButton.setEnabled(checkedCount > 0);
		List selected = radioRoot.getCheckedPositions();
		if(!ListUtils.isEmpty(selected)){
			ArrayList result = new ArrayList();
			// Checked positions index into contacts, so the result keeps the list's order; for
			// example, positions [2, 0] yield contacts.get(2) then contacts.get(0).
			for(Integer i: (List<Integer>) selected){
				result.add(contacts.get(i));
			}
			Intent intent = new Intent();
			intent.putExtra("name", chooserName);
			intent.putExtra("contacts", result);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
}
