/*
 * Robolectric tests for the guide screens reached from landing tiles or through more(): what's
 * hot, hotlines, travel advisory, passenger guide and airport guide. Helpers open a screen, read
 * the group and child labels of its expandable list, click a child the way a user would, and take
 * the next intent the application started. Each test then checks that intent or builds its target
 * activity from it to check what that screen shows. The what's hot test also makes loading fail by
 * changing the HTTP proxy port, and puts the old value back afterwards.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.activities.CustomsInformationActivity;
import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.activities.MapActivity;
import com.dorredex.dca.iFlyBrunei.activities.PassengerGuideActivity;
import com.dorredex.dca.iFlyBrunei.activities.TravelAdvisoryTransportActivity;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class GuidesTest extends AppTest {

    /**
     * Starts at landing, clicks the tile with this id and settles, returning the same
     * MainActivity.
     */
    static MainActivity open(int tile) {
        MainActivity main = startToLanding();
        main.findViewById(tile).performClick();
        settle();
        return main;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Group objects are cast to String, so this helper only suits adapters whose groups are their
     * labels.
     */
    static List<String> groups(ExpandableListView list) {
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add((String) list.getExpandableListAdapter().getGroup(i));
        }
        return groups;
    }

    /**
     * Children are kept as Objects and compared with lists of strings; a group with no children
     * gives an empty list.
     */
    static List<Object> children(ExpandableListView list, int group) {
        List<Object> children = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
            children.add(list.getExpandableListAdapter().getChild(group, i));
        }
        return children;
    }

    /**
     * The group is expanded first because a child has a flat list position only while its group is
     * open. The packed position is turned into that flat position, and the row view built for it
     * is clicked, with the position also used as the id.
     */
    static void clickChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        settle();
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Reads the next started intent from the application's shadow, so the tests can use it
     * whichever screen started the intent.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void whatsHotListsTheCurrentItemsWithTheirLinks() {
        MainActivity main = open(R.id.btn_highlights);
        // Items load in the background; the loading view is hidden once they arrive.
        waitFor("items", () -> main.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        AbsListView list = main.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View sale = list.getAdapter().getView(0, null, list);
        assertEquals("Duty free sale", text(sale, R.id.whottitle));
        assertEquals("Up to 30% off perfume this month.", text(sale, R.id.whotdesc).trim());
        assertEquals("31-Dec-2099", text(sale, R.id.valid_to));
        sale.findViewById(R.id.btn_whoturl).performClick();
        assertEquals("https://www.example.org/sale", nextStarted().getDataString());
        // The second item has no link, so its link button is hidden.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_whoturl).getVisibility());

        String port = System.getProperty("http.proxyPort");
        // Port 9 makes the next load fail, so reopening the screen must show the empty view; the
        // finally block restores the old port even if the wait fails.
        System.setProperty("http.proxyPort", "9");
        try {
            // Goes back to landing and in again, so the list is loaded anew.
            main.onBackPressed();
            settle();
            main.findViewById(R.id.btn_highlights).performClick();
            waitFor("no items", () -> main.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void hotlinesCallANumberOrWriteAnEmail() {
        MainActivity main = startToLanding();
        more(main, R.id.btn_hotlines);
        ExpandableListView list = main.findViewById(R.id.hotlines_exp);
        // The group objects are keys, and the header view turns key 1 into the emergency contacts
        // title.
        assertEquals(List.of("1", "2"), groups(list));
        list.expandGroup(0);
        list.expandGroup(1);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(main.getString(R.string.contact_emergency), text(adapter.getGroupView(0, true, null, list), R.id.hotlines_list_group));

        View police = adapter.getChildView(0, 0, false, null, list);
        assertEquals("Police", text(police, R.id.hot_lines_list_item));
        // A contact with a number offers a dial intent for its tel: URI instead of calling
        // directly.
        police.findViewById(R.id.contact_button).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:993", dial.getDataString());
        // Blanks the number for Fire and rescue and reopens the hotlines, so the list is rebuilt
        // from the table.
        iBegawan.getDBHelper().getDatabase().execSQL("update hotlines_group_item_table set em_hotlines_contact = '' where em_hotlines_item_name = 'Fire and rescue'");
        more(main, R.id.btn_hotlines);
        list = main.findViewById(R.id.hotlines_exp);
        list.expandGroup(0);
        list.expandGroup(1);
        adapter = list.getExpandableListAdapter();
        // The police view, whose button is visible, is passed as convertView, so the adapter must
        // hide the button when it reuses that view for a contact with no number.
        View fire = adapter.getChildView(0, 1, false, adapter.getChildView(0, 0, false, null, list), list);
        assertEquals("Fire and rescue", text(fire, R.id.hot_lines_list_item));
        assertEquals(View.GONE, fire.findViewById(R.id.contact_button).getVisibility());

        View lostAndFound = adapter.getChildView(1, 1, true, null, list);
        assertEquals(main.getString(R.string.btn_email), text(lostAndFound, R.id.contact_button));
        lostAndFound.findViewById(R.id.contact_button).performClick();
        // The email goes through a chooser: the started intent carries the ACTION_SEND intent in
        // EXTRA_INTENT, with the address as the first EXTRA_EMAIL entry.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("lostandfound@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void travelAdvisoryLinksAndTransport() {
        MainActivity main = open(R.id.btn_travel_advisory_ls);
        ExpandableListView list = main.findViewById(R.id.lvExp);
        assertEquals(List.of("Visa and immigration", "Weather", "Transport"), groups(list));
        assertEquals(List.of("Buses", "Taxi", "Car Rental"), children(list, 2));

        clickChild(list, 0, 0);
        assertEquals("https://www.example.org/visa", nextStarted().getDataString());
        // Clicking the Weather group row itself opens its link; the view passed is null and the id
        // is the group index.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertEquals("https://www.example.org/weather", nextStarted().getDataString());

        clickChild(list, 2, 1);
        Intent taxi = nextStarted();
        assertEquals(TravelAdvisoryTransportActivity.class.getName(), taxi.getComponent().getClassName());
        // The taxi child opens the transport screen, which shows the taxi header and text chosen
        // by its intent.
        Activity transport = Robolectric.buildActivity(TravelAdvisoryTransportActivity.class, taxi).setup().get();
        assertEquals(transport.getString(R.string.Taxi_header), text(transport.getWindow().getDecorView(), R.id.transport_type));
        assertEquals(transport.getString(R.string.Taxi), text(transport.getWindow().getDecorView(), R.id.transport_info));
    }

    @Test
    public void passengerGuideOpensEachTopicAndTheCustomsPages() {
        MainActivity main = startToLanding();
        more(main, R.id.btn_passenger_guide_nav);
        AbsListView topics = main.findViewById(android.R.id.list);
        assertEquals(5, topics.getAdapter().getCount());
        // Topic 2's button opens the passenger guide screen showing the lags banner.
        topics.getAdapter().getView(2, null, topics).findViewById(R.id.passenger_guide_button).performClick();
        Activity lags = Robolectric.buildActivity(PassengerGuideActivity.class, nextStarted()).setup().get();
        assertEquals(lags.getString(R.string.lags_main_banner), text(lags.getWindow().getDecorView(), R.id.lags_main_header));

        topics.getAdapter().getView(4, null, topics).findViewById(R.id.passenger_guide_button).performClick();
        // Topic 4 opens the same activity class with three customs pages; the third page's
        // read-more button opens the liquor information, which lists four entries.
        Activity customs = Robolectric.buildActivity(PassengerGuideActivity.class, nextStarted()).setup().get();
        AbsListView pages = customs.findViewById(android.R.id.list);
        assertEquals(3, pages.getAdapter().getCount());
        pages.getAdapter().getView(2, null, pages).findViewById(R.id.btn_customs_read_more).performClick();
        Activity liquor = Robolectric.buildActivity(CustomsInformationActivity.class, nextStarted()).setup().get();
        assertEquals(liquor.getString(R.string.customs_information_liquor), text(liquor.getWindow().getDecorView(), R.id.liquor_header));
        assertEquals(4, ((AbsListView) liquor.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void airportGuideOpensFacilityMapsAndParkingCharges() {
        MainActivity main = open(R.id.btn_airport_guide_main);
        ExpandableListView list = main.findViewById(R.id.agExpList);
        assertEquals(List.of("Arrival", "Departure", "Transit", "Parking charges"), groups(list));

        clickChild(list, 1, 2);
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the file name of the area's image and the group label.
        assertEquals("departure_map.png", map.getStringExtra("map_area"));
        assertEquals("Departure", map.getStringExtra("group"));

        // Clicking the Parking charges group opens a dialog, which must contain the one-month rate
        // exactly once.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 3);
        settle();
        Dialog parking = ShadowDialog.getLatestDialog();
        assertTrue(parking.isShowing());
        ArrayList<View> rate = new ArrayList<>();
        parking.getWindow().getDecorView().findViewsWithText(rate, main.getString(R.string.rate_1mth), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rate.size());
    }

    @Test
    public void facilitiesAreOrderedSurauFirstAndRestroomsLast() {
        MainActivity main = open(R.id.btn_airport_guide_main);
        ExpandableListView list = main.findViewById(R.id.agExpList);
        assertEquals(List.of("Surau", "Assembly point", "Information counter", "ATM", "Money changer", "Restrooms", "Accessible restroom"),
                children(list, 0));
        assertEquals(List.of("Surau", "Information counter", "Clinic", "Money changer", "Restrooms", "Accessible restroom"),
                children(list, 2));
        // The parking group has no children; its content is shown in the dialog.
        assertEquals(List.of(), children(list, 3));

        Fragment guide = main.getFragmentManager().findFragmentById(R.id.container);
        // Detaching and reattaching the guide fragment rebuilds its view, and the groups must come
        // back once each, in the same order.
        main.getFragmentManager().beginTransaction().detach(guide).commitNow();
        main.getFragmentManager().beginTransaction().attach(guide).commitNow();
        list = main.findViewById(R.id.agExpList);
        assertEquals(List.of("Arrival", "Departure", "Transit", "Parking charges"), groups(list));
    }
}
