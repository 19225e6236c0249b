/*
 * Displays the results of a corpus word search as a paged list of ayahs. It counts all matches
 * once with Util.SearchCorpusCnt, then loads one page at a time into mQuran with
 * Util.SearchCorpusDtl. QuranAdapter draws each row from mQuran: the matched word, the full Arabic
 * ayah, an optional translation, and a word-by-word strip that highlights the matched word. The
 * popup menu on each row's notes icon toggles visibility flags stored on the Quran objects. A
 * multi-select action mode copies, shares, bookmarks or opens the selected ayahs, and the next and
 * previous items move currpage and startRec together before reloading.
 */
package com.allania.quran2;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class CorpusSearchResult extends ListActivity {
	Menu actionmenu;
	Menu suracabmenu;
	/**
	 * Holds only the current page of matches, so adapter, checked and popup positions all index
	 * straight into it; a page change replaces it rather than appending.
	 */
	private ArrayList<Quran> mQuran = new ArrayList<Quran>();
	private ArrayList<QuranHead> quranHead = new ArrayList<QuranHead>();

	ListView lv;
	QuranAdapter mAdapter;
	private LayoutInflater mInflater;
	int payah, surano, dispayah;
	Boolean searchType;
	String searchString, msearchString;
	int ayahno;
	Typeface tfm, tft, tfa;
	int searchtrans;
	int limit = 10;
	/**
	 * cnt is the total match count and currpage is 1-based; the next and previous handlers keep
	 * startRec equal to (currpage - 1) * limit.
	 */
	int cnt, currpage, totalpage,startRec;
	ImageView buttonNext, buttonPrev;
	/**
	 * Handles taps on a row's notes icon by opening a popup whose actions apply to that row's
	 * Quran entry.
	 */
	private View.OnClickListener myWordClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finds the row by walking up the view tree: the icon's parent goes to
			// getPositionForView, and the view two levels above that is cast to ListView, so this
			// relies on the nesting in listview_corpus_search_dtl.
			View parentRowParent = (View) v.getParent();
			ListView listview = (ListView) parentRowParent.getParent().getParent();
			final int pos = listview.getPositionForView(parentRowParent);
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			PopupMenu popupView = new PopupMenu(CorpusSearchResult.this, v);
			MenuInflater menuInflater = popupView.getMenuInflater();
			menuInflater.inflate(R.menu.wordmenusearch, popupView.getMenu());
			popupView.getMenu().findItem(R.id.wordbyword).setVisible(true);
			popupView.getMenu().findItem(R.id.trans).setVisible(true);
			popupView.getMenu().findItem(R.id.quran).setVisible(true);
			popupView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.wordbyword:
						// The three toggles flip a flag on the Quran object itself, so the choice
						// survives row recycling until the page is reloaded; refreshDarkMode
						// redraws without scrolling to the top.
						if (mQuran.get(pos).wordshow) {
							mQuran.get(pos).setWordshow(false);
						} else {
							mQuran.get(pos).setWordshow(true);
						}
						mAdapter.refreshDarkMode();
						return true;
					case R.id.sharecopy:
						// Checking a row in CHOICE_MODE_MULTIPLE_MODAL starts the contextual
						// action mode with this row selected, so copying and sharing go through
						// the action mode handlers.
						lv.setItemChecked(pos, true);
						return true;
					case R.id.searchGoTo:
						Bundle b = new Bundle();
						Quran q = mQuran.get(pos);
						b.putInt("surano", q.sura);
						b.putInt("ayahno", q.ayah);
						Intent goTo_intent = new Intent();
						goTo_intent.setClass(CorpusSearchResult.this, sura.class);
						goTo_intent.putExtras(b);
						startActivity(goTo_intent);
						return true;
					case R.id.trans:
						if (mQuran.get(pos).transshow) {
							mQuran.get(pos).settransshow(false);
						} else {
							mQuran.get(pos).settransshow(true);
						}
						mAdapter.refreshDarkMode();
						return true;
					case R.id.quran:
						if (mQuran.get(pos).arabicshow) {
							mQuran.get(pos).setarabicshow(false);
						} else {
							mQuran.get(pos).setarabicshow(true);
						}
						mAdapter.refreshDarkMode();
						return true;
					// Compare sends the same surano and ayahno extras to compare_ayah and then
					// leaves the switch for the shared return.
					case R.id.compare:
						Intent intent = new Intent(CorpusSearchResult.this, compare_ayah.class);
						Quran q1 = mQuran.get(pos);
						Bundle b1 = new Bundle();
						b1.putInt("surano", q1.sura);
						b1.putInt("ayahno", q1.getAyah());
						intent.putExtras(b1);
						startActivity(intent);
					}
					return true;
				}
			});
			popupView.show();
		}
	};
	int checkedCount;
	int word_type;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		tfm = Util.fontFace(getBaseContext());

		Bundle extras = getIntent().getExtras();
		// extras is used without a null check, so this screen must be started with a searchString
		// extra.
		searchString = extras.getString("searchString");
		// SearchCorpusDtl shows the translation chosen by the trans preference.
		searchtrans = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt("trans", 1);
		setContentView(R.layout.sura);
		tfa = Typeface.createFromAsset(getAssets(), "font/Al_Qalam_Quran_Majeed_Updated.ttf");
		msearchString = searchString;
		cnt = Util.SearchCorpusCnt(getBaseContext(), searchString);
		// Page count is cnt / limit rounded up, with a minimum of one. For cnt 25: 25 / 10 is 2,
		// and since 25 > 10 with remainder 5 a page is added, giving 3. For cnt 20 the remainder
		// is 0, giving 2. Any cnt of 10 or less, including 0, gives 1.
		totalpage = cnt / limit;
		if(cnt<limit){
			totalpage = 1;	
		}
		// one more page for the remaining results
		boolean additionalEntry = cnt > limit;
		boolean additionalEntryanother = (cnt % limit) > 0;
		if (additionalEntry & additionalEntryanother)
			totalpage++;
		currpage = 1;
		startRec = 0;
		// Loads the first page, records 0 to 9; the adapter reads mQuran through the outer
		// instance, so later reassignments show after notifyDataSetChanged.
		mQuran = Util.SearchCorpusDtl(getBaseContext(), searchString,startRec,limit);
		setListAdapter(mAdapter = new QuranAdapter(this));
		registerForContextMenu(getListView());
		setTitle();
		getListView().setSelection(ayahno);
		lv = getListView();
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.rlayout01);
		rlayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		// The divider is a one-pixel gradient that goes from transparent to blue and back.
		int[] colors = { 0, Color.BLUE, 0 };
		lv.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		lv.setDividerHeight(1);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
				// Update the title in the CAB when items are selected/de-selected
				checkedCount = lv.getCheckedItemCount();
				mode.setTitle(checkedCount + " ");
				// GoTo only makes sense for a single selected item
				MenuItem goToItem;
				// suracabmenu is assigned in onCreateActionMode, which runs when the mode starts
				// and before the checked-state callbacks.
				goToItem = suracabmenu.findItem(R.id.GoTo);
				// GoTo stays visible only while at most one row is checked, so GoTo sends a single
				// ayah.
				if (lv.getCheckedItemCount() > 1) {
					goToItem.setVisible(false);
				} else {
					goToItem.setVisible(true);
				}
				mode.invalidate();
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.searchresultcabmenu, menu);
				suracabmenu = menu;
				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				String selectedText = "";
				switch (item.getItemId()) {
				case R.id.GoTo:
					Bundle b = new Bundle();
					for (int i = 0; i < lv.getCount(); i++) {
						if (getListView().isItemChecked(i)) {
							Quran q = mQuran.get(i);
							b.putInt("surano", q.sura);
							b.putInt("ayahno", q.ayah);
						}
					}
					Intent goTo_intent = new Intent();
					goTo_intent.setClass(CorpusSearchResult.this, sura.class);
					goTo_intent.putExtras(b);
					startActivity(goTo_intent);
					mAdapter.refresh();
					break;
				case R.id.Copy:
					// n counts the checked rows seen so far. The last one gets a single newline
					// and every other one a blank line, so three rows give text1, a blank line,
					// text2, a blank line, text3 and a final newline.
					for (int i = 0, n = 0; i < lv.getCount(); i++) {
						if (getListView().isItemChecked(i)) {
							selectedText = selectedText + Util.copyShare(mQuran.get(i), getBaseContext());
							if (++n == lv.getCheckedItemCount()) {
								selectedText = selectedText + "\n";
							} else {
								selectedText = selectedText + "\n\n";
							}
						}
					}
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Quran Ayah", selectedText);
					clipboard.setPrimaryClip(clip);
					Toast t1 = Toast.makeText(CorpusSearchResult.this, "Copied", Toast.LENGTH_LONG);
					t1.setGravity(Gravity.CENTER, 0, 0);
					t1.show();
					break;
				case R.id.Share:
					// Builds the same text as Copy and sends it as plain text through the system
					// chooser.
					for (int i = 0, n = 0; i < lv.getCount(); i++) {
						if (getListView().isItemChecked(i)) {
							selectedText = selectedText + Util.copyShare(mQuran.get(i), getBaseContext());
							if (++n == lv.getCheckedItemCount()) {
								selectedText = selectedText + "\n";
							} else {
								selectedText = selectedText + "\n\n";
							}
						}
					}
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT, selectedText);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					intent.setType("text/plain");
					startActivity(Intent.createChooser(intent, "Share with"));
					break;
				case R.id.Favourite:
					for (int i = 0; i < lv.getCount(); i++) {
						if (getListView().isItemChecked(i)) {
							Quran q = mQuran.get(i);
							// Marks each checked ayah with value 1 through Util.UpdateDtl, then
							// reloads the current page so the rows show the stored change.
							Util.UpdateDtl(getBaseContext(), q.sura, q.ayah, 1);
						}
					}
					Toast t = Toast.makeText(CorpusSearchResult.this, "பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					mQuran = Util.SearchCorpusDtl(getBaseContext(), searchString,startRec,limit);
					mAdapter.refresh();
					break;
				}
				checkedCount = 0;
				// Finishing the mode triggers onDestroyActionMode, which refreshes the list.
				mode.finish(); // Action picked, so close the CAB
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Redraws the rows and scrolls back to the first one once the action mode closes.
				mAdapter.refresh();
			}

			@Override
			public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
				return false;
			}
		});
		// Announces the translation in use; trans values other than 1, 2, 3, 4 and 11 show no
		// toast.
		if (searchtrans == 1) {
			Toast t = Toast.makeText(this,
					"முஹம்மது ஜான் தமிழாக்கம்.", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		if (searchtrans == 2) {
			Toast t = Toast.makeText(this,
					"அப்துல் ஹமீது பாகவி தமிழாக்கம்.", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		if (searchtrans == 3) {
			Toast t = Toast.makeText(this,
					"இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.",
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		if (searchtrans == 4) {
			Toast t = Toast.makeText(this,
					"மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		if (searchtrans == 11) {
			Toast t = Toast.makeText(this,
					"Saheeh International Translation", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.searchresultactionmenu, menu);
		// Kept so enabledisable can toggle the page items later. Previous is hidden on page 1 and
		// next on the last page, so with a single page both are hidden.
		actionmenu = menu;
		if(currpage==1){
		MenuItem prevItem = actionmenu.findItem(R.id.menu_prev);
		prevItem.setEnabled(false);
		prevItem.setVisible(false);
		}
		if(currpage==totalpage){
			MenuItem nextItem = actionmenu.findItem(R.id.menu_next);
			nextItem.setEnabled(false);
			nextItem.setVisible(false);
		}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_next:
			// Each page move updates currpage and startRec first, then fixes the menu and title,
			// then fetches the page. For example, from page 2 at startRec 10, next gives page 3 at
			// startRec 20.
			currpage++;
			startRec = startRec+limit;
			enabledisable();
			mQuran = Util.SearchCorpusDtl(getBaseContext(), searchString,startRec,limit);
			mAdapter.refresh();
			return true;
		case R.id.menu_prev:
			currpage--;
			startRec = startRec-limit;
			enabledisable();
			mQuran = Util.SearchCorpusDtl(getBaseContext(), searchString,startRec,limit);
			mAdapter.refresh();
			return true;
		// setTitle shows the home button as up, and pressing it just closes this screen.
		case android.R.id.home:
			finish();
			return true;	
		}
		return true;
	}
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// Plain taps only show a hint; the actions live in the notes popup and the long-press
		// mode.
		Toast t = Toast.makeText(this,
				"Press Menu icon on the right side or LongPress for more options",
				Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/**
	 * Adapter over mQuran. getItem and getItemId both return the position, so callers work with
	 * indexes rather than objects.
	 */
	public class QuranAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public QuranAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return mQuran.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Preferences are read on every row bind, so a change to darkmode or word_type appears
			// on the next redraw; word_type is stored in the outer field.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			Boolean darkmode = settings.getBoolean("darkmode", false);
			word_type = settings.getInt("word_type", 1);
			final View rowView;
			// Rows are recycled, so every view in the row is set again below, not only on first
			// inflation.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.listview_corpus_search_dtl, null);
			} else {
				rowView = convertView;
			}
			Quran q = mQuran.get(position);
			TextView textView = (TextView) rowView.findViewById(R.id.txtTitle);
			TextView atextView = (TextView) rowView.findViewById(R.id.txtArabic);
			TextView corpusArbtextView = (TextView) rowView.findViewById(R.id.arabic_word);
			TextView corpusTamEngMeantextView = (TextView) rowView.findViewById(R.id.tamil_eng_mean);
			corpusTamEngMeantextView.setTextColor(Util.darkmode(mContext));
			corpusTamEngMeantextView.setPadding(10, 5, 10, 10);
			corpusTamEngMeantextView.setTextSize(Util.TamilFontSize(getBaseContext()));
			corpusTamEngMeantextView.setTypeface(tft);
			// The top line shows sura:ayah:word number followed by the word's meaning, e.g.
			// 2:255:3 and then the meaning text.
			String corpusaddress = q.getSura()+":"+q.getAyah()+":"+q.getCorpusWordNumber()+" "+q.getCorpusTamilEngWord();
			corpusTamEngMeantextView.setText(corpusaddress);
			corpusArbtextView.setTextColor(Util.darkmode(mContext));
			corpusArbtextView.setPadding(10, 10, 10, 5);
			corpusArbtextView.setText(q.getCorpusArabicWord());
			corpusArbtextView.setTextSize(Util.ArabicFontSize(getBaseContext()));
			corpusArbtextView.setGravity(Gravity.RIGHT);
			corpusArbtextView.setTypeface(tfa);
			// The Arabic line ends with sura:ayah between two marker characters, which the size
			// span below finds again.
			String aline = q.getAtext()+"  "+"\uFD3F"+q.sura+":"+q.ayah+"\uFD3E";
			SpannableStringBuilder text = new SpannableStringBuilder(aline);
			if (aline.indexOf("۩") >= 0) {
				text.setSpan(new ForegroundColorSpan(Color.RED),
						aline.indexOf("۩"), aline.indexOf("۩") + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (aline.indexOf("۩") >= 0) {
				text.setSpan(
						new StyleSpan(
								Typeface.BOLD),
						aline.indexOf("۩"), aline.indexOf("۩") + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (aline.indexOf("\uE022") >= 0) {
				text.setSpan(new ForegroundColorSpan(0xFFFB7600),
						aline.indexOf("\uE022"), aline.indexOf("\uE022") + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (aline.indexOf("\uE022") >= 0) {
				text.setSpan(
						new StyleSpan(
								Typeface.BOLD),
						aline.indexOf("\uE022"), aline.indexOf("\uE022") + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			String ayahMarker ="\uFD3F"+q.sura+":"+q.ayah+"\uFD3E" ;
			// aline is built from the same pieces, so it always contains ayahMarker. The number is
			// drawn 10 dip smaller than the Arabic text.
			if(aline.indexOf(ayahMarker)>=0){
				text.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(mContext)-10,true),
						aline.indexOf(ayahMarker), aline.indexOf(ayahMarker)+ayahMarker.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			textView.setGravity(Gravity.LEFT);
			textView.setTextColor(Util.darkmode(mContext));
			atextView.setTextColor(Util.darkmode(mContext));
			atextView.setGravity(Gravity.RIGHT);
			String translation = q.getSura() + ":" + q.getAyah() + " "
					+ q.getTtext();
			// For translation 2, a non-blank ayah2 turns the prefix into a range: ayah2 3 and ayah
			// 5 in sura 2 give 2:3-5. followed by the text. A text of just - empties the line.
			if(searchtrans==2){
				if(!q.ayah2.trim().isEmpty()){
					translation = q.getSura() + ":" + q.ayah2 + "-" + q.ayah
							+ ". " + q.getTtext();
				}
				if(q.getTtext().trim().equals("-")){
					translation ="";
				}
			}
			SpannableStringBuilder translationText = new SpannableStringBuilder(translation);
			atextView.setText(text);
			atextView.setTypeface(tfa);
			atextView.setTextSize(Util.ArabicFontSize(getBaseContext()));
			// Values above 10 use the default typeface and the English size; 10 and below use tfm
			// and the Tamil size.
			if (searchtrans > 10) {
				textView.setText(translationText);
				textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textView.setTextSize(Util.EngFontSize(getBaseContext()));
			} else {
				textView.setText(translationText);
				textView.setTypeface(tfm);
				textView.setTextSize(Util.TamilFontSize(getBaseContext()));
			}		
			
			atextView.setPadding(10, 25, 10, 5);
			textView.setPadding(10, 5, 10, 5);

			ImageView notes = (ImageView) rowView.findViewById(R.id.WordClick);
			// All rows share one listener, which works out the row from the tapped view.
			notes.setOnClickListener(myWordClickListener);
			if (darkmode == true) {
				notes.setImageResource(R.drawable.sharp_notes_white_18dp);
			} else {
				notes.setImageResource(R.drawable.sharp_notes_black_18dp);
			}

			// Translation and Arabic visibility follow the per-ayah flags that the popup toggles.
			if (q.istransshow()) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
			if (q.isarabicshow()) {
				atextView.setVisibility(View.VISIBLE);
			} else {
				atextView.setVisibility(View.GONE);
			}

			FlowLayout fl = (FlowLayout) rowView.findViewById(R.id.flow);
			if (q.wordshow) {
				fl.setVisibility(View.VISIBLE);
				// Cleared first because a recycled row may still hold the previous ayah's word
				// views.
				fl.removeAllViews();
				// The word text is read in groups of three "~"-separated tokens: Arabic word, then
				// meaning, then a third token that is not displayed. Every group start needs a
				// following token, or wordFields[i + 1] throws.
				String[] wordFields = q.worbywordText.split("~");
				LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int wordnumber=0;
				// One view is added for every token, but only the first token of each group fills
				// its view with text; the other views are hidden.
				for (int i = 0; i < wordFields.length ; i++) {	
					View wordview = layoutInflater.inflate(R.layout.word_by_word, null);
					TextView arabic_word_textView = (TextView) wordview.findViewById(R.id.word_arabic_textView);
					TextView trans_word_textView = (TextView) wordview.findViewById(R.id.word_trans_textView);
					// wordnumber is 1-based and counts groups. For a~b~c~d~e~f it is 1 for a with
					// meaning b and 2 for d with meaning e; six views are added and two are
					// visible.
					if (i % 3 == 0) {
						wordnumber=wordnumber+1;
						SpannableStringBuilder arabicText = new SpannableStringBuilder(wordFields[i]);
						// highlight the searched word
						if(wordnumber==q.getCorpusWordNumber()){
							// The comparison uses getCorpusWordNumber, so the highlighted word is
							// the same one shown on the top line.
							arabicText.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, wordFields[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							arabicText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, wordFields[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						arabic_word_textView.setText(arabicText);
						arabic_word_textView.setTypeface(tfa);
						arabic_word_textView.setTextSize(Util.ArabicFontSize(getBaseContext()));
						arabic_word_textView.setTextColor(Util.darkmode(mContext));
						SpannableStringBuilder meaningText = new SpannableStringBuilder(wordFields[i + 1]);
						// word_type 1 uses tfm at two below the Tamil size; any other value uses
						// the default typeface and the English size.
						if (word_type == 1) {
							trans_word_textView.setText(meaningText);
							trans_word_textView.setTypeface(tfm);
							trans_word_textView.setTextSize(Util.TamilFontSize(getBaseContext()) - 2);
							trans_word_textView.setTextColor(Util.darkmode(mContext));
						} else {
							trans_word_textView.setText(meaningText);
							trans_word_textView.setTypeface(Typeface.DEFAULT,	Typeface.NORMAL);
							trans_word_textView.setTextSize(Util.EngFontSize(getBaseContext()));
							trans_word_textView.setTextColor(Util.darkmode(mContext));
						}
					}						
					else wordview.setVisibility(View.GONE);
					fl.addView(wordview);
				}
			}else {
				fl.setVisibility(View.GONE);
			}
			return rowView;
		}

		/**
		 * Empties the current page in place and redraws.
		 */
		public void clear() {
			mQuran.clear();
			notifyDataSetChanged();
		}

		/**
		 * Used after page changes and action mode actions, and also scrolls to the first row.
		 */
		public void refresh() {
			notifyDataSetChanged();
			getListView().setSelection(0);
		}

		/**
		 * Redraws without moving the scroll position; the popup toggles use it.
		 */
		public void refreshDarkMode() {
			notifyDataSetChanged();
		}
	}
	/**
	 * Shows previous except on page 1 and next except on the last page, then rebuilds the title;
	 * actionmenu must already be set by onCreateOptionsMenu.
	 */
	public void enabledisable(){
		if(currpage==1){
			MenuItem prevItem = actionmenu.findItem(R.id.menu_prev);
			prevItem.setEnabled(false);
			prevItem.setVisible(false);
			}		
			else
			{
				MenuItem prevItem = actionmenu.findItem(R.id.menu_prev);
				prevItem.setEnabled(true);
				prevItem.setVisible(true);
			}				
			
			if(currpage==totalpage){
				MenuItem nextItem = actionmenu.findItem(R.id.menu_next);
				nextItem.setEnabled(false);
				nextItem.setVisible(false);
			}
			else{
				MenuItem nextItem = actionmenu.findItem(R.id.menu_next);
				nextItem.setEnabled(true);
				nextItem.setVisible(true);
			}
			setTitle();
	}
	@SuppressLint("InflateParams")
	public void setTitle(){
		// Replaces the action bar title with a custom view and turns on the up arrow handled in
		// onOptionsItemSelected.
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	    LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View customView = li.inflate(R.layout.suraactionbartitle, null);
		// A null search string is replaced with an empty one, so the title never shows null.
		if(searchString ==null || searchString.isEmpty()){
			searchString="";
		}
		((TextView) customView.findViewById(R.id.title)).setText(searchString+"\n Found :"+cnt+". "+"Page "+currpage+" of "+totalpage);
		((TextView) customView.findViewById(R.id.title)).setTextSize(20);
		getActionBar().setCustomView(customView);
	}
	/**
	 * Preferences file read for trans, darkmode and word_type.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
}
