package com.quadebex.activity.flow;

import android.os.Bundle;

/**
 * This interface defines how to launch a pending step of a flow.
 * @see FlowActivity#onFlowResult(int, android.os.Bundle)
 */
public interface StepLauncher {
    /**
     * stepIndex is used by FragmentStep as the fragment tag.
     */
    void launch(FlowActivity flowActivity, Bundle args, int stepIndex);
}
