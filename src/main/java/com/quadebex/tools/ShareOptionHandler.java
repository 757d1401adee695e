/*
 * Acts on a share-menu choice for the user's own card. Choice 0 writes the card's exportAsText
 * output to a .vcf temp file and emails it with the exportAsQrCode text as the body; 1 opens an
 * SMS with that text; 2 shares through WeChat. Nothing happens when ProfileManager has no card.
 */
package com.quadebex.tools;

import android.app.Activity;

import com.quadebex.R;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.Contact2;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.Toasts;
import com.quadebex.wxapi.WeChatShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 分享项的选择处理 通过邮件 短信 微信
 * 
 */
final class ShareOptionHandler implements ItemSelectedListener {

	private Activity activity;

	ShareOptionHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int itemIndex) {
		ProfileManager manager = ProfileManager.getInstance(activity);
		Contact2 card = manager.getCard();

		if (card == null)
			return;

		if (itemIndex == 0) {
			// 0 代表邮件分享
			String path = StoragePaths.getTempDir(activity);

			if (path == null) {
				Toasts.showToast(activity, activity.getString(R.string.error_no_sdcard));
				return;
			}
			String subject = activity.getString(R.string.share_email_subject, manager.getOwnerName());
			String qrCode = manager.exportAsQrCode();
			String vcf = manager.exportAsText();
			// getName keeps only the last path segment, so a company named "A/B" gives "B.vcf"
			// inside the temp directory.
			path += "/" + new File(card.getCompany() + ".vcf").getName();
			try {
				// The inner finally closes the writer even when write fails; that IOException then
				// reaches the catch, which shows the no-sdcard toast.
				OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
				try {
					streamWriter.write(vcf);
				} finally {
					streamWriter.close();
				}

				EmailSender.sendWithAttachment(activity, subject, qrCode + "\n\n\t" + activity.getString(R.string.share_from_quadebex), new File(path),
						103);
			} catch (IOException e) {
				Toasts.showToast(activity, activity.getString(R.string.error_no_sdcard));
				e.printStackTrace();
			}
		} else if (itemIndex == 1) {
			// 1 代表短信分享
			String body = manager.exportAsQrCode();
			SmsSender.sendSmsForResult(activity, "", body, 102);
		} else if (itemIndex == 2) {
			// 2 代表微信分享
			WeChatShareHelper.getInstance(activity).shareProfile(activity, manager.getCard());
		}
	}
}
