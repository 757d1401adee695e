/*
 * Opens the SMS composer for a phone number through an ACTION_SENDTO "smsto:" intent, either
 * without a result or with a request code.
 */
package com.quadebex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Utilities for sending SMS. */
public final class SmsSender {

  public static final void sendSms(Context context, String phonenumber) {

    Uri smsUri = Uri.parse("smsto:" + phonenumber);
    Intent sms_intent = new Intent(Intent.ACTION_SENDTO, smsUri);
    // The body is always empty here, so the sms_body extra is never attached and the composer
    // opens blank.
    String someTextToSend = "";

    if (!TextUtils.isEmpty(someTextToSend)) {
      sms_intent.putExtra("sms_body", someTextToSend);
    }

    context.startActivity(sms_intent);
  }

  //send sms for result
  public static final void sendSmsForResult(Activity context, String phonenumber, String message, int request) {

	    Uri smsUri = Uri.parse("smsto:" + phonenumber);
	    Intent sms_intent = new Intent(Intent.ACTION_SENDTO, smsUri);

	    if (!TextUtils.isEmpty(message)) {
	    	sms_intent.putExtra("sms_body", message);
	    }

	    // request comes back as the requestCode in the activity's onActivityResult.
	    context.startActivityForResult(sms_intent, request);
	  }
  
}
