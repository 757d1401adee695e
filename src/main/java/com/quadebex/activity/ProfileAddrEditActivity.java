/*
 * Edits the postal address that ProfileManager currently holds as being edited. The detail text
 * and zip code are pre-filled, with the cursor placed after the existing detail text. The
 * LocationPicker is pre-selected only when a street exists whose type is above 0. The save button
 * hands off to ProfileAddrSaveClickListener, which receives this activity and so can read the
 * edits and addressData.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.group.LocationPicker;
import com.quadebex.data.PostalAddress;

public class ProfileAddrEditActivity extends BaseActivity {
	EditText detailEdit;
	EditText zipEdit;
	LocationPicker addressEditor;
	private TextView commitButton;
	
	PostalAddress addressData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		setContentView(R.layout.profile_addr_edit_activity);
		
		detailEdit = (EditText)findViewById(R.id.addr_detail);
		zipEdit = (EditText)findViewById(R.id.zip_code);
		
		addressData = ProfileManager.getInstance(mContext).getEditingAddress();
		
		// With no extended text the detail box stays empty, so no cursor position is set.
		if (addressData.getExtended() != null) {
			detailEdit.setText(addressData.getExtended());
			detailEdit.setSelection(addressData.getExtended().length());
		}
		zipEdit.setText(addressData.getPostalCode());		
		
		commitButton = (TextView) findViewById(R.id.commit_addr);
		commitButton.setText(R.string.save);
		
		addressEditor = new LocationPicker(this);
		addressEditor.markDirty(true);
		addressEditor.initViews();
		
		if (addressData.getStreet() != null && addressData.getStreet().type > 0) {
			addressEditor.setSelection(addressData.getStreet(), addressData.getCity(), addressData.getRegion());			
		}

		commitButton.setOnClickListener(new ProfileAddrSaveClickListener(this));
	}
}
