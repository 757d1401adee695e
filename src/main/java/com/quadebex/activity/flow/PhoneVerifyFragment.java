/*
 * Screen where the user types a verification code into four boxes after forgetting a password. The
 * expected code arrives as the vcode argument. After each edit, afterTextChanged joins the boxes;
 * once the joined length equals the box count, it compares the code case-insensitively and either
 * ends the flow or schedules the boxes to be cleared. onKey and CodeBoxClickListener move focus
 * and empty boxes, and they coordinate with afterTextChanged through suppressNextChange. A 60
 * second countdown driven by CountdownTickListener keeps the resend button disabled, and
 * onHttpResult stores any newly fetched code.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetVerifyPasswordRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ReceiverRegistration;
import com.quadebex.view.CommonTopbar;
import com.quadebex.view.Toasts;

/**
 * 电话验证界面，用于忘记密码的验证
 */
final class PhoneVerifyFragment extends BaseFragment implements TextWatcher, android.view.View.OnKeyListener,
        HttpListener {
    private View rootView;
    private TextView resendButton;
    /**
     * Holds the expected code. It starts as the vcode argument and is replaced when a new code is
     * fetched.
     */
    private String verifyCode;

    HttpClient apiClient;
    // 倒计时回调
    ReceiverRegistration countdownTimer;
    // 需要验证的手机号码
    String phone;
    // 国家码
    String countryCode;
    // 倒计数秒数
    int countdownSeconds;
    // 用户输入了的验证码返乡
    EditText[] codeEditTexts;
    // 如果被清空了，抛弃这次TEXT_CHANGE
    boolean suppressNextChange;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.verify_phone2_activity, container, false);
        ((CommonTopbar) rootView.findViewById(R.id.topbar)).setTitle(R.string.reset_password);
        TextView verifyText = (TextView) rootView.findViewById(R.id.verify_text);
        String phoneFullNo;

        //加+号
        if (phone.startsWith("+")) {
            phoneFullNo = phone;
        } else {
            String code;
            // FIXME countryCode会不会是null？
            if (countryCode.startsWith("+")) {
                code = countryCode;
            } else {
                code = "+" + countryCode;
            }
            phoneFullNo = code + phone;
        }
        verifyText.setText(String.format(getString(R.string.verify_phone), new Object[]{phoneFullNo}));
        // Array order matters. Focus moves by index in afterTextChanged and onKey, and the code is
        // joined in this order.
        this.codeEditTexts = (new EditText[]{(EditText) rootView.findViewById(R.id.verify_code_edit1),
                (EditText) rootView.findViewById(R.id.verify_code_edit2),
                (EditText) rootView.findViewById(R.id.verify_code_edit3),
                (EditText) rootView.findViewById(R.id.verify_code_edit4)});
        for (int index = 0; index < codeEditTexts.length; index++) {
            EditText editText = codeEditTexts[index];
            editText.addTextChangedListener(this);
            editText.setOnClickListener(new CodeBoxClickListener(this, editText));
            // Only the first box takes focus at start. It gets no key listener because there is no
            // earlier box to step back to.
            if (index == 0) {
                editText.requestFocus();
            } else {
                editText.setOnKeyListener(this);
            }
        }

        resendButton = (TextView) rootView.findViewById(R.id.verify_button);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.apiClient = HttpClient.getInstance(getActivity());
        this.countdownTimer = new ReceiverRegistration(activity, "countdown_timer", false, 1000,
                new CountdownTickListener(this));
        // This runs after onCreateView has set resendButton, which refreshResendButton writes to.
        startCountdown();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        phone = args.getString("phone");
        countryCode = args.getString("country_code");
        // This is the code from the earlier step; onHttpResult may replace it.
        verifyCode = args.getString("vcode");
    }

    @Override
    public final void onDestroy() {
        countdownTimer.unregister();
        super.onDestroy();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Non-empty text means a character was typed, so focus moves on. The loop stops one short
        // because the last box has no next box.
        if (s.length() != 0) {
            //输入一个字符，光标移向下一个输入框
            for (int i = 0; i < codeEditTexts.length - 1; i++) {
                if (codeEditTexts[i].isFocused()) {
                    codeEditTexts[i + 1].requestFocus();
                    break;
                }
            }
        }
        //解决用户按了删除，setText("")，就处理了这次text change
        else if (suppressNextChange) {
            // The flag absorbs exactly one empty change and also skips the code check for it. An
            // empty change without the flag falls through, and the check finds the code too short.
            suppressNextChange = false;
            return;
        }

        StringBuilder builder = new StringBuilder();
        EditText[] editTexts = codeEditTexts;
        for (EditText text : editTexts) {
            builder.append(text.getText().toString());
        }
        String code = builder.toString();
        // The check runs when the joined length equals the number of boxes: "1", "2", "3", "4"
        // gives "1234", whose length is 4.
        if (code.length() == codeEditTexts.length) {
            // A mismatch never ends the flow. A match ends it only when the hosting activity is a
            // FlowResultListener; otherwise nothing happens.
            if (!code.equalsIgnoreCase(verifyCode)) {
                Toasts.showErrorToastResource(activity, R.string.verify_code_error);
                clearCodeInputs();
            } else if (getActivity() instanceof FlowResultListener) {
                //验证成功，传结果，关闭fragment
                ((FlowResultListener) getActivity()).onFlowResult(-1, null);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 实现删除后跳回之前光标所在的输入框
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled;
        //按下删除键且当前输入框为空时
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && view instanceof EditText &&
                ((EditText) view).getText().toString().length() == 0) {
            //光标所在输入框清空后，跳回上一个输入框
            for (int index = 1; index < codeEditTexts.length; index++) {
                if (codeEditTexts[index].isFocused()) {
                    codeEditTexts[index - 1].requestFocus();
                    codeEditTexts[index - 1].setSelection(0, codeEditTexts[index - 1].getText().length());
                    break;
                }
            }
            // The delete is consumed even if no box turned out to be focused.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    final void startCountdown() {
        // The count is reset to 60 and the button refreshed at once, so the full count shows
        // before the first tick.
        countdownSeconds = 60;
        countdownTimer.register();
        refreshResendButton();
    }

    final void refreshResendButton() {

        // 还未到点
        if (countdownSeconds > 0) {
            String resend = getString(R.string.verify_resend_button);
            String second = String.format(getString(R.string.verify_resend_second), new Object[]{countdownSeconds});
            resendButton.setBackgroundResource(R.drawable.btn_grey_normal_pressed);
            resendButton.setTextColor(getResources().getColor(R.color.button_disable));
            resendButton.setShadowLayer(0, 0, 0, DensityUtil.toColor(0x888888));
            resendButton.setText(resend + " " + second);
            resendButton.setClickable(false);
        } else {
            //可以重新发送短信了
            resendButton.setText(getString(R.string.verify_resend_button));
            resendButton.setBackgroundResource(R.drawable.btn_green2_normal);
            resendButton.setTextColor(getResources().getColor(R.color.common_black));
            resendButton.setClickable(true);
            //重新发送短信，重新获取验证码
            resendButton.setOnClickListener(new ResendClickListener(this));
        }
    }

    /**
     * 延迟100毫秒发送消息，交给ClearTextHandler处理
     */
    final void clearCodeInputs() {
        new ClearTextHandler(this).sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public final void onHttpStart(BaseRequest request) {
    }

    @Override
    public final void onHttpResult(BaseRequest request) {
        // Only successful code requests update the expected code, and only while the fragment is
        // attached. Failures are ignored here.
        if ((getActivity() != null) && (request.getType() == RequestType.QUADEBEX_GET_VERIFY_PASSWORD) &&
                request.isResultOk()) {
            verifyCode = ((GetVerifyPasswordRequest) request).vcode;
            // The new code is also written back into the arguments, so onCreate reads the newest
            // code if the fragment is recreated.
            getArguments().putString("vcode", verifyCode);
        }
    }
}
