package com.quadebex.map.google;

import static com.quadebex.stub.server.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.quadebex.R;
import com.quadebex.activity.SmartGroupCardsActivity;
import com.quadebex.activity.SmartGroupGoogleActivity;
import com.quadebex.activity.group.CardAdapter;
import com.quadebex.activity.group.GroupActivityController;
import com.quadebex.data.Card;
import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.NameOrder;
import com.quadebex.data.NumericEntry;
import com.quadebex.data.PersonName;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.stub.server.BackendServerRule;
import com.quadebex.tools.Md5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The smart-group screen, opened as the card list's smart_group button opens it, shows the
 * location groups that the backend stand-in computes from the cards' addresses on the Google map.
 */
@RunWith(ApacheHttpTestRunner.class)
public class LocationGroupsOnGoogleMapTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final HttpClient client = HttpClient.getInstance(context);

    /** Sends one request and asserts the server took it. */
    private void call(Consumer<HttpListener> send) throws InterruptedException {
        BaseRequest result = BackendServerRule.call(send);
        assertTrue(result.getErrorMessage(), result.isResultOk());
    }

    private void card(String given, String address) throws InterruptedException {
        Contact contact = new Contact();
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_NAME, given));
        contact.addField(new ContactField(ContactFieldType.CONTACTFIELD_ADDR, address, ""));
        call(l -> client.saveDecodedCard(new PersonName("", given, "", NameOrder.FML), contact, l));
    }

    private static double mercatorX(GeoPoint p) {
        return (p.getLongitudeE6() / 1e6 + 180) / 360;
    }

    private static double mercatorY(GeoPoint p) {
        double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1e6));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Test
    public void locationGroupsAreMarkedAtTheirTownsAndATapOpensTheGroupsCards() throws Exception {
        String password = Md5Utils.md5String("secret");
        call(l -> client.register(0, "1", "5550777001", password, true, l));
        call(l -> client.login(0, "1", "5550777001", password, true, l));
        card("Ann", "221B Baker Street, London, United Kingdom");
        card("Bob", "10 Downing Street, London");
        card("Eva", "Unter den Linden 77, 10117 Berlin");
        card("Ian", "1 Nowhere Lane, Smalltown");
        call(l -> client.requestCardTasks(2, l));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GroupActivityController.startGroupActivity(home, null, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartGroupGoogleActivity.class, GroupActivityController.getGroupActivityClass());
        assertEquals(SmartGroupGoogleActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SmartGroupGoogleActivity.class, open).setup().get();
        screen.findViewById(R.id.location_radio).performClick();
        ListView list = screen.findViewById(R.id.location_list);
        await(() -> list.getAdapter() != null);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();

        // Berlin, London and Smalltown (which the server's gazetteer does not know: listed, not on the map)
        assertEquals(3, rows.getWrappedAdapter().getCount());
        NumericEntry berlin = (NumericEntry) rows.getItem(1);
        NumericEntry london = (NumericEntry) rows.getItem(2);
        assertEquals("Berlin", berlin.getName());
        assertEquals("London", london.getName());
        assertEquals(2, london.getLevel());
        assertEquals(0, ((NumericEntry) rows.getItem(3)).getHeight());

        MapView map = (MapView) ((android.view.ViewGroup) rows.getView(0, null, list)
                .findViewById(R.id.container)).getChildAt(0);
        PointsItemizedOverlay overlay = (PointsItemizedOverlay) map.getOverlays().get(0);
        assertEquals(2, overlay.size());
        GeoPoint[] points = { overlay.createItem(0).getPoint(), overlay.createItem(1).getPoint() };
        assertEquals(52520000, points[0].getLatitudeE6(), 1);
        assertEquals(13405000, points[0].getLongitudeE6(), 1);
        assertEquals(51507400, points[1].getLatitudeE6(), 1);
        assertEquals(-127800, points[1].getLongitudeE6(), 1);

        // Each marker is drawn at its Mercator pixel, the map centred on the middle of the two towns.
        List<float[]> drawn = new ArrayList<>();
        overlay.draw(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                drawn.add(new float[] { dx, dy });
            }
        }, map, false);
        assertEquals(2, drawn.size());
        GeoPoint centre = new GeoPoint((points[0].getLatitudeE6() + points[1].getLatitudeE6()) / 2,
                (points[0].getLongitudeE6() + points[1].getLongitudeE6()) / 2);
        double world = (drawn.get(0)[0] - drawn.get(1)[0]) / (mercatorX(points[0]) - mercatorX(points[1]));
        long zoom = Math.round(Math.log(world / 256) / Math.log(2));
        assertEquals(256 * Math.pow(2, zoom), world, world * 0.01);
        world = 256 * Math.pow(2, zoom);
        for (int i = 0; i < 2; i++) {
            assertEquals(Math.round((mercatorX(points[i]) - mercatorX(centre)) * world) + map.getWidth() / 2,
                    drawn.get(i)[0], 1);
            assertEquals(Math.round((mercatorY(points[i]) - mercatorY(centre)) * world) + map.getHeight() / 2,
                    drawn.get(i)[1], 1);
        }

        rows.getView(2, null, list).performClick();
        Intent tapped = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmartGroupCardsActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(london.getId(), tapped.getLongExtra("group_id", 0));
        assertEquals(1, tapped.getIntExtra("group_type", 0));

        Activity cards = Robolectric.buildActivity(SmartGroupCardsActivity.class, tapped).setup().get();
        ListView cardList = cards.findViewById(R.id.list);
        CardAdapter adapter = (CardAdapter) (cardList.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) cardList.getAdapter()).getWrappedAdapter() : cardList.getAdapter());
        await(() -> !adapter.getDisplayedCards().isEmpty());
        TreeSet<String> names = new TreeSet<>();
        for (Object c : adapter.getDisplayedCards()) {
            names.add(((Card) c).getDisplayName());
        }
        assertEquals("[Ann, Bob]", names.toString());
    }
}
