/*
 * Draws one row per default social network into a container and lets the user bind, rebind or
 * delete each one through the HTTP client. A sparse array keyed by platform code holds the current
 * handle per network, with a missing or null value meaning unbound. The constructor seeds it from
 * the given contact methods, and every change redraws all rows through refreshEntries. Tapping an
 * unbound row requests an OAuth URL; tapping a bound one opens a modify-or-delete menu handled by
 * SnsMenuListener. Deletions come back through onHttpResult and completed binds through
 * handleActivityResult.
 */
package com.quadebex.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.BaseFragmentActivity;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.SnsAccount;
import com.quadebex.data.SocialHandle;
import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.SnsDeleteBindRequest;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.SnsTypes;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;

import java.util.List;

public final class SnsBindingEditor implements View.OnClickListener, HttpListener {

    private LinearLayout container;
    /**
     * Maps platform code to SocialHandle; a null value is drawn as "-", the unbound state.
     */
    private SparseArray entries = new SparseArray();
    /**
     * Package-visible because SnsMenuListener and SnsDeleteConfirmListener reach the activity
     * through this editor.
     */
    BaseFragmentActivity activity;
    /**
     * True only when the last tap was on an unbound row; handleActivityResult uses it so the limit
     * dialog follows fresh binds and not rebinds.
     */
    private boolean pending = false;

    public SnsBindingEditor(BaseFragmentActivity activity, LinearLayout container, List methods) {
        this.activity = activity;
        this.container = container;
        
        // For each default network, the first contact method whose converted type matches supplies
        // the handle; the break ignores later methods of the same platform.
        for (SnsAccount sns : SnsTypes.getDefaultTypes(activity)) {
            for (Object entry : methods) {
                ContactMethod m = (ContactMethod) entry;
                if (sns.getType() != SnsTypes.toPlatformCode(m.getType()))
                	continue;
                
                entries.put(sns.getType(), new SocialHandle(sns.getType(), 1, m.getValue(), 0));
                break;
            }
        }
        
        refreshEntries();
    }

    @Override
    public final void onHttpResult(BaseRequest result) {
        // Results can still arrive after the activity reference is gone, so they are dropped.
        if (activity == null ) {
            return;
        }

        activity.dismissWaitingDialog();
        
        // A result that handleOauthActionDefault reports as handled skips the rest of this method.
        if (EmailValidator.handleOauthActionDefault(activity, result))
        	return;
        
        if (!result.isResultOk()) {
            String error = result.getErrorMessage();
            Toasts.showErrorToast(activity, error);
            return;
        }

        if (result.getRequestType() == RequestType.QUADEBEX_SNS_DELETE_BIND) {
            // Result code 528 lets whoever started the activity see that a binding was deleted.
            activity.setResult(528);

            int snsType = ((SnsDeleteBindRequest) result).snsType;
            Toasts.showSuccessToastResource(activity, R.string.delete_sns_bind_success);
            // The key stays but maps to null, which refreshEntries draws as unbound.
            entries.put(snsType, null);

            refreshEntries();
            return;
        }
    }

    @Override
    public final void onHttpStart(BaseRequest result) {
        if (activity != null) {
            activity.onHttpStart(result);
        }
    }

    /**
     * Only request code 256 with RESULT_OK is handled. The extras "bind_name" (the bound user's
     * name) and "type" (default 1) give the new handle.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if ( requestCode == 256 && resultCode == Activity.RESULT_OK ) {
        	String handle = intent.getStringExtra("bind_name");
        	int snsType = intent.getIntExtra("type", 1);
        	SocialHandle sh = new SocialHandle(snsType, 1, handle, 0);
        	entries.put(snsType, sh);
        	refreshEntries();

        	// types 5, 1 and 6 are Facebook, Sina and LinkedIn
        	boolean isReachLimit = false;
        	if ( sh.type == 5 ) {
        		// A positive score for the matching field type sets the flag; any other platform
        		// code leaves it false.
        		isReachLimit = AccountManager.getInstance(activity).getScoreFor(FieldType.TYPE_FACEBOOK) > 0;
        	}
        	else if ( sh.type == 1 ) {
        		isReachLimit = AccountManager.getInstance(activity).getScoreFor(FieldType.TYPE_SINA) > 0;
        	}
        	else if ( sh.type == 6 ) {
        		isReachLimit = AccountManager.getInstance(activity).getScoreFor(FieldType.TYPE_LINKEDIN) > 0;
        	}
        	// A rebind started from the menu has pending false, so only binds of a previously
        	// unbound network can show the dialog.
        	isReachLimit = isReachLimit && pending;
        	
        	if ( isReachLimit ) {
                DialogFactory.newActionDialog(activity)
                    .setMessage(R.string.improve_limit)
                    .show((ActionListener) null);
        	}
        }
    }

    private void refreshEntries() {
    	// Every row is rebuilt from scratch, so the container always mirrors the current entries.
    	container.removeAllViews();
    	
    	int sum = SnsTypes.getDefaultTypes(activity).length;
        int counter = 0;
        for (SnsAccount s : SnsTypes.getDefaultTypes(activity)) {
            View root = activity.getLayoutInflater().inflate(R.layout.profile_edit_sns_entry, container, false);
            container.addView(root);
            
            TextView titleText = (TextView) root.findViewById(R.id.sns_title);
            TextView valueText = (TextView) root.findViewById(R.id.sns_value);
            ImageView iconImage = (ImageView) root.findViewById(R.id.sns_icon);
            
            titleText.setText(s.getTitleRes());
            iconImage.setImageResource(s.getIconRes());
            valueText.setText("-");
            
            SocialHandle h = (SocialHandle) entries.get(s.getType());
            if (h != null) {
                valueText.setText(h.getDisplayHandle());
            }
            
            root.setOnClickListener(this);
            
            counter++;
            // With three networks, counters 1, 2 and 3 pick the top, middle and bottom
            // backgrounds; a single network gets the combined top-and-bottom one.
            int resId = sum == 1 ? R.drawable.group_list_top_bot_s :
            	counter == 1 ? R.drawable.group_list_top_s :
            		counter == sum ? R.drawable.group_list_bot_s : R.drawable.group_list_mid_s;
            // Padding is saved first because setting a background drawable can replace the view's
            // padding with the drawable's own.
            int left = root.getPaddingLeft();
            int right = root.getPaddingRight();
            int top = root.getPaddingTop();
            int bottom = root.getPaddingBottom();
            root.setBackgroundResource(resId);
            root.setPadding(left, top, right, bottom);
            
            // The platform code stored here is what onClick unboxes to find the entry.
            root.setTag(s.getType());
        }
    }

	@Override
	public void onClick(View view) {
		if ( container != null ) {
			SystemUtils.hideKeyboard(container);
		}
		
		// The cast works because refreshEntries stores an Integer tag on every row.
		int snsType = (Integer) view.getTag();
		SocialHandle h = (SocialHandle) entries.get(snsType);
		if (h == null) {
			// Marks this as a fresh bind before the OAuth flow starts, so the limit check in
			// handleActivityResult can apply.
			pending = true;
			HttpClient.getInstance((Context) activity).requestSnsOauthUrlFor(snsType, this);
			return;
		}
		
		pending = false;
		// Item 0 is modify and item 1 is delete, the indices SnsMenuListener checks.
		String[] items = new String[2];
		int n = 0;
		items[n++] = activity.getString(R.string.bind_sns_modify, SnsTypes.getTypeName(activity, snsType));
		items[n++] = activity.getString(R.string.delete);
		EmailValidator.showItemMenuWithOffset(activity, items, 0, container, new SnsMenuListener(this, snsType), true, false);
	}

}
