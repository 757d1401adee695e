/*
 * Provides static helpers that show short custom toasts centered on screen, each from a freshly
 * inflated toast layout. Text toasts put the message in the text view. Icon toasts show a done or
 * error icon and add the text only when the message is non-empty. Each resource variant first
 * resolves its string with the given context.
 */
package com.quadebex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadebex.R;

public final class Toasts {

	public static final void showToast(Context context, String message) {
        showTextToast(context, message, Toast.LENGTH_SHORT);
    }

    public static final void showToastResource(Context context, int resId) {
        showTextToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    private static void showTextToast(Context context, String message,
            int duration) {
        View view = inflateToastView(context);
        
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(message);
        // The text view is made visible here so it shows the message whatever visibility the
        // layout gives it.
        textView.setVisibility(View.VISIBLE);
        
        displayToast(view, duration);
    }
    
    private static View inflateToastView(Context context) { 
        LayoutInflater inflater = LayoutInflater.from(context);
        // With no parent, the root's layout params from the XML are not applied.
        return inflater.inflate(R.layout.toast, null);
    }

    private static void displayToast(View view, int duration) {
        Toast toast = new Toast(view.getContext());
        // Centered with zero offsets, and set to the requested duration before showing.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    public static final void showErrorToast(Context context, String message) {
        showIconToast(context, message, false);
    }

    public static final void showErrorToastResource(Context context, int resId) {
        showIconToast(context, context.getString(resId), false);
    }

    public static final void showSuccessToast(Context context, String message) {
        showIconToast(context, message, true);
    }

    public static final void showSuccessToastResource(Context context, int resId) {
        showIconToast(context, context.getString(resId), true);
    }

    private static void showIconToast(Context context, String message,
            boolean success) {
        View view = inflateToastView(context);

        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        // The icon is made visible explicitly, and the success flag alone chooses between the done
        // and error drawables.
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(success ? R.drawable.toast_done : R.drawable.toast_error);

        // A null or empty message leaves the text view as inflated, giving an icon-only toast.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }

        displayToast(view, Toast.LENGTH_SHORT);
    }
}
