/*
 * Composes an email invitation. Recipients are collected as chips in a ReceiverEditor, the subject
 * defaults to a text containing the owner's name, and a WebView previews the invite HTML.
 * Recipients come from the caller's extras, from InviteFromPbkActivity picks, and from text typed
 * in the editor. Send is enabled only while there is typed text or at least one chip, and pressing
 * it sends an invite request whose success closes the screen.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.quadebex.R;
import com.quadebex.data.CountedLabel;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.account.ProfileManager;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ShareUtils;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.Toasts;
import com.quadebex.view.chips.ReceiverEditor;
import com.quadebex.view.chips.ReceiverListener;
import com.quadebex.view.chips.Recipient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InviteByEmailActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ReceiverListener {
	private ReceiverEditor receiverEditor;
	private BottomLineEditorLayout subjectLayout;
	private View sendButton;
	private String inviteeName;
	private List contacts;
	private boolean contactsLoaded;
	
	/**
	 * Starts this screen for a result. inviteeName and contacts become chips on the first layout
	 * pass, and contacts must hold strings because onCreate reads it with getStringArrayListExtra.
	 */
	public static void start(Activity activity, String inviteeName, ArrayList contacts, int reqcode) {
	    Intent i = new Intent(activity, InviteByEmailActivity.class);
	    i.putExtra("name", inviteeName);
	    i.putExtra("contacts", contacts);
	    activity.startActivityForResult(i, reqcode);
	}

	private WebView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_by_email_activity);
		inviteeName = getIntent().getStringExtra("name");
		contacts = getIntent().getStringArrayListExtra("contacts");
		
		receiverEditor = new ReceiverEditor(this, (ScrollView) findViewById(R.id.scrollView), this);
		
		subjectLayout = (BottomLineEditorLayout) findViewById(R.id.subject_layout);
		subjectLayout.bindDefaultViews();
		subjectLayout.getEditText().setText(getString(R.string.invite_email_subject,
		    ProfileManager.getInstance(this).getOwnerName()));
		subjectLayout.getEditText().addTextChangedListener(this);
		
		preview = (WebView) findViewById(R.id.preview);
		WebSettings settings = preview.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);

		preview.setWebViewClient(new PreviewWebViewClient(this, (byte) 0));
		// The base URL makes relative paths in the invite HTML resolve against the app's assets
		// folder.
		String content = ShareUtils.getInviteHtml(this);
		preview.loadDataWithBaseURL("file:///android_asset/", content, "text/html",
		        "utf-8", null);
		
		findViewById(R.id.select_btn).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		sendButton = findViewById(R.id.send);
		
		receiverEditor.getEditText().addTextChangedListener(this);
		
		// Called once here so the button and hint match an empty editor before any text change.
		updateSendState();
		// The listener stays registered, so onGlobalLayout runs on every layout pass and
		// contactsLoaded limits the adding to the first.
		receiverEditor.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // 768 matches the request started for InviteFromPbkActivity. Every returned contact shares
	    // the single returned name, and each invalid address shows an error toast while valid ones
	    // are still added.
	    if (requestCode == 768 && resultCode == Activity.RESULT_OK && data != null) {
	        String name = data.getStringExtra("name");
	        List<String> contacts = data.getStringArrayListExtra("contacts");
	        for (String c: contacts) {
	            if (EmailValidator.isValidEmail(c)) {
	                Recipient r = new Recipient(name, c);
	                receiverEditor.addReceiver(r);
	            } else {
	                Toasts.showErrorToastResource(this, R.string.error_email);
	            }
                
            }
	    }
	}
	
	@Override
	public void onClick(View v) {
	    if (R.id.select_btn == v.getId()) {
	        Intent i = new Intent(this, InviteFromPbkActivity.class);
            startActivityForResult(i, 768);
	    } else if (R.id.send == v.getId()) {
	        // Text still typed in the editor that has not become a chip is validated and appended.
	        // An invalid address shows a toast and aborts, so nothing is sent.
	        ArrayList addresses = receiverEditor.getAddresses();
	        if (receiverEditor.getText().trim().length() > 0) {
                if (EmailValidator.isValidEmail(receiverEditor.getText())) {
                    addresses.add(receiverEditor.getText());
                } else {
                    Toasts.showErrorToastResource(this, R.string.error_email);
                    return;
                }
            }
	        // Each address becomes a CountedLabel with count 1; for example, two chips plus typed
	        // text give three labels.
	        List labels = new ArrayList();
            for (Iterator i = addresses.iterator(); i.hasNext();) {
                CountedLabel l = new CountedLabel();
                l.count = 1;
                l.label = (String) i.next();
                labels.add(l);
            }
	        mRequestEngine.inviteContacts(ProfileManager.getInstance(this).getOwnerName(),
	                subjectLayout.getText(), labels, 0, this);
	    }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSendState();
	}
	
	@Override
	public final void onReceiversChanged() {
	    updateSendState();
	}

    @Override
    public final void onReceiverRemoveRequested() {
        updateSendState();
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        // Only a successful QUADEBEX_INVITE_CONTACT result closes the screen; a failure keeps the
        // draft for another try.
        if (request.getType() == RequestType.QUADEBEX_INVITE_CONTACT) {
            if (request.isResultOk()) {
                Toasts.showSuccessToastResource(this, R.string.export_cards_finish_success);
                finish();
            } else {
                Toasts.showErrorToast(this, request.getErrorMessage());
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Add the contacts passed in by the caller once, after the editor is laid out
        if (!contactsLoaded && !TextUtils.isEmpty(inviteeName) && !ListUtils.isEmpty(contacts)) {
            for (String c : (List<String>) contacts) {
                Recipient r = new Recipient(inviteeName, c);
                receiverEditor.addReceiver(r);
            }
        }
        // Set on the first pass even when nothing was added, so the caller's contacts are never
        // added again on later layout passes.
        contactsLoaded = true;
    }

    @Override
    protected void onDestroy() {
        preview.destroy();
        super.onDestroy();
    }
	
	private void updateSendState() {
	    // Send stays disabled and the hint shows only when the trimmed typed text is empty and
	    // there are no address chips.
	    if (TextUtils.isEmpty(receiverEditor.getText().trim())
                && ListUtils.isEmpty(receiverEditor.getAddresses())) {
            sendButton.setEnabled(false);
            receiverEditor.getEditText().setHint(R.string.email_to_hint);
        } else {
            sendButton.setEnabled(true);
            receiverEditor.getEditText().setHint("");
        }
	}
}
