/*
 * Shows the cache-clearing screen: it inflates the layout, labels the clear button with
 * clear_cache_now and passes its clicks to a CacheClearListener bound to this activity.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.database.dao.HistoryCache;

/**
 * 清理缓存
 * 
 */
public class CacheClearActivity extends BaseActivity {

    // 清理缓存按钮
    private TextView clearButton;
    // 缓存库
    HistoryCache clearDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_clear_activity);
        
        clearButton = (TextView) findViewById(R.id.clear_btn);
        //初始化按钮名称
        clearButton.setText(R.string.clear_cache_now);
        clearButton.setOnClickListener(new CacheClearListener(this));
    }
}
