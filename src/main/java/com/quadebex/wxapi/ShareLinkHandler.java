/*
 * Builds the web links that shares carry and sends incoming app-scheme links to the matching
 * screen. Both builders put an encrypted id and an encrypted marker in the query. handleLink reads
 * a link with scheme quadebex, picks a branch by its authority, decrypts id and code, and starts
 * NameCardInfoActivity or ProfileInfoActivity. All of the routing after the scheme check runs
 * inside one try, so a malformed link is logged and ignored.
 */
package com.quadebex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quadebex.activity.NameCardInfoActivity;
import com.quadebex.activity.ProfileInfoActivity;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.Card;
import com.quadebex.data.Contact2;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.Log2;

/**
 * util class for share link
 */
public final class ShareLinkHandler {
    /**
     * Scheme that isQuadebexLink and handleLink compare against; the match is case-sensitive
     * because String.equals is used.
     */
    private static String APP_SCHEME = "quadebex";

    /**
     * construct share url for card
     */
    public static final String buildCardUrl(Card card) {
        // Both id and the marker text "quadebex" are encrypted; handleLink's cardShare branch expects
        // "quadebex" back after decryption.
        String url = String.format("http://%s/ycard?id=%s&code=%s&source=weixin", "www.namecard.example", Cipher.encryptLong(card.getRecordId()), Cipher.encryptTagged("quadebex")); 
        Log2.debug();
        return url;
    }

    /**
     * construct share url for profile
     */
    public static final String buildProfileUrl(Contact2 contact) {
        // Same layout as buildCardUrl, but the id is the contact's itemId and the encrypted marker
        // is profile, which sends handleLink's cardShare branch down the user-id path.
        String url = String.format("http://%s/ycard?id=%s&code=%s&source=weixin", "www.namecard.example", Cipher.encryptLong(contact.itemId), Cipher.encryptTagged("profile")); 
        Log2.debug();
        return url;
    }

    /**
     * Whether an intent contains one of our defined link
     */
    public static final boolean isQuadebexLink(Intent target) {
        // Only the scheme is checked; the authority and query are left for handleLink to validate.
        Uri data = target.getData();
        if (data != null && data.getScheme().equals(APP_SCHEME)) {
            return true;
        }
        return false;
    }

    /**
     * Copy link data from intent to another
     */
    public static final void copyLinkData(Intent dst, Intent src) {
        // from_url marks the copy as coming from a link; only the data URI is carried over, not
        // src's extras.
        dst.putExtra("from_url", true);
        dst.setData(src.getData());
    }

    /**
     * Parse link and jump to referenced view
     */
    public static final void handleLink(Activity activity, Intent intent) {
        Uri data = intent.getData();
        // Intents that do not match return before the try, so callers may pass any intent.
        if (data == null || !data.getScheme().equals(APP_SCHEME)) {
            return;
        }

        try {
            Log2.debug();

            String authority = data.getAuthority();

            if ("detailFromWeixin".equals(authority)) {
                String encryptedId = data.getQueryParameter("id");
                long cardTaskId = Cipher.decryptLong(encryptedId);

                // An id that does not decrypt to a positive value opens nothing; detailFromWeixin
                // carries only an id, with no code or source.
                if (cardTaskId > 0) {
                    Intent detailIntent = new Intent(activity, NameCardInfoActivity.class);
                    detailIntent.putExtra("card_task_id", cardTaskId);
                    detailIntent.putExtra("from_weixin", true);
                    activity.startActivity(detailIntent);
                }

            } else if ("cardShare".equals(authority)) {
                String encryptedId = data.getQueryParameter("id");
                long id = Cipher.decryptLong(encryptedId);

                String encryptedCode = data.getQueryParameter("code");
                String code = Cipher.decryptTagged(encryptedCode);
                // source is passed on unchecked and may be null when the query lacks it.
                String source = data.getQueryParameter("source");

                // The decrypted code decides what id means: "quadebex" a card task id, "profile" a
                // user id; any other value opens nothing.
                if ("quadebex".equals(code)) {
                    if (id > 0) {
                        Intent detailIntent = new Intent(activity, NameCardInfoActivity.class);
                        detailIntent.putExtra("card_task_id", id);
                        detailIntent.putExtra("from_weixin", true);
                        detailIntent.putExtra("source", source);
                        activity.startActivity(detailIntent);
                    }
                } else if ("profile".equals(code)) {
                    if (id > 0) {
                        long ownerId = ProfileManager.getInstance(activity).getOwnerId();
                        // A profile link to the signed-in owner's own id opens their profile
                        // screen; any other user id opens that user's card detail.
                        if (ownerId == id) {
                            Intent profileIntent = new Intent(activity, ProfileInfoActivity.class);
                            activity.startActivity(profileIntent);
                        } else {
                            Intent detailIntent = new Intent(activity, NameCardInfoActivity.class);
                            detailIntent.putExtra("user_id", id);
                            detailIntent.putExtra("from_weixin", true);
                            detailIntent.putExtra("source", source);
                            activity.startActivity(detailIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any decryption or start failure ends here and the link is dropped.
            e.printStackTrace();
        }
    }
}
