/*
 * Serves as the app's start screen: a list of titles from a string-array resource, where each row
 * opens another screen, plus an options menu. The menu jumps to a sura and ayah, a juz, the last
 * played verse, bookmarks and other screens. State lives in SharedPreferences. PREFS_NAME holds
 * the settings, a help-dialog count, a launch counter for the review prompt and an older single
 * bookmark. Five files, QuranBookmark1 to QuranBookmark5, hold the current bookmarks. onCreate
 * reads the settings, builds the list and checks for a Play update. onResume reads the settings
 * again and repaints, so changes made on other screens show here. Targets get their position as
 * "surano" and "ayahno" int extras in a Bundle.
 */
package com.allania.quran2;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;

public class StartActivity extends ListActivity {
	ListView lv;
	private LayoutInflater mInflater;
	/**
	 * Name of the private preference file read and written here for settings, counters, the last
	 * played verse and the older bookmark keys.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	private AppUpdateManager appUpdateManager;
	ReviewManager manager;
	int DAYS_FOR_FLEXIBLE_UPDATE = 0;
	/**
	 * trans and the two font sizes hold the values read in onResume; the old_ fields hold the
	 * values read in onCreate.
	 */
	int trans;
	int tamil_font_size;
	int arabic_font_size;
	int old_trans;
	int old_tamil_font_size;
	int old_arabic_font_size;
	/**
	 * Number of times the help dialog was closed with Ok, as stored under "SactivityHelp". The
	 * dialog keeps appearing while this is 2 or less, so it shows at most three times if Ok is
	 * pressed each time.
	 */
	int surahelpdisplayed=0;
	/**
	 * Launch counter stored under "reviewno". When it reaches 200, onCreate requests the in-app
	 * review and sets it back to 0.
	 */
	int reviewno = 0;
	/**
	 * Filled by Util.ReadJuzDtl when jumping to a juz; only its first entry is read.
	 */
	private ArrayList<Quran> mJuz = new ArrayList<Quran>();
	Typeface typeface;
	/**
	 * Set by the success callback in getReviewInfo and read by startReviewFlow; it stays null
	 * until a request succeeds.
	 */
	ReviewInfo reviewInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The defaults 1, 2 and 2 are the same as in onResume, so on a fresh install the values
		// read there compare equal to these.
		old_trans = settings.getInt("trans", 1);
		old_tamil_font_size = settings.getInt("tamil_font_size", 2);
		old_arabic_font_size = settings.getInt("arabic_font_size", 2);
		
		// The typeface has to be loaded before settitle(), which applies it to the custom
		// action-bar title.
		typeface =  Util.fontFace(this.getBaseContext());
		settitle();
	
		// The layout is set before any findViewById call, because those lookups search this
		// content view.
		setContentView(R.layout.activity_start);
		TextView pageText=(TextView) findViewById(R.id.pagetext);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The row order in this array decides the 1-based positions that onListItemClick acts on.
		final String[] items = this.getResources().getStringArray(
				R.array.UnicodeTitles);

		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				R.layout.startactivity_list_item, items) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v == null) {
						v = mInflater.inflate(R.layout.startactivity_list_item, null);
				}
				TextView tvSura = (TextView) v.findViewById(android.R.id.text1);
				tvSura.setText(getItem(position));
				tvSura.setTypeface(typeface);
				tvSura.setTextSize((Util.TamilFontSize(StartActivity.this.getBaseContext())+2));
				tvSura.setTextColor(Color.BLACK);
				tvSura.setTextColor(Util.darkmode(this.getContext()));
				tvSura.setPadding(10, 10, 10, 10);
				return v;
			}
		};

		setListAdapter(aa);
		lv = getListView();
		// The divider fades from transparent at both ends to blue in the middle and is drawn 1
		// pixel high.
		int [] newColors = {0, Color.BLUE, 0};
		lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, newColors));
		lv.setDividerHeight(1);

		lv.setBackgroundColor(Util.darkmodeforView(StartActivity.this.getBaseContext()));
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.rlayout01);
		rLayout.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));
		SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// Reads the help count so the help dialog shows only for the first few launches.
		surahelpdisplayed = settings1.getInt("SactivityHelp", 0);
		if (surahelpdisplayed <= 2) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Information");
			LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View textEntryView = factory.inflate(R.layout.suramenuhelp,
					null);
			builder.setView(textEntryView);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The field is incremented and then saved with commit(), which writes
					// synchronously, so the next launch sees the new count.
					surahelpdisplayed = surahelpdisplayed + 1;
					SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor1 = settings1.edit();
					editor1.putInt("SactivityHelp", surahelpdisplayed);
					editor1.commit();
				}
			});

			builder.setIcon(R.drawable.alert_dialog_icon);
			builder.show();
		}

		// Every onCreate counts one launch. For example, a stored 199 becomes 200: the review
		// request starts and 0 is written back. A stored 5 becomes 6 and is saved unchanged
		// otherwise.
		reviewno = settings1.getInt("reviewno", 0);
		SharedPreferences.Editor editor1 = settings1.edit();
		reviewno = reviewno+1;
		if (reviewno >= 200) {
			getReviewInfo();
			reviewno = 0;
		}
		
		editor1.putInt("reviewno", reviewno);
		editor1.commit();
		TextView storeLink=(TextView) findViewById(R.id.pagetext);
		storeLink.setGravity(Gravity.CENTER);
		storeLink.setTextSize(18);
		storeLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.allania.quran2"));
				StartActivity.this.startActivity(intent);
				finish();
			}
		});
		RelativeLayout rel= (RelativeLayout) findViewById(R.id.RelativeLayout03);
		// The update check runs asynchronously and only a success listener is attached. On success
		// the banner layout is shown with the update message when an update is available and
		// hidden otherwise. If the check fails, the banner is left as it is.
		AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this.getBaseContext());
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                appUpdateInfo -> {
                             if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                                {
                        	 pageText.setText("New version with more features is available. Please update your App now.");
                        	 rel.setVisibility(View.VISIBLE);
                                }
                    else {
                    	rel.setVisibility(View.GONE);
                    }
                    
                });
	}

	/**
	 * Asks the Play review API for a ReviewInfo. Only a successful result is stored and passed on
	 * to startReviewFlow; a failed request is ignored.
	 */
	private void getReviewInfo() {
		manager = ReviewManagerFactory.create(this.getApplicationContext());
		com.google.android.gms.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
		request.addOnCompleteListener( task -> {
			if (task.isSuccessful()) {
				reviewInfo = task.getResult();
				startReviewFlow();
			}
	  });
	}

	/**
	 * Swaps the action-bar title for an inflated custom view that shows a fixed Tamil title at
	 * size 12 in the app typeface.
	 */
	public void settitle() {
		ActionBar bar = getActionBar();
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		LayoutInflater factory = (LayoutInflater)
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = factory.inflate(R.layout.suraactionbartitle, null);
		((TextView) v.findViewById(R.id.title)).setText("தமிழ் குர்ஆன்");

		((TextView) v.findViewById(R.id.title)).setTypeface(typeface);
		((TextView) v.findViewById(R.id.title)).setTextSize(12);

		bar.setCustomView(v);
	}
			/**
			 * Launches the review only when a ReviewInfo is held. The completion listener does
			 * nothing, so the outcome of the flow is not acted on.
			 */
			public void startReviewFlow() {
		
		 if (reviewInfo != null) {
	            com.google.android.gms.tasks.Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
	            flow.addOnCompleteListener(task -> {
	            });
	        }
	  }
	
	@Override
	public void onResume() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		trans = settings.getInt("trans", 1);
		tamil_font_size = settings.getInt("tamil_font_size", 2);
		arabic_font_size = settings.getInt("arabic_font_size", 2);
		super.onResume();
		
		if ((old_tamil_font_size != tamil_font_size)||(old_arabic_font_size != arabic_font_size)) {
			old_tamil_font_size = tamil_font_size;
			old_arabic_font_size = arabic_font_size;
		}
		
			RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.rlayout01);
			rLayout.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));

		lv.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));

		lv.invalidateViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.startactivitymenu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		switch (item.getItemId()) {
		// Sura and ayah jump. A blank sura leaves 0, so nothing opens. A sura outside 1 to 114
		// shows a toast and nothing opens. A blank ayah defaults to 1. For example, sura 2 with a
		// blank ayah opens the sura screen at 2 and 1.
		case R.id.menu_goto:
			AlertDialog.Builder alertdialogbuilder;
			final View textEntryView = LayoutInflater.from(this).inflate(
					R.layout.alert_dialog_text_entry, null);
			alertdialogbuilder = new AlertDialog.Builder(this);
			alertdialogbuilder.setTitle("Enter Sura & Ayah No.");

			alertdialogbuilder.setView(textEntryView);
			alertdialogbuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int whichButton) {
					EditText et1 = (EditText) textEntryView
							.findViewById(R.id.surano);
					EditText et2 = (EditText) textEntryView
							.findViewById(R.id.ayahno);
					int suraNo = 0;
					int ayahNo = 1;
					Bundle bundle = new Bundle();
					if (et1.getText().length() == 0) {
						suraNo = 0;
					} else {
						suraNo = Integer
								.parseInt(et1.getText().toString());

						// Only the toast happens here; the range check below decides whether
						// navigation takes place.
						if (suraNo <= 0 | suraNo > 114) {
							Toast toast = Toast
									.makeText(StartActivity.this,
											"Sura No. must be from 1 to 114.",
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}

					if (et2.getText().length() == 0) {
						ayahNo = 1;
					} else {
						ayahNo = Integer.parseInt(et2.getText()
								.toString());
					}

					if (suraNo >= 1 & suraNo <= 114) {
						bundle.putInt("surano", suraNo);
						bundle.putInt("ayahno", ayahNo);
						Intent mIntent = new Intent();
						mIntent.setClass(StartActivity.this,
								sura.class);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
					}
				}
			});

			alertdialogbuilder.setIcon(R.drawable.alert_dialog_icon);
			alertdialogbuilder.setNegativeButton("Cancel", null);
			alertdialogbuilder.show();
			break;
			
		// Juz jump with the same pattern, limited to 1 to 30. The juz details are read and the
		// sura screen opens at the sura and ayah of their first entry.
		case R.id.menu_goto_juz:
			AlertDialog.Builder juzdialogbuilder;
			final View textEntryView1 = LayoutInflater.from(this).inflate(
					R.layout.alert_dialog_juz_entry, null);
			juzdialogbuilder = new AlertDialog.Builder(this);
			juzdialogbuilder.setTitle("Enter Juz No.");

			juzdialogbuilder.setView(textEntryView1);
			juzdialogbuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int whichButton) {
					EditText juzet1 = (EditText) textEntryView1
							.findViewById(R.id.juzno);
					int juzno = 0;
					Bundle juzbundle = new Bundle();
					if (juzet1.getText().length() == 0) {
						juzno = 0;
					} else {
						juzno = Integer
								.parseInt(juzet1.getText().toString());

						if (juzno <= 0 | juzno > 30) {
							Toast toast = Toast
									.makeText(StartActivity.this,
											"Juzvu number must be from 1 to 30.",
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
					

					if (juzno >= 1 & juzno <= 30) {
						
						// Replaces the field each time, so mJuz always describes the last juz
						// requested.
						mJuz = Util.ReadJuzDtl(StartActivity.this.getBaseContext(), juzno);

						
				int surano = mJuz.get(0).getSura();
				int ayahno= mJuz.get(0).getAyah();
				
							juzbundle.putInt("surano", surano);
							juzbundle.putInt("ayahno", ayahno);

						Intent mIntent = new Intent();
						mIntent.setClass(StartActivity.this,
								sura.class);
						mIntent.putExtras(juzbundle);
						startActivity(mIntent);
					}
				}
			});

			juzdialogbuilder.setIcon(R.drawable.alert_dialog_icon);
			juzdialogbuilder.setNegativeButton("Cancel", null);
			juzdialogbuilder.show();
			break;
		// Resumes the last played verse from "versesurano" and "verseayahno", defaulting to 1 and
		// 1. The extra playno 1 is also sent to the sura screen.
		case R.id.menu_gotoplaysura:
			Intent mIntent = new Intent();
			Bundle bundle = new Bundle();

			bundle.putInt("surano", settings.getInt("versesurano", 1));
			bundle.putInt("ayahno", settings.getInt("verseayahno", 1));
			bundle.putInt("playno", 1);
			mIntent.setClass(StartActivity.this, sura.class);

			mIntent.putExtras(bundle);
			startActivity(mIntent);
			break;
		case R.id.menu_gotobookmark:
			// Whether a list or a direct jump happens is decided by the "bookmarkswitch" setting
			// inside showBookmarkSelectionDialog.
			showBookmarkSelectionDialog();
			break;
        case R.id.menu_qibla:
            startActivity(new Intent(this, QiblaActivity.class));
            break;
        case R.id.menu_prayertime:
            startActivity(new Intent(this, PrayerTimeActivity.class));
            break;
		case R.id.menu_settings:
			startActivity(new Intent(this, about.class));
			break;
		}
		return true;
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {

		position = position + 1;
		if (position == 1) {
			Intent mIntent = new Intent(StartActivity.this,
					MainActivity.class);
			StartActivity.this.startActivity(mIntent);
		}

		// show Ibnkathir
		if (position == 2) {

			// Row 2 opens a dialog like the menu's sura jump but targets the ibnkathir screen. Its
			// neutral button opens the saved ibnkathir bookmark.
			final View textEntryView = LayoutInflater.from(this).inflate(
					R.layout.alert_dialog_text_entry, null);
			AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
			alertdialogbuilder.setTitle("Enter Sura & Ayah No.");

			alertdialogbuilder.setView(textEntryView);
			alertdialogbuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int whichButton) {
					EditText et1 = (EditText) textEntryView
							.findViewById(R.id.surano);
					EditText et2 = (EditText) textEntryView
							.findViewById(R.id.ayahno);
					int suraNo = 0;
					int ayahNo = 1;
					Bundle bundle = new Bundle();
					if (et1.getText().length() == 0) {
						suraNo = 0;
					} else {
						suraNo = Integer
								.parseInt(et1.getText().toString());

						if (suraNo <= 0 | suraNo > 114) {
							Toast toast = Toast
									.makeText(StartActivity.this,
											"Sura No. must be from 1 to 114.",
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					}

					if (et2.getText().length() == 0) {
						ayahNo = 1;
					} else {
						ayahNo = Integer.parseInt(et2.getText()
								.toString());
					}
					if (suraNo >= 1 & suraNo <= 114) {
						bundle.putInt("surano", suraNo);
						// The verse count of the first entry returned for this sura is the upper
						// bound used in the clamp below.
						ArrayList<QuranHead> mSuraTitle = Util.ReadSuraTitle(StartActivity.this.getBaseContext(), suraNo);
						// The ayah is kept between 1 and the sura's verse count. For example, 10
						// entered for a 7-verse sura becomes 7, and 0 becomes 1.
						if (ayahNo > mSuraTitle.get(0).getVersecnt()) {
							ayahNo = mSuraTitle.get(0).getVersecnt();
						}
						if (ayahNo < 1) {
							ayahNo = 1;
						}
						bundle.putInt("ayahno", ayahNo);
						Intent mIntent = new Intent();
						mIntent.setClass(StartActivity.this,
								ibnkathir.class);
						mIntent.putExtras(bundle);
						StartActivity.this.startActivity(mIntent);
					}

				}
			});

			alertdialogbuilder.setIcon(R.drawable.alert_dialog_icon);
			alertdialogbuilder.setNegativeButton("Cancel", null);
			
			// Add button đọc bookmark
			alertdialogbuilder.setNeutralButton("பதிவு செய்த வசனம்", 
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					SharedPreferences settings = getSharedPreferences(
							PREFS_NAME, MODE_PRIVATE);
					int ibnkathirsurano;
					int ibnkathirayahno;
					// A stored sura of 0, which is also the default, means no ibnkathir bookmark
					// has been saved.
					ibnkathirsurano = settings.getInt("ibnkathirsurano", 0);
					ibnkathirayahno = settings.getInt("ibnkathirayahno", 0);
					if (ibnkathirsurano == 0) {
						Toast toast = Toast
								.makeText(StartActivity.this,
										"No Bookmark available. Press and hold on Ayah to save Bookmark.",
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("surano", ibnkathirsurano);
						bundle.putInt("ayahno", ibnkathirayahno);
						// is_bookmark is set to true here only, which tells the target that the
						// position came from the saved bookmark and not from typed input.
						bundle.putBoolean("is_bookmark", true);
						Intent mIntent = new Intent();
						mIntent.setClass(StartActivity.this,
								ibnkathir.class);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
					}
				}
			});
			
			alertdialogbuilder.show();

		}

		if (position == 3) {

			Intent mIntent = new Intent(StartActivity.this, dua.class);

			StartActivity.this.startActivity(mIntent);

		}
		
		if (position == 4) {
			Intent mIntent = new Intent(StartActivity.this, audioselection.class);
			StartActivity.this.startActivity(mIntent);

		}
		
		if (position == 5) {
			Intent mIntent = new Intent(StartActivity.this, download.class);
			StartActivity.this.startActivity(mIntent);

		}
		
		
		if (position == 6) {
			Intent mIntent = new Intent(StartActivity.this, downloadQirathTamil.class);
			StartActivity.this.startActivity(mIntent);

		}
		

		if (position == 7) {
			Intent mIntent = new Intent(StartActivity.this, search.class);

			StartActivity.this.startActivity(mIntent);

		}
		if (position == 8) {
			Intent mIntent = new Intent(StartActivity.this, bookmarks.class);
			StartActivity.this.startActivity(mIntent);

		}
		if (position == 9) {
			Intent mIntent = new Intent(StartActivity.this, wordlist.class);
			Bundle bundle = new Bundle();
			// Rows 9 and 10 open the same wordlist screen; only the "type" extra, 1 or 2, differs.
			bundle.putInt("type", 1);
			mIntent.putExtras(bundle);
			StartActivity.this.startActivity(mIntent);

		}

		if (position == 10) {

			Intent mIntent = new Intent(StartActivity.this, wordlist.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			mIntent.putExtras(bundle);
			StartActivity.this.startActivity(mIntent);

		}
		
		if (position == 11) {

			Intent mIntent = new Intent(StartActivity.this, topic.class);
			StartActivity.this.startActivity(mIntent);

		}
		
		if (position == 12) {
			Intent mIntent = new Intent(StartActivity.this, hadithDuaMain.class);
			StartActivity.this.startActivity(mIntent);

		}
		
		if (position == 13) {
			Intent mIntent = new Intent(StartActivity.this, HistoryIndex.class);
			StartActivity.this.startActivity(mIntent);

		}
		
		if (position == 14) {
			Intent mIntent = new Intent(StartActivity.this, downloadraheek.class);
			StartActivity.this.startActivity(mIntent);

		}

	}

	/**
	 * One filled bookmark slot as read from its preference file. The name and date are the stored
	 * strings and are empty when absent.
	 */
	private static class BookmarkItem {
		public String name;
		public int sura;
		public int ayah;
		public String date;

		public BookmarkItem(String name, int sura, int ayah, String date) {
			this.name = name;
			this.sura = sura;
			this.ayah = ayah;
			this.date = date;
		}
	}

	/**
	 * Runs the migration first so a legacy bookmark can appear in slot 1. When "bookmarkswitch" is
	 * false, which is the default, it jumps straight to slot 1. Otherwise it lists every filled
	 * slot. Any exception along the way ends in a toast carrying the exception message.
	 */
	private void showBookmarkSelectionDialog() {
		try {
			// Thử migrate bookmark cũ nếu có
			migrateOldBookmarks();

			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			boolean bookmarkSwitch = settings
					.getBoolean("bookmarkswitch", false);

			if (!bookmarkSwitch) {
				navigateToFirstBookmark();
				return;
			}

			// Lấy danh sách tất cả bookmarks
			final ArrayList<BookmarkItem> bookmarks = getAllBookmarks();

			if (bookmarks == null || bookmarks.isEmpty()) {
				Toast toast = Toast
						.makeText(
								StartActivity.this,
								"No Bookmark available. Press and hold on Ayah to save Bookmark.",
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// Tạo dialog hiển thị danh sách bookmarks
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Bookmark");

			// Each label shows the name, then sura:ayah such as 2:255, then the date on a second
			// line, or "No date" when the stored date is empty.
			String[] bookmarkNames = new String[bookmarks.size()];
			for (int i = 0; i < bookmarks.size(); i++) {
				BookmarkItem item = bookmarks.get(i);
				// Debug: kiểm tra date có null/empty không
				String dateToShow = item.date.isEmpty() ? "No date" : item.date;
				bookmarkNames[i] = item.name + " - வசனம் " + item.sura + ":"
						+ item.ayah + "\n தேதி :" + dateToShow;
			}

			builder.setItems(bookmarkNames,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which is the index of the clicked label. Labels were built in the
							// same order as the bookmarks list, so it selects the matching item.
							BookmarkItem selected = bookmarks.get(which);
							Bundle bundle = new Bundle();
							bundle.putInt("surano", selected.sura);
							bundle.putInt("ayahno", selected.ayah);

							Intent mIntent = new Intent();
							mIntent.setClass(StartActivity.this, sura.class);
							mIntent.putExtras(bundle);
							StartActivity.this.startActivity(mIntent);
						}
					});

			builder.setNegativeButton("Cancel", null);
			builder.setIcon(R.drawable.alert_dialog_icon);
			builder.show();

		} catch (Exception e) {
			Toast toast = Toast.makeText(StartActivity.this,
					"Error loading bookmarks: " + e.getMessage(),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * One-time move of the older single bookmark, "surano" and "ayahno" in PREFS_NAME, into slot
	 * file QuranBookmark1 with a fixed name and the current time. Completion is recorded in the
	 * separate MigrationStatus file. When an old bookmark exists but slot 1 is already filled, the
	 * flag is not set and the check runs again on the next call.
	 */
	private void migrateOldBookmarks() {
		SharedPreferences migrationPrefs = getSharedPreferences(
				"MigrationStatus", MODE_PRIVATE);
		boolean migrated = migrationPrefs.getBoolean("oldBookmarkMigrated",
				false);

		if (!migrated) {
			// Tạo một bookmark mới từ thông tin cũ (nếu có)
			SharedPreferences oldPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int oldSura = oldPrefs.getInt("surano", 0);
			int oldAyah = oldPrefs.getInt("ayahno", 0);

			if (oldSura > 0 && oldAyah > 0) {
				SharedPreferences newPrefs = getSharedPreferences(
						"QuranBookmark1", MODE_PRIVATE);
				int newSura = newPrefs.getInt("sura", 0);
				int newAyah = newPrefs.getInt("ayah", 0);

				// Only migrate into an empty first bookmark slot
				if (newSura == 0 && newAyah == 0) {
					// Writes in a set order: the new slot first, then the old keys are zeroed,
					// then the flag is set. Each commit() writes synchronously before the next
					// step starts.
					SharedPreferences.Editor newEditor = newPrefs.edit();
					newEditor.putString("bookmarkname", "தினசரி வாசிப்பு");
					newEditor.putInt("sura", oldSura);
					newEditor.putInt("ayah", oldAyah);

					// Thêm ngày giờ
					java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
							"dd/MM/yyyy hh:mm a", java.util.Locale.getDefault());
					String currentDate = dateFormat.format(new java.util.Date());
					newEditor.putString("date", currentDate);
					newEditor.commit();

					// Xóa bookmark cũ
					SharedPreferences.Editor oldEditor = oldPrefs.edit();
					oldEditor.putInt("surano", 0);
					oldEditor.putInt("ayahno", 0);
					oldEditor.commit();

					// Đánh dấu đã migrate
					SharedPreferences.Editor migrationEditor = migrationPrefs
							.edit();
					migrationEditor.putBoolean("oldBookmarkMigrated", true);
					migrationEditor.commit();
				}
			} else {
				// Nothing to migrate
				SharedPreferences.Editor migrationEditor = migrationPrefs
						.edit();
				migrationEditor.putBoolean("oldBookmarkMigrated", true);
				migrationEditor.commit();
			}
		}
	}

	/**
	 * Scans slot files 1 to 5 in order and keeps only slots whose sura and ayah are both above 0,
	 * so the list keeps slot order. An exception in any slot returns an empty list, and slots
	 * collected before it are discarded.
	 */
	private ArrayList<BookmarkItem> getAllBookmarks() {
		ArrayList<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();

		for (int i = 1; i <= 5; i++) {
			try {
				SharedPreferences bookmarkPrefs = getSharedPreferences(
						"QuranBookmark" + i, MODE_PRIVATE);
				String bookmarkName = bookmarkPrefs.getString("bookmarkname",
						"");
				int sura = bookmarkPrefs.getInt("sura", 0);
				int ayah = bookmarkPrefs.getInt("ayah", 0);
				String date = bookmarkPrefs.getString("date", "");

				// Chỉ thêm bookmark có dữ liệu hợp lệ
				if (sura > 0 && ayah > 0) {
					bookmarks.add(new BookmarkItem(bookmarkName, sura, ayah,
							date));
				}
			} catch (Exception e) {
				// Nếu có lỗi với SharedPreferences, trả về list rỗng
				return new ArrayList<BookmarkItem>();
			}
		}

		return bookmarks;
	}

	/**
	 * Uses slot 1 only and needs both sura and ayah above 0. Otherwise it shows the same "No
	 * Bookmark" toast as the list path.
	 */
	private void navigateToFirstBookmark() {
		SharedPreferences bookmarkPrefs = getSharedPreferences(
				"QuranBookmark1", MODE_PRIVATE);
		int bookmarkSura = bookmarkPrefs.getInt("sura", 0);
		int bookmarkAyah = bookmarkPrefs.getInt("ayah", 0);
		if (bookmarkSura > 0 && bookmarkAyah > 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("surano", bookmarkSura);
			bundle.putInt("ayahno", bookmarkAyah);

			Intent mIntent = new Intent();
			mIntent.setClass(StartActivity.this, sura.class);
			mIntent.putExtras(bundle);
			StartActivity.this.startActivity(mIntent);
		} else {
			Toast toast = Toast
					.makeText(
							StartActivity.this,
							"No Bookmark available. Press and hold on Ayah to save Bookmark.",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

}
