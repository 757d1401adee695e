/*
 * Entry screen offering login by phone, email or several social services, plus a shortcut for the
 * last used account. That account comes from AccountManager or, if no name is stored, from a
 * history request. Every button is gated on the user-agreement preference: without it, the
 * agreement screen opens with request 100 for the shortcut or 101 for other buttons, and an OK
 * result saves acceptance and continues. onHttpResult routes replies: history fills
 * AccountManager, social logins or registrations flagged for binding open
 * SelectBindAccountActivity, and successful logins open the main screen.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.CardRecord;
import com.quadebex.data.PrefKey;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RegisterRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.StartSnsRequest;
import com.quadebex.net.request.VerifyCodeRequest;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.Toasts;

/**
 * @Description: 开场画面页面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lastAccountLayout;
	private LinearLayout lastAccountButton;
	private ImageView lastAccountIcon;
	private TextView lastAccountText;

	private AccountManager store;
	/**
	 * Holds the fetched account history; it is emptied once the first record is copied and again
	 * in onDestroy.
	 */
	private AccountSession snsStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_flipper);

		store = AccountManager.getInstance(this);
		snsStore = AccountSession.getInstance(this);			
		
		lastAccountLayout = (LinearLayout) findViewById(R.id.last_account_layout);

		lastAccountButton = (LinearLayout) findViewById(R.id.last_account_button);
		lastAccountIcon = (ImageView) findViewById(R.id.last_account_icon);
		lastAccountText = (TextView) findViewById(R.id.last_account_text);
		// With no stored name, the history request is sent and its reply, handled under
		// QUADEBEX_GET_HISTORYACCOUNT, fills and shows the shortcut.
		if (TextUtils.isEmpty(AccountManager.getInstance(this).getAccountName())) { // 无用户名
			mRequestEngine.getHistoryAccount(this);
		} else {
			showLastAccount(store.getAccountType(), store.getAccountName(), store.getAccountProfileName());
		}

		findViewById(R.id.login_phone).setOnClickListener(this);
		findViewById(R.id.login_linkedin).setOnClickListener(this);
		findViewById(R.id.login_twitter).setOnClickListener(this);
		findViewById(R.id.login_facebook).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_sina).setOnClickListener(this);
		findViewById(R.id.login_email).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		snsStore.clearHistory();
		super.onDestroy();
		ProviderErrorHandler.logError();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 2 and 3 are checked before any request code, so they win whichever child
		// screen returns them; VerifyPhone2Activity uses 3 after a login.
		if (resultCode == 2) {
			finish();
		} else if (resultCode == 3) {
			QuadeBexMainActivity.start(this, false);
		} else if (requestCode == 256 && resultCode == RESULT_OK) {
			// For request 256, the social credentials in the result are sent to snsLogin. A
			// missing type defaults to 1 before AccountSession maps it; the expire value is read
			// but not passed on.
			String pin = data.getStringExtra("pin");
			String accessToken = data.getStringExtra("access_token");
			String snsId = data.getStringExtra("sns_id");// 社交账号ID
			String state = data.getStringExtra("state");
			data.getStringExtra("expire");
			int snsType = data.getIntExtra("type", 1);
			snsType = AccountSession.getSnsTypeFromExtra(snsType);

			mRequestEngine.snsLogin(snsType, state, accessToken, "", snsId, pin, true, this);
		} else if (requestCode == 100 && resultCode == RESULT_OK) { // 最后帐号点击
			AppPreferences.setBoolean(this, PrefKey.ACCEPT_USER_AGREEMENT, true);
			proceedAfterAgreement();
		} else if (requestCode == 101 && resultCode == RESULT_OK) { // 登录按键
			AppPreferences.setBoolean(this, PrefKey.ACCEPT_USER_AGREEMENT, true);
			// A view id of 0 means no button was carried through the agreement screen, so nothing
			// opens.
			int viewId = data.getIntExtra("view_id", 0);
			if (viewId != 0) {
				openLoginMethod(viewId);
			}
		}
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		// When handleOauthAction returns true, the reply has been handled and nothing below runs.
		if (EmailValidator.handleOauthAction(this, request, true, true)) {
			return;
		}
		if (!request.isResultOk()) {
			 Toasts.showErrorToast(this, request.getErrorMessage());
			
		} else {

			switch (request.getRequestType()) {
				case QUADEBEX_GET_HISTORYACCOUNT: {
					if (snsStore.hasHistory()) {
						// Only the first history record is used. Its label becomes the account
						// name, code the type, value the country code and summary the profile
						// name.
						CardRecord account = (CardRecord) snsStore.getHistory().get(0);
						store.setAccountName(account.label);
						store.setAccountType(account.code);
						store.setCountryCode(account.value);
						store.setAccountProfileName(account.summary);

						snsStore.clearHistory();
						showLastAccount(account.code, account.label, account.summary);
					}
					break;
				}
				
				case QUADEBEX_REG_GETVERIFY: {
					int type = store.getAccountType();
					// Types above 1 go straight to the main screen. Type 0 opens phone
					// verification carrying the server code, and type 1 opens email verification.
					// Both get activity_extra 1, which VerifyPhone2Activity treats as register
					// mode.
					if (type > 1) {
						startActivity(new Intent(this, QuadeBexMainActivity.class));
						return;
					}
					
					Intent intent;
					if (type == 0) {
						intent = new Intent(this, VerifyPhone2Activity.class);
						intent.putExtra("vcode", ((VerifyCodeRequest) request).verifyCode);
						
					} else {
						intent = new Intent(this, VerifyEmail2Activity.class);						
					}

					AccountManager.getInstance(this).startVerifyCountdown(60);
					AccountManager.getInstance(this).setAccountType(type);
					intent.putExtra("activity_extra", 1);
					startActivityForResult(intent, 0);
					break;
				}
				
				case QUADEBEX_SNS_AUTO_LOGIN:
					QuadeBexMainActivity.start(this, false);
					break;

				case QUADEBEX_START_SNS: {
					
					StartSnsRequest shareRecord = (StartSnsRequest) request;

					// A bindStatus of 1 means an existing account must be chosen, so the social
					// identity and candidate accounts go to SelectBindAccountActivity instead of
					// the main screen.
					if (shareRecord.bindStatus == 1) {
						Intent intent = new Intent(this, SelectBindAccountActivity.class);
						CardRecord card = new CardRecord(shareRecord.type, shareRecord.snsName, "", "", shareRecord.snsId);
						
						intent.putExtra("account", card);
						intent.putExtra("accounts", shareRecord.bindUsers);
						startActivity(intent);
					} else {
						QuadeBexMainActivity.start(this, false);
					}
					break;
				}

				case QUADEBEX_REGISTER: {
					RegisterRequest registerRequest = (RegisterRequest) request;
					if (registerRequest.bindStatus == 1) {
						Intent intent = new Intent(this, SelectBindAccountActivity.class);
						CardRecord card = new CardRecord(
								registerRequest.type, registerRequest.snsName, "", "",
								registerRequest.snsId);
						
						intent.putExtra("account", card);
						intent.putExtra("accounts", registerRequest.bindUsers);
						startActivity(intent);
						// Returns before saveSession, so no session is stored while binding is
						// pending.
						return;
					}

					registerRequest.saveSession();
					QuadeBexMainActivity.start(this, false);
					break;
				}

				case QUADEBEX_LOGIN:
					QuadeBexMainActivity.start(this, false);
					break;

				default:
					break;
			}

		}
	}

	@Override
	public void onHttpStart(BaseRequest request) {
		// These two request types skip the base class's start handling; every other type passes
		// through to it.
		if (request.getRequestType() != RequestType.QUADEBEX_GET_HISTORYACCOUNT && request.getRequestType() != RequestType.QUADEBEX_REG_GETVERIFY) {
			super.onHttpStart(request);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.last_account_button) {
			// Agreement already accepted continues at once; otherwise, the agreement screen's OK
			// result for request 100 continues in onActivityResult.
			if (AppPreferences.getBoolean2(this, PrefKey.ACCEPT_USER_AGREEMENT, false)) {
				proceedAfterAgreement();
			} else {
				String language = DeviceInfo.getLanguageCode(this);
				Intent intent = new Intent(this, QuadeBexEULActivity.class);
				intent.putExtra("language_name", language);
				startActivityForResult(intent, 100);
			}
			
		} else {
			if (AppPreferences.getBoolean2(this, PrefKey.ACCEPT_USER_AGREEMENT, false)) {
				openLoginMethod(viewId);
			} else {
				String language = DeviceInfo.getLanguageCode(this);
				Intent intent = new Intent(this, QuadeBexEULActivity.class);
				intent.putExtra("language_name", language);
				// The clicked id travels through the agreement screen and returns as view_id for
				// request 101.
				intent.putExtra("view_id", viewId);
				startActivityForResult(intent, 101);
			}
			
		}

	}

	private void openLoginMethod(int viewId) {
		// Social buttons start a login with a per-service number. Phone and sign-up open
		// StartActivity with type 0, and email opens it with type 1.
		switch (viewId) {
			case R.id.login_sina: {
				mRequestEngine.startSnsLogin(1, this);
				break;
			}

			case R.id.login_qq: {
				mRequestEngine.startSnsLogin(7, this);
				break;
			}

			case R.id.login_linkedin: {
				mRequestEngine.startSnsLogin(6, this);
				break;
			}

			case R.id.login_facebook: {
				mRequestEngine.startSnsLogin(5, this);
				break;
			}

			case R.id.login_twitter: {
				mRequestEngine.startSnsLogin(4, this);
				break;
			}

			case R.id.login_phone: {
				StartActivity.startWithExtras(this, 0, false, true);
				break;
			}

			case R.id.login_email: {
				StartActivity.startLoginType(this, 1, false);
				break;
			}

			case R.id.signup_phone: {
				StartActivity.startWithExtras(this, 0, false, true);
				break;
			}

			default:
				break;
		}
	}

	private void proceedAfterAgreement() {
		int type = store.getAccountType();
		// Types 0 and 1, phone and email as in the verification branch above, reopen the login
		// screen for that type; higher types restart the matching social login.
		if (type < 2) {
			StartActivity.startLoginType(this, type, false);
		} else {
			mRequestEngine.startSnsLogin(AccountSession.getSnsTypeFor(type), this);
		}
	}
	
	private void showLastAccount(int accountType, String userName, String displayName) {
		lastAccountLayout.setVisibility(View.VISIBLE);

		lastAccountButton.setOnClickListener(this);
		lastAccountIcon.setImageResource(AccountSession.getSnsIconRes(accountType));

		String text;
		// An empty user name leaves the text null, even if a display name exists. Otherwise
		// "user1" with "Display" shows "user1 (Display)", and without a display name just "user1".
		if (TextUtils.isEmpty(userName)) {
			text = null;
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(userName);
			if (!TextUtils.isEmpty(displayName)) {
				builder.append(" (");
				builder.append(displayName);
				builder.append(')');
			}
			text = builder.toString();
		}
		this.lastAccountText.setText(text);
	
		
		TextView otherAccount = (TextView) findViewById(R.id.account_hint);
		otherAccount.setVisibility(View.VISIBLE);
		otherAccount.setText(getResources().getString(R.string.login_with_others_account));

	}
}
