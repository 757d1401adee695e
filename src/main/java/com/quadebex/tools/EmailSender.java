package com.quadebex.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quadebex.R;
import com.quadebex.view.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the user's mail app with a subject, a text and file attachments. The result comes back to
 * the activity under requestCode.
 */
public final class EmailSender {

	public static void sendWithAttachment(Activity activity, String subject, String text, File file,
			int requestCode) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		send(activity, intent, subject, text, requestCode);
	}

	public static void sendWithAttachments(Activity activity, String subject, String text,
			List<File> files, int requestCode) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (File file : files) {
			uris.add(Uri.fromFile(file));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		send(activity, intent, subject, text, requestCode);
	}

	private static void send(Activity activity, Intent intent, String subject, String text,
			int requestCode) {
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivityForResult(Intent.createChooser(intent, subject), requestCode);
		} catch (ActivityNotFoundException e) {
			Toasts.showToastResource(activity, R.string.mail_failed);
		}
	}
}
