/*
 * Shows one summary line for the invited people passed as the "key_peoples" string list.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quadebex.R;

import java.util.List;

public class InviteResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_result_activity);
        
        List<String> peoples = getIntent().getStringArrayListExtra(
				"key_peoples");

        String result = "";
        // One name uses the single-person format. More than one uses the first two names and the
        // total count, so three people give name one, name two and 3. An empty list leaves the
        // text blank.
        if (peoples.size() == 1) {
			result = String.format(
					getString(R.string.invite_result_fmt), 
					peoples.get(0));
		} else if (peoples.size() > 1) {
			result = String.format(
					getString(R.string.invite_results_fmt), 
				peoples.get(0), peoples.get(1), peoples.size());
		}   
        TextView resultView = (TextView) findViewById(R.id.invite_result_view);
        resultView.setText(result);
    }

}
