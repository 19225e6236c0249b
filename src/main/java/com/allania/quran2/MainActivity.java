/*
 * Shows a list of sura titles or juz titles, chosen by an action-bar spinner, and opens the sura
 * reader activity at a chosen sura and ayah. Both list modes share the mQuran field, which the
 * spinner, onResume and the adapter all read. surajusvuindex records which mode is loaded, so
 * clicks and row layouts follow it. The first two rows are treated differently: row 0 opens
 * bookmarks and row 1 resumes the last read position stored in preferences. Menu dialogs take a
 * typed juz or sura and ayah and start the same reader with "surano" and "ayahno" extras.
 * Bookmarks are read from five numbered preference files after a migration of the older single
 * bookmark.
 */
package com.allania.quran2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends ListActivity {
	private LayoutInflater mInflater;
	/**
	 * Title rows the adapter draws. The list is replaced as a whole by ReadSuraTitle or
	 * ReadJusvuTitle rather than edited, except by the adapter's clear, so the adapter must be
	 * refreshed after each swap.
	 */
	private ArrayList<QuranHead> mQuran = new ArrayList<QuranHead>();
	/**
	 * Detail rows of the last juz looked up; only the first entry is read, as the sura and ayah
	 * where that juz starts.
	 */
	private ArrayList<Quran> mJuz = new ArrayList<Quran>();
	QuranAdapter mAdapter;
	/**
	 * 0 while sura titles are listed, 1 while juz titles are; onResume reloads the matching list,
	 * and onListItemClick and getView use it to interpret rows.
	 */
	int surajusvuindex = 0;
	/**
	 * List scroll state saved on each item click and restored in onResume, so returning from the
	 * reader keeps the earlier scroll position.
	 */
	Parcelable state;
	ListView lv;
	Typeface tfa, tft, tftm;
	int surano, ayahno, payah, dispayah;
	/**
	 * Preference file holding the last-read position, the play position, the bookmark-list switch
	 * and the legacy single bookmark.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tftm = Util.fontFace(getBaseContext());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.surahead);
		// Sura titles are loaded before the adapter is built because getCount reads mQuran as soon
		// as the adapter is set.
		mQuran = Util.ReadSuraTitle(getBaseContext(), 999);
		// The adapter is an inner class reading the activity's mQuran directly, so swapping the
		// field and calling refresh is enough to change what is shown.
		mAdapter = new QuranAdapter(this);
		setListAdapter(mAdapter);
		getListView().setSelection(ayahno);
		lv = getListView();
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.rlayout01);
		rLayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		// Divider colours run from transparent at each end to blue in the middle, drawn one pixel
		// tall.
		int[] colors = { 0, Color.BLUE, 0 };
		lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		lv.setDividerHeight(1);
		setTitle();
	}

	/**
	 * Replaces the action-bar title with a custom view holding a spinner filled from the
	 * surajusvuindex array resource; position 0 selects sura titles and any other position selects
	 * juz titles.
	 */
	public void setTitle() {
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// inflate the action bar layout
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customNav = inflater.inflate(R.layout.suraindexactionbartitle,
				null);
		Spinner mySpinner = (Spinner) customNav.findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter
				.createFromResource(this, R.array.surajusvuindex,
						android.R.layout.simple_spinner_item);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(spinnerArrayAdapter);
		mySpinner.setSelection(0);
		// set your custom layout for the actionBar
		getActionBar().setCustomView(customNav);
		// set the listener on the Spinner
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Each selection swaps mQuran and calls refresh, which also scrolls the list back
				// to the top.
				if (position == 0) {

					surajusvuindex = 0;
					mQuran = Util.ReadSuraTitle(getBaseContext(), 999);
					mAdapter.refresh();

				} else {
					surajusvuindex = 1;
					mQuran = Util.ReadJusvuTitle(getBaseContext());
					mAdapter.refresh();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainactivitymenu, menu);
		return true;
	}

	/** On select of option menu */
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder alert;
		LayoutInflater factory;
		final View textEntryView;
		// Preferences are fetched up front but only the play case reads them.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		switch (item.getItemId()) {
		// Returns to StartActivity; CLEAR_TOP drops activities stacked above an existing
		// StartActivity, and finish removes this one.
		case android.R.id.home:
			Intent i = new Intent(this, StartActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		case R.id.menu_goto_juz:
			factory = LayoutInflater.from(this);
			textEntryView = factory.inflate(R.layout.alert_dialog_juz_entry,
					null);
			alert = new AlertDialog.Builder(this);
			alert.setTitle("Enter Juz No.");
			alert.setView(textEntryView);
			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int juz;
							int duration = Toast.LENGTH_LONG;
							Toast toast;

							EditText juzno = (EditText) textEntryView
									.findViewById(R.id.juzno);
							Bundle bun = new Bundle();
							// A blank field gives juz 0, which fails the range check below and so
							// does nothing, without a toast. An out-of-range number shows a toast
							// and is also skipped. For example, 31 shows the toast, while 5 opens
							// the first sura and ayah of juz 5.
							if (juzno.getText().length() == 0) {
								juz = 0;
							} else {
								juz = Integer
										.parseInt(juzno.getText().toString());
								// The non-short-circuit | and & act as plain boolean or and and
								// here, because neither side has side effects.
								if (juz <= 0 | juz > 30) {
									toast = Toast
											.makeText(
													MainActivity.this,
													"Juzvu number must be from 1 to 30.",
													duration);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();

								}
							}

							if (juz >= 1 & juz <= 30) {

								// Only the first detail row matters: its sura and ayah mark where
								// the juz begins.
								mJuz = Util.ReadJuzDtl(getBaseContext(), juz);
								bun.putInt("surano", mJuz.get(0).getSura());
								bun.putInt("ayahno", mJuz.get(0).getAyah());
								Intent in = new Intent();
								in.setClass(MainActivity.this, sura.class);
								in.putExtras(bun);
								startActivity(in);
							}

						}
					});
			alert.setIcon(R.drawable.alert_dialog_icon);

			alert.setNegativeButton("Cancel", null);
			alert.show();
			break;
		case R.id.menu_gotoplaysura:
			Bundle bun2 = new Bundle();
			// Reopens the reader at the stored play position, defaulting to sura 1 ayah 1, with
			// playno 1 added to the extras.
			bun2.putInt("surano", settings.getInt("versesurano", 1));
			bun2.putInt("ayahno", settings.getInt("verseayahno", 1));
			bun2.putInt("playno", 1);
			Intent in2 = new Intent();
			in2.setClass(MainActivity.this, sura.class);
			in2.putExtras(bun2);
			startActivity(in2);
			break;
		case R.id.menu_gotobookmark:
			showBookmarkSelectionDialog();
			break;
		case R.id.menu_goto:
			// Get the entry view from the custom dialog layout
			factory = LayoutInflater.from(this);
			textEntryView = factory.inflate(R.layout.alert_dialog_text_entry,
					null);
			alert = new AlertDialog.Builder(this);
			alert.setTitle("Enter Sura & Ayah No.");
			alert.setView(textEntryView);
			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							int sura = 0, ayah = 0;
							int duration = Toast.LENGTH_LONG;
							Toast toast;

							EditText surano = (EditText) textEntryView
									.findViewById(R.id.surano);
							EditText ayahno = (EditText) textEntryView
									.findViewById(R.id.ayahno);
							Bundle bun = new Bundle();
							// A blank sura leaves sura 0, which the range check below rejects
							// without a toast. A sura outside 1 to 114 shows a toast and is also
							// skipped.
							if (surano.getText().length() == 0) {
								sura = 0;
								ayah = 0;
							} else {
								sura = Integer.parseInt(surano.getText()
										.toString());
								if (sura <= 0 | sura > 114) {
									toast = Toast
											.makeText(
													MainActivity.this,
													"Sura No. must be from 1 to 114.",
													duration);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();

								}
							}

							// A blank ayah defaults to 1; any typed ayah is passed on unchanged.
							// For example, sura 12 with a blank ayah opens sura 12 at ayah 1.
							if (ayahno.getText().length() == 0) {
								ayah = 1;
							} else {
								ayah = Integer.parseInt(ayahno.getText()
										.toString());
							}
							if (sura >= 1 & sura <= 114) {
								bun.putInt("surano", sura);
								bun.putInt("ayahno", ayah);
								Intent in = new Intent();
								in.setClass(MainActivity.this, sura.class);
								in.putExtras(bun);
								startActivity(in);
							}

						}
					});
			alert.setIcon(R.drawable.alert_dialog_icon);

			alert.setNegativeButton("Cancel", null);
			alert.show();
			break;

		}
		// Returns true for every item id, including ids that no case handles.
		return true;
	}

	/**********************************************************************************************/
	/** Whenever resume this page, set the preferences color again */
	@Override
	public void onResume() {
		// Colours are reapplied on every resume, so a dark-mode change made on another screen
		// shows here too.
		super.onResume();
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.rlayout01);
		rLayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		mAdapter.refreshDarkMode();
		// Reloads the list for the current mode. refresh scrolls to the top, so the saved state
		// must be restored after it to bring back the earlier scroll position.
		if (surajusvuindex == 0) {
			mQuran = Util.ReadSuraTitle(getBaseContext(), 999);
			mAdapter.refresh();
		} else {
			mQuran = Util.ReadJusvuTitle(getBaseContext());
			mAdapter.refresh();
		}
		if (state != null)
			lv.onRestoreInstanceState(state);

	}

	/**********************************************************************************************/
	/** Whenever list item is clicked. */
	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {
		// Scroll state is saved first, even for the bookmark row, so onResume can restore it.
		state = lv.onSaveInstanceState();
		Intent in = new Intent(this, sura.class);

		Bundle b = new Bundle();
		// Row 0 opens the bookmark flow instead of starting the reader directly.
		if (position == 0) {
			showBookmarkSelectionDialog();
			return;
		}
		if (position == 1) {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// Row 1 resumes the last-read sura and ayah from preferences, each defaulting to 1.
			b.putInt("ayahno", settings.getInt("lastVisiblePosition", 1));
			b.putInt("surano", settings.getInt("LastVisibleSura", 1));

			in.putExtras(b);

		} else if (surajusvuindex == 0) {
			// In sura mode, row n maps to sura n-1, so row 2 opens sura 1, with ayahno 0 passed to
			// the reader.
			b.putInt("surano", position - 1);
			b.putInt("ayahno", 0);
			in.putExtras(b);
		} else {
			// In juz mode, row n maps to juz n-1, so row 2 opens juz 1 at its first sura and ayah.
			mJuz = Util.ReadJuzDtl(getBaseContext(), position - 1);
			b.putInt("surano", mJuz.get(0).getSura());
			b.putInt("ayahno", mJuz.get(0).getAyah());
			in.putExtras(b);
		}

		startActivity(in);

	}

	/**********************************************************************************************/
	/** Adapter Class for list view. */
	public class QuranAdapter extends BaseAdapter {
		public QuranAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return mQuran.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled view can carry settings from another row, so each branch sets text,
			// colour and padding again for the row being drawn.
			if (v == null) {
				v = mInflater.inflate(R.layout.listview_suratitle, null);
			}
			QuranHead quranHead = mQuran.get(i);
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			TextView txtdtl = (TextView) v.findViewById(R.id.txtDtl);
			// Rows 0 and 1 are the two entries that onListItemClick treats as bookmark and
			// last-read. They blank the title and show only the name, in an accent colour chosen
			// by dark mode.
			if (i == 0 | i == 1) {
				txtdtl.setText(quranHead.getTname());
				if (Util.isdarkmode(mContext))
					txtdtl.setTextColor(0xff5e5ce6);
				else
					txtdtl.setTextColor(0xff5856d6);
				txtdtl.setPadding(10, 0, 10, 10);
				txtdtl.setTextSize(Util.TamilFontSize(getBaseContext()));
				txtTitle.setText("");
				txtTitle.setTypeface(tftm);
			} else {
				txtdtl.setText(quranHead.getTname());
				txtdtl.setTextColor(Util.darkmode(mContext));
				// Other rows show number and name as the title. The detail line shows sura type
				// plus verse count in sura mode, and the type field alone in juz mode.
				txtTitle.setText(quranHead.getSurano() + ". " + quranHead.getTname());
				txtTitle.setTypeface(tftm);
				txtTitle.setTextSize(Util.TamilFontSize(getBaseContext()));
				if (surajusvuindex == 0) {
					txtdtl.setText(quranHead.getSuratype() + ", வசனங்கள் : "
							+ quranHead.getVersecnt());
				} else
					txtdtl.setText(quranHead.getSuratype());
				txtTitle.setTextColor(Util.darkmode(mContext));
				txtTitle.setPadding(10, 5, 10, 5);
				txtdtl.setPadding(10, 5, 10, 5);
				// The detail text is set two units smaller than the title.
				txtdtl.setTextSize(Util.TamilFontSize(getBaseContext()) - 2);
			}

			txtdtl.setTypeface(tftm);
			return v;
		}

		public void clear() {
			mQuran.clear();
			notifyDataSetChanged();
		}

		/**
		 * Redraws the list and jumps to the top; called after mQuran is replaced.
		 */
		public void refresh() {
			notifyDataSetChanged();
			ListView lv = getListView();
			lv.setSelection(0);
		}

		/**
		 * Only redraws, so getView picks up the current dark-mode colours without moving the
		 * scroll position.
		 */
		public void refreshDarkMode() {
			notifyDataSetChanged();
		}

		private Context mContext;
		private LayoutInflater mInflater;
	}

	/**********************************************************************************************/
	/** Bookmark selection dialog */
	private void showBookmarkSelectionDialog() {
		// Migration runs first, so a legacy bookmark already sits in slot 1 when the slots are
		// read.
		try {
			// First, migrate old bookmark if needed
			migrateOldBookmarks();
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			boolean showBookmarklist = settings.getBoolean("bookmarkswitch", false);
			
			// With the bookmarkswitch preference off (its default), the list is skipped and slot 1
			// is opened directly.
			if(!showBookmarklist) {
				navigateToFirstBookmark();
				return;
			}
			
			ArrayList<BookmarkItem> bookmarks = getAllBookmarks();

			if (bookmarks == null || bookmarks.isEmpty()) {
				// No bookmarks available
				Context context = this;
				CharSequence text = "No Bookmark available. Press and hold on Ayah to save Bookmark.";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// Create dialog with list of bookmarks
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Select Bookmark");

			// Create array of bookmark descriptions
			String[] bookmarkItems = new String[bookmarks.size()];
			for (int i = 0; i < bookmarks.size(); i++) {
				BookmarkItem item = bookmarks.get(i);
				// An empty stored date is shown as "No date".
				String date = item.date.isEmpty() ? "No date" : item.date;
				bookmarkItems[i] = item.name + " - வசனம் " + item.sura + ":" + item.ayah
						+ "\n தேதி :" + date;
			}

			// Set items and click listener
			alert.setItems(bookmarkItems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Navigate to selected bookmark
					BookmarkItem selectedBookmark = bookmarks.get(which);
					Bundle bun = new Bundle();
					bun.putInt("surano", selectedBookmark.sura);
					bun.putInt("ayahno", selectedBookmark.ayah);
					Intent in = new Intent();
					in.setClass(MainActivity.this, sura.class);
					in.putExtras(bun);
					startActivity(in);
				}
			});

			alert.setNegativeButton("Cancel", null);
			alert.setIcon(R.drawable.alert_dialog_icon);
			alert.show();

		} catch (Exception e) {
			// Handle error gracefully
			Context context = this;
			CharSequence text = "Error loading bookmarks: " + e.getMessage();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**********************************************************************************************/
	/** Migrate old single bookmark to new 5-bookmark system */
	private void migrateOldBookmarks() {
		// The flag is set once the bookmark is moved or there is nothing to move. If slot 1 is
		// already occupied, the flag stays unset and the check repeats on the next call.
		SharedPreferences migrateSettings = getSharedPreferences("MigrationStatus", MODE_PRIVATE);
		boolean migrated = migrateSettings.getBoolean("oldBookmarkMigrated", false);

		if (!migrated) {
			// Check if old bookmark exists in MyPrefsFile
			SharedPreferences mainSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int oldSura = mainSettings.getInt("surano", 0);
			int oldAyah = mainSettings.getInt("ayahno", 0);

			if (oldSura > 0 && oldAyah > 0) {
				// Check if new bookmark 1 is empty
				SharedPreferences newBookmark1 = getSharedPreferences("QuranBookmark1", MODE_PRIVATE);
				int bookmark1Sura = newBookmark1.getInt("sura", 0);
				int bookmark1Ayah = newBookmark1.getInt("ayah", 0);

				// The legacy bookmark is moved only into an empty slot 1, so an existing slot-1
				// bookmark is never overwritten.
				if (bookmark1Sura == 0 && bookmark1Ayah == 0) {
					// Transfer old bookmark to new bookmark 1
					SharedPreferences.Editor editor = newBookmark1.edit();
					editor.putString("bookmarkname", "தினசரி வாசிப்பு");
					editor.putInt("sura", oldSura);
					editor.putInt("ayah", oldAyah);
					
					// Add current date and time
					java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
							"dd/MM/yyyy hh:mm a", java.util.Locale.getDefault());
					String currentDate = sdf.format(new java.util.Date());
					editor.putString("date", currentDate);
					
					// The new slot is committed before the old values are zeroed. If a step in
					// between fails, the bookmark stays in both places rather than being lost.
					editor.commit();

					// Clear old bookmark from MyPrefsFile
					SharedPreferences.Editor mainEditor = mainSettings.edit();
					mainEditor.putInt("surano", 0);
					mainEditor.putInt("ayahno", 0);
					mainEditor.commit();

					// Mark as migrated
					SharedPreferences.Editor migrateEditor = migrateSettings.edit();
					migrateEditor.putBoolean("oldBookmarkMigrated", true);
					migrateEditor.commit();
				}
			} else {
				// No old bookmark, mark as migrated anyway
				SharedPreferences.Editor editor = migrateSettings.edit();
				editor.putBoolean("oldBookmarkMigrated", true);
				editor.commit();
			}
		}
	}

	/**********************************************************************************************/
	/** Get all bookmarks from preferences */
	private ArrayList<BookmarkItem> getAllBookmarks() {
		// Reads slots QuranBookmark1 to QuranBookmark5 in order. A slot counts only if both sura
		// and ayah are positive, so zeroed slots are skipped. Any exception discards everything
		// read so far and returns an empty list.
		ArrayList<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();

		for (int i = 1; i <= 5; i++) {
			try {
				SharedPreferences bookmarkPrefs = getSharedPreferences("QuranBookmark" + i, MODE_PRIVATE);
				String name = bookmarkPrefs.getString("bookmarkname", "");
				int sura = bookmarkPrefs.getInt("sura", 0);
				int ayah = bookmarkPrefs.getInt("ayah", 0);
				String date = bookmarkPrefs.getString("date", "");

				if (sura > 0 && ayah > 0) {
					bookmarks.add(new BookmarkItem(name, sura, ayah, date));
				}
			} catch (Exception e) {
				// On any failure, return an empty list
				return new ArrayList<BookmarkItem>();
			}
		}

		return bookmarks;
	}

	/**********************************************************************************************/
	/** Fallback method to navigate to first bookmark */
	private void navigateToFirstBookmark() {
		// Only slot 1 is consulted, with the same rule as getAllBookmarks: it needs both sura and
		// ayah above zero.
		SharedPreferences bookmarkPrefs = getSharedPreferences("QuranBookmark1", MODE_PRIVATE);
		int sura1 = bookmarkPrefs.getInt("sura", 0);
		int ayah1 = bookmarkPrefs.getInt("ayah", 0);
		
		if (sura1 > 0 && ayah1 > 0) {
			Bundle bun = new Bundle();
			bun.putInt("surano", sura1);
			bun.putInt("ayahno", ayah1);
			Intent in = new Intent();
			in.setClass(MainActivity.this, sura.class);
			in.putExtras(bun);
			startActivity(in);
		} else {
			Context context = this;
			CharSequence text = "No Bookmark available. Press and hold on Ayah to save Bookmark.";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**********************************************************************************************/
	/** Helper class for bookmark items */
	private static class BookmarkItem {
		public String name;
		public int sura;
		public int ayah;
		public String date;

		/**
		 * Holds one slot's values as read in getAllBookmarks, with name and date possibly empty.
		 */
		public BookmarkItem(String name, int sura, int ayah, String date) {
			this.name = name;
			this.sura = sura;
			this.ayah = ayah;
			this.date = date;
		}
	}

}
