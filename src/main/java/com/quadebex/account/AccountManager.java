package com.quadebex.account;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.Counters;
import com.quadebex.data.FieldType;
import com.quadebex.data.LabelHolder;
import com.quadebex.data.PrefKey;
import com.quadebex.database.dao.AccountStore;
import com.quadebex.electroniccard.DeviceSignature;
import com.quadebex.net.request.LoginRequest;
import com.quadebex.net.request.RegisterRequest;
import com.quadebex.net.request.StartSnsRequest;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ReceiverRegistration;
import com.quadebex.tools.SnsTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Unified account helper
 *
 */
public final class AccountManager {

    private static AccountManager instance = null;
    private Context context;

    // account info
    private long uid = 0;
    private String sid = null;
    private int accountId = -1;

    private String clientId = null;

    // verification timer
    int verifyCountdown = 0;
    ReceiverRegistration verifyTimer = null;
    VerifyListener listener = null;

    private int limitRemain = 0;
    private int limitTotal = 0;
    private int certLimitTotal = 0;

    private int sinaScore, facebookScore, linkedinScore, mobileScore;

    // pending sns account
    private String pendingToken = null; // NOT save to pref

    private List supportLanguages = new ArrayList();

    /**
     * Constructor
     *
     * @param appContext application context
     */
    private AccountManager(Context appContext) {
        context = appContext;

        uid = getUid();
        sid = getSid();
        accountId = getAccountId();
        clientId = DeviceSignature.getSignature(context);

        int verifyState = AppPreferences.getInt2(context, PrefKey.TASK_IS_VERIFY, 0);
        verifyTimer = new ReceiverRegistration(context, "verification_timer", false, 1000,
                new VerifyTimerCallback(this));
        limitRemain = AppPreferences.getInt2(context, PrefKey.LIMIT_REMAIN, 0);
        limitTotal = AppPreferences.getInt2(context, PrefKey.LIMIT_TOTAL, 20);
        certLimitTotal = AppPreferences.getInt2(context, PrefKey.CERT_LIMIT_TOTAL, 80);

        sinaScore = AppPreferences.getInt2(context, PrefKey.VERIFY_SINA_SCORE, 5);
        facebookScore = AppPreferences.getInt2(context, PrefKey.VERIFY_FACEBOOK_SCORE, 10);
        linkedinScore = AppPreferences.getInt2(context, PrefKey.VERIFY_LINKEDIN_SCORE, 10);
        mobileScore = AppPreferences.getInt2(context, PrefKey.VERIFY_MOBILE_SCORE, 5);
    }

    /**
     * Retrieve singleton
     *
     * @param context app context
     * @return The AccountManager instance
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * Return my client ID
     *
     * @return my client ID
     */
    public final String getClientId() {
        return clientId;
    }

    /**
     * Set verification status listener
     *
     * @param verifyListener The verify listener implementation
     */
    public final void setListener(VerifyListener verifyListener) {
        this.listener = verifyListener;
    }

    // -- PENDING SNS ACCOUNT --

    /**
     * Set pending SNS account
     *
     * @param token The string token of pending account
     */
    public final void setPendingToken(String token) {
        pendingToken = token;
    }

    /**
     * Return pending sns account token
     *
     * @return String token or null if not set.
     */
    public final String getPendingToken() {
        return pendingToken;
    }

    /**
     * Legacy hook; does nothing.
     *
     * @param fieldName Field name
     */
    public final void clearLegacyField(String fieldName) {
    }

    /**
     * Return account name, without the leading '@' mark
     *
     * @return String phone/email/name
     */
    public final String getAccountName() {
        String name = AppPreferences.getString2(context, PrefKey.ACCOUNT_NAME, "");
        if (!SnsTypes.isOauthType(getAccountType()) && name.startsWith("@")) {
            return name.substring(1);
        }
        return name;
    }

    /**
     * Return account profile name
     *
     * @return String profile
     */
    public final String getAccountProfileName() {
        return AppPreferences.getString2(context, PrefKey.ACCOUNT_PROFILE_NAME, "");
    }

    /**
     * Return account password
     *
     * @return String password
     */
    public final String getAccountPassword() {
        return AppPreferences.getString2(context, PrefKey.ACCOUNT_PASSWORD, "");
    }

    /**
     * Return account mobile country code; for account types other than 0, return "".
     *
     * @return String country code2
     */
    public final String getCountryCode() {
        return getAccountType() == 0
                ? AppPreferences.getString2(context, PrefKey.ACCOUNT_COUNTRYCODE, "")
                : "";
    }

    /**
     * Return account type
     *
     * @return int type code
     */
    public final int getAccountType() {
        return AppPreferences.getInt2(context, PrefKey.ACCOUNT_TYPE, 0);
    }

    /**
     * Return account UID
     *
     * @return long UID
     */
    public final Long getUid() {
        if (uid == 0) {
            this.uid = AppPreferences.getLong2(context, PrefKey.ACCOUNT_UID, 0);
        }
        return this.uid;
    }

    /**
     * Return account SID
     *
     * @return String SID
     */
    public final String getSid() {
        if (TextUtils.isEmpty(sid))
            sid = AppPreferences.getString2(context, PrefKey.ACCOUNT_SID, "");
        return sid;
    }

    /**
     * Return account ID
     *
     * @return int account_id
     */
    public final int getAccountId() {
        if (accountId == -1) {
            accountId = AppPreferences.getInt2(context, PrefKey.ACCOUNT_ACCOUNT_ID, -1);
        }
        return accountId;
    }

    /**
     * Set account name
     *
     * @param name Account name: phone no / email
     */
    public final void setAccountName(String name) {
        String oldName = AppPreferences.getString2(context, PrefKey.ACCOUNT_NAME, "");
        if (!oldName.equals(name)) {
        	AppPreferences.setString(context, PrefKey.ACCOUNT_NAME, name);
        }
    }

    /**
     * Set account profile name
     *
     * @param profileName Profile name
     */
    public final void setAccountProfileName(String profileName) {
        AppPreferences.setString(context, PrefKey.ACCOUNT_PROFILE_NAME, profileName);
    }

    /**
     * Set account password
     *
     * @param password Account password
     */
    public final void setAccountPassword(String password) {
        AppPreferences.setString(context, PrefKey.ACCOUNT_PASSWORD, password);
    }

    /**
     * Set mobile country code2
     *
     * @param countryCode Country code 2
     */
    public final void setCountryCode(String countryCode) {
        AppPreferences.setString(context, PrefKey.ACCOUNT_COUNTRYCODE, countryCode);
    }

    /**
     * Set account type
     *
     * @param type account type
     */
    public final void setAccountType(int type) {
        AppPreferences.setInt(context, PrefKey.ACCOUNT_TYPE, type);
    }

    /**
     * Set sid
     *
     * @param sid Account SID
     */
    public final void setSid(String sid) {
        this.sid = sid;
        AppPreferences.setString(context, PrefKey.ACCOUNT_SID, sid);
    }

    /**
     * Start verification countdown of 60 seconds.
     *
     * @param value_s Ignored; the countdown always starts at 60 seconds
     */
    public final void startVerifyCountdown(int value_s) {
        if (verifyCountdown <= 0) {
            verifyCountdown = 60;
            if (verifyCountdown > 0 && verifyCountdown > 0)
                verifyTimer.register();
        }
    }

    /**
     * Return current verification countdown value
     *
     * @return The countdown value(seconds)
     */
    public final int getVerifyCountdown() {
        return verifyCountdown;
    }

    /**
     * Reset verification countdown
     */
    public final void resetVerifyCountdown() {
        verifyCountdown = 0;
    }

    /**
     * Set account ID
     *
     * @param value The account_id value
     */
    public final void setAccountId(int value) {
        accountId = value;

        AppPreferences.setInt(context, PrefKey.ACCOUNT_ACCOUNT_ID, value);
    }

    /**
     * Save account basic info
     *
     * @param type Account type
     * @param name Account name
     * @param password Account password
     * @param countryCode Account country code2
     */
    public final void saveAccount(int type, String name, String password, String countryCode) {
        setAccountType(type);
        setAccountName(name);
        setAccountPassword(password);
        setCountryCode(countryCode);
    }

    /**
     * Log out account
     */
    public final void logout() {
        // reset verify task running flag
        setVerifyTaskState(0);

        AppPreferences.setBoolean(context, PrefKey.LOGIN_SUCCESS, false);
        AppPreferences.setLong(context, PrefKey.SNS_CREATE_HINT, 0);
    }

    // -- LOAD ACCOUNT FROM RESPONSE --

    /**
     * Load account info where uid/sid/verifyState is provided.
     *
     * @param r LoginRequest instance
     */
    public final void loadAccount(LoginRequest r) {
        long uid = r.uid;
        int verifyState = r.verify;
        String sid = r.sid;
        int inputEnable = r.bindPbk;
        storeAccount(uid, verifyState, sid);
    }

    /**
     * Load account info where uid/sid/verifyState is provided.
     *
     * @param r RegisterRequest instance
     */
    public final void loadAccount(RegisterRequest r) {
        long uid = r.uid;
        int verifyState = r.verifyState;
        String sid = r.sid;
        int inputEnable = r.bindPbk;
        storeAccount(uid, verifyState, sid);
    }

    /**
     * Load account info where uid/sid/verifyState is provided.
     *
     * @param r StartSnsRequest instance
     */
    public final void loadAccount(StartSnsRequest r) {
        long uid = r.uid;
        int verifyState = r.verify;
        String sid = r.sid;
        int inputEnable = r.bindPbk;
        storeAccount(uid, verifyState, sid);
    }

    /**
     * Set verify task running flag
     *
     * @param taskState Runstate flag
     */
    public final void setVerifyTaskState(int taskState) {
        AppPreferences.setInt(context, PrefKey.TASK_IS_VERIFY, taskState);
    }

    /**
     * Store account info to local prefs
     *
     * @param uid User ID
     * @param verifyState Verification state
     * @param sid Account SID
     */
    private void storeAccount(long uid, int verifyState, String sid) {
        this.uid = uid;
        AppPreferences.setLong(context, PrefKey.ACCOUNT_UID, uid);

        setSid(sid);

        setVerifyTaskState(verifyState);

        // Every sign-in (login, sign-up, SNS) passes here once its account name is saved: the DAOs
        // keep their rows under this account's row, and a cached card list of another is dropped.
        int id = new AccountStore(context).findOrInsert(getAccountName());
        if (id != getAccountId() && CardCache.isInstantiated()) {
            CardCache.getInstance(context).clear();
        }
        setAccountId(id);
    }

    /**
     * Set sns ID
     */
    public final void setSnsId(String value) {
        AppPreferences.setString(context, PrefKey.ACCOUNT_SNS_ID, Cipher.encrypt(value));
    }

    /**
     * Get sns ID
     */
    public final String getSnsId() {
        return Cipher.decrypt(AppPreferences.getString2(context, PrefKey.ACCOUNT_SNS_ID, ""));
    }

    // -- CUSTOM VERIFICATION FEATURE --

    public final int getVerifyLimit() {
        int wsValue = AccountSettingsStore.getInstance(context).getLimit();
        if (wsValue <= 0) {
            wsValue = limitTotal; // Default 20 credits or remote setting.
        }
        return wsValue;
    }

    public final int getCertLimitTotal() {
        return certLimitTotal;
    }

    public final boolean isCertLimitReached() {
        int value = getVerifyLimit();
        return certLimitTotal > value;
    }

    public final int getScoreFor(FieldType fieldType) {
        int score = 0;
        switch (fieldType) {
            case TYPE_SINA:
                score = sinaScore;
                break;
            case TYPE_FACEBOOK:
                score = facebookScore;
                break;
            case TYPE_LINKEDIN:
                score = linkedinScore;
                break;
            case TYPE_MOBILE:
                score = mobileScore;
                break;
        }
        return score;
    }

    /**
     * 将limits信息应用到本地属性
     *
     * @param limits limits received
     */
    public final void applyLimits(Counters limits) {
        if (limits == null) {
            return;
        }
        // save limits parameters
        if (limits.total > 0)
            limitTotal = limits.total;
        if (limits.used > 0)
            certLimitTotal = limits.used;
        sinaScore = limits.misses;
        facebookScore = limits.dirty;
        linkedinScore = limits.free;
        mobileScore = limits.hits;

        AppPreferences.setInt(context, PrefKey.LIMIT_TOTAL, limitTotal);
        AppPreferences.setInt(context, PrefKey.CERT_LIMIT_TOTAL, certLimitTotal);
        AppPreferences.setInt(context, PrefKey.VERIFY_SINA_SCORE, sinaScore);
        AppPreferences.setInt(context, PrefKey.VERIFY_FACEBOOK_SCORE, facebookScore);
        AppPreferences.setInt(context, PrefKey.VERIFY_LINKEDIN_SCORE, linkedinScore);
        AppPreferences.setInt(context, PrefKey.VERIFY_MOBILE_SCORE, mobileScore);
    }

    /**
     * Save verification limits
     *
     * @param remain Total limits remain
     * @param total Total limits
     * @param certLimit The limit for 'Show CERT only' function
     */
    public final void saveLimits(int remain, int total, int certLimit) {
        limitRemain = remain;

        if (total > 0)
            limitTotal = total;
        if (certLimit > 0)
            certLimitTotal = certLimit;

        AppPreferences.setInt(context, PrefKey.LIMIT_REMAIN, limitRemain);
        AppPreferences.setInt(context, PrefKey.LIMIT_TOTAL, limitTotal);
        AppPreferences.setInt(context, PrefKey.CERT_LIMIT_TOTAL, certLimitTotal);
    }

    /**
     * Create Limits DataType from local limits info
     *
     * @return the local limits
     */
    public final Counters toLimits() {
        Counters limits = new Counters();
        limits.total = limitTotal;
        limits.used = certLimitTotal;

        limits.hits = mobileScore;
        limits.misses = sinaScore;
        limits.dirty = facebookScore;
        limits.free = linkedinScore;
        return limits;
    }

    public final void setSupportLanguages(List langs) {
        this.supportLanguages.clear();
        if (!ListUtils.isEmpty(langs)) {
            this.supportLanguages.addAll(langs);
        }
    }

    public final String getSupportedLanguagesMessage(Context activity) {
        if (ListUtils.isEmpty(supportLanguages)) {
            return "";
        }

        StringBuilder buf = new StringBuilder(
                activity.getString(R.string.support_language_info_fmt));
        for (int i = 0; i < supportLanguages.size(); i++) {
            buf.append(((LabelHolder) supportLanguages.get(i)).getLabel());
            if (i < supportLanguages.size() - 1) {
                buf.append(", ");
            }
        }
        buf.append(".");
        return buf.toString();
    }

}
