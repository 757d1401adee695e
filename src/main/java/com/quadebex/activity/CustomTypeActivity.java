/*
 * Lets the user enter or pick a custom type label: the labels passed in the cus_items extra fill a
 * CustomTypeAdapter list, and the save button is handled by CustomTypeSaveClickListener.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadebex.R;

import java.util.ArrayList;

public class CustomTypeActivity extends BaseActivity {
	private TextView saveButton;
	private ListView listView;
	/**
	 * editText and adapter have package access, so code in this package that holds this activity
	 * can read them.
	 */
	EditText editText;
	CustomTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_type_activity);
		saveButton = (TextView) findViewById(R.id.save_btn);
		listView = (ListView) findViewById(R.id.common_list_view);
		editText = (EditText) findViewById(R.id.custom_type_edit);
		ArrayList<String> items = getIntent().getStringArrayListExtra("cus_items");
		adapter = new CustomTypeAdapter(this, items);
		listView.setAdapter(adapter);
		saveButton.setText(R.string.save);
		saveButton.setOnClickListener(new CustomTypeSaveClickListener(this));
	}
}
