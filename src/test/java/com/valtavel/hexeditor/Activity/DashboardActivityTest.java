package com.valtavel.hexeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.valtavel.hexeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * J1: the manifest's launcher is the dashboard, and it opens with both buttons and their words.
     */
    @Test
    public void launcherOpensDashboardWithBothButtons() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DashboardActivity.class.getName(), launch.getComponent().getClassName());

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        Button browse = activity.findViewById(R.id.btnbrowse);
        Button open = activity.findViewById(R.id.btnopenfile);
        assertTrue(browse.isShown() && open.isShown());
        assertEquals("Browse files", browse.getText().toString());
        assertEquals("Open file", open.getText().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
