/*
 * Starts FlowActivity for the email and phone flows and holds the table of flow keys to step
 * sequences. The callers pass an Activity or a support Fragment, and the flow result returns to
 * whichever of the two called. FlowActivity reads the table through getFlow using the "flow" extra
 * set here.
 */
package com.quadebex.activity.flow;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public final class FlowLauncher {
    /**
     * Key 100 maps to the email flow and key 101 to the phone flow, which ends with the password
     * reset step.
     */
    private static SparseArray flows = new SparseArray();

    static {
        flows.put(100, new StepSequence(EmailVerifyStep.class, EmailVerifyFlow.class));
        flows.put(101, new StepSequence(PhoneCodeVerifyStep.class, PhoneVerifyFlow.class,
                ResetPasswordStep.class));
    }


    public static void startEmailFlow(Object host, String email, int requestCode) {
        Intent intent = new Intent(toActivity(host), FlowActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("flow", 100);
        // Started with request code 100, the flow key, so the caller's result arrives under that
        // code.
        startFlowForResult(host, intent, 100);
    }

    public static void startPhoneFlow(Object host, String phone, String countryCode, int requestCode) {
        Intent intent = new Intent(toActivity(host), FlowActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("flow", 101);
        // Result arrives under request code 101, matching the flow key.
        startFlowForResult(host, intent, 101);
    }


    public static FlowStep getFlow(int flowKey) {
        // An unknown key gives null, which FlowActivity turns into an IllegalArgumentException.
        return (FlowStep)flows.get(flowKey);
    }

    /**
     * A Fragment host supplies its Activity as the intent's context.
     */
    private static Activity toActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment)host).getActivity();
        }
        throw new IllegalArgumentException(host + " must be instanceof Activity or Fragment");
    }

    /**
     * Starting from the Fragment itself sends the result to that fragment's onActivityResult
     * rather than only to its activity.
     */
    private static void startFlowForResult(Object host, Intent intent, int requestCode) {
        if (host instanceof Activity) {
            ((Activity)host).startActivityForResult(intent, requestCode);
            return;
        }
        if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, requestCode);
            return;
        }
        throw new IllegalArgumentException(host + " must be instanceof Activity or Fragment");
    }
}
