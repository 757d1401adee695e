/*
 * Hosts a multi-step flow chosen by the "flow" extra. All steps share one argument Bundle, which
 * starts from the launching intent's extras and gains the values each step returns. Steps report
 * through onFlowResult. An OK result starts the flow again with the merged arguments. Any other
 * code becomes this activity's result and finishes it.
 */
package com.quadebex.activity.flow;

import android.content.Intent;
import android.os.Bundle;

import com.quadebex.R;
import com.quadebex.activity.BaseFragmentActivity;

public class FlowActivity extends BaseFragmentActivity implements FlowResultListener {
    private FlowStep flowStep;
    private Bundle flowArgs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_activity);

        // Let's intercept the parent Intent, in order to keep arguments across steps
        flowArgs = getIntent().getExtras();
        // Missing extras give an empty Bundle, so the lookup below uses flow key 0.
        if (flowArgs == null) {
            flowArgs = new Bundle();
        }
        // Keys come from FlowLauncher's table; an unknown key fails at once.
        flowStep = FlowLauncher.getFlow(flowArgs.getInt("flow"));
        if (flowStep == null) {
            throw new IllegalArgumentException("Unknown flow: "
                    + flowArgs.getInt("flow"));
        }
        flowStep.init();
        // When start returns false there is nothing to run, and the activity closes at once.
        if (!flowStep.start(this, flowArgs)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        flowStep.getStep();
        onFlowResult(resultCode, data != null ? data.getExtras() : null);
    }

    @Override
    public final void onFlowResult(int resultCode, Bundle args) {
        // Covers RESULT_CANCELED from a dialog cancel and RESULT_FIRST_USER from a failed network
        // step; both are passed to the caller.
        if (resultCode != RESULT_OK) {
            // Something wrong or user cancelled
            setResult(resultCode);
            finish();

        } else {
            // 保存本页面返回的参数，以便下一步继续引用
            if (args != null) {
                // Returned values overwrite same-named arguments; for example "vcode" from a
                // verify step becomes visible to ResetPasswordFragment.
                flowArgs.putAll(args);
            }
            FlowStep lastStep = flowStep;
            flowStep.getStep();
            if (!lastStep.start(this, flowArgs)) {
                setResult(resultCode);
                finish();
            }
        }
    }
}
