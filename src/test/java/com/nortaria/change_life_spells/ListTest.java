/*
 * Checks ListActivity as both the main screen's all-spells button and its favourites button open
 * it, and the helper that copies and opens the bundled database. Rows are compared as
 * name|description strings: bundledRows reads them from the asset apart from the app, and
 * AppFlow.shown reads what the adapter binds. Favourites come from the "MyPref" preferences under
 * Detail.FAV_DATA, seeded here as Gson JSON. DetailTest also uses bundledRows as its expected
 * rows.
 */
package com.nortaria.change_life_spells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nortaria.change_life_spells.data.MyData;
import com.nortaria.change_life_spells.database.SqlLiteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Test
    public void listShowsEveryRowOfTheBundledDatabaseAndUpClosesIt() throws Exception {
        MainActivity main = AppFlow.startMain();
        ListActivity list = AppFlow.click(main, R.id.btnNextActivity, ListActivity.class).get();

        RecyclerView rows = AppFlow.loaded(list, null);

        assertEquals(list.getString(R.string.app_name), AppFlow.text(list.getWindow().getDecorView(), R.id.mainTitle));
        assertEquals(bundledRows(), AppFlow.shown(rows));
        // The toolbar's up arrow is the home item, and choosing it must finish the list.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void favouritesListShowsTheStoredFavourites() throws Exception {
        MainActivity main = AppFlow.startMain();
        // Ids 2 and 5 are not adjacent, and the list is expected in stored order, not by id.
        List<MyData> favourites = Arrays.asList(new MyData(2, "Two", "second"), new MyData(5, "Five", "fifth"));
        main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString(Detail.FAV_DATA, new Gson().toJson(favourites)).commit();

        ListActivity list = AppFlow.click(main, R.id.btnFav, ListActivity.class).get();

        assertEquals(Arrays.asList("Two|second", "Five|fifth"), AppFlow.shown(AppFlow.loaded(list, null)));
    }

    @Test
    public void withoutFavouritesTheEmptyViewShowsInsteadOfListAndBanner() throws Exception {
        MainActivity main = AppFlow.startMain();
        ListActivity list = AppFlow.click(main, R.id.btnFav, ListActivity.class).get();

        RecyclerView rows = AppFlow.loaded(list, null);

        // With nothing stored, the list and the banner are both gone, and the empty view and a
        // toast take their place.
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.banner_ads).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnNoFav).getVisibility());
        assertEquals("No Favorite Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheListWhileItLoadsTakesTheLoadingDialogAlong() {
        MainActivity main = AppFlow.startMain();
        main.findViewById(R.id.btnNextActivity).performClick();
        // Started without idling the main thread, so the load has not handed its rows over yet.
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().resume();
        // The latest dialog is the loading one, still up because the main looper has not run the
        // hand-over.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Tearing the screen down mid-load must dismiss the dialog along with it.
        list.pause().stop().destroy();

        assertFalse(loading.isShowing());
    }

    @Test
    public void databaseIsCopiedFromTheAssetOnTheFirstOpenOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SqlLiteDbHelper helper = new SqlLiteDbHelper(context);
        // The first open copies the asset into the app's database file.
        SQLiteDatabase first = helper.openDataBase();
        assertEquals(bundledRows().size(), helper.getDetails().size());

        // Empties the table in that copy, so a second copy from the asset would bring the rows
        // back.
        first.delete("category", null, null);
        first.close();
        new SqlLiteDbHelper(context).openDataBase().close();

        // getDetails reads the file on disk, so an empty result shows the second open kept the
        // emptied copy instead of copying again.
        assertTrue(helper.getDetails().isEmpty());
    }

    /** The rows of the asset itself, name and description, read apart from the app. */
    static List<String> bundledRows() throws Exception {
        // SQLiteDatabase opens files by path, not asset streams, so the asset goes to a temp file
        // first; REPLACE_EXISTING is needed because createTempFile has already made that file, and
        // a plain copy would throw.
        File copy = File.createTempFile("bundled", ".db");
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("change_life_spells.db")) {
            Files.copy(asset, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        List<String> rows = new ArrayList<>();
        // Read-only on a separate file, so the app's database is untouched; try-with-resources
        // closes the cursor, then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name, description FROM category ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // Same pipe format as AppFlow.shown; a null column would read as "null".
                rows.add(cursor.getString(0) + "|" + cursor.getString(1));
            }
        }
        return rows;
    }
}
