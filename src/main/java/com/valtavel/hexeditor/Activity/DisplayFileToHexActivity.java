/*
 * Shows a file as an editable hex grid and writes edits back to it. A background task reads the
 * first 400 bytes into arrayListHex as rows of ten entries: an address, eight two-digit hex bytes,
 * then the row's printable characters. The adapter lays each row out on a 14-span grid. Scrolling
 * near the end adds a loading row and, five seconds later, reads up to 105 more rows from the same
 * open stream, with fisloopvalue counting bytes read on every path. Tapping a byte cell opens the
 * bottom edit panel, whose text watcher rewrites that cell and its row's text cell. Saving first
 * reads any unloaded rest of the file, then overwrites the file and reopens the activity.
 */
package com.valtavel.hexeditor.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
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

public class DisplayFileToHexActivity extends AppCompatActivity implements View.OnClickListener {
	Context mContext;
	/**
	 * Stays open after the first read so load-more and save continue from where the last read
	 * stopped.
	 */
	FileInputStream fis;
	GridLayoutManager mLayoutManager;
	DragScrollBar dragScrollbar;
	private ImageView ivLeft, ivRight, ivDown;
	private EditText et_gridHexvalue;
	ProgressBar SaveprogressBar;
	private LinearLayout ll_bottomEdit;
	private TextView tvFilepath;
	/**
	 * TotalAvailabel is the byte count from available() and caps how many hex cells a save writes;
	 * fisloopvalue counts bytes read so far on every read path.
	 */
	int TotalAvailabel, fisloopvalue = 0;
	/**
	 * List size at which reading stops; printFileToHex sets it from the file size.
	 */
	private int Loopendvalue = 0;
	private RecyclerView mRecyclerView;
	String strFilepath;
	/**
	 * List index of the cell being edited; 0 is the first address cell, so it also means nothing
	 * is selected.
	 */
	int selected_position = 0;
	LinearLayout llPprogressbar;
	/**
	 * iCharTextpos is the index of the selected row's text cell, and strTextpos is the HTML shown
	 * there with the edited character marked.
	 */
	int iCharTextpos = 0;
	String strTextpos = "";
	/**
	 * Column of the selected cell within its row, 0 to 9.
	 */
	int iSelectedColumnNo = 0;
	/**
	 * Set once an edit changes a cell's value; save writes nothing while it is false.
	 */
	boolean Updateflag = false;
	private UserAdapter mUserAdapter;

	/**
	 * Ten entries per row; a null entry is the loading row that the adapter shows as a spinner.
	 */
	private ArrayList<String> arrayListHex = new ArrayList();
	String TAG = "Main Hex load";
	// Runs the delayed load-more, so a save can cancel a pending one.
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displayfiletohex);
		mContext = this;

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

		ll_bottomEdit.setVisibility(View.GONE);
		tvFilepath.setText("Path: " + strFilepath);
		// The grid and adapter are built only after this read finishes, in onPostExecute.
		new DisplayFileByte_hexTask().execute(strFilepath);
		ivDown.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);

		et_gridHexvalue.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// selected_position is set only by tapping a cell or using an arrow, both of which
				// need the adapter, so mUserAdapter exists whenever this branch runs.
				if (selected_position != 0) {
					String str = s.toString();
					// A cell keeps at most 2 characters, one byte. One character is zero-padded and
					// empty text becomes "00".
					if (str.length() > 2) {
						str = str.substring(0, 2);
					} else if (str.length() == 1) {
						str = "0" + str;
					} else if (str.length() == 0) {
						str = "00";
					}

					// Rewrites the character in the row's text cell for this column and rebuilds
					// its highlight before the byte cell changes.
					if (iCharTextpos != 0) {
						String strUpdatedHex = Util.EditTextAccordingtoHex(str,
								arrayListHex.get(iCharTextpos).toString(), iSelectedColumnNo);
						arrayListHex.set(iCharTextpos, strUpdatedHex);
						strTextpos = Util.ChangeCharacterTextColor(iSelectedColumnNo,
								arrayListHex.get(iCharTextpos).toString());

					}
					String strcurrent = arrayListHex.get(selected_position).toString();
					// Case is ignored, so changing "ab" to "AB" does not mark the file as changed.
					if (!str.equalsIgnoreCase(strcurrent)) {
						Updateflag = true;
					}
					arrayListHex.set(selected_position, str);
					mUserAdapter.notifyDataSetChanged();

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void printFileToHex(String filePath) {

		File f = null;
		try {
			f = new File(filePath);
			f.setReadable(true);
		} catch (Exception e) {
		}
		try {
			fis = new FileInputStream(f);
			TotalAvailabel = fis.available();
			int AddressNo = 0;
			// Integer division runs before rounding: 100 bytes gives fRow 12, iAdded 24 and
			// Loopendvalue 100 + 24 + 136 = 260.
			float fRow = Math.round(TotalAvailabel / 8);
			int iAdded = (int) (fRow * 2);
			Loopendvalue = TotalAvailabel + iAdded + 136;
			// Each row holds the address, eight hex bytes and their printable characters
			while ((fisloopvalue < Loopendvalue)) {
				// fisloopvalue grows by 8 per row, so the first pass stops exactly at 400 bytes
				// (50 rows, 500 entries). The rest comes from load-more or from a save.
				if (fisloopvalue == 400) {
					break;
				}
				arrayListHex.add(String.format("%08x", AddressNo));
				char[] line = new char[8];
				for (int i = 0; i < 8; i++) {
					int readByte = fis.read();

					String paddingZero = (readByte < 16) ? "0" : "";
					String str = paddingZero + Integer.toHexString(readByte);

					// At end of stream read returns -1, whose hex text is "ffffffff", so
					// past-the-end cells show "00"; -1 is below 33, so its character is '.'.
					if (str.length() > 2) {
						str = "00";
					}
					if (str.equalsIgnoreCase("20")) {
						line[i] = ' ';
					} else {
						line[i] = (readByte < 33 || readByte > 126) ? '.' : (char) readByte;
					}
					arrayListHex.add(str);
					fisloopvalue++;
				}
				// fisloopvalue is always a multiple of 8 here, so the next row's address is the
				// number of bytes already read, for example 00000008 for the second row.
				int modulo = Util.modulo(fisloopvalue, 8);
				if (modulo == 0) {
					AddressNo = fisloopvalue;
				}
				arrayListHex.add(new String(line));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivleft:
				EditdialogLeftArrow();
				break;
			case R.id.ivright:
				EditdialogRightArrow();
				break;
			case R.id.ivdown:
				// The down arrow only closes the edit panel when it is open, hiding the keyboard
				// first.
				if (ll_bottomEdit.getVisibility() == View.VISIBLE) {
					Util.hideKeyboard(this);
					HideDilaog();
				}
				break;
		}
	}

	private void ShowDialog() {
		Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_up);
		ViewGroup hiddenPanel = (ViewGroup) findViewById(R.id.ll_bottomedit);
		hiddenPanel.startAnimation(bottomUp);
		hiddenPanel.setVisibility(View.VISIBLE);
	}

	private void HideDilaog() {
		Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_down);
		ViewGroup hiddenPanel = (ViewGroup) findViewById(R.id.ll_bottomedit);
		hiddenPanel.startAnimation(bottomUp);
		hiddenPanel.setVisibility(View.GONE);
	}

	private void EditdialogLeftArrow() {
		int position = selected_position - 1;
		// Stepping back to index 0 would land on the first address cell, which also stands for no
		// selection, so it is skipped.
		if (position != 0) {
			mUserAdapter.OnclickEditdialogArrow(position, true);
		}
	}

	private void EditdialogRightArrow() {
		int position = selected_position + 1;
		// The last row's text cell is the last entry, or stands before the loading row, so moving
		// right from the last byte cell does nothing.
		if (position != arrayListHex.size() - 1 && arrayListHex.get(position + 1) != null) {
			mUserAdapter.OnclickEditdialogArrow(position, false);
		}
	}

	private void DismissProgressdialog() {
		llPprogressbar.setVisibility(View.GONE);
		SaveprogressBar.setIndeterminate(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_filetohex, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_savefile:

				llPprogressbar.setVisibility(View.VISIBLE);
				SaveprogressBar.setIndeterminate(true);
				// Saving starts the progress bar at once; every branch either dismisses it or
				// reaches Update_SaveFile, which does.
				if (Updateflag == true) {
					int index = arrayListHex.size();
					// A list shorter than Loopendvalue means rows remain unread, so they are
					// loaded before writing.
					if (index < Loopendvalue) {
						SavetimeGetArrylist();
					} else {
						Update_SaveFile();
					}
				} else {
					DismissProgressdialog();
					Toast.makeText(getApplicationContext(),
							"File not saved: " + "\nThere is nothing to save", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.action_close:
				Intent intent = new Intent(this, DashboardActivity.class);
				// Returns to the dashboard with a fresh task, since the back button is disabled
				// here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			default:
				break;

		}

		return super.onOptionsItemSelected(item);
	}

	private void SavetimeGetArrylist() {
		try {
			// A pending load-more would read the same stream and leave its loading row in the middle
			// of the list, so it is dropped, and no new one starts while the rest is read.
			mHandler.removeCallbacksAndMessages(null);
			// isLoading is set directly so the scroll listener does not add another loading row
			// during the read.
			mUserAdapter.isLoading = true;
			arrayListHex.remove(null);
			mUserAdapter.notifyDataSetChanged();
			final ArrayList<String> arrayListRest = new ArrayList<>();
			// The rest of the file is read off the UI thread, in chunks of up to 105 rows until
			// the list reaches Loopendvalue. The rows are added to the list on the UI thread, so
			// the grid never sees it change off that thread.
			Thread background = new Thread(new Runnable() {
				public void run() {
					int AddressNo = 0;
					// Adds rows in chunks of up to 105 until the loaded rows plus the new ones
					// reach Loopendvalue. Each row adds ten entries, so the loop overshoots by
					// less than one row.
					while (arrayListHex.size() + arrayListRest.size() < Loopendvalue) {
						int index = arrayListHex.size() + arrayListRest.size();
						if (index < Loopendvalue) {
							int end = index + 105;
							if (end > Loopendvalue) {
								end = Loopendvalue;
							}
							for (int k = index; k < end; k++) {
								if (k == Loopendvalue) {
									break;
								}
								// Same address rule as printFileToHex: the row is labelled with
								// the byte count read before it.
								int modulo = Util.modulo(fisloopvalue, 8);
								if (modulo == 0) {
									AddressNo = fisloopvalue;
								}
								arrayListRest.add(String.format("%08x", AddressNo));
								char[] line = new char[8];
								for (int i = 0; i < 8; i++) {
									int readByte = 0;
									try {
										readByte = fis.read();
									} catch (IOException e) {
										e.printStackTrace();
									}

									String paddingZero = (readByte < 16) ? "0" : "";
									String str = paddingZero + Integer.toHexString(readByte);

									// Only the -1 end-of-stream value yields a string longer than
									// 3 characters; that value becomes "00" with a blank
									// character.
									if (str.length() > 3) {
										str = "00";
										line[i] = (readByte < 33 || readByte > 126) ? ' ' : (char) readByte;
									} else {
										line[i] = (readByte < 33 || readByte > 126) ? '.' : (char) readByte;
									}
									arrayListRest.add(str);
									fisloopvalue++;
								}
								arrayListRest.add(new String(line));
							}
						}
					}
					// The collected rows are added and saved on the UI thread, after every read
					// has finished.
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

	public void Update_SaveFile() {
		StringBuilder sb = new StringBuilder();
		int j = arrayListHex.size();
		int ihexvalue = 0;
		for (int i = 0; i < j; i++) {
			// Columns 0 and 9 hold the address and the text, so only byte cells are joined into
			// the hex string.
			int icolumn = Util.lastDigit(i);
			if (icolumn == 0 || icolumn == 9) {
			} else {
				// Stops after TotalAvailabel bytes, so "00" cells read past the end of the file
				// are not written.
				if (ihexvalue == TotalAvailabel) {
					break;
				}
				String strhex = arrayListHex.get(i).toString();
				sb.append(strhex);
				ihexvalue++;
			}
		}
		String strreEnter = sb.toString();
		File file_byte = new File(strFilepath);
		byte[] byteArray = hexTObyte(strreEnter);
		try {
			// FileOutputStream with no append flag replaces the file's contents with byteArray.
			FileOutputStream fos = new FileOutputStream(file_byte);
			fos.write(byteArray);
			if (fos != null) {
				fos.close();
			}
			DismissProgressdialog();
			Toast.makeText(DisplayFileToHexActivity.this,
					"The file is saved",
					Toast.LENGTH_SHORT).show();
			Intent iRefresh = new Intent(DisplayFileToHexActivity.this,
					DisplayFileToHexActivity.class);
			iRefresh.putExtra(Constant.SelectedFileForHex,
					strFilepath);
			// Reopens this activity on the same path so the grid is rebuilt from the saved file,
			// and closes this one.
			startActivity(iRefresh);
			finish();
		} catch (Exception e) {
			DismissProgressdialog();
			Toast.makeText(DisplayFileToHexActivity.this,
					"File not saved: " + e,
					Toast.LENGTH_SHORT).show();
		}
	}

	private byte[] hexTObyte(String sHexvalue) {
		byte[] data = null;
		try {
			int len = sHexvalue.length();
			data = new byte[len / 2];
			for (int i = 0; i < len; i += 2) {
				// Each pair of hex digits gives one byte; "1f" becomes (1 << 4) + 15 = 31.
				data[i / 2] = (byte) ((Character.digit(sHexvalue.charAt(i), 16) << 4)
						+ Character.digit(sHexvalue.charAt(i + 1), 16));
			}
		} catch (Exception e) {
		}
		return data;
	}

	@Override
	public void onBackPressed() {
	}

	class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
			implements ICustomAdapter {
		private OnLoadMoreListener mOnLoadMoreListener;
		private final int VIEW_TYPE_ITEM = 0;
		private final int VIEW_TYPE_LOADING = 1;
		private int visibleThreshold = 5;
		private int lastVisibleItem, totalItemCount;
		private boolean isLoading;

		public UserAdapter() {
			// The adapter is created after the grid is set on the view, and GridLayoutManager
			// extends LinearLayoutManager, so this cast succeeds.
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					// A load starts when the last visible item is within 5 of the end. isLoading
					// then blocks more loads until setLoaded.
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
			// The null placeholder added by onLoadMore is shown as a spinner row.
			return arrayListHex.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh = null;
			if (viewType == VIEW_TYPE_ITEM) {
				View view = LayoutInflater.from(DisplayFileToHexActivity.this).inflate(R.layout.layout_user_item, parent, false);
				vh = new UserViewHolder(view);
			} else if (viewType == VIEW_TYPE_LOADING) {
				View view = LayoutInflater.from(DisplayFileToHexActivity.this).inflate(R.layout.layout_loading_item, parent, false);
				vh = new LoadingViewHolder(view);
			}
			return vh;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof UserViewHolder) {
				UserViewHolder userViewHolder = (UserViewHolder) holder;
				userViewHolder.tvName.setText(arrayListHex.get(position).toString());
				userViewHolder.tvName.setFocusable(false);
				userViewHolder.ViewLeft.setVisibility(View.GONE);
				userViewHolder.ViewRight.setVisibility(View.GONE);
				// Address (0) and text (9) cells are white and not clickable, and byte cells are
				// red; columns 1 and 9 show the left divider.
				int icolumnno = Util.lastDigit(position);
				if (icolumnno == 0) {
					userViewHolder.tvName.setTextColor(Color.WHITE);
					userViewHolder.tvName.setClickable(false);
				} else if (icolumnno == 9) {
					userViewHolder.tvName.setTextColor(Color.WHITE);
					userViewHolder.tvName.setClickable(false);
					userViewHolder.ViewLeft.setVisibility(View.VISIBLE);
				} else if (icolumnno == 1) {
					userViewHolder.tvName.setTextColor(Color.RED);
					userViewHolder.tvName.setClickable(true);
					userViewHolder.ViewLeft.setVisibility(View.VISIBLE);
				} else {
					userViewHolder.tvName.setTextColor(Color.RED);
					userViewHolder.tvName.setClickable(true);
				}
				// Highlights only a real selection, since 0 means none.
				if ((selected_position == position) && (selected_position != 0)) {
					holder.itemView.setBackgroundColor(Color.CYAN);
				} else {
					holder.itemView.setBackgroundColor(Color.TRANSPARENT);
				}

				// Replaces the plain text of the selected row's text cell with the HTML that marks
				// the edited character.
				if ((iCharTextpos == position) && (iCharTextpos != 0)) {
					userViewHolder.tvName.setText(Html.fromHtml(strTextpos));
				}
				userViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only cells passing Util.isShowEditFunctionality open the editor; the
						// span lookup gives those same cells one span.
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

		public void setLoaded() {
			isLoading = false;
		}

		/**
		 * When the target is an address or text cell, the selection jumps two more. Left from
		 * index 21 lands on 20, then 18, the previous row's last byte; right from 28 lands on 29,
		 * then 31.
		 */
		public void OnclickEditdialogArrow(int position, boolean flagArrow) {
			notifyDataSetChanged();
			if (Util.isShowEditFunctionality(position)) {
				selected_position = position;
			} else {
				if (flagArrow == true) {
					selected_position = position - 2;
				} else {
					selected_position = position + 2;
				}
			}
			DisplayEditdialog();
		}

		@Override
		public String getCustomStringForElement(int element) {
			// The scrollbar indicator shows no label text.
			return "";
		}
	}

	public void DisplayEditdialog() {
		String str = arrayListHex.get(selected_position).toString();
		int iTotalcolumn = 9;
		iSelectedColumnNo = Util.lastDigit(selected_position);
		// Finds the text cell at the end of the same row: for index 23, column 3, iCharTextpos is
		// 23 + (9 - 3) = 29.
		iCharTextpos = selected_position + (iTotalcolumn - iSelectedColumnNo);
		strTextpos = Util.ChangeCharacterTextColor(iSelectedColumnNo,
				arrayListHex.get(iCharTextpos).toString());
		mUserAdapter.notifyItemChanged(selected_position);
		et_gridHexvalue.setText(str);
		// Brings the selected cell to the top of the grid so the panel does not cover it.
		mLayoutManager.scrollToPositionWithOffset(selected_position, 0);


		if (ll_bottomEdit.getVisibility() != View.VISIBLE) {
			ShowDialog();
		}
	}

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

	static class LoadingViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public LoadingViewHolder(View itemView) {
			super(itemView);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
		}
	}

	private class DisplayFileByte_hexTask extends AsyncTask<String, Void, Void>
			implements DialogInterface.OnCancelListener {
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(DisplayFileToHexActivity.this, getResources().getString(R.string.wait), true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... param) {
			printFileToHex(param[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void feed) {
			runOnUiThread(new Runnable() {
				public void run() {

					// 14 spans fit one row: eight byte cells of 1 span plus the address and text
					// cells of 3 spans each.
					mLayoutManager = new GridLayoutManager(DisplayFileToHexActivity.this, 14);
					mRecyclerView.setLayoutManager(mLayoutManager);
					mUserAdapter = new UserAdapter();
					mRecyclerView.setAdapter(mUserAdapter);
					mUserAdapter.notifyDataSetChanged();
					mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							return Util.isShowEditFunctionality(position) ? 1 : 3;
						}
					});

					try {
						dragScrollbar = new DragScrollBar(DisplayFileToHexActivity.this,
								mRecyclerView, false)
								.addIndicator(new myCustomIndicator(DisplayFileToHexActivity.this),
										true)
								.setHandleColour(Util.fetchAccentColor(DisplayFileToHexActivity.this));
						dragScrollbar.setScrollBarHidden(false);
					} catch (Exception e) {
					}

					mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							// The null entry shows a spinner at the end while the delayed read is
							// pending.
							arrayListHex.add(null);
							mUserAdapter.notifyItemInserted(arrayListHex.size() - 1);

							// The chunk is read 5 seconds later on the main thread; a save drops
							// this pending runnable through mHandler.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										Log.e("haint", "Load More 2");
										// The placeholder is removed before new rows are added, so
										// row indices stay multiples of ten.
										arrayListHex.remove(arrayListHex.size() - 1);
										mUserAdapter.notifyItemRemoved(arrayListHex.size());
										int AddressNo = 0;
										int index = arrayListHex.size();
										// Once the list reaches Loopendvalue, setLoaded is not
										// reached, so isLoading stays true and no more loads
										// start.
										if (index < Loopendvalue) {
											int end = index + 105;
											if (end > Loopendvalue) {
												end = Loopendvalue;
											}
											for (int k = index; k < end; k++) {
												if (k == Loopendvalue) {
													break;
												}
												int modulo = Util.modulo(fisloopvalue, 8);
												if (modulo == 0) {
													AddressNo = fisloopvalue;
												}
												arrayListHex.add(String.format("%08x", AddressNo));
												char[] line = new char[8];
												for (int i = 0; i < 8; i++) {
													int readByte = 0;
													readByte = fis.read();
													String paddingZero = (readByte < 16) ? "0" : "";
													String str = paddingZero + Integer.toHexString(readByte);
													if (str.length() > 3) {
														str = "00";
														line[i] = (readByte < 33 || readByte > 126) ? ' ' : (char) readByte;
													} else {
														line[i] = (readByte < 33 || readByte > 126) ? '.' : (char) readByte;
													}
													arrayListHex.add(str);
													fisloopvalue++;
												}
												arrayListHex.add(new String(line));
											}
											mUserAdapter.notifyDataSetChanged();
											mUserAdapter.setLoaded();
										}
									} catch (Exception ex) {
									}
								}
							}, 5000);
						}
					});
				}
			});
			// The HUD closes after the grid is set up, once the first read is done.
			mProgressHUD.dismiss();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling only closes the HUD; the read task keeps running.
			mProgressHUD.dismiss();
		}
	}
}
