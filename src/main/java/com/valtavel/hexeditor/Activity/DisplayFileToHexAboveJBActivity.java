/*
 * Shows a file as a scrollable hex grid, lets the user change single bytes, and writes them back
 * through a document uri. The file comes either as a path extra or from the system document
 * picker. printFileToHex reads it on a background task into arrayListHex, ten entries per row: an
 * eight-digit offset, eight two-digit byte cells and an eight-character text cell. Later rows are
 * read from the same open stream, in batches as the grid nears its end, or all at once before a
 * save. Tapping a byte cell or moving with the arrows goes through DisplayEditdialog, which fixes
 * the selection; the edit box's watcher then writes the new byte and its character into the list.
 * Saving rebuilds the file from the byte cells, writes it through the content resolver and reopens
 * the screen.
 */
package com.valtavel.hexeditor.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavel.hexeditor.Dialog.ProgressHUD;
import com.valtavel.hexeditor.General.Constant;
import com.valtavel.hexeditor.General.ImageFilePath;
import com.valtavel.hexeditor.General.Util;
import com.valtavel.hexeditor.R;
import com.valtavel.hexeditor.Scrollview.DragScrollBar;
import com.valtavel.hexeditor.Scrollview.myCustomIndicator;
import com.valtavel.hexeditor.listener.OnLoadMoreListener;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DisplayFileToHexAboveJBActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opened once in printFileToHex and never reopened. The initial load, each load-more batch and
     * the pre-save read all continue from its current position, so the order of these reads
     * decides which bytes land in which row.
     */
    FileInputStream fis;
    private LinearLayout ll_bottomEdit, llPprogressbar;
    private EditText et_gridHexvalue;
    private ImageView ivDown, ivLeft, ivRight;
    private TextView tvFilepath;
    ProgressBar SaveprogressBar;
    Context mContext;
    /**
     * Byte count reported by available() when the stream is opened. It sizes Loopendvalue and caps
     * how many byte cells Update_SaveFile writes.
     */
    int TotalAvailabel;
    /**
     * Number of bytes read from fis so far, counting reads past the end; the offset of the next
     * row is taken from it.
     */
    int fisloopvalue = 0;
    /**
     * Target size of arrayListHex: the byte count, plus two entries per eight bytes, plus 136. For
     * a 100-byte file this is 100 + 24 + 136 = 260.
     */
    private int Loopendvalue = 0;
    /**
     * Position of the selected byte cell in arrayListHex. Position 0 is the first row's offset
     * cell, which can never be selected, so 0 means nothing is selected.
     */
    int selected_position = 0;
    /**
     * Position of the text cell in the selected row; 0 means none.
     */
    int iCharTextpos = 0;
    /**
     * HTML form of that text cell from Util.ChangeCharacterTextColor, shown in place of the plain
     * text while the row is selected.
     */
    String strTextpos = "";
    /**
     * Column of the selected byte within its row, 1 to 8.
     */
    int iSelectedColumnNo = 0;
    String strFilepath;
    /**
     * Set once an edit makes a byte cell differ from its earlier value. A save while it is false
     * writes nothing.
     */
    boolean Updateflag = false;
    private RecyclerView mRecyclerView;
    DragScrollBar dragScrollbar;
    GridLayoutManager mLayoutManager;
    private UserAdapter mUserAdapter;
    /**
     * Flat list behind the grid, ten entries per row; a null entry is the loading row shown during
     * a load-more.
     */
    private ArrayList<String> arrayListHex = new ArrayList<>();
    Uri uri = null;
    /**
     * Runs the delayed load-more, so a save can cancel a pending one.
     */
    Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displayfiletohex);
        mContext = DisplayFileToHexAboveJBActivity.this;
        ll_bottomEdit = (LinearLayout) findViewById(R.id.ll_bottomedit);
        llPprogressbar = (LinearLayout) findViewById(R.id.ll_progressbar);
        et_gridHexvalue = (EditText) findViewById(R.id.etgridhexvalue);
        ivDown = (ImageView) findViewById(R.id.ivdown);
        ivLeft = (ImageView) findViewById(R.id.ivleft);
        ivRight = (ImageView) findViewById(R.id.ivright);
        tvFilepath = (TextView) findViewById(R.id.tvfilename);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        SaveprogressBar = (ProgressBar) findViewById(R.id.progressBar1);
        SaveprogressBar.setIndeterminate(false);
        llPprogressbar.setVisibility(View.GONE);
        Intent Hexintent = getIntent();
        strFilepath = Hexintent.getStringExtra(Constant.SelectedFileForHex);
        // A screen reopened after a save gets the document uri along with the path.
        uri = Hexintent.getData();
        ll_bottomEdit.setVisibility(View.GONE);
        tvFilepath.setText("Path: " + strFilepath);
        ivDown.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);


        // Each change in the bottom edit box is written straight into the list, so the grid
        // follows the typing as it happens.
        et_gridHexvalue.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing while nothing is selected changes nothing.
                if (selected_position != 0) {
                    String str = s.toString();
                    /*Longer input is cut to its first two characters, one byte */
                    if (str.length() > 2) {
                        str = str.substring(0, 2);
                    } else if (str.length() == 1) {
                        /*If only one hexal value entered add 0 in front */
                        str = "0" + str;
                    } else if (str.length() == 0) {
                        str = "00";
                    }
                    // The row's character is rebuilt from the new byte before the byte cell itself
                    // is set, so both cells change in the same pass.
                    if (iCharTextpos != 0) {
                        String strUpdatedHex = EditTextAccordingtoHex(str);
                        arrayListHex.set(iCharTextpos, strUpdatedHex);
                        strTextpos = Util.ChangeCharacterTextColor(iSelectedColumnNo, arrayListHex.get(iCharTextpos).toString());
                    }
                    String strcurrent = arrayListHex.get(selected_position).toString();
                    // The comparison ignores case, so typing "4A" over "4a" is not counted as an
                    // edit.
                    if (!str.equalsIgnoreCase(strcurrent))
                        Updateflag = true;
                    arrayListHex.set(selected_position, str);
                    // A full refresh redraws both the byte cell and the recoloured text cell.
                    mUserAdapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        // Without a path extra the user picks a file first, and onActivityResult then starts the
        // same load.
        if (strFilepath == null) {
            OpenDocument_SAF();
        } else {
            new DisplayFileByte_hexTask().execute(strFilepath);
        }
    }

    /**
     * Asks for any openable document; the answer arrives in onActivityResult under
     * Constant.EDIT_REQUEST_CODE.
     */
    private void OpenDocument_SAF() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, Constant.EDIT_REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == Constant.EDIT_REQUEST_CODE && resultCode == RESULT_OK) {
            if (resultData != null) {
                uri = resultData.getData();
                // Read and write permission is kept for the uri, which Update_SaveFile later opens
                // in "w" mode.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                strFilepath = ImageFilePath.getPath(getApplicationContext(), uri);
                tvFilepath.setText("File Path : " + strFilepath);  //file path get from uri
                // The grid reads through a File path, so a uri that ImageFilePath can't map to a
                // path ends the screen.
                if (strFilepath == null) {
                    Toast.makeText(this, "Sorry, selected file is not accessible", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    new DisplayFileByte_hexTask().execute(strFilepath);
                }
            }
        } else {
            // Cancelling the picker, or any other result, closes the screen, since there is no
            // file to show.
            finish();
        }
    }


    /* Reads the file and fills the list with address, hex and text cells */
    public void printFileToHex(String filePath) {

        File f = null;
        try {
            f = new File(filePath);
            // A failure here is ignored; the stream opened below reports its own error.
            f.setReadable(true);
        } catch (Exception e) {

        }
        try {
            fis = new FileInputStream(f);
            // available() is taken as the file size for the rest of the screen.
            TotalAvailabel = fis.available();
            int AddressNo = 0;

            // The division is done in ints before rounding: for 100 bytes fRow is 12 and iAdded
            // 24, one offset entry and one text entry per row.
            float fRow = (Math.round(TotalAvailabel / 8));
            int iAdded = (int) (fRow * 2);
            Loopendvalue = TotalAvailabel + iAdded + 136;
            // Checked only between rows. The loop ends after 400 bytes (50 rows), or once the byte
            // count is no longer below Loopendvalue, whichever comes first. Later rows are read on
            // scroll or before a save.
            while ((fisloopvalue < Loopendvalue) && (fisloopvalue != 400)) {
                arrayListHex.add(String.format("%08x", AddressNo));
                char[] line = new char[8];
                for (int i = 0; i < 8; i++) {
                    int iText = fis.read();
                    // Past the end, read() returns -1, which gives "0ffffffff"; the length check
                    // below turns that into "00".
                    String st = ((iText < 0x10) ? "0" : "") + Integer.toHexString(iText);  //read byte with a leading 0 if less than 0x10
                    if (st.length() > 2)
                    {
                        st = "00";
                    }
                    // Byte 0x20 shows as a space, and other bytes outside 0x21 to 0x7e show as a
                    // dot.
                    if (st.equalsIgnoreCase("20")) {
                        line[i] = ' ';
                    } else {
                        line[i] = iText >= 0x21 && iText <= 0x7e ? (char) iText : '.';

                    }
                    arrayListHex.add(st);
                    fisloopvalue++;
                }

                // After each full row of eight reads the next offset becomes the byte count,
                // giving 00000000, 00000008, 00000010 and so on.
                int modulo = Util.modulo(fisloopvalue, 8);
                if (modulo == 0) {
                    AddressNo = fisloopvalue;
                }
                arrayListHex.add(new String(line));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivdown:  //hide the edit panel at bottom
                if (ll_bottomEdit.getVisibility() == View.VISIBLE) {
                    Util.hideKeyboard(this);
                    // Hiding the panel leaves the selection and its highlight in place.
                    HideDilaog();
                }
                break;
            case R.id.ivleft:
                EditdialogLeftArrow();
                break;
            case R.id.ivright:
                EditdialogRightArrow();
                break;
        }
    }

    /**
     * Slides the edit panel up from the bottom and makes it visible.
     */
    private void ShowDialog() {
        Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        final ViewGroup hiddenPanel = (ViewGroup) findViewById(R.id.ll_bottomedit);
        hiddenPanel.startAnimation(bottomUp);
        hiddenPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the slide-down and hides the panel in the same step.
     */
    private void HideDilaog() {
        Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        final ViewGroup hiddenPanel = (ViewGroup) findViewById(R.id.ll_bottomedit);
        hiddenPanel.startAnimation(bottomUp);
        hiddenPanel.setVisibility(View.GONE);
    }

    /*when entering any new hex value*/
    private String EditTextAccordingtoHex(String strUpdateHex) {
        // Replaces the character at index column minus one. For column 3 and row text "ABCDEFGH"
        // the result is "AB", then the new character, then "DEFGH".
        String str = arrayListHex.get(iCharTextpos).toString();  //the text which is displayed on that row
        String strword = Util.hexToASCII(strUpdateHex);  //the character for the new hex value
        switch (iSelectedColumnNo) {
            case 1:
                /*Replace the character of the selected column (1 to 8) in the row text*/
                strword = strword + str.substring(1, str.length());
                break;
            case 2:
                strword = str.substring(0, 1) + strword + str.substring(2, str.length());
                break;
            case 3:
                strword = str.substring(0, 2) + strword + str.substring(3, str.length());
                break;
            case 4:
                strword = str.substring(0, 3) + strword + str.substring(4, str.length());
                break;
            case 5:
                strword = str.substring(0, 4) + strword + str.substring(5, str.length());
                break;
            case 6:
                strword = str.substring(0, 5) + strword + str.substring(6, str.length());
                break;
            case 7:
                strword = str.substring(0, 6) + strword + str.substring(7, str.length());
                break;
            case 8:
                strword = str.substring(0, 7) + strword + str.substring(8, str.length());
                break;
            // Offset and text columns leave the row text unchanged.
            default:
                strword = str;
                break;
        }

        return strword;
    }


    /**
     * From column 1 the step lands on the offset cell, which OnclickEditdialogArrow turns into
     * column 8 of the row above. From position 1 the step reaches 0, and nothing moves.
     */
    private void EditdialogLeftArrow() {
        int position = selected_position - 1;
        if (position != 0) {
            mUserAdapter.OnclickEditdialogArrow(position, true);
        }
    }

    private void EditdialogRightArrow() {
        // The last row's text cell is the last entry, or stands before the loading row, so moving
        // right from the last byte cell does nothing.
        int position = selected_position + 1;
        if (position != arrayListHex.size() - 1 && arrayListHex.get(position + 1) != null) {
            // From column 8 the step reaches the text cell, and OnclickEditdialogArrow skips on to
            // column 1 of the next row.
            mUserAdapter.OnclickEditdialogArrow(position, false);

        }

    }

    /**
     * Hides the save progress shown by onOptionsItemSelected. It is called only for a save with
     * nothing to write or a failed one, since a successful save closes the screen.
     */
    private void DismissProgressdialog() {
        llPprogressbar.setVisibility(View.GONE);
        SaveprogressBar.setIndeterminate(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filetohex, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_savefile:
                llPprogressbar.setVisibility(View.VISIBLE);
                SaveprogressBar.setIndeterminate(true);
                if (Updateflag == true) {
                    int index = arrayListHex.size();
                    // When the list is short of Loopendvalue, the bytes not yet read are loaded
                    // first so the whole file can be written back; otherwise the save starts at
                    // once.
                    if (index < Loopendvalue) {
                        SavetimeGetArrylist();
                    } else {
                        Update_SaveFile();
                    }
                } else {
                    DismissProgressdialog();
                    Toast.makeText(getApplicationContext(), "File not saved: \nThere is nothing to save", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_close:
                // Back is disabled on this screen, so this item is the way out; it clears the task
                // and starts the dashboard.
                Intent iclose = new Intent(this, DashboardActivity.class);
                iclose.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iclose);
                break;


        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads all remaining rows off the UI thread, then adds them to the list and runs
     * Update_SaveFile on the UI thread, which shows a toast and starts an activity. The grid never
     * sees the list change off the UI thread.
     */
    private void SavetimeGetArrylist() {
        try {
            // A pending load-more would read the same stream and leave its loading row in the middle
            // of the list, so it is dropped, and no new one starts while the rest is read.
            mHandler.removeCallbacksAndMessages(null);
            // Keeps the scroll listener from starting a load-more while the rest is being read.
            mUserAdapter.isLoading = true;
            // remove(null) drops the first null entry, the loading row, if there is one.
            arrayListHex.remove(null);
            mUserAdapter.notifyDataSetChanged();
            final ArrayList<String> arrayListRest = new ArrayList<>();

            Thread background = new Thread(new Runnable() {
                public void run() {
                    int AddressNo = 0;
                    // Both lists are counted, because arrayListHex gets nothing until the UI
                    // thread adds the whole batch.
                    while (arrayListHex.size() + arrayListRest.size() < Loopendvalue) {
                        int index = arrayListHex.size() + arrayListRest.size();
                        if (index < Loopendvalue) {
                            int limit = 105;
                            index = index + limit;
                            if (index > Loopendvalue) {
                                index = Loopendvalue;
                            }

                            // k advances once per row of ten entries, so each pass of the outer
                            // loop adds up to 105 rows, or fewer near Loopendvalue.
                            for (int k = arrayListHex.size() + arrayListRest.size(); k < index; k++) {

                                if (k != Loopendvalue) {
                                    // The offset is taken before the row is read, so it again
                                    // equals the position of the row's first byte.
                                    int modulo = Util.modulo(fisloopvalue, 8);
                                    if (modulo == 0) {
                                        AddressNo = fisloopvalue;

                                    }
                                    arrayListRest.add(String.format("%08x", AddressNo));

                                    char[] line = new char[8];
                                    for (int i = 0; i < 8; i++) {
                                        int iText = 0;
                                        try {
                                            // A failed read leaves iText at 0, which is stored as
                                            // "00".
                                            iText = fis.read();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String st = ((iText < 0x10) ? "0" : "") + Integer.toHexString(iText);  //read byte with a leading 0 if less than 0x10

                                        // End of file gives the nine-character "0ffffffff", so
                                        // padding past the end becomes "00" with a space as its
                                        // character.
                                        if (st.length() > 3)
                                        {
                                            st = "00";
                                            line[i] = iText >= 0x21 && iText <= 0x7e ? (char) iText : ' ';
                                        } else {
                                            line[i] = iText >= 0x21 && iText <= 0x7e ? (char) iText : '.';
                                        }
                                        fisloopvalue++;
                                        arrayListRest.add(st);
                                    }
                                    arrayListRest.add(new String(line));

                                }
                            }
                        }


                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arrayListHex.addAll(arrayListRest);
                            mUserAdapter.notifyDataSetChanged();
                            Update_SaveFile();
                        }
                    });

                }
            });
            background.start();

        } catch (Exception e) {

            Toast.makeText(this, "Exception e", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Takes the byte cells (columns 1-8) in list order, skipping addresses and text. It stops
     * after TotalAvailabel of them, so padding read past the end is not written. On success it
     * reopens the screen on the same path and uri to show the saved bytes, and closes this one.
     */
    public void Update_SaveFile() {
        StringBuilder sb = new StringBuilder();
        int j = arrayListHex.size();
        int ihexvalue = 0;
        for (int i = 0; i < j; i++) {
            // Columns 0 and 9 are the offset and text cells. For a 20-byte file, the cells taken
            // are at positions 1-8, 11-18 and 21-24, and then the loop stops.
            int icolumn = Util.lastDigit(i);
            if ((icolumn != 0) && (icolumn != 9)) {
                if (ihexvalue == TotalAvailabel) {
                    break;
                }
                String strhex = arrayListHex.get(i).toString();
                sb.append(strhex);
                ihexvalue++;

            }
        }
        String strreEnter = sb.toString();

        byte[] byteArray = hexTObyte(strreEnter);

        try {

            // The file is written through the uri it came from, not through strFilepath.
            ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            fileOutputStream.write(byteArray);
            // Let the document provider know you're done by closing the stream.
            fileOutputStream.close();
            pfd.close();
            Toast.makeText(this, "The file is saved", Toast.LENGTH_SHORT).show();
            // The new screen starts with fresh fields and reads the saved file again from its
            // path.
            Intent iRefresh = new Intent(this, DisplayFileToHexAboveJBActivity.class);
            iRefresh.putExtra(Constant.SelectedFileForHex, strFilepath);
            iRefresh.setData(uri);
            startActivity(iRefresh);
            finish();

        } catch (Exception e) {
            // On failure the screen stays open with the edits still in the list, so the save can
            // be tried again.
            DismissProgressdialog();
            Toast.makeText(this, "File not saved: " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns each pair of hex digits into one byte: "4a" gives 4 * 16 + 10 = 74.
     */
    private byte[] hexTObyte(String sHexvalue) {

        int len = sHexvalue.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            try {
                data[i / 2] = (byte) ((Character.digit(sHexvalue.charAt(i), 16) << 4) + Character.digit(sHexvalue.charAt(i + 1), 16));
            } catch (Exception e) {


            }

        }
        return data;
    }


    /**
     * Binds arrayListHex to the grid. Null entries get the loading row and others an EditText cell
     * coloured by column. It also watches scrolling to start a load-more near the end.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICustomAdapter {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        /**
         * True from the start of a load-more until setLoaded; SavetimeGetArrylist also sets it so
         * that no batch starts during a save.
         */
        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public UserAdapter() {

            // The layout manager must be set before this adapter is built, as onPostExecute does;
            // the GridLayoutManager passes this cast.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires once the last visible cell is within 5 of the end; isLoading blocks
                    // repeats until setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row that onLoadMore appends.
            return arrayListHex.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(DisplayFileToHexAboveJBActivity.this).inflate(R.layout.layout_user_item, parent, false);
                viewHolder = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(DisplayFileToHexAboveJBActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof UserViewHolder) {
                final UserViewHolder userViewHolder = (UserViewHolder) holder;
                // For the selected row's text cell this plain text is replaced by the HTML form
                // further down.
                userViewHolder.tvName.setText(arrayListHex.get(position).toString());
                userViewHolder.tvName.setFocusable(false);
                userViewHolder.ViewLeft.setVisibility(View.GONE);
                userViewHolder.ViewRight.setVisibility(View.GONE);
                // Column 0 is the offset and column 9 the text, both white and not clickable;
                // columns 1 to 8 are red byte cells.
                int icolumnno = Util.lastDigit(position);
                if (icolumnno == 0) {
                    userViewHolder.tvName.setTextColor(Color.WHITE);
                    userViewHolder.tvName.setClickable(false);
                } else if (icolumnno == 9) {
                    userViewHolder.tvName.setTextColor(Color.WHITE);
                    userViewHolder.tvName.setClickable(false);
                    // ViewLeft is shown on the text cell and the first byte cell, dividing the
                    // three parts of the row.
                    userViewHolder.ViewLeft.setVisibility(View.VISIBLE);

                } else if (icolumnno == 1) {
                    userViewHolder.tvName.setTextColor(Color.RED);
                    userViewHolder.tvName.setClickable(true);
                    userViewHolder.ViewLeft.setVisibility(View.VISIBLE);
                } else {
                    /*colunm 2-8*/
                    userViewHolder.tvName.setTextColor(Color.RED);
                    userViewHolder.tvName.setClickable(true);
                }
                // Cell 0 is excluded because selected_position 0 means nothing is selected.
                if ((selected_position == position) && (selected_position != 0)) {
                    holder.itemView.setBackgroundColor(Color.CYAN);
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
                if ((iCharTextpos == position) && (iCharTextpos != 0)) {
                    userViewHolder.tvName.setText(Html.fromHtml(strTextpos));
                }
                // position is fixed at bind time. Only byte cells become selected, and
                // DisplayEditdialog then refreshes the edit box and the row's text.
                userViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.isShowEditFunctionality(position)) {
                            selected_position = position;
                            holder.itemView.setBackgroundColor(Color.CYAN);
                            DisplayEditdialog();
                        }

                    }
                });


            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return arrayListHex == null ? 0 : arrayListHex.size();
        }

        /**
         * Called after a load-more batch is added, so the scroll listener may start the next one.
         */
        public void setLoaded() {
            isLoading = false;
        }

        @Override
        public String getCustomStringForElement(int i) {
            return "";
        }

        /**
         * notifyDataSetChanged runs first so the previous cell loses its cyan. A target that is
         * not a byte cell is skipped by two: right from 28 reaches text cell 29 and moves to 31,
         * and left from 21 reaches 20 and moves to 18.
         */
        public void OnclickEditdialogArrow(int position, boolean flagArrow) {

            notifyDataSetChanged();
            if (Util.isShowEditFunctionality(position)) {
                selected_position = position;

            } else {
                if (flagArrow) {
                    selected_position = position - 2;
                } else {
                    selected_position = position + 2;

                }
            }

            DisplayEditdialog();

        }

    }

    /**
     * Holds the spinner shown in the loading row.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds one grid cell: a non-focusable EditText plus the two side dividers.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        public EditText tvName;
        public RelativeLayout ViewLeft, ViewRight;

        public UserViewHolder(View itemView) {
            super(itemView);
            tvName = (EditText) itemView.findViewById(R.id.tvName);
            ViewLeft = (RelativeLayout) itemView.findViewById(R.id.viewLeft);
            ViewRight = (RelativeLayout) itemView.findViewById(R.id.viewRight);

        }
    }

    /**
     * Shows a cancellable ProgressHUD, reads the file off the UI thread with printFileToHex, then
     * builds the grid. Cancelling only dismisses the HUD, and the read goes on.
     */
    private class DisplayFileByte_hexTask extends AsyncTask<String, Void, Void> implements DialogInterface.OnCancelListener {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHUD.show(DisplayFileToHexAboveJBActivity.this, getResources().getString(R.string.wait), true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            printFileToHex(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DisplayFileToHexAboveJBActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // 14 spans per row: offset 3, plus eight bytes at 1 each, plus text 3, as the
                    // SpanSizeLookup below gives them.
                    mLayoutManager = new GridLayoutManager(DisplayFileToHexAboveJBActivity.this, 14);
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mUserAdapter = new UserAdapter();
                    mRecyclerView.setAdapter(mUserAdapter);
                    mUserAdapter.notifyDataSetChanged();

                    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (!Util.isShowEditFunctionality(position)) {
                                return 3;   //address and text cells take three spans, hex cells one
                            } else {
                                return 1;
                            }
                        }
                    });

                    try {
                        // If the scrollbar fails to build, the grid still works without it.
                        dragScrollbar = new DragScrollBar(DisplayFileToHexAboveJBActivity.this, mRecyclerView, false)
                                .addIndicator(new myCustomIndicator(DisplayFileToHexAboveJBActivity.this), true)
                                .setHandleColour(Util.fetchAccentColor(DisplayFileToHexAboveJBActivity.this));

                        dragScrollbar.setScrollBarHidden(false);

                    } catch (Exception e) {
                    }

                    mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The null entry makes getItemViewType show the loading row at the
                            // end.
                            arrayListHex.add(null);
                            mUserAdapter.notifyItemInserted(arrayListHex.size() - 1);

                            // After 5 seconds on the UI thread the loading row is removed and the
                            // next batch is read from fis.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        arrayListHex.remove(arrayListHex.size() - 1);
                                        mUserAdapter.notifyItemRemoved(arrayListHex.size());

                                        int AddressNo = 0;
                                        int index = arrayListHex.size();
                                        // Once the list reaches Loopendvalue nothing more is
                                        // added, and setLoaded is not called, so isLoading stays
                                        // true and no further load-more starts.
                                        if (index < Loopendvalue) {
                                            int limit = 105;
                                            index = index + limit;
                                            if (index > Loopendvalue) {
                                                index = Loopendvalue;
                                            }

                                            // As in SavetimeGetArrylist, k advances once per row
                                            // of ten entries.
                                            for (int k = arrayListHex.size(); k < index; k++) {
                                                if (k != Loopendvalue) {


                                                    // The offset is taken from the byte count before the
                                                    // row is read, so it matches the row's first byte.
                                                    int modulo = Util.modulo(fisloopvalue, 8);
                                                    if (modulo == 0) {
                                                        AddressNo = fisloopvalue;

                                                    }
                                                    arrayListHex.add(String.format("%08x", AddressNo));
                                                    char[] line = new char[8];
                                                    for (int i = 0; i < 8; i++) {
                                                        int iText = fis.read();
                                                        String st = ((iText < 0x10) ? "0" : "") + Integer.toHexString(iText);  //read byte with a leading 0 if less than 0x10

                                                        if (st.length() > 3)
                                                        {
                                                            st = "00";
                                                            line[i] = iText >= 0x21 && iText <= 0x7e ? (char) iText : ' ';
                                                        } else {
                                                            line[i] = iText >= 0x21 && iText <= 0x7e ? (char) iText : '.';
                                                        }
                                                        arrayListHex.add(st);
                                                        fisloopvalue++;
                                                    }
                                                    arrayListHex.add(new String(line));
                                                }
                                            }


                                            mUserAdapter.notifyDataSetChanged();
                                            mUserAdapter.setLoaded();

                                        }

                                    } catch (Exception e) {

                                    }
                                }
                            }, 5000);

                        }

                    });
                }
            });
            // onPostExecute already runs on the UI thread, so the runnable above has run before
            // the HUD is dismissed.
            mProgressHUD.dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Only the HUD goes away; the background read and the grid setup still follow.
            mProgressHUD.dismiss();

        }
    }




    public void DisplayEditdialog() {
        String str = arrayListHex.get(selected_position).toString();   //select the arry list position and get its value as string
        int iTotalcolumn = 9;
        // With the selected cell at position 23 in column 3, iCharTextpos is 23 + 6 = 29, the text
        // cell of that row.
        iSelectedColumnNo = Util.lastDigit(selected_position);  //column of the selected cell in its row
        iCharTextpos = selected_position + (iTotalcolumn - iSelectedColumnNo);  //find the character to display
        strTextpos = Util.ChangeCharacterTextColor(iSelectedColumnNo, arrayListHex.get(iCharTextpos).toString());   //This funciton set the color of selected position
        mUserAdapter.notifyItemChanged(selected_position);
        // setText fires the TextWatcher, but the text matches the cell, so no edit is recorded.
        et_gridHexvalue.setText(str);
        // Scrolls the selected row to the top so the edit panel does not cover it.
        mLayoutManager.scrollToPositionWithOffset(selected_position, 0);
        if (ll_bottomEdit.getVisibility() != View.VISIBLE) {
            ShowDialog();
        }
    }


    @Override
    public void onBackPressed() {
    }


}
