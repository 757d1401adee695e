/*
 * Edits the signed-in user's own card: the name parts, orgs, contact lists and photo. One
 * TextWatcher copies the three name fields into nameData. ProfileEditor2 holds the lists. Saving
 * may send two requests, a base-info update with the name and orgs and a profile-lists update, and
 * hasRequestedProfile picks which reply closes the screen. In the create-from-SNS flow, fields
 * stay unfilled until snsCreateProfile succeeds and getProfile has reloaded the card.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.CameraFragment;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.activity.account.PhotoUploadFragment;
import com.quadebex.activity.account.PhotoUploadRequest;
import com.quadebex.activity.group.ProfileEditor2;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.PersonName;
import com.quadebex.data.PropertyKind;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SystemUtils;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.RoundedImageView;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.List;

public class ProfileEditActivity extends BaseFragmentActivity implements TextWatcher, ActionCallback {	
	EditText familyEdit;
	EditText middleEdit;
	EditText givenEdit;
	private TextView displayPreview;
	private View middleDivider;
	private TextView commitView;
	private TextView updateFromSnsView;
	private TextView updateFromCaptureView;
	private View recognizingHint;
	private RoundedImageView thumbnail;
	
	ProfileEditor2 editor;
	private Contact2 profileData;
	PersonName nameData;
	private ContactMethod touchActivity;
	
	/**
	 * Becomes true once a base-info request has been sent, so saveProfile knows whether to wait
	 * for a reply.
	 */
	boolean saved = false;
	/**
	 * True when both requests were sent; the profile-lists reply then decides the outcome, and the
	 * base-info reply is ignored.
	 */
	private boolean hasRequestedProfile = false;

	CameraFragment cardCapturer;
	PhotoUploadFragment photoUploader;
	
	boolean updateCert = false;
	/**
	 * Forces a base-info save and makes the next GET_PROFILE reply refill the fields. That reply
	 * then clears it.
	 */
	boolean createFromSns = false;
	
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_edit_activity);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				
		cardCapturer = CameraFragment.attachTo(this);
		// The uploader is looked up by tag and added only when missing, so a recreated activity
		// never ends up with two.
		photoUploader = (PhotoUploadFragment) getSupportFragmentManager().findFragmentByTag("photo_uploader");
		if (photoUploader == null) {
			photoUploader = new PhotoUploadFragment();
			getSupportFragmentManager().beginTransaction().add(photoUploader, "photo_uploader").commit();
		}
		
		// Outside CJK languages, the family_edit view holds the given name and given_edit holds
		// the family name, which puts the given name first on screen.
		if (SystemUtils.isCjkLanguage()) {	
			familyEdit = (EditText)findViewById(R.id.family_edit);
			givenEdit = (EditText)findViewById(R.id.given_edit);
			middleEdit = (EditText)findViewById(R.id.middle_edit);
		} else {	
			givenEdit = (EditText)findViewById(R.id.family_edit);
			familyEdit = (EditText)findViewById(R.id.given_edit);				
			middleEdit = (EditText)findViewById(R.id.middle_edit);
		}

		
		
		familyEdit.setHint(R.string.family_name_hint);
		givenEdit.setHint(R.string.given_name_hint);
		middleDivider = findViewById(R.id.middle_divider);
		displayPreview = (TextView)findViewById(R.id.display_preview);	
		
		thumbnail = (RoundedImageView)findViewById(R.id.thumbnail);	
		thumbnail.setOnClickListener(new ProfileEditPhotoClickListener(this));		
				
		profileData = ProfileManager.getInstance(context).getCard();
		nameData = new PersonName(profileData.getName());
		editor = new ProfileEditor2(this, profileData);
		
		createFromSns = getIntent().getBooleanExtra("create_from_sns", false);
		
		commitView = (TextView) findViewById(R.id.commit_profile);
		updateFromSnsView = (TextView) findViewById(R.id.update_from_sns);
		updateFromCaptureView = (TextView) findViewById(R.id.update_from_capture);
		recognizingHint =  findViewById(R.id.regconizing_hint);

		middleEdit.setVisibility(View.VISIBLE);
		middleDivider.setVisibility(View.VISIBLE);
		
		commitView.setText(R.string.save);
		
		commitView.setOnClickListener(new ProfileSaveClickListener(this));			
		updateFromSnsView.setOnClickListener(new ProfileImportSnsClickListener(this));
		updateFromCaptureView.setOnClickListener(new ProfileEditOptionsClickListener(this));
		displayPreview.setOnClickListener(new ProfileResetClickListener(this));
		
		// The SNS path leaves the fields empty until the created profile has been fetched again.
		if (createFromSns) {
			int type = AccountSession.toSnsType(AccountManager.getInstance(this).getAccountType());
			requestEngine.snsCreateProfile(type, this);
		} else {
			fillFields();
		}
	}

	/**
	 * Trace: the name changed and contacts are valid, so both requests go out, saved and
	 * hasRequestedProfile are true, and SET_PROFILE finishes with 528. The name changed with no
	 * valid contact, so only base info goes out and finishes with 529. Nothing changed and no
	 * valid contact, so saveProfile finishes at once.
	 */
	void commitProfile() {
		if (hasChanges() || createFromSns) {
			updateCert = true;
			requestEngine.setBaseInfo3(nameData, editor.getFilledOrgs(), editor.getDeletedOrgIds(), this);
			saved = true;
		}
		saveProfile();
	}
		
	@Override
	protected void onPause() {
		SystemUtils.hideKeyboard(givenEdit);
		super.onPause();
	}

	final void refreshPreview() {

		ViewHelper.setFormattedNameHint(displayPreview, nameData.getOrder());
	}
	
	private void fillFields() {
		//no afterTextChanged
		familyEdit.removeTextChangedListener(this);
		middleEdit.removeTextChangedListener(this);
		givenEdit.removeTextChangedListener(this);
		ImageLoader.getInstance().load(profileData.getTitle(), thumbnail, DensityUtil.dip2px(this, 65.0F),  R.drawable.default_thumbnail);
		familyEdit.setText(nameData.getFamily());
		givenEdit.setText(nameData.getGiven());
		middleEdit.setText(nameData.getMiddle());
		refreshPreview();
		// Rank values 5, 4 and 1 hide both update options and show the recognizing hint instead.
		if (profileData.getDetails().getRankValue() == 5 || profileData.getDetails().getRankValue() == 4 || profileData.getDetails().getRankValue() == 1) {
			updateFromSnsView.setVisibility(View.GONE);
			updateFromCaptureView.setVisibility(View.GONE);
			recognizingHint.setVisibility(View.VISIBLE);
		} else {
			updateFromSnsView.setVisibility(View.VISIBLE);
			updateFromCaptureView.setVisibility(View.VISIBLE);
			recognizingHint.setVisibility(View.GONE);
		}
		familyEdit.addTextChangedListener(this);
		middleEdit.addTextChangedListener(this);
		givenEdit.addTextChangedListener(this);
	}
	
	/**
	 * If contacts are invalid but a base-info request went out, the activity stays open for that
	 * reply.
	 */
	final void saveProfile() {
		if (editor.hasValidContact()) {
			List<Long> deletedNumberIds = editor.getDeletedNumberIds();
			List<Long> deletedEmailIds = editor.getDeletedEmailIds();					
			requestEngine.setProfileLists(editor.getPrimaryEntries(), editor.getFilledAddresses(), deletedNumberIds, deletedEmailIds, this);
			hasRequestedProfile = saved;
		} else if (!saved) {
			finish();	
		}		
	}
	
	final boolean hasChanges() {
		// Any org in the editor counts as a change, even when the name matches the stored card.
		if (!nameData.equals(profileData.getName()) || editor.hasOrg()) {
			return true;
		} 
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Code 2 is the address editor. Code 256 is the reply from OauthActivity.start; here it
		// either re-runs SNS profile creation with its type (default 6) or passes the bind result
		// to the editor.
		if (requestCode == 2) {	
			editor.onAddressEdited(resultCode);
		} else if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
			if (createFromSns) {
				int snsType = data.getIntExtra("type", 6);
				requestEngine.snsCreateProfile(snsType, this);
			} else {				
				editor.onActivityResult(requestCode, resultCode, data);
				setResult(528);	
			}			
		} else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			// cus_index 1 maps to phone and 2 to fax; 0 and any other value give mobile.
			int index = data.getIntExtra("cus_index", 0);
			FieldType type = FieldType.TYPE_MOBILE;
			if (index == 1) {
				type = FieldType.TYPE_PHONE;
			} else if (index == 2){
				type = FieldType.TYPE_FAX;
			}
			String label = data.getStringExtra("cus_name");
			editor.addEntry(PropertyKind.PROPERTY_NUMBER, type, label);		
		} else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
			int last = data.getIntExtra("activity_extra", 6);
			// The OAuth URL reply is handled by EmailValidator.handleOauthActionDefault in
			// onHttpResult.
			requestEngine.getSnsOauthUrl(last, this);			
		} else if (9 == requestCode) {
			touchActivity = null;
		}	
	}
	
	@Override
	public void onBackPressed() {
		// Without a dialog, the activity finishes with whatever result was set earlier, such as
		// 528 after a bind or 1 after a photo upload.
		if (editor.hasValidContact() || hasChanges()) {			
			DialogFactory.newRedButtonDialog(this).setMessageRes(R.string.cancel_edit_comfirm).show(new ProfileCertUpdateListener(this));							
		}  else {
			Intent data = new Intent();
	        data.putExtra("update_cert", updateCert);
			finish();
		}		
	}
	
	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getType() == RequestType.QUADEBEX_SET_PROFILE) {
			if (request.isResultOk()) {
				Intent data = new Intent();
		        data.putExtra("update_cert", updateCert);
				setResult(528, data);
				finish();
				return;
			} else {
				// On failure updateCert is reset and the screen stays open, so the user can retry.
				updateCert = false;
				Toasts.showErrorToast(context, request.getErrorMessage());
			}
		} else if (request.getType() == RequestType.QUADEBEX_SET_BASEINFO3) {
			// Skipped when a profile-lists request is also pending, because that reply decides the
			// result.
			if (!hasRequestedProfile) {
				if (request.isResultOk()) {				
					Intent data = new Intent();
			        data.putExtra("update_cert", updateCert);
					setResult(529, data);											
					finish();
					return;
				} else {
					updateCert = false;
					Toasts.showErrorToast(context, request.getErrorMessage());
				}				
			}
		} else if (request.getType() == RequestType.QUADEBEX_SNS_CREATE_PROFILE) {
			if (request.isResultOk()) {
				// The card is fetched again. createFromSns makes that reply rebuild nameData, the
				// editor and the fields.
				long userId = profileData.getId();
				requestEngine.getProfile(userId, this);			
				createFromSns = true;
			} else {
				Toasts.showErrorToast(context, request.getErrorMessage());
				return;
			}
		} else if (request.getType() == RequestType.QUADEBEX_SNS_GET_OAUTH_URL) {
			EmailValidator.handleOauthActionDefault(this, request);
		} else if (request.getType() == RequestType.QUADEBEX_GET_PROFILE) {	
			if (request.isResultOk()) {
				//fill profile
				if (createFromSns) {
					profileData = ProfileManager.getInstance(context).getCard();
					nameData = new PersonName(profileData.getName());
					editor = new ProfileEditor2(this, profileData); 
					fillFields();
				}
				ProviderErrorHandler.reportFailure();
			}			
			// Cleared whether or not the fetch worked, so a later commit no longer forces a
			// base-info save for this reason.
			createFromSns = false;
		} else if (request.getType() == RequestType.QUADEBEX_GET_BIND_VERIFY) {
			if (request.getRequestType() == RequestType.QUADEBEX_GET_BIND_VERIFY) {
				if (request.isResultOk()) {
					// A successful verify request starts a 60-second countdown in AccountManager.
					AccountManager.getInstance(context).startVerifyCountdown(60);
				} else {					
					Toasts.showErrorToast(context, request.getErrorMessage());
				}
			}
		}		
	}

	@Override
	public void onHttpStart(BaseRequest request) {
		// Only the types listed are passed to the base handler. A base-info request goes through
		// only when its own reply decides the result.
		if (request.getType() == RequestType.QUADEBEX_SET_PROFILE) {
			super.onHttpStart(request);
		}
		if (request.getType() == RequestType.QUADEBEX_SET_BASEINFO3) {
			if (!hasRequestedProfile) {
				super.onHttpStart(request);
			}
		}
		if (request.getType() == RequestType.QUADEBEX_SNS_CREATE_PROFILE) {
			super.onHttpStart(request);
		}
		if (request.getType() == RequestType.QUADEBEX_SNS_GET_OAUTH_URL) {
			super.onHttpStart(request);
		}
		if (request.getType() == RequestType.QUADEBEX_GET_PROFILE) {
			super.onHttpStart(request);
		}
		if (request.getRequestType() == RequestType.QUADEBEX_SNS_GET_OAUTH_URL) {
			super.onHttpStart(request);
		}
	}
	
	@Override
	public final void onActionResult(PendingAction action, boolean success, Object actionData) {
		if (success) {
			if (action == PendingAction.UpdateProfileByCaptureCard) {
				updateFromSnsView.setVisibility(View.GONE);
				updateFromCaptureView.setVisibility(View.GONE);
				recognizingHint.setVisibility(View.VISIBLE);
				setResult(1);
				finish();		
			} else if (action == PendingAction.UploadPhoto) {
				//for updating profile display picture
				PhotoUploadRequest request = (PhotoUploadRequest) actionData;
				// The uploaded key becomes the card title, which fillFields uses as the thumbnail
				// source. It is stored through ProfileManager and the local file is shown right
				// away. Unlike card capture, this sets result 1 and keeps the screen open.
				profileData.setTitle(request.uploadKey);
				ProfileManager.getInstance(context).setCard(profileData);
				try {
					ImageLoader.getInstance().loadFromUri(request.uploadKey, thumbnail,  DensityUtil.dip2px(this, 65.0F), request.filePath);
				} catch (Exception  e) {
				}
				setResult(1);				
			}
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
		// All three parts are re-read on any change, because the one watcher is shared by every
		// name field.
		nameData.setFamily(familyEdit.getText().toString());
		nameData.setGiven(givenEdit.getText().toString());
		nameData.setMiddle(middleEdit.getText().toString());
		refreshPreview();		
	}
	
}
