/*
 * Edits the person name on one side of a card and lets the user switch between front and reverse
 * when the card has both. The card comes from CardCache: the current card when qr_decode is set,
 * otherwise the card found by card_task_id, and the screen finishes if there is none. The card's
 * name text, or the device language, decides whether the family and given fields swap their view
 * ids. Every edit to a name field is copied into the current side's PersonName and pinyin string,
 * and the preview is then refreshed. Backing out, or a failed modify request, puts the contact's
 * backed-up fields back.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.group.ProfileEditor;
import com.quadebex.data.Card;
import com.quadebex.data.PersonName;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.SystemUtils;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.Toasts;

import java.util.ArrayList;

public class NameCardEditActivity extends BaseActivity implements TextWatcher {

    /**
     * The card's name text. Its leading letters decide name order on the front side and its
     * trailing letters on the reverse.
     */
    private java.lang.String locale;
    EditText givenEdit;
    private TextView reverseButton;
    Card card;
    PersonName frontName;
    PersonName reverseName;
    String frontPinyin;
    String reversePinyin;
    private EditText middleEdit;
    private EditText familyEdit;
    private LinearLayout pinyinLayout;
    private EditText pinyinEdit;
    private TextView commitButton;
    ProfileEditor frontEditor;
    ProfileEditor reverseEditor;
    private TextView frontButton;
    /**
     * Taken from the intent; used to look the card up when qr_decode is false.
     */
    private long taskId = 0L;
    private TextView previewText;
    /**
     * The contact's item list captured at start; it is written back on Back and when a modify
     * request fails.
     */
    private ArrayList backupItems = new ArrayList();
    /**
     * Picks which side's name, pinyin and editor all reads and writes use.
     */
    boolean frontSide = true;
    boolean qrDecode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.namecard_edit_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Intent defaults are task 0, front side and no QR decoding.
        taskId = getIntent().getLongExtra("card_task_id", 0L);
        frontSide = getIntent().getBooleanExtra("front_side", true);
        qrDecode = getIntent().getBooleanExtra("qr_decode", false);

        if (qrDecode) {
            final Card c = CardCache.getInstance(mContext).getCurrentCard();
            if (c == null) {
                finish();
                return;
            }
            card = c;
        } else {
            final Card c = CardCache.getInstance(mContext).findCard(taskId);
            if (c == null) {
                finish();
                return;
            }
            card = c;
        }

        frontName = new PersonName(card.getNamePart(true));
        reverseName = new PersonName(card.getNamePart(false));
        frontPinyin = card.getSpelledName(true);
        reversePinyin = card.getSpelledName(false);
        locale = card.getNameText();
        final boolean reversed;
        // With no name text, the device language decides. Otherwise a side counts as reversed when
        // its end of the text is ja, ko or zh: for example, text starting "zh" and ending "en"
        // reverses the front only.
        if (TextUtils.isEmpty(locale)) {
            reversed = SystemUtils.isCjkLanguage();
        } else {
            if (frontSide) {
                reversed = locale.startsWith("ja") || locale
                        .startsWith("ko") || locale.startsWith("zh");
            } else {
                reversed = locale.endsWith("ja") || locale.endsWith("ko")
                        || locale.endsWith("zh");
            }
        }
        if (reversed) {
            familyEdit = (EditText) findViewById(R.id.family_edit);
            givenEdit = (EditText) findViewById(R.id.given_edit);
            middleEdit = (EditText) findViewById(R.id.middle_edit);
        } else {
            // When the order is not reversed, the given name lives in the view with id family_edit
            // and the family name in given_edit. The hints below follow that swap.
            givenEdit = (EditText) findViewById(R.id.family_edit);
            familyEdit = (EditText) findViewById(R.id.given_edit);
            middleEdit = (EditText) findViewById(R.id.middle_edit);
        }
        familyEdit.setHint(R.string.family_name_hint);
        givenEdit.setHint(R.string.given_name_hint);
        previewText = (TextView) findViewById(R.id.display_preview);
        pinyinLayout = (LinearLayout) findViewById(R.id.pinyin_layout);
        pinyinEdit = (EditText) findViewById(R.id.pinyin);
        commitButton = (TextView) findViewById(R.id.commit_profile);
        frontButton = (TextView) findViewById(R.id.edit_front);
        reverseButton = (TextView) findViewById(R.id.edit_reverse);

        backupItems = card.getContact().getBackupItemList();

        frontEditor = new ProfileEditor(this, card, true);
        // The reverse editor exists only for cards with a second side; otherwise the side switch
        // is hidden and reverseEditor stays null.
        if (card.hasNegative()) {
            findViewById(R.id.edit_title).setVisibility(View.GONE);
            reverseEditor = new ProfileEditor(this, card, false);
        } else {
            findViewById(R.id.edit_switch_layout).setVisibility(View.GONE);
        }
        fillFields();
        if (frontSide) {
            frontEditor.rebuildViews();
        } else {
            // Starting on the reverse side styles the tabs, which also rebuilds that side's editor
            // and fills the fields again.
            updateSideTabs();
        }

        commitButton.setText(R.string.save);

        commitButton.setOnClickListener(new NameCardSaveClickListener(this));
        frontButton.setOnClickListener(new NameCardExpandClickListener(this));
        reverseButton.setOnClickListener(new NameCardCollapseClickListener(this));
        previewText.setOnClickListener(new NameCardConfirmClickListener(this));
    }

    final void updatePreview() {
        // With no name for the current side, the preview text is left as it was.
        PersonName name = null;
        if (frontSide && frontName != null) {
            name = frontName;
        } else if (!frontSide && reverseName != null) {
            name = reverseName;
        }
        if (name != null) {
            ViewHelper.setFormattedNameHint(previewText,
                    name.getOrder());
        }
    }

    private void fillFields() {
        // Watchers are removed while filling; otherwise each setText would call saveFields.
        // Setting the family field would then copy the other side's given text, still in
        // givenEdit, into this side's name.
        givenEdit.removeTextChangedListener(this);
        middleEdit.removeTextChangedListener(this);
        familyEdit.removeTextChangedListener(this);
        if (frontSide && frontName != null) {
            familyEdit.setText(frontName.getFamily());
            givenEdit.setText(frontName.getGiven());
            middleEdit.setText(frontName.getMiddle());
        } else if (!frontSide && reverseName != null) {
            familyEdit.setText(reverseName.getFamily());
            givenEdit.setText(reverseName.getGiven());
            middleEdit.setText(reverseName.getMiddle());
        } else {
            familyEdit.setText("");
            givenEdit.setText("");
            middleEdit.setText("");
        }
        updatePreview();
        // The pinyin row is hidden only when the device is not Japanese, this side's end of the
        // name text is not ja, and this side has no pinyin yet. The text is set in both branches
        // because saveFields reads the hidden field back.
        if (!SystemUtils.isJapaneseLanguage() && !(locale != null && (frontSide ? locale
                .startsWith("ja") : locale.endsWith("ja")))
                && TextUtils.isEmpty(frontSide ? frontPinyin : reversePinyin)) {
            pinyinLayout.setVisibility(View.GONE);
            pinyinEdit.setText(frontSide ? frontPinyin : reversePinyin);
        } else {
            pinyinLayout.setVisibility(View.VISIBLE);
            pinyinEdit.setText(frontSide ? frontPinyin : reversePinyin);
        }
        givenEdit.addTextChangedListener(this);
        middleEdit.addTextChangedListener(this);
        familyEdit.addTextChangedListener(this);
    }

    final void updateSideTabs() {
        // 15 dp of horizontal padding is reapplied to both tabs after their backgrounds change.
        final int lspace = DensityUtil
                .dipToPx(mContext, 15.0F);
        final int left_norm;
        final int right_norm;
        final int left_txt_cr;
        final int rht_txt_cr;
        if (frontSide) {
            left_norm = R.drawable.tap_left_a;
            right_norm = R.drawable.tap_right;
            left_txt_cr = R.color.pure_white;
            rht_txt_cr = R.color.common_grey;
        } else {
            left_norm = R.drawable.tap_left;
            right_norm = R.drawable.tap_right_a;
            left_txt_cr = R.color.common_grey;
            rht_txt_cr = R.color.pure_white;
        }
        frontButton.setBackgroundResource(left_norm);
        frontButton.setTextColor(getResources().getColor(
                left_txt_cr));
        reverseButton.setBackgroundResource(right_norm);
        reverseButton.setTextColor(getResources().getColor(
                rht_txt_cr));
        frontButton.setPadding(lspace, 0, lspace, 0);
        reverseButton.setPadding(lspace, 0, lspace, 0);
        if (frontSide) {
            frontEditor.rebuildViews();
        } else {
            reverseEditor.rebuildViews();
        }
        // Refilled last so the fields show the newly chosen side's name and pinyin.
        fillFields();
    }

    /**
     * Overwrites the current side's name parts and pinyin with whatever the fields hold.
     * pinyinEdit has no watcher here, so its text is copied only when this method runs.
     */
    final void saveFields() {
        if (frontSide) {
            frontName.setFamily(familyEdit.getText().toString());
            frontName.setGiven(givenEdit.getText().toString());
            frontName.setMiddle(middleEdit.getText().toString());
            frontPinyin = pinyinEdit.getText().toString();
        } else {
            reverseName.setFamily(familyEdit.getText().toString());
            reverseName.setGiven(givenEdit.getText().toString());
            reverseName.setMiddle(middleEdit.getText().toString());
            reversePinyin = pinyinEdit.getText().toString();
        }
    }

    @Override
    public void onBackPressed() {
        // Discards edits already written into the contact by restoring the backed-up items before
        // leaving.
        card.getContact().setFields(backupItems);
        super.onBackPressed();
    }

    @Override
    public void onHttpResult(final BaseRequest request) {
        super.onHttpResult(request);
        if (request.getType() == RequestType.QUADEBEX_MODIFY_CARD_DETAIL) {
            if (request.isResultOk()) {
                // The card is saved locally only after the server accepts the change. On refusal
                // the backup is restored and the screen closes with RESULT_CANCELED.
                card.save(mContext);
                setResult(RESULT_OK);
                finish();
            } else {
                Toasts.showErrorToast(mContext,
                        request.getErrorMessage());
                card.getContact().setFields(backupItems);
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (request.getType() == RequestType.QUADEBEX_UPLOAD_QRCODE2) {
            if (request.isResultOk()) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every change in any of the three name fields, keeping the side's PersonName
        // and the preview in step with the typing.
        saveFields();
        updatePreview();
    }
}
