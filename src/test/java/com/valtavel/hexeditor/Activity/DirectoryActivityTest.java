/*
 * Checks the root listing against the host file system. The expected names come from java.io.File
 * on "/", skipping hidden entries and prefixing directories with "/". The adapter's rows must
 * match these as two groups, with directories before files. The screen is reached through the
 * dashboard with the permission already granted, so the started intent is the one the app builds.
 */
package com.valtavel.hexeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavel.hexeditor.General.Constant;
import com.valtavel.hexeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {

    /**
     * The root listing, opened from the dashboard, shows what ls prints in "/", directories
     * first with a leading "/" and the folder icon; a tap opens that entry.
     */
    @Test
    public void listsRootDirectoriesFirstAndOpensTappedEntry() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dashboard.findViewById(R.id.btnbrowse).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class, intent).setup().get();

        List<String> directories = new ArrayList<>();
        List<String> files = new ArrayList<>();
        // Whatever "/" holds on the machine running the test is the expectation; nothing is
        // created here.
        for (File file : new File("/").listFiles()) {
            if (!file.isHidden()) {
                (file.isDirectory() ? directories : files).add(file.isDirectory() ? "/" + file.getName() : file.getName());
            }
        }
        ListView listView = activity.findViewById(R.id.listview);
        ListAdapter adapter = listView.getAdapter();
        // The counts are compared first, so a missing or extra entry fails before the per-row
        // checks.
        assertEquals(directories.size() + files.size(), adapter.getCount());
        List<String> shownDirectories = new ArrayList<>();
        List<String> shownFiles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            String name = ((TextView) row.findViewById(R.id.tvfoldername)).getText().toString();
            // Directory rows must fill the first directories.size() positions. With three
            // directories, positions 0 to 2 must show the folder icon and the rest must show the
            // file icon.
            boolean directory = i < directories.size();
            (directory ? shownDirectories : shownFiles).add(name);
            assertEquals(directory ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.ivdirectory).getVisibility());
            assertEquals(directory ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.ivfile).getVisibility());
        }
        // Order inside each group is not checked, so all four lists are sorted before they are
        // compared.
        Collections.sort(directories);
        Collections.sort(files);
        Collections.sort(shownDirectories);
        Collections.sort(shownFiles);
        assertEquals(directories, shownDirectories);
        assertEquals(files, shownFiles);

        // The name is read before the click because the extra must carry the shown text, including
        // the leading "/" of a directory.
        String first = ((TextView) adapter.getView(0, null, listView).findViewById(R.id.tvfoldername)).getText().toString();
        shadowOf(listView).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubdirectoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, next.getStringExtra(Constant.SelectedDirectory));
    }
}
