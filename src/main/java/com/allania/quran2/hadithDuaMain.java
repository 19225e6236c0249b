/*
 * Shows a list of numbered hadith or dua titles and lets the user switch between two lists through
 * an action-bar spinner. onCreate builds the custom action bar, loads mHadithDua through
 * Util.ReadHadithDuaTitle and attaches QuranAdapter. The adapter reads the activity's mHadithDua
 * field on every call, so replacing that field and calling refresh is enough to redraw. Spinner
 * changes and onResume reload the list for the current mydua. A row click saves the scroll state
 * and opens hadithDuaDetail; onResume restores that state after reloading.
 */
package com.allania.quran2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class hadithDuaMain extends ListActivity {

	
	ListView lv;
	/**
	 * Usually replaced by a fresh list on each reload; only clear() empties it in place.
	 */
	private ArrayList<HadithDua> mHadithDua = new ArrayList<HadithDua>();
	QuranAdapter mAdapter;
	Typeface tft, tfa, tftm;
	int payah, ayahno, surano, dispayah;
	private LayoutInflater mInflater;
	/**
	 * 0 for the first spinner entry, 1 for any other; passed to every list load and to
	 * hadithDuaDetail.
	 */
	int mydua = 0;	
	/**
	 * List scroll state saved in onListItemClick; null until the first click, so onResume restores
	 * nothing before then.
	 */
	Parcelable state;
	public static final String PREFS_NAME = "MyPrefsFile";

	public class QuranAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		/**
		 * Empties the shared list itself, not a copy, so mHadithDua is empty afterwards.
		 */
		public void clear() {
			mHadithDua.clear();
			notifyDataSetChanged();
		}

		/**
		 * Also jumps to the top; onResume calls this before restoring the saved state, so the
		 * return position wins.
		 */
		public void refresh() {
			notifyDataSetChanged();
			getListView().setSelection(0);
		}

		public QuranAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return mHadithDua.size();
		}

		/**
		 * Returns the position itself, not the HadithDua, so callers index mHadithDua directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given; the row text is mainsno, a dot and the title, e.g. 3 and
		 * "X" give "3. X". Font, size and colour are set on every call so a reused row never keeps
		 * old settings.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView == null)
				v = mInflater.inflate(R.layout.listview_hadithtitle, null);
			else
				v = convertView;
			HadithDua hadithDua = mHadithDua.get(position);
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			txtTitle.setText(hadithDua.getMainsno() + ". " +hadithDua.getDuatitle());
			txtTitle.setTypeface(tftm);
			txtTitle.setTextSize(Util.TamilFontSize(getBaseContext()));
			txtTitle.setPadding(10, 10, 10, 10);			
			txtTitle.setTextColor(Util.darkmode(mContext));
			return v;
		}
	}
	

	

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Loaded before the adapter exists because getView uses tftm.
		tftm = Util.fontFace(getBaseContext());
		setTitle();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		super.setContentView(R.layout.hadithhead);
		// mydua is still 0 here, so the first list loads.
		mHadithDua = Util.ReadHadithDuaTitle(getBaseContext(), 0,mydua);
		mAdapter = new QuranAdapter(hadithDuaMain.this);
		setListAdapter(mAdapter);
		lv= getListView() ;	
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlayout01);
		rl.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		
		// blue divider that fades out towards both ends
        // Colour stops run right to left: transparent (0), blue in the middle, then transparent.
        int[] colors = new int[3];
        colors[0] = 0;
        colors[1] = Color.BLUE;
        colors[2] = 0;
        GradientDrawable gradientdrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        lv.setDivider(gradientdrawable);
        lv.setDividerHeight(1);
	}
	
	public void onResume() {
		super.onResume();
				// Runs after onCreate as well, so the first list is read twice at start-up.
				mHadithDua = Util.ReadHadithDuaTitle(getBaseContext(), 0,mydua);
				mAdapter.refresh();
				if(state != null) {
			        lv.onRestoreInstanceState(state);
			    }
	}
	
	
	public void setTitle() {
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.suraindexactionbartitle, null);

		Spinner spinner = (Spinner) v.findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.hadithduaindex,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		// Index 0 matches mydua's starting value of 0.
		spinner.setSelection(0);
		getActionBar().setCustomView(v);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Position 0 selects list 0; every other position selects list 1.
				if(pos == 0) {
						mydua = 0;
						mHadithDua = Util.ReadHadithDuaTitle(getBaseContext(), 0,mydua);
						mAdapter.refresh();
				} else {
					mydua = 1;
					mHadithDua = Util.ReadHadithDuaTitle(getBaseContext(), 0,mydua);
					mAdapter.refresh();
				System.out.println("Ryas : " + mHadithDua.size());
					// An empty second list shows the duahelp layout in a dialog whose Ok handler
					// does nothing beyond closing it.
					if(mHadithDua.size() <1)	{
					    AlertDialog.Builder alert = new AlertDialog.Builder(hadithDuaMain.this);
					    alert.setTitle("Information");
					    LayoutInflater factory = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    View layout = factory.inflate(R.layout.duahelp, null);
					    alert.setView(layout);
			            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					       
					    }
					    });
					    alert.setIcon(R.drawable.alert_dialog_icon);
						alert.show();
						
					}
					mydua = 1;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}


	
	/**
	 * Returns true for every item, not only home.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return (true);
		}
		return (true);
		
	}
	
	 public void onListItemClick(ListView l, View v, int position, long id) {
		 // Saved before leaving so onResume can put the list back at the same scroll position.
		 state = lv.onSaveInstanceState();
		   Intent i = new Intent(hadithDuaMain.this, hadithDuaDetail.class);
		    Bundle bundle = new Bundle();
		    // position indexes mHadithDua, the same list the adapter shows.
		    bundle.putInt("mainsno", mHadithDua.get(position).getMainsno());
		    bundle.putInt("mydua", mydua);
		    bundle.putInt("pos", position);
		    i.putExtras(bundle);  
		    startActivity(i);	
	}
	 
	
}
