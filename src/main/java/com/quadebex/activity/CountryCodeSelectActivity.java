/*
 * Reads parallel lists of country names and codes, plus the preselected index, from the launching
 * intent and hands them to a CountryCodePicker bound to the list view.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.activity.group.CountryCodePicker;

import java.util.ArrayList;

/**
 * activity that display to choose country code
 * 
 */
public class CountryCodeSelectActivity extends BaseActivity {
	private ArrayList codes;
	private ArrayList names;
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_code_select_activity);
		names = getIntent().getStringArrayListExtra("country_names");
		codes = getIntent().getStringArrayListExtra("country_codes");
		// Without the current extra, the first entry is preselected.
		selectedPosition = getIntent().getIntExtra("current", 0);
		new CountryCodePicker(this, (ListView) findViewById(R.id.list), names,
				codes, selectedPosition);
	}
}
