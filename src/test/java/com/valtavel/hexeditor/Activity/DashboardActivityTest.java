/*
 * Robolectric checks of the launcher screen. The first test resolves the launch intent from the
 * manifest and inspects the two buttons. The second walks the browse button through requesting,
 * denying and granting the storage permission, reading each step off the activity's shadow.
 */
package com.valtavel.hexeditor.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.valtavel.hexeditor.General.Constant;

import com.valtavel.hexeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The manifest's launcher is the dashboard, and it opens with both buttons and their words.
     */
    @Test
    public void launcherOpensDashboardWithBothButtons() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager answers from the merged manifest, so this fails if a different
        // activity carries the launcher filter.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DashboardActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, resume and the first layout, so isShown sees both buttons
        // attached and visible.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        Button browse = activity.findViewById(R.id.btnbrowse);
        Button open = activity.findViewById(R.id.btnopenfile);
        assertTrue(browse.isShown() && open.isShown());
        assertEquals("Browse files", browse.getText().toString());
        assertEquals("Open file", open.getText().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    /**
     * Browsing first asks for the write permission; denied for good, a toast points to the
     * settings; once granted, the button opens the root listing.
     */
    @Test
    public void browseAsksForStoragePermissionFirst() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        activity.findViewById(R.id.btnbrowse).performClick();
        // The click leaves a request on the shadow instead of showing a dialog. Its code and
        // permission must match what onRequestPermissionsResult checks before it hands the result
        // to Util.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(Constant.STORAGE_REQUEST_W_permission, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Only the system's permission screen starts, not the listing.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowActivity.getNextStartedActivity().getAction());
        assertNull(shadowActivity.getNextStartedActivity());

        // The result is delivered by hand, as the system would deliver it after a denial. With
        // this request code, the denied grant leads to the settings toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.SettingPermissionMsg), ShadowToast.getTextOfLatestToast());

        // Granting through the application shadow makes the permission check pass, so the same
        // click now starts the listing instead of asking again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnbrowse).performClick();
        assertEquals(DirectoryActivity.class.getName(),
                shadowActivity.getNextStartedActivity().getComponent().getClassName());
    }
}
