/*
 * Changes the login account of the signed-in user in two stages. First the current account is
 * confirmed, by password when getAccountType() is 1 or less and by SNS OAuth otherwise; success
 * sets isVerified and swaps the password panel for a list of new login methods. Picking a method
 * starts SNS authorization or a phone or email screen, whose result triggers a verify-code
 * request; that response opens a second verification screen. SNS changes end in the SNS-change
 * response, the others in result code 1, and each path shows a success dialog.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.data.SnsAccount;
import com.quadebex.database.dao.AccountStore;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.ChangeUsernameVerifyRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.SnsChangeUsernameRequest;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.Md5Utils;
import com.quadebex.tools.SnsTypes;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SwitchUsernameActivity extends BaseActivity implements
		View.OnClickListener, OnSelectListener {

	/**
	 * False while the current account is being confirmed, true once the method list is shown. It
	 * also decides whether an SNS authorization result checks the current account or performs the
	 * change.
	 */
	private boolean isVerified;
	private GroupedListAdapter adapter;
	private ListView listView;
	private BottomLineEditorLayout phoneInput;
	private String[] loginTypes;
	private TextView nextButton;
	private TextView lastAccountName;

	/**
	 * 用户个人信息
	 */
	AccountManager userInfo;

	/**
	 * Holds getAccountType(). Values above 1 are treated as an SNS type through
	 * AccountSession.toSnsType; 1 or less means a password account.
	 */
	private int accountCount;

	/* 验证请求的输入 */

	/**
	 * 验证使用的手机号码或邮箱
	 */
	String verifyValue;

	/**
	 * MD5 of the current password, forwarded to the second verification screen. It is set on a
	 * successful password check, or for SNS accounts from the passwd_extra result of the phone or
	 * email screen.
	 */
	String verifyPwd;

	/**
	 * 手机验证请求返回的国家码，email验证没有填；
	 */
	String verifyCountryCode;

	AccountStore accountDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_account_activity);
		isVerified = false;
		listView = (ListView) findViewById(R.id.grouped_listview);
		phoneInput = (BottomLineEditorLayout) findViewById(R.id.input_phone_layout);
		phoneInput.bindDefaultViews();
		phoneInput.setEditorInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		phoneInput.setHint(this.getString(R.string.checking_current_account));
		loginTypes = getResources().getStringArray(R.array.login_type);
		nextButton = (TextView) findViewById(R.id.next);
		lastAccountName = (TextView) findViewById(R.id.last_account_name);

		userInfo = AccountManager.getInstance(this);
		accountCount = userInfo.getAccountType();
		accountDb = new AccountStore(this);
		// SNS accounts skip the password field, and the button starts OAuth for the account's own
		// platform instead.
		if (accountCount > 1) {
			nextButton.setText(R.string.go_sina_accredit);
			phoneInput.setVisibility(View.GONE);
		} else {
			nextButton.setText(R.string.next);
		}
		lastAccountName.setText(this.getString(R.string.current_account,
				userInfo.getCountryCode() + userInfo.getAccountName()));

		nextButton.setOnClickListener(this);

		initList();
		updateViews();
	}

	private void updateViews() {

		// Both branches set the same title; they differ only in which panel is visible and whether
		// the keyboard is hidden.
		if (isVerified) {

			SystemUtils.hideKeyboard(phoneInput);

			findViewById(R.id.list).setVisibility(View.VISIBLE);
			findViewById(R.id.content).setVisibility(View.GONE);
			getTopbar().setTitle(R.string.change_account);

		} else {

			findViewById(R.id.list).setVisibility(View.GONE);
			findViewById(R.id.content).setVisibility(View.VISIBLE);
			getTopbar().setTitle(R.string.change_account);

		}
	}

	@Override
	public void onBackPressed() {
		if (isVerified) {
			isVerified = false;
			updateViews();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 生成切换账号的验证方式列表
	 */
	private void initList() {
		List<ItemGroup> groups = new ArrayList<ItemGroup>();
		ItemGroup verifyGroup = new ItemGroup();
		verifyGroup.setTitle(getString(R.string.select_change_account));

		// Each SNS platform becomes a row whose id comes from SnsTypes.toPlatformOrder; onSelected
		// sends ids above 1 to SNS OAuth.
		List<SnsAccount> snsTypes = java.util.Arrays.asList(SnsTypes.getAllTypes(this));
		for (SnsAccount snsType : snsTypes) {
			NaviButtonItem item = new NaviButtonItem(
					SnsTypes.toPlatformOrder(snsType.getType()));
			item.setTitle(getString(snsType.getTitleRes()));
			item.setLeftIcon(snsType.getIconRes());
			item.setListener(this);
			verifyGroup.getItems().add(item);
		}

		ItemGroup loginGroup = new ItemGroup();
		// The phone row uses id 0, which onSelected maps to the phone verification screen; its
		// title is the first login_type string.
		NaviButtonItem item = new NaviButtonItem(0);
		item.setTitle(loginTypes[0]);
		item.setLeftIcon(R.drawable.start_phone);
		item.setListener(this);
		loginGroup.getItems().add(item);

		groups.add(verifyGroup);
		groups.add(loginGroup);

		adapter = new GroupedListAdapter(this, groups);
		listView.setAdapter(adapter);
		listView.setDivider(null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next) {

			if (accountCount > 1) {
				mRequestEngine.requestSnsOauthUrl(AccountSession.toSnsType(accountCount),
						this);
			} else {
				// Checks run in order: empty input shows login_password_empty, and fewer than 6
				// characters shows pwd_is_shorter. Otherwise the MD5 of the text is sent with the
				// account name and country code. For example, "abc12" has 5 characters and stops
				// at the length check.
				if (TextUtils.isEmpty(phoneInput.getText())) {
					Toasts.showErrorToastResource(mContext,
							R.string.login_password_empty);
					return;
				}

				if (phoneInput.getText().length() < 6) {
					Toasts.showErrorToast(mContext,
							getString(R.string.pwd_is_shorter));
					return;
				}
				mRequestEngine.checkUsernamePassword(accountCount, userInfo.getAccountName(),
						userInfo.getCountryCode(),
						Md5Utils.md5String(phoneInput.getText()), this);


			}
		}

	}

	@Override
	public final void onSelected(int type) {
		// Ids above 1 are SNS platforms. Id 0 opens the phone screen with request code 0, and any
		// other id (1 or negative) opens the email screen with request code 1; onActivityResult
		// dispatches on these codes.
		if (type > 1) {// 第三方平台验证
			mRequestEngine.requestSnsOauthUrl(
					AccountSession.toSnsType(type), this);
		} else if (type == 0) {// 电话验证
			Intent intent = new Intent(this, VerifyPhone1Activity.class);
			intent.putExtra("activity_type", 2);// 切换用户名的电话验证

			intent.putExtra("default_country_code",
					DeviceInfo.getCountryCallingCode(this));
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(this, VerifyEmail1Activity.class);
			intent.putExtra("activity_type", 1);// 切换用户名的邮箱验证
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getRequestType() == RequestType.QUADEBEX_SNS_GET_OAUTH_URL) { // 获取SNS授权地址返回结果
			EmailValidator.handleOauthAction(this, request, true,
					true);
		} else if (request.getRequestType() == RequestType.QUADEBEX_GET_CHANGE_USERNAME_VERIFY) {// 获取账号改变验证vcode返回结果

			// Both second-stage screens start with request code 2; onActivityResult treats result
			// code 1 from that request as completion.
			if (request.isResultOk()) {
				ChangeUsernameVerifyRequest req = (ChangeUsernameVerifyRequest) request;
				Intent intent = null;
				// An empty country code marks the email path, because the email result stores ""
				// here. The two screens take the code under different extra keys, "verify_code"
				// and "vcode".
				if (TextUtils.isEmpty(verifyCountryCode)) {// 邮箱
					intent = new Intent(this, VerifyEmail2Activity.class);
					intent.putExtra("activity_extra", 3);// 更改账号的邮箱验证
					intent.putExtra("verify_code", req.vcode);
					intent.putExtra("verify_value", verifyValue);
					intent.putExtra("verify_pwd", verifyPwd);

				} else {// 手机
					intent = new Intent(this, VerifyPhone2Activity.class);
					intent.putExtra("activity_extra", 3);// 更改账号的手机验证
					intent.putExtra("vcode", req.vcode);
					intent.putExtra("verify_value", verifyValue);
					intent.putExtra("verify_country_code", verifyCountryCode);
					intent.putExtra("verify_pwd", verifyPwd);
				}
				startActivityForResult(intent, 2);
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		} else if (request.getRequestType() == RequestType.QUADEBEX_CHECK_USERNAME_PWD) {// 验证用户名密码返回结果

			if (request.isResultOk()) {
				// The hash is taken from the input as it stands when the response arrives, and is
				// kept for the second verification screen.
				verifyPwd = Md5Utils.md5String(phoneInput.getText());

				isVerified = true;
				updateViews();
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		} else if (request.getRequestType() == RequestType.QUADEBEX_SNS_OAUTH_CHECK) {// oauth验证返回结果
			if (request.isResultOk()) {
				isVerified = true;
				updateViews();
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		} else if (request.getRequestType() == RequestType.QUADEBEX_SNS_CHANGE_USERNAME) {// 修改账号返回结果
			if (request.isResultOk()) {
				SnsChangeUsernameRequest requ = (SnsChangeUsernameRequest) request;
				String body = getString(R.string.login_account_changed_fmt,
						requ.newUsername);
				// An SNS change completes here directly, and the dialog listener receives the
				// request that carries the new username.
				DialogFactory
						.newActionDialog(this)
						.setTitle(R.string.change_login_account_success)
						.setMessage(body).show(new SwitchUsernameCallback(this, requ));
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			// Request code 256 is handled as an SNS authorization result; a missing "type" extra
			// defaults to 1.
			if (requestCode == 256) {// sns授权返回结果
				String pin = data.getStringExtra("pin");
				String uid = data.getStringExtra("sns_id");
				String openId = data.getStringExtra("state");
				String token = data.getStringExtra("access_token");

				// The same authorization result serves two purposes: before verification it
				// confirms the current account, and after it, it changes the username to that SNS
				// account.
				if (!isVerified) {// oauth方式验证当前账号

					mRequestEngine.checkSnsOauth(
							data.getIntExtra("type", 1), uid, pin,
							openId, token, this);

				} else {// 走修改账号流程
					mRequestEngine.changeUsernameBySns(data.getIntExtra(
							"type", 1), uid, pin, openId, token, this);
				}

			} else if (requestCode == 0) {// 手机号码返回结果

				verifyValue = data.getStringExtra("default_phone_number");
				verifyCountryCode = data.getStringExtra("default_country_code");

				// Password accounts already set verifyPwd at the password check. SNS accounts have
				// no such step, so the hash of the password entered on the verification screen is
				// used.
				if (accountCount > 1) {
					verifyPwd = Md5Utils.md5String(data
							.getStringExtra("passwd_extra"));
				}

				mRequestEngine.requestChangeUsernameVerify(0,
						1, verifyValue, verifyCountryCode, this);

			} else if (requestCode == 1) {// 邮箱验证返回结果

				verifyValue = data.getStringExtra("default_email_number");
				// Set to "" so the verify-code response is routed to the email screen, even after
				// an earlier phone attempt left a country code.
				verifyCountryCode = "";

				if (accountCount > 1) {
					verifyPwd = Md5Utils.md5String(data
							.getStringExtra("passwd_extra"));
				}

				mRequestEngine.requestChangeUsernameVerify(1,
						0, verifyValue, verifyCountryCode, this);
			}

		} else if (resultCode == 1) {// 验证结束
			if (requestCode == 2) {
				String body = getString(
						accountCount < 2 ? R.string.login_account_changed_fmt2
								: R.string.login_account_changed_fmt,
						verifyValue);
				DialogFactory.newActionDialog(this)
						.setTitle(R.string.change_login_account_success).setMessage(body)
						.show(new SwitchUsernameConfirmListener(this));
			}
		}
	}
}
