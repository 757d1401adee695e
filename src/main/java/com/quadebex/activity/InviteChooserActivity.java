/*
 * Lets the user tick contacts passed in by the caller and invite them by SMS or email, chosen by
 * input_type. The value 1 sets the email titles and 0 the SMS titles; on send, 0 means SMS and any
 * other value means email. Checked positions index into the contacts list, and the invite button
 * is enabled only while at least one item is checked. Both invite paths use request code 100, and
 * any result for that code finishes this screen.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ShareUtils;
import com.quadebex.view.CheckLinearLayout;
import com.quadebex.view.SelectionCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InviteChooserActivity extends BaseActivity implements View.OnClickListener,
        SelectionCallback {
    private TextView inviteView;
    private TextView promptView;
    private CheckLinearLayout radioRoot;
    private int inputType = 0;
    private List contacts;
    private boolean fromFlag;
    private String to;
    
    /**
     * Started without a result. fromPbk is passed through to the SMS sender, and to is the name
     * handed to the email screen.
     */
    public static void start(Activity activity, int inputType, boolean fromPbk, String to, ArrayList contacts) {
        Intent i = new Intent(activity, InviteChooserActivity.class);
        i.putExtra("input_type", inputType);
        i.putExtra("from", fromPbk);
        i.putExtra("to", to);
        i.putExtra("contacts", contacts);
        activity.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invite_chooser_activity);
        
        inputType = getIntent().getIntExtra("input_type", 0);
        contacts = getIntent().getStringArrayListExtra("contacts");
        fromFlag = getIntent().getBooleanExtra("from", false);
        to = getIntent().getStringExtra("to");
        inviteView = (TextView) findViewById(R.id.invite);
        inviteView.setText(R.string.invite_friends);
        promptView = (TextView) findViewById(R.id.prompt);
        
        mTopbar = getTopbar();
        if (inputType == 1) {
            mTopbar.setTitle(R.string.select_email_address);
            promptView.setText(R.string.invite_by_email_prompt);
        } else if (inputType == 0){
            mTopbar.setTitle(R.string.select_mobile);
            promptView.setText(R.string.invite_by_sms_prompt);
        }
        radioRoot = (CheckLinearLayout) findViewById(R.id.radio_root);
        radioRoot.setItems(contacts, this);
        inviteView.setOnClickListener(this);
        
        // Starting with zero checked items disables the invite button until the list reports a
        // selection.
        onSelected(0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Finishes on any result code, so cancelling the SMS or email step also closes this
        // chooser.
        case 100:
            finish();
            break;
        default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        List indices = radioRoot.getCheckedPositions();
        if (!ListUtils.isEmpty(indices)) {
            ArrayList results = new ArrayList();
            for (Iterator i = indices.iterator(); i.hasNext();) {
                int p = (Integer) i.next();
                results.add(contacts.get(p));
            }
            if (inputType == 0) {
                // All checked numbers are joined with ";" into one string inside a one-element
                // list; for example, checking positions 0 and 2 of [a, b, c] sends "a;c".
                ShareUtils.sendInviteSms(this,
                        ListUtils.asArrayList(new String[]{ListUtils.join(results, ";")}), fromFlag, 100);
            } else {
                InviteByEmailActivity.start(this, to, results, 100);
            }
        }
    }


    @Override
    public final void onSelected(int count) {
        inviteView.setEnabled(count > 0);
        
    }
}
