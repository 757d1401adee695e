/*
 * Phone-number input paired with a country button. init, called with the host activity after
 * inflation, loads the parallel code and name arrays, watches the number text and opens the
 * country picker on click. The picker is started for result with request code 1002, and
 * onCountryResult writes the chosen code into the number field and the name onto the button. The
 * number is kept without the leading "+", which getFullNumber adds back.
 */
package com.quadebex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.CountryCodeSelectActivity;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.EmailValidator;

import java.util.ArrayList;

public class CountrySpinner extends LinearLayout {
	Activity host;
	/**
	 * countryNames and countryCodes are parallel: the same index gives a country's name and its
	 * code.
	 */
	ArrayList countryNames;
	EditText phoneInput;
	ArrayList countryCodes;
	int selectedIndex;
	private TextView countryButton;

	/**
	 * Sends both arrays and the current index to the picker; the host must pass the result with
	 * request code 1002 back to onCountryResult.
	 */
	static void openCountrySelect(CountrySpinner spinner, View view) {
		Intent intent = new Intent(spinner.host, CountryCodeSelectActivity.class);
		intent.putExtra("country_codes", spinner.countryCodes);
		intent.putExtra("country_names", spinner.countryNames);
		intent.putExtra("current", spinner.selectedIndex);
		spinner.host.startActivityForResult(intent, 1002);
	}

	public CountrySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountrySpinner(Context context) {
		super(context);
	}

	public final void init(Activity activity) {
		host = activity;

		phoneInput = (EditText) findViewById(R.id.editor);
		countryButton = (TextView) findViewById(R.id.spinner_button);

		countryCodes = EmailValidator.toArrayList(getResources().getStringArray(R.array.country_code));
		countryNames = EmailValidator.toArrayList(getResources().getStringArray(R.array.country_name));
		selectedIndex = 0;

		phoneInput.addTextChangedListener(new CountryTextWatcher(this));
		countryButton.setOnClickListener(new CountryClickListener(this));
	}

	/**
	 * Picks the first code equal to the string; with no match, index 0 and its name are used.
	 */
	protected final void selectByCode(String paramString) {
		for (int i = 0; i < countryCodes.size(); ++i) {
			if (((String) countryCodes.get(i)).equals(paramString)) {
				countryButton.setText((CharSequence) countryNames.get(i));
				selectedIndex = i;
				return;
			}
		}

		selectedIndex = 0;
		countryButton.setText((CharSequence) countryNames.get(0));
	}

	public final String getFullNumber() {
		return "+" + phoneInput.getText().toString();
	}

	public final void setPhoneNumber(String number) {
		if (number != null && number.length() > 0) {
			// Only one leading "+" is removed, since the field holds the number without it.
			if (number.startsWith("+")) {
				number = number.substring(1);
			}
			phoneInput.setText(number);
		} else {
			// Fall back to the country code derived from the device, or 86
			String mcc = DeviceInfo.getMcc(getContext());
			if (!TextUtils.isEmpty(mcc)) {
				int code = DeviceInfo.getCountryCode(mcc);
				String codeText = code == -1 ? "86" : String.valueOf(code);
				phoneInput.setText(codeText);
			} else {
				phoneInput.setText("86");
			}
		}
	}

	public final void onCountryResult(int resultCode, Intent data) {
		// resultCode is reused to hold the chosen position, which
		// defaults to 0 when "pos" is missing.
		if (resultCode == Activity.RESULT_OK) {
			resultCode = data.getIntExtra("pos", 0);
			// Position 0 clears the number field instead of writing code 0, but the button still
			// shows name 0. For example, pos 3 writes countryCodes[3] and puts the caret after it.
			if (resultCode != 0) {
				phoneInput.setText((CharSequence) countryCodes.get(resultCode));
				phoneInput.setSelection(((String) countryCodes.get(resultCode)).length());
			} else {
				phoneInput.setText("");
			}
			selectedIndex = resultCode;
			countryButton.setText((CharSequence) countryNames.get(resultCode));
		}
	}
}
