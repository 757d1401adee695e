// Stand-in for the app's backend (not the real service): the request handlers and their state.
package com.quadebex.stub.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Element;

import static com.quadebex.stub.server.Xml.attr;
import static com.quadebex.stub.server.Xml.b64;
import static com.quadebex.stub.server.Xml.child;
import static com.quadebex.stub.server.Xml.children;
import static com.quadebex.stub.server.Xml.ids;
import static com.quadebex.stub.server.Xml.num;
import static com.quadebex.stub.server.Xml.text;
import static com.quadebex.stub.server.Xml.unb64;

/**
 * State in memory (images as files in the state dir): accounts and sessions, verification codes
 * (sent to the console and to {@link #outbox()} instead of SMS and e-mail), the own profile, cards
 * with incremental sync, groups, smart groups, QR and e-card exchange, notices, daily limits and
 * the heartbeat counters of every reply.
 *
 * Codes: 0 ok, -4 unknown session, 1002 wrong user name or password on LOGIN, 1305 daily upload
 * limit reached, 1308 card gone, 213340 SNS account bound to another user, 1001 any other refusal
 * (its desc is what the app shows).
 */
public final class Api {

    static final String[] COUNTERS = { "new_card", "new_failed", "new_exchange", "card_update",
            "notice", "notice_type", "notify", "message", "unread", "profile_update", "profile_unread",
            "group_unread", "group_pending", "group_change", "pending", "today_upload", "limit", "verified" };
    static final int LIMIT_BASE = 20;
    static final int LIMIT_MAX = 50;

    /** A refusal: the code and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static final class Side {
        String lang = "en";
        String first, middle, last;
        int reverse;
        final List<String[]> fields = new ArrayList<>();    // n, value, c
        final List<Object[]> careers = new ArrayList<>();   // id, org, job
        final List<Object[]> addrs = new ArrayList<>();     // id, detail, postcode
    }

    static final class Card {
        long id, owner, created, modified, shown;
        int type = 1, status, feedback;
        String errDesc, remark = "", image;
        boolean negativeImg, unread = true;
        long elecardUid;
        Side positive = new Side(), negative;
    }

    static final class Group {
        long id;
        String name;
        final Set<Long> members = new LinkedHashSet<>();
    }

    static final class PField {
        long id;
        String property, type, value, c;
        int verify;
    }

    static final class Profile {
        String first = "", middle, last, picture;
        int reverse, cert, certType;
        final List<PField> fields = new ArrayList<>();
        final List<Object[]> addrs = new ArrayList<>();     // id, detail, postcode, country, province, city
        final List<Object[]> careers = new ArrayList<>();   // id, org, job
    }

    static final class Notice {
        long id, date, userUid;
        int type, action;
        String text, actionParam = "";
        boolean read;
    }

    static final class Account {
        long uid;
        int type, verify;
        String username, countryCode, password;
        final Profile profile = new Profile();
        final Map<Long, Card> cards = new LinkedHashMap<>();
        final List<Group> groups = new ArrayList<>();
        final Map<Long, Long> deleted = new LinkedHashMap<>();   // card id -> clock
        final Map<String, Integer> counters = new HashMap<>();
        final List<Notice> notices = new ArrayList<>();
        final List<Long> qrHistory = new ArrayList<>();          // card ids made by QR exchange
        final Map<Integer, String> sns = new TreeMap<>();        // SNS type -> SNS user id
        final Map<String, Long> smartIds = new HashMap<>();      // "c:" company / "l:" location -> id
        long clock;
        LocalDate uploadDay = LocalDate.now();
        int uploadsToday;
    }

    /** A code sent by "SMS" (code) or a link sent by "e-mail" (token and link token). */
    static final class Pending {
        String purpose, username, countryCode, code, token, linkToken, newPassword;
        long uid;
        boolean verified;
    }

    private final File stateDir;
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService recognizer = Executors.newSingleThreadExecutor();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<Pending> pendings = new ArrayList<>();
    private final Map<String, List<Account>> devices = new HashMap<>();
    private final Map<String, String[]> snsCodes = new HashMap<>();   // code -> type, SNS user id, name
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    private long nextUid = 10001, nextCardId = 501, nextId = 1;
    private String dataAttrs = "";   // attributes of <data> in the reply being built

    Api(File stateDir) {
        this.stateDir = stateDir;
        new File(stateDir, "files").mkdirs();
    }

    void shutdown() {
        recognizer.shutdownNow();
    }

    /** Every SMS text and e-mail the server "sent", in order (also printed on the console). */
    public List<String> outbox() {
        return outbox;
    }

    private void send(String message) {
        outbox.add(message);
        System.out.println("[server] " + message);
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ---- dispatch -------------------------------------------------------------------------

    private static final Set<String> PUBLIC = Set.of("REGISTER", "LOGIN", "SNS_AUTO_LOGIN", "START_SNS",
            "REG_GETVERIFY", "REG_VERIFY", "CHECK_VERIFY", "GET_VERIFY_PASSWORD", "RESET_PASSWORD",
            "CHECK_EMAIL_RESET_PASSWORD", "GET_HISTORYACCOUNT", "UPDATE_CHECK", "CHECK_APP_INFO",
            "WHAT_TO_EAT_HERE", "GET_LANGUAGES", "GET_COUNTRY_LIST", "GET_CITY_LIST", "SNS_GET_OAUTH_URL",
            "SNS_OAUTH_CHECK", "FEED_BACK", "DOWNLOAD_UPDATE_FILE");

    /** Handles one API call and returns the reply XML. */
    synchronized String call(String requestType, Element req, String base) {
        String type = requestType.startsWith("QUADEBEX_") ? requestType.substring("QUADEBEX_".length()) : requestType;
        Element p = child(req, "param");
        Element info = child(req, "info");
        Account acc = sessions.get(text(info, "sid"));
        Xml data = new Xml();
        try {
            if (acc == null && !PUBLIC.contains(type)) {
                throw new Fail(-4, "Please sign in again.");
            }
            Account signedIn = handle(type, p, info, acc, data, base);
            return envelope(0, "", signedIn != null ? signedIn : acc, data);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), acc, null);
        }
    }

    private String envelope(int code, String desc, Account acc, Xml data) {
        Xml x = new Xml();
        x.open("result");
        x.open("info").leaf("code", code).leaf("desc", desc);
        if (acc != null && code == 0) {
            refreshCounters(acc);
            for (String key : COUNTERS) {
                x.leaf(key, acc.counters.getOrDefault(key, 0));
            }
        }
        x.close();
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + x + "<data" + dataAttrs + ">"
                + (data != null ? data : "") + "</data></result>";
        dataAttrs = "";
        return reply;
    }

    private void refreshCounters(Account acc) {
        int unread = 0;
        for (Notice n : acc.notices) {
            unread += n.read ? 0 : 1;
        }
        int pending = 0, unopened = 0;
        for (Card c : acc.cards.values()) {
            pending += c.status == 0 ? 1 : 0;
            unopened += c.status == 1 && c.unread && c.type != 2 ? 1 : 0;
        }
        acc.counters.put("notify", unread);
        acc.counters.put("unread", unread);
        acc.counters.put("profile_unread", unread);
        acc.counters.put("pending", pending);
        acc.counters.put("group_pending", pending);
        acc.counters.put("group_unread", unopened);
        acc.counters.put("today_upload", uploadsToday(acc));
        acc.counters.put("limit", dailyTotal(acc));
        acc.counters.put("verified", acc.profile.cert);
    }

    private Account handle(String type, Element p, Element info, Account acc, Xml d, String base) {
        switch (type) {
            case "REGISTER": return register(p, info, d, base);
            case "LOGIN": case "SNS_AUTO_LOGIN": return login(p, info, d, base);
            case "START_SNS": return startSns(p, info, d, base);
            case "HEART_BEAT": case "CLEAR_LOCATION": case "STOP_COMPLETE_PROFILE": case "CLOSE_ELE_TIP":
            case "CHECK_APP_INFO": case "WHAT_TO_EAT_HERE": case "SNS_FOLLOW":
                return null;
            case "UPDATE_CHECK": updateCheck(p, d, base); return null;
            case "SAVE_COUNTER": case "SHARE_COUNTER":
                send(type.toLowerCase() + " by " + acc.uid + ": " + text(p, "ids"));
                return null;
            case "RESET_MYHEARBEAT":
                for (String key : new String[] { "new_card", "new_failed", "new_exchange", "card_update" }) {
                    acc.counters.put(key, 0);
                }
                for (Notice n : acc.notices) {
                    n.read = true;
                }
                return null;
            case "GET_HISTORYACCOUNT": historyAccounts(p, d); return null;
            case "REG_GETVERIFY": sendCode("reg", p, acc, d, base); return null;
            case "GET_BIND_VERIFY": sendCode("bind", p, acc, d, base); return null;
            case "GET_VERIFY_PASSWORD": sendCode("pwd", p, acc, d, base); return null;
            case "GET_CHANGE_USERNAME_VERIFY": sendCode("change", p, acc, d, base); return null;
            case "REG_VERIFY": case "CHECK_VERIFY": d.leaf("verify", verify("reg", p, acc) ? 1 : 0); return null;
            case "BIND_VERIFY": d.leaf("verify", verify("bind", p, acc) ? 1 : 0); return null;
            case "VERIFY_CHANGE_USERNAME": d.leaf("verify", verify("change", p, acc) ? 1 : 0); return null;
            case "CHECK_BIND_VERIFY": d.leaf("bind", emailDone("bind", text(p, "email"), acc) ? 1 : 0); return null;
            case "CHECK_EMAIL_RESET_PASSWORD": d.leaf("reseted", emailDone(null, text(p, "email"), null) ? 1 : 0); return null;
            case "RESET_PASSWORD": resetPassword(p, d); return null;
            case "CANCEL_CHANGE_USERNAME_VERIFY":
                pendings.removeIf(x -> x.purpose.equals("change") && x.uid == acc.uid);
                return null;
            case "CHANGE_PASSWD":
                if (!acc.password.equalsIgnoreCase(text(p, "old_password"))) {
                    throw new Fail(1001, "The old password is wrong.");
                }
                acc.password = text(p, "password");
                return null;
            case "CHECK_USERNAME_PWD": {
                Account a = find(text(p, "username"), text(p, "countrycode"));
                if (a == null || !a.password.equalsIgnoreCase(text(p, "password"))) {
                    throw new Fail(1001, "Wrong user name or password.");
                }
                return null;
            }
            case "SNS_GET_OAUTH_URL": {
                String t = text(p, "type");
                d.leaf("url", b64(base + "/oauth?type=" + t + "&state=" + token()));
                if ("4".equals(t)) d.leaf("twitter_id", "t" + token().substring(0, 8));
                if ("6".equals(t)) d.leaf("linkedin_id", "l" + token().substring(0, 8));
                return null;
            }
            case "SNS_OAUTH": snsOauth(p, acc, d); return null;
            case "SNS_OAUTH_CHECK": case "SNS_CHANGE_USERNAME": {
                String[] sns = snsUser(p);
                d.open("name").attr("id", sns[1]).text(b64(sns[2])).close();
                if (type.equals("SNS_CHANGE_USERNAME")) {
                    acc.type = accountType(Integer.parseInt(sns[0]));
                    acc.username = sns[2];
                    bindSns(acc, sns);
                }
                return null;
            }
            case "SNS_CHECK_STATUS":
                d.open("sns");
                for (int t : new int[] { 1, 4, 5 }) {
                    d.open("item").attr("type", t).attr("status", acc.sns.containsKey(t) ? 1 : 0).close();
                }
                d.close();
                return null;
            case "SNS_DELETE_BIND": unbindSns(acc, (int) num(text(p, "type"))); return null;
            case "SNS_CREATE_PROFILE": {
                int t = (int) num(text(p, "type"));
                if (!acc.sns.containsKey(t)) {
                    throw new Fail(1001, "This SNS account is not bound.");
                }
                for (String[] sns : snsCodes.values()) {
                    if (sns[1].equals(acc.sns.get(t)) && fullName(acc.profile).isEmpty()) acc.profile.first = sns[2];
                }
                writeProfile(acc, d, base);
                return null;
            }
            case "EXPORT_CARDS":
                export(acc, text(p, "type"), "exports", "E-mail to " + text(p, "email"));
                d.leaf("success", 1);
                return null;
            case "EXPORT_CARDS_SNS": {
                String[] to = exportAccount((int) num(text(p, "sns_type")), unb64(text(p, "token")));
                export(acc, text(p, "type"), "exports/" + to[0] + "/" + to[1], to[0] + " account " + to[1]);
                d.leaf("sns_user_name", b64(to[1]));
                return null;
            }
            case "INVITE_CONTACT":
                for (Element item : children(child(p, "items"), "item")) {
                    send("Invitation from " + acc.uid + " to " + unb64(attr(item, "value")));
                }
                return null;
            case "FEED_BACK":
                send("Feedback (type " + text(p, "type") + ", card " + text(p, "id") + "): " + unb64(text(p, "content")));
                if (acc != null && "2".equals(text(p, "type"))) {
                    Card c = acc.cards.get(num(text(p, "id")));
                    if (c != null) c.feedback = 1;
                }
                return null;
            case "GET_PROFILE": {
                long uid = num(text(p, "object_uid"));
                Account who = uid == 0 ? acc : accounts.get(uid);
                if (who == null) {
                    throw new Fail(1001, "No such user.");
                }
                writeProfile(who, d, base);
                int[] bonus = limitBonus();
                d.open("verify_litmit").attr("limit_base", LIMIT_BASE).attr("limit_max", LIMIT_MAX)
                        .attr("sina", bonus[0]).attr("facebook", bonus[1]).attr("linkedin", bonus[2])
                        .attr("mobile", bonus[3]).close();
                return null;
            }
            case "SET_PROFILE": setProfile(p, acc); return null;
            case "SET_PROFILE_FIELD": {
                Element f = child(p, "f");
                d.leaf("field_id", f == null ? 0 : setField(acc.profile, f));
                acc.counters.merge("profile_update", 0, Integer::sum);
                return null;
            }
            case "SET_BASEINFO2": case "SET_BASEINFO3": setBaseInfo(p, acc, type.endsWith("2")); return null;
            case "GET_CARD_TASKS": cardTasks(p, acc, d, base); return null;
            case "GET_UNDOWNLOADED_TASKS": {
                List<Long> have = ids(text(p, "ids"));
                d.open("tasks");
                for (Card c : acc.cards.values()) {
                    if (c.status == 1 && !have.contains(c.id)) writeTask(c, d, base);
                }
                d.close();
                return null;
            }
            case "GET_MODIFIED_CARDS": {
                long since = num(text(p, "timestamp"));
                List<String> list = new ArrayList<>();
                for (Card c : acc.cards.values()) {
                    if (c.modified > since) list.add(String.valueOf(c.id));
                }
                d.leaf("cards", b64(String.join(",", list)));
                return null;
            }
            case "CHECK_CARD": writeDetail(card(acc, text(p, "id")), acc, d, base); return null;
            case "GET_SHARED_CARD_DETAIL": {
                Card c = null;
                for (Account a : accounts.values()) {
                    if (a.cards.containsKey(num(text(p, "id")))) c = a.cards.get(num(text(p, "id")));
                }
                if (c == null) throw new Fail(1308, "This card no longer exists.");
                writeDetail(c, accounts.get(c.owner), d, base);
                return null;
            }
            case "MODIFY_CARD_DETAIL": {
                Card c = card(acc, text(p, "id"));
                c.positive = readSide(child(p, "positive"), c.positive.lang);
                c.negative = child(p, "negative") == null ? null : readSide(child(p, "negative"), "en");
                c.modified = tick(acc);
                return null;
            }
            case "UPLOAD_QRCODE2": {
                Card c = newCard(acc, 2);
                c.positive = readSide(p, "en");
                c.status = 1;
                c.shown = c.modified = tick(acc);
                d.leaf("id", c.id);
                return null;
            }
            case "REMARK_CARD": {
                Card c = card(acc, text(p, "id"));
                c.remark = unb64(text(p, "text"));
                c.modified = tick(acc);
                return null;
            }
            case "GET_CARD_PROPERTY": {
                Card c = card(acc, text(p, "id"));
                d.leaf("remark", b64(c.remark)).leaf("group_ids", b64(groupIds(acc, c.id)));
                return null;
            }
            case "DELETE_CARDS":
                for (Element id : children(child(p, "ids"), "id")) {
                    deleteCard(acc, num(id.getTextContent()));
                }
                d.open("groups").close();
                return null;
            case "RECLOUD": {
                Card c = card(acc, text(p, "card_id"));
                c.status = 0;
                c.errDesc = null;
                c.modified = tick(acc);
                recognize(acc, c);
                return null;
            }
            case "GET_CLOUD_COUNT": {
                int[] n = statusCounts(acc);
                d.leaf("recognizing_count", n[0]).leaf("failed_count", n[2]);
                return null;
            }
            case "EXCHANGE_ECARD": {
                Account other = accounts.get(num(text(p, "object_uid")));
                if (other == null || other == acc) throw new Fail(1001, "No such user.");
                eCard(acc, other, base);
                eCard(other, acc, base);
                return null;
            }
            case "QR_EXCHANGE": {
                Account other = accounts.get(qrUid(attr(p, "uid")));
                if (other == null || other == acc) throw new Fail(1001, "This QR code is not a user's card.");
                Card c = eCard(acc, other, base);
                eCard(other, acc, base);
                acc.qrHistory.remove(c.id);
                acc.qrHistory.add(0, c.id);
                d.leaf("card_id", c.id).leaf("picture", picture(other, base)).leaf("name", b64(displayName(other)));
                return null;
            }
            case "QR_HISTORY_USERS": {
                d.open("users");
                int max = (int) Math.max(1, num(text(p, "maxcount")));
                for (Long id : acc.qrHistory.subList(0, Math.min(max, acc.qrHistory.size()))) {
                    Card c = acc.cards.get(id);
                    Account other = c == null ? null : accounts.get(c.elecardUid);
                    if (other != null) {
                        d.open("user").attr("card_id", id).attr("picture", picture(other, base))
                                .leaf("name", b64(displayName(other))).close();
                    }
                }
                d.close();
                return null;
            }
            case "GET_COMPANY": {
                String key = unb64(text(p, "key"));
                Map<String, Integer> found = new TreeMap<>();
                for (Card c : acc.cards.values()) {
                    String org = company(c);
                    if (org != null && key != null && org.toLowerCase().contains(key.toLowerCase())) {
                        found.merge(org, 1, Integer::sum);
                    }
                }
                d.open("companies");
                for (Map.Entry<String, Integer> e : found.entrySet()) {
                    d.open("item").attr("name", b64(e.getKey())).attr("count", e.getValue()).close();
                }
                d.close();
                return null;
            }
            case "GET_GROUPS":
                d.open("groups");
                for (Group g : acc.groups) {
                    List<String> m = new ArrayList<>();
                    for (Long id : g.members) m.add(String.valueOf(id));
                    d.open("group").attr("group_id", g.id).attr("name", b64(g.name))
                            .leaf("members", b64(String.join(",", m))).close();
                }
                d.close();
                return null;
            case "CREATE_GROUP": {
                Group g = new Group();
                g.id = nextId++;
                g.name = unb64(text(p, "name"));
                acc.groups.add(g);
                d.leaf("group_id", g.id);
                return null;
            }
            case "MODIFY_GROUP": group(acc, num(text(p, "group_id"))).name = unb64(text(p, "name")); return null;
            case "DELETE_GROUPS":
                for (Element id : children(child(p, "ids"), "group_id")) {
                    acc.groups.remove(group(acc, num(id.getTextContent())));
                }
                return null;
            case "SORT_GROUPS": {
                List<Group> sorted = new ArrayList<>();
                for (Element id : children(child(p, "ids"), "group_id")) {
                    sorted.add(group(acc, num(id.getTextContent())));
                }
                acc.groups.removeAll(sorted);
                sorted.addAll(acc.groups);
                acc.groups.clear();
                acc.groups.addAll(sorted);
                return null;
            }
            case "SET_GROUP_MEMBERS": {
                List<Long> cards = ids(text(p, "card_ids"));
                for (Long id : cards) card(acc, String.valueOf(id));
                for (Long gid : ids(text(p, "add_group_ids"))) group(acc, gid).members.addAll(cards);
                for (Long gid : ids(text(p, "remove_group_ids"))) group(acc, gid).members.removeAll(cards);
                return null;
            }
            case "SMART_COMPANY_GROUPS": smartGroups(acc, d, "c:", "company_group"); return null;
            case "SMART_LOCATION_GROUPS": smartGroups(acc, d, "l:", "location_group"); return null;
            case "SMART_EVENT_GROUPS": smartGroups(acc, d, "e:", "event_group"); return null;
            case "CHECK_EVENT_GROUP": d.leaf("exist", smartMap(acc, "e:").size()); return null;
            case "SMART_GROUP_CARDS": {
                List<String> m = new ArrayList<>();
                for (Long id : smartMembers(acc, num(text(p, "group_id")))) m.add(String.valueOf(id));
                d.leaf("members", String.join(",", m));
                return null;
            }
            case "GET_NOTIFICATION":
                d.open("notifications");
                for (int i = acc.notices.size() - 1; i >= 0; i--) {
                    Notice n = acc.notices.get(i);
                    d.open("notification").attr("id", n.id).leaf("type", n.type).leaf("icon", 0)
                            .leaf("text", b64(n.text));
                    Account from = accounts.get(n.userUid);
                    if (from != null) writeUser(from, d, base);
                    d.leaf("date", n.date).leaf("action", n.action).leaf("action_param", b64(n.actionParam)).close();
                    n.read = true;
                }
                d.close();
                return null;
            case "GET_LANGUAGES":
                d.open("languages");
                String[][] langs = { { "en", "English" }, { "zh-CN", "简体中文" }, { "ja", "日本語" } };
                for (String[] l : langs) {
                    d.open("language").attr("code", b64(l[0])).attr("text", b64(l[1])).attr("isnew", 0).close();
                }
                d.close();
                return null;
            case "GET_COUNTRY_LIST":
                d.open("location");
                for (Object[] c : COUNTRIES) {
                    d.open("country").attr("id", c[0]).attr("name", b64((String) c[1])).attr("code", b64((String) c[2]))
                            .attr("has_city", 1).close();
                }
                d.close();
                return null;
            case "GET_CITY_LIST": {
                long country = num(text(p, "country"));
                d.open("location").open("country").attr("id", country);
                for (Object[] prov : PROVINCES) {
                    if (((Integer) prov[0]) != country) continue;
                    d.open("province").attr("id", prov[1]).attr("name", b64((String) prov[2]));
                    String[] cities = (String[]) prov[3];
                    for (int i = 0; i < cities.length; i++) {
                        d.open("city").attr("id", (Integer) prov[1] * 100 + i + 1).attr("name", b64(cities[i])).close();
                    }
                    d.close();
                }
                d.close().close();
                return null;
            }
            default:
                throw new Fail(1001, "Unknown request " + type);
        }
    }

    static final Object[][] COUNTRIES = { { 1, "China", "CN" }, { 2, "Japan", "JP" }, { 3, "United States", "US" } };
    static final Object[][] PROVINCES = {
            { 1, 11, "Beijing", new String[] { "Beijing" } },
            { 1, 31, "Shanghai", new String[] { "Shanghai" } },
            { 1, 44, "Guangdong", new String[] { "Guangzhou", "Shenzhen" } },
            { 2, 13, "Tokyo", new String[] { "Tokyo" } },
            { 2, 27, "Osaka", new String[] { "Osaka" } },
            { 3, 6, "California", new String[] { "Los Angeles", "San Francisco" } },
            { 3, 36, "New York", new String[] { "New York" } } };

    /** The newest release in the state dir (update/<versionCode>.apk) when it is newer than the app's. */
    private void updateCheck(Element p, Xml d, String base) {
        File[] apks = new File(stateDir, "update").listFiles((dir, n) -> n.matches("\\d+\\.apk"));
        File newest = null;
        for (File f : apks == null ? new File[0] : apks) {
            if (newest == null || version(f) > version(newest)) newest = f;
        }
        if (newest != null && version(newest) > num(text(p, "version"))) {
            d.open("update").leaf("force", 0).leaf("version", version(newest))
                    .leaf("time", LocalDate.ofEpochDay(newest.lastModified() / 86400000))
                    .leaf("url", b64(base + "/files/update/" + newest.getName()))
                    .leaf("desc", b64("Version " + version(newest) + " is available (" + newest.length() / 1024 + " KB)."))
                    .close();
        }
    }

    private static long version(File apk) {
        return num(apk.getName().replace(".apk", ""));
    }

    // ---- exports (EXPORT_CARDS, EXPORT_CARDS_SNS) -----------------------------------------

    static final String[] EXPORT_FORMATS = { "Excel", "Outlook", "Gmail" };
    static final String[] EXPORT_SERVICES = { "Evernote", "Yinxiang", "Dropbox" };
    private final Map<String, String> exportTokens = new HashMap<>();   // OAuth access token -> account

    /** The OAuth host (OAuthHost) gave this access token to the account. */
    synchronized void exportGranted(String token, String account) {
        exportTokens.put(token, account);
    }

    /**
     * The service and account an export goes to: Evernote and Yinxiang tokens are the OAuth host's;
     * Dropbox's come from the app's Dropbox stand-in, so the token names the account.
     */
    private String[] exportAccount(int snsType, String token) {
        String account = snsType == 2 ? token : exportTokens.get(token);
        if (snsType < 0 || snsType > 2 || account == null || !account.matches("\\w[\\w@.-]*")) {
            throw new Fail(1001, "The export service did not accept this sign-in.");
        }
        return new String[] { EXPORT_SERVICES[snsType], account };
    }

    /** Writes the recognised cards as CSV, a row a card, into dir (under the state dir). */
    private void export(Account acc, String type, String dir, String to) {
        String format = EXPORT_FORMATS[(int) Math.min(Math.max(num(type), 0), 2)];
        List<String> columns = new ArrayList<>(List.of("Name", "Company", "Title", "Address"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Card c : acc.cards.values()) {
            if (c.status != 1) continue;
            Map<String, String> row = new HashMap<>();
            Side s = c.positive;
            cell(row, "Name", String.join(" ", s.first == null ? "" : s.first, s.middle == null ? "" : s.middle,
                    s.last == null ? "" : s.last).trim().replaceAll(" +", " "));
            for (Object[] career : s.careers) {
                cell(row, "Company", (String) career[1]);
                cell(row, "Title", (String) career[2]);
            }
            for (Object[] a : s.addrs) cell(row, "Address", (String) a[1]);
            for (String[] f : s.fields) {
                if (f[0].equals("name")) continue;
                if (!columns.contains(f[0])) columns.add(f[0]);
                cell(row, f[0], f[1]);
            }
            rows.add(row);
        }
        StringBuilder csv = new StringBuilder(String.join(",", columns)).append("\r\n");
        for (Map<String, String> row : rows) {
            for (int i = 0; i < columns.size(); i++) {
                csv.append(i > 0 ? "," : "").append('"').append(row.getOrDefault(columns.get(i), "").replace("\"", "\"\"")).append('"');
            }
            csv.append("\r\n");
        }
        String name = dir + "/" + acc.uid + "-" + format + ".csv";
        try {
            new File(stateDir, dir).mkdirs();
            Files.write(new File(stateDir, name).toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Fail(1001, "The export could not be written.");
        }
        send(to + ": " + name + " (" + format + ", " + rows.size() + " cards)");
    }

    private static void cell(Map<String, String> row, String column, String value) {
        if (value != null && !value.isEmpty()) row.merge(column, value, (a, b) -> a + "; " + b);
    }

    // ---- accounts --------------------------------------------------------------------------

    private Account find(String username, String countryCode) {
        if (username == null) return null;
        for (Account a : accounts.values()) {
            if (a.type <= 1 && a.username.equalsIgnoreCase(username.trim())
                    && (a.type == 1 || String.valueOf(a.countryCode).equals(String.valueOf(countryCode)))) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount(int type, String username, String countryCode, String password) {
        Account a = new Account();
        a.uid = nextUid++;
        a.type = type;
        a.username = username;
        a.countryCode = countryCode;
        a.password = password == null ? "" : password;
        accounts.put(a.uid, a);
        return a;
    }

    private String newSession(Account a, Element info) {
        String sid = token();
        sessions.put(sid, a);
        String imei = imei(info);
        if (imei != null) {
            List<Account> seen = devices.computeIfAbsent(imei, k -> new ArrayList<>());
            seen.remove(a);
            seen.add(0, a);
        }
        return sid;
    }

    /** The device id is the first part of the Base64 cookie "imei|imsi|model|...". */
    private static String imei(Element info) {
        String cookie = unb64(text(info, "cookie"));
        if (cookie == null || cookie.isEmpty()) return null;
        String id = cookie.split("\\|", -1)[0];
        return id.isEmpty() ? null : id;
    }

    private void signInReply(Account a, String sid, Xml d, String base) {
        d.leaf("uid", a.uid).leaf("verify", a.verify).leaf("sid", sid).leaf("bindpbk", 0).leaf("bind_status", 0)
                .leaf("sns_id", a.sns.isEmpty() ? "" : a.sns.values().iterator().next())
                .leaf("sns_name", b64(a.type > 1 ? a.username : ""));
        writeProfile(a, d, base);
    }

    /** bind_status 1: the accounts that an SNS user or a verified phone number or e-mail belongs to. */
    private void bindUsers(List<Account> owners, String snsId, String snsName, Xml d) {
        d.leaf("bind_status", 1).leaf("sns_name", b64(snsName)).open("bind_users").attr("sns_id", snsId);
        for (Account o : owners) {
            d.open("user").attr("type", o.type).attr("countrycode", o.countryCode).attr("name", b64(displayName(o)))
                    .attr("username", b64(o.username)).attr("friend_count", o.cards.size())
                    .attr("sns_name", b64(o.type > 1 ? o.username : "")).close();
        }
        d.close();
    }

    private Account register(Element p, Element info, Xml d, String base) {
        int type = (int) num(text(p, "type"));
        if (type > 1) {
            return startSns(p, info, d, base);
        }
        String username = text(p, "username");
        String password = text(p, "password");
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new Fail(1001, "Enter a user name and a password.");
        }
        if (find(username, text(p, "countrycode")) != null) {
            throw new Fail(1001, "This account is already registered.");
        }
        List<Account> owners = new ArrayList<>();
        for (Account o : accounts.values()) {
            for (PField f : o.profile.fields) {
                if (f.verify == 1 && f.value.equalsIgnoreCase(username.trim()) && !owners.contains(o)) owners.add(o);
            }
        }
        if (!owners.isEmpty() && "1".equals(text(p, "check_bind"))) {
            bindUsers(owners, "", "", d);
            return null;
        }
        Account a = newAccount(type, username.trim(), text(p, "countrycode"), password);
        if (type == 0) {
            PField f = new PField();
            f.id = nextId++;
            f.property = "number";
            f.type = "mobile";
            f.value = a.username;
            a.profile.fields.add(f);
        } else {
            PField f = new PField();
            f.id = nextId++;
            f.property = "email";
            f.type = "email";
            f.value = a.username;
            a.profile.fields.add(f);
        }
        notice(a, null, 0, "Welcome! Read how to capture your first card", 5, base + "/welcome");
        signInReply(a, newSession(a, info), d, base);
        return a;
    }

    private Account login(Element p, Element info, Xml d, String base) {
        int type = (int) num(text(p, "type"));
        if (type > 1) {
            return startSns(p, info, d, base);
        }
        Account a = find(text(p, "username"), text(p, "countrycode"));
        if (a == null || !a.password.equalsIgnoreCase(String.valueOf(text(p, "password")))) {
            throw new Fail(1002, "Wrong user name or password.");
        }
        signInReply(a, newSession(a, info), d, base);
        return a;
    }

    private void historyAccounts(Element p, Xml d) {
        d.open("accounts");
        for (Account a : devices.getOrDefault(text(p, "imei"), List.of())) {
            d.open("item").attr("type", a.type).attr("username", b64(a.username)).attr("countrycode", a.countryCode)
                    .attr("name", b64(displayName(a))).close();
        }
        d.close();
    }

    // ---- verification ----------------------------------------------------------------------

    private void sendCode(String purpose, Element p, Account acc, Xml d, String base) {
        int type = (int) num(text(p, "type"));
        String username = text(p, "username");
        String cc = text(p, "countrycode");
        if (username == null || username.isEmpty()) {
            throw new Fail(1001, "Enter a phone number or an e-mail address.");
        }
        if (purpose.equals("pwd") && find(username, cc) == null) {
            throw new Fail(1001, "This account is not registered.");
        }
        if ((purpose.equals("bind") || purpose.equals("change")) && acc == null) {
            throw new Fail(-4, "Please sign in again.");
        }
        boolean email = type == 1 || username.contains("@");
        pendings.removeIf(x -> x.purpose.equals(purpose) && x.username.equalsIgnoreCase(username));
        Pending pd = new Pending();
        pd.purpose = purpose;
        pd.username = username;
        pd.countryCode = cc;
        pd.uid = acc == null ? 0 : acc.uid;
        if (email) {
            pd.token = token();
            pd.linkToken = token();
            send("E-mail to " + username + ": open " + base + "/verify?t=" + pd.linkToken + " to confirm this address");
            d.leaf("vcode", pd.token);
        } else {
            pd.code = String.format("%04d", random.nextInt(10000));
            send("SMS to +" + String.valueOf(cc).replaceFirst("^\\+", "") + " " + username + ": your verification code is " + pd.code);
            d.leaf("vcode", pd.code);
        }
        pendings.add(pd);
    }

    private Pending pending(String purpose, String username) {
        for (Pending pd : pendings) {
            if (pd.purpose.equals(purpose) && username != null && pd.username.equalsIgnoreCase(username.trim())) {
                return pd;
            }
        }
        return null;
    }

    /** The code (SMS) or token (e-mail, verified by its link) for this purpose and user. */
    private boolean verify(String purpose, Element p, Account acc) {
        Pending pd = pending(purpose, text(p, "username"));
        String vcode = text(p, "vcode");
        if (pd == null) {
            throw new Fail(1001, "Please ask for a new verification code.");
        }
        if (pd.code != null) {
            if (!pd.code.equals(vcode)) {
                throw new Fail(1001, "The verification code is wrong.");
            }
            pd.verified = true;
        } else if (!pd.token.equals(vcode)) {
            throw new Fail(1001, "Please ask for a new verification link.");
        } else if (!pd.verified) {
            return false;
        }
        pendings.remove(pd);
        applyVerified(pd, p);
        return true;
    }

    private void applyVerified(Pending pd, Element p) {
        if (pd.purpose.equals("reg")) {
            markRegistered(pd);
        } else if (pd.purpose.equals("bind")) {
            Account a = accounts.get(pd.uid);
            boolean email = pd.username.contains("@");
            PField f = null;
            for (PField x : a.profile.fields) {
                if (x.value.equalsIgnoreCase(pd.username)) f = x;
            }
            if (f == null) {
                f = new PField();
                f.id = nextId++;
                f.property = email ? "email" : "number";
                f.type = email ? "email" : "mobile";
                f.value = pd.username;
                a.profile.fields.add(f);
            }
            f.verify = 1;
        } else if (pd.purpose.equals("change")) {
            Account a = accounts.get(pd.uid);
            if (p != null && !a.password.equalsIgnoreCase(String.valueOf(text(p, "password")))) {
                throw new Fail(1001, "Wrong password.");
            }
            a.username = pd.username;
            a.countryCode = pd.countryCode;
            a.type = pd.username.contains("@") ? 1 : 0;
        }
    }

    /** The account's user name (and the profile field holding it) is verified. */
    private void markRegistered(Pending pd) {
        Account a = find(pd.username, pd.countryCode);
        if (a != null) {
            a.verify = 1;
            for (PField f : a.profile.fields) {
                if (f.value.equalsIgnoreCase(a.username)) f.verify = 1;
            }
        }
    }

    /** For the polled e-mail checks: whether the link sent to this address was opened. */
    private boolean emailDone(String purpose, String email, Account acc) {
        for (Pending pd : new ArrayList<>(pendings)) {
            if ((purpose == null || pd.purpose.equals(purpose)) && pd.username.equalsIgnoreCase(String.valueOf(email))
                    && pd.verified && (acc == null || pd.uid == acc.uid)) {
                if (purpose != null) {
                    pendings.remove(pd);
                    applyVerified(pd, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The link from an e-mail: marks its address verified; a password reset link gives a form
     * for the new password, which sets it (as the app sends passwords: MD5 in hex). Null for an
     * unknown link.
     */
    synchronized String openEmailLink(String linkToken, String newPassword) {
        for (Pending pd : pendings) {
            if (pd.linkToken != null && pd.linkToken.equals(linkToken)) {
                if (pd.purpose.equals("pwd")) {
                    Account a = find(pd.username, pd.countryCode);
                    if (newPassword == null || newPassword.isEmpty() || a == null) {
                        return "<form method=\"post\" action=\"/verify\">New password for " + Xml.escape(pd.username)
                                + ": <input type=\"hidden\" name=\"t\" value=\"" + linkToken + "\"/>"
                                + "<input type=\"password\" name=\"password\"/> <input type=\"submit\" value=\"Set\"/></form>";
                    }
                    a.password = md5(newPassword);
                    pd.verified = true;
                    return "Your new password is set. You can return to the app.";
                }
                pd.verified = true;
                if (pd.purpose.equals("reg")) {
                    markRegistered(pd);
                }
                return "The address is verified. You can return to the app.";
            }
        }
        return null;
    }

    private static String md5(String s) {
        try {
            return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void resetPassword(Element p, Xml d) {
        Pending pd = pending("pwd", text(p, "username"));
        Account a = find(text(p, "username"), text(p, "countrycode"));
        if (pd == null || a == null) {
            throw new Fail(1001, "Please ask for a new verification code.");
        }
        boolean ok = pd.code != null ? pd.code.equals(text(p, "vcode")) : pd.verified;
        if (!ok) {
            throw new Fail(1001, "The verification code is wrong.");
        }
        a.password = text(p, "password");
        pendings.remove(pd);
        d.leaf("vcode", "");
    }

    // ---- SNS sign-in stand-in --------------------------------------------------------------

    /** SNS types (SnsTypes): 1 Sina, 4 Twitter, 5 Facebook, 6 LinkedIn, 7 QQ. */
    static final String[] SNS_NAMES = { "SNS", "Sina", "SNS", "SNS", "Twitter", "Facebook", "LinkedIn", "QQ" };

    /** The app's account type of an SNS type (SnsTypes.toPlatformOrder). */
    static int accountType(int snsType) {
        return snsType == 4 ? 4 : snsType == 5 ? 3 : snsType == 6 ? 5 : snsType == 7 ? 6 : 2;
    }

    /** The OAuth page: signs in the one user of this SNS type and gives a code for the callback. */
    synchronized String snsAuthorize(String type, String state) {
        int t = (int) num(type);
        String name = SNS_NAMES[t > 0 && t < SNS_NAMES.length ? t : 1] + " user";
        String code = token();
        snsCodes.put(code, new String[] { String.valueOf(t > 0 ? t : 1), name.toLowerCase().replace(' ', '_'), name });
        return code;
    }

    /** The SNS user of the code (pin, or access_token for QQ), or of the sns_id a bind reply named. */
    private String[] snsUser(Element p) {
        for (String key : new String[] { text(p, "pin"), text(p, "access_token"), unb64(text(p, "access_token")) }) {
            if (key != null && snsCodes.containsKey(key)) return snsCodes.get(key);
        }
        for (String[] sns : snsCodes.values()) {
            if (sns[1].equals(text(p, "sns_id")) || sns[1].equals(text(p, "sns_user_id"))) return sns;
        }
        throw new Fail(1001, "The sign-in was not completed.");
    }

    private List<Account> snsOwners(String snsUser) {
        List<Account> owners = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.sns.containsValue(snsUser)) owners.add(a);
        }
        return owners;
    }

    /**
     * Binds the SNS user to the account. With check 1 an SNS user bound to another account is
     * refused; with check 0 the bind moves here.
     */
    private void snsOauth(Element p, Account acc, Xml d) {
        String[] sns = snsUser(p);
        int type = Integer.parseInt(sns[0]);
        for (Account owner : snsOwners(sns[1])) {
            if (owner == acc) continue;
            if (!"0".equals(text(p, "check"))) throw new Fail(213340, "This SNS account is bound to another user.");
            unbindSns(owner, type);
        }
        bindSns(acc, sns);
        dataAttrs = " follow_us=\"0\"";
        d.open("name").attr("id", sns[1]).text(b64(sns[2])).close();
        d.open("bind_name").text(b64(sns[2])).close();
    }

    /** Binds the SNS user (type, id, name) to the account, a verified SNS entry of its profile. */
    private void bindSns(Account acc, String[] sns) {
        int type = Integer.parseInt(sns[0]);
        acc.sns.put(type, sns[1]);
        PField f = null;
        for (PField x : acc.profile.fields) if ("sns".equals(x.property) && snsFieldType(type).equals(x.type)) f = x;
        if (f == null) {
            f = new PField();
            f.id = nextId++;
            f.property = "sns";
            f.type = snsFieldType(type);
            acc.profile.fields.add(f);
        }
        f.value = sns[2];
        f.verify = 1;
    }

    /** Drops the account's bind of that SNS type and its SNS entry. */
    private static void unbindSns(Account acc, int type) {
        acc.sns.remove(type);
        acc.profile.fields.removeIf(f -> "sns".equals(f.property) && snsFieldType(type).equals(f.type));
    }

    /** The profile field type of an SNS type (the app's FieldType: sina, twitter, facebook, ...). */
    static String snsFieldType(int snsType) {
        return SNS_NAMES[snsType].toLowerCase();
    }

    /**
     * Signs in the SNS user's own account (made on its first sign-in). An SNS user bound only to
     * other accounts gets those accounts (bind_status 1) while check_bind is 1.
     */
    private Account startSns(Element p, Element info, Xml d, String base) {
        String[] sns = snsUser(p);
        List<Account> owners = snsOwners(sns[1]);
        Account a = null;
        for (Account o : owners) if (o.type > 1) a = o;
        if (a == null && !owners.isEmpty() && "1".equals(text(p, "check_bind"))) {
            bindUsers(owners, sns[1], sns[2], d);
            return null;
        }
        if (a == null) {
            a = newAccount(accountType(Integer.parseInt(sns[0])), sns[2], text(p, "countrycode"), null);
            bindSns(a, sns);
            a.profile.first = sns[2];
            a.verify = 1;
            notice(a, null, 0, "Welcome! Read how to capture your first card", 5, base + "/welcome");
        }
        d.leaf("starttype", a.type);
        signInReply(a, newSession(a, info), d, base);
        return a;
    }

    // ---- profile ---------------------------------------------------------------------------

    static String fullName(Profile pr) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[] { pr.first, pr.middle, pr.last }) {
            if (s != null && !s.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(s);
        }
        return sb.toString();
    }

    /** The profile name, or the user name while the profile has none. */
    static String displayName(Account a) {
        String name = fullName(a.profile);
        return name.isEmpty() ? a.username : name;
    }

    private String picture(Account a, String base) {
        return base + "/files/" + (a.profile.picture != null ? a.profile.picture : "quadebex_default.png");
    }

    private void writeUser(Account a, Xml d, String base) {
        Profile pr = a.profile;
        Object[] career = pr.careers.isEmpty() ? new Object[] { 0L, "", "" } : pr.careers.get(0);
        d.open("user").attr("uid", a.uid).attr("name", b64(fullName(pr))).attr("org", b64((String) career[1]))
                .attr("job", b64((String) career[2])).attr("picture", picture(a, base)).attr("cert", pr.cert)
                .attr("cert_type", pr.certType).attr("verify", a.verify).close();
    }

    private void writeProfile(Account a, Xml d, String base) {
        Profile pr = a.profile;
        d.open("contact_info").open("fields");
        for (PField f : pr.fields) {
            d.open("f").attr("id", f.id).attr("property", f.property).attr("type", f.type).attr("value", b64(f.value))
                    .attr("verify", f.verify).attr("c", f.c == null ? null : b64(f.c)).close();
        }
        d.close().open("addrs");
        for (Object[] ad : pr.addrs) {
            d.open("addr").attr("id", ad[0]).leaf("detail", b64((String) ad[1])).leaf("postcode", b64((String) ad[2]));
            d.open("location");
            String[] names = { "country", "province", "city" };
            for (int i = 0; i < 3; i++) {
                long id = (Long) ad[3 + i];
                if (id > 0) d.open(names[i]).attr("id", id).text(b64(placeName(names[i], id))).close();
            }
            d.close().close();
        }
        d.close().close();
        writeUser(a, d, base);
        d.open("base_info").open("name").leaf("first_name", b64(pr.first));
        if (pr.middle != null) d.leaf("middle_name", b64(pr.middle));
        if (pr.last != null) d.leaf("last_name", b64(pr.last));
        d.leaf("reverse", pr.reverse).close().open("career");
        for (Object[] c : pr.careers) {
            d.open("f").attr("career_id", c[0]).attr("org", b64((String) c[1])).attr("job", b64((String) c[2])).close();
        }
        d.close().close();
    }

    private static String placeName(String kind, long id) {
        for (Object[] c : COUNTRIES) if (kind.equals("country") && ((Integer) c[0]) == id) return (String) c[1];
        for (Object[] pv : PROVINCES) {
            if (kind.equals("province") && ((Integer) pv[1]) == id) return (String) pv[2];
            String[] cities = (String[]) pv[3];
            for (int i = 0; i < cities.length; i++) {
                if (kind.equals("city") && (Integer) pv[1] * 100 + i + 1 == id) return cities[i];
            }
        }
        return "";
    }

    /** Adds (mod 1), changes (2) or deletes (3) one profile field; returns its id. */
    private long setField(Profile pr, Element f) {
        int mod = (int) num(attr(f, "mod"));
        long id = num(attr(f, "id"));
        PField field = null;
        for (PField x : pr.fields) if (x.id == id && id != 0) field = x;
        if (mod == 3) {
            pr.fields.remove(field);
            return id;
        }
        if (field == null) {
            field = new PField();
            field.id = nextId++;
            pr.fields.add(field);
        }
        String value = unb64(attr(f, "value"));
        if (field.value != null && !field.value.equals(value)) field.verify = 0;
        field.value = value;
        field.type = attr(f, "type");
        field.property = attr(f, "property");
        field.c = attr(f, "c") == null ? null : unb64(attr(f, "c"));
        return field.id;
    }

    private void setProfile(Element p, Account acc) {
        Profile pr = acc.profile;
        Element ci = child(p, "contact_info");
        for (Element f : children(child(ci, "fields"), "f")) {
            setField(pr, f);
        }
        for (Element ad : children(child(ci, "addrs"), "addr")) {
            long id = num(attr(ad, "id"));
            pr.addrs.removeIf(x -> ((Long) x[0]) == id && id != 0);
            if ("1".equals(attr(ad, "delete"))) continue;
            Element loc = child(ad, "location");
            pr.addrs.add(new Object[] { id != 0 ? id : nextId++, unb64(text(ad, "detail")), unb64(text(ad, "postcode")),
                    num(attr(child(loc, "country"), "id")), num(attr(child(loc, "province"), "id")),
                    num(attr(child(loc, "city"), "id")) });
        }
    }

    private void setBaseInfo(Element p, Account acc, boolean plainName) {
        Profile pr = acc.profile;
        if (plainName) {
            pr.first = unb64(text(p, "name"));
            pr.middle = pr.last = null;
        } else {
            Element name = child(p, "name");
            if (name != null) {
                pr.first = unb64(text(name, "first_name"));
                pr.middle = unb64(text(name, "middle_name"));
                pr.last = unb64(text(name, "last_name"));
                pr.reverse = (int) num(text(name, "reverse"));
            }
        }
        for (Element id : children(child(p, "delete"), "id")) {
            long del = num(id.getTextContent());
            pr.careers.removeIf(c -> ((Long) c[0]) == del);
        }
        for (Element f : children(child(p, "career"), "f")) {
            long id = num(attr(f, "career_id"));
            Object[] career = null;
            for (Object[] c : pr.careers) if (((Long) c[0]) == id && id > 0) career = c;
            if (career == null) {
                career = new Object[] { nextId++, "", "" };
                pr.careers.add(career);
            }
            career[1] = unb64(attr(f, "org"));
            career[2] = unb64(attr(f, "job"));
        }
    }

    // ---- cards -----------------------------------------------------------------------------

    private static long tick(Account acc) {
        return ++acc.clock;
    }

    private Card newCard(Account acc, int type) {
        Card c = new Card();
        c.id = nextCardId++;
        c.owner = acc.uid;
        c.type = type;
        c.created = System.currentTimeMillis() / 1000;
        c.modified = tick(acc);
        acc.cards.put(c.id, c);
        return c;
    }

    private Card card(Account acc, String id) {
        Card c = acc.cards.get(num(id));
        if (c == null) throw new Fail(1308, "This card no longer exists.");
        return c;
    }

    private Group group(Account acc, long id) {
        for (Group g : acc.groups) if (g.id == id) return g;
        throw new Fail(1001, "This group no longer exists.");
    }

    private void deleteCard(Account acc, long id) {
        if (acc.cards.remove(id) != null) {
            acc.deleted.put(id, tick(acc));
            for (Group g : acc.groups) g.members.remove(id);
            acc.qrHistory.remove(id);
        }
    }

    private static String groupIds(Account acc, long cardId) {
        List<String> list = new ArrayList<>();
        for (Group g : acc.groups) if (g.members.contains(cardId)) list.add(String.valueOf(g.id));
        return String.join(",", list);
    }

    /** recognising, done, failed */
    private static int[] statusCounts(Account acc) {
        int[] n = new int[3];
        for (Card c : acc.cards.values()) n[c.status]++;
        return n;
    }

    private static Side readSide(Element e, String lang) {
        Side s = new Side();
        s.lang = lang;
        if (e == null) return s;
        Element name = child(e, "name");
        if (name != null) {
            s.first = unb64(text(name, "first_name"));
            s.middle = unb64(text(name, "middle_name"));
            s.last = unb64(text(name, "last_name"));
            s.reverse = (int) num(text(name, "reverse"));
        }
        for (Element f : children(child(e, "card"), "f")) {
            String c = unb64(attr(f, "c"));
            s.fields.add(new String[] { attr(f, "n"), unb64(attr(f, "value")), c == null || c.isEmpty() ? null : c });
        }
        // the card's name, as on recognition, from the parts sent
        StringBuilder full = new StringBuilder();
        for (String part : s.reverse == 1 ? new String[] { s.last, s.middle, s.first } : new String[] { s.first, s.middle, s.last }) {
            if (part != null && !part.isEmpty()) full.append(full.length() > 0 ? " " : "").append(part);
        }
        if (full.length() > 0) {
            s.fields.removeIf(f -> "name".equals(f[0]));
            s.fields.add(0, new String[] { "name", full.toString(), null });
        }
        long n = 1;
        for (Element f : children(child(e, "career"), "f")) {
            long id = num(attr(f, "career_id"));
            s.careers.add(new Object[] { id > 0 ? id : n, unb64(attr(f, "org")), unb64(attr(f, "job")) });
            n++;
        }
        n = 1;
        for (Element f : children(child(e, "addr"), "f")) {
            long id = num(attr(f, "id"));
            s.addrs.add(new Object[] { id > 0 ? id : n, unb64(attr(f, "detail")), unb64(attr(f, "postcode")) });
            n++;
        }
        return s;
    }

    private static void writeSide(Side s, String tag, Xml d) {
        d.open(tag).attr("lang", s.lang);
        if (s.first != null || s.last != null) {
            d.open("name");
            if (s.first != null && !s.first.isEmpty()) d.leaf("first_name", b64(s.first));
            if (s.middle != null && !s.middle.isEmpty()) d.leaf("middle_name", b64(s.middle));
            if (s.last != null && !s.last.isEmpty()) d.leaf("last_name", b64(s.last));
            d.leaf("reverse", s.reverse).close();
        }
        d.open("card");
        for (String[] f : s.fields) {
            d.open("f").attr("n", f[0]).attr("value", b64(f[1])).attr("c", f[2] == null ? null : b64(f[2])).close();
        }
        d.close().open("career");
        for (Object[] c : s.careers) {
            d.open("f").attr("career_id", c[0]).attr("org", b64((String) c[1])).attr("job", b64((String) c[2])).close();
        }
        d.close().open("addr");
        for (Object[] a : s.addrs) {
            d.open("f").attr("id", a[0]).attr("detail", b64((String) a[1])).attr("postcode", b64((String) a[2])).close();
        }
        d.close().close();
    }

    private String image(Card c, String base) {
        return c.image == null ? base + "/files/quadebex_default.png" : base + "/files/" + c.image;
    }

    private void writeTask(Card c, Xml d, String base) {
        d.open("task").attr("id", c.id).attr("time", c.created).attr("status", c.status).attr("cursor_id", c.id)
                .attr("new", c.unread ? 1 : 0).attr("updated", 0).attr("type", c.type).attr("feedback", c.feedback)
                .attr("is_auditing", 0);
        if (c.errDesc != null) d.leaf("err_desc", b64(c.errDesc));
        d.leaf("img", image(c, base)).leaf("negative_img", c.negativeImg ? 1 : 0).leaf("remark", b64(c.remark));
        Account other = accounts.get(c.elecardUid);
        if (other != null) writeUser(other, d, base);
        writeSide(c.positive, "positive", d);
        if (c.negative != null) writeSide(c.negative, "negative", d);
        d.close();
    }

    private void writeDetail(Card c, Account acc, Xml d, String base) {
        writeSide(c.positive, "positive", d);
        if (c.negative != null) writeSide(c.negative, "negative", d);
        d.leaf("type", c.type).leaf("img", image(c, base)).leaf("negative_img", c.negativeImg ? 1 : 0)
                .leaf("remark", b64(c.remark)).leaf("group_ids", b64(groupIds(acc, c.id)));
        Account other = accounts.get(c.elecardUid);
        if (other != null) {
            writeUser(other, d, base);
            d.open("elecard").attr("type", 1).attr("uid", other.uid).close();
        }
        if (c.errDesc != null) d.leaf("err_desc", b64(c.errDesc));
        d.leaf("feedback", c.feedback).leaf("recognizing", c.status == 0 ? 1 : 0).leaf("retake", 0)
                .leaf("retake_limit", 3).leaf("recognition_limit", 3).leaf("is_auditing", 0).leaf("real_card_id", c.id);
        c.unread = false;
    }

    /**
     * Type 0: cards still being recognised, newest first, after the cursor (the newest the app
     * has; 0 for all). Type 2: recognised cards changed since the timestamp, paged from the oldest
     * change (new ones in tasks, newest first, as the app puts each page on top of its list; known
     * ones in modify, deletions in delete_ids); once all are fetched, new_card is 0. Type 3:
     * the failed cards.
     */
    private void cardTasks(Element p, Account acc, Xml d, String base) {
        int type = (int) num(text(p, "type"));
        long since = num(text(p, "timestamp"));
        Element list = child(p, "list");
        int max = (int) Math.max(1, num(attr(list, "maxcount")));
        long cursor = num(attr(list, "cursor"));
        List<Card> changed = new ArrayList<>();
        for (Card c : acc.cards.values()) {
            boolean wanted = type == 0 ? c.status == 0 : type == 3 ? c.status == 2 : c.status == 1;
            if (wanted && (type == 0 ? c.id > cursor : c.modified > since)) changed.add(c);
        }
        changed.sort((a, b) -> type == 0 ? Long.compare(b.id, a.id) : Long.compare(a.modified, b.modified));
        boolean more = changed.size() > max;
        if (more) changed = changed.subList(0, max);
        long stamp = more ? changed.get(changed.size() - 1).modified : acc.clock;
        d.open("modify");
        for (Card c : changed) if (type == 2 && c.shown <= since) writeTask(c, d, base);
        if (type == 2) Collections.reverse(changed);
        d.close().open("tasks");
        for (Card c : changed) if (type != 2 || c.shown > since) writeTask(c, d, base);
        d.close().open("delete_ids");
        if (!more) {
            for (Map.Entry<Long, Long> e : acc.deleted.entrySet()) if (e.getValue() > since) d.leaf("id", e.getKey());
            if (type == 2) acc.counters.put("new_card", 0);
        }
        int[] n = statusCounts(acc);
        d.close().leaf("timestamp", stamp).leaf("page", more ? 0 : 1).leaf("failed_count", n[2])
                .leaf("recognizing_count", n[0]).leaf("server_card_count", n[1])
                .leaf("server_group_count", acc.groups.size());
    }

    /** The uid in a QR card: the app's cipher (salt 2, as Cipher.encryptLong) in hex; 0 if it is not one. */
    static long qrUid(String hex) {
        try {
            return Long.parseLong(new String(BackendServer.transform(java.util.HexFormat.of().parseHex(hex), 2), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A type-3 card in owner's list holding other's e-card (one per pair). */
    private Card eCard(Account owner, Account other, String base) {
        for (Card c : owner.cards.values()) {
            if (c.type == 3 && c.elecardUid == other.uid) return c;
        }
        Card c = newCard(owner, 3);
        c.elecardUid = other.uid;
        Profile pr = other.profile;
        c.positive.first = pr.first;
        c.positive.middle = pr.middle;
        c.positive.last = pr.last;
        c.positive.reverse = pr.reverse;
        c.positive.fields.add(new String[] { "name", displayName(other), null });
        for (PField f : pr.fields) {
            String n = "email".equals(f.property) ? "email" : "mobile".equals(f.type) ? "mobile"
                    : "fax".equals(f.type) ? "fax" : "number".equals(f.property) ? "phone" : "url".equals(f.property) ? "website" : "im";
            c.positive.fields.add(new String[] { n, f.value, null });
        }
        for (Object[] career : pr.careers) c.positive.careers.add(career.clone());
        for (Object[] ad : pr.addrs) c.positive.addrs.add(new Object[] { ad[0], ad[1], ad[2] });
        c.status = 1;
        c.shown = c.modified = tick(owner);
        owner.counters.merge("new_exchange", 1, Integer::sum);
        notice(owner, other, 3, displayName(other) + " exchanged cards with you", 0, String.valueOf(c.id));
        return c;
    }

    /**
     * Actions as the app's message centre handles them: 0 none, 3 the own card, 5 a page in the
     * in-app web view (param: its URL).
     */
    private void notice(Account to, Account from, int type, String text, int action, String param) {
        Notice n = new Notice();
        n.id = nextId++;
        n.type = type;
        n.text = text;
        n.userUid = from == null ? 0 : from.uid;
        n.date = System.currentTimeMillis() / 1000;
        n.action = action;
        n.actionParam = param;
        to.notices.add(n);
    }

    // ---- smart groups ----------------------------------------------------------------------

    private static String company(Card c) {
        for (Object[] career : c.positive.careers) {
            if (career[1] != null && !((String) career[1]).isEmpty()) return (String) career[1];
        }
        for (String[] f : c.positive.fields) if ("company".equals(f[0]) && f[1] != null && !f[1].isEmpty()) return f[1];
        return null;
    }

    /** Town name (lower case) -> { name, latitude, longitude }, from towns.txt beside this class. */
    private static final Map<String, String[]> TOWNS = new HashMap<>();

    static {
        try (java.io.InputStream in = Api.class.getResourceAsStream("towns.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] t = line.trim().split(",");
                if (t.length == 3 && !line.startsWith("#")) TOWNS.put(t[0].toLowerCase(), t);
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("towns.txt is missing", e);
        }
    }

    /**
     * The town of a card: the last part of its first address that the gazetteer knows, else the
     * last part that is not a postcode.
     */
    private static String location(Card c) {
        String detail = null;
        for (Object[] a : c.positive.addrs) if (detail == null) detail = (String) a[1];
        for (String[] f : c.positive.fields) if (detail == null && "addr".equals(f[0])) detail = f[1];
        if (detail == null) return null;
        String[] parts = detail.split(",");
        for (int i = parts.length - 1; i >= 0; i--) {
            String[] known = TOWNS.get(parts[i].replaceAll("[\\d-]+", " ").trim().toLowerCase());
            if (known != null) return known[0];
        }
        for (int i = parts.length - 1; i >= 0; i--) {
            String town = parts[i].replaceAll("[\\d-]+", " ").replaceAll("\\b[A-Z]{2}\\b", " ").trim();
            if (!town.isEmpty() && (i > 0 || parts.length == 1)) return town;
        }
        return null;
    }

    /** Company ("c:"), town ("l:") or event ("e:", two or more paper cards captured on one day) -> card ids. */
    private Map<String, List<Long>> smartMap(Account acc, String prefix) {
        Map<String, List<Long>> map = new TreeMap<>();
        for (Card c : acc.cards.values()) {
            if (c.status != 1) continue;
            String key = prefix.equals("c:") ? company(c) : prefix.equals("l:") ? location(c) : c.type != 1 ? null
                    : java.time.Instant.ofEpochSecond(c.created).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
            if (key != null) map.computeIfAbsent(key, k -> new ArrayList<>()).add(c.id);
        }
        if (prefix.equals("e:")) map.values().removeIf(ids -> ids.size() < 2);
        return map;
    }

    private void smartGroups(Account acc, Xml d, String prefix, String tag) {
        d.open("groups");
        for (Map.Entry<String, List<Long>> e : smartMap(acc, prefix).entrySet()) {
            long id = acc.smartIds.computeIfAbsent(prefix + e.getKey(), k -> nextId++);
            d.open(tag).open("smart_group_base").attr("id", id).leaf("name", b64(e.getKey())).leaf("img", "")
                    .leaf("sub_group", 0).leaf("card_count", e.getValue().size()).close()
                    .leaf("card_id", e.getValue().get(0));
            String[] town = TOWNS.get(e.getKey().toLowerCase());
            if (prefix.equals("e:")) {
                // the town most of its cards name; its first and last capture
                Map<String, Integer> towns = new HashMap<>();
                long start = Long.MAX_VALUE, end = 0;
                for (Long cardId : e.getValue()) {
                    Card c = acc.cards.get(cardId);
                    start = Math.min(start, c.created);
                    end = Math.max(end, c.created);
                    if (location(c) != null) towns.merge(location(c), 1, Integer::sum);
                }
                String addr = "";
                for (Map.Entry<String, Integer> t : towns.entrySet()) if (addr.isEmpty() || t.getValue() > towns.get(addr)) addr = t.getKey();
                d.leaf("addr", b64(addr)).leaf("start_time", start).leaf("end_time", end);
            } else if (prefix.equals("c:")) d.leaf("is_merged_group", 0);
            else if (town != null) d.leaf("lat", town[1]).leaf("lng", town[2]).leaf("super_group_id", 0);
            else d.leaf("super_group_id", 0);
            d.close();
        }
        d.close();
    }

    private List<Long> smartMembers(Account acc, long id) {
        for (Map.Entry<String, Long> e : acc.smartIds.entrySet()) {
            if (e.getValue() == id) {
                String prefix = e.getKey().substring(0, 2);
                return smartMap(acc, prefix).getOrDefault(e.getKey().substring(2), List.of());
            }
        }
        return List.of();
    }

    // ---- limits and uploads ----------------------------------------------------------------

    /** sina, facebook, linkedin, mobile: what each verification adds to the daily limit. */
    private static int[] limitBonus() {
        return new int[] { 5, 10, 10, 5 };
    }

    private static int dailyTotal(Account a) {
        int[] bonus = limitBonus();
        int total = LIMIT_BASE;
        if (a.sns.containsKey(1)) total += bonus[0];
        if (a.sns.containsKey(5)) total += bonus[1];
        if (a.sns.containsKey(6)) total += bonus[2];
        for (PField f : a.profile.fields) if ("mobile".equals(f.type) && f.verify == 1) { total += bonus[3]; break; }
        return Math.min(LIMIT_MAX, total);
    }

    private static int uploadsToday(Account a) {
        if (!a.uploadDay.equals(LocalDate.now())) {
            a.uploadDay = LocalDate.now();
            a.uploadsToday = 0;
        }
        return a.uploadsToday;
    }

    /** Raw uploads: card images (zip), certificate picture, avatar. The sid is in the query. */
    synchronized String upload(String path, Map<String, String> query, byte[] body, String base) throws IOException {
        Account acc = sessions.get(query.get("sid"));
        Xml d = new Xml();
        try {
            if (acc == null) throw new Fail(-4, "Please sign in again.");
            if (path.startsWith("card/cloud_card_")) {
                Card c;
                if (path.equals("card/cloud_card_retake")) {
                    c = card(acc, query.get("cid"));
                } else {
                    if (uploadsToday(acc) >= dailyTotal(acc)) {
                        throw new Fail(1305, "Today's recognition limit is reached.");
                    }
                    c = newCard(acc, 1);
                    acc.uploadsToday++;
                }
                Map<String, byte[]> images = unzip(body);
                if (!images.containsKey("source_1.jpg")) throw new Fail(1001, "The upload holds no card image.");
                c.image = "card_" + c.id + "_positive.jpg";
                Files.write(new File(stateDir, "files/" + c.image).toPath(), images.get("source_1.jpg"));
                c.negativeImg = images.containsKey("source_2.jpg");
                if (c.negativeImg) {
                    Files.write(new File(stateDir, "files/card_" + c.id + "_negative.jpg").toPath(), images.get("source_2.jpg"));
                }
                c.status = 0;
                c.errDesc = null;
                c.modified = tick(acc);
                recognize(acc, c);
                d.leaf("id", c.id).leaf("img", image(c, base)).leaf("today_remain", dailyTotal(acc) - uploadsToday(acc))
                        .leaf("today_total", dailyTotal(acc)).leaf("cert_total", LIMIT_MAX);
            } else if (path.equals("u/picture_cert") || path.equals("card/upload_picture")) {
                String ext = query.getOrDefault("mimetype", "jpg").replaceAll("[^a-z0-9]", "");
                String name = (path.startsWith("u/") ? "cert_" : "picture_") + acc.uid + "_" + (nextId++) + "." + ext;
                Files.write(new File(stateDir, "files/" + name).toPath(), body);
                acc.profile.picture = name;
                if (path.startsWith("u/")) {
                    acc.profile.cert = 1;
                    notice(acc, null, 0, "Your own card is verified", 3, "");
                    writeUser(acc, d, base);
                } else {
                    d.leaf("picture", base + "/files/" + name);
                }
            } else {
                throw new Fail(1001, "Unknown upload " + path);
            }
            return envelope(0, "", acc, d);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), acc, null);
        }
    }

    private static Map<String, byte[]> unzip(byte[] body) throws IOException {
        Map<String, byte[]> map = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                map.put(new File(e.getName()).getName(), zip.readAllBytes());
            }
        }
        return map;
    }

    /** Recognises the front image in the background; the card is then done (1) or failed (2). */
    private void recognize(Account acc, Card c) {
        File front = new File(stateDir, "files/" + c.image);
        long started = c.modified;
        recognizer.submit(() -> {
            List<Recognizer.Field> fields = Recognizer.parse(Recognizer.readText(front));
            synchronized (Api.this) {
                if (acc.cards.get(c.id) != c || c.modified != started) return;
                Side s = new Side();
                boolean named = false;
                for (Recognizer.Field f : fields) {
                    if (f.n.equals("company")) {
                        s.careers.add(new Object[] { (long) s.careers.size() + 1, f.value, "" });
                    } else if (f.n.equals("addr")) {
                        s.addrs.add(new Object[] { (long) s.addrs.size() + 1, f.value, "" });
                    } else {
                        s.fields.add(new String[] { f.n, f.value, null });
                        if (f.n.equals("name")) {
                            named = true;
                            String[] parts = f.value.split("\\s+");
                            s.first = parts[0];
                            s.last = parts.length > 1 ? f.value.substring(parts[0].length()).trim() : null;
                        }
                    }
                }
                c.positive = s;
                boolean reachable = false;
                for (String[] f : s.fields) reachable |= f[0].equals("mobile") || f[0].equals("phone") || f[0].equals("email");
                if (fields.isEmpty()) {
                    c.status = 2;
                    c.errDesc = "No text could be read on this card. Please take the photo again in good light.";
                    acc.counters.merge("new_failed", 1, Integer::sum);
                } else {
                    c.status = 1;
                    c.errDesc = !named ? "No name could be read on this card." : !reachable
                            ? "No phone number or e-mail address could be read on this card." : null;
                    c.elecardUid = eCardOwner(acc, s);
                    acc.counters.merge("new_card", 1, Integer::sum);
                }
                c.shown = c.modified = tick(acc);
                notice(acc, null, c.status == 1 ? 1 : 2, c.status == 1 ? "A card was recognised" : "A card could not be recognised", 0, String.valueOf(c.id));
            }
        });
    }

    /** The other account whose own card has this card's mobile or e-mail as a verified field; 0 if none. */
    private long eCardOwner(Account acc, Side s) {
        for (Account o : accounts.values()) {
            for (PField pf : o == acc ? List.<PField>of() : o.profile.fields) {
                for (String[] f : s.fields) {
                    String a = String.valueOf(f[1]).replaceAll("\\D", ""), b = String.valueOf(pf.value).replaceAll("\\D", "");
                    boolean sameNumber = (f[0].equals("mobile") || f[0].equals("phone")) && b.length() >= 7
                            && (a.endsWith(b) || b.length() > a.length() && a.length() >= 7 && b.endsWith(a));
                    if (pf.verify == 1 && (sameNumber || f[0].equals("email") && f[1].equalsIgnoreCase(pf.value))) return o.uid;
                }
            }
        }
        return 0;
    }

    /** A stored file by name (or a release, update/<versionCode>.apk); a missing thumbnail (_200) gives the full image. */
    File file(String name) {
        if (name.matches("update/\\d+\\.apk")) return new File(stateDir, name).isFile() ? new File(stateDir, name) : null;
        if (name.contains("/") || name.contains("..")) return null;
        File f = new File(stateDir, "files/" + name);
        if (!f.isFile()) f = new File(stateDir, "files/" + name.replace("_200.", "."));
        if (!f.isFile() && name.equals("quadebex_default.png")) {
            try {
                Files.write(f.toPath(), Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPo6OgAAAMEAYFL09IQAAAAAElFTkSuQmCC"));
            } catch (IOException e) {
                return null;
            }
        }
        return f.isFile() ? f : null;
    }
}
