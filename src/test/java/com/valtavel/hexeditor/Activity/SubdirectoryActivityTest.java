/*
 * Drives SubdirectoryActivity under Robolectric through a small directory tree in the app's files
 * directory, reading the list back as text rows and clicking rows by that text. start launches the
 * activity on a directory, rows renders every adapter item, tap clicks the matching row and
 * pathBar reads the path label. The single test relies on the stored-path preference carrying over
 * between launches, so its steps must run in the order written.
 */
package com.valtavel.hexeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavel.hexeditor.General.Constant;
import com.valtavel.hexeditor.General.GlobalVar;
import com.valtavel.hexeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubdirectoryActivityTest {

    /**
     * Builds the activity and runs setup(), so it is created, started and resumed with the
     * directory passed under Constant.SelectedDirectory.
     */
    private static SubdirectoryActivity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubdirectoryActivity.class);
        intent.putExtra(Constant.SelectedDirectory, path);
        return Robolectric.buildActivity(SubdirectoryActivity.class, intent).setup().get();
    }

    /**
     * Each item is inflated fresh with a null convertView, and the result encodes kind and name,
     * e.g. "[d]/Sub" or "[f]a.bin".
     */
    private static List<String> rows(SubdirectoryActivity activity) {
        ListView listView = activity.findViewById(R.id.listview);
        ListAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            // The kind comes only from the folder icon: a visible icon means directory, while GONE
            // or INVISIBLE both count as a file.
            boolean folder = row.findViewById(R.id.ivdirectory).getVisibility() == View.VISIBLE;
            rows.add((folder ? "[d]" : "[f]") + ((TextView) row.findViewById(R.id.tvfoldername)).getText());
        }
        return rows;
    }

    private static void tap(SubdirectoryActivity activity, String name) {
        ListView listView = activity.findViewById(R.id.listview);
        // The name must match a row exactly as rows renders it, prefix included.
        shadowOf(listView).performItemClick(rows(activity).indexOf(name));
    }

    private static String pathBar(SubdirectoryActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvpath)).getText().toString();
    }

    /**
     * Entering, going up, leaving, resuming at the stored path and opening a file.
     */
    @Test
    public void browsesDirectoriesAndRemembersTheLastOne() throws Exception {
        // Tree: root holds Sub and a.bin; Sub holds Deeper and b.bin.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "root");
        File sub = new File(root, "Sub");
        assertTrue(new File(sub, "Deeper").mkdirs());
        assertTrue(new File(root, "a.bin").createNewFile());
        assertTrue(new File(sub, "b.bin").createNewFile());
        List<String> rootRows = Arrays.asList("[d]/", "[d]/..", "[d]/Sub", "[f]a.bin");
        List<String> subRows = Arrays.asList("[d]/", "[d]/..", "[d]/Deeper", "[f]b.bin");

        SubdirectoryActivity activity = start(root.getPath());
        assertEquals(rootRows, rows(activity));
        assertEquals(">", pathBar(activity));
        tap(activity, "[d]/Sub");
        assertEquals(subRows, rows(activity));
        assertEquals(">/Sub", pathBar(activity));
        // Entering Sub stores its path, and going back up to root leaves that stored value
        // unchanged.
        assertEquals(sub.getPath(), GlobalVar.getMyStringPref(activity, Constant.StoredPath));
        tap(activity, "[d]/..");
        assertEquals(rootRows, rows(activity));
        assertEquals(">", pathBar(activity));
        assertEquals(sub.getPath(), GlobalVar.getMyStringPref(activity, Constant.StoredPath));

        // The next visit resumes in Sub; its start directory becomes the path's first segment.
        SubdirectoryActivity resumed = start(root.getPath());
        assertEquals(subRows, rows(resumed));
        // indexOf("/", 2) finds the first slash past the leading one, so for "/a/b/Sub" the first
        // segment is "/a" and the bar must read ">/b/Sub".
        String firstSegment = sub.getPath().substring(0, sub.getPath().indexOf("/", 2));
        assertEquals(">" + sub.getPath().substring(firstSegment.length()), pathBar(resumed));
        tap(resumed, "[f]b.bin");
        Intent hex = shadowOf(resumed).getNextStartedActivity();
        assertEquals(DisplayFileToHexActivity.class.getName(), hex.getComponent().getClassName());
        assertEquals(new File(sub, "b.bin").getPath(), hex.getStringExtra(Constant.SelectedFileForHex));
        // Back from the hex screen, the next file opens on its own path too.
        tap(resumed, "[f]b.bin");
        hex = shadowOf(resumed).getNextStartedActivity();
        assertEquals(new File(sub, "b.bin").getPath(), hex.getStringExtra(Constant.SelectedFileForHex));

        // "/" finishes the first activity and clears the stored path to an empty string.
        tap(activity, "[d]/");
        assertTrue(activity.isFinishing());
        assertEquals("", GlobalVar.getMyStringPref(activity, Constant.StoredPath));
        // Going up from the start directory leaves too.
        SubdirectoryActivity again = start(root.getPath());
        tap(again, "[d]/..");
        assertTrue(again.isFinishing());

        // A path that cannot be listed shows only the two navigation entries.
        assertEquals(Arrays.asList("[d]/", "[d]/.."), rows(start(new File(root, "a.bin").getPath())));
    }
}
