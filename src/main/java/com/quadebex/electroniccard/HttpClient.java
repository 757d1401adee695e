/*
 * Builds the app's server calls and hands them off for background execution. Most public methods
 * wrap their arguments in a request object and pass it to finishRequest. That method attaches an
 * HttpRequest carrying the URL and XML body, tells the listener the call has started, and adds the
 * request to the shared requestQueue. File uploads and the update download build their own
 * HttpRequest instead and start an HttpTask at once. HttpTask later delivers the result to the
 * request's listener and removes the request from the same queue. One instance, built from the
 * application context, is shared through getInstance.
 */
package com.quadebex.electroniccard;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;

import com.quadebex.tools.Log2;
import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.CardCache;
import com.quadebex.account.NotificationHelper;
import com.quadebex.data.Card;
import com.quadebex.data.CardRecord;
import com.quadebex.data.Contact;
import com.quadebex.data.PersonName;
import com.quadebex.data.QueueTask;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.TaskQueue;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.BindVerifyRequest;
import com.quadebex.net.request.CardTasksRequest;
import com.quadebex.net.request.CertPictureRequest;
import com.quadebex.net.request.ChangePasswordRequest;
import com.quadebex.net.request.ChangeUsernameVerifyRequest;
import com.quadebex.net.request.ChangeUsernameVerifyRequest2;
import com.quadebex.net.request.CheckAppInfoRequest;
import com.quadebex.net.request.CheckBindVerifyRequest;
import com.quadebex.net.request.CheckEmailResetPasswordRequest;
import com.quadebex.net.request.CheckUsernamePasswordRequest;
import com.quadebex.net.request.CheckVerifyRequest;
import com.quadebex.net.request.CancelChangeUsernameRequest;
import com.quadebex.net.request.CityListRequest;
import com.quadebex.net.request.ClearLocationRequest;
import com.quadebex.net.request.CloseElectronicTipRequest;
import com.quadebex.net.request.CloudCountRequest;
import com.quadebex.net.request.CountryListRequest;
import com.quadebex.net.request.CreateGroupRequest;
import com.quadebex.net.request.DeleteCardsRequest;
import com.quadebex.net.request.DeleteGroupsRequest;
import com.quadebex.net.request.DownloadUpdateFileRequest;
import com.quadebex.net.request.ExchangeEcardRequest;
import com.quadebex.net.request.GetUserCardRequest;
import com.quadebex.net.request.ExportCardsRequest;
import com.quadebex.net.request.ExportCardsSnsRequest;
import com.quadebex.net.request.FeedbackRequest;
import com.quadebex.net.request.GetBindVerifyRequest;
import com.quadebex.net.request.CheckCardRequest;
import com.quadebex.net.request.GetCardPropertyRequest;
import com.quadebex.net.request.GetCardTasksRequest;
import com.quadebex.net.request.GroupsRequest;
import com.quadebex.net.request.HistoryAccountsRequest;
import com.quadebex.net.request.LanguagesRequest;
import com.quadebex.net.request.ModifiedCardsRequest;
import com.quadebex.net.request.NotificationsRequest;
import com.quadebex.net.request.ProfileRequest;
import com.quadebex.net.request.UndownloadedTasksRequest;
import com.quadebex.net.request.UpdateCheckRequest;
import com.quadebex.net.request.VerifyCodeRequest;
import com.quadebex.net.request.HeartBeatRequest;
import com.quadebex.net.request.InviteContactRequest;
import com.quadebex.net.request.ModifyCardDetailRequest;
import com.quadebex.net.request.ModifyGroupRequest;
import com.quadebex.net.request.HostConfig;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.GetHistoryUsersRequest;
import com.quadebex.net.request.RecloudCardRequest;
import com.quadebex.net.request.RegisterRequest;
import com.quadebex.net.request.RemarkCardRequest;
import com.quadebex.net.request.ResetHeartbeatRequest;
import com.quadebex.net.request.ResetPasswordRequest;
import com.quadebex.net.request.GetVerifyPasswordRequest;
import com.quadebex.net.request.GetCompanyRequest;
import com.quadebex.net.request.SetBaseInfo3Request;
import com.quadebex.net.request.SetBaseInfo2Request;
import com.quadebex.net.request.SetGroupMembersRequest;
import com.quadebex.net.request.SetProfileFieldRequest;
import com.quadebex.net.request.SetProfileRequest;
import com.quadebex.net.request.BatchOperationRequest;
import com.quadebex.net.request.CheckEventGroupRequest;
import com.quadebex.net.request.SmartCompanyGroupsRequest;
import com.quadebex.net.request.SmartEventGroupsRequest;
import com.quadebex.net.request.SmartGroupCardsRequest;
import com.quadebex.net.request.LocationGroupsRequest;
import com.quadebex.net.request.PageParams;
import com.quadebex.net.request.SnsChangeUsernameRequest;
import com.quadebex.net.request.SnsOauthCheckRequest;
import com.quadebex.net.request.SnsCheckStatusRequest;
import com.quadebex.net.request.SnsCreateProfileRequest;
import com.quadebex.net.request.SnsDeleteBindRequest;
import com.quadebex.net.request.SnsFollowRequest;
import com.quadebex.net.request.SnsGetOauthUrlRequest;
import com.quadebex.net.request.SnsOauthRequest;
import com.quadebex.net.request.StartSnsRequest;
import com.quadebex.net.request.SortGroupsRequest;
import com.quadebex.net.request.StopCompleteProfileRequest;
import com.quadebex.net.request.UploadFileRequest;
import com.quadebex.net.request.UploadNamecardRequest;
import com.quadebex.net.request.UploadQrCodeRequest;
import com.quadebex.net.request.RegVerifyRequest;
import com.quadebex.net.request.InstalledAppsRequest;
import com.quadebex.net.request.SharedCardDetailRequest;
import com.quadebex.net.request.LoginRequest;
import com.quadebex.tools.Base64Encoder;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Md5Utils;
import com.quadebex.tools.StoragePaths;
import com.quadebex.tools.SystemUtils;
import com.quadebex.tools.UriFileInfo;
import com.quadebex.view.Toasts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class HttpClient {
    /**
     * Single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static HttpClient instance = null;
    /**
     * The update download in progress, set only by downloadUpdate; it is kept in a field because
     * HttpHandler reads its target file once progress reaches 100.
     */
    HttpRequest downloadTask;
    /**
     * The application context from getInstance, so this long-lived singleton holds no activity; it
     * is used for resources, for building requests and for starting the installer.
     */
    Context context;
    /**
     * Created on first use by getHandler and bound to the main looper.
     */
    private HttpHandler handler;

    /**
     * Tagged with the simple class name; HttpTask writes its SEND and RECEIVE traces through this
     * logger.
     */
    Log2 log = Log2.getLogger(HttpClient.class.getSimpleName());

    /**
     * Requests built by finishRequest wait here. tasks is the ordered list and started is a
     * boundary index that finishRequest keeps consistent when it removes entries. HttpTask removes
     * finished requests, send removes cancelled ones, and detachListener walks every entry.
     */
    TaskQueue requestQueue = new TaskQueue(3);

    /**
     * Host configuration is loaded once here, before any request can call HostConfig.applyUrl or
     * read HostConfig.hostUrl.
     */
    private HttpClient(Context context) {
        this.context = context;
        HostConfig.loadHosts(context);
    }

    /**
     * The first caller's application context builds the instance; later calls ignore their context
     * argument and return the same object.
     */
    public static HttpClient getInstance(Context paramContext) {
        if (instance == null)
            instance = new HttpClient(paramContext.getApplicationContext());
        return instance;
    }

    /**
     * Calls detach with the listener on every request still in requestQueue, so each queued entry
     * must be a BaseRequest for the cast to hold. Uploads and the update download never enter the
     * queue, so they are not reached.
     */
    public final void detachListener(HttpListener httpListener) {
        Iterator<QueueTask> localIterator = this.requestQueue.tasks.iterator();
        while (true) {
            if (!localIterator.hasNext())
                return;
            ((BaseRequest) localIterator.next()).detach(httpListener);
        }
    }

    /**
     * Starts the request at once on a new HttpTask and skips the queue insertion that
     * finishRequest does. requestId is stamped with the current time in milliseconds, so two sends
     * in the same millisecond share an id. A request that is already cancelled is not sent; it is
     * only removed from the queue.
     */
    public final void send(BaseRequest request) {
        if (!request.isCancelled()) {
            request.requestId = System.currentTimeMillis();
            new HttpTask(this).execute(new BaseRequest[]{request});
        }
        else
            this.requestQueue.removeMatching(request);
    }

    /**
     * Prepares a request and queues it. A new HttpRequest of the request's type and mode gets its
     * URL from HostConfig and the output of buildRequestXml as its body, and then becomes the
     * request's response holder, which HttpTask later sends. The listener's onHttpStart fires
     * before the request enters the queue, and no HttpTask is started here.
     */
    private void finishRequest(BaseRequest request) {
        RequestType localRequestType = request.getType();
        int i = request.getMode();
        HttpRequest httpRequest = new HttpRequest(localRequestType, i);
        HostConfig.applyUrl(httpRequest);
        httpRequest.setBody(request.buildRequestXml());
        request.setResponse(httpRequest);
        notifyStart(request);
        // Drop heartbeat requests still waiting in the queue before queuing the new request
        for (int j = -1 + this.requestQueue.tasks.size(); ; j--) {
            if (j < 0) {
                // The new request is appended only after pruning, so a new heartbeat is never
                // removed by its own call.
                this.requestQueue.add(request);
                return;
            }
            if (((BaseRequest) this.requestQueue.tasks.get(j)).getRequestType() != RequestType.QUADEBEX_HEART_BEAT)
                continue;
            this.requestQueue.tasks.remove(j);
            if (j >= this.requestQueue.started)
                continue;
            this.requestQueue.started = (-1 + this.requestQueue.started);
        }
    }

    /**
     * Sends a local file's bytes as the request body. paramString is the path and query built by
     * the caller. The app's version_type string is appended as version, and the whole string is
     * formatted into HostConfig.hostUrl. The request runs on its own HttpTask and never enters
     * requestQueue.
     */
    private void uploadFile(String paramString, UriFileInfo uriFileInfo, BaseRequest request) {
        HttpRequest httpRequest = new HttpRequest(request.getRequestType(), request.getMode());
        request.buildRequestXml();
        request.setResponse(httpRequest);
        StringBuilder localStringBuilder = new StringBuilder(paramString).append("&version=").append(this.context.getString(R.string.version_type));
        request.getResponse().setUrl(String.format(HostConfig.hostUrl, new Object[]{localStringBuilder.toString()}));
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(uriFileInfo.getPath());
            // One buffer holds the whole file, sized from the length UriFileInfo reports.
            byte[] arrayOfByte = new byte[(int)uriFileInfo.getLength()];
            fileStream.read(arrayOfByte);

            request.getResponse().setBytes(arrayOfByte);
        }
        catch (Exception localException) {
            // When opening or reading the file fails, the method returns after the finally block
            // runs. The listener then gets neither onHttpStart nor onHttpResult, and nothing is
            // sent.
            localException.printStackTrace();
            return;
        }
        finally {
            // fileStream stays null if the FileInputStream constructor threw, so only a stream
            // that was opened gets closed.
            if (fileStream != null)
                try {
                    fileStream.close();
                }
                catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }
        }
        // The start notice goes out only after the bytes are in memory, and the task starts right
        // away instead of going through the queue.
        notifyStart(request);
        new HttpTask(this).execute(new BaseRequest[]{request});
    }

    /**
     * Bound to the main looper, so progress messages that HttpTask posts from any thread are
     * handled on the UI thread.
     */
    final HttpHandler getHandler() {
        if (this.handler == null)
            this.handler = new HttpHandler(this, Looper.getMainLooper());
        return this.handler;
    }

    /**
     * Static because it touches only the request; a request without a listener is skipped.
     */
    private static void notifyStart(BaseRequest request) {
        if (request.getListener() != null)
            request.getListener().onHttpStart(request);
    }

    public final void fetchCardTasks(int paramInt, HttpListener httpListener) {
        finishRequest(new CardTasksRequest(this.context, paramInt, 0, httpListener));
    }

    /**
     * Builds GetCardTasksRequest, not the CardTasksRequest of fetchCardTasks; getCardTasks below
     * forwards here.
     */
    public final void getCardList(int paramInt, HttpListener httpListener) {
        finishRequest(new GetCardTasksRequest(this.context, paramInt, httpListener));
    }

    /**
     * Loads one card's profile through ProfileRequest; getProfile, requestProfile, refresh and
     * refreshOwnerCounts all forward here.
     */
    public final void getCardDetail(long paramLong, HttpListener httpListener) {
        finishRequest(new ProfileRequest(this.context, paramLong, httpListener));
    }

    /**
     * Builds the same ProfileRequest as getCardDetail, but markDone runs before finishRequest
     * builds the XML body.
     */
    public final void requestProfileMarkedDone(long paramLong, HttpListener httpListener) {
        ProfileRequest localProfileRequest = new ProfileRequest(this.context, paramLong, httpListener);
        localProfileRequest.markDone();
        finishRequest(localProfileRequest);
    }

    public final void setProfileLists(List paramList1, List paramList2, List paramList3, List paramList4, HttpListener httpListener) {
        finishRequest(new SetProfileRequest(this.context, paramList1, paramList2, paramList3, paramList4, httpListener));
    }

    public final void setProfileField(ContactMethod paramMethod, HttpListener httpListener) {
        finishRequest(new SetProfileFieldRequest(this.context, paramMethod, httpListener));
    }

    /**
     * setNameAndCareers below forwards here; setBaseInfo3 takes a PersonName where this method
     * takes a plain string.
     */
    public final void setBaseInfo2(String paramString, List paramList1, List paramList2, HttpListener httpListener) {
        finishRequest(new SetBaseInfo2Request(this.context, paramString, paramList1, paramList2, httpListener));
    }

    public final void setBaseInfo3(PersonName paramName, List paramList1, List paramList2, HttpListener httpListener) {
        finishRequest(new SetBaseInfo3Request(this.context, paramName, paramList1, paramList2, httpListener));
    }

    public final void requestCountryList(HttpListener httpListener) {
        finishRequest(new CountryListRequest(this.context, httpListener));
    }

    public final void requestCityList(int paramInt, HttpListener httpListener) {
        finishRequest(new CityListRequest(this.context, paramInt, httpListener));
    }

    public final void checkCard(Card card, boolean paramBoolean, HttpListener httpListener) {
        finishRequest(new CheckCardRequest(this.context, card, paramBoolean, httpListener));
    }

    public final void createGroup(String paramString, HttpListener httpListener) {
        finishRequest(new CreateGroupRequest(this.context, paramString, httpListener));
    }

    /**
     * deleteCards below builds the same DeleteCardsRequest from the same arguments.
     */
    public final void deleteCardList(List paramList, HttpListener httpListener) {
        finishRequest(new DeleteCardsRequest(this.context, paramList, httpListener));
    }

    public final void deleteGroup(long paramLong, HttpListener httpListener) {
        finishRequest(new DeleteGroupsRequest(this.context, paramLong, httpListener));
    }

    /**
     * The boolean becomes the int 1 or 0 that this FeedbackRequest constructor takes;
     * submitFeedback and sendFeedback use the other two constructors.
     */
    public final void sendCardFeedback(String paramString, boolean paramBoolean, long paramLong, HttpListener httpListener) {
        int i;
        if (paramBoolean) {
            i = 1;
        }
        else
            i = 0;
        finishRequest(new FeedbackRequest(this.context, paramString, i, paramLong, httpListener));
    }

    public final void submitFeedback(String paramString1, String paramString2, long paramLong, HttpListener httpListener) {
        finishRequest(new FeedbackRequest(this.context, paramString1, paramString2, paramLong, httpListener));
    }

    public final void sendFeedback(String paramString1, String paramString2, HttpListener httpListener) {
        finishRequest(new FeedbackRequest(this.context, paramString1, paramString2, httpListener));
    }

    public final void requestGroups(HttpListener paramHttpListener) {
        finishRequest(new GroupsRequest(this.context, paramHttpListener));
    }

    public final void inviteContacts(String paramString1, String paramString2, List paramList, int paramInt, HttpListener httpListener) {
        finishRequest(new InviteContactRequest(this.context, paramString1, paramString2, paramList, paramInt, httpListener));
    }

    public final void saveCard(Card card, HttpListener httpListener) {
        finishRequest(new ModifyCardDetailRequest(this.context, card, httpListener));
    }

    public final void modifyGroup(long l, String name, HttpListener listener) {
        finishRequest(new ModifyGroupRequest(this.context, l, name, listener));
    }

    public final void deleteCards(List paramList, HttpListener paramHttpListener) {
        finishRequest(new DeleteCardsRequest(this.context, paramList, paramHttpListener));
    }

    public final void requestExchange(long paramLong, HttpListener httpListener) {
        finishRequest(new ExchangeEcardRequest(this.context, paramLong,
                httpListener));
    }

    /**
     * getCompany below forwards here.
     */
    public final void requestCompany(String paramString, HttpListener httpListener) {
        finishRequest(new GetCompanyRequest(this.context, paramString,
                httpListener));
    }

    public final void requestLanguages(HttpListener httpListener) {
        finishRequest(new LanguagesRequest(this.context, httpListener));
    }

    /**
     * getRegisterVerifyCode and sendBindVerifyEmail both forward here, so both build
     * VerifyCodeRequest.
     */
    public final void requestVerifyCode(int i1, int i2, String p1, String p2, HttpListener httpListener) {
        finishRequest(new VerifyCodeRequest(this.context, i1, i2, p1, p2,
                httpListener));
    }

    /**
     * getBindVerifyCode and sendChangeUsernameVerifyEmail forward here and build
     * GetBindVerifyRequest.
     */
    public final void requestBindVerify(int p1, int p2, String p3, String p4, HttpListener httpListener) {
        finishRequest(new GetBindVerifyRequest(this.context, p1, p2, p3, p4,
                httpListener));
    }

    public final void verifyRegisterCode(int p1, String p2, String p3, String p4, HttpListener httpListener) {
        finishRequest(new RegVerifyRequest(this.context, p1, p2, p3, p4,
                httpListener));
    }

    public final void checkLoginEmail(int p1, String p2, String p3, String p4, HttpListener httpListener) {
        finishRequest(new CheckVerifyRequest(this.context, p1, p2, p3, p4,
                httpListener));
    }

    public final void verifyBindCode(int p1, String p2, String p3, String p4, HttpListener httpListener) {
        finishRequest(new BindVerifyRequest(this.context, p1, p2, p3, p4,
                httpListener));
    }

    public final void checkBindEmail(String p1, HttpListener httpListener) {
        finishRequest(new CheckBindVerifyRequest(this.context, p1,
                httpListener));
    }

    /**
     * checkRegisterEmail below also forwards here, so it sends this same
     * CheckEmailResetPasswordRequest.
     */
    public final void checkEmailResetPassword(String p1, HttpListener httpListener) {
        finishRequest(new CheckEmailResetPasswordRequest(this.context, p1,
                httpListener));
    }

    /**
     * getPasswordVerifyCode and sendVerifyEmail forward here.
     */
    public final void requestVerifyPassword(int i, int i2, String p1, String p2, HttpListener httpListener) {
        finishRequest(new GetVerifyPasswordRequest(this.context, i, i2, p1, p2,
                httpListener));
    }

    /**
     * resetPassword below forwards here with its arguments in the same order.
     */
    public final void requestResetPassword(int i, String p1, String p2, String p3, String p4, HttpListener httpListener) {
        finishRequest(new ResetPasswordRequest(this.context, i, p1, p2, p3,
                p4, httpListener));
    }

    public final void changePassword(String paramString1, String paramString2, HttpListener httpListener) {
        finishRequest(new ChangePasswordRequest(this.context, paramString1,
                paramString2, httpListener));
    }

    /**
     * checkUsernamePassword below forwards here.
     */
    public final void requestCheckUsernamePassword(int paramInt, String p1, String p2, String p3, HttpListener httpListener) {
        finishRequest(new CheckUsernamePasswordRequest(this.context, paramInt,
                p1, p2, p3, httpListener));
    }

    /**
     * getChangeUsernameVerifyCode and sendEditUsernameVerifyEmail forward here.
     */
    public final void requestChangeUsernameVerify(int i, int i2, String p1, String p2, HttpListener httpListener) {
        finishRequest(new ChangeUsernameVerifyRequest(this.context, i, i2, p1,
                p2, httpListener));
    }

    /**
     * checkSwitchEmail below forwards here.
     */
    public final void verifyChangeUsername(int paramInt, String ph, String cc, String val, String oldVal, HttpListener httpListener) {
        finishRequest(new ChangeUsernameVerifyRequest2(this.context, paramInt, ph, cc, val, oldVal, httpListener));
    }

    public final void cancelChangeUsername(String address, HttpListener listener) {
        finishRequest(new CancelChangeUsernameRequest(this.context, address, null));
    }

    /**
     * getSnsOauthUrl, requestSnsOauthUrl and startSnsLogin all forward here.
     */
    public final void requestSnsOauthUrlFor(int userId, HttpListener listener) {
        finishRequest(new SnsGetOauthUrlRequest(this.context, userId, listener));
    }

    /**
     * submitOauth below forwards here with isCurrentUser taking its check flag.
     */
    public final void snsOauth(int i, String p1, String p2, String p3, String p4, boolean isCurrentUser, HttpListener httpListener) {
        finishRequest(new SnsOauthRequest(this.context, i, p1, p2, p3, p4, isCurrentUser, httpListener));
    }

    public final void deleteSnsBind(int groupId, HttpListener httpListener) {
        finishRequest(new SnsDeleteBindRequest(this.context, groupId, httpListener));
    }

    /**
     * cancelOauth below forwards here, with followUs in the boolean slot.
     */
    public final void snsFollow(int i, boolean isVisible, String address, HttpListener httpListener) {
        finishRequest(new SnsFollowRequest(this.context, i, isVisible,
                address, httpListener));
    }

    public final void snsCheckStatus(HttpListener httpListener) {
        finishRequest(new SnsCheckStatusRequest(this.context, httpListener));
    }

    /**
     * checkSnsOauth below forwards here. The constructor receives the strings in the order sms,
     * oldPass, cc, phone.
     */
    public final void snsOauthCheck(int paramInt, String sms, String oldPass, String phone, String cc, HttpListener httpListener) {
        finishRequest(new SnsOauthCheckRequest(this.context, paramInt, sms, oldPass,
                cc, phone, httpListener));
    }

    public final void changeUsernameBySns(int paramInt, String sms, String oldPass, String phone, String cc, HttpListener httpListener) {
        finishRequest(new SnsChangeUsernameRequest(this.context, paramInt, sms, oldPass,
                cc, phone, httpListener));
    }

    public final void getHistoryAccount(HttpListener httpListener) {
        finishRequest(new HistoryAccountsRequest(this.context, httpListener));
    }

    /**
     * Sends ResetHeartbeatRequest; clearPending, syncUpdates and resetHeartbeat all forward here.
     */
    public final void clearUnreadCounts(HttpListener httpListener) {
        finishRequest(new ResetHeartbeatRequest(this.context, httpListener));
    }

    /**
     * Sends the installed version code of the com.quadebex package, followed by 1, to
     * UpdateCheckRequest.
     */
    public final void checkUpdate(HttpListener paramHttpListener) {
        finishRequest(new UpdateCheckRequest(this.context, SystemUtils
                .getVersionCode(this.context, "com.quadebex"), 1, paramHttpListener));
    }

    public final void checkAppInfo(HttpListener httpListener) {
        finishRequest(new CheckAppInfoRequest(this.context, httpListener));
    }

    /**
     * This overload and the next one build the request with the caller's context instead of the
     * stored application context.
     */
    public final void remarkCard(Context ctx, Card paramCard, String paramString, HttpListener paramHttpListener) {
        finishRequest(new RemarkCardRequest(ctx, paramCard, paramString,
                paramHttpListener));
    }

    public final void remarkCard(Context paramContext, long cardId, String sms, HttpListener httpListener) {
        finishRequest(new RemarkCardRequest(paramContext, cardId, sms,
                httpListener));
    }

    /**
     * Also uses the caller's context for the request.
     */
    public final void requestNotifications(Context ctx, HttpListener paramHttpListener) {
        finishRequest(new NotificationsRequest(ctx, paramHttpListener));
    }

    /**
     * Each call queues a fresh heartbeat, and finishRequest first removes any queued requests of
     * type QUADEBEX_HEART_BEAT.
     */
    public final void heartBeat(HttpListener httpListener) {
        finishRequest(new HeartBeatRequest(this.context, httpListener));
    }

    /**
     * The card list is read from CardCache at call time and handed to the request.
     */
    public final void requestUndownloadedTasks(Context ctx, HttpListener paramHttpListener) {
        finishRequest(new UndownloadedTasksRequest(ctx, CardCache.getInstance(this.context).getAllCards().getCards(), paramHttpListener));
    }

    public final void snsCreateProfile(int paramInt, HttpListener paramHttpListener) {
        finishRequest(new SnsCreateProfileRequest(this.context, paramInt,
                paramHttpListener));
    }

    public final void exportCardsByEmail(int i, String s, HttpListener httpListener) {
        finishRequest(new ExportCardsRequest(this.context, i, s, httpListener));
    }

    /**
     * exportCardToSns and requestSnsExport below forward here.
     */
    public final void exportCardsToSns(int i, int i2, String p1, String p2, HttpListener p3) {
        finishRequest(new ExportCardsSnsRequest(this.context, i, i2, p1, p2,
                p3));
    }

    /**
     * Uploads the card image at path p1 with a query string built here. An l of 0 selects the
     * card/cloud_card_2 path; any other value selects card/cloud_card_retake with cid=l and
     * action=2. p2 and p3 are appended as front_points and back_points only when they are not
     * null, and b chooses mode 1 over mode 0. It returns false, after an error toast, only when
     * UriFileInfo cannot be built; a later read failure inside uploadFile still returns true.
     */
    public final boolean uploadCardPhoto(String p1, String p2, String p3, long l, boolean b, HttpListener p4) {
        boolean result = true;
        Uri uri = Uri.fromFile(new File(p1));
        UriFileInfo uriFileInfo;
        try {
            uriFileInfo = new UriFileInfo(this.context, uri, result);
        } catch (Exception localException1) {
            localException1.printStackTrace();
            Toasts.showErrorToast(this.context,
                    this.context.getString(R.string.error_no_sdcard));
            result = false;
            return result;
        }
        UploadNamecardRequest uploadNamecardRequest = new UploadNamecardRequest(
                this.context, p4);
        // These parameters appear twice: in plain form after the path, and again as c,
        // Base64-encoded and then passed through Cipher.encrypt.
        StringBuilder localStringBuilder1 = new StringBuilder();
        localStringBuilder1.append("sid="
                + AccountManager.getInstance(this.context).getSid());
        // substring(1) drops the first character of the type string before it is sent as mimetype.
        localStringBuilder1.append("&mimetype="
                + uriFileInfo.getType().substring(1));
        localStringBuilder1.append("&my_card=0");
        StringBuilder localStringBuilder2 = new StringBuilder(
                "card/cloud_card_");
        // Example: with l = 0 and b false the path becomes
        // card/cloud_card_2?&sid=…&mimetype=…&my_card=0&c=…&imei=…&mode=0&md5=…, and uploadFile
        // then appends &version=. With l = 42 it starts
        // card/cloud_card_retake?cid=42&action=2&sid=….
        if (l == 0L)
            localStringBuilder2.append("2?");
        else {
            localStringBuilder2.append("retake?");
            localStringBuilder2.append("cid=" + l);
            localStringBuilder2.append("&action=2");
        }
        // The id is stored on the request as well as in the URL.
        uploadNamecardRequest.setCardId(l);
        localStringBuilder2.append("&" + localStringBuilder1.toString());
        String str1 = "&c="
                + Cipher.encrypt(Base64Encoder.encode(localStringBuilder1
                        .toString().getBytes()));
        localStringBuilder2.append(str1);
        String str2 = "&imei=" + DeviceInfo.getDeviceId2(this.context);
        localStringBuilder2.append(str2);
        if (p2 != null) {
            localStringBuilder2.append("&front_points=");
            localStringBuilder2.append(p2);
        }
        if (p3 != null) {
            localStringBuilder2.append("&back_points=");
            localStringBuilder2.append(p3);
        }
        if (b)
            localStringBuilder2.append("&mode=1");
        else
            localStringBuilder2.append("&mode=0");
        // The md5 is computed over the same file at p1 that UriFileInfo describes and uploadFile
        // reads.
        String str3 = "&md5=" + Md5Utils.md5File(p1);
        localStringBuilder2.append(str3);
        uploadFile(localStringBuilder2.toString(), uriFileInfo,
                uploadNamecardRequest);
        return result;
    }

    /**
     * Follows the pattern of uploadCardPhoto for the u/picture_cert path. sid, mimetype and type=0
     * are sent in plain form and again inside the encrypted c value, followed by the fixed
     * action=1 and app=ycard, the device id and the file's md5. It returns false only when
     * UriFileInfo fails.
     */
    public final boolean uploadPictureCert(String path, HttpListener httpListener) {
        Uri uri = Uri.fromFile(new File(path));
        UriFileInfo fileInfo;
        try {
            fileInfo = new UriFileInfo(this.context, uri, true);
        }
        catch (Exception localException) {
            localException.printStackTrace();
            Toasts.showErrorToast(this.context, this.context.getString(R.string.error_no_sdcard));
            boolean result = false;
            return result;
        }
        CertPictureRequest request = new CertPictureRequest(this.context, httpListener);
        StringBuilder sb = new StringBuilder();
        sb.append("sid=" + AccountManager.getInstance(this.context).getSid());
        sb.append("&mimetype=" + fileInfo.getType().substring(1));
        sb.append("&type=0");
        String str1 = sb.toString();
        String str2 = "&c=" + Cipher.encrypt(Base64Encoder.encode(sb.toString().getBytes()));
        String str3 = "&imei=" + DeviceInfo.getDeviceId2(this.context);
        String uploadUrl = new StringBuilder("u/picture_cert?").append(str1).append(str2)
                .append("&action=1&app=ycard").append(str3).append("&md5=").append(Md5Utils.md5File(path)).toString();
        uploadFile(uploadUrl, fileInfo, request);
        return true;
    }

    /**
     * Uploads whatever the Uri points to, sending card/upload_picture only sid and mimetype;
     * unlike the two methods above, it adds no c, imei or md5.
     */
    public final boolean uploadPictureFile(Uri uri, HttpListener httpListener) {
        UriFileInfo fileInfo;
        try {
            fileInfo = new UriFileInfo(this.context, uri, true);
        } catch (Exception localException) {
            localException.printStackTrace();
            Toasts.showErrorToast(this.context,
                    this.context.getString(R.string.error_no_sdcard));
            boolean result = false;
            return result;
        }
        UploadFileRequest uploadFileRequest = new UploadFileRequest(this.context, httpListener);
        String str1 = "sid=" + AccountManager.getInstance(this.context).getSid();
        String str2 = "&mimetype=" + fileInfo.getType().substring(1);
        StringBuilder url = new StringBuilder("card/upload_picture?").append(str1).append(str2);
        uploadFile(url.toString(), fileInfo, uploadFileRequest);
        return true;
    }

    /**
     * Downloads from the full URL given, without HostConfig, into the storage root directory. The
     * file is named after the last path segment, so a/b/app.apk saves as app.apk, and a URL with
     * no slash saves as update.apk. An empty or null URL does nothing.
     */
    public final void downloadUpdate(String paramString, HttpListener paramHttpListener) {
        if (!TextUtils.isEmpty(paramString)) {
            BaseRequest localDownloadUpdateFileRequest = new DownloadUpdateFileRequest(this.context, paramHttpListener);
            // A second call replaces the stored task, and from then on HttpHandler opens the newer
            // file.
            this.downloadTask = new HttpRequest(localDownloadUpdateFileRequest.getParser(), localDownloadUpdateFileRequest.getRequestType(), localDownloadUpdateFileRequest.getMode());
            this.downloadTask.setUrl(paramString);
            int i = paramString.toString().lastIndexOf("/");
            String str = "update.apk";
            if (i >= 0)
                str = paramString.substring(i + 1);
            this.downloadTask.setFile(StoragePaths.getRootDir() + str);
            localDownloadUpdateFileRequest.setResponse(this.downloadTask);
            // The notifier is set and the progress notification shown before the task starts,
            // because HttpHandler uses notifier on every progress message.
            HttpHandler localHttpHandler = getHandler();
            localHttpHandler.notifier = NotificationHelper.getInstance(localHttpHandler.client.context);
            localHttpHandler.notifier.showDownloadProgress();
            new HttpTask(this).execute(new BaseRequest[]{localDownloadUpdateFileRequest});
        }
    }

    /**
     * shareCounter builds QUADEBEX_SHARE_COUNTER requests, while saveCounterBatch and
     * updateCardRecord both build QUADEBEX_SAVE_COUNTER requests, each from a list of cards or
     * from one card id. None of these passes a listener argument.
     */
    public final void shareCounter(Context context, int mode, List cards) {
        finishRequest(new BatchOperationRequest(context, RequestType.QUADEBEX_SHARE_COUNTER, mode, cards));
    }

    public final void shareCounter(Context context, int mode, long cardId) {
        finishRequest(new BatchOperationRequest(context, RequestType.QUADEBEX_SHARE_COUNTER, mode, cardId));
    }

    public final void saveCounterBatch(Context context, int mode, List cards) {
        finishRequest(new BatchOperationRequest(context, RequestType.QUADEBEX_SAVE_COUNTER, mode, cards));
    }

    public final void updateCardRecord(Context context, int mode, long cardId) {
        finishRequest(new BatchOperationRequest(context, RequestType.QUADEBEX_SAVE_COUNTER, mode, cardId));
    }

    public final void clearLocation(Context context) {
        finishRequest(new ClearLocationRequest(context));
    }

    public final void requestCompanyGroups(long cardId, long start, PageParams filter, HttpListener listener) {
        finishRequest(new SmartCompanyGroupsRequest(this.context, cardId, start, filter, listener));
    }

    public final void requestLocationGroups(long cardId, long start, HttpListener listener) {
        finishRequest(new LocationGroupsRequest(this.context, cardId, start, listener));
    }

    public final void requestSmartEventGroups(long cardId, HttpListener listener) {
        finishRequest(new SmartEventGroupsRequest(this.context, cardId, listener));
    }

    public final void requestSmartGroupCards(long cardId, long period, int order, boolean shared, HttpListener listener) {
        finishRequest(new SmartGroupCardsRequest(this.context, cardId, period, order, shared, listener));
    }

    public final void checkEventGroup(HttpListener listener) {
        finishRequest(new CheckEventGroupRequest(this.context, listener));
    }

    public final void recloudCard(Context context, long cardId, HttpListener listener) {
        finishRequest(new RecloudCardRequest(context, cardId, listener));
    }

    /**
     * The six empty strings fill the slots where registerSns puts its state, token, sns id, auth
     * id and pin, so both methods build the same RegisterRequest shape.
     */
    public final void register(int accountType, String email, String company, String name, boolean isPrimary, HttpListener listener) {
        finishRequest(new RegisterRequest(this.context, accountType, email, company, name, "", "", "", "", "", "", isPrimary, listener));
    }

    /**
     * isPrimary is sent as 1 or 0. The arguments reach StartSnsRequest in the order ownerId,
     * cardId, jobTitle, company, phone.
     */
    public final void snsLogin(
            int accountType, String company, String jobTitle, String phone,
            String ownerId, String cardId, boolean isPrimary,
            HttpListener listener) {
        finishRequest(new StartSnsRequest(this.context, accountType, ownerId, cardId,
                jobTitle, company, phone, isPrimary ? 1 : 0, listener));
    }

    /**
     * Uses the same argument layout as register, but for LoginRequest; bindAccount below forwards
     * here, and loginWithCredential fills a different slot.
     */
    public final void login(int accountType, String email, String company, String name, boolean isVerified, HttpListener listener) {
        finishRequest(new LoginRequest(this.context, accountType, email, company, name, "", "", "", "", "", "", isVerified, listener));
    }

    public final void sendInstalledApps(HttpListener listener) {
        finishRequest(new InstalledAppsRequest(this.context, listener));
    }

    public final void getCardProperty(long cardId, HttpListener listener) {
        finishRequest(new GetCardPropertyRequest(this.context, cardId, listener));
    }

    /**
     * This method and syncCardsByIds build the same SetGroupMembersRequest, one from lists and one
     * from id arrays; addCardsToGroups below forwards to syncCardsByIds.
     */
    public final void updateCardGroups(List primaryContacts, List teamMembers, List products, HttpListener listener) {
        finishRequest(new SetGroupMembersRequest(this.context, primaryContacts, teamMembers, products, listener));
    }

    public final void syncCardsByIds(Long[] primaryIds, Long[] teamIds, List products, HttpListener listener) {
        finishRequest(new SetGroupMembersRequest(this.context, primaryIds, teamIds, products, listener));
    }

    public final void closeElectronicTip(Card card, HttpListener listener) {
        finishRequest(new CloseElectronicTipRequest(this.context, card, listener));
    }

    public final void requestModifiedCards(long timestamp, HttpListener listener) {
        finishRequest(new ModifiedCardsRequest(this.context, timestamp, listener));
    }

    public final void saveDecodedCard(PersonName name, Contact contact, HttpListener listener) {
        finishRequest(new UploadQrCodeRequest(this.context, name, contact, listener));
    }

    public final void requestCloudCount(HttpListener listener) {
        finishRequest(new CloudCountRequest(this.context, listener));
    }

    public final void requestSharedCardDetail(int reason, Card card, long senderId, String receiverId, HttpListener listener) {
        finishRequest(new SharedCardDetailRequest(this.context, reason, card, senderId, receiverId, listener));
    }

    /**
     * requestQrContent below forwards here.
     */
    public final void requestQrExchange(String name, HttpListener listener) {
        finishRequest(new GetUserCardRequest(this.context, name, listener));
    }

    /**
     * getQrHistoryUsers below forwards here.
     */
    public final void requestQrHistoryUsers(long count, HttpListener listener) {
        finishRequest(new GetHistoryUsersRequest(this.context, count, listener));
    }

    public final void stopCompleteProfile(HttpListener listener) {
        finishRequest(new StopCompleteProfileRequest(this.context, null));
    }

    // The screens' names for the requests above.
    public final void getProfile(long uid, HttpListener listener) { getCardDetail(uid, listener); }
    /**
     * Like getProfile, this alias and the next two forward to getCardDetail, so none of them calls
     * markDone the way requestProfileMarkedDone does.
     */
    public final void requestProfile(long uid, HttpListener listener) { getCardDetail(uid, listener); }
    public final void refresh(long uid, HttpListener listener) { getCardDetail(uid, listener); }
    public final void refreshOwnerCounts(long uid, HttpListener listener) { getCardDetail(uid, listener); }
    /**
     * This alias and the next two all send the same ResetHeartbeatRequest through
     * clearUnreadCounts.
     */
    public final void clearPending(HttpListener listener) { clearUnreadCounts(listener); }
    public final void syncUpdates(HttpListener listener) { clearUnreadCounts(listener); }
    public final void resetHeartbeat(HttpListener listener) { clearUnreadCounts(listener); }
    /**
     * requestCardTasks and getCardTasks look alike but build different requests: CardTasksRequest
     * and GetCardTasksRequest.
     */
    public final void requestCardTasks(int type, HttpListener listener) { fetchCardTasks(type, listener); }
    public final void getCardTasks(int mode, HttpListener listener) { getCardList(mode, listener); }
    public final void addGroup(String name, HttpListener listener) { createGroup(name, listener); }
    public final void setNameAndCareers(String name, List careers, List deleteIds, HttpListener listener) { setBaseInfo2(name, careers, deleteIds, listener); }
    public final void addCardsToGroups(Long[] addIds, Long[] removeIds, List cardIds, HttpListener listener) { syncCardsByIds(addIds, removeIds, cardIds, listener); }
    public final void getCompany(String key, HttpListener listener) { requestCompany(key, listener); }
    public final void requestQrContent(String uid, HttpListener listener) { requestQrExchange(uid, listener); }
    public final void getQrHistoryUsers(long count, HttpListener listener) { requestQrHistoryUsers(count, listener); }
    public final void removeListener(HttpListener listener) { detachListener(listener); }
    /**
     * The arguments reach login in the same order, so their position and not their name decides
     * which LoginRequest slot each one fills.
     */
    public final void bindAccount(int type, String countryCode, String username, String password, boolean contactInfo, HttpListener listener) { login(type, countryCode, username, password, contactInfo, listener); }
    public final void resetPassword(int type, String username, String countryCode, String code, String password, HttpListener listener) { requestResetPassword(type, username, countryCode, code, password, listener); }
    public final void checkUsernamePassword(int type, String username, String countryCode, String password, HttpListener listener) { requestCheckUsernamePassword(type, username, countryCode, password, listener); }
    /**
     * Sends CheckEmailResetPasswordRequest, the same request that checkEmailResetPassword sends.
     */
    public final void checkRegisterEmail(String email, HttpListener listener) { checkEmailResetPassword(email, listener); }
    public final void checkSwitchEmail(int type, String username, String countryCode, String password, String vcode, HttpListener listener) { verifyChangeUsername(type, username, countryCode, password, vcode, listener); }
    public final void checkSnsOauth(int type, String userId, String pin, String state, String token, HttpListener listener) { snsOauthCheck(type, userId, pin, state, token, listener); }
    /**
     * This alias and sendBindVerifyEmail both build VerifyCodeRequest, while getBindVerifyCode
     * builds GetBindVerifyRequest.
     */
    public final void getRegisterVerifyCode(int type, int getSms, String username, String countryCode, HttpListener listener) { requestVerifyCode(type, getSms, username, countryCode, listener); }
    public final void sendBindVerifyEmail(int type, int getSms, String username, String countryCode, HttpListener listener) { requestVerifyCode(type, getSms, username, countryCode, listener); }
    public final void getPasswordVerifyCode(int type, int getSms, String username, String countryCode, HttpListener listener) { requestVerifyPassword(type, getSms, username, countryCode, listener); }
    public final void sendVerifyEmail(int type, int getSms, String username, String countryCode, HttpListener listener) { requestVerifyPassword(type, getSms, username, countryCode, listener); }
    public final void getBindVerifyCode(int type, int getSms, String username, String countryCode, HttpListener listener) { requestBindVerify(type, getSms, username, countryCode, listener); }
    public final void sendChangeUsernameVerifyEmail(int type, int getSms, String username, String countryCode, HttpListener listener) { requestBindVerify(type, getSms, username, countryCode, listener); }
    public final void getChangeUsernameVerifyCode(int type, int getSms, String username, String countryCode, HttpListener listener) { requestChangeUsernameVerify(type, getSms, username, countryCode, listener); }
    public final void sendEditUsernameVerifyEmail(int type, int getSms, String username, String countryCode, HttpListener listener) { requestChangeUsernameVerify(type, getSms, username, countryCode, listener); }
    public final void getSnsOauthUrl(int type, HttpListener listener) { requestSnsOauthUrlFor(type, listener); }
    public final void requestSnsOauthUrl(int type, HttpListener listener) { requestSnsOauthUrlFor(type, listener); }
    public final void startSnsLogin(int type, HttpListener listener) { requestSnsOauthUrlFor(type, listener); }
    /**
     * Sends SnsFollowRequest through snsFollow.
     */
    public final void cancelOauth(int type, boolean followUs, String name, HttpListener listener) { snsFollow(type, followUs, name, listener); }
    public final void submitOauth(int type, String pin, String token, String state, String snsId, boolean check, HttpListener listener) { snsOauth(type, pin, token, state, snsId, check, listener); }
    public final void exportCardToSns(int format, int snsType, String token, String secret, HttpListener listener) { exportCardsToSns(format, snsType, token, secret, listener); }
    public final void requestSnsExport(int format, int snsType, String token, String secret, HttpListener listener) { exportCardsToSns(format, snsType, token, secret, listener); }

    public final void sortGroups(List groupIds, HttpListener listener) {
        finishRequest(new SortGroupsRequest(this.context, groupIds, listener));
    }

    /**
     * Builds the same RegisterRequest as register, but leaves the email, company and name slots
     * empty. State, accessToken, snsId, authId and pin go into the slots that register leaves
     * empty, and the seventh string is empty in both.
     */
    public final void registerSns(int type, String state, String accessToken, String snsId, String authId, String pin, boolean checkBind, HttpListener listener) {
        finishRequest(new RegisterRequest(this.context, type, "", "", "", state, accessToken, snsId, "", authId, pin, checkBind, listener));
    }

    /**
     * credential.code takes the account type slot and credential.description the sixth string
     * slot. Every other string is empty and the boolean is fixed to true.
     */
    public final void loginWithCredential(CardRecord credential, HttpListener listener) {
        finishRequest(new LoginRequest(this.context, credential.code, "", "", "", "", "", credential.description, "", "", "", true, listener));
    }
}
