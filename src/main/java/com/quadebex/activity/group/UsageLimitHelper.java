/*
 * Decides whether the user has reached the card capture limit and keeps more than one limit dialog
 * from opening at a time. checkUsageLimit adds the cached card count to the pending count from
 * account settings and compares the sum with the verify limit. At or above it, the shared
 * limitShown flag is set and one of two dialogs opens, and each dialog's listener clears the flag
 * again. resetAndCheckLimit clears the flag first so a fresh check can show a dialog.
 * buildLimitMessage lists the profile steps appended to the dialog used when the cert limit is
 * reached.
 */
package com.quadebex.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.quadebex.R;
import com.quadebex.activity.CameraActivity;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.PropertyKind;
import com.quadebex.data.SnsAccount;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.CardCache;
import com.quadebex.account.ProfileManager;
import com.quadebex.tools.SnsTypes;
import com.quadebex.view.dialog.DialogFactory;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UsageLimitHelper {
    /**
     * Set only in checkUsageLimit; cleared by resetAndCheckLimit and the three limit listeners in
     * this package.
     */
    static AtomicBoolean limitShown = new AtomicBoolean(false);

    public static void startCameraActivity(Activity parentActivity) {
        Intent newIntent = new Intent(parentActivity, CameraActivity.class);
        // Request code 0 identifies the camera result in the caller's onActivityResult.
        parentActivity.startActivityForResult(newIntent, 0);
    }

    public static boolean resetAndCheckLimit(Context context) {
        limitShown.set(false);
        return checkUsageLimit(context);
    }

    /**
     * Shown only while no limit dialog is flagged, and it does not set the flag itself.
     */
    public static void showLimitError(Context context, String error) {
        if (!limitShown.get()) {
            DialogFactory.newActionDialog(context)
                .setMessage(error)
                .setPositiveButton(R.string.known)
				.show(new LimitDismissListener());
        }
    }

    public static boolean checkUsageLimit(Context context) {
        int count = CardCache.getInstance(context).getCardSelector().getCardCount();
        int bindingCount = AccountSettingsStore.getInstance(context).getPendingCount();
        int limit = AccountManager.getInstance(context).getVerifyLimit();
        int limitTotal = AccountManager.getInstance(context).getCertLimitTotal();
        
        // For example, 8 cached cards plus 2 pending against a limit of 10 gives 10 >= 10, so the
        // limit counts as reached.
        if (count + bindingCount >= limit) {
            // While a limit dialog is already flagged as showing, the method still returns true
            // but opens nothing.
            if (!limitShown.get()) {
                limitShown.set(true);
				// When the cert limit is not yet reached, the notice shows the total limit through
				// the second format string.
				if (!AccountManager.getInstance(context).isCertLimitReached()) {
					String msg = String.format(context.getString(R.string.capture_reach_limit_fmt2), limitTotal);
					DialogFactory.newActionDialog(context)
                        .setMessage(msg)
                        .setPositiveButton(R.string.known).show(new LimitContextDismissListener(context));
				}
				else {
					// Otherwise the message states the current count, e.g. 10 for 8 cards plus 2
					// pending, followed by the suggested steps.
					String dialogContext = String.format(context.getString(R.string.capture_reach_limit_fmt1), count + bindingCount);
					String dialogLimitMessage = UsageLimitHelper.buildLimitMessage(context);
					DialogFactory.newSimpleDialog(context)
                        .setMessage(dialogContext + dialogLimitMessage)
						.setOkTextRes(R.string.complete_profile).setCancelTextRes(R.string.in_the_later)
						.show(new LimitConfirmListener2(context));
				}
            }
            // True means the limit is reached, whether or not a dialog was opened on this call.
            return true;
        }
        return false;
    }

    private static String buildLimitMessage(Context context) {
        StringBuilder sb = new StringBuilder();
        // Leading blank line separates the steps from the count sentence they are appended to.
        sb.append("\n\n");

        Contact2 c = ProfileManager.getInstance(context).getCard();
        // Starts true and turns false as soon as any mobile entry has a positive priority; an
        // empty list leaves it true.
        boolean hasVerifiedMobile = true;
        List mobileEntries = c.getMobileEntries();
        if (mobileEntries.size() > 0) {
            Iterator iterator = mobileEntries.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ContactMethod m = (ContactMethod) iterator.next();
                
                if (m.getPriority() <= 0) {
                    continue;
                }
                hasVerifiedMobile = false;
                break;
                
            } while (true);
        }
        
        // The verify-mobile step is added only when no mobile entry has a positive priority.
        if (hasVerifiedMobile) {
            Resources resources = context.getResources();
            int strId = R.string.op_verify_mobile;
            String verifyString = resources.getString(strId);
            sb.append(verifyString);
            sb.append("\n");
        }
        
        SnsAccount[] snsTypes = SnsTypes.getShortTypes(context);
        List e = c.getEntriesByCategory(PropertyKind.PROPERTY_SNS);
        // Each short network with no matching SNS entry in the profile adds one bind line; if the
        // short types are two networks and the profile holds one of them, one line is added.
        for (SnsAccount s1 : snsTypes) {
            boolean isBinded = false;
            Iterator iterator = e.iterator();
            while (iterator.hasNext()) {
                ContactMethod contactMethod = (ContactMethod) iterator.next();
                if (s1 != null && s1.getType() == SnsTypes.toPlatformCode(contactMethod.getType())) {
                    isBinded = true;
                    break;
                }
            }
            if (isBinded)
                continue;
            
            String strBind = context.getString(R.string.op_bind_sns,
            		new Object[] {
            		context.getString(s1.getTitleRes()) 
            		});
            sb.append(strBind);
            sb.append("\n");
        }
        
        return sb.toString();
    }

}
