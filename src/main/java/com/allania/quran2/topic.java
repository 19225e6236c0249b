/*
 * Shows a list of topic titles loaded via Util.ReadTopicTitle. The inner adapter renders each
 * title from the activity's mQuran list. Tapping a row opens topicdetail with that entry's surano
 * as the "topic" extra. The list's scroll state is saved on each click and restored in onResume,
 * and the dark-mode background colours are reapplied on every resume.
 */
package com.allania.quran2;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class topic extends ListActivity {
	int dispayah;
	Typeface tftm;
	Typeface tfa;
	Typeface tft;
	ListView lv;
	Parcelable state;
	private ArrayList<QuranHead> mQuran = new ArrayList<>();
	private LayoutInflater mInflater;
	QuranAdapter mAdapter;
	public static final String PREFS_NAME = "MyPrefsFile";
	int ayahno;
	private ArrayList<Quran> mJuz = new ArrayList<>();
	int surano;
	int payah;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tftm = Util.fontFace(getBaseContext());
		setTitle("பொருள் அட்டவணை");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.surahead);
		// mQuran must be filled before the adapter is created, since the adapter reads this field
		// directly.
		mQuran = Util.ReadTopicTitle(getBaseContext(), 0);
		mAdapter = new QuranAdapter(this);
		setListAdapter(mAdapter);
		lv = getListView();
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		RelativeLayout rl1 = (RelativeLayout)findViewById(R.id.rlayout01);
		rl1.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		// The gradient is transparent at both ends and blue in the middle, drawn as a 1-pixel
		// divider.
		int[] colors = {0, Color.BLUE, 0};
		GradientDrawable dividerGradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
		colors);
		lv.setDivider(dividerGradient);
		lv.setDividerHeight(1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation finishes this screen; every other item also returns true, so it counts as
		// handled.
		switch (item.getItemId()) {
			case android.R.id.home:
				topic.this.finish();
				return true;
			default:
				break;
		}
		return true;
	}

	/**
	 * Works on the outer mQuran itself, so clear() empties the activity's list too.
	 */
	public class QuranAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public QuranAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mQuran.size();
		}

		/**
		 * Returns the position, not the QuranHead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Only inflates when no recycled row is given; the text, font, size, colour and
			// padding are set on every call so a reused row shows the new entry.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_suratitle, null);
			}
			QuranHead quran = mQuran.get(position);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			TextView txtDtl = (TextView) convertView.findViewById(R.id.txtDtl);
			txtTitle.setText(quran.getName());
			txtTitle.setTypeface(tftm);
			txtTitle.setTextSize(Util.TamilFontSize(getBaseContext()));
			txtTitle.setTextColor(Util.darkmode(mContext));
			txtTitle.setPadding(10, 5, 10, 5);
			return convertView;
		}

		public void clear() {
			mQuran.clear();
			notifyDataSetChanged();
		}

		/**
		 * Besides redrawing, scrolls back to the first row.
		 */
		public void refresh() {
			notifyDataSetChanged();
			getListView().setSelection(0);
		}
		public void refreshDarkMode() {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Colours are reapplied on each resume so the current dark-mode setting shows when
		// returning to this screen.
		RelativeLayout rl1 = (RelativeLayout)findViewById(R.id.rlayout01);
		rl1.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		mAdapter.refreshDarkMode();
		// state stays null until the first row click.
		if (state != null) {
			lv.onRestoreInstanceState(state);
		}
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// Captured before leaving so onResume can return the list to the same scroll position.
		state = lv.onSaveInstanceState();
		QuranHead quran = mQuran.get(position);
		Intent intent = new Intent(this, topicdetail.class);
		Bundle b = new Bundle();
		b.putInt("topic", quran.surano);
		intent.putExtras(b); //Put your id to your next Intent
		startActivity(intent);
	}
}
