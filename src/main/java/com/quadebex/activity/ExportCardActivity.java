/*
 * Runs a four-screen wizard that exports the user's cards: pick a format, pick a destination
 * (email, Dropbox, or Evernote/Yinxiang), pick an email address, then see the result. The step
 * field selects which panel refreshStep shows, and onSelected, onBackPressed and onHttpResult
 * change it and call refreshStep again. Dropbox is authorized through the Dropbox Android session
 * and completed in onResume, while Evernote and Yinxiang use scribe OAuth clients and a
 * token-exchange task started from onActivityResult. Server replies arrive in onHttpResult, which
 * records the email export outcome or saves the linked account's credentials Base64-encoded in
 * preferences for showLastAccountChoice to reuse. onSaveInstanceState keeps the step, flags and
 * OAuth request tokens so the flow survives recreation.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.quadebex.R;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.PrefKey;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.ExportCardsRequest;
import com.quadebex.net.request.ExportCardsSnsRequest;
import com.quadebex.tools.Base64Encoder;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SnsTypes;
import com.quadebex.tools.SystemUtils;
import com.quadebex.tools.YinxiangOAuthApi;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.EvernoteApi;
import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;
import com.quadebex.view.RadioLinearLayout;
import com.quadebex.view.Toasts;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnSelectListener so every NaviButtonItem built in refreshStep reports its id back
 * through onSelected.
 */
public class ExportCardActivity extends BaseActivity implements OnSelectListener {
    private ListView groupedListView;
    private ListView accountListView;

    /** Whether we are waiting for tokens from dropbox */
    private boolean dropboxAuthenticating = false;
    private GroupedListAdapter groupAdapter;
    private GroupedListAdapter accountAdapter;
    /** 导出类型：Excel，Outlook，GMail */
    int exportFormat = 0;
    /**
     * Wizard position: 0 format list, 1 destination list, 2 email entry, 3 result; a value below 0
     * after back closes the activity.
     */
    private int step = 0;
    /**
     * Outcome of the last email export; it picks the step 3 texts and decides whether back from
     * step 3 returns to step 1 or step 2.
     */
    private boolean exportSucceeded = false;
    /**
     * Running OAuth URL task, held so cancelExportTask can stop it on back or before a new account
     * choice.
     */
    private AsyncTask<Void, Integer, String> exportTask;
    /**
     * Address used by the last email export, shown on the result screen and kept across
     * recreation.
     */
    private String lastExportEmail;

    private View exportWayView;
    private View selectAccountView;
    private View selectEmailView;
    private View exportFinishView;
    /**
     * Set by loadEmailAccounts; onHttpResult reads a checked index of -1 as an address typed in
     * rather than picked from the list.
     */
    RadioLinearLayout emailRadioLayout;
    /**
     * Addresses offered on step 2, shared between loadEmailAccounts, which builds it, and
     * onHttpResult, which appends new addresses and saves it.
     */
    List emailList;
    OAuthService evernoteClient;
    /**
     * Request tokens for the two OAuth flows, written to the bundle in onSaveInstanceState and
     * read back in onCreate.
     */
    Token evernoteToken;
    OAuthService yinxiangClient;
    Token yinxiangToken;

    private AppKeyPair dropboxKeyPair;
    private AndroidAuthSession dropboxSession;
    private DropboxAPI dropboxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the wizard position, flags and OAuth request tokens when the activity is
        // recreated, such as after a configuration change.
        if (savedInstanceState != null) {
            dropboxAuthenticating = savedInstanceState.getBoolean("dropboxAuthenticating");
            exportFormat = savedInstanceState.getInt("exportFormat");
            step = savedInstanceState.getInt("step");
            exportSucceeded = savedInstanceState.getBoolean("exportSucceeded");
            lastExportEmail = savedInstanceState.getString("lastExportEmail");
            evernoteToken = (Token) savedInstanceState.getSerializable("evernoteRequestToken");
            yinxiangToken = (Token) savedInstanceState.getSerializable("yinxiangRequestToken");
        }

        // URLEncoder.encode declares a checked UnsupportedEncodingException, so both clients are
        // built inside a try; any failure finishes the activity before a layout is set.
        try {
            evernoteClient = new ServiceBuilder()
                    .provider(EvernoteApi.class)
                    .apiKey(getString(R.string.evernoteKey))
                    .apiSecret(getString(R.string.evernoteSecret))
                    .callback(URLEncoder.encode(getString(R.string.exportCallback), "UTF-8"))
                    .build();
            yinxiangClient = new ServiceBuilder()
                    .provider(YinxiangOAuthApi.class)
                    .apiKey(getString(R.string.yinxiangKey))
                    .apiSecret(getString(R.string.yinxiangSecret))
                    .callback(URLEncoder.encode(getString(R.string.exportCallback),"UTF-8"))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            // Returning here keeps the layout and Dropbox setup from running on an activity that
            // is already finishing.
            return;
        }

        setContentView(R.layout.export_card_activity);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        groupedListView = (ListView) findViewById(R.id.grouped_listview);
        accountListView = (ListView) findViewById(R.id.grouped_listview_account);
        exportWayView = findViewById(R.id.export_way);
        selectAccountView = findViewById(R.id.select_account);
        selectEmailView = findViewById(R.id.select_email);
        exportFinishView = findViewById(R.id.export_finish);

        // set up Dropbox
        dropboxKeyPair = new AppKeyPair(getString(R.string.dropboxKey), getString(R.string.dropboxSecret));
        // The Dropbox session is built on every create; onResume and startExport reach it again
        // through dropboxApi.getSession().
        dropboxSession = new AndroidAuthSession(dropboxKeyPair, Session.AccessType.DROPBOX);
        dropboxApi = new DropboxAPI<AndroidAuthSession>(dropboxSession);

        // Shows the panel for the current step: the restored one after recreation, 0 on a fresh
        // start.
        refreshStep();
    }

    @Override
    public void onBackPressed() {
        // Any pending OAuth URL task is cancelled before the step changes.
        cancelExportTask();
        // After a successful export, back skips the email screen and returns to the destination
        // list; after a failure step 3 becomes 2 so another address can be tried. Example: from
        // step 0 the step becomes -1 and the default back handling closes the activity.
        if (step == 3 && exportSucceeded) {
            step = 1;
        } else {
            step--;
        }
        if (step < 0) {
            super.onBackPressed();
        } else {
            refreshStep();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Finishes the Dropbox flow only when startExport set dropboxAuthenticating and the
        // session reports success; the access key and secret are then sent to the server as an SNS
        // export of type 2 in the chosen format.
        if (((AndroidAuthSession) dropboxApi.getSession()).authenticationSuccessful() && dropboxAuthenticating) {
            try {
                ((AndroidAuthSession) dropboxApi.getSession()).finishAuthentication();
                AccessTokenPair accessTokenPair = ((AndroidAuthSession) dropboxApi.getSession()).getAccessTokenPair();
                mRequestEngine.requestSnsExport(this.exportFormat, 2, accessTokenPair.key, accessTokenPair.secret,
                        ExportCardActivity.this);
            } catch (IllegalStateException e) {
                // finishAuthentication or the token read can throw IllegalStateException, which is
                // reported to the user as a failed SNS export.
                Toasts.showErrorToastResource(ExportCardActivity.this, R.string.export_sns_fail);
            }
        }
        // Cleared on every resume so a later return to this screen does not repeat the Dropbox
        // step.
        dropboxAuthenticating = false;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match the ones onCreate reads back.
        outState.putBoolean("dropboxAuthenticating", dropboxAuthenticating);
        outState.putInt("exportFormat", exportFormat);
        outState.putInt("step", step);
        outState.putBoolean("exportSucceeded", exportSucceeded);
        outState.putString("lastExportEmail", lastExportEmail);
        outState.putSerializable("evernoteRequestToken", this.evernoteToken);
        outState.putSerializable("yinxiangRequestToken", this.yinxiangToken);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result, whatever its request code, is taken to carry a PIN and an SNS
        // type; a missing type defaults to 100 before SnsTypes.toSnsIndex maps it to the index
        // passed to ExportTokenTask.
        if (resultCode == RESULT_OK) {
            String pinCode = data.getStringExtra("pin");
            int snsType = data.getIntExtra("type", 100);
            // Begin to exchange token ...
            ExportTokenTask task = new ExportTokenTask(this, pinCode, SnsTypes.toSnsIndex(snsType));
            task.execute();
        }
    }

    @Override
    public void onHttpResult(BaseRequest resp) {
        super.onHttpResult(resp);
        switch (resp.getRequestType()) {
        // Result of an email export. emailList and emailRadioLayout are only set by
        // loadEmailAccounts, so this branch relies on step 2 having been shown.
        case QUADEBEX_EXPORT_CARDS:
            boolean email_valid = false;
            if (emailRadioLayout.getCheckedIndex() == -1) {
                // We will add email to email choice list if user provides custom email and the email does not match any entry in the list.
                for (String item : (List<String>) emailList) {
                    if (item != null && item.equals(((ExportCardsRequest) resp).email)) {
                        email_valid = true;
                        break;
                    }
                }
                if (!email_valid) {
                    emailList.add(((ExportCardsRequest) resp).email);
                }
                // The list is saved whether or not the export succeeded, so a typed address is
                // offered on the next visit.
                AppPreferences.setStringList(ExportCardActivity.this, PrefKey.EXPORT_CARDS_EMAIL, emailList);
            }

            ExportCardsRequest req = (ExportCardsRequest) resp;
            // Moves to the result screen in both cases; refreshStep reads exportSucceeded and
            // lastExportEmail, so both are set before it runs.
            step = 3;
            exportSucceeded = resp.isResultOk();
            lastExportEmail = req.email;
            refreshStep();
            if (!exportSucceeded) {
                Toasts.showErrorToast(ExportCardActivity.this, resp.getErrorMessage());
            }
            break;
        // Result of linking a Dropbox, Evernote or Yinxiang account; the wizard returns to the
        // destination list before any toast is shown.
        case QUADEBEX_EXPORT_CARDS_SNS:
            step = 1;
            refreshStep();
            if (resp.isResultOk()) {
                String userName = ((ExportCardsSnsRequest) resp).getSnsUserName();
                int type = ((ExportCardsSnsRequest) resp).getSnsType();
                String token = ((ExportCardsSnsRequest) resp).getToken();
                String tokenSecret = ((ExportCardsSnsRequest) resp).getTokenSecret();
                // Type 2 (Dropbox) keeps three Base64 entries in the order user name, token,
                // secret, and only when all three are non-empty; the other types keep two.
                // loadSavedAccounts decodes them by these positions.
                if (type == 2) {
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
                        List<String> tokens = new ArrayList<String>();
                        tokens.add(Base64Encoder.encode(userName.getBytes()));
                        tokens.add(Base64Encoder.encode(token.getBytes()));
                        tokens.add(Base64Encoder.encode(tokenSecret.getBytes()));
                        AppPreferences.setStringList(this, PrefKey.EXPORT_CARDS_DROPBOX, tokens);
                    }
                } else {
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token)) {
                        List<String> tokens = new ArrayList<String>();
                        tokens.add(Base64Encoder.encode(userName.getBytes()));
                        tokens.add(Base64Encoder.encode(token.getBytes()));
                        // Type 0 is stored under the Evernote key and 1 under the Yinxiang key;
                        // any other type stores nothing but still gets the success toast.
                        if (type == 0) {
                            AppPreferences.setStringList(this, PrefKey.EXPORT_CARDS_EVERNOTE, tokens);
                        } else if (type == 1) {
                            AppPreferences.setStringList(this, PrefKey.EXPORT_CARDS_YINXIANG, tokens);
                        }

                    }
                }
                Toasts.showSuccessToastResource(ExportCardActivity.this, R.string.export_sns_ok);
            } else {
                Toasts.showErrorToastResource(ExportCardActivity.this, R.string.export_sns_fail);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onSelected(int selectId) {
        // Ids 100 to 102 come from the format items of step 0 and set exportFormat to 0, 1 or 2;
        // ids 103 to 105 come from the destination items of step 1.
        if (selectId == 100 || selectId == 101 || selectId == 102) {
            if (selectId == 100) {
                exportFormat = 0;
            } else if (selectId == 101) {
                exportFormat = 1;
            } else if (selectId == 102) {
                exportFormat = 2;
            }
            step = 1;
            refreshStep();
        } else if (selectId == 103) {
            step = 2;
            refreshStep();
        } else if (selectId == 104) {
            // Dropbox is SNS type 2; a saved Dropbox account is offered first, otherwise
            // authorization starts.
            showLastAccountChoice(2);
        } else if (selectId == 105) {
            // Users detected as in China see Yinxiang listed first. Each item order is paired with
            // its own listener, so the array order and the listener must be changed together.
            if (SystemUtils.isChinaUser(ExportCardActivity.this)) {
                String[] snsArray = new String[] { getString(R.string.profile_type_yinxiang), getString(R.string.profile_type_evernote) };
                EmailValidator.showItemMenu(mContext, snsArray, accountListView, new ExportTypeSelectListener(this));
            } else {
                String[] snsArray = new String[] { getString(R.string.profile_type_evernote), getString(R.string.profile_type_yinxiang) };
                EmailValidator.showItemMenu(mContext, snsArray, accountListView, new ExportTypeInverseSelectListener(this));
            }
        }
    }

    private void loadEmailAccounts() {
        // Starts from the addresses saved after earlier exports; a null result becomes an empty
        // list.
        emailList = AppPreferences.getStringList(this, PrefKey.EXPORT_CARDS_EMAIL, null);
        if (emailList == null) {
            emailList = new ArrayList<String>();
        }

        ArrayList<ContactMethod> emails = ProfileManager.getInstance(ExportCardActivity.this).getCard().getEmailEntries();
        if (emails != null && emails.size() > 0) {
            // Each non-empty email of the user's own card is removed and re-added, so it appears
            // once and after the saved ones. Example: saved [a, b] and card [a] give [b, a].
            for (ContactMethod method : emails) {
                if (!TextUtils.isEmpty(method.getValue())) {
                    int index = emailList.indexOf(method.getValue());
                    if (index >= 0) {
                        emailList.remove(method.getValue());
                    }
                    emailList.add(method.getValue());
                }
            }
        }

        emailRadioLayout = (RadioLinearLayout) findViewById(R.id.radio_root);
        emailRadioLayout.populate(emailList, true);
        // With no address to choose, the keyboard is opened on the layout so one can be typed.
        if (emailList.size() > 0) {
            emailRadioLayout.clearSelection(0);
        } else {
            SystemUtils.showKeyboard(emailRadioLayout);
        }
        TextView sendButton = (TextView) findViewById(R.id.send);
        sendButton.setText(R.string.send);
        // A new listener is attached each time step 2 is shown, replacing the previous one.
        sendButton.setOnClickListener(new ExportEmailClickListener(this));
    }

    /**
     * Hides all four panels, then shows the one for step and rebuilds its content; a step outside
     * 0 to 3 leaves everything hidden.
     */
    private void refreshStep() {
        exportWayView.setVisibility(View.GONE);
        selectAccountView.setVisibility(View.GONE);
        selectEmailView.setVisibility(View.GONE);
        this.exportFinishView.setVisibility(View.GONE);
        if (step == 0) {
            exportWayView.setVisibility(View.VISIBLE);
            getTopbar().setTitle(R.string.export_cards);
            ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();
            ItemGroup group;
            NaviButtonItem optionItem;
            group = new ItemGroup();
            // 12 dp converted to pixels, applied as padding on every side of each item.
            int padding = DensityUtil.dpToPx(this, 12);
            // Ids 100, 101 and 102 are the values onSelected maps to exportFormat 0, 1 and 2, so
            // the two places must agree.
            optionItem = new NaviButtonItem(100, true);
            optionItem.setTitle(getString(R.string.export_excel));
            optionItem.setContent(getString(R.string.export_excel_info));
            optionItem.setTextColor(this.getResources().getColor(R.color.common_grey));
            optionItem.setLeftIcon(R.drawable.export_excel);
            optionItem.setPadding(padding, padding, padding, padding);
            optionItem.setListener(this);
            group.getItems().add(optionItem);

            optionItem = new NaviButtonItem(101, true);
            optionItem.setTitle(getString(R.string.export_outlook));
            optionItem.setContent(getString(R.string.export_outlook_info));
            optionItem.setTextColor(this.getResources().getColor(R.color.common_grey));
            optionItem.setLeftIcon(R.drawable.export_outlook);
            optionItem.setPadding(padding, padding, padding, padding);
            optionItem.setListener(this);
            group.getItems().add(optionItem);

            optionItem = new NaviButtonItem(102, true);
            optionItem.setTitle(getString(R.string.export_gmail));
            optionItem.setContent(getString(R.string.export_gmail_info));
            optionItem.setTextColor(this.getResources().getColor(R.color.common_grey));
            optionItem.setLeftIcon(R.drawable.export_gmail);
            optionItem.setPadding(padding, padding, padding, padding);
            optionItem.setListener(this);
            group.getItems().add(optionItem);

            groups.add(group);
            groupAdapter = new GroupedListAdapter(this, groups);
            groupedListView.setAdapter(groupAdapter);
            groupedListView.setDivider(null);
        } else if (step == 1) {
            selectAccountView.setVisibility(View.VISIBLE);
            getTopbar().setTitle(R.string.select_account);
            ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();
            ItemGroup group;
            NaviButtonItem selectItem;
            group = new ItemGroup();

            int padding = DensityUtil.dpToPx(this, 12);
            // In onSelected, id 103 opens the email screen, 104 the Dropbox account choice and 105
            // the Evernote/Yinxiang menu.
            selectItem = new NaviButtonItem(103, true);
            selectItem.setTitle(getString(R.string.select_email));
            selectItem.setLeftIcon(R.drawable.select_email);
            selectItem.setPadding(padding, padding, padding, padding);
            selectItem.setListener(this);
            group.getItems().add(selectItem);

            selectItem = new NaviButtonItem(104, true);
            selectItem.setTitle(getString(R.string.select_dropbox));
            selectItem.setLeftIcon(R.drawable.select_dropbox);
            selectItem.setPadding(padding, padding, padding, padding);
            selectItem.setListener(this);
            group.getItems().add(selectItem);

            selectItem = new NaviButtonItem(105, true);
            selectItem.setTitle(getString(R.string.select_evernote));
            selectItem.setLeftIcon(R.drawable.select_evernote);
            selectItem.setPadding(padding, padding, padding, padding);
            selectItem.setListener(this);
            group.getItems().add(selectItem);
            groups.add(group);

            accountAdapter = new GroupedListAdapter(this, groups);
            accountListView.setAdapter(accountAdapter);
            accountListView.setDivider(null);
        } else if (step == 2) {
            selectEmailView.setVisibility(View.VISIBLE);
            getTopbar().setTitle(R.string.select_email_address);
            // Reloads the address list on every visit, so an address added after an export appears
            // when this step is shown again.
            this.loadEmailAccounts();
        } else if (step == 3) {
            this.exportFinishView.setVisibility(View.VISIBLE);
            getTopbar().setTitle(R.string.export_cards);
            TextView result1 = (TextView) findViewById(R.id.result_1);
            TextView result2 = (TextView) findViewById(R.id.result_2);
            TextView result3 = (TextView) findViewById(R.id.result_3);
            TextView result4 = (TextView) findViewById(R.id.result_4);
            // The headline texts differ by outcome; result3 shows the address that was used either
            // way.
            if (!exportSucceeded) {
                result1.setText(getString(R.string.export_cards_finish_fail));
                result2.setText(getString(R.string.export_cards_finish_fail_1));
                result4.setText(getString(R.string.export_cards_finish_fail_2));
            } else {
                result1.setText(getString(R.string.export_cards_finish_success));
                result2.setText(getString(R.string.export_cards_finish_success_1));
                result4.setText(getString(R.string.export_cards_finish_success_2));
            }
            result3.setText(lastExportEmail);

        }
    }

    private void cancelExportTask() {
        if (exportTask != null) {
            // cancel(true) may interrupt the running task; clearing the field makes a repeat call
            // do nothing until a new task starts.
            exportTask.cancel(true);
            exportTask = null;
        }
    }

    final void startExport(int snsType) {
        // SNS type 2 hands control to the Dropbox session's authorization screen, and the flag
        // tells onResume to finish that flow. Other types run an OauthUrlTask, kept in exportTask
        // so back or a new choice can cancel it.
        if (snsType == 2) {
            ((AndroidAuthSession) dropboxApi.getSession()).startAuthentication(this);
            dropboxAuthenticating = true;
        } else {
            exportTask = new OauthUrlTask(this, snsType);
            exportTask.execute();
        }
    }

    final void showLastAccountChoice(int snsType) {
        // Cancels any earlier OAuth task before offering or starting a new authorization.
        cancelExportTask();
        List<String> tokens = loadSavedAccounts(snsType);
        // No saved account for this type means a fresh authorization through startExport.
        if (tokens.isEmpty()) {
            startExport(snsType);
        } else {
            String[] buttonTitles = new String[] { getString(R.string.export_last_account_yes), getString(R.string.export_last_account_no) };
            int snsIconId = 0;
            String snsName = null;
            // Entries arrive decoded from loadSavedAccounts: 0 user name, 1 token, and 2 secret
            // only in the three-entry Dropbox list; two-entry lists pass an empty secret.
            String userName = tokens.get(0);
            String token = tokens.get(1);
            String secret = "";
            if (tokens.size() == 3) {
                secret = tokens.get(2);
            }
            switch (snsType) {
            case 0:
                snsIconId = R.drawable.select_evernote;
                snsName = getString(R.string.profile_type_evernote);
                break;
            case 1:
                // Yinxiang shares the Evernote icon and differs only in the displayed name.
                snsIconId = R.drawable.select_evernote;
                snsName = getString(R.string.profile_type_yinxiang);
                break;
            case 2:
                snsIconId = R.drawable.select_dropbox;
                snsName = getString(R.string.profile_type_dropbox);
                break;
            default:
                break;
            }
            // The menu shows the service icon, name and saved user name; ExportSendConfirmListener
            // gets the type, token and secret to act on the user's answer.
            EmailValidator.showOptionsMenu(mContext, buttonTitles, getString(R.string.export_last_account_title), snsIconId, snsName, userName,
                    accountListView, new ExportSendConfirmListener(this, snsType, token, secret));
        }
    }

    /**
     * Reads the Base64 list saved by onHttpResult for the SNS type and replaces each entry with
     * its UTF-8 text, keeping the positions.
     */
    private List<String> loadSavedAccounts(int snsType) {
        List<String> tokens = new ArrayList<String>();
        switch (snsType) {
        case 0:
            tokens = AppPreferences.getStringList(this, PrefKey.EXPORT_CARDS_EVERNOTE, null);
            break;
        case 1:
            tokens = AppPreferences.getStringList(this, PrefKey.EXPORT_CARDS_YINXIANG, null);
            break;
        case 2:
            tokens = AppPreferences.getStringList(this, PrefKey.EXPORT_CARDS_DROPBOX, null);
            break;
        default:
            break;
        }
        // Entry 2 is decoded only for three-entry lists, which onHttpResult writes for Dropbox.
        if (!tokens.isEmpty()) {
            try {
                String userName = new String(Base64Encoder.decode(tokens.get(0)), "UTF-8");
                String token = new String(Base64Encoder.decode(tokens.get(1)), "UTF-8");
                if (tokens.size() == 3) {
                    tokens.set(2, new String(Base64Encoder.decode(tokens.get(2)), "UTF-8"));
                }
                tokens.set(0, userName);
                tokens.set(1, token);
            } catch (IOException e) {
                // Base64Encoder.decode declares IOException; a failure is reported through
                // ProviderErrorHandler and the list is returned as it stands.
                ProviderErrorHandler.reportFailure();
            }
        }
        return tokens;
    }
}
