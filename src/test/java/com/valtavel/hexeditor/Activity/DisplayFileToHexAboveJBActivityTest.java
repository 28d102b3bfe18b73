/*
 * Robolectric tests of the screen that opens a file through the document picker. A test content
 * provider, registered under the external-storage documents authority and under "media", serves
 * one file from external storage, so picked uris resolve both to a stream and to a path. Each test
 * starts the screen through the dashboard's open button, answers the picker by hand, then waits on
 * the grid adapter. The grid, menu and wait helpers of DisplayFileToHexActivityTest are reused
 * here, and the uri-to-path mapping of ImageFilePath is also checked on its own.
 */
package com.valtavel.hexeditor.Activity;

import static com.valtavel.hexeditor.Activity.DisplayFileToHexActivityTest.await;
import static com.valtavel.hexeditor.Activity.DisplayFileToHexActivityTest.cell;
import static com.valtavel.hexeditor.Activity.DisplayFileToHexActivityTest.cellView;
import static com.valtavel.hexeditor.Activity.DisplayFileToHexActivityTest.menu;
import static com.valtavel.hexeditor.Activity.DisplayFileToHexActivityTest.rightFromLastByteCell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavel.hexeditor.General.ImageFilePath;
import com.valtavel.hexeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DisplayFileToHexAboveJBActivityTest {
    static final String DOCUMENTS = "com.android.externalstorage.documents";

    /**
     * Serves files of the external storage for the picker's document uris, as the system's
     * provider does, and gives their "_data" path to queries on the "media" authority.
     */
    public static class FilesProvider extends ContentProvider {
        static File file(Uri uri) {
            return new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment().replace("primary:", ""));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row in the single column "_data" is what ImageFilePath's content branch reads
            // the path from; projection and selection are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    File file;
    Uri picked;

    @Before
    public void setUp() throws Exception {
        // Both registrations use the same class, so a document uri and a media uri for a.bin reach
        // the same file.
        Robolectric.setupContentProvider(FilesProvider.class, DOCUMENTS);
        Robolectric.setupContentProvider(FilesProvider.class, "media");
        file = new File(Environment.getExternalStorageDirectory(), "a.bin");
        // mkdirs creates the parent folder so that the write below has a directory to land in.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), DisplayFileToHexActivityTest.TWENTY);
        // buildDocumentUri gives the uri the picker would return for this id, so the screen takes
        // the external-storage branch of ImageFilePath.
        picked = DocumentsContract.buildDocumentUri(DOCUMENTS, "primary:a.bin");
    }

    /**
     * Starts the screen as the dashboard's open button does; the picker is then open.
     */
    static DisplayFileToHexAboveJBActivity startFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnopenfile).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(DisplayFileToHexAboveJBActivity.class, intent).setup().get();
    }

    static void pick(Activity activity, int resultCode, Uri uri) {
        // Takes the pending picker request off the shadow and delivers the result to the activity
        // with the given code and uri. Each call consumes one pending request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, resultCode, new Intent().setData(uri));
    }

    static void editAndSave(Activity activity, int position, String value) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        await(() -> grid.getAdapter() != null);
        cellView(activity, position).performClick();
        ((EditText) activity.findViewById(R.id.etgridhexvalue)).setText(value);
        // Scrolled to the end, a load-more is pending when Save is tapped.
        cellView(activity, grid.getAdapter().getItemCount() - 1);
        // Clearing the toasts makes the wait below see only the toast of this save, not one left
        // over from an earlier save.
        ShadowToast.reset();
        menu(activity, R.id.action_savefile);
        await(() -> "The file is saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The screen asks the document picker for a file and shows the picked one; a cancelled
     * picker or a uri with no path closes it.
     */
    @Test
    public void opensTheFilePickedInTheDocumentPicker() throws Exception {
        DisplayFileToHexAboveJBActivity activity = startFromDashboard();
        ShadowActivity.IntentForResult picker = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertTrue(picker.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals("*/*", picker.intent.getType());
        // The picker request must carry code 44, the code the screen sends.
        assertEquals(44, picker.requestCode);
        pick(activity, Activity.RESULT_OK, picked);
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        await(() -> grid.getAdapter() != null);
        assertEquals("File Path : " + file.getPath(), ((TextView) activity.findViewById(R.id.tvfilename)).getText().toString());
        // Cell 10 is the address of the second row, which starts at byte 8. Cell 19 is that row's
        // text cell.
        assertEquals("00000008", cell(activity, 10));
        assertEquals(".. A..z~", cell(activity, 19));

        DisplayFileToHexAboveJBActivity cancelled = startFromDashboard();
        pick(cancelled, Activity.RESULT_CANCELED, null);
        // A cancelled picker result finishes the screen.
        assertTrue(cancelled.isFinishing());

        DisplayFileToHexAboveJBActivity inaccessible = startFromDashboard();
        // No provider is registered for this authority, so ImageFilePath finds no path; the screen
        // then shows the toast and finishes.
        pick(inaccessible, Activity.RESULT_OK, Uri.parse("content://com.example.none/a.bin"));
        assertEquals("Sorry, selected file is not accessible", ShadowToast.getTextOfLatestToast());
        assertTrue(inaccessible.isFinishing());
    }

    /**
     * Save writes through the document uri and reopens the screen, where a second save
     * lands in the file too.
     */
    @Test
    public void savesThroughTheDocumentUriTwice() throws Exception {
        byte[] expected = DisplayFileToHexActivityTest.counting(1000);
        Files.write(file.toPath(), expected);
        DisplayFileToHexAboveJBActivity activity = startFromDashboard();
        pick(activity, Activity.RESULT_OK, picked);
        // Cell 1 is the first byte cell of row 0, so this edit changes byte 0. The other 999 bytes
        // must stay as written.
        editAndSave(activity, 1, "4a");
        expected[0] = 0x4a;
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));

        // Save starts the screen again with the path as an extra, so the reopened screen opens the
        // file directly instead of the picker.
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(file.getPath(), reopen.getStringExtra("SelectedFileForHex"));
        DisplayFileToHexAboveJBActivity reopened = Robolectric.buildActivity(DisplayFileToHexAboveJBActivity.class, reopen).setup().get();
        assertEquals("4a", cell(reopened, 1));
        // Cell 18 is row 1, column 8, which is file offset 8 + 7 = 15.
        editAndSave(reopened, 18, "21");
        expected[15] = 0x21;
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    /**
     * On the last byte cell of the list the right arrow has nowhere to go and keeps the cell,
     * while the loading row stands after it too.
     */
    @Test
    public void rightArrowStopsAtTheLastByteCell() throws Exception {
        DisplayFileToHexAboveJBActivity activity = startFromDashboard();
        pick(activity, Activity.RESULT_OK, picked);
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        await(() -> grid.getAdapter() != null);
        // The helper returns the last byte cell's position, and the selection must still be on
        // that cell after both right presses.
        assertEquals(rightFromLastByteCell(activity), activity.selected_position);
    }

    /**
     * A file uri and an external-storage document give their paths, another content uri its
     * "_data" column, and a provider that answers nothing gives no path.
     */
    @Test
    public void mapsPickedUrisToPaths() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("/sdcard/x.bin", ImageFilePath.getPath(context, Uri.parse("file:///sdcard/x.bin")));
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/b.bin",
                ImageFilePath.getPath(context, DocumentsContract.buildDocumentUri(DOCUMENTS, "primary:Download/b.bin")));
        // The uri matches neither the file scheme nor the documents authority, so the content
        // branch queries "media" and reads "_data" from FilesProvider.
        assertEquals(file.getPath(), ImageFilePath.getPath(context, Uri.parse("content://media/external/a.bin")));
        // getDataColumn turns a missing cursor or a thrown exception into null, so an authority
        // with no provider gives no path.
        assertNull(ImageFilePath.getPath(context, Uri.parse("content://com.example.none/a.bin")));
    }
}
