package com.quadebex.activity;

import android.os.Bundle;

import com.quadebex.R;

/**
 * Presents the partner contacts app when it is not installed; the download button opens its
 * market page.
 */
public class YConnectAdvActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yconnect_adv_activity);
        setTitle(R.string.yconnect_adv_title);
        findViewById(R.id.download).setOnClickListener(new MarketLinkClickListener(this));
    }
}
