package com.quadebex.activity;

import android.os.Bundle;
import android.view.View;

import com.quadebex.R;
import com.quadebex.activity.group.BaseFragment;

/**
 * 统一管理Activity，只显示一个被管理的Fragment
 */
public abstract class BaseSingleFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);
        // createContentFragment runs only when there is no saved state, and its result goes under
        // R.id.fragment, the container getContentFragment reads.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment, createContentFragment())
                .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // When isBackEnabled() is true, the fragment keeps the back press; when false, the
        // activity handles it as usual.
        if (!getContentFragment().isBackEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightClick(View v) {
        // Topbar right clicks are forwarded to the content fragment.
        getContentFragment().onViewReady(v);
    }

    /**
     * 获取管理的Fragment
     */
    protected final BaseFragment getContentFragment() {
        // The cast throws if the fragment under R.id.fragment is not a BaseFragment.
        return  (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * 创建被管理的Fragment
     */
    protected abstract BaseFragment createContentFragment();
}
