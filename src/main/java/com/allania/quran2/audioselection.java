/*
 * Shows a list of audio choices from the UnicodeaudioTitles string array, and opens downloadqirath
 * for the first row or downloadqirath1 for the second. Rows are bound by an anonymous ArrayAdapter
 * with the Tamil typeface and the Util text size and colour. onResume reapplies the background
 * colour to the layout and list and invalidates the list, so rows are rebound with the current
 * Util values.
 */
package com.allania.quran2;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class audioselection extends ListActivity {
    
	private LayoutInflater mInflater;
    Typeface tf;

    ListView lv;

    public static final String PREFS_NAME = "MyPrefsFile";
 	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE);


        this.setTitle("தமிழ் குர்ஆன்");
        tf = Util.fontFace(getBaseContext());
        getActionBar().setDisplayHomeAsUpEnabled(true);
    	setContentView(R.layout.activity_start);
           
    	// Must be set before the list is drawn, since getView inflates new rows with it.
    	mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        String[] items = getResources().getStringArray(R.array.UnicodeaudioTitles);

        setListAdapter(new ArrayAdapter<String>(this, R.layout.startactivity_list_item, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
               
            	// Only rows the list cannot recycle are inflated; a recycled row is restyled in
            	// full below, so it carries no stale text or size.
            	if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.startactivity_list_item, null);
                }
    			TextView tv = (TextView)convertView.findViewById(android.R.id.text1);
    			tv.setText(getItem(position));
    			tv.setTypeface(tf);
                // Two above Util.TamilFontSize, and read on each bind, so a later size change
                // appears after invalidateViews.
                tv.setTextSize(Util.TamilFontSize(getBaseContext())+2);
                tv.setTextColor(Util.darkmode(getContext()));

                tv.setPadding(1, 0, 1, 0);
    			
                return convertView;
            }
        });

        lv = getListView();
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));


        //Set background for entire layout
        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.rlayout01);
        mainlayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));

        // Transparent to blue to transparent, giving a one-pixel divider that fades at both row
        // edges.
        int[] colors = {0, Color.BLUE, 0};
        GradientDrawable g = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
        lv.setDivider(g);
        lv.setDividerHeight(1);

    }

    @Override
    public void onResume() {
        super.onResume();

        //Set background for entire layout
        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.rlayout01);
        mainlayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));

        //Set background for entire main layout
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        // Rebinds visible rows through getView so they take the Util colour and size current at
        // resume.
        lv.invalidateViews();

    }


    @Override
    
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	break;
        }
        // Every menu item is reported as handled; only home has an effect, which closes this
        // screen.
        return true;
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    	// Position 0 maps to pos 1; rows after the second open nothing.
    	int pos = position + 1;

        if (pos == 1) {
            startActivity(new Intent(this, downloadqirath.class));
        }


        if (pos == 2) {
            startActivity(new Intent(this, downloadqirath1.class));
        }


    }

}
