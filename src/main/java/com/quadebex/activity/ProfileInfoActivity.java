/*
 * Shows the owner's own profile card and keeps it current. onCreate reads the owner id and card
 * from ProfileManager and starts a profile refresh; edit results, phone and SNS action callbacks
 * and heartbeat notices also lead back to requestEngine.refresh. When a QUADEBEX_GET_PROFILE
 * request returns, the screen is redrawn if the card's completeness is 3, and otherwise hands over
 * to CreateMyECardActivity. lastVerifyCount is taken when that request starts and compared in
 * refreshProfile to report a change in the verify limit. The heartbeat listener is registered only
 * between onResume and onPause.
 */
package com.quadebex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.account.HeartBeatListener;
import com.quadebex.account.ProfileManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.PostalAddress;
import com.quadebex.data.PropertyKind;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageClickListeners;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.RoundedImageView;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.wxapi.WeChatShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileInfoActivity extends BaseFragmentActivity implements ActionCallback {
    /**
     * Owner id read once in onCreate and used for most refreshes; onHeartBeat reads the id from
     * ProfileManager again instead.
     */
    private long cardId;
    Contact2 ecard;
    ProfileManager cardManager;
    /**
     * Headless fragment, added in onCreate under the tag "verifier", that is handed to the phone
     * and email rows built in createRow.
     */
    private PhoneBindFragment verifier;

    /**
     * Set after the scan-completed dialog is shown; from then on showStep returns early for every
     * later notice, failure notices included.
     */
    private boolean scanNoticeShown;

    /**
     * Read from the "finish_after_edit" extra; when true, a reacted-to edit result ends this
     * screen with RESULT_FIRST_USER instead of refreshing it.
     */
    private boolean finishAfterEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_info_activity);

        if (getIntent() != null) {
            finishAfterEdit = getIntent().getBooleanExtra("finish_after_edit", false);
        }

        // Added with a tag and no container view, so the fragment has no UI of its own; the commit
        // is applied asynchronously.
        verifier = new PhoneBindFragment();
        getSupportFragmentManager().beginTransaction().add(verifier, "verifier").commit();

        // A notice count already stored before this screen opened is shown right away instead of
        // waiting for a heartbeat.
        if (AccountSettingsStore.getInstance(this).getNoticeCount() > 0) {
            showStatusNotice();
        }

        cardManager = ProfileManager.getInstance(this);
        cardId = cardManager.getOwnerId();
        ecard = cardManager.getCard();
        // The result arrives in onHttpResult, which decides whether to draw the profile or leave
        // for card creation.
        requestEngine.refresh(cardId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshProfile();

        AccountSettingsStore.getInstance(this).addHeartBeatListener((HeartBeatListener) this);
    }

    @Override
    protected void onPause() {
        AccountSettingsStore.getInstance(this).removeHeartBeatListener(this);

        super.onPause();
    }

    @Override
    public void onRightClick(View btn) {
        // When the details' sort key is 1, the editor is not opened directly; a red-button dialog
        // is shown and ProfileEditCallback handles the user's choice.
        if (ecard.getDetails().getSortKey() == 1) {
            DialogFactory.newRedButtonDialog(context).setMessageRes(R.string.certing_edit_hint)
                    .show(new ProfileEditCallback(this));
            return;
        }
        // Request code 770 is the one onActivityResult checks for.
        startActivityForResult(new Intent(context, ProfileEditActivity.class), 770);
    }

    @Override
    public void onHttpStart(BaseRequest request) {
        super.onHttpStart(request);
        if (request.getRequestType() == RequestType.QUADEBEX_GET_PROFILE) {
            // Snapshot of the verify limit before the profile request, so refreshProfile can tell
            // whether the request changed it.
            lastVerifyCount = AccountManager.getInstance(this).getVerifyLimit();
        }
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        if (request.getRequestType() == RequestType.QUADEBEX_GET_PROFILE) {
            if (request.isResultOk()) {
                // A successful response only redraws when the card is complete (completeness 3); a
                // failed response with a complete card leaves the screen as it was.
                if (cardManager.getCompleteness() == 3) {
                    refreshProfile();
                }
            }
            // Checked whether or not the request succeeded: any profile response that leaves
            // completeness other than 3 replaces this screen with the card-creation screen, with
            // no transition animation.
            if (cardManager.getCompleteness() != 3) {
                startActivity(new Intent(this, CreateMyECardActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    /**
     * Stays -1 until the first profile request starts; refreshProfile only compares when it is
     * above 0, so the first draw never shows a verify dialog.
     */
    private int lastVerifyCount = -1;

    @Override
    public final void onActionResult(PendingAction action, boolean ok, Object data) {
        if (ok) {
            switch (action) {
            case AddPhone:
            case BindSns:
            case DeleteSns:
                requestEngine.refresh(cardId, this);
                break;
            case Verify:
                ((ContactMethod) data).setPriority(1);
                requestEngine.refresh(cardId, this);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 770) {
            // Only result codes 528, 529 and RESULT_FIRST_USER react; RESULT_OK and
            // RESULT_CANCELED leave the screen unchanged.
            if (resultCode == 528 || resultCode == 529
                    || resultCode == RESULT_FIRST_USER) {
                if (finishAfterEdit) {
                    setResult(RESULT_FIRST_USER);
                    finish();
                } else {
                    requestEngine.refresh(cardId, this);
                }
            }

        }
    }

    @Override
    public void onHeartBeat(HeartBeatEvent event, boolean dataChanged) {
        super.onHeartBeat(event, dataChanged);
        // Only a heartbeat that changed data and carries a positive count shows a notice; a
        // refresh follows only when no notice type is stored.
        if (dataChanged && event.count > 0) {
            showStatusNotice();
            if (AccountSettingsStore.getInstance(this).getNoticeType() == null) {
                requestEngine.refresh(ProfileManager.getInstance(context).getOwnerId(), this);
            }
        }
    }

    private void showStatusNotice() {
        // Pending requests are cleared before any dialog, even when the dialog is then skipped.
        requestEngine.clearPending(null);
        if (scanNoticeShown) {
            return;
        }
        // A null notice type means the scan-completed message, shown once; any other type shows a
        // failure dialog only if the app is in the foreground, and only for FailLanguage, FailCard
        // and FailSee.
        if (AccountSettingsStore.getInstance(this).getNoticeType() == null) {
            DialogFactory.newActionDialog(this).setMessage(R.string.self_card_scan_completed)
                    .setPositiveButton(R.string.ok).show((ActionListener) null);
            scanNoticeShown = true;
        } else {
            if (SystemUtils.isAppInForeground(context)) {
                switch (AccountSettingsStore.getInstance(this).getNoticeType()) {
                case FailLanguage:
                    DialogFactory.newActionDialog(context)
                            .setMessage(R.string.notification_mycard_fail_lang)
                            .show((ActionListener) null);
                    break;
                case FailCard:
                    DialogFactory.newActionDialog(context)
                            .setMessage(R.string.notification_mycard_fail_card)
                            .show((ActionListener) null);
                    break;
                case FailSee:
                    DialogFactory.newActionDialog(context)
                            .setMessage(R.string.notification_mycard_fail_see)
                            .show((ActionListener) null);
                    break;
                default:
                    break;
                }
            }
        }
    }

    private void refreshProfile() {
        // An incomplete card hides the edit button and the scroll content; INVISIBLE keeps the
        // layout space, and the early return leaves any previously drawn rows untouched.
        if (cardManager.getCompleteness() != 3) {
            getTopbar().setRightVisibility(View.GONE, true);
            View scroll = findViewById(R.id.profile_scroll);
            scroll.setVisibility(View.INVISIBLE);
            return;
        } else {
            // The WeChat bar is shown only while the share helper holds a pending bundle.
            if (WeChatShareHelper.getInstance(context).hasPendingBundle()) {
                View weixinBar = findViewById(R.id.wx_bar);
                weixinBar.setVisibility(View.VISIBLE);
                View weixinShare = findViewById(R.id.share_wechat);
                weixinShare.setOnClickListener(new ProfileWxShareListener(this));
            } else {
                View weixinBar = findViewById(R.id.wx_bar);
                weixinBar.setVisibility(View.GONE);
            }
            getTopbar().setRightVisibility(View.VISIBLE, true);
            View scroll = findViewById(R.id.profile_scroll);
            scroll.setVisibility(View.VISIBLE);
        }
        // Re-read on every refresh so the rows reflect the latest data from ProfileManager.
        ecard = cardManager.getCard();
        if (ecard != null) {
            TextView cardName = (TextView) findViewById(R.id.ecard_name);
            cardName.getPaint().setFakeBoldText(true);
            cardName.setText(ecard.getCompany());

            ImageView cardTitle = (RoundedImageView) findViewById(R.id.thumbnail);
            cardTitle.setOnClickListener(ImageClickListeners.createClickListener(this,
                    ecard.getTitle()));
            // The thumbnail is loaded from the card title at 65 dp, with default_thumbnail as the
            // placeholder.
            ImageLoader.getInstance().load(ecard.getTitle(), cardTitle,
                    DensityUtil.dpToPx(this, 65), R.drawable.default_thumbnail);
            
            LinearLayout careerLayout = (LinearLayout) findViewById(R.id.career_layout);

            List<ContactMethod> careerList = ecard.getOrgEntries();
            if (ListUtils.isEmpty(careerList)) {
                careerLayout.setVisibility(View.GONE);
            } else {
                careerLayout.setVisibility(View.VISIBLE);
                // Cleared first because refreshProfile runs on every resume and refresh; without
                // it the career entries would be appended again each time.
                careerLayout.removeAllViews();
                for (int i = 0; i < careerList.size(); i++) {
                    View careerItem = LayoutInflater.from(careerLayout.getContext()).inflate(
                            R.layout.career_item_entry, null);

                    TextView career = (TextView) careerItem.findViewById(R.id.career);

                    ContactMethod cm = careerList.get(i);
                    // The organisation name comes first and the title goes on a second line only
                    // when it is non-empty.
                    StringBuffer text = new StringBuffer(cm.getOrgName());
                    String title = cm.getOrgTitle();
                    if (!TextUtils.isEmpty(title)) {
                        text.append("\n");
                        text.append(title);
                    }
                    career.setText(text.toString());

                    careerLayout.addView(careerItem);

                    // Hide the divider under the last entry
                    if (i == careerList.size() - 1) {
                        // The divider is taken to be the second child of the career_item_entry
                        // layout.
                        View line = ((ViewGroup) careerItem).getChildAt(1);
                        line.setVisibility(View.GONE);
                    }
                }

            }

        }
        populateProperties();

        int newVerifyCount = AccountManager.getInstance(this).getVerifyLimit();
        // Example: last 3, new 2 gives -1, so verify_decrease is shown with 2 and lastVerifyCount
        // becomes 2; with equal counts no dialog is shown and the stored value stays.
        int countChanged = newVerifyCount - lastVerifyCount;
        if (lastVerifyCount > 0) {
            String msg = null;
            if (countChanged < 0) {
                msg = getString(R.string.verify_decrease, newVerifyCount);
            } else if (countChanged > 0) {
                msg = getString(R.string.verify_increase, newVerifyCount);
            }

            if (countChanged != 0) {
                DialogFactory.newActionDialog(this).setMessage(msg).show((ActionListener) null);
                lastVerifyCount = newVerifyCount;
            }
        }
    }

    private void populateProperties() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ecard_root);

        // All rows are rebuilt from scratch on each refresh.
        ll.removeAllViews();

        // Add phones
        List<ProfileItemBuilder> listViews = new ArrayList<ProfileItemBuilder>();
        listViews.clear();
        // Phones are always followed by a spacer; each later group adds its trailing spacer only
        // when it added at least one row, and addresses come last with no spacer after them.
        List<ContactMethod> phoneNums = ecard.getEntriesByCategory(PropertyKind.PROPERTY_NUMBER);
        for (ContactMethod entry : phoneNums) {
            ProfileItemBuilder item = createRow(entry);
            if (item != null) {
                listViews.add(item);
            }
        }
        addGroupRows(ll, listViews);

        // Add emails
        addSpacer(ll);
        if (addRowsIfAny(ll, ecard.getEntriesByCategory(PropertyKind.PROPERTY_EMAIL))) {
            addSpacer(ll);
        }

        if (addRowsIfAny(ll, ecard.getEntriesByCategory(PropertyKind.PROPERTY_IM))) {
            addSpacer(ll);
        }

        listViews.clear();
        if (addRowsIfAny(ll, ecard.getEntriesByCategory(PropertyKind.PROPERTY_SNS))) {
            addSpacer(ll);
        }

        if (addRowsIfAny(ll, ecard.getEntriesByCategory(PropertyKind.PROPERTY_URL))) {
            addSpacer(ll);
        }

        listViews.clear();

        List<PostalAddress> addresses = ecard.getValues();
        for (PostalAddress address : addresses) {
            listViews.add(new ProfileInfoItem2(address));
        }
        addGroupRows(ll, listViews);
    }

    /**
     * Maps an entry's category to its row builder; phone and email rows also get the verifier
     * fragment and this activity as callback, and any other category yields null and is skipped by
     * callers.
     */
    private ProfileItemBuilder createRow(ContactMethod entry) {
        if (entry.getCategory() == PropertyKind.PROPERTY_NUMBER) {
            return new PhoneFieldItem(entry, verifier, this);
        } else if (entry.getCategory() == PropertyKind.PROPERTY_EMAIL) {
            return new AccountListItem(entry, verifier, this);
        } else if (entry.getCategory() == PropertyKind.PROPERTY_IM) {
            return new ImportCardItemView(entry);
        } else if (entry.getCategory() == PropertyKind.PROPERTY_SNS) {
            return new ProfileSnsItem(entry);
        } else if (entry.getCategory() == PropertyKind.PROPERTY_URL) {
            return new WebFieldItem(entry);
        }
        return null;
    }

    /**
     * Returns false for an empty list and also when no entry produced a builder, so callers add a
     * spacer only after rows that were really added.
     */
    private boolean addRowsIfAny(LinearLayout owner, List<ContactMethod> fields) {
        if (ListUtils.isEmpty(fields)) {
            return false;
        }
        List<ProfileItemBuilder> builders = new ArrayList<ProfileItemBuilder>();
        for (ContactMethod field : fields) {
            ProfileItemBuilder item = createRow(field);
            if (item != null) {
                builders.add(item);
            }
        }
        return addGroupRows(owner, builders);
    }

    /**
     * Backgrounds depend on position: a lone row gets top_bot, otherwise the first gets top, the
     * last bot and the rest mid (three rows give top, mid, bot). Each builder must also be a
     * View.OnClickListener, since it is cast to one. Returns true once any row is added.
     */
    private static boolean addGroupRows(LinearLayout ll, List<ProfileItemBuilder> listViews) {
        boolean count = false;
        for (int i = 0; i < listViews.size(); i++) {
            View convertView = listViews.get(i).createView(ll.getContext());
            
            if (listViews.size() == 1) {
                convertView.setBackgroundResource(R.drawable.group_list_top_bot_s);
            } else if (i == 0) {
                convertView.setBackgroundResource(R.drawable.group_list_top_s);
            } else if (i == listViews.size() - 1) {
                convertView.setBackgroundResource(R.drawable.group_list_bot_s);
            } else {
                convertView.setBackgroundResource(R.drawable.group_list_mid_s);
            }

            convertView.setOnClickListener((View.OnClickListener) listViews.get(i));

            ll.addView(convertView);
            count = true;
        }
        return count;
    }

    @SuppressLint("InlinedApi")
    private static void addSpacer(LinearLayout ll) {
        View spacer = new View(ll.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dpToPx(ll.getContext(), 10);
        ll.addView(spacer, params);
    }

}
