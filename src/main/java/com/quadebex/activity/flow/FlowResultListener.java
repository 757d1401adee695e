/*
 * Receives the outcome of a flow step.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

public interface FlowResultListener {

    /**
     * @param resultCode {@code android.app.Activity#RESULT_*}
     */
    void onFlowResult(int resultCode, Bundle result);
}
