package com.quadebex.electroniccard;

import static com.quadebex.stub.server.BackendServerRule.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.CardCache;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.Card;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CreateGroupRequest;
import com.quadebex.net.request.LoginRequest;
import com.quadebex.net.request.RegVerifyRequest;
import com.quadebex.net.request.RegisterRequest;
import com.quadebex.net.request.UploadNamecardRequest;
import com.quadebex.net.request.VerifyCodeRequest;
import com.quadebex.stub.server.BackendServerRule;
import com.quadebex.tools.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's requests, sent through HttpClient and HttpSender to the backend stand-in on
 * 127.0.0.1:8443 (res/values server_default_hosts).
 */
@RunWith(ApacheHttpTestRunner.class)
public class HttpClientJobsTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int users;
    private final Context context = RuntimeEnvironment.getApplication();

    private HttpClient client() {
        return HttpClient.getInstance(context);
    }

    /** Registers a new phone account, verifies it with the code "sent by SMS", and logs in. */
    private String signIn() throws InterruptedException {
        String phone = "55501" + String.format("%05d", ++users);
        String password = Md5Utils.md5String("secret" + users);
        RegisterRequest register = (RegisterRequest) call(l -> client().register(0, "1", phone, password, true, l));
        assertTrue(register.getErrorMessage(), register.isResultOk());
        assertTrue(register.uid > 0);

        VerifyCodeRequest code = (VerifyCodeRequest) call(l -> client().requestVerifyCode(0, 1, phone, "1", l));
        assertTrue(code.isResultOk());
        String sms = server.api().outbox().get(server.api().outbox().size() - 1);
        assertTrue(sms, sms.contains(phone) && sms.endsWith(code.verifyCode));
        RegVerifyRequest verify = (RegVerifyRequest) call(l -> client().verifyRegisterCode(0, phone, "1", code.verifyCode, l));
        assertEquals(1, verify.verify);

        LoginRequest login = (LoginRequest) call(l -> client().login(0, "1", phone, password, true, l));
        assertTrue(login.getErrorMessage(), login.isResultOk());
        assertEquals(1, login.verify);
        assertEquals(login.sid, AccountManager.getInstance(context).getSid());
        return phone;
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnUnknownSession() throws Exception {
        String phone = signIn();

        BaseRequest wrong = call(l -> client().login(0, "1", phone, Md5Utils.md5String("nope"), true, l));
        assertEquals(1002, wrong.getResultCode());
        assertEquals("Wrong user name or password.", wrong.getErrorMessage());

        AccountManager.getInstance(context).setSid("no-such-session");
        assertEquals(-4, call(l -> client().heartBeat(l)).getResultCode());
    }

    /** A JPEG with the given lines of text, zipped as source_1.jpg the way the camera packs it. */
    private String cardZip(String name, String... lines) throws Exception {
        File jpg = tmp.newFile(name + ".jpg");
        BackendServerRule.writeCardPicture(jpg, 1000, 600, lines);
        File zip = tmp.newFile(name + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("source_1.jpg"));
            out.write(java.nio.file.Files.readAllBytes(jpg.toPath()));
            out.closeEntry();
        }
        return zip.getPath();
    }

    private long upload(String zip) throws InterruptedException {
        UploadNamecardRequest up = (UploadNamecardRequest) call(l -> client().uploadCardPhoto(zip, null, null, 0, false, l));
        assertTrue(up.getErrorMessage(), up.isResultOk());
        return up.getTodayRemain();
    }

    /** Syncs the card list (type 2) or the failed list (3) until a card that matches is there. */
    private Card awaitCard(int type, Predicate<Card> wanted) throws InterruptedException {
        CardCache cache = CardCache.getInstance(context);
        for (int i = 0; i < 60; i++) {
            call(l -> client().requestCardTasks(type, l));
            for (Object o : (type == 2 ? cache.getAllCards() : cache.getFailedCards()).getCards()) {
                if (wanted.test((Card) o)) {
                    return (Card) o;
                }
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("no such card in list " + type);
    }

    private static ContactField field(Card card, ContactFieldType type) {
        for (Object f : card.getContact().mFields) {
            if (((ContactField) f).category == type) {
                return (ContactField) f;
            }
        }
        return null;
    }

    @Test
    public void uploadedCardsAreRecognisedListedEditedGroupedAndDeleted() throws Exception {
        signIn();
        assertEquals(24, upload(cardZip("printed", "Alice Walker", "Northwind Trading Ltd",
                "12 Harbour Street, Springfield", "Phone +1 555 201 3344", "Fax +1 555 201 3345",
                "alice@northwind.example", "www.northwind.example")));
        assertEquals(23, upload(cardZip("blank")));

        Card card = awaitCard(2, c -> "Alice Walker".equals(c.getDisplayName()));
        assertEquals("alice@northwind.example", field(card, ContactFieldType.CONTACTFIELD_EMAIL).text);
        assertEquals("+1 555 201 3344", field(card, ContactFieldType.CONTACTFIELD_PHONE).text);
        assertEquals("+1 555 201 3345", field(card, ContactFieldType.CONTACTFIELD_FAX).text);
        assertEquals("www.northwind.example", field(card, ContactFieldType.CONTACTFIELD_WEBSITE).text);
        assertEquals("Northwind Trading Ltd", field(card, ContactFieldType.CONTACTFIELD_CAREER).text);
        Card failed = awaitCard(3, c -> c.getSortKey() != null && c.getSortKey().startsWith("No text could be read"));
        assertTrue(failed.getRecordId() != card.getRecordId());

        long id = card.getRecordId();
        field(card, ContactFieldType.CONTACTFIELD_EMAIL).text = "alice@northwind.test";
        assertTrue(call(l -> client().saveCard(card, l)).isResultOk());
        Card fresh = new Card(id, id, 0, 1, 0, 1);
        assertTrue(call(l -> client().checkCard(fresh, false, l)).isResultOk());
        assertEquals("alice@northwind.test", field(fresh, ContactFieldType.CONTACTFIELD_EMAIL).text);

        CreateGroupRequest group = (CreateGroupRequest) call(l -> client().createGroup("Clients", l));
        long groupId = group.getGroup().itemId;
        assertTrue(call(l -> client().requestGroups(l)).isResultOk());
        assertTrue(CardCache.getInstance(context).findPage(groupId).getTaskIds().isEmpty());
        assertTrue(call(l -> client().updateCardGroups(Collections.singletonList(groupId),
                Collections.emptyList(), Collections.singletonList(id), l)).isResultOk());
        assertTrue(call(l -> client().requestGroups(l)).isResultOk());
        assertEquals(Collections.singletonList(id), CardCache.getInstance(context).findPage(groupId).getTaskIds());

        assertTrue(call(l -> client().deleteCards(Collections.singletonList(id), l)).isResultOk());
        assertEquals(1308, call(l -> client().checkCard(new Card(id, id, 0, 1, 0, 1), false, l)).getResultCode());
        assertTrue(call(l -> client().requestGroups(l)).isResultOk());
        assertTrue(CardCache.getInstance(context).findPage(groupId).getTaskIds().isEmpty());
    }

    @Test
    public void profileHeartbeatAndLimitsAreRead() throws Exception {
        String phone = signIn();
        long uid = AccountManager.getInstance(context).getUid();
        assertTrue(call(l -> client().getProfile(uid, l)).isResultOk());
        assertEquals(uid, ProfileManager.getInstance(context).getCard().getId());
        assertEquals(phone, ProfileManager.getInstance(context).getCard().getEntries().get(0).getValue());

        assertTrue(call(l -> client().heartBeat(l)).isResultOk());
        // 20 a day, and 5 more for the verified mobile number
        assertEquals(25, AccountSettingsStore.getInstance(context).getLimit());
        assertEquals(25, AccountManager.getInstance(context).getVerifyLimit());
    }
}
