package com.quadebex.account;

import android.content.Context;
import android.content.Intent;

import com.quadebex.R;
import com.quadebex.activity.WelcomeActivity;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.CardRecord;
import com.quadebex.data.PrefKey;
import com.quadebex.tools.SnsTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Login state of the account (PrefKey.LOGIN_SUCCESS), the accounts used before on this device
 * (GET_HISTORYACCOUNT) and the mapping between account types and SNS platform codes.
 */
public final class AccountSession {
    private static AccountSession instance;

    private final Context context;
    private List history = new ArrayList();

    private AccountSession(Context context) {
        this.context = context;
    }

    public static synchronized AccountSession getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSession(context.getApplicationContext());
        }
        return instance;
    }

    public void saveAccounts(List accounts) {
        history = new ArrayList(accounts);
    }

    public List getHistory() {
        return history;
    }

    public boolean hasHistory() {
        return !history.isEmpty();
    }

    public void clearHistory() {
        history.clear();
    }

    public void reset() {
        clearHistory();
    }

    public static void markLoggedIn(Context context) {
        AppPreferences.setBoolean(context, PrefKey.LOGIN_SUCCESS, true);
    }

    public static void markLoggedOut(Context context) {
        AppPreferences.setBoolean(context, PrefKey.LOGIN_SUCCESS, false);
    }

    /** Starts the session whose account a register reply has just saved. */
    public static void start(Context context) {
        markLoggedIn(context);
    }

    /** Before a new login the old session id is dropped, unless a login is still active. */
    public static void prepare(Context context) {
        if (!AppPreferences.getBoolean2(context, PrefKey.LOGIN_SUCCESS, false)) {
            AccountManager.getInstance(context).setSid("");
        }
    }

    /** Logs out: the session, the counters and the heartbeat end; the account name stays. */
    public static void clear(Context context) {
        AccountManager.getInstance(context).logout();
        AccountManager.getInstance(context).setSid("");
        AccountSettingsStore.getInstance(context).release();
        AccountSettingsStore.getInstance(context).clear();
        getInstance(context).reset();
    }

    /** The server refused the session id (code -4): log out and go back to the welcome screen. */
    public static void onSessionInvalid(Context context) {
        if (AppPreferences.getBoolean2(context, PrefKey.LOGIN_SUCCESS, false)) {
            logout(context);
        }
    }

    /** Logs out and goes back to the welcome screen, the app's screens closed. */
    public static void logout(Context context) {
        clear(context);
        ActivityStack.getInstance().finishAll();
        context.startActivity(new Intent(context, WelcomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The stored SNS account of this type (code, name and SNS id in description), for a login
     * without password. Another type gets an empty credential.
     */
    public static CardRecord getSnsCredential(int accountType) {
        if (instance != null) {
            AccountManager account = AccountManager.getInstance(instance.context);
            if (account.getAccountType() == accountType) {
                return new CardRecord(accountType, account.getAccountName(), "", "", account.getSnsId());
            }
        }
        return new CardRecord(accountType, "", "", "", "");
    }

    /** Platform code of an SNS account type, as SNS_GET_OAUTH_URL takes it. */
    public static int toSnsType(int accountType) {
        return SnsTypes.toDisplayOrder(accountType);
    }

    public static int getSnsTypeFor(int accountType) {
        return toSnsType(accountType);
    }

    /** Account type of the platform code that the OAuth screen returns. */
    public static int getSnsTypeFromExtra(int snsType) {
        return SnsTypes.toPlatformOrder(snsType);
    }

    public static int getSnsIconRes(int accountType) {
        switch (accountType) {
        case 2:
            return R.drawable.start_sina;
        case 3:
            return R.drawable.start_facebook;
        case 4:
            return R.drawable.start_twitter;
        case 5:
            return R.drawable.start_linkedin;
        case 6:
            return R.drawable.start_qq;
        default:
            return R.drawable.start_phone;
        }
    }
}
