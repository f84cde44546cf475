/*
 * Tests the wishes screens under Robolectric: the category grid on MainActivity, and
 * EventsDisplay's list. That list fills from the Realtime Database node "Wishes/<category>" and
 * keeps listening to it. Wishes are written into the in-memory database before or after a screen
 * opens, and idling the main looper delivers the posted child events. The Picasso content provider
 * is set up first so image loads can start.
 */
package com.raltaza.tamilcalendar2015.wishes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.raltaza.tamilcalendar2015.MainActivity;
import com.raltaza.tamilcalendar2015.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WishesTest {

    /**
     * The action the grid's intent carries; one test also resolves it through the package manager
     * to EventsDisplay.
     */
    private static final String ACTION = "com.raltaza.tamilcalendar2015.wishes.EventsDisplay";

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Writes a wish map under Wishes/<category>/<id>; likes is stored as a string, and the image
     * is a drawable resource URI named after the category.
     */
    private static void storeWish(String category, String id, String name, String likes) {
        Map<String, Object> wish = new HashMap<>();
        wish.put("name", name);
        wish.put("shortdesc", name + " வாழ்த்து");
        wish.put("likes", likes);
        wish.put("image", "android.resource://com.raltaza.tamilcalendar2015/drawable/" + category);
        FirebaseDatabase.getInstance().getReference("Wishes").child(category).child(id).setValue(wish);
    }

    /**
     * Starts EventsDisplay with the category extra the grid would send, then idles so wishes
     * already stored arrive as added children.
     */
    private static EventsDisplay open(String category) {
        Intent intent = new Intent(ACTION).putExtra("category", category);
        EventsDisplay display = Robolectric.buildActivity(EventsDisplay.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return display;
    }

    /**
     * Reads from a laid-out child view, so row is a position among the views on screen.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void gridTapStartsEventsDisplayWithTheCategoryKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.wishes);
        // The first grid cell carries "birthday" and has an image. Tapping its title, or the
        // second cell's thumbnail, starts EventsDisplay with that cell's category key.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());

        grid.getChildAt(0).findViewById(R.id.title).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ACTION, started.getAction());
        assertEquals("birthday", started.getStringExtra("category"));
        assertEquals(EventsDisplay.class.getName(), main.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        grid.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("childrensday", shadowOf(main).getNextStartedActivity().getStringExtra("category"));
    }

    @Test
    public void listShowsStoredWishesAndOnesStoredLater() {
        storeWish("diwali", "w1", "தீப ஒளி", "4");
        // Opened with "Diwali", yet it lists the wish stored under "diwali", so the extra's case
        // doesn't decide the node that is read.
        EventsDisplay display = open("Diwali");
        RecyclerView list = display.findViewById(R.id.recycler_view_event);
        assertEquals(1, list.getChildCount());
        assertEquals("தீப ஒளி", rowText(list, 0, R.id.name));
        // The row's date view holds the short description.
        assertEquals("தீப ஒளி வாழ்த்து", rowText(list, 0, R.id.date));
        assertEquals("4", rowText(list, 0, R.id.likes));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable());
        // The progress bar hides once a wish has arrived.
        assertEquals(View.GONE, display.findViewById(R.id.progressBar).getVisibility());

        // A wish stored while the screen is open arrives through the listener and is appended as
        // row 1.
        storeWish("diwali", "w2", "இனிய தீபாவளி", "0");
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("இனிய தீபாவளி", rowText(list, 1, R.id.name));
    }

    @Test
    public void likeRaisesTheStoredLikesAndTheRowShowsThem() {
        storeWish("wedding", "w1", "மண நாள்", "9");
        EventsDisplay display = open("wedding");
        RecyclerView list = display.findViewById(R.id.recycler_view_event);
        // Like raises the stored "9", and after the looper idles the row shows "10".
        list.getChildAt(0).findViewById(R.id.like).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("10", rowText(list, 0, R.id.likes));
    }

    @Test
    public void closedListHearsOfNoLaterWishes() {
        storeWish("newyear", "w1", "புத்தாண்டு", "1");
        ActivityController<EventsDisplay> controller = Robolectric.buildActivity(EventsDisplay.class, new Intent(ACTION).putExtra("category", "newyear")).setup();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view_event);
        // After destroy, the later wish is not added, so the adapter still holds one item.
        controller.pause().stop().destroy();
        storeWish("newyear", "w2", "இனிய புத்தாண்டு", "0");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCategoryReportsTheConnectionAfterTenSeconds() throws Exception {
        // Nothing is stored under "pongal", so the progress bar stays up. The loop polls in real
        // time for up to 15 seconds, idling the main looper every 200 ms so anything posted there
        // runs, until a toast about the connection appears and the bar hides.
        EventsDisplay display = open("pongal");
        assertEquals(View.VISIBLE, display.findViewById(R.id.progressBar).getVisibility());
        long deadline = System.currentTimeMillis() + 15000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("We're Sorry! Please check your Internet connection and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, display.findViewById(R.id.progressBar).getVisibility());
    }
}
