/*
 * Robolectric tests of the hex screen opened with a file path, plus helpers that the
 * document-picker tests import. The grid holds ten cells per row: an eight-digit hex address,
 * eight byte cells and a text cell. Position p is therefore row p / 10 and column p % 10, and a
 * byte cell maps to file offset row * 8 + column - 1. Files are written as temp files in the app's
 * files dir and the screen is started with their path. Each check waits for the background loader
 * through the main looper before reading cells, panel state, menus, saved bytes or the scroll bar.
 */
package com.valtavel.hexeditor.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavel.hexeditor.Dialog.ProgressHUD;
import com.valtavel.hexeditor.General.Constant;
import com.valtavel.hexeditor.R;
import com.valtavel.hexeditor.Scrollview.DragScrollBar;
import com.valtavel.hexeditor.Scrollview.myCustomIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayFileToHexActivityTest {
    /**
     * Twenty bytes fill two rows plus four cells of a third, so the last row ends in padding
     * cells.
     */
    static final byte[] TWENTY = {0x48, 0x69, 0x20, 0x74, 0x68, 0x65, 0x72, 0x65,
            0x00, 0x7f, 0x20, 0x41, (byte) 0xff, 0x10, 0x7a, 0x7e, 0x31, 0x32, 0x33, 0x34};

    static File write(byte[] bytes) throws Exception {
        File file = File.createTempFile("hex", ".bin", RuntimeEnvironment.getApplication().getFilesDir());
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Byte i holds i mod 256, so any offset's expected value follows from its index; for example,
     * offset 400 holds 0x90.
     */
    static byte[] counting(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the screen's file loader or save thread is done.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of a real 10 ms sleep, about ten seconds in all, because the
        // loader and the save run on another thread. Each round idles the main looper so that
        // results those threads post are handled.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle runs whatever the last round posted; the assert then fails the test on a
        // timeout.
        idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Starts the screen as SubdirectoryActivity does and waits for the grid.
     */
    static DisplayFileToHexActivity open(File file) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayFileToHexActivity.class);
        intent.putExtra(Constant.SelectedFileForHex, file.getPath());
        DisplayFileToHexActivity activity = Robolectric.buildActivity(DisplayFileToHexActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        await(() -> grid.getAdapter() != null);
        return activity;
    }

    static View cellView(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        // Only laid-out rows have view holders, so an off-screen cell is first scrolled to the top
        // and the looper idled to lay it out.
        if (grid.findViewHolderForAdapterPosition(position) == null) {
            ((GridLayoutManager) grid.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            idle();
        }
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName);
    }

    static String cell(Activity activity, int position) {
        return ((TextView) cellView(activity, position)).getText().toString();
    }

    static List<String> row(Activity activity, int row) {
        String[] cells = new String[10];
        for (int i = 0; i < 10; i++) {
            cells[i] = cell(activity, row * 10 + i);
        }
        return Arrays.asList(cells);
    }

    static void menu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.action_bar);
        // The action bar toolbar holds the screen's menu, so performing an item by id runs the
        // same handler as a tap.
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static String editValue(Activity activity) {
        return ((EditText) activity.findViewById(R.id.etgridhexvalue)).getText().toString();
    }

    /**
     * The path, rows of address, bytes and text; the "wait" dialog while reading; 50 rows
     * first, and more after scrolling near the end and the load delay.
     */
    @Test
    public void showsFileAsRowsAndLoadsMoreOnScroll() throws Exception {
        File file = write(TWENTY);
        DisplayFileToHexActivity activity = open(file);
        assertEquals("Path: " + file.getPath(), ((TextView) activity.findViewById(R.id.tvfilename)).getText().toString());
        // Row addresses step by 8, the number of bytes per row: row 1 starts at 00000008 and row 2
        // at 00000010.
        assertEquals(Arrays.asList("00000000", "48", "69", "20", "74", "68", "65", "72", "65", "Hi there"), row(activity, 0));
        assertEquals(Arrays.asList("00000008", "00", "7f", "20", "41", "ff", "10", "7a", "7e", ".. A..z~"), row(activity, 1));
        assertEquals(Arrays.asList("00000010", "31", "32", "33", "34", "00", "00", "00", "00", "1234...."), row(activity, 2));
        // The last dialog shown is the loading HUD with the wait text, and it must be dismissed
        // once the rows are in.
        ProgressHUD hud = (ProgressHUD) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wait), ((TextView) hud.findViewById(R.id.message)).getText().toString());
        assertFalse(hud.isShowing());

        DisplayFileToHexActivity large = open(write(counting(1000)));
        RecyclerView grid = large.findViewById(R.id.recycleView);
        // Only the first 50 rows, 500 cells, are loaded, although 1000 bytes make 125 rows.
        assertEquals(500, grid.getAdapter().getItemCount());
        grid.scrollToPosition(499);
        idle();
        // The loading row stands at the end until the delay has passed.
        assertEquals(501, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // After 5 seconds of looper time the load-more has run and the adapter holds 1550 items.
        assertEquals(1550, grid.getAdapter().getItemCount());
        // Row 50 starts at offset 50 * 8 = 400, hex 190, and holds bytes 400 to 407 mod 256, that
        // is 0x90 to 0x97.
        assertEquals(Arrays.asList("00000190", "90", "91", "92", "93", "94", "95", "96", "97", "........"), row(large, 50));
    }

    /**
     * A tapped byte opens the panel with its value; typing changes the byte and the row's
     * text; the arrows skip address and text cells; the down arrow hides the panel.
     */
    @Test
    public void editsBytesInTheBottomPanel() throws Exception {
        DisplayFileToHexActivity activity = open(write(TWENTY));
        View panel = activity.findViewById(R.id.ll_bottomedit);
        EditText edit = activity.findViewById(R.id.etgridhexvalue);
        assertEquals(View.GONE, panel.getVisibility());
        // Cell 2 is row 0, column 2, which is file offset 1.
        cellView(activity, 2).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("69", editValue(activity));
        edit.setText("4a");
        idle();
        assertEquals("4a", cell(activity, 2));
        // The text cell of the same row follows the edit after a single idle.
        assertEquals("HJ there", cell(activity, 9));
        Spanned text = (Spanned) ((TextView) cellView(activity, 9)).getText();
        ForegroundColorSpan coloured = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The edited byte's character is coloured in the text cell. The span starts at 1, the
        // byte's offset within its row.
        assertEquals(0xFF00FFFF, coloured.getForegroundColor());
        assertEquals(1, text.getSpanStart(coloured));
        // The field holds two hex digits at most.
        edit.setText("4142");
        assertEquals("41", editValue(activity));

        cellView(activity, 8).performClick();
        // From cell 8, the last byte of row 0, the right arrow skips text cell 9 and address cell
        // 10 and lands on 11, the first byte of row 1. The left arrow from 11 goes back to 8.
        activity.findViewById(R.id.ivright).performClick();
        assertEquals(11, activity.selected_position);
        assertEquals("00", editValue(activity));
        activity.findViewById(R.id.ivleft).performClick();
        assertEquals(8, activity.selected_position);
        assertEquals("65", editValue(activity));
        activity.findViewById(R.id.ivdown).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * On the last byte cell of the list the right arrow has nowhere to go and keeps the cell,
     * while the loading row stands after it too.
     */
    @Test
    public void rightArrowStopsAtTheLastByteCell() throws Exception {
        DisplayFileToHexActivity activity = open(write(TWENTY));
        // Twenty bytes give three rows, or 30 cells, so the last byte cell is 28 and the byte it
        // shows is padding.
        assertEquals(rightFromLastByteCell(activity), activity.selected_position);
        assertEquals("00", editValue(activity));
    }

    /**
     * Taps the last byte cell of the list and presses the right arrow; returns the cell's position.
     */
    static int rightFromLastByteCell(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        // The last cell in the adapter is the text cell of the final row, so count - 2 is the
        // final row's last byte cell.
        int last = grid.getAdapter().getItemCount() - 2;
        // Scrolling to the end shows the loading row until the delay has passed.
        cellView(activity, last).performClick();
        activity.findViewById(R.id.ivright).performClick();
        // The first press happens while the loading row follows the cell and the second after the
        // delay, so the selection is checked in both states.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        activity.findViewById(R.id.ivright).performClick();
        return last;
    }

    /**
     * Save writes the edited byte back, reading the rows not loaded yet first (a pending
     * load-more aside), and reopens the screen; with no change nothing is written.
     */
    @Test
    public void savesEditedBytesBackToTheFile() throws Exception {
        byte[] bytes = counting(1000);
        File file = write(bytes);
        DisplayFileToHexActivity activity = open(file);
        // Cell 2 is file offset 1, hence bytes[1] below.
        cellView(activity, 2).performClick();
        ((EditText) activity.findViewById(R.id.etgridhexvalue)).setText("ab");
        // Scrolled to the end, a load-more is pending when Save is tapped.
        cellView(activity, 499);
        // Only 400 bytes, rows 0 to 49, are loaded at this point; the other 600 must still be
        // written back unchanged.
        menu(activity, R.id.action_savefile);
        await(() -> "The file is saved".equals(ShadowToast.getTextOfLatestToast()));
        bytes[1] = (byte) 0xab;
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        // Saving ends by starting the same screen on the same path, so the new grid shows the
        // saved bytes.
        assertEquals(DisplayFileToHexActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(file.getPath(), reopen.getStringExtra(Constant.SelectedFileForHex));

        File untouched = write(TWENTY);
        long modified = untouched.lastModified();
        DisplayFileToHexActivity unchanged = open(untouched);
        // With no edit, Save only shows the nothing-to-save toast: the file's modification time
        // stays the same and no screen starts.
        menu(unchanged, R.id.action_savefile);
        assertEquals("File not saved: \nThere is nothing to save", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(TWENTY, Files.readAllBytes(untouched.toPath()));
        assertEquals(modified, untouched.lastModified());
        assertNull(shadowOf(unchanged).getNextStartedActivity());
    }

    /**
     * Close goes back to the dashboard and clears the task.
     */
    @Test
    public void closeReturnsToDashboard() throws Exception {
        DisplayFileToHexActivity activity = open(write(TWENTY));
        menu(activity, R.id.action_close);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must equal exactly these two, so the dashboard starts in a fresh task and the
        // earlier screens are cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    /**
     * The scroll bar stands beside the grid with its handle in the accent colour; dragging it
     * scrolls the grid and shows the indicator until the finger lifts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragScrollBarScrollsTheGrid() throws Exception {
        DisplayFileToHexActivity activity = open(write(counting(1000)));
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        ViewGroup frame = (ViewGroup) grid.getParent();
        DragScrollBar bar = null;
        myCustomIndicator indicator = null;
        // The bar and the indicator add themselves to the grid's parent frame, so they are found
        // among its children by type.
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            bar = child instanceof DragScrollBar ? (DragScrollBar) child : bar;
            indicator = child instanceof myCustomIndicator ? (myCustomIndicator) child : indicator;
        }
        assertTrue(bar.isShown());
        assertEquals(frame.getRight(), bar.getRight());
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // NATIVE graphics mode makes draw() produce real pixels. With the list at the top, the
        // handle starts at y 0, so the pixel at the right edge in row 1 has the handle colour.
        assertEquals(0xFFFFC107, bitmap.getPixel(bar.getWidth() - 1, 1));

        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 0, then moves to half the bar's height. A fraction of 0.5 over
        // 499 rounds to position 250, so the first visible item is at least 240.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        idle();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() >= 240);
        // Lifting the finger ends the drag and hides the indicator again.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
