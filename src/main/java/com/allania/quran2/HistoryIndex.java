/*
 * Shows a scrollable index of history titles loaded through Util.ReadHistoryTitle, and opens the
 * history screen at the page of whichever title is tapped. The rows come from the inner
 * QuranAdapter, which reads the activity's mHistory list directly, so that list must be filled
 * before the adapter is set. The options menu adds a page-number prompt, a jump to the bookmarked
 * page kept in shared preferences, and up-navigation to StartActivity. Every route into the
 * history screen passes the target page under the "pageno" extra, and only the bookmark route adds
 * "is_bookmark". Colours are taken from Util when the screen is created and again on each resume.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class HistoryIndex extends ListActivity {
	/**
	 * Name of the shared preferences file that holds the saved bookmark page under the key
	 * "pageno".
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	
	int surano; 
	int ayahno;
	int payah;
	int dispayah;
	ListView lv;
	Typeface tfa;
	Typeface tft;
	Typeface tftm;
	
	QuranAdapter mAdapter;
	
	private LayoutInflater mInflater;
	/**
	 * Rows shown in the list; QuranAdapter reads it for both the count and each row, and a row's
	 * position in it doubles as its item id.
	 */
	private ArrayList<HistoryHead> mHistory = new ArrayList<HistoryHead>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        tftm = Util.fontFace(getBaseContext());
      	setTitle("அட்டவணை");
      	getActionBar().setDisplayHomeAsUpEnabled(true);
      	setContentView(R.layout.historyindex);   
      	
      	// Loaded before the adapter is created because getCount and getView read mHistory
      	// directly.
      	mHistory = Util.ReadHistoryTitle(getBaseContext());
      	  
      	setListAdapter(mAdapter = new QuranAdapter(HistoryIndex.this));
      	// ayahno is not assigned anywhere in this class, so this selects the first row.
      	getListView().setSelection(ayahno);
      	
      	lv = getListView();
      
      	lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		RelativeLayout rlayout01 = (RelativeLayout) findViewById(R.id.rlayout01); // Get the RelativeLayout
		rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		// Declare a set of colors for the GradientDrawable
		int[] colors = {0, Color.BLUE, 0};
		// Set the GradientDrawable as an item divider
		GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
	    lv.setDivider(divider);
	    // Set the lineheight between two list items
	    lv.setDividerHeight(1);
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.historyactivitymenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      	switch (item.getItemId()) {
      		case android.R.id.home:
      			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing StartActivity in the task and
      			// closes the activities stacked above it, instead of adding another copy on top.
      			Intent intent = new Intent(this, StartActivity.class);
      			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      			startActivity(intent);
      			return true;
      		case R.id.menu_goto:
      			
      			LayoutInflater factory = LayoutInflater.from(this);
            	// Inflated with no parent because the dialog hosts it; the page field inside it
            	// has the id surano.
            	final View textEntryView = factory.inflate(R.layout.alert_dialog_history, null);
            	
            	AlertDialog.Builder gotoDialog = new AlertDialog.Builder(this);
            	
            	gotoDialog.setTitle("Enter Page No.");
            	gotoDialog.setView(textEntryView);
            	gotoDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
                	public void onClick(DialogInterface dialog, int whichButton) { 
                		EditText pageField;
                		int pageNo;
                       
                		pageField = (EditText) textEntryView.findViewById(R.id.surano);             	

		                	    Bundle retbundle = new Bundle();
		                     
		                     // An empty field is treated as page 0
		                     	int pagelen = pageField.getText().length();
		                     	if (pagelen == 0) {
		                     		pageNo = 0;
		                     	}
		                     	else
		                     	{
		                     		pageNo = Integer.parseInt(pageField.getText().toString());
		                            // A typed value outside 1..546, for example 600, only raises
		                            // this warning; the range check below then blocks navigation,
		                            // so the dialog closes without moving.
		                            if (pageNo <= 0 | pageNo > 546) {
		                           		Toast toast = Toast.makeText(HistoryIndex.this, "Page No. must be from 1 to 546.", Toast.LENGTH_LONG);
		                     	    	toast.setGravity(Gravity.CENTER, 0, 0);
		                     	    	toast.show();	
		                            }  
		                     	}
		                     	// Both branches reach this check: an empty field gives 0 and falls
		                     	// through silently with no toast, while a valid entry such as 25
		                     	// is passed as the "pageno" extra to the history screen.
		                     	if (pageNo >= 1 & pageNo <= 546) {
		                     			retbundle.putInt("pageno",pageNo);
		               			
		                           	    Intent mIntent = new Intent();
		                            mIntent.setClass(HistoryIndex.this, history.class);
		                            mIntent.putExtras(retbundle);
		                            startActivity(mIntent);
	                     	 	}                     	
             }  
          }); 
            	gotoDialog.setIcon(R.drawable.alert_dialog_icon);
            	gotoDialog.setNegativeButton("Cancel", null);
            	gotoDialog.show();

            	return true;
      		case R.id.menu_gotobookmark:
      			
      			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
      	        
      	        // The default is 0, so a stored 0 and a missing value are both read as having no
      	        // bookmark.
      	        int pgno = settings.getInt("pageno", 0);
      	        if (pgno == 0) {
      	        	
      	        	Toast toast = Toast.makeText(this, "No Bookmark available. Press and hold on the page to save Bookmark.", Toast.LENGTH_LONG);
      	    		toast.setGravity(Gravity.CENTER, 0, 0);
      	    		toast.show();		
      	        }
      	        else
      	        {
      	          	Bundle bookmarkbundle = new Bundle(); 
      		     	 	bookmarkbundle.putInt("pageno",pgno); 
      		     	 	// Marks this launch as a bookmark jump, which the page-prompt and list-tap
      		     	 	// routes never set.
      		     	 	bookmarkbundle.putBoolean("is_bookmark", true);
      			
      			  	Intent bookmarkmIntent = new Intent();
      				bookmarkmIntent.setClass(this, history.class);
      				bookmarkmIntent.putExtras(bookmarkbundle);
      				startActivity(bookmarkmIntent);
      	        }
      	    	return true; 
      		// Any other item is still reported as handled, so it is not passed on further.
      		default:
    	        return true;
      	}	
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours are reapplied on every resume so that a dark-mode setting changed while away
        // shows up; lv is safe to use because onCreate always runs before the first onResume.
        RelativeLayout rlayout01 = (RelativeLayout) findViewById(R.id.rlayout01); // Get the RelativeLayout
		rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext())); 
		// Rebinds every visible row so getView reads the text colour from Util again.
		mAdapter.refreshDarkMode();
	   }
	
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// getItemId returns the position, so id here equals the tapped row's index in mHistory.
		HistoryHead row = mHistory.get((int) id);
		
		Intent mIntent = new Intent(this, history.class);
		Bundle mBundle = new Bundle();
  		mBundle.putInt("pageno", row.getpageno());
  		mIntent.putExtras(mBundle);
		startActivity(mIntent);	
	}
	
	/**
	 * Binds each HistoryHead title to a row; it holds no data of its own and reads the outer
	 * mHistory, tftm and Util settings at bind time.
	 */
	public class QuranAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        
        public QuranAdapter(Context context) {
                mContext = context;
                mInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
                return mHistory.size();
        }

        /**
         * Returns the position rather than the HistoryHead; onListItemClick looks the row up in
         * mHistory itself.
         */
        public Object getItem(int position) {
                return position;
        }

        public long getItemId(int position) {
                return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;

                // A row handed back after scrolling off screen is reused, so only a missing view
                // is inflated; every field is still set below because a reused row carries the
                // previous title.
                if (v == null) {
                        LayoutInflater vi = (LayoutInflater)mContext.getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.listview_suratitle, null);
                }

                HistoryHead o = mHistory.get(position);

                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);               
                txtTitle.setText(o.getcontent());
                txtTitle.setTypeface(tftm);
                // Size and colour are fetched from Util on each bind, which is how a plain
                // notifyDataSetChanged picks up changed settings.
                txtTitle.setTextSize(Util.TamilFontSize(getBaseContext()));
                txtTitle.setPadding(10,1, 5, 5);
                txtTitle.setTextColor(Util.darkmode(mContext));

                return v;
        }
        
        /**
         * Empties the shared mHistory list itself, so the activity's data is cleared too, then
         * redraws an empty list.
         */
        public void clear() {
        	mHistory.clear();
            notifyDataSetChanged();  
        }

        /**
         * Redraws the rows and scrolls back to the first one.
         */
        public void refresh() {
            notifyDataSetChanged();
            getListView().setSelection(0);
        }
        public void refreshDarkMode() {
            notifyDataSetChanged();
        }
	}
}
