/*
 * A flow that FlowActivity can start again after each step with the shared arguments.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

public interface FlowStep {
    StepLauncher getStep();
    boolean start(FlowActivity flowActivity, Bundle flowArgs);
    void init();
}
