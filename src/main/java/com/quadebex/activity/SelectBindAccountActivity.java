/*
 * Lets the user log into one of several existing accounts or create a new one, for an account
 * record passed in the intent. onCreate builds three list groups: a header naming the record, one
 * row per existing account, and a row for the new account. Rows are numbered from 0, and the last
 * one, numbered accounts.size(), is the new account. onSelected asks for a password, logs in
 * directly, or registers. onHttpResult then opens the main screen or requests a verify code and
 * opens a verify screen. onActivityResult completes the flow from that screen or from an SNS
 * authorisation result.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.data.CardRecord;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RegisterRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.VerifyCodeRequest;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;

public class SelectBindAccountActivity extends BaseActivity implements OnSelectListener
{
	/**
	 * Record from the "account" extra; its code chooses how to register, and its label titles the
	 * header and the new-account row.
	 */
	private CardRecord account;
	/**
	 * Replaced in onCreate by the "accounts" extra; row positions below its size address these
	 * entries.
	 */
	private ArrayList accounts = new ArrayList();
	private ListView listView;
	private GroupedListAdapter adapter;
	/**
	 * Last successful QUADEBEX_REGISTER result; onActivityResult saves its session once
	 * verification succeeds.
	 */
	private RegisterRequest registerResponse = null;
	/**
	 * Copied from account.code when the new-account row is chosen; it decides what follows
	 * QUADEBEX_REG_GETVERIFY.
	 */
	int loginType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_sns_activity);
		
		getTopbar().setTitle(R.string.please_select);
		
		listView = (ListView) findViewById(R.id.grouped_listview);
		
		accounts = (ArrayList) getIntent().getSerializableExtra("accounts");
		account = (CardRecord) getIntent().getSerializableExtra("account");
		// Indexed by each record's code to get its type label.
		String[] types = getResources().getStringArray(R.array.login_type);
		
		ArrayList groups = new ArrayList();
		
		ItemGroup g = null;
		
		NaviButtonItem item = null;
		
		// This header group gets a title but no rows.
		g = new ItemGroup(getString(R.string.accounts_binded_by_fmt, account.label));
		groups.add(g);
		
		// 已绑定的账户
		g = new ItemGroup(getString(R.string.select_one_to_login));
		int position = 0;
		for(CardRecord r : (ArrayList<CardRecord>) accounts)
		{
			// Position counts up from 0, so the new-account row below gets accounts.size().
			item = new NaviButtonItem(position, true);
			
			StringBuilder sb = new StringBuilder();
			sb.append(types[r.code]);
			
			// Codes 0 and 1 add the masked label in brackets; higher codes show only the type
			// name.
			if(r.code < 2)
			{
				sb.append("(").append(EmailValidator.maskAccount(r.code, r.label))
						.append(")");
			}
			
			item.setTitle(sb.toString());
			
			sb.setLength(0);
			// For a code above 1 with no summary, the raw content is used; otherwise the summary,
			// with content in brackets if present. Example: summary "A" and content "B" give
			// "A(B)".
			if(TextUtils.isEmpty(r.summary) && r.code > 1)
			{
				sb.append(r.content);
			}
			else
			{
				sb.append(r.summary);
				if(!TextUtils.isEmpty(r.content))
				{
					sb.append("(").append(r.content).append(")");
				}
			}
			
			
			item.setContent(sb.toString());
			item.setListener(this);
			
			g.getItems().add(item);
			
			position++;
		}
		
		groups.add(g);
		
		// 新账户
		g = new ItemGroup(getString(R.string.create_new_account));
		item = new NaviButtonItem(position, true);
		
		item.setTitle(account.label);
		
		item.setListener(this);
		
		g.getItems().add(item);
		// END 新账户
		
		groups.add(g);
		
		adapter = new GroupedListAdapter(this, groups);
		listView.setAdapter(adapter);
		
		listView.setDivider(null);
	}
	
	@Override
	public final void onSelected(int position)
	{
		// 加入到已有、新建两种情况
		
		if(position < accounts.size())
		{
			CardRecord r = (CardRecord) accounts.get(position);
			// Codes 0 and 1 need a password, which PasswordInputListener handles; other codes log
			// in with the stored SNS credential for that code.
			if(r.code < 2)
			{
				// 弹出密码输入框
				DialogFactory.newInputDialog(this)
						.setTitleRes(R.string.please_input_password)
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
						.setMaxLength(getResources().getInteger(R.integer.max_password_length))
						.show(new PasswordInputListener(this, r));
			}
			else
			{
				// 已有账户，不输入密码直接登录
				
				mRequestEngine.loginWithCredential(AccountSession.getSnsCredential(r.code), this);
				startWaitingDialog();
			}
		}
		else
		{
			// 创建新账户
			loginType = account.code;
			// Codes above 1 register through registerSns with account.description; codes 0 and 1
			// use register with value, label and type.
			if(account.code > 1)
			{
				mRequestEngine.registerSns(loginType, "", "", account.description, "", "", false, this);
			}
			else
			{
				mRequestEngine.register(account.code, account.value, account.label, account.type, false, this);
			}
		}
	}
	
	@Override
	public void onHttpStart(BaseRequest request)
	{
		// The verify-code request skips the base class's start handling; every other request gets
		// it.
		if(request.getRequestType() != RequestType.QUADEBEX_REG_GETVERIFY)
		{
			super.onHttpStart(request);
		}
	}
	
	@Override
	public void onHttpResult(BaseRequest request)
	{
		super.onHttpResult(request);
		
		if(request.isResultOk())
		{
			// When handleOauthAction returns true it has dealt with the result, and nothing below
			// runs.
			if(EmailValidator.handleOauthAction(this, request, true, true))
			{
				return;
			}
			
			switch(request.getRequestType())
			{
				case QUADEBEX_LOGIN:
				{
					QuadeBexMainActivity.start(SelectBindAccountActivity.this, false);
					finish();
					break;
				}
				case QUADEBEX_REG_GETVERIFY:
				{
					// 获取到验证码，到校验页面
					if(loginType > 1)
					{
						startActivity(new Intent(this, QuadeBexMainActivity.class));
					}
					else
					{
						Intent i = null;
						
						// Code 0 verifies a phone, so the code, username and country code are
						// passed on; code 1 opens email verification without them.
						if(loginType == 0)
						{
							i = new Intent(this, VerifyPhone2Activity.class);
							
							i.putExtra("vcode", ((VerifyCodeRequest) request).verifyCode);
							// registerResponse is set by the QUADEBEX_REGISTER result, which always
							// precedes this verify-code request.
							i.putExtra("verify_value", registerResponse.username);
							i.putExtra("verify_country_code", registerResponse.countryCode);
						}
						else
						{
							// 验证邮箱
							i = new Intent(this, VerifyEmail2Activity.class);
						}
						
						AccountManager.getInstance(this).startVerifyCountdown(60);
						
						i.putExtra("activity_extra", 1);
						
						// Request code 1227 is matched in onActivityResult.
						startActivityForResult(i, 1227);
					}
					break;
				}
				case QUADEBEX_REGISTER:
				{
					registerResponse = (RegisterRequest) request;
					// verifyState 1 saves the session and opens the main screen at once; any other
					// state requests a verify code, whose reply comes back here as
					// QUADEBEX_REG_GETVERIFY.
					if(registerResponse.verifyState == 1)
					{
						registerResponse.saveSession();
						QuadeBexMainActivity.start(SelectBindAccountActivity.this, false);
						finish();
					}
					else
					{
					mRequestEngine.requestVerifyCode(registerResponse.type, 1, registerResponse.username, registerResponse.countryCode, this);
					}
					break;
				}
			}
		}
		else
		{
			// Any failed request, whatever its type, shows the server's error message.
			Toasts.showErrorToast(this, request.getErrorMessage());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 验证成功，需要保存session
		if(requestCode == 1227)
		{
			// Result 1 from the verify screen saves the registration session, starts
			// AccountSession and opens the main screen; any other result discards
			// registerResponse.
			if(resultCode == 1)
			{
				registerResponse.saveSession();
				
				AccountSession.start(this);
				
				QuadeBexMainActivity.start(this, false);
			}
			else
			{
				registerResponse = null;
			}
		}
		else if(resultCode == 3)
		{
			QuadeBexMainActivity.start(SelectBindAccountActivity.this, false);
			finish();
		}
		else if(requestCode == 256 && resultCode == RESULT_OK)
		{
			String pin = data.getStringExtra("pin");
			String token = data.getStringExtra("access_token");
			String name = data.getStringExtra("sns_id");
			String user = data.getStringExtra("state");
			data.getStringExtra("expire");
			
			int type = data.getIntExtra("type", 1);
			
			mRequestEngine.registerSns(type, user, token, "", name, pin, true, this);
		}
	}
	
}
