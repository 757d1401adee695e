/*
 * Flow step that shows ResetPasswordFragment with the flow arguments.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ResetPasswordStep extends FragmentStep {

    @Override
    protected final Fragment createFragment(Bundle flowArgs) {
        Fragment fragment = new ResetPasswordFragment();
        Bundle params = new Bundle();
        // The fragment gets its own copy of the arguments, so later changes to the flow Bundle
        // don't reach it.
        params.putAll(flowArgs);
        fragment.setArguments(params);
        return fragment;
    }

}
