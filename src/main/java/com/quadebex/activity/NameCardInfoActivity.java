/*
 * Shows one name card as swipeable front and back pages with a detail panel, and reacts to menu
 * picks, network results and returning activities. onCreate loads the card from CardCache, or
 * builds a placeholder Card, and binds NameCardInfoController and NameCardPager. It then starts a
 * shared-card detail request when opened from WeChat, or a card check otherwise. onHttpResult
 * either refreshes the panel or finishes with result 5. Menu choices arrive in onItemSelected as
 * numeric codes that start SMS, email, edit, delete, recloud or feedback flows, and cardData and
 * cardTaskId are shared by all these paths.
 */
package com.quadebex.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.account.NotificationHelper;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.group.NameCardInfoController;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.Card;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.CountedLabel;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CheckCardRequest;
import com.quadebex.net.request.InviteContactRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.SharedCardDetailRequest;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.ContactConverter;
import com.quadebex.tools.ContentProviderHelper;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.ShareUtils;
import com.quadebex.tools.SmsSender;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.NameCardPager;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.wxapi.WeChatShareHelper;

import java.util.ArrayList;
import java.util.List;

public class NameCardInfoActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener, ItemSelectedListener {
    /**
     * Id of the shown card, read from the card_task_id extra. A successful check or shared-detail
     * request opened from WeChat can replace it with the server's real id, and the later edit,
     * recloud, feedback and delete flows then use that id.
     */
    long cardTaskId = 0;
    private Card cardData; // current name card
    private NameCardPager panoramaView;
    private NameCardInfoController infoPanel;
    private boolean fromWeixin;
    private String source;
    private long userId = 0;
    /**
     * Invite channel (0 for SMS, 1 for email) kept for when the QUADEBEX_SET_BASEINFO2 result
     * arrives; onHttpResult then resumes inviteContacts with it.
     */
    int pendingIndex;
    private boolean fromExchange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.namecard_info_activity);

        WeChatShareHelper.getInstance(this).register();
        cardTaskId = getIntent().getLongExtra("card_task_id", 0);
        userId = getIntent().getLongExtra("user_id", 0);
        source = getIntent().getStringExtra("source");
        fromExchange = getIntent().getBooleanExtra("from_exchange", false);
        fromWeixin = getIntent().getBooleanExtra("from_weixin", false);

        // A failure to cancel the card's notification is only printed, so the screen still opens.
        try {
            NotificationHelper.getInstance(this).cancelCard(cardTaskId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardData = CardCache.getInstance(mContext).findCard(cardTaskId);

        // On a cache miss a placeholder Card with the same id is built so the views can bind; the
        // request started below decides whether the screen stays open, since onHttpResult closes
        // it when the card still has no contact.
        if (cardData == null || cardData.getContact() == null) {
            if (!fromExchange) {
                if (cardData == null) {
                    cardData = new Card(cardTaskId, 0, 0, 1, 1, 3);
                }
            } else {
                if (cardData == null) {
                    cardData = new Card(cardTaskId, 0, 0, 1, 1, 3);
                }
            }
        }

        panoramaView = (NameCardPager) findViewById(R.id.namecard_panorama);
        infoPanel = new NameCardInfoController(this, cardData, fromWeixin);
        setupCardView();

        // The saved icon is only updated here when contact data exists; otherwise it is updated
        // after a successful result in onHttpResult.
        if (cardData.getContact() != null) {
            infoPanel.updateSavedIcon();
        }

        infoPanel.bindClickListeners();

        // From WeChat, a user id takes precedence over a card id: userId 42 gives type 1 with id
        // 42, otherwise cardTaskId 7 gives type 0 with id 7. With both ids 0, no request is sent.
        if (fromWeixin) {
            int type = -1;
            long id = 0;
            if (userId > 0) {
                type = 1;
                id = userId;
            } else if (cardTaskId > 0) {
                type = 0;
                id = cardTaskId;
            }

            if (type >= 0 && id > 0) {
                mRequestEngine.requestSharedCardDetail(type, cardData, id, source, this);
            }
        } else {
            mRequestEngine.checkCard(cardData, fromWeixin, this);
        }

        if (cardData.getCategory() == 3) {
            getTopbar().setRightIcon(R.drawable.icon_delete_card);
        }

        // Cards reached from an exchange or a WeChat share get no right top-bar action, so edit
        // and delete are unavailable for them.
        if (fromExchange || fromWeixin) {
            getTopbar().setRightVisibility(View.GONE, true);
        }

        // Tells local receivers of has_new_card that a card arrived through WeChat.
        if (fromWeixin) {
            android.support.v4.content.LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("has_new_card"));
        }

    } // onCreate

    @Override
    protected void onPause() {
        // Stores the page the user left on as the card's name mode, only when it differs from the
        // stored one, so setupCardView reopens that side next time.
        if (panoramaView.getCurrentItem() != cardData.getNameMode()) {
            cardData.updateNameMode(panoramaView.getCurrentItem(), mContext);
        }
        super.onPause();
    }

    View slideHandView = null;
    boolean slideHandShown;

    @Override
    public void onBackPressed() {
        // The first back press only dismisses the slide hint and stores SHOW_SLIDE_HAND as false,
        // so setupCardView won't show it again; a later press leaves the screen normally.
        if (slideHandView != null && slideHandShown) {
            slideHandView.setVisibility(View.GONE);
            AppPreferences.setBoolean(mContext, PrefKey.SHOW_SLIDE_HAND, false);
            slideHandShown = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightClick(View v) {
        // Cards of category 3 skip the menu and go straight to the delete confirmation; others get
        // an edit/delete list. onItemSelected handles 10 as edit and 11 as delete, matching these
        // two entries after the offset of 10.
        if (cardData.getCategory() == 3) {
            confirmDeleteCard();
        } else {
            List<String> entries = new ArrayList<String>();
            final String edit = getString(R.string.edit);
            entries.add(edit);
            entries.add(getString(R.string.delete));
            EmailValidator.showListMenuWithOffset(NameCardInfoActivity.this, entries, 10, v, this, true);
        }
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);

        // Check and shared-detail results share one path: on success the panel is rebuilt, and on
        // an HTTP-level success with a failing server result the screen finishes with result 5.
        if (request.getType() == RequestType.QUADEBEX_CHECK_CARD
                || request.getType() == RequestType.QUADEBEX_GET_SHARED_CARD_DETAIL) {
            if (request.isResultOk()) {
                if (request.getType() == RequestType.QUADEBEX_CHECK_CARD) {
                    CheckCardRequest req = (CheckCardRequest) request;
                    // Only cards opened from WeChat adopt the server's real card id; a returned id
                    // of 0 keeps the current one.
                    if (fromWeixin && req.getRealCardId() != 0) {
                        cardTaskId = req.getRealCardId();
                        cardData.setCardId(cardTaskId);
                    }
                } else if (request.getType() == RequestType.QUADEBEX_GET_SHARED_CARD_DETAIL) {
                    SharedCardDetailRequest req = (SharedCardDetailRequest) request;
                    if (fromWeixin && req.getRealCardId() != 0) {
                        cardTaskId = req.getRealCardId();
                        cardData.setCardId(cardTaskId);
                    }
                }

                // Top-bar actions, disabled in onHttpStart for the check, are re-enabled only
                // while the card is not checked.
                getTopbar().setLeftRightEnabled(!cardData.isChecked(), true);
                cardData.resetCountAndSave(mContext);

                // Without contact data there is nothing to show, so the caller gets result 5 and
                // the screen closes.
                if (cardData == null || cardData.getContact() == null) {
                    setResult(5, getIntent());
                    finish();
                    return;
                }

                // A card with no negative side is forced back to the front page (name mode 0), and
                // its pager pages are rebuilt after the back page is cleared.
                if (!cardData.hasNegative()) {
                    ProviderErrorHandler.reportFailure();

                    cardData.updateNameMode(0, mContext);
                    panoramaView.setCurrentItem(0);
                    infoPanel.clearBackPage();
                    panoramaView.setCards(infoPanel.getPageViews(), this);
                }
                infoPanel.refresh(false);

                infoPanel.updateSeparateButton();
                infoPanel.refreshFeedbackButtons();
                infoPanel.showEcardBanner();
                infoPanel.refreshTaskBanner();
                infoPanel.refreshCommentHint();
                infoPanel.updateSavedIcon();
                infoPanel.updateInviteButton();
                infoPanel.refreshCardNames();
                infoPanel.refreshCardFields();
            } else if (request.isHttpOk()) {
                // Result code 1308 also drops the card from the local cache before closing; any
                // other server error closes without touching the cache.
                if (request.getResultCode() == 1308) {
                    try {
                        CardCache.getInstance(this).deleteCardById(cardTaskId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setResult(5, getIntent());
                finish();
                return;
            }
        }

        // A successful delete removes the card from the cache and returns result 5, like the other
        // close paths.
        if (request.getType() == RequestType.QUADEBEX_DELETE_CARDS) {
            if (request.isResultOk()) {
                CardCache.getInstance(mContext).removeCard(cardData);
                setResult(5, getIntent());
                finish();
            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }
        }

        if (request.getType() == RequestType.QUADEBEX_CLOSE_ELE_TIP) {
            infoPanel.showEcardBanner();
        }

        if (request.getType() == RequestType.QUADEBEX_REMARK_CARD) {
            if (request.isResultOk()) {
                infoPanel.refreshCommentHint();
            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }
        }

        // Feedback and recloud successes both mark the card pending with 1; only a recloud also
        // stars the card and refreshes the task banner.
        if (request.getType() == RequestType.QUADEBEX_FEED_BACK
                || request.getType() == RequestType.QUADEBEX_RECLOUD) {
            if (request.isResultOk()) {
                cardData.markPending(mContext, 1);
                if (request.getType() == RequestType.QUADEBEX_RECLOUD) {
                    cardData.setStarred(true);
                    infoPanel.refreshTaskBanner();
                }
                infoPanel.refreshFeedbackButtons();

                Toasts.showSuccessToastResource(mContext, R.string.feedback_submit_successful);

            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }

        }

        // The invite result's item labels are collected into key_peoples for InviteResultActivity.
        if (request.getRequestType() == RequestType.QUADEBEX_INVITE_CONTACT) {
            if (request.isResultOk()) {
                InviteContactRequest req = (InviteContactRequest) request;
                Intent intent = new Intent(mContext, InviteResultActivity.class);
                ArrayList<String> peoples = new ArrayList<String>();
                for (CountedLabel l : req.getItems()) {
                    peoples.add(l.label);
                }

                intent.putStringArrayListExtra("key_peoples", peoples);
                startActivity(intent);
            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }
        }

        // Success here continues the invite that onItemSelected deferred while the owner's name
        // was missing, using pendingIndex as the channel.
        if (request.getType() == RequestType.QUADEBEX_SET_BASEINFO2) {
            if (request.isResultOk()) {
                inviteContacts(cardData.getAltLabel(), pendingIndex);

            } else {
                Toasts.showErrorToast(this, request.getErrorMessage());
            }
        }
    }

    @Override
    public void onHttpStart(BaseRequest request) {
        // A card check disables the top-bar actions until its result arrives; unless the card came
        // from an exchange, the base class start handling is skipped for it.
        if (request.getType() == RequestType.QUADEBEX_CHECK_CARD) {
            getTopbar().setLeftRightEnabled(false, true);
            if (!fromExchange) {
                return;
            }
        }
        super.onHttpStart(request);
    }
    
    @Override
    public final void onItemSelected(int which) {
        // The which values form groups: 0 to 2 share the card, 10 and 11 come from the edit/delete
        // menu, 20 and 21 invite, and 1001 and 1002 are recloud and feedback.
        switch (which) {
            case 0:
                ShareUtils.shareContact(this, cardData);
                break;
            case 1:
                shareBySms();
                break;
            case 2:
                WeChatShareHelper.getInstance(this).shareCard(this, cardData);
                break;
            case 10:
                // Edit returns on request code 0, where a RESULT_OK result re-runs the card check
                // to reload the data.
                Intent intent = new Intent(mContext, NameCardEditActivity.class);
                intent.putExtra("card_task_id", cardTaskId);
                intent.putExtra("front_side", panoramaView.getCurrentItem() == 0);
                startActivityForResult(intent, 0);
                break;
            case 11:
                confirmDeleteCard();
                break;
            case 20:
            case 21:
                // 20 maps to channel 0 (SMS) and 21 to channel 1 (email) in inviteContacts.
                int index = which - 20;
                // Without an owner name the user is first asked for one, and
                // NameCardSearchListener receives the channel index so the invite can continue.
                if (!ProfileManager.getInstance(mContext).hasOwnerName()) {
                    DialogFactory.newInputDialog(NameCardInfoActivity.this)
                            .setTitleRes(R.string.input_your_sign_name)
                            .setMaxLength(getResources().getInteger(R.integer.max_name_length))
                            .show(new NameCardSearchListener(this, index));
                } else {
                    inviteContacts(cardData.getAltLabel(), index);
                }
                break;
            case 1001:
                // Secondary cards get the limit dialog instead of a recloud request, and the
                // feedback icons are refreshed.
                if (cardData.isSecondary()) {
                    DialogFactory.newActionDialog(this)
                            .setMessage(R.string.re_recognize_limit)
                            .show((ActionListener) null);
                    infoPanel.refreshFeedIcons();
                } else {
                    mRequestEngine.recloudCard(mContext, cardTaskId, this);
                }
                break;
            case 1002:
                // Feedback is sent with empty text; its result arrives as QUADEBEX_FEED_BACK in
                // onHttpResult.
                mRequestEngine.sendCardFeedback("", false, cardTaskId, this);
                break;
        }

    }
    
    /**
     * Collects the card's phone numbers (which 0) or email addresses (which 1) and opens the
     * matching invite flow; any other which value collects and sends nothing.
     */
    private void inviteContacts(String label, int which) {
        ArrayList<String> items = new ArrayList<String>();
        for (ContactField item : cardData.getContact().mFields) {
            // && binds tighter than ||, so each side of the test pairs one channel with one field
            // category.
            if (which == 0
                    && item.getCategory() == ContactFieldType.CONTACTFIELD_CELL
                    || (which == 1 && item
                            .getCategory() == ContactFieldType.CONTACTFIELD_EMAIL)) {
                items.add(item.getText());
            }
        }
        if (which == 0) {
            ShareUtils.sendInviteSms(this, items, true, 0);
        } else if (which == 1) {
            // Zero or one address goes straight to InviteByEmailActivity; two or more open
            // InviteChooserActivity so the user can pick.
            if (ListUtils.isEmpty(items) || items.size() == 1) {
                InviteByEmailActivity.start(this, label, items,
                        0);
            }else{
                InviteChooserActivity.start(this, 1, true,label,
                        items);
            }

        }
    }

    /**
     * Shared by the category-3 top-bar action and menu code 11.
     */
    private void confirmDeleteCard() {
        DialogFactory.newRedButtonDialog(this)
                .setMessageRes(R.string.confirm_delete_card)
                .show(new NameCardDeleteConfirmListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            final Intent intent) {

        // The info panel sees every result first; when it consumes one, nothing below runs.
        if (infoPanel.handleActivityResult(requestCode, resultCode, intent)) {
            return;
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            return;
        }

        if (requestCode == 0) {
            if (resultCode == RESULT_OK
                    || requestCode == 1) {
                mRequestEngine.checkCard(cardData, fromWeixin, this);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                String newRemark = intent.getStringExtra("remark_text");
                // An unchanged remark sends no request; a changed one comes back as
                // QUADEBEX_REMARK_CARD, which refreshes the comment hint.
                if (!newRemark.equals(cardData.getNote())) {
                    mRequestEngine.remarkCard(mContext, cardData, newRemark, this);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK || resultCode == RESULT_FIRST_USER) {
                // Because && binds tighter than ||, RESULT_OK hides the card at once.
                // RESULT_FIRST_USER first runs the note migration and hides the card only if a
                // migrated note pointed at this card. The saved icon is refreshed in both cases.
                if (resultCode == RESULT_OK || resultCode == RESULT_FIRST_USER && this.migrateQuadebexNotes()) {
                    cardData.hide(mContext);
                }
                infoPanel.updateSavedIcon();
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                cardData.setOrder(0, cardData.getTimestamp());
                infoPanel.showEcardBanner();
            }
        } else if (requestCode == 104
                && resultCode == RESULT_OK) {
            // Request 104 stars the card and refreshes the task banner and feedback buttons.
            infoPanel.refreshTaskBanner();
            cardData.setStarred(true);
            infoPanel.refreshFeedbackButtons();
        }
    }

    private boolean migrateQuadebexNotes() {
        boolean migrated = false;
        Cursor cursor = ContentProviderHelper.safeQuery(mContext, ContactsContract.Data.CONTENT_URI,
                new String[] {
                        ContactsContract.CommonDataKinds.Note._ID,
                        ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID,
                        ContactsContract.CommonDataKinds.Note.MIMETYPE,
                        ContactsContract.CommonDataKinds.Note.NOTE
                },
                ContactsContract.CommonDataKinds.Note.MIMETYPE
                        + " = \""
                        + ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                        + "\" AND "
                        + ContactsContract.CommonDataKinds.Note.NOTE
                        + " like \"%"
                        + "Quadebex://"
                        + "%\"",
                null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String note = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

                int pos = note.indexOf("Quadebex://");
                // skip the 8 characters of the "Quadebex://" prefix
                pos += 8;
                // Rows without a ';' after the id start are left unchanged.
                int pos2 = note.indexOf(";", pos);
                if (pos2 > 0) {
                    try {
                        long id;
                        // The id is tried as encrypted text first, then as a plain number; when
                        // both fail, the row is skipped and the loop moves to the next one.
                        try {
                            id = Long.parseLong(Cipher.decrypt(note.substring(pos, pos2)));
                        } catch (Exception e1) {
                            try {
                                id = Long.parseLong(note.substring(pos, pos2));
                            } catch (Exception e2) {
                                continue;
                            }
                        }
                        ProviderErrorHandler.reportFailure();
                        long dataId = cursor.getLong(0);
                        long rawId = cursor.getLong(1);
                        if (id == cardTaskId) {
                            migrated = true;
                        }
                        // strip the card link from the note
                        ContentValues upd = new ContentValues();
                        // pos - 8 is back at the index where the marker was found, so the kept
                        // note is only the text before the marker.
                        upd.put(ContactsContract.CommonDataKinds.Note.NOTE,
                                note.substring(0, pos - 8));
                        ContentProviderHelper.safeUpdate(mContext, ContactsContract.Data.CONTENT_URI,
                                upd, ContactsContract.CommonDataKinds.Note._ID + " = " + dataId, null);

                        // store the card id in a private data row instead
                        ContentValues contentValues = new ContentValues();
                        // The id is stored encrypted under a private mimetype and linked by
                        // raw_contact_id to the contact whose note held it.
                        contentValues.put("mimetype", "com.quadebex.save/quadebex");
                        contentValues.put("data1", Cipher.encrypt(String.valueOf(id)));
                        contentValues.put("raw_contact_id", rawId);
                        ContentProviderHelper.safeInsert(mContext, ContactsContract.Data.CONTENT_URI,
                                contentValues);

                    } catch (NumberFormatException e) {
                        ProviderErrorHandler.reportFailure();
                    }
                }
            }
            // The cursor is closed after all rows are read; a null cursor leaves the result false.
            cursor.close();
        }
        return migrated;
    }

    /**
     * Sends the card as plain text by SMS with an empty recipient on request code 102. The share
     * is reported with the card's record id right away, whether or not the SMS is sent.
     */
    private void shareBySms() {
        Card theCard = cardData;

        String message = new com.taltarel.contact.text.PlainTextWriter(this).write(ContactConverter.toCardFromContact(theCard));
        SmsSender.sendSmsForResult(NameCardInfoActivity.this, "", message, 102);

        // record the share action
        HttpClient.getInstance((Context) this).shareCounter(this, 0,
                theCard.getRecordId());
    }

    /**
     * Binds the pager to the panel's pages, opens the side stored as name mode and refreshes the
     * panel. It also decides whether the slide hint is shown.
     */
    public final void setupCardView() {
        panoramaView.setCards(infoPanel.getPageViews(), this);
        panoramaView.setCurrentItem(cardData.getNameMode());
        infoPanel.refreshCardNames();
        infoPanel.refreshFeedbackButtons();
        infoPanel.refreshCardFields();
        infoPanel.refreshCommentHint();
        if (cardData.hasNegative()) {
            infoPanel.updateSeparateLabel();
        }
        // The hint needs a back side and no name order; past this return, only category 1 cards
        // can show it.
        if (!cardData.hasNegative() || cardData.isNameOrder()) {
            return;
        }
        if (cardData.getCategory() == 1 && cardData.hasNegative()
                && !cardData.isNameOrder()) {
            // SHOW_SLIDE_HAND defaults to true, so the hint keeps appearing until onBackPressed
            // stores false.
            slideHandShown = AppPreferences.getBoolean2(mContext,
                    PrefKey.SHOW_SLIDE_HAND, true);
            if (slideHandShown) {
                slideHandView = findViewById(R.id.slide_hand);
                slideHandView.setVisibility(View.VISIBLE);
                slideHandView.setOnTouchListener(new NameCardHintTouchListener(this));
            }

        } else {
            slideHandShown = false;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // ViewPager reports dragging and settling as non-zero states, so the card area ignores
        // taps while a swipe is in progress and accepts them again once idle.
        if (state > 0) {
            findViewById(R.id.m_s_card).setClickable(false);
        } else {
            findViewById(R.id.m_s_card).setClickable(true);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        ProviderErrorHandler.reportFailure();
        // Page 0 is the front side; any other page tells the panel that the back is shown.
        infoPanel.setFrontSide(position == 0);
    }

}
