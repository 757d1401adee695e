/*
 * Base class for the app's XML network requests. buildRequestXml wraps each subclass's body in a
 * "req" root and appends an "info" block of account, locale and device details. start hands the
 * request to the shared HttpClient, which stores the reply through setResponse. handleResponse
 * then reads the reply's info code and description: 0 stores account settings and calls
 * parseResponse and then onSuccess, -4 invalidates the session, and 1002 on a login request sends
 * the user back to the welcome screen. The static helpers turn parsed reply elements into Contact,
 * Card, Contact2, ContactDetails and BaseEntry objects, Base64-decoding most text values.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.ActivityStack;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.activity.WelcomeActivity;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.BaseEntry;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactDetails;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.NameOrder;
import com.quadebex.data.PersonName;
import com.quadebex.data.PostalAddress;
import com.quadebex.data.PrefKey;
import com.quadebex.data.PropertyKind;
import com.quadebex.data.QueueTask;
import com.quadebex.data.TypedValue;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.electroniccard.HttpRequest;
import com.quadebex.tools.Base64Encoder;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Each instance is one queued request. It counts as a QueueTask match only with itself, and it is
 * also an HttpListener so it can react to login failures.
 */
public abstract class BaseRequest implements HttpListener, QueueTask {

    public long requestId;

    /**
     * Stays -1 until handleResponse reads a code, so isResultOk is false for a request that has
     * not been answered.
     */
    private int resultCode = -1;
    /**
     * Empty until a reply's desc is read, and getErrorMessage then falls back to the generic
     * network error string.
     */
    private String resultDesc = "";

    /**
     * Set by the constructor and cleared by detach when the same listener detaches.
     */
    private HttpListener listener = null;
    /**
     * Supplied through setResponse and read by handleResponse and isHttpOk; while it is null, both
     * treat the request as unanswered.
     */
    private HttpRequest response = null;
    /**
     * Protected so subclasses can assign it; getParser returns whatever was stored here.
     */
    protected Iks parser;

    protected Context context;
    private boolean done;

    private int mode;
    private RequestType type;

    /**
     * Constructor
     * 
     * @param type
     *            Request type.
     * @param mode
     *            Request mode.
     * @param listener
     *            Request listener.
     */
    protected BaseRequest(Context context, RequestType type, int mode, HttpListener listener) {
        this.context = context;
        this.type = type;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Constructor
     * 
     * @param type
     *            Request type.
     * @param listener
     *            Request listener.
     */
    protected BaseRequest(Context context, RequestType type, HttpListener listener) {
        this.context = context;
        this.type = type;
        // Requests built without an explicit mode get mode 2.
        mode = 2;
        this.listener = listener;
    }

    /**
     * On any exception the stack trace is printed and the text written so far is returned, so
     * callers can get incomplete XML or an empty string. The result has the shape
     * <req>body<info>cookie, region, lang, ... <cell id mcc mnc lac/></info></req>.
     */
    public final String buildRequestXml() {
        StringWriter writer = new StringWriter();
        try {
            final XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "req");
            // The subclass body is written first, so its elements come before the info block
            // inside req.
            writeBody(serializer);
            // Build request info
            boolean yContactInstalled = false;
            // The flag is set only when a launcher activity lookup for that package name returns a
            // non-null name.
            if (SystemUtils.getLauncherActivityName(context, "com.ycontact") != null)
                yContactInstalled = true;

            // The flag is sent as "1" or "0" in the ycontact tag.
            int itemTypeNumber = yContactInstalled ? 1 : 0;

            serializer.startTag(null, "info");
            writeTag(serializer, "cookie", AccountManager.getInstance(context).getClientId());
            // Uppercasing with Locale.US keeps the country code ASCII whatever the device locale
            // is; under a Turkish default locale, "i" would otherwise become a dotted capital I.
            writeTag(
                    serializer,
                    "region",
                    ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkCountryIso().toUpperCase(Locale.US));
            writeTag(serializer, "lang", String.valueOf(DeviceInfo.getLanguageId(context)));
            writeTag(serializer, "language", DeviceInfo.getLocaleTag(context));
            writeTag(serializer, "version", context.getString(R.string.version_type));
            writeTag(serializer, "platform", "Android");
            writeTag(serializer, "app", "quadebex");
            writeTag(serializer, "ycontact", String.valueOf(itemTypeNumber));
            writeTag(serializer, "wlan", DeviceInfo.getBssid(context));

            // The sid element is left out entirely when there is no session id, rather than sent
            // empty.
            String sid = AccountManager.getInstance(context).getSid();
            if (!TextUtils.isEmpty(sid)) {
                writeTag(serializer, "sid", sid);
            }

            // Cell tower details go in as attributes of one empty cell element, not as child tags.
            serializer.startTag(null, "cell");
            serializer.attribute(null, "id", DeviceInfo.getCellId(context));
            serializer.attribute(null, "mcc", DeviceInfo.getMcc(context));
            serializer.attribute(null, "mnc", DeviceInfo.getMnc(context));
            serializer.attribute(null, "lac", DeviceInfo.getLac2(context));
            serializer.endTag(null, "cell");

            serializer.endTag(null, "info");
            serializer.endTag(null, "req");
            // Flushing pushes any buffered output into the StringWriter before toString reads it.
            serializer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Hook for subclasses to add their own elements under req. It runs before the info block is
     * written.
     */
    protected void writeBody(final XmlSerializer serializer) throws IOException {
        // Do nothing
    }

    /**
     * A null text still produces the element, only with no text content, so the tag is always
     * present.
     */
    protected static void writeTag(final XmlSerializer serializer, final String tag,
            final String text) throws IOException {
        serializer.startTag(null, tag);
        if (text != null) {
            serializer.text(text);
        }
        serializer.endTag(null, tag);
    }

    /**
     * Encodes the string's bytes in the platform default charset as Base64. A null input gives "",
     * so writeTag always gets some text.
     */
    protected static String encode(final String origin) {
        if (origin != null) {
            return Base64Encoder.encode(origin.getBytes());
        }
        return "";
    }

    /**
     * Returns null both for null input and for a decode IOException, unlike encode, which returns
     * "". Callers in this class pass the result on without checking it.
     */
    protected static String decode(String xml) {
        if (xml != null) {
            try {
                return new String(Base64Encoder.decode(xml));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only non-empty name parts are written, each Base64-encoded. reverse is "0" only for
     * NameOrder.FML, so LMF or any other order sends "1". A null name writes nothing at all.
     */
    protected final void writeName(final XmlSerializer serializer, final PersonName name)
            throws IOException {
        if (name != null) {
            serializer.startTag(null, "name");
            if (!TextUtils.isEmpty(name.getGiven())) {
                writeTag(serializer, "first_name", encode(name.getGiven()));
            }
            if (!TextUtils.isEmpty(name.getMiddle())) {
                writeTag(serializer, "middle_name", encode(name.getMiddle()));
            }
            if (!TextUtils.isEmpty(name.getFamily())) {
                writeTag(serializer, "last_name", encode(name.getFamily()));
            }
            writeTag(serializer, "reverse", name.getOrder() == NameOrder.FML ? "0" : "1");
            serializer.endTag(null, "name");
        }
    }

    /**
     * Unboxes optional parser results so that a missing attribute counts as 0.
     */
    protected static int intOrZero(final Integer value) {
        if (value == null)
            return 0;
        return value;
    }

    protected static long longOrZero(final Long value) {
        if (value == null)
            return 0;
        return value;
    }

    /**
     * Volatile so that a detach on one thread is seen by a thread checking isCancelled.
     */
    private volatile boolean cancelled = false;

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Detach the listener
     * 
     * @param listener
     *            The request listener.
     */
    public final void detach(HttpListener listener) {
        // Only the listener that was attached can cancel the request; a call with any other
        // listener does nothing.
        if (this.listener == listener) {
            cancelled = true;
            this.listener = null;
        }
    }

    /**
     * Send current request
     */
    @Override
    public final void start() {
        // Sending is delegated to the HttpClient singleton for this context. This request then
        // gets its reply through setResponse, ahead of handleResponse.
        HttpClient client = HttpClient.getInstance(context);
        client.send(this);
    }

    @Override
    public final boolean matches(Object otherRequest) {
        // Identity comparison, so two requests with the same content are still separate queue
        // entries.
        return (this == otherRequest);
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultCode(int rc) {
        resultCode = rc;
    }

    /**
     * True only for server code 0; the initial -1 and every error code give false.
     */
    public final boolean isResultOk() {
        return resultCode == 0;
    }

    public final boolean isHttpOk() {
        // Needs both a stored response and an HTTP status of exactly 200.
        return response != null && response.getResponseCode() == 200;
    }

    public final String getResultDesc() {
        return resultDesc;
    }

    public final RequestType getType() {
        return type;
    }

    public final HttpRequest getResponse() {
        return response;
    }

    public final HttpListener getListener() {
        return listener;
    }

    public final void setResponse(HttpRequest response) {
        this.response = response;
    }

    public final Iks getParser() {
        return parser;
    }

    public final RequestType getRequestType() {
        return type;
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Prefers the server's description and uses the localized network error text only when that
     * description is empty.
     */
    public final String getErrorMessage() {
        return TextUtils.isEmpty(resultDesc) ? context.getString(R.string.network_error)
                : resultDesc;
    }

    public final boolean hasResultDesc() {
        return !TextUtils.isEmpty(resultDesc);
    }

    /**
     * Everything after the null checks depends on the reply containing an info element with a
     * code. A reply that is missing or not parsable leaves resultCode and resultDesc unchanged.
     * ProviderErrorHandler.reportFailure is called on entry and again on exit.
     */
    public final void handleResponse() {

        ProviderErrorHandler.reportFailure();

        // parseXml is called once for the null check and again to obtain the parser that is used.
        if (response != null && response.parseXml() != null) {
            Iks parser = response.parseXml();
            int info = parser.find(parser.root(), "info");
            resultCode = parser.findCdataInt(info, "code").intValue();
            resultDesc = parser.findCdata(info, "desc");
            if (resultCode == 0) {

                // Every successful reply stores the heartbeat data parsed from it. The second
                // argument is true only when this request is the heart beat request.
                AccountSettingsStore.getInstance(context).save(HeartBeatEvent.fromResponse(parser),
                        type == RequestType.QUADEBEX_HEART_BEAT);
                // onSuccess runs only when the subclass reports that it parsed the reply
                // successfully.
                if (parseResponse(parser))
                    onSuccess();
            } else if (resultCode == -4) {
                // Holding the class lock means concurrent requests that all get -4 invalidate the
                // session one at a time.
                synchronized (BaseRequest.class) {
                    AccountSession.onSessionInvalid(context);
                }
            } else {
                // Code 1002 is handled only for the two login request types. For any other type it
                // falls through with no action beyond keeping the code.
                if (resultCode == 1002 && (type == RequestType.QUADEBEX_LOGIN || type == RequestType.QUADEBEX_SNS_AUTO_LOGIN)) {
                    if (AppPreferences.getBoolean2(context,
                            PrefKey.LOGIN_SUCCESS, false)) {
                        // The flag is cleared before navigating, so later 1002 replies find it
                        // false and do not restart the welcome screen again.
                        AppPreferences.setBoolean(context, PrefKey.LOGIN_SUCCESS,
                                false);
                        ActivityStack.getInstance().finishAll();
                        // FLAG_ACTIVITY_NEW_TASK is needed because this context is not necessarily
                        // an Activity.
                        context.startActivity(new Intent(context,
                                WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        }

        ProviderErrorHandler.reportFailure();
    }

    /**
     * Returns null when ref is 0. Otherwise it walks the "f" entries from the first one found,
     * moving on with nextTag until it returns 0, and maps each n attribute to a ContactField type.
     * For example, <f n="mobile" value="..."/> becomes a CELL field holding the decoded value.
     */
    private static Contact parseContact(final Iks parser, final int ref) {
        Contact contact = null;
        if (ref != 0) {
            contact = new Contact();

            int field = parser.find(ref, "f");
            while (field != 0) {
                String type = parser.findAttrib(field, "n");
                if (TextUtils.isEmpty(type)) {
                    // The cursor must advance before continue, or an entry with no n would be read
                    // again forever.
                    field = parser.nextTag(field);
                    continue;
                }

                String value = decode(parser.findAttrib(field, "value"));
                String value2 = decode(parser.findAttrib(field, "value2"));
                String custom = decode(parser.findAttrib(field, "c"));
                String label = decode(parser.findAttrib(field, "sns_url"));

                // This default instance is replaced in every branch below; unrecognized names
                // become UNKNOWN fields.
                ContactField item = new ContactField();
                if (type.equals("name")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_NAME, value);
                } else if (type.equals("pinyin")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_PINYIN, value);
                } else if (type.equals("phone")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_PHONE, value);
                } else if (type.equals("mobile")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_CELL, value);
                } else if (type.equals("fax")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_FAX, value);
                } else if (type.equals("email")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_EMAIL, value);
                } else if (type.equals("im")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_IM, value);
                } else if (type.equals("addr")) {
                    // Only addresses carry the second value, value2, into the field.
                    item = new ContactField(ContactFieldType.CONTACTFIELD_ADDR, value, value2);
                } else if (type.equals("sns_sina") || type.equals("sns_weibo")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_SINA, value);
                } else if (type.equals("sns_renren")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_RENREN, value);
                } else if (type.equals("sns_tencent")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_TENCENT, value);
                } else if (type.equals("sns_douban")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_DOUBAN, value);
                } else if (type.equals("sns_facebook")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_FACEBOOK, value);
                } else if (type.equals("sns_twitter")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_TWITTER, value);
                } else if (type.equals("sns_skype")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_SKYPE, value);
                } else if (type.equals("sns_kaixin")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_KAIXIN, value);
                } else if (type.equals("sns_linkedin")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_SNS_LINKEDIN, value);
                } else if (type.equals("company")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_COMPANY, value);
                } else if (type.equals("department")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_DEPARTMENT, value);
                } else if (type.equals("title")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_TITLE, value);
                } else if (type.equals("website") || type.equals("workweb")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_WEBSITE, value);
                } else if (type.equals("blog")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_BLOG, value);
                } else if (type.equals("remark")) {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_OTHER, value);
                } else {
                    item = new ContactField(ContactFieldType.CONTACTFIELD_UNKNOWN, value);
                }
                // A non-empty sns_url becomes the field's label, and a non-empty c attribute
                // replaces the field's value.
                if (!TextUtils.isEmpty(label)) {
                    item.label = label;
                }
                if (!TextUtils.isEmpty(custom)) {
                    item.value = custom;
                }
                contact.addField(item);

                field = parser.nextTag(field);
            }
        }
        return contact;
    }

    /**
     * Returns null when ref is 0, otherwise a CAREER field for each entry with its org and job
     * decoded. A missing career_id becomes 0.
     */
    private static ArrayList parseCareers(final Iks parser, final int ref) {
        ArrayList fields = null;
        int random;
        if (ref != 0) {
            fields = new ArrayList();
            for (random = parser.find(ref, "f"); random != 0;) {
                long id = longOrZero(parser.findAttribLong(random, "career_id"));
                String org = decode(parser.findAttrib(random, "org"));
                String job = decode(parser.findAttrib(random, "job"));
                fields.add(new ContactField(id, ContactFieldType.CONTACTFIELD_CAREER, "", org, job,
                        true));
                random = parser.nextTag(random);
            }

        }
        return fields;
    }

    /**
     * Same shape as parseCareers but for addresses: id, then the decoded detail and postcode, as
     * ADDR fields. It also returns null when detail is 0.
     */
    private static ArrayList parseAddresses(final Iks parser, final int detail) {
        ArrayList fields = null;
        ContactField field;
        if (detail != 0) {
            fields = new ArrayList();
            for (int random = parser.find(detail, "f"); random != 0;) {
                long id = longOrZero(parser.findAttribLong(random, "id"));
                String location = decode(parser.findAttrib(random, "detail"));
                String code = decode(parser.findAttrib(random, "postcode"));
                field = new ContactField(id, ContactFieldType.CONTACTFIELD_ADDR, "", location, code,
                        true);
                fields.add(field);
                random = parser.nextTag(random);
            }

        }
        return fields;
    }

    /**
     * A reverse value of 0, or a missing one, keeps FML order; any other number gives LMF.
     * PersonName receives last, first, middle in that order.
     */
    private static PersonName parseName(Iks parser, int ref) {
        String first = decode(parser.findCdata(ref, "first_name"));
        String middle = decode(parser.findCdata(ref, "middle_name"));
        String last = decode(parser.findCdata(ref, "last_name"));
        NameOrder order = NameOrder.FML;
        if (parser.findCdataInt(ref, "reverse", 0).intValue() != 0) {
            order = NameOrder.LMF;
        }
        return new PersonName(last, first, middle, order);
    }

    /**
     * nameInfo and nameValue must each have at least two slots: index 0 holds the positive side's
     * lang and name, index 1 the negative side's. Only slots for elements that are present get
     * written. The returned contact is never null.
     */
    public static Contact parseContactPair(final Iks parser, final int ref,
            final String[] nameInfo, PersonName[] nameValue) {
        int positive = parser.find(ref, "positive");
        int name = 0;
        if (positive != 0) {
            // Read user name.
            nameInfo[0] = parser.findAttrib(positive, "lang");
            // Without a positive element, the fields are read straight from ref, and nameInfo[0]
            // and nameValue[0] are left untouched.
            name = parser.find(positive, "name");
            if (name != 0) {
                nameValue[0] = parseName(parser, name);
            }
        } else {
            // Now item does not has lang and name.
            positive = ref;
        }

        // Read positive fields and career fields.
        Contact contact = null;
        int card = parser.find(positive, "card");
        if (card != 0) {
            contact = parseContact(parser, card);

        } else {
            // Falls back to a card placed directly under ref when the positive side has none.
            contact = parseContact(parser, parser.find(ref, "card"));
        }
        int career = parser.find(positive, "career");
        int addr = parser.find(positive, "addr");
        // Careers and addresses are added to the card's contact, or to a new empty one if there
        // was no card.
        if (career != 0) {
            ArrayList items = parseCareers(parser, career);
            if (contact == null) {
                contact = new Contact();
            }
            contact.addFields(items);
        }
        if (addr != 0) {
            ArrayList items = parseAddresses(parser, addr);
            if (contact == null) {
                contact = new Contact();
            }
            contact.addFields(items);
        }

        // The negative side is parsed into its own contact the same way, then merged into the
        // result below.
        int negative = parser.find(ref, "negative");
        Contact negativeContact = null;
        card = parser.find(negative, "card");
        if (card != 0) {
            negativeContact = parseContact(parser, card);
        }
        career = parser.find(negative, "career");
        addr = parser.find(negative, "addr");
        if (career != 0) {
            ArrayList items = parseCareers(parser, career);
            if (negativeContact == null) {
                negativeContact = new Contact();
            }
            negativeContact.addFields(items);
        }
        if (addr != 0) {
            ArrayList items = parseAddresses(parser, addr);
            if (negativeContact == null) {
                negativeContact = new Contact();
            }
            negativeContact.addFields(items);
        }

        // The positive contact is marked side true. It is marked negative whenever a negative
        // element exists, even an empty one. Negative fields are flagged side false on
        // negativeContact and then appended to the contact's field list.
        if (contact != null) {
            contact.setSide(true);
            if (negative != 0) {
                contact.setNegative(true);
            }
            if (negativeContact != null) {
                negativeContact.setSide(false);
                contact.addFields(negativeContact.mFields);
            }
        } else if (negativeContact != null) {
            contact = new Contact();
            contact.setNegative(true);
            negativeContact.setSide(false);
            contact.addFields(negativeContact.mFields);
        } else {
            contact = new Contact();
        }

        // Read negative name.
        if (negative != 0) {
            nameInfo[1] = parser.findAttrib(negative, "lang");
            name = parser.find(negative, "name");
            if (name != 0) {
                nameValue[1] = parseName(parser, name);
            }
        }

        String debugInfo = "";
        debugInfo += "language:" + nameInfo[0];
        ProviderErrorHandler.reportFailure();

        ProviderErrorHandler.reportFailure();
        return contact;
    }

    /**
     * Returns null unless ref is non-zero and its id attribute is non-zero. Every other attribute
     * is optional and defaults through intOrZero or the parser's default values.
     */
    public static Card parseCardInfo(final Iks parser, final int ref,
            final String accountLanguage) {
        Card card = null;
        if (ref != 0) {
            long id = parser.findAttribLong(ref, "id", 0L);
            if (id != 0) {
                long timeStamp = parser.findAttribLong(ref, "time", 0L);
                int status = parser.findAttribInt(ref, "status");
                long cursorId = parser.findAttribLong(ref, "cursor_id");
                int accounts = intOrZero(parser.findAttribInt(ref, "new"));
                int feedback = intOrZero(parser.findAttribInt(ref, "updated"));
                int resourceType = intOrZero(parser.findAttribInt(ref, "type"));
                int direction = intOrZero(parser.findAttribInt(ref, "feedback"));
                String errDesc = decode(parser.findCdata(ref, "err_desc"));
                String url = parser.findCdata(ref, "img");
                // Only type 1 cards get the size suffix added to their image URL.
                if (resourceType == 1) {
                    url = ImagePathUtils.addSize200Suffix(url);
                }
                int snap = intOrZero(parser.findCdataInt(ref, "negative_img"));

                // updated outranks new: updated=1 with new=3 gives 2, updated=0 with new=3 gives
                // 1, and both 0 give 0.
                int changed = 0;
                if (feedback > 0) {
                    changed = 2;
                } else if (accounts > 0) {
                    changed = 1;
                }
                card = new Card(id, cursorId, timeStamp, status, changed, resourceType);
                if (!TextUtils.isEmpty(errDesc)) {
                    card.setSortKey(errDesc);
                }
                if (!TextUtils.isEmpty(url)) {
                    card.setRawName(url);
                }
                card.setPending(direction);
                // Only a negative_img value of exactly 1 turns the flag on, and the same holds for
                // is_auditing below.
                card.setUseSpell(snap == 1);
                int cards = intOrZero(parser.findAttribInt(ref, "is_auditing", 0));
                card.setChecked(cards == 1);
            }
        }

        if (card != null) {
            // Two slots each, matching what parseContactPair writes for the positive and negative
            // sides.
            String[] langInfo = new String[2];
            PersonName[] langValue = new PersonName[2];

            if (ref != 0) {
                Contact contact = parseContactPair(parser, ref, langInfo, langValue);
                if (contact != null) {
                    card.setContact(contact);
                }
            }

            // Set name language mode
            if (langInfo[1] != null && !TextUtils.equals(langInfo[0], langInfo[1])
                    && accountLanguage.equalsIgnoreCase(langInfo[1])) {
                card.setNameMode(1); // Negative mode
            }
            card.setNameParts(langInfo);
            card.setNote(decode(parser.findCdata(ref, "remark")));
            ContactDetails photo = parseUser(parser, parser.find(ref, "user"));
            if (photo != null) {
                card.setPhoto(photo);
            }
        }
        return card;
    }

    /**
     * Always returns a list, which is empty without a career element. Each entry becomes an ORG
     * method with the value company^title, where commas in the title become '#'. For example, org
     * "Acme" with job "Dev,Lead" gives "Acme^Dev#Lead", and a missing job gives "Acme^".
     */
    private static List parseCareerProperties(final Iks parser, final int ref) {
        int career = parser.find(ref, "career");
        List entries = new ArrayList();
        if (career != 0) {
            for (int item = parser.find(career, "f"); item != 0;) {
                long id = longOrZero(parser.findAttribLong(item, "career_id"));
                ContactMethod entry = new ContactMethod(PropertyKind.PROPERTY_ORG,
                        FieldType.TYPE_ORG);
                String company = decode(parser.findAttrib(item, "org"));
                String title = decode(parser.findAttrib(item, "job"));
                title = title != null ? title.replaceAll(",", "#") : "";
                String orgInfo = company + "^" + title;
                entry.itemId = id;

                entry.setValue(orgInfo);
                entries.add(entry);
                item = parser.nextTag(item);
            }
        }
        return entries;
    }

    /**
     * Reads every addr under addrs, taking its id, decoded detail and postcode, plus the country,
     * province and city under location. These go to setStreet, setCity and setRegion in that
     * order. Without addrs the list is empty.
     */
    private static List parseAddressProperties(final Iks parser, final int ref) {
        List entries = new ArrayList();
        int addresses = parser.find(ref, "addrs");

        if (addresses != 0) {
            for (int address = parser.find(addresses, "addr"); address != 0;) {
                PostalAddress entry = new PostalAddress();
                long id = longOrZero(parser.findAttribLong(address, "id"));
                String extended = decode(parser.findCdata(address, "detail"));
                String code = decode(parser.findCdata(address, "postcode"));
                entry.itemId = id;
                entry.setExtended(extended);
                entry.setPostalCode(code);
                int location = parser.find(address, "location");
                entry.setStreet(parseLocation(parser, location, "country"));
                entry.setCity(parseLocation(parser, location, "province"));
                entry.setRegion(parseLocation(parser, location, "city"));
                entries.add(entry);
                address = parser.nextTag(address);
            }
        }
        return entries;
    }

    /**
     * Returns null when there is no location element. The type is the id attribute of the named
     * child, and the text is that child's decoded cdata.
     */
    private static TypedValue parseLocation(Iks parser, int ref, String name) {
        TypedValue value = null;
        if (ref != 0) {
            int type = intOrZero(parser.findAttribInt(parser.find(ref, name), "id"));
            String typeData = decode(parser.findCdata(ref, name));
            value = new TypedValue(type, typeData);
        }
        return value;
    }

    /**
     * Returns null when ref is 0. Text attributes are Base64-decoded except picture, which is only
     * unescaped. The numeric cert, cert_type and verify values default to 0.
     */
    public static ContactDetails parseUser(final Iks parser, final int ref) {
        ContactDetails details = null;
        if (ref != 0) {
            long id = longOrZero(parser.findAttribLong(ref, "uid"));
            details = new ContactDetails(id);
            details.setCompany(decode(parser.findAttrib(ref, "name")));
            details.setGivenName(decode(parser.findAttrib(ref, "org")));
            details.setFamilyName(decode(parser.findAttrib(ref, "job")));
            details.setTitle(parser.findAttribUnescape(ref, "picture"));
            details.setSortKey(intOrZero(parser.findAttribInt(ref, "cert")));
            details.setRankValue(intOrZero(parser.findAttribInt(ref, "cert_type")));
            details.setDisplayOrder(intOrZero(parser.findAttribInt(ref, "verify")));
        }
        return details;
    }

    /**
     * Always returns a Contact2, possibly empty. Each part (contact_info, user, base_info) is
     * filled only when its element exists.
     */
    public static Contact2 parseContactInfo(final Iks parser, final int ref) {

        int info = parser.find(ref, "contact_info");
        Contact2 contact = new Contact2();
        if (info != 0) {
            int fields = parser.find(info, "fields");
            List entries = new ArrayList();
            if (fields != 0) {
                for (int field = parser.find(fields, "f"); field != 0;) {
                    long id = longOrZero(parser.findAttribLong(field, "id"));
                    String property = parser.findAttrib(field, "property");
                    String type = parser.findAttrib(field, "type");
                    String value = decode(parser.findAttrib(field, "value"));
                    int verify = intOrZero(parser.findAttribInt(field, "verify"));
                    String custom = decode(parser.findAttrib(field, "c"));
                    // Property and type strings are passed through exactly as sent, and the verify
                    // flag becomes the entry's priority.
                    ContactMethod entry = new ContactMethod(property, type);
                    entry.itemId = id;
                    entry.setValue(value);
                    entry.setPriority(verify);
                    if (!TextUtils.isEmpty(custom)) {
                        entry.setCustomLabel(custom);
                    }
                    entries.add(entry);
                    field = parser.nextTag(field);
                }
            }
            // Entries are set here before base_info careers are appended with addEntries, so the
            // careers extend this list rather than being replaced.
            contact.setEntries(entries);
            contact.setValues(parseAddressProperties(parser, info));
        }
        int card = parser.find(ref, "user");
        if (card != 0) {
            contact.setDetails(parseUser(parser, card));
        }

        int base = parser.find(ref, "base_info");
        if (base != 0) {
            int name = parser.find(base, "name");
            if (name != 0) {
                contact.setName(parseName(parser, name));
            }

            List careers = parseCareerProperties(parser, base);
            contact.addEntries(careers);
        }

        return contact;
    }

    /**
     * Fills target in place from smart_group_base. Note that card_id is read from ref itself, not
     * from the group element. sub_group must equal exactly 1 to enable the target, and the image
     * value is stored without decoding.
     */
    public static void parseSmartGroup(final Iks parser, final int ref,
            final BaseEntry target) {
        int group = parser.find(ref, "smart_group_base");
        target.setId(longOrZero(parser.findAttribLong(group, "id")));
        target.setName(decode(parser.findCdata(group, "name")));
        target.setLabel(parser.findCdata(group, "img"));
        target.setEnabled(parser.findCdataInt(group, "sub_group", 0).intValue() == 1);
        target.setLevel(parser.findCdataInt(group, "card_count", 0).intValue());
        target.setTimestamp(parser.findCdataLong(ref, "card_id", 0L).longValue());
    }

    /**
     * Nothing happens when a request starts.
     */
    @Override
    public void onHttpStart(BaseRequest request) {
    }

    /**
     * Acts only on failed login or automatic login results. It clears the session and the stored
     * settings. When activities are open, it starts the welcome screen from the top activity
     * before finishing them all, so no new-task flag is needed, and then shows the server's
     * description.
     */
    @Override
    public void onHttpResult(BaseRequest request) {
        if (request.type == RequestType.QUADEBEX_LOGIN || request.type == RequestType.QUADEBEX_SNS_AUTO_LOGIN) {
            if (!request.isResultOk()) {
                AccountSession.getInstance(context).reset();
                AccountSettingsStore.getInstance(context).clear();

                if (ActivityStack.getInstance().size() != 0) {
                    ActivityStack.getInstance().peek().startActivity(new Intent(context,
                            WelcomeActivity.class));
                    ActivityStack.getInstance().finishAll();
                    Toasts.showToast(context, request.resultDesc);
                }
            }

        }
    }

    /**
     * Called by handleResponse only when the code is 0. Return true to let onSuccess run.
     */
    abstract boolean parseResponse(Iks parser);

    /**
     * Runs after parseResponse returns true, still inside handleResponse.
     */
    abstract void onSuccess();

    /**
     * Always false in this class.
     */
    public static boolean isLegacy() {
        return false;
    }

    /**
     * Sets a flag that nothing in this class reads; callers query it through isDone.
     */
    public final void markDone() {
        this.done = true;
    }

    public final boolean isDone() {
        return this.done;
    }
}
