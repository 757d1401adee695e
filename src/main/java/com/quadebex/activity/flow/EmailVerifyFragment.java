/*
 * Screen shown while a password reset is confirmed by email. onActivityCreated builds two
 * ReceiverRegistration timers. The first runs every 3000 ms and its callback asks the server
 * whether the password was reset; it is registered only between onResume and onPause. The second
 * runs every 1000 ms, counts countdownSeconds down from 60, and keeps the resend button disabled
 * until the count reaches zero. Server answers arrive in onHttpResult, where a confirmed reset
 * stops polling and opens a dialog whose callback ends the flow. The package-private fields are
 * read and written by the listener classes in this package.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CheckEmailResetPasswordRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ReceiverRegistration;
import com.quadebex.view.CommonTopbar;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

/**
 * 邮箱验证界面
 */
final class EmailVerifyFragment extends BaseFragment implements HttpListener {
	private View rootView;
	// 3秒查看一次是否修改密码
	private ReceiverRegistration checkTimer;

	/**
	 * Set in onActivityCreated. The check timer that uses it is only registered in onResume, which
	 * runs later.
	 */
	HttpClient apiClient;
	// email地址
	String email;
	// 60秒倒计时校验器
	ReceiverRegistration countdownTimer;
	// 倒计时秒数
	int countdownSeconds;
	// 界面上的重新的发送Button
	private TextView resendButton;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.verify_email2_activity, container, false);
		((CommonTopbar) rootView.findViewById(R.id.topbar)).setTitle(R.string.reset_password);
		((TextView) rootView.findViewById(R.id.verify_text)).setText(String.format(getString(R.string.verify_email),
				new Object[] { email }));

		// 进入邮箱网站的入口
		TextView gotoEmailSiteEntry = (TextView) rootView.findViewById(R.id.visit);
		// The link stays hidden unless the address contains one of the keywords.
		gotoEmailSiteEntry.setVisibility(View.GONE);
		// The three arrays are parallel: index i gives a keyword, a site address and a display
		// name. The loop is bounded by the site array, so the keyword and name arrays must be at
		// least that long.
		String[] emailKeywords = getResources().getStringArray(R.array.email_keyword);
		String[] emailWebsites = getResources().getStringArray(R.array.email_address);
		String[] emailUserNames = getResources().getStringArray(R.array.email_name);
		for (int i = 0; i < emailWebsites.length; i++) {
			if (email.contains(emailKeywords[i])) {
				gotoEmailSiteEntry.setText(String.format(getString(R.string.verify_email_visit),
						new Object[] { emailUserNames[i] }));
				gotoEmailSiteEntry.setVisibility(View.VISIBLE);
				// Because of the break, the first matching keyword wins; if keywords at index 1
				// and 3 both match, index 1 is used.
				gotoEmailSiteEntry.setOnClickListener(new OpenEmailSiteListener(this, emailWebsites, i));
				break;
			}
		}

		// 重新发送按钮
		this.resendButton = (TextView) rootView.findViewById(R.id.verify_button);
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The email is read here so that onCreateView can format it into the text and search it.
		// The arguments must contain it, or that search fails.
		this.email = getArguments().getString("email");
	}

	@Override
	public final void onDestroy() {
		this.countdownTimer.unregister();
		super.onDestroy();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		topbar.setTitle(R.string.reset_password);

		this.apiClient = HttpClient.getInstance(getActivity());
		// Both timers need the activity, so they are built here rather than in onCreate.
		this.checkTimer = new ReceiverRegistration(getActivity(), "check_verify_timer", false, 3000,
				new ResendEmailCallback(this));
		this.countdownTimer = new ReceiverRegistration(getActivity(), "countdown_timer", false, 1000,
				new EmailCountdownCallback(this));
		// resendButton already exists from onCreateView, so the button is greyed out before the
		// first tick.
		startCountdown();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Polling runs only while the screen is visible, and onPause stops it.
		this.checkTimer.register();
	}

	@Override
	public final void onPause() {
		this.checkTimer.unregister();
		super.onPause();
	}

	final void startCountdown() {
		// The count is reset to 60 and the button refreshed at once, so the full count shows
		// before the first tick. ResendClickListener2 calls this again on every resend.
		this.countdownSeconds = 60;
		this.countdownTimer.register();
		refreshResendButton();
	}

	final void refreshResendButton() {
		// 还未到倒计时结束
		if (countdownSeconds > 0) {
			String resend = getString(R.string.verify_resend_button);
			String second = String.format(getString(R.string.verify_resend_second), new Object[] { countdownSeconds });
			// 按钮都灰色，并且不能当按钮按了
			resendButton.setBackgroundResource(R.drawable.btn_grey_normal_pressed);
			resendButton.setTextColor(getResources().getColor(R.color.button_disable));
			resendButton.setShadowLayer(0, 0, 0, DensityUtil.toColor(0x888888));
			// 重新发送xx秒
			resendButton.setText(resend + " " + second);
			resendButton.setClickable(false);
		} else {
			// 可以再次点击
			resendButton.setText(getString(R.string.verify_resend_button));
			resendButton.setBackgroundResource(R.drawable.btn_green2_normal);
			resendButton.setTextColor(getResources().getColor(R.color.common_black));
			resendButton.setClickable(true);
			// A new listener is attached every time the count runs out, and it replaces the
			// previous one.
			resendButton.setOnClickListener(new ResendClickListener2(this));
		}
	}

	@Override
	public final void onHttpStart(BaseRequest request) {
	}

	/**
	 * 密码重置结果回调
	 */
	@Override
	public final void onHttpResult(BaseRequest request) {
		// 邮箱验证的步骤回调，在3秒钟的轮询中，如果遇到密码重置成功，弹出对话框提示成功，并且返回
		if ((getActivity() != null) && (request.getRequestType() == RequestType.QUADEBEX_CHECK_EMAIL_RESET_PASSWORD)) {
			// Results that arrive after the fragment has left its activity are ignored. A
			// successful answer that is not yet a reset does nothing, so the next 3 second tick
			// asks again.
			if (request.isResultOk()) {
				if (((CheckEmailResetPasswordRequest) request).isReset()) {
					// Polling is stopped before the dialog opens, so no further check can show a
					// second dialog.
					this.checkTimer.unregister();
					DialogFactory.newActionDialog(getActivity()).setMessage(R.string.verify_email_reset_pwd_success_info)
							.show(new ResetSuccessCallback(this));
				}
			} else {
				// Every failed poll shows a toast, and the timer keeps running.
				Toasts.showErrorToast(getActivity(), request.getErrorMessage());
			}
		}
	}
}
