/*
 * Sends the verification check request that matches the screen's mode, with the activity as the
 * callback for the response.
 */
package com.quadebex.activity;

import com.quadebex.tools.ActionListener;

final class VerifyActionCallback implements ActionListener {
    private VerifyEmail2Activity activity;

    VerifyActionCallback(VerifyEmail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTriggered() {
        // Mode 0 calls checkRegisterEmail, 1 calls checkLoginEmail with the pending token, 2 calls
        // checkBindEmail, and 3 calls checkSwitchEmail with the stored password and code. Any
        // other mode sends nothing.
        if (activity.activityType == 0) {
            activity.mRequestEngine.checkRegisterEmail(activity.accountManager.getAccountName(), activity);
        } else if (activity.activityType == 1) {
            activity.mRequestEngine.checkLoginEmail(activity.accountManager.getAccountType(),
                    activity.accountManager.getAccountName(), activity.accountManager.getCountryCode(), 
                    activity.accountManager.getPendingToken(), activity);
        } else if (activity.activityType == 2) {
            activity.mRequestEngine.checkBindEmail(activity.verifyValue, activity);
        } else if (activity.activityType == 3) {
            activity.mRequestEngine.checkSwitchEmail(1, activity.verifyValue, "", activity.verifyPwd,
                    activity.verifyCode, activity);
        }
    }
}
