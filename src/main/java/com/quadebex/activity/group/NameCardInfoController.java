/*
 * Drives the card detail screen of NameCardInfoActivity. It holds the card and builds a
 * CardPageView for the front and, when the card has a back side and is not merged, a second one
 * for the back. It refreshes banners, name and field pages and action buttons from the card's
 * state. Listeners in this package read its package-visible fields (card, activity, context,
 * cardId, electronicCardManager, notClearLayout) and may change the card. After a merge or
 * separate, refresh rebuilds the pages and reloads their contacts, and the caller must bind them
 * again.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.NameCardInfoActivity;
import com.quadebex.data.Card;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.wxapi.WeChatShareHelper;

import java.util.ArrayList;

public final class NameCardInfoController {

    /**
     * Shared, mutable card; listeners change it through setExtra, update, setStarred and
     * applyLocale.
     */
    Card card;
    NameCardInfoActivity activity;
    Context context;
    private CardPageView frontPage;
    private CardPageView backPage;
    private View frontView;
    private View backView;
    boolean fromWechat;
    /**
     * True only while the card has a back side and is not merged; CardPageView.loadContact reads
     * it to choose between the whole contact and a copy of one side.
     */
    boolean showBackPage;
    /**
     * Selects which page receives activity results; it starts true, so the front page gets them.
     */
    private boolean isFrontSide;
    private View ecardLayout;
    HttpClient electronicCardManager;
    /**
     * Copied from getRecordId once in the constructor.
     */
    long cardId;
    private View saveToContactView;
    private ImageView saveIcon;
    private View shareCardView;
    private View inviteQuadebexView;
    private View shareWechatView;
    private TextView mergeSeparateText;
    private ImageView mergeSeparateImage;
    View notClearLayout;

    /**
     * showBackPage is computed before the pages are created because each CardPageView constructor
     * calls loadContact, which reads it. A pending WeChat bundle swaps the normal action bar for
     * the WeChat bar.
     */
    public NameCardInfoController(NameCardInfoActivity nameCardInfoActivity, Card card, boolean fromWechat) {
        this.isFrontSide = true;
        this.card = card;
        this.fromWechat = fromWechat;
        this.cardId = this.card.getRecordId();
        this.activity = nameCardInfoActivity;
        this.context = nameCardInfoActivity;
        this.showBackPage = this.card.hasNegative() && !this.card.isNameOrder();
        createPage(true);
        if (this.showBackPage) {
            createPage(false);
        }
        this.notClearLayout = nameCardInfoActivity.findViewById(R.id.not_clear_layout);
        this.saveToContactView = nameCardInfoActivity.findViewById(R.id.save_to_contact);
        this.saveIcon = (ImageView) nameCardInfoActivity.findViewById(R.id.save_icon);
        this.shareCardView = nameCardInfoActivity.findViewById(R.id.share_card);
        this.inviteQuadebexView = nameCardInfoActivity.findViewById(R.id.invite_quadebex);
        this.shareWechatView = nameCardInfoActivity.findViewById(R.id.share_wechat);
        if (WeChatShareHelper.getInstance(this.context).hasPendingBundle()) {
            nameCardInfoActivity.findViewById(R.id.normal_bar).setVisibility(View.GONE);
            nameCardInfoActivity.findViewById(R.id.wx_bar).setVisibility(View.VISIBLE);
        } else {
            nameCardInfoActivity.findViewById(R.id.normal_bar).setVisibility(View.VISIBLE);
            nameCardInfoActivity.findViewById(R.id.wx_bar).setVisibility(View.GONE);
        }
        this.electronicCardManager = HttpClient.getInstance(this.context);
    }

    /**
     * Drops the back page; getPageViews then returns only the front view.
     */
    public final void clearBackPage() {
        this.backView = null;
        this.backPage = null;
        this.showBackPage = false;
    }

    /**
     * Returns a new list with the front view first and the back view second when one exists.
     */
    public final ArrayList getPageViews() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.frontView);
        if (this.backView != null) {
            arrayList.add(this.backView);
        }
        return arrayList;
    }

    /**
     * Only switches the icon to the saved state when the card is hidden; it never switches it
     * back.
     */
    public final void updateSavedIcon() {
        if (this.card.isHidden()) {
            this.saveIcon.setImageResource(R.drawable.icon_info_saved);
        }
    }

    public final void refreshCardNames() {
        this.frontPage.bindContact();
        if (this.backPage != null) {
            this.backPage.bindContact();
        }
    }

    public final void refreshFeedIcons() {
        this.frontPage.bindFeedIcon();
        if (this.backPage != null) {
            this.backPage.bindFeedIcon();
        }
    }

    /**
     * The banner shows only for a starred card or one with a sort key. A card in the file cache is
     * marked starred and shows the reuploading text. Otherwise a starred card shows the retaken
     * text unless extra is 2. An unstarred card shows its sort key unless extra is 1. Only the
     * sort-key case shows the hazy image and allows a retake tap. Example: unstarred, sort key
     * "s", extra 0, not cached and not checked gives a visible "s" banner that opens the retake
     * screen.
     */
    public final void refreshTaskBanner() {
        // true only when the card is shown as unclear and may be retaken
        boolean showHazy = true;
        String message = null;
        if (this.card.isChecked()) {
            this.activity.findViewById(R.id.task_auditing_layout).setVisibility(View.VISIBLE);
        } else {
            this.activity.findViewById(R.id.task_auditing_layout).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.card.getSortKey()) && !this.card.isStarred()) {
            this.notClearLayout.setVisibility(View.GONE);
        } else {
            if (CardCache.getInstance(this.context).getFileCache().containsId(this.cardId)) {
                message = this.context.getString(R.string.namecard_is_reuploading);
                this.card.setStarred(true);
                showHazy = false;
            } else if (this.card.isStarred()) {
                showHazy = false;
                if (this.card.getExtra() != 2) {
                    message = this.context.getString(R.string.namecard_is_retaked);
                }
            } else if (this.card.getExtra() != 1) {
                message = this.card.getSortKey();
            } else {
                showHazy = false;
            }
            if (showHazy) {
                this.notClearLayout.findViewById(R.id.hazy_image).setVisibility(View.VISIBLE);
            } else {
                this.notClearLayout.findViewById(R.id.hazy_image).setVisibility(View.GONE);
            }
            this.notClearLayout.findViewById(R.id.not_clear_close).setOnClickListener(new NotClearCloseListener(this));
            if (showHazy) {
                this.notClearLayout.setOnClickListener(new RetakeClickListener(this));
            } else {
                this.notClearLayout.setOnClickListener(null);
            }
            // A checked card never shows the banner, and neither does a branch that left the
            // message empty.
            if (TextUtils.isEmpty(message) || this.card.isChecked()) {
                this.notClearLayout.setVisibility(View.GONE);
            } else {
                this.notClearLayout.setVisibility(View.VISIBLE);
                ((TextView) this.notClearLayout.findViewById(R.id.not_clear_text)).setText(message);
            }
        }
        // This runs after the cache branch may have starred the card, so a reuploading card
        // disables the top bar's left and right controls.
        this.activity.getTopbar().setLeftRightEnabled(!this.card.isStarred() && !this.card.isChecked(), true);
    }

    public final void refreshCardFields() {
        this.frontPage.bindFields();
        if (this.backPage != null) {
            this.backPage.bindFields();
        }
    }

    /**
     * Only the front page is bound, since the back page keeps its feedback layout hidden.
     */
    public final void refreshFeedbackButtons() {
        this.frontPage.bindFeedbackButtons();
    }

    public final void refreshCommentHint() {
        this.frontPage.bindCommentHint();
    }

    /**
     * The layout is looked up on first call only. The banner shows for category 1 with a non-zero
     * sort order. Sort order 1 shows the created text, 2 shows the updated text, and any other
     * value shows just the appended exchange line, which starts with a newline. The return value
     * says whether the banner is shown.
     */
    public final boolean showEcardBanner() {
        if (this.ecardLayout == null) {
            this.ecardLayout = this.activity.findViewById(R.id.task_ecard_layout);
        }
        boolean shown = this.card.getCategory() == 1 && this.card.getSortOrder() != 0;
        if (shown) {
            this.ecardLayout.findViewById(R.id.task_ecard_close).setOnClickListener(new ElectronicCardClickListener(this));
            TextView textView = (TextView) this.ecardLayout.findViewById(R.id.task_ecard_text);
            if (this.card.getSortOrder() == 1) {
                textView.setText(this.activity.getString(R.string.task_ele_card_created, new Object[]{this.card.getDisplayName()}));
            } else if (this.card.getSortOrder() == 2) {
                textView.setText(this.activity.getString(R.string.task_ele_card_updated, new Object[]{this.card.getDisplayName()}));
            } else {
                textView.setText("");
            }
            // Appends to the created/updated text on a line of its own, so it must follow setText.
            textView.append("\n" + this.activity.getString(R.string.click_to_exchange_ele));
            this.ecardLayout.setOnClickListener(new ExchangeHintClickListener(this));
            this.ecardLayout.setVisibility(View.VISIBLE);
        } else {
            this.ecardLayout.setVisibility(View.GONE);
        }
        return shown;
    }

    /**
     * Also sets the visibility of the invite and merge/separate buttons, which depend on the card.
     */
    public final void bindClickListeners() {
        this.activity.findViewById(R.id.group_card).setOnClickListener(new SelectGroupsClickListener(this));
        this.saveToContactView.setOnClickListener(new SaveToPbkClickListener(this));
        this.shareCardView.setOnClickListener(new ShareClickListener(this));
        this.shareWechatView.setOnClickListener(new WechatShareClickListener(this));
        updateInviteButton();
        updateSeparateButton();
    }

    public final void updateInviteButton() {
        // Invite is hidden when the card has no contact, has category 3 or has a non-zero
        // timestamp.
        if (this.card.getContact() == null || this.card.getCategory() == 3 || this.card.getTimestamp() != 0) {
            this.inviteQuadebexView.setVisibility(View.GONE);
            return;
        }
        this.inviteQuadebexView.setVisibility(View.VISIBLE);
        this.inviteQuadebexView.setOnClickListener(new InviteClickListener(this));
    }

    public final void updateSeparateButton() {
        // The merge/separate button appears when the card has a back side or uses spelling; its
        // label follows isNameOrder.
        if (this.card.hasNegative() || this.card.isUseSpell()) {
            updateSeparateLabel();
            this.activity.findViewById(R.id.m_s_card).setOnClickListener(new SeparateClickListener(this));
            this.activity.findViewById(R.id.m_s_card).setVisibility(View.VISIBLE);
            return;
        }
        this.activity.findViewById(R.id.m_s_card).setVisibility(View.GONE);
    }

    /**
     * Records which side is visible so handleActivityResult can route results to that page.
     */
    public final void setFrontSide(boolean frontSide) {
        this.isFrontSide = frontSide;
        StringBuilder sb = new StringBuilder("side:");
        sb.append(frontSide ? "up" : "down");
        sb.toString();
        ProviderErrorHandler.reportFailure();
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.isFrontSide) {
            return this.frontPage.handleActivityResult(requestCode, resultCode, intent);
        }
        // When the back side is marked visible but no back page exists, the result goes to the
        // front page.
        return this.backPage != null ? this.backPage.handleActivityResult(requestCode, resultCode, intent) : this.frontPage.handleActivityResult(requestCode, resultCode, intent);
    }

    private void createPage(boolean front) {
        if (front) {
            if (this.frontView != null) {
                this.frontView = null;
                this.frontPage = null;
            }
            // Each call inflates a fresh layout, so views obtained earlier from getPageViews are
            // no longer the current ones.
            this.frontView = this.activity.getLayoutInflater().inflate(R.layout.namecard_info_layout, null);
            this.frontPage = new CardPageView(this, this.frontView, true);
            return;
        }
        if (this.backView != null) {
            this.frontView = null;
            this.backPage = null;
        }
        this.backView = this.activity.getLayoutInflater().inflate(R.layout.namecard_info_layout, null);
        this.backPage = new CardPageView(this, this.backView, false);
    }

    /**
     * Rebuilds the page set from the card: with recreateFront a new front page is made, and a back
     * page is kept only for an unmerged card with a back side. Each page reloads its contact but
     * is not rebound here, so callers must bind the pages afterwards.
     */
    public final void refresh(boolean recreateFront) {
        if (recreateFront) {
            createPage(true);
        }
        if (this.card.isNameOrder() || !this.card.hasNegative()) {
            clearBackPage();
        } else {
            if (this.backPage == null) {
                createPage(false);
            }
            this.showBackPage = true;
        }
        // Runs after showBackPage is settled, because a front page created above loaded its
        // contact with the old flag.
        this.frontPage.loadContact();
        if (this.backPage != null) {
            this.backPage.loadContact();
        }
        System.gc();
    }

    /**
     * The views are looked up once. A merged card offers the separate action and icon; an unmerged
     * card offers merge.
     */
    public final void updateSeparateLabel() {
        if (this.mergeSeparateText == null) {
            this.mergeSeparateText = (TextView) this.activity.findViewById(R.id.m_s_card_text);
            this.mergeSeparateImage = (ImageView) this.activity.findViewById(R.id.m_s_card_image);
        }
        if (this.card.isNameOrder()) {
            this.mergeSeparateText.setText(R.string.card_separate);
            this.mergeSeparateImage.setImageResource(R.drawable.icon_info_separate);
            return;
        }
        this.mergeSeparateText.setText(R.string.card_merge);
        this.mergeSeparateImage.setImageResource(R.drawable.icon_info_merge);
    }
}
