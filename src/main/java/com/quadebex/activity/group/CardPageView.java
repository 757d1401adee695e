/*
 * Binds one side of a card, front or back, into its own inflated page layout, reading the card,
 * activity and context from the owning NameCardInfoController. The constructor loads the page's
 * contact and resolves its child views. The front page wires the remark area, while the back page
 * hides the remark and feedback sections. The controller then calls bindContact, bindFields,
 * bindCommentHint, bindFeedIcon and bindFeedbackButtons to fill the page. When the card is merged
 * or separated, loadContact runs again before rebinding. Listeners created here keep a reference
 * to this page and reach the controller through its package-visible field.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.tools.ImageLoader;
import com.quadebex.view.CardFieldView;

import java.util.ArrayList;

public final class CardPageView {

    /**
     * URL last handed to the image loader; it is null until the first bindContact that reaches the
     * thumbnail branch.
     */
    private String lastThumbUrl;
    private boolean isFrontPage;
    private TextView nameText;
    private TextView name2Text;
    private TextView pinyinText;
    private ImageView thumbnailView;
    /**
     * Contact shown on this page, either the card's whole contact or a copy of one side's fields;
     * when it is null, the bind methods blank the name lines and leave the fields unbound.
     */
    private Contact contact;
    private CardFieldView fieldView;
    private LinearLayout commentLayout;
    private LinearLayout feedbackLayout;
    private View rootView;
    /**
     * Package-visible so the listeners this page creates (remark, feedback and thumbnail) can
     * reach the card, activity, context and card id.
     */
    final NameCardInfoController controller;

    /**
     * loadContact runs before the view lookups and needs only controller and isFrontPage, so those
     * two must be assigned first; findView needs rootView, which is set just before.
     */
    public CardPageView(NameCardInfoController nameCardInfoController, View view, boolean frontPage) {
        this.controller = nameCardInfoController;
        this.lastThumbUrl = null;
        this.rootView = view;
        this.isFrontPage = frontPage;
        loadContact();
        this.nameText = (TextView) findView(R.id.card_name);
        this.nameText.getPaint().setFakeBoldText(true);
        this.name2Text = (TextView) findView(R.id.card_name2);
        this.name2Text.getPaint().setFakeBoldText(true);
        this.pinyinText = (TextView) findView(R.id.pinyin);
        this.thumbnailView = (ImageView) findView(R.id.thumbnail);
        this.fieldView = (CardFieldView) findView(R.id.card_field);
        this.commentLayout = (LinearLayout) findView(R.id.comment_layout);
        this.feedbackLayout = (LinearLayout) findView(R.id.feedback_layout);
        // Only the front page offers remark editing and card feedback; on the back page both
        // sections are hidden and no remark listener is attached.
        if (!this.isFrontPage) {
            this.commentLayout.setVisibility(View.GONE);
            this.feedbackLayout.setVisibility(View.GONE);
        } else {
            this.commentLayout.setOnClickListener(new EditRemarkClickListener(this, nameCardInfoController));
        }
    }

    private View findView(int id) {
        return this.rootView.findViewById(id);
    }

    public final void loadContact() {
        // a merged card or a single-sided one shows the whole contact on this page
        if ((this.isFrontPage && this.controller.card.isNameOrder()) || !this.controller.showBackPage) {
            this.contact = this.controller.card.getContact();
        } else {
            this.contact = this.controller.card.copyFields(this.isFrontPage);
        }
    }

    /**
     * Fills the main name, the second name, the spelling lines and the thumbnail. Example: on a
     * merged card's front page with an empty front name and a false-side display name "B" that
     * differs from the true-side one, nameText is set to "" and then hidden, and name2Text shows
     * "B".
     */
    public final void bindContact() {
        boolean frontNameEmpty;
        if (this.contact != null) {
            boolean appendOtherSpell = true;
            if (TextUtils.isEmpty(this.contact.getName(this.isFrontPage))) {
                // A missing name leaves the front text empty so it can be hidden below; the back
                // gets a single space and frontNameEmpty stays false, so the back's name line is
                // never hidden.
                if (this.isFrontPage) {
                    this.nameText.setText("");
                    frontNameEmpty = true;
                } else {
                    this.nameText.setText(" ");
                    frontNameEmpty = false;
                }
            } else {
                this.nameText.setText(this.contact.getName(this.isFrontPage));
                this.nameText.setVisibility(View.VISIBLE);
                frontNameEmpty = false;
            }
            // A second name appears only on a merged card, and only when the false-side display
            // name is non-empty and differs from the true-side one.
            if (this.controller.card.isNameOrder()) {
                String displayName = this.controller.card.getDisplayName(false);
                if (TextUtils.isEmpty(displayName) || displayName.equals(this.controller.card.getDisplayName(true))) {
                    this.name2Text.setVisibility(View.GONE);
                } else {
                    this.name2Text.setVisibility(View.VISIBLE);
                    this.name2Text.setText(displayName);
                    if (frontNameEmpty) {
                        this.nameText.setVisibility(View.GONE);
                    }
                }
            } else {
                this.name2Text.setVisibility(View.GONE);
            }
            String spell = this.contact.getSpell(this.isFrontPage);
            if (!TextUtils.isEmpty(spell)) {
                this.pinyinText.setText(spell);
                this.pinyinText.setVisibility(View.VISIBLE);
            } else {
                this.pinyinText.setVisibility(View.GONE);
                this.pinyinText.setText("");
            }
            // The other side's spelling is appended only on the front page of a merged card, and
            // only when that spelling is non-empty. Example: front "a" and back "b" give "a\nb";
            // an empty front spelling gives just "b" with no newline.
            if (!this.isFrontPage || !this.controller.card.isNameOrder() || TextUtils.isEmpty(this.contact.getSpell(false))) {
                appendOtherSpell = false;
            }
            if (appendOtherSpell) {
                if (!TextUtils.isEmpty(spell)) {
                    this.pinyinText.append("\n");
                }
                this.pinyinText.append(this.contact.getSpell(false));
                this.pinyinText.setVisibility(View.VISIBLE);
            }
            // Category 2 shows a fixed icon, with no image load and no new click listener.
            if (this.controller.card.getCategory() == 2) {
                this.thumbnailView.setImageResource(R.drawable.qr_card_icon);
            } else {
                String nameFor = this.controller.card.getNameFor(this.isFrontPage);
                // lastThumbUrl keeps the last URL bound; a later bind with that same URL skips
                // the load.
                if (this.lastThumbUrl == null || !nameFor.equals(this.lastThumbUrl)) {
                    // Category 3 falls back to default_thumbnail and any other category falls back
                    // to default_card.
                    ImageLoader.getInstance().load(nameFor, this.thumbnailView, 100, this.controller.card.getCategory() == 3 ? R.drawable.default_thumbnail : R.drawable.default_card);
                }
                this.lastThumbUrl = nameFor;
                // A fresh listener is attached on each bind, even when the load was skipped, so it
                // always opens the current URL.
                this.thumbnailView.setOnClickListener(new ThumbnailClickListener(this, nameFor));
            }
        } else {
            this.nameText.setText("");
            this.name2Text.setVisibility(View.GONE);
            this.pinyinText.setVisibility(View.GONE);
        }
    }

    /**
     * A back page with no contact or no fields shows the empty view instead; the front page always
     * shows the field view, even when it is empty.
     */
    public final void bindFields() {
        if ((this.contact == null || this.contact.getFields().size() == 0) && !this.isFrontPage) {
            this.fieldView.setVisibility(View.GONE);
            findView(R.id.card_empty_view).setVisibility(View.VISIBLE);
            return;
        }
        this.fieldView.setVisibility(View.VISIBLE);
        findView(R.id.card_empty_view).setVisibility(View.GONE);
        if (this.contact != null) {
            ArrayList fieldList = this.contact.getFieldList(ContactFieldType.CONTACTFIELD_CAREER);
            LinearLayout linearLayout = (LinearLayout) findView(R.id.orgs_layout);
            if (fieldList == null || fieldList.size() == 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout orgsRoot = (LinearLayout) linearLayout.findViewById(R.id.orgs_root);
                // Old entries are removed first, so repeated binds do not duplicate career rows.
                orgsRoot.removeAllViews();
                View lastItem = null;
                for (ContactField field : (ArrayList<ContactField>) fieldList) {
                    lastItem = LayoutInflater.from(this.controller.context).inflate(R.layout.career_item_entry, null);
                    ((TextView) lastItem.findViewById(R.id.career)).setText(field.toMultiLineString());
                    orgsRoot.addView(lastItem);
                }
                // the last entry has no divider
                if (lastItem != null) {
                    ((ViewGroup) lastItem).getChildAt(1).setVisibility(View.GONE);
                }
            }
            // The field view is bound only when a contact exists; with a null contact, a front
            // page shows the field view unbound.
            this.fieldView.bind(this.controller.activity, this.contact);
        }
    }

    /**
     * The result goes to the field view; the intent is not passed on.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        return this.fieldView.handleActivityResult(requestCode, resultCode);
    }

    /**
     * Example: with note "x", the hint reads the task_comment label followed by ":  x" (two
     * spaces) and the add icon is hidden; with a null or empty note, only the label shows and the
     * add icon is visible.
     */
    public final void bindCommentHint() {
        TextView textView = (TextView) findView(R.id.comment_hint);
        String string = this.controller.activity.getString(R.string.task_comment);
        String note = this.controller.card.getNote();
        if (!TextUtils.isEmpty(note)) {
            StringBuilder sb = new StringBuilder();
            sb.append(string);
            sb.append(":  ");
            sb.append(note);
            string = sb.toString();
            findView(R.id.comment_add_icon).setVisibility(View.GONE);
        } else {
            findView(R.id.comment_add_icon).setVisibility(View.VISIBLE);
        }
        textView.setText(string);
    }

    /**
     * Puts back the ckbox_pearl_blue_s drawable on the "no" icon, replacing the pressed drawable
     * that FeedNoClickListener sets.
     */
    public final void bindFeedIcon() {
        ((ImageView) findView(R.id.feed_no)).setImageDrawable(this.controller.activity.getResources().getDrawable(R.drawable.ckbox_pearl_blue_s));
    }

    /**
     * Feedback buttons appear only when all six tests pass: category 1, pending 0, not starred,
     * not checked, empty sort key, and the card id absent from the file cache. Any single failure
     * hides the whole layout. New listeners are attached on each call.
     */
    public final void bindFeedbackButtons() {
        if (this.controller.card.getCategory() != 1 || this.controller.card.getPending() != 0 || this.controller.card.isStarred() || this.controller.card.isChecked() || !TextUtils.isEmpty(this.controller.card.getSortKey()) || CardCache.getInstance(this.controller.context).getFileCache().containsId(this.controller.cardId)) {
            this.feedbackLayout.setVisibility(View.GONE);
            return;
        }
        this.feedbackLayout.setVisibility(View.VISIBLE);
        View yesContainer = findView(R.id.feed_yes_container);
        ImageView yesIcon = (ImageView) findView(R.id.feed_yes);
        yesContainer.setOnClickListener(new FeedYesClickListener(this, yesIcon));
        View noContainer = findView(R.id.feed_no_container);
        ImageView noIcon = (ImageView) findView(R.id.feed_no);
        noContainer.setOnClickListener(new FeedNoClickListener(this, noIcon));
    }
}
