/*
 * Drives the Detail screen the way a user reaches it: each test starts MainActivity, clicks
 * through to a ListActivity and taps a row, following every started intent with AppFlow. Expected
 * text comes from ListTest.bundledRows, read from the database asset as name|description strings,
 * so the checks do not rely on the app's own query. Favourites are checked two ways, by the heart
 * drawable and by opening the favourites list, and one test seeds the "MyPref" preferences
 * directly with Gson JSON.
 */
package com.nortaria.change_life_spells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nortaria.change_life_spells.data.MyData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private MainActivity main;
    /**
     * Expected rows in id order, which is the order the list shows them in, so index n is the row
     * tapped at position n.
     */
    private List<String> rows;

    @Before
    public void start() throws Exception {
        main = AppFlow.startMain();
        rows = ListTest.bundledRows();
    }

    @Test
    public void tappedRowOpensAndPagingHidesEachButtonAtItsEnd() throws Exception {
        Detail detail = openFromAllSpells(0);
        assertShows(detail, rows.get(0));
        // Row 0 is the first entry, so only the previous button should be hidden.
        assertTrue(hidden(detail, R.id.btnPre) && !hidden(detail, R.id.btnNext));

        detail.findViewById(R.id.btnNext).performClick();
        assertShows(detail, rows.get(1));
        assertTrue(!hidden(detail, R.id.btnPre) && !hidden(detail, R.id.btnNext));

        // Starts at 2 because one Next was already pressed: with 10 rows the index is 1, eight
        // more presses reach 9, the last row. The test needs at least two rows.
        for (int i = 2; i < rows.size(); i++) {
            detail.findViewById(R.id.btnNext).performClick();
        }
        assertShows(detail, rows.get(rows.size() - 1));
        assertTrue(!hidden(detail, R.id.btnPre) && hidden(detail, R.id.btnNext));

        detail.findViewById(R.id.btnPre).performClick();
        assertShows(detail, rows.get(rows.size() - 2));
    }

    @Test
    public void favouriteToggleAddsAndRemovesAndTheFavouritesListFollows() throws Exception {
        // Row 1 is favourited from All Spells, so it must then be the only row the favourites list
        // shows.
        Detail detail = openFromAllSpells(1);
        detail.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.ic_favorite_fill, heart(detail));
        assertEquals(Collections.singletonList(rows.get(1)), favourites());

        // Second part: the same entry is reopened from the favourites screen and unfavourited
        // there.
        ActivityController<ListActivity> favouritesScreen = AppFlow.click(main, R.id.btnFav, ListActivity.class);
        detail = AppFlow.openRow(favouritesScreen.get(), 0);
        // loaded() waits until the adapter differs from this one, so after resume it reads the
        // reloaded list, not the one already set.
        RecyclerView.Adapter<?> before = ((RecyclerView) favouritesScreen.get().findViewById(R.id.mRecyclerView)).getAdapter();
        // Paused as it would be while Detail covers it, so the resume that follows is what must
        // pick up the removal.
        favouritesScreen.pause();
        detail.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.ic_favorite, heart(detail));
        favouritesScreen.resume();

        assertTrue(AppFlow.shown(AppFlow.loaded(favouritesScreen.get(), before)).isEmpty());
    }

    @Test
    public void favouriteIsMatchedByNameIgnoringCase() throws Exception {
        // split takes a regex, so the pipe is escaped; a bare "|" would split between every
        // character.
        String[] row = rows.get(0).split("\\|");
        // Stores the first row's name in upper case, in the shape Detail.FAV_DATA holds: a JSON
        // array of MyData.
        List<MyData> stored = Collections.singletonList(new MyData(1, row[0].toUpperCase(), row[1]));
        // commit writes synchronously, so the entry is in place before Detail opens and reads it.
        main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString(Detail.FAV_DATA, new Gson().toJson(stored)).commit();

        Detail detail = openFromAllSpells(0);
        // A filled heart shows the upper-case stored name matched the row's name; the click then
        // removes it, leaving no favourites.
        assertEquals(R.drawable.ic_favorite_fill, heart(detail));
        detail.findViewById(R.id.btnFavorite).performClick();

        assertTrue(favourites().isEmpty());
    }

    @Test
    public void shareOffersNameAndDescriptionAndNothingWithoutText() throws Exception {
        Detail detail = openFromAllSpells(0);
        detail.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The share goes through a chooser; the text sits on the SEND intent carried as its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Name and description are joined by " \n \n ": a row "A|B" is expected as "A \n \n B".
        assertEquals(rows.get(0).replace("|", " \n \n "), send.getStringExtra(Intent.EXTRA_TEXT));

        // Built directly with the extras the list passes, "myDataList" and "myIndex"; an empty
        // description must start no activity at all.
        ArrayList<MyData> blank = new ArrayList<>(Collections.singletonList(new MyData(1, "Name", "")));
        Intent intent = new Intent(main, Detail.class).putExtra("myDataList", blank).putExtra("myIndex", 0);
        detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        detail.findViewById(R.id.btnShare).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void backShowsTheInterstitialOnceAndCloses() throws Exception {
        Detail detail = openFromAllSpells(0);
        // The interstitial is already loaded by the time Detail opens.
        assertNotNull(App.mInterstitialAds);

        detail.onBackPressed();

        assertTrue(detail.isFinishing());
        // Back shows it, which clears the shared static field, and the screen finishes.
        assertNull("shown, so cleared", App.mInterstitialAds);
    }

    @Test
    public void bannerAreaHeightFollowsTheScreenHeight() throws Exception {
        String[] screens = {"h400dp", "h600dp", "h800dp"};
        // Minimum banner height in dp for each screen height: 400, 600 and 800 dp give 32, 50 and
        // 90. At density 1.5, 50 dp is expected as 75 px; the cast truncates.
        int[] heights = {32, 50, 90};
        for (int i = 0; i < screens.length; i++) {
            // "+" applies the height on top of the current qualifiers, and the new MainActivity
            // below picks it up.
            RuntimeEnvironment.setQualifiers("+" + screens[i]);
            Detail detail = AppFlow.openRow(AppFlow.click(AppFlow.startMain(), R.id.btnNextActivity, ListActivity.class).get(), 0);
            float density = detail.getResources().getDisplayMetrics().density;
            assertEquals((int) (heights[i] * density), detail.findViewById(R.id.banner_layout).getMinimumHeight());
        }
    }

    private Detail openFromAllSpells(int row) throws Exception {
        return AppFlow.openRow(AppFlow.click(main, R.id.btnNextActivity, ListActivity.class).get(), row);
    }

    private static void assertShows(Detail detail, String row) {
        // Detail shows the name in mainTitle and the description in title, joined as bundledRows
        // joins them.
        assertEquals(row, AppFlow.text(detail.getWindow().getDecorView(), R.id.mainTitle) + "|"
                + AppFlow.text(detail.getWindow().getDecorView(), R.id.title));
    }

    private static boolean hidden(Detail detail, int id) {
        // isShown is false also when a parent is hidden, so a hidden container counts too.
        return !detail.findViewById(id).isShown();
    }

    private static int heart(Detail detail) {
        // The resource id the heart drawable was created from, compared against R.drawable ids.
        return shadowOf(((ImageView) detail.findViewById(R.id.imgFav)).getDrawable()).getCreatedFromResId();
    }

    private List<String> favourites() throws Exception {
        // A fresh favourites screen on each call, so it reads whatever is stored at that moment.
        ListActivity list = AppFlow.click(main, R.id.btnFav, ListActivity.class).get();
        return AppFlow.shown(AppFlow.loaded(list, null));
    }
}
