/*
 * Shares contact cards and invitations. showShareMenu fills a QuickSlideBar with a title and the
 * card_share_array options and hands choices to ShareOptionHandler. shareContact and shareContacts
 * write each card as a UTF-8 vCard 3.0 file in the temp directory, email the files with a
 * plain-text body, and then report the share through HttpClient.shareCounter. sendInviteSms and
 * getInviteHtml fill invite texts with the owner's name.
 */
package com.quadebex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taltarel.parser.DefaultVCard30Writer;
import com.taltarel.contact.text.PlainTextWriter;
import com.quadebex.R;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.InviteChooserActivity;
import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.net.request.BatchOperationRequest;
import com.quadebex.view.ActionItem;
import com.quadebex.view.QuickSlideBar;
import com.quadebex.view.Toasts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享引流模块
 * 
 */
public final class ShareUtils {
	/**
	 * 显示分享菜单
	 */
	public static void showShareMenu(Activity activity, View anchorView) {
		QuickSlideBar quickSlideBar = new QuickSlideBar(anchorView);
		quickSlideBar.setOnSelectionListener(new ShareOptionHandler(activity));

		ArrayList<ActionItem> items = new ArrayList<ActionItem>();

		items.add(new ActionItem(activity.getString(R.string.share_profile_title), -1, 1));

		final String[] cardShareArray = activity.getResources().getStringArray(R.array.card_share_array);

		for (int i = 0; i < cardShareArray.length; i++) {
			// Each option carries its array position i, matching the 0, 1 and 2 that
			// ShareOptionHandler.onItemSelected tests; the title item is built with -1 and 1
			// instead.
			items.add(new ActionItem(cardShareArray[i].toString(), i, 0));
		}

		quickSlideBar.show(items);
	}

	/**
	 * 分享名片
	 */
	public static void shareContact(Activity activity, Card card) {

		PlainTextWriter writer = new PlainTextWriter(activity);

		// The plain-text rendering of the card becomes the email body.
		String message = writer.write(ContactConverter.toCardFromContact(card));

		String path = StoragePaths.getTempDir(activity);

		try {

			// A null temp directory shows the no-sdcard toast and returns before any file is
			// written or any count is sent.
			if (path == null) {
				Toasts.showToast(activity, activity.getString(R.string.error_no_sdcard));
				return;
			}

			File file = vcfFile(path, card.getDisplayName() + ".vcf");

			writeVcf(card, file);

			// The share is counted only after sendWithAttachment returns. An IOException from
			// writeVcf skips both the email and the count and shows the toast.
			EmailSender.sendWithAttachment(activity, activity.getString(R.string.share_email_subject, card.getDisplayName()), message
					+ "\n\n\n\n\t" + activity.getString(R.string.share_from_quadebex), file, 103);

			// 分享计数
			HttpClient.getInstance(activity).shareCounter(activity, BatchOperationRequest.MODE_ON, card.getRecordId());
		} catch (IOException e) {
			Toasts.showToast(activity, activity.getString(R.string.error_no_sdcard));
			e.printStackTrace();
		}

	}

	private static File vcfFile(String dir, String name) {
		// getName drops any directory part of the name, so "a/b.vcf" becomes dir + "/b.vcf" and
		// the file stays in dir.
		return new File(dir + "/" + new File(name).getName());
	}

	private static void writeVcf(Card card, File file) throws IOException {
		DefaultVCard30Writer writer = new DefaultVCard30Writer();

		String vcf = writer.write(ContactConverter.toCardFromContact(card));

		// A null vCard is written as an empty file instead of failing.
		vcf = (vcf == null) ? "" : vcf;

		OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

		try {
			streamWriter.write(vcf);
		} finally {
			streamWriter.close();
		}
	}

	/**
	 * 批量导出联系人
	 */
	public static void shareContacts(Activity activity, List<Card> list) {

		String path = StoragePaths.getTempDir(activity);

		if (path == null) {
			Toasts.showToast(activity, activity.getString(R.string.error_no_sdcard));
			return;
		}

		// An empty list returns after the storage check. A single card goes to shareContact, so it
		// gets the one-card subject.
		if (list.size() == 0) {
			return;
		}

		if (list.size() == 1) {
			shareContact(activity, list.get(0));
		} else {
			try {
				StringBuilder builder = new StringBuilder();
				List<File> fileList = new ArrayList<File>();
				Map<String, Integer> nameFix = new HashMap<String, Integer>();
				File file;
				for (Card card : list) {

					// 同一封邮件发送多个附件时,重名的文件加入编号,以区分
					String fileName = card.getDisplayName();

					// Repeated display names are numbered: three cards named "Li" give Li.vcf,
					// Li-1.vcf and Li-2.vcf.
					if (!nameFix.containsKey(fileName)) {
						nameFix.put(fileName, 1);
						file = vcfFile(path, fileName + ".vcf");
					} else {
						file = vcfFile(path, fileName + "-" + nameFix.get(fileName) + ".vcf");
						nameFix.put(fileName, nameFix.get(fileName) + 1);
					}

					fileList.add(file);

					// An IOException here ends the loop. Files already written stay in the temp
					// directory, and no email or count is sent.
					writeVcf(card, file);

					PlainTextWriter writer = new PlainTextWriter(activity);

					builder.append(writer.write(ContactConverter.toCardFromContact(card)));
					builder.append("\n");
					builder.append("-----------------");
					builder.append("\n");
				}

				builder.append("\n\n\t" + activity.getString(R.string.share_from_quadebex));

				// The subject names the first card and the total number of cards.
				EmailSender.sendWithAttachments(activity, activity.getString(R.string.share_multiple_email_subject, list.get(0).getDisplayName(), list
						.size()), builder.toString(), fileList, 103);

				// 批量分享计数
				List<Long> idList = new ArrayList<Long>();
				for (Card card : list) {
					idList.add(card.getRecordId());
				}
				HttpClient.getInstance(activity).shareCounter(activity, BatchOperationRequest.MODE_ON, idList);
			} catch (IOException e) {
				Toasts.showToast(activity, activity.getString(R.string.error_no_sdcard));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens an SMS invite whose body depends on inviteFromCard. With no numbers it opens an SMS
	 * composer with no recipient, one number is prefilled as the recipient, and more numbers are
	 * handed to InviteChooserActivity. Any exception is caught and ignored.
	 */
	public static void sendInviteSms(Activity activity, ArrayList array, boolean inviteFromCard, final int requestCode) {
		try {
			String smsBody;
			if (inviteFromCard) {
				smsBody = activity.getString(R.string.invite_sms_content_from_card, ProfileManager.getInstance(activity)
						.getOwnerName());
			} else {
				smsBody = activity.getString(R.string.invite_sms_content_from_setting, ProfileManager.getInstance(activity)
						.getOwnerName());
			}

			if (ListUtils.isEmpty(array)) {
				Intent intent2 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));

				intent2.putExtra("sms_body", smsBody); // 把内容作为参数传递给intent

				activity.startActivityForResult(intent2, requestCode);
			} else if (array.size() == 1) {
				// The element is turned into text by string concatenation, so any element type's
				// toString becomes the recipient.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + array.get(0)));

				intent.putExtra("sms_body", smsBody); // 把内容作为参数传递给intent

				activity.startActivityForResult(intent, requestCode);
			} else {
				InviteChooserActivity.start(activity, 0, inviteFromCard, "", array);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 读取邀请文字
	 * 
	 * @param context
	 *            上下文
	 */
	public static String getInviteHtml(Context context) {

		String invite = readRawText(context, R.raw.invite);

		// String.replace swaps every "%@" in the template, not only the first.
		invite = invite.replace("%@", context.getString(R.string.invite_email_content_from_setting, ProfileManager.getInstance(
				context).getOwnerName()));
		return invite;
	}

	/**
	 * 读取文本内容，各行直接拼接
	 */
	private static String readRawText(Context context, int rawResId) {
		String res = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(
					R.raw.invite), "utf-8"));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			reader.close();
			res = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// A read failure yields "", so getInviteHtml then returns "".
			res = "";
		}
		return res;
	}

}
