/*
 * Exercises the shop and dining screens. A two-page ViewPager shows areas on page 0 and, on page
 * 1, names for the chosen area, with a search box that filters by name. Helpers reach pages
 * through the IShopDine adapter and read names by building each row from the list adapter, so rows
 * off screen count too. Detail screens are built from the intents the lists start, and their call,
 * website and map buttons are checked through the intents they start or the toasts they show;
 * MapActivity must show a loaded image scaled by matrix.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.activities.DineDetailActivity;
import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.activities.MapActivity;
import com.dorredex.dca.iFlyBrunei.activities.ShopDetailActivity;
import com.dorredex.dca.iFlyBrunei.interfaces.IShopDine;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ShopDineTest extends AppTest {

    /**
     * Casts the pager's adapter to IShopDine to get the page object at a position, whose getView
     * gives its layout, so that page must already exist.
     */
    static View page(MainActivity main, int position) {
        PagerAdapter adapter = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        return ((IShopDine) adapter).getItem(position).getView();
    }

    static List<String> names(View namePage) {
        AbsListView list = namePage.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        // Each row is built through getView with no recycled view, so the list does not need to be
        // laid out or drawn.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the tile's screen, picks the area at the given row, and asserts the pager moved to the
     * names page.
     */
    static MainActivity openArea(int tile, int area) {
        MainActivity main = startToLanding();
        main.findViewById(tile).performClick();
        settle();
        clickRow((AbsListView) page(main, 0).findViewById(android.R.id.list), area);
        settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        return main;
    }

    @Test
    public void shopsByAreaAndNameWithImages() {
        MainActivity main = openArea(R.id.btn_shops, 2);
        View names = page(main, 1);
        assertEquals(List.of("Duty Free", "Gadget Store"), names(names));
        // Rows only become children after a draw, and their images load asynchronously, so the
        // wait keeps redrawing until both rows exist and each loading spinner is gone.
        drawFrames(main);
        waitFor("images", () -> {
            drawFrames(main);
            AbsListView list = names.findViewById(android.R.id.list);
            return list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.prg_loading).getVisibility() == View.GONE
                    && list.getChildAt(1).findViewById(R.id.prg_loading).getVisibility() == View.GONE;
        });

        ((EditText) names.findViewById(R.id.et_search)).setText("zzz");
        // No name contains zzz, so the list's empty view appears.
        assertEquals(View.VISIBLE, names.findViewById(android.R.id.empty).getVisibility());

        // Back moves first from the names page to the areas page, then off the screen to the
        // landing screen with its settings button.
        main.onBackPressed();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        main.onBackPressed();
        settle();
        assertNotNull(main.findViewById(R.id.btn_settings));
    }

    @Test
    public void diningByArea() {
        MainActivity main = openArea(R.id.btn_food, 0);
        // Dining area 0 lists four places; area 3 narrows to Transit Cafe alone.
        assertEquals(List.of("Coffee House", "Noodle Bar", "Transit Cafe", "Burger Grill"), names(page(main, 1)));
        main.onBackPressed();
        clickRow((AbsListView) page(main, 0).findViewById(android.R.id.list), 3);
        settle();
        assertEquals(List.of("Transit Cafe"), names(page(main, 1)));
    }

    @Test
    public void areaAndNameFiltersCombine() {
        MainActivity main = openArea(R.id.btn_shops, 1);
        View names = page(main, 1);
        // Area 1 has two shops. The search then narrows within that area, so gad finds nothing
        // here although another area holds Gadget Store.
        assertEquals(List.of("Book Corner", "Pharmacy"), names(names));
        ((EditText) names.findViewById(R.id.et_search)).setText("ook");
        assertEquals(List.of("Book Corner"), names(names));
        ((EditText) names.findViewById(R.id.et_search)).setText("gad");
        assertEquals(List.of(), names(names));

        main.onBackPressed();
        clickRow((AbsListView) page(main, 0).findViewById(android.R.id.list), 2);
        settle();
        // The text gad is still in the box and now matches in area 2, so the name filter persists
        // across a change of area.
        assertEquals(List.of("Gadget Store"), names(names));

        main.onBackPressed();
        clickRow((AbsListView) page(main, 0).findViewById(android.R.id.list), 0);
        settle();
        ((EditText) names.findViewById(R.id.et_search)).setText("GAD");
        // Area 0 also lists shops of other areas, and upper-case GAD still finds Gadget Store, so
        // matching ignores case.
        assertEquals(List.of("Gadget Store"), names(names));
    }

    @Test
    public void shopDetailCallsOpensTheWebsiteAndTheMap() {
        MainActivity main = openArea(R.id.btn_shops, 2);
        AbsListView list = page(main, 1).findViewById(android.R.id.list);
        // Row 1 of area 2 is Gadget Store.
        clickRow(list, 1);
        Activity detail = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Gadget Store", ((TextView) detail.findViewById(R.id.shop_detail_name)).getText().toString());
        assertEquals("Chargers, headphones and cameras.", ((TextView) detail.findViewById(R.id.shop_detail_description)).getText().toString().trim());
        assertEquals("+673-2331250", ((TextView) detail.findViewById(R.id.contact_number)).getText().toString());
        waitFor("image", () -> {
            drawFrames(detail);
            return detail.findViewById(R.id.prg_loading).getVisibility() == View.GONE;
        });

        detail.findViewById(R.id.shop_detail_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialled number is the contact without its +673- prefix.
        assertEquals("2331250", call.getData().getSchemeSpecificPart().trim());
        detail.findViewById(R.id.shop_detail_website).performClick();
        assertEquals("https://www.example.org/gadgets", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.shop_detail_map).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the name of the map image file the screen loads.
        assertEquals("departure_map.png", map.getStringExtra("shop_dine_map"));
    }

    @Test
    public void dineDetailWithoutContactOrWebsiteSaysSo() {
        startToLanding();
        Intent intent = new Intent(iBegawan.getInstance(), DineDetailActivity.class).putExtra("dine_id", "13");
        Activity detail = Robolectric.buildActivity(DineDetailActivity.class, intent).setup().get();
        assertEquals("Transit Cafe", ((TextView) detail.findViewById(R.id.shop_detail_name)).getText().toString());
        detail.findViewById(R.id.shop_detail_call).performClick();
        // With no contact number, the call button shows the no_contact toast instead of starting
        // an intent.
        assertEquals(detail.getString(R.string.no_contact), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.shop_detail_website).performClick();
        assertEquals("https://www.example.org/transitcafe", shadowOf(detail).getNextStartedActivity().getDataString());

        Intent shop = new Intent(iBegawan.getInstance(), ShopDetailActivity.class).putExtra("shop_id", "5");
        Activity pharmacy = Robolectric.buildActivity(ShopDetailActivity.class, shop).setup().get();
        pharmacy.findViewById(R.id.shop_detail_website).performClick();
        // Shop 5, the pharmacy, has no website, so the website button shows a toast.
        assertEquals(pharmacy.getString(R.string.no_website), ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        pharmacy.findViewById(R.id.shop_detail_map).performClick();
        // Only the count is checked: the map button shows one more toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aWebsiteNoAppOpensIsToldInsteadOfClosingTheScreen() {
        startToLanding();
        // Gives Gadget Store a url without a scheme.
        iBegawan.getDBHelper().getDatabase().execSQL("update shops_master set url = 'www.example.org/gadgets' where name = 'Gadget Store'");
        // With activity checking on, starting an intent that no activity matches fails as on a
        // device, and the screen must then show the no_website toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent shop = new Intent(iBegawan.getInstance(), ShopDetailActivity.class).putExtra("shop_id", "4");
        Activity gadgets = Robolectric.buildActivity(ShopDetailActivity.class, shop).setup().get();
        gadgets.findViewById(R.id.shop_detail_website).performClick();
        assertEquals(gadgets.getString(R.string.no_website), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapIsDownloadedAndZoomable() {
        startToLanding();
        Intent intent = new Intent(iBegawan.getInstance(), MapActivity.class).putExtra("unit", "D20").putExtra("shop_dine_map", "departure_map.png");
        Activity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        ImageView image = map.findViewById(R.id.map_image);
        // The map image becomes visible once its download completes, which happens asynchronously.
        waitFor("map", () -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, map.findViewById(R.id.lay_loading).getVisibility());
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        // MATRIX scaling lets the image be zoomed and panned through its matrix.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }
}
