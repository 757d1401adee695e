/*
 * Step that shows a fragment built from the flow arguments inside FlowActivity.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quadebex.R;

public abstract class FragmentStep implements StepLauncher {

    @Override
    public final void launch(FlowActivity flowActivity, Bundle args, int stepIndex) {
        Fragment fragment = createFragment(args);
        // Each step replaces whatever is in R.id.root, tagged with its step index as a string.
        flowActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.root, fragment, String.valueOf(stepIndex))
                .commit();
    }

    protected abstract Fragment createFragment(Bundle flowArgs);
}
