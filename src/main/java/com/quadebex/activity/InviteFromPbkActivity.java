package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.activity.group.ContactListController;

/**
 * Picks a phone book contact with email for InviteByEmailActivity (request 768). A contact with
 * one address returns at once; one with several goes through EmailChooserActivity (request 1000),
 * whose result is passed back unchanged: "name" and "contacts", the chosen addresses.
 */
public class InviteFromPbkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_from_pbk_activity);
        setTitle(R.string.invite_by_email);
        new ContactListController(this, (ListView) findViewById(R.id.common_list_view), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
