/*
 * Shows a start menu list whose rows come from the wordTitles string array, and opens one of three
 * screens when a row is tapped. Each row is bound by an anonymous ArrayAdapter that applies the
 * shared Tamil typeface, a text size and colour from Util, and centred padding. Stored font sizes
 * are read from the MyPrefsFile preferences in onCreate and again in onResume. onResume also
 * resets the backgrounds and invalidates the list, so rows rebind with the current Util values.
 */
package com.allania.quran2;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class WordListStart extends ListActivity {
    
    /**
     * Set in onCreate before the adapter exists; getView relies on it to inflate new rows.
     */
    private LayoutInflater mInflater;
	 private ArrayList<Quran> mJuz = new ArrayList<Quran>();
     public static final String PREFS_NAME = "MyPrefsFile";

    int surahelpdisplayed=0;
    ListView lv;
    Typeface tf;

    /**
     * The plain values are read in onResume; the old_ copies are first read in onCreate and
     * compared against them there.
     */
    int trans; int tamil_font_size;	int old_tamil_font_size;
  int old_trans;int arabic_font_size;int old_arabic_font_size;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

	    // Used for Font size manipulation
	    old_trans = settings.getInt("trans", 1);

	    old_tamil_font_size = settings.getInt("tamil_font_size", 2);
	    old_arabic_font_size = settings.getInt("arabic_font_size", 2);

        this.setTitle("சொல்லுக்கு  சொல்");

        tf = Util.fontFace(getBaseContext());

    	setContentView(R.layout.activity_start);
    	getActionBar().setDisplayHomeAsUpEnabled(true);
           
    	mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    	String[] items = getResources().getStringArray(R.array.wordTitles);

        setListAdapter(new ArrayAdapter<String>(this, R.layout.startactivity_wordlist, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
               
            	// Reuses a recycled row when the list offers one; only a missing row is inflated,
            	// with no parent.
            	if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.startactivity_wordlist, null);
                }
    			TextView tv = (TextView)convertView.findViewById(android.R.id.text1);
    			tv.setText(getItem(position));
    			tv.setTypeface(tf);
                   // The size is looked up on every bind as two above Util.TamilFontSize, so a
                   // return of 18 shows as 20. Because of this, invalidateViews in onResume picks
                   // up a changed setting.
                   tv.setTextSize(Util.TamilFontSize(getBaseContext())+2);
                   tv.setTextColor(Util.darkmode(getContext()));
               tv.setPadding(10, 10, 10, 10);
               tv.setGravity(Gravity.CENTER);
    			
                return convertView;
            }
        });

		lv = getListView();
		// Blue lines in between list items
        int[] colors = {0, Color.BLUE, 0};  

		// Colours run transparent, blue, transparent across the row, so each one-pixel divider
		// fades out at both ends.
		GradientDrawable g = new GradientDrawable(Orientation.RIGHT_LEFT, colors);

		lv.setDivider(g);
		lv.setDividerHeight(1);
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));

        //Set background for entire layout
        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.rlayout01);
        mainlayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));

    }

    @Override
    
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	break;
        }
        // Returns true for every item, so the menu event is consumed even when it is not the home
        // button.
        return true;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Used for Font size manipulation
        trans = settings.getInt("trans", 1);
        tamil_font_size = settings.getInt("tamil_font_size", 2);
        arabic_font_size = settings.getInt("arabic_font_size", 2);

        // When either stored size has changed, the old_ values catch up, so the next resume
        // compares against the latest settings.
        if((old_tamil_font_size != tamil_font_size) || (old_arabic_font_size != arabic_font_size)  ) {
            old_tamil_font_size = tamil_font_size;
            old_arabic_font_size = arabic_font_size;
        }

        //Set background for entire layout
        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.rlayout01);
        mainlayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));

        //Set background for entire main layout
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        // Forces visible rows to rebind through getView, applying the current text size and
        // colour.
        lv.invalidateViews();

     }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

		// Rows are zero-based, so the first title (position 0) becomes pos 1 and opens wordlist;
		// taps on any row past the third start nothing.
		int pos = position + 1;

        if (pos == 1) {
            startActivity(new Intent(this, wordlist.class));
        }
		if (pos == 2) {
        startActivity(new Intent(this, dua.class));
		}

		if (pos == 3) {
            startActivity(new Intent(this, audioselection.class));
		}

        
    }
    
}
