/*
 * Wraps one IWXAPI instance, both to send cards and profiles to WeChat and to answer WeChat's
 * requests for content. shareCard and shareProfile start a share from the app. The reply path
 * needs setPendingBundle first, with the request's extras; sendCardResponse or sendProfileResponse
 * then answers with the same transaction and clears the bundle. Both paths build the message the
 * same way: a title from resources, a short description, a web link from ShareLinkHandler and a
 * 110 by 110 PNG thumbnail. pendingCard is a separate one-shot slot, filled by setPendingCard and
 * emptied by takePendingCard.
 */
package com.quadebex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.GetMessageFromWXReq;
import com.tencent.mm.sdk.openapi.GetMessageFromWXResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWXReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quadebex.R;
import com.quadebex.data.Card;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactMethod;
import com.quadebex.tools.FileCache;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.Log2;
import com.quadebex.view.dialog.DialogFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

public final class WeChatShareHelper {

    private IWXAPI api;
    /**
     * Process-wide singleton created lazily by getInstance; the API is built with the Context from
     * the first call, and later contexts are ignored.
     */
    private static WeChatShareHelper instance;

    private Bundle pendingBundle;
    private Card pendingCard;

    public static WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper(context);
        }
        return instance;
    }

    private WeChatShareHelper(Context context) {
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    public final void register() {
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public final void shareCard(Activity activity, Card card) {
        if (card == null) {
            return;
        }

        // When api.isWXAppInstalled() returns false, only the install dialog is shown and no request
        // is sent.
        if (!api.isWXAppInstalled()) {
            DialogFactory.newSimpleDialog(activity)
                    .setMessageRes(R.string.wechat_install_msg)
                    .show(new InstallPromptListener(this, activity));
        } else {
            SendMessageToWXReq req = new SendMessageToWXReq();
            req.message = buildCardMessage(activity, card);
            // The current time in milliseconds, as a decimal string, is the request's transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = 0;
            api.sendReq(req);
        }
    }

    public final void shareProfile(Activity activity, Contact2 contact) {
        if (contact == null) {
            return;
        }

        if (!api.isWXAppInstalled()) {
            DialogFactory.newSimpleDialog(activity)
                    .setMessageRes(R.string.wechat_install_msg)
                    .show(new MarketRedirectListener(this, activity));
        } else {
            SendMessageToWXReq req = new SendMessageToWXReq();
            req.message = buildProfileMessage(activity, contact);
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = 0;
            api.sendReq(req);
        }
    }

    public final void sendCardResponse(Activity activity, Card card) {
        // Without a stored request bundle there is nothing to answer, so nothing is sent.
        if (card == null || pendingBundle == null) {
            return;
        }

        GetMessageFromWXResp resp = new GetMessageFromWXResp();
        resp.message = buildCardMessage(activity, card);

        // Rebuilding the request from the bundle recovers its transaction, which the response
        // echoes so WeChat can pair the two.
        GetMessageFromWXReq request = new GetMessageFromWXReq(pendingBundle);
        String message = "wx: resp transaction " + pendingBundle.toString();
        Log2.debug();
        resp.transaction = request.transaction;

        api.sendResp(resp);
        // Clearing the bundle makes each stored request answerable once; a second call returns
        // early.
        pendingBundle = null;
    }

    public final void sendProfileResponse(Activity activity, Contact2 contact) {
        if (contact == null || pendingBundle == null) {
            return;
        }

        GetMessageFromWXResp resp = new GetMessageFromWXResp();
        resp.message = buildProfileMessage(activity, contact);

        GetMessageFromWXReq request = new GetMessageFromWXReq(pendingBundle);
        String message = "wx: resp transaction " + pendingBundle.toString();
        Log2.debug();
        resp.transaction = request.transaction;

        api.sendResp(resp);
        pendingBundle = null;
    }

    public final void handleIntent(Intent intent, IWXAPIEventHandler listener) {
        api.handleIntent(intent, listener);
    }

    public final boolean hasPendingBundle() {
        return this.pendingBundle != null;
    }

    public final void setPendingBundle(Bundle bundle) {
        if (bundle != null) {
            // from_wx is the marker WXEntryActivity adds to its launch intent; it is removed so it
            // is not kept with the request data.
            bundle.remove("from_wx");
        }
        pendingBundle = bundle;
    }

    public final void setPendingCard(Card card) {
        pendingCard = card;
    }

    /**
     * Returns the stored card and clears the slot, so a second call returns null until
     * setPendingCard runs again.
     */
    public final Card takePendingCard() {
        Card card = pendingCard;
        pendingCard = null;
        return card;
    }

    private WXMediaMessage buildCardMessage(Context context, Card card) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = context.getString(R.string.wechat_msg_title);

        StringBuilder description = new StringBuilder();
        // Name and career are joined by a newline only when both are present. Name X and career Y
        // give X, newline, Y; an empty name gives just Y; both empty give an empty description.
        if (!TextUtils.isEmpty(card.getDisplayName())) {
            description.append(card.getDisplayName());
        }
        if (!TextUtils.isEmpty(card.getCachedCareer())) {
            if (description.length() > 0) {
                description.append("\n");
            }
            description.append(card.getCachedCareer());
        }

        msg.description = description.toString();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ShareLinkHandler.buildCardUrl(card);
        msg.mediaObject = webpage;

        // The formatted name is passed as the thumbnail path, and loadThumbnail falls back to the
        // app icon if no image loads from it; when it is null, no thumbnail is set.
        if (card.getFormattedName() != null) {
            msg.thumbData = loadThumbnail(context, card.getFormattedName());
        }
        return msg;
    }

    private WXMediaMessage buildProfileMessage(Context context, Contact2 contact) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = context.getString(R.string.wechat_msg_title);

        StringBuilder description = new StringBuilder();
        if (!TextUtils.isEmpty(contact.getCompany())) {
            description.append(contact.getCompany());
        }

        List<ContactMethod> orgEntries = contact.getOrgEntries();
        if (!ListUtils.isEmpty(orgEntries)) {
            ContactMethod entry = orgEntries.get(0);
            // Unlike the card message, the newline is added even when the company is empty, so a
            // contact with only an organisation gets a description that starts with a newline.
            // Only the first org entry is used.
            description.append("\n");
            description.append(entry.getOrgName());
        }

        msg.description = description.toString();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ShareLinkHandler.buildProfileUrl(contact);
        msg.mediaObject = webpage;

        // getTitle serves as the thumbnail path, under the same rules as the card thumbnail.
        if (contact.getTitle() != null) {
            msg.thumbData = loadThumbnail(context, contact.getTitle());
        }
        return msg;
    }

    private static final byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    	// PNG is lossless, so Android ignores the quality value of 100.
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // With recycle set, the caller hands over a bitmap it no longer needs; its pixels are
        // already written to the stream by this point.
        if (recycle) {
            bitmap.recycle();
        }

        byte[] thumbData = bytes.toByteArray();
        try {
            bytes.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thumbData;
    }

    private static final byte[] loadThumbnail(Context context, String path) {
        byte[] thumbData = null;
        try {
            // An empty path goes straight to the icon fallback. A missing file makes decodeFile
            // return null, and the exception that follows is swallowed, which also leads to the
            // fallback.
            if (!TextUtils.isEmpty(path)) {
                String cachedPath = FileCache.getInstance().getCachedPath(path);
                Bitmap thumb = BitmapFactory.decodeFile(cachedPath);
                // Every thumbnail is scaled to 110 by 110 pixels regardless of aspect ratio, with
                // filtering on.
                Bitmap scaled = Bitmap.createScaledBitmap(thumb, 110, 110, true);
                // createScaledBitmap can return the same bitmap when the size already matches;
                // recycling it then would break the compress call.
                if (scaled != thumb) {
                    thumb.recycle();
                }

                thumbData = bitmapToPng(scaled, true);
                Log2.debug();
            }
        } catch (Exception e) {
            // do nothing
        }

        // fall back to the app icon
        if (thumbData == null) {
            try {
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                Bitmap scaled = Bitmap.createScaledBitmap(thumb, 110, 110, true);
                thumb.recycle();

                thumbData =  bitmapToPng(scaled, true);
            } catch (Exception e) {
                // do nothing
            }
        }

        // Returns null only if both the given image and the app icon fail.
        return thumbData;
    }
}
