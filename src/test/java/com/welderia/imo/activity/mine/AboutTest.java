/*
 * A Robolectric test of the About screen: it shows the app version, and its log link opens a list
 * of versions loaded from the backend, newest first.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderia.imo.R;

import org.junit.Test;

/** The app version and the version log. */
public class AboutTest extends MineSupport {

    /**
     * Reads the text of one view in the list row at the given position.
     */
    private static String rowText(VersionLogActivity log, int position, int id) {
        return ((TextView) row(log.findViewById(R.id.recyclerView_vl), position).findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndTheLogNewestFirst() {
        logIn("demo@imo.example", "demo1234");
        AboutUsActivity about = fromMine(R.id.layout_about_us_mine, AboutUsActivity.class);
        assertEquals("v1.1.0", text(about, R.id.txt_version_au));

        click(about, R.id.layout_journal_au);
        VersionLogActivity log = follow(started(VersionLogActivity.class));
        RecyclerView list = log.findViewById(R.id.recyclerView_vl);
        // The log loads asynchronously, so the test waits for exactly two entries. Once they are
        // in, the no-data view must be hidden.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, log.findViewById(R.id.layout_no_data_vl).getVisibility());
        // Only the version number before the opening parenthesis is checked, not the rest of the
        // label.
        assertTrue(rowText(log, 0, R.id.txt_version).startsWith("1.1.0 ("));
        assertEquals("Flash exchange and OTC trading; Google Authenticator.", rowText(log, 0, R.id.txt_title));
        assertTrue(rowText(log, 1, R.id.txt_version).startsWith("1.0.0 ("));
    }
}
