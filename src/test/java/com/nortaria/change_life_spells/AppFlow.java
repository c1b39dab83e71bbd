package com.nortaria.change_life_spells;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Moves through the app as a user does: each screen starts from the intent that the one before it started. */
final class AppFlow {
    private AppFlow() {
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view and starts the screen that the click asked for. */
    static <T extends Activity> ActivityController<T> click(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return follow(from, screen);
    }

    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // This takes the intent off the queue. If the click started nothing, it is null and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Waits for the list's background load to hand over an adapter other than the one given, and lays out its rows. */
    static RecyclerView loaded(ListActivity list, RecyclerView.Adapter<?> before) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // It makes at most 500 tries of 10 ms, about five seconds. After that it returns the list
        // as it stands without failing.
        for (int i = 0; i < 500 && rows.getAdapter() == before; i++) {
            // The sleep lets the background load run, and idling the main looper then runs what
            // that load posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This gives the RecyclerView time to lay out its rows so that getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows;
    }

    /** Taps a row of the loaded list and starts the Detail screen that the tap asked for. */
    static Detail openRow(ListActivity list, int row) throws InterruptedException {
        // Null means waiting for the first adapter. getChildAt counts only laid-out children, so
        // the row must be on screen.
        loaded(list, null).getChildAt(row).performClick();
        return follow(list, Detail.class).get();
    }

    /** Each row's name and description, as the list's adapter binds them. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> shown(RecyclerView rows) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row is bound off screen, so rows below the visible ones are counted too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            shown.add(text(holder.itemView, R.id.title) + "|" + text(holder.itemView, R.id.description));
        }
        return shown;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
