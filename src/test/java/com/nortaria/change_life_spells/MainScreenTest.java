/*
 * Exercises MainActivity's own controls: the navigation drawer, the font panel with its size
 * buttons, app sharing and rating. Each test starts from a fresh MainActivity. Font choices are
 * checked in the "MyPref" preferences under "font", and through a second startMain, in the
 * restored radio state. Drawer slides finish only when the main looper and the drawer's scroll are
 * advanced, which settle() does after each toggle. Rate is checked by registering handlers for the
 * store and web URIs, so which one resolves decides the intent sent.
 */
package com.nortaria.change_life_spells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void start() {
        main = AppFlow.startMain();
    }

    @Test
    public void toolbarToggleOpensAndClosesTheDrawerAndASelectionOrBackClosesIt() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The hamburger toggle has no id, so it is found as the toolbar's ImageButton child.
        View toggle = navigationButton(main.findViewById(R.id.toolbar));

        toggle.performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        toggle.performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        toggle.performClick();
        settle();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // An item is added at run time so there is one to select; performIdentifierAction returns
        // true when the selection is handled.
        menu.add(Menu.NONE, 1, Menu.NONE, "Item");
        assertTrue(menu.performIdentifierAction(1, 0));
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The drawer is opened once more before back; the test then expects the activity to be
        // finishing.
        toggle.performClick();
        settle();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fontButtonOpensAndClosesTheFontPanel() {
        View fontPanel = main.findViewById(R.id.fontLayout);
        ImageView arrow = main.findViewById(R.id.imgFontArrow);

        main.findViewById(R.id.btnFont).performClick();
        assertEquals(View.VISIBLE, fontPanel.getVisibility());
        // The theme panel stays closed while the font panel opens.
        assertEquals(View.GONE, main.findViewById(R.id.themeLayout).getVisibility());
        // The arrow points down while the panel is open and right once it is closed.
        assertEquals(R.drawable.ic_keyboard_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.btnFont).performClick();
        assertEquals(View.GONE, fontPanel.getVisibility());
        assertEquals(R.drawable.ic_keyboard_arrow_right, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickedFontSizeIsSavedAndCheckedOnTheNextStart() {
        SharedPreferences pref = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // rbFont4 comes first because rbFont1 is already checked on a fresh install, and clicking
        // a checked radio button leaves the group's selection unchanged.
        int[] buttons = {R.id.rbFont4, R.id.rbFont1, R.id.rbFont2, R.id.rbFont3};
        // Size stored for each button above: rbFont1 14, rbFont2 16, rbFont3 18, rbFont4 22.
        int[] sizes = {22, 14, 16, 18};
        for (int i = 0; i < buttons.length; i++) {
            RadioButton button = main.findViewById(buttons[i]);
            button.performClick();
            assertEquals(sizes[i], pref.getInt("font", 0));
            // The toast names the button's own label.
            assertEquals("font size changed : " + button.getText(), ShadowToast.getTextOfLatestToast());
        }

        // The last click stored 18, so a new start checks rbFont3.
        assertTrue(((RadioButton) AppFlow.startMain().findViewById(R.id.rbFont3)).isChecked());

        pref.edit().putInt("font", 20).commit();
        // 20 matches none of the four sizes, so no button is checked and the group reports -1.
        assertEquals(-1, ((RadioGroup) AppFlow.startMain().findViewById(R.id.rgFont)).getCheckedRadioButtonId());
    }

    @Test
    public void detailShowsTheEntryTextAtTheStoredFontSize() throws InterruptedException {
        main.findViewById(R.id.rbFont4).performClick();
        ListActivity list = AppFlow.click(main, R.id.btnNextActivity, ListActivity.class).get();

        Detail detail = AppFlow.openRow(list, 0);

        TextView text = detail.findViewById(R.id.title);
        // The stored 22 is applied in sp, so the size in pixels is 22 times scaledDensity; 0.01
        // allows for float rounding.
        assertEquals(22 * detail.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        main.findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end of the text is checked: the store link for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        // With checking on, starting an activity that nothing resolves throws instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName());
        Uri store = Uri.parse("market://details?id=" + main.getPackageName());
        // Only the web page has a handler, so rate must fall back from the store URI to the web
        // one.
        handle(web);

        main.findViewById(R.id.btnRate).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());

        // Once the store URI also resolves, rate opens it instead.
        handle(store);
        main.findViewById(R.id.btnRate).performClick();
        assertEquals(store, shadowOf(main).getNextStartedActivity().getData());
    }

    private static void handle(Uri uri) {
        // A made-up activity for ACTION_VIEW on exactly the given URI, so resolution succeeds for
        // that URI alone.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), handler);
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // Fails the test with a message if the toolbar has no such button.
        throw new AssertionError("no navigation button");
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing the screen would. */
    private void settle() {
        // 60 frames of 16 ms, about one second; computeScroll moves the drawer on a step, which
        // drawing would otherwise trigger.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
    }
}
