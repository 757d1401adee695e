/*
 * Shows the about screen: it inflates the layout, shows the version string with a V in front, and
 * passes clicks on the email view to an AboutCopyClickListener bound to this activity.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quadebex.R;

public class AboutActivity extends BaseActivity {
    
    TextView emailView;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_about_activity);
        
        emailView = (TextView) findViewById(R.id.quadebex_email);

        //显示当前的版本号
        TextView verText = (TextView) findViewById(R.id.version);
        verText.setText("V"+getString(R.string.version));

        emailView.setOnClickListener(new AboutCopyClickListener(this));
    }
}
