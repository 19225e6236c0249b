/*
 * Shows one page of history entries as a list, for pages 1 to 546, loaded by Util.ReadHistoryDtl
 * into mHistory and drawn by the inner adapter. onCreate takes the page from the intent extras.
 * When opened as a bookmark, it restores the saved scroll row after layout. The options menu steps
 * pages, copies or shares the page text, saves a bookmark, or opens the settings screen. Each page
 * change replaces mHistory and calls the adapter's refresh. onResume reapplies dark mode and
 * reloads the page when the stored Tamil font size has changed since it was last read.
 */
package com.allania.quran2;

import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Holds the current page in pageno and its entries in mHistory. The adapter reads mHistory
 * directly, so replacing the list and calling refresh is enough to redraw.
 */
public class history extends ListActivity {

	private ArrayList<HistoryHead> mHistory = new ArrayList<HistoryHead>();
	HistoryHeadAdapter mAdapter;

	Menu actionmenu;
	Menu suracabmenu;
	Boolean show_arabic;
	Boolean old_show_arabic;
	Boolean show_trans;
	Boolean old_show_trans;
	int arabic_font_size;
	int tamil_font_size;
	int old_arabic_font_size;
	int old_tamil_font_size;
	/**
	 * List scroll state captured when the settings screen is opened, and replayed in onResume only
	 * if the font size changed meanwhile. It stays null until settings has been opened once.
	 */
	Parcelable state;
	ListView lv;
	int bookmark;
	Typeface tfa;
	Typeface tft;
	Typeface tftm;
	public static final String PREFS_NAME = "MyPrefsFile";
	int checkedCount;
	int pageno;
	int dispayah;
	int trans;
	int payah;
	int ayahno;
	Boolean is_bookmark;

	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keep screen on
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Baseline for the change check in onResume. The default 2 matches the one read there, so
		// a missing key never looks like a change.
		old_tamil_font_size = settings.getInt("tamil_font_size", 2);

		tftm = Util.fontFace(getBaseContext());

		Bundle extras = getIntent().getExtras();

		// The caller must supply extras. A missing pageno reads as 0 and is reset to 1 below, and
		// a missing is_bookmark reads as false.
		pageno = extras.getInt("pageno");
		is_bookmark = extras.getBoolean("is_bookmark");

		// Fall back to the first page when the requested page is out of range
		// The bounds 1 and 546 must match the ones used to hide the navigation items in
		// onCreateOptionsMenu and enabledisable.
		if (pageno < 1 | pageno > 546)
		{
			pageno = 1;
		}

		setContentView(R.layout.history);

		// Loaded before the adapter is set, since getCount reads mHistory.size().
		mHistory = Util.ReadHistoryDtl(this.getBaseContext(), pageno);
		mAdapter = new HistoryHeadAdapter(history.this);
		setListAdapter(mAdapter);
		registerForContextMenu(getListView());

		setTitle();
		getListView().setSelection(ayahno);

		RelativeLayout ll01 = (RelativeLayout)findViewById(R.id.rlayout01);
		lv=this.getListView();
		lv.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));
		ll01.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));
		// Transparent at both ends and blue in the middle, drawn one pixel high between rows.
		int[] colors = {0, Color.BLUE, 0};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		lv.setDivider(gd);
		lv.setDividerHeight(1);

		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (is_bookmark){
			// Written by the BookMark menu item: the index of the first visible row and that row's
			// top offset in pixels.
			final int bmsp_firstListItemPositionIndex = prefs.getInt("bookmarked_scroll_position_index", 0);
			final int bmsp_firstListItemPositionOffset = prefs.getInt("bookmarked_scroll_position_offset", 0);

			if(lv != null){
				// Restores only when that row exists on this page. For example, a saved index 12
				// on a page of 10 entries is ignored and the list keeps its earlier selection.
				if(mAdapter  !=  null && mAdapter.getCount() > bmsp_firstListItemPositionIndex) {
					// Posting defers the scroll until after the list's pending layout has placed
					// its rows.
					lv.post(new Runnable() {
						@Override
						public void run(){
							lv.setSelectionFromTop( bmsp_firstListItemPositionIndex, bmsp_firstListItemPositionOffset );
						}
					});
				}
			}
		}else{
			if(lv != null){
				lv.setSelection(0);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		RelativeLayout ll01 = (RelativeLayout)findViewById(R.id.rlayout01);
		ll01.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));
		lv.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));
		mAdapter.refreshDarkMode();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		tamil_font_size = settings.getInt("tamil_font_size", 2);


		// A new font size changes row heights, so the page is reloaded and redrawn. refresh jumps
		// to row 0, so the scroll state saved before settings opened must be restored after it.
		if (old_tamil_font_size != tamil_font_size){

			mHistory = Util.ReadHistoryDtl(this.getBaseContext(), pageno);

			mAdapter.refresh();

			old_tamil_font_size = tamil_font_size;

			this.lv.onRestoreInstanceState(this.state);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Kept in actionmenu so enabledisable can change these items on later page steps.
		getMenuInflater().inflate(R.menu.historyactionmenu, menu);
		actionmenu = menu;

		// Hide the navigation items that do not apply to the first or last page
		if (pageno == 1){
			MenuItem item = menu.findItem(R.id.menu_prev);
			item.setEnabled(false);
			item.setVisible(false);
		}
		if (pageno == 546){
			MenuItem item = actionmenu.findItem(R.id.menu_next);
			item.setEnabled(false);
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_next:
				// No bound check here: the item is hidden on page 546, so a press cannot step
				// beyond it. enabledisable then updates both items for the new page.
				pageno++;
				enabledisable();
				mHistory = Util.ReadHistoryDtl(this.getBaseContext(), pageno);
				mAdapter.refresh();

				return true;
			case R.id.menu_prev:
				pageno--;
				enabledisable();
				mHistory = Util.ReadHistoryDtl(this.getBaseContext(), pageno);
				mAdapter.refresh();

				return true;
			case R.id.Copy:
				// Re-reads the whole page by the first entry's page number, so the page needs at
				// least one entry.
				HistoryHead headcopy = mHistory.get(0);
				String str = Util.ReadHistoryDtlCopy(this.getBaseContext(), headcopy.getpageno());
				str = str + "\n";

				// Gets a handle to the clipboard service.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Prophet Mohamed(Pbuh) History", str);
				// Set the clipboard's primary clip.
				clipboard.setPrimaryClip(clip);

				Toast toast=Toast.makeText(this, "Copied", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				return true;

			case R.id.Share:

				headcopy = mHistory.get(0);
				str = Util.ReadHistoryDtlCopy(this.getBaseContext(), headcopy.getpageno());
				str = str + "\n";

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, str);
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));

				return true;

			case R.id.BookMark:
				// Store the index, top position and page:

				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Stores the page together with the scroll position. The scroll keys are the ones
				// onCreate reads when opened as a bookmark.
				editor.putInt("pageno", pageno);

				if(lv != null){
					final int firstListItemPositionIndex = lv.getFirstVisiblePosition();
					final View firstListItemView = lv.getChildAt(0);
					// With no visible child, the offset is 0.
					final int firstListItemPositionOffset = (firstListItemView == null) ? 0 : firstListItemView.getTop();
					editor.putInt("bookmarked_scroll_position_index", firstListItemPositionIndex);
					editor.putInt("bookmarked_scroll_position_offset", firstListItemPositionOffset);

				}
				// commit writes synchronously, so the values are stored before the toast appears.
				editor.commit();
				
				Toast bookmarkToast=Toast.makeText(this, "பதிவு செய்யப் பட்டுவிட்டது", Toast.LENGTH_LONG);
				bookmarkToast.setGravity(Gravity.CENTER, 0, 0);
				bookmarkToast.show();
				return true;

			case R.id.settings:
				// Saved before leaving, so onResume can return to the same row if the font size
				// changes in the opened screen.
				this.state = this.lv.onSaveInstanceState();
				Intent settingsActivity = new Intent();
				settingsActivity.setClass(history.this, about.class);
				startActivity(settingsActivity);

				return true;
		}
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// Row taps only show a hint; each row's TextView is made selectable in getView.
		Toast toast=Toast.makeText(this, "LongPress to select text", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Shows or hides the previous and next items for the current pageno. For example, page 1 hides
	 * previous and shows next. Requires actionmenu, which onCreateOptionsMenu sets.
	 */
	public void enabledisable(){

		if (pageno == 1){
			MenuItem item = actionmenu.findItem(R.id.menu_prev);
			item.setEnabled(false);
			item.setVisible(false);

		}
		else{
			MenuItem item = actionmenu.findItem(R.id.menu_prev);
			item.setEnabled(true);
			item.setVisible(true);

		}

		if (pageno == 546){
			MenuItem item = actionmenu.findItem(R.id.menu_next);
			item.setEnabled(false);
			item.setVisible(false);
		}
		else{
			MenuItem item = actionmenu.findItem(R.id.menu_next);
			item.setEnabled(true);
			item.setVisible(true);
		}
		setTitle();
	}

	/**
	 * Sets a fixed title for every page and turns on the up arrow, which the android.R.id.home
	 * case answers with finish.
	 */
	void setTitle(){

		this.setTitle("நபி (ஸல்) வரலாறு");
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

	}
	/**
	 * Draws one row per entry of the outer mHistory. getItem and getItemId both return the
	 * position itself.
	 */
	public class HistoryHeadAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public HistoryHeadAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mHistory.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {

			HistoryHead head;

			// Reuses a recycled row view when one is passed in, and inflates only when there is
			// none.
			if(view == null){view = mInflater.inflate(R.layout.listview_history_dtl, null);}

			head = mHistory.get(position);
			int i = 0;
			int end = 0;
			String str2 = head.getcontent();
			String strTmp = head.getcontent();
			// The builder starts with the raw text, tags included. Spans are set at raw positions,
			// and the builder moves them as the tags are deleted below.
			SpannableStringBuilder spannable = new SpannableStringBuilder(head.getcontent());
			// Highlight the text between <strong> tags
			try {
				// Each pass finds the next opening tag at or after the previous closing tag and
				// styles the text between. In a<strong>bc</strong>d the span covers raw positions
				// 9 to 11, the letters bc. An opening tag with no closing tag gives end -1,
				// setSpan throws, and the catch ends highlighting for this row.
				while(i!=-1){
					i = str2.indexOf("<strong>", end);

					if (i!=-1){
						int begin=i+8;
						end = str2.indexOf("</strong>", begin);
						spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannable.setSpan(new ForegroundColorSpan(0xFFFF9F0A),begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

				}

			} catch (Exception e) {
			}

			i = 0;

			// Remove the opening tags
			try {
				// strTmp mirrors the builder's text, so each index found in it is the same
				// position in spannable. Deleting a tag before a span shifts the span left: in the
				// example, 9 to 11 becomes 1 to 3.
				while(i!=-1){
					i = strTmp.indexOf("<strong>");
					if (i!=-1){
						spannable.replace(i, i+8, "");
						strTmp=strTmp.replaceFirst("<strong>", "");
					}
				}

			} catch (Exception e) {
			}

			i=0;
			str2 = strTmp;
			// Remove the closing tags
			try {
				// Same for closing tags. Text deleted after a span leaves the span in place, so
				// the example ends as abcd with only bc styled.
				while(i!=-1){
					i = str2.indexOf("</strong>");
					if (i!=-1){
						spannable.replace(i, i+9, "");
						str2=str2.replaceFirst("</strong>", "");
					}
				}

			} catch (Exception e) {
			}
			TextView typText = (TextView) view.findViewById(R.id.txtTitle);
			typText.setTextIsSelectable(true);
			typText.setText(spannable);

			typText.setTypeface(tftm);
			// Size and color are reapplied on every bind, so notifyDataSetChanged picks up new
			// font size or dark mode settings.
			typText.setTextSize(Util.TamilFontSize(getBaseContext()));
			typText.setTextColor(Util.darkmode(mContext));

			typText.setPadding(10, 5, 10, 5);
			typText.setGravity(Gravity.LEFT);

			return view;

		}

		public void clear(){
			mHistory.clear();
			notifyDataSetChanged();
		}

		/**
		 * Called after mHistory has been replaced. It redraws and jumps to the first row, so a new
		 * page starts at the top.
		 */
		public void refresh(){
			notifyDataSetChanged();
			getListView().setSelection(0);
		}

		public void refreshDarkMode(){
			// Redraws only and keeps the scroll position, so rows pick up the current dark mode
			// text color.
			notifyDataSetChanged();
		}
	}

}
