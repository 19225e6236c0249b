/*
 * Shows the search results for a word or phrase in the history text one record at a time, with
 * next and previous actions stepping through the matches. The search string and type arrive as
 * intent extras; onCreate fetches the match count, and each page is fetched through
 * Util.SearchHistoryDtl using the offset startRec and page size limit. currpage, totalpage and
 * startRec move together in the menu handlers, after which enabledisable hides the arrow that
 * cannot be used and rewrites the action bar title. HistoryAdapter turns the record's text into
 * styled text, bolding <strong> sections, dropping the tags and highlighting each search word.
 * Copy and Share send the full text of the shown record's page.
 */
package com.allania.quran2;

import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class HistorySearchResult extends ListActivity {
	public static final String PREFS_NAME = "MyPrefsFile";
	
	int surano; 
	int ayahno;
	int payah;
	int dispayah;
	int tamil_font_size;
	int old_tamil_font_size;
	ListView lv;
	Typeface tfa;
	Typeface tft;
	Typeface tftm;
	int currpage;
	int totalpage;
	/**
	 * Records per page; at 1, page n shows the record at offset n - 1, so the page count equals
	 * the match count.
	 */
	int limit = 1;
    /**
     * Zero-based offset of the first record on the current page, kept equal to (currpage - 1) *
     * limit by the next and previous handlers.
     */
    int startRec;
	int cnt;
	int checkedCount;
	Menu suracabmenu;
	String searchString;
	Boolean searchType;
	String msearchString;
	/**
	 * Search string split on single spaces for highlighting; repeated spaces leave empty entries
	 * that getView skips.
	 */
	String[] searchWords;
	Menu actionmenu; 
	/**
	 * List scroll state saved before opening the about screen and put back in onResume.
	 */
	Parcelable state;
	
	ImageView buttonPrev;
	ImageView buttonNext;
	
	HistoryAdapter mAdapter;
	
	private LayoutInflater mInflater;
	/**
	 * Records of the current page, replaced on every page change and resume; Copy and Share read
	 * its first entry.
	 */
	private ArrayList<HistoryHead> mHistory = new ArrayList<HistoryHead>();
	private ArrayList<HistoryHead> historyHead = new ArrayList<HistoryHead>();
	
	@Override
	public void onResume() {
	        super.onResume();	       
	        RelativeLayout rlayout01 = (RelativeLayout) findViewById(R.id.rlayout01); // Get the RelativeLayout
	       		rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
	       		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext())); 
	       	    // Fetches the current page again with the unchanged offset, so coming back from
	       	    // another screen shows the same record.
	       	    mHistory = Util.SearchHistoryDtl(getBaseContext(), searchString, startRec, limit, searchType);
	          	mAdapter.refreshDarkMode();
	        // state stays null until the about action saves it; after that the saved position is
	        // reapplied on every later resume as well.
	        if (state != null) {
	            lv.onRestoreInstanceState(state);
	        }
	   }
	 
	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // Keeps the display awake while this activity is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        tftm = Util.fontFace(getBaseContext());	
        
        Bundle extras = getIntent().getExtras();
      	searchString = extras.getString("searchString");
       	searchType = extras.getBoolean("searchType");
        
        setContentView(R.layout.sura);
        
        	msearchString = searchString;
        	// Because limit is 1, the match count also serves as totalpage; for example 12 matches
        	// give pages 1 to 12.
        	cnt = Util.SearchSuraDtlCnt(getBaseContext(), searchString, 5, searchType);
        	totalpage = cnt;
        	currpage = 1;
        	startRec = 0;
        	// Split once here so getView does not split again for every row it binds.
        	searchWords = searchString.split(" ");
        	mHistory = Util.SearchHistoryDtl(getBaseContext(), searchString, startRec, limit, searchType);
    		setListAdapter(mAdapter = new HistoryAdapter(HistorySearchResult.this));
    		registerForContextMenu(getListView());   
         	// setTitle reads cnt, currpage and totalpage, which must already be set above.
         	setTitle();
         	        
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
        
        	lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);  
      
      	    Toast toast = Toast.makeText(this, "முஹம்மது நபி (ஸல்) வரலாறு.", Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.historysearchresultactionmenu, menu);
        actionmenu = menu;
        // The arrows are hidden here for the first page, and enabledisable handles later pages.
        // actionmenu is kept because enabledisable needs it, and menu_next and menu_prev can only
        // be tapped once this method has run.
        if (currpage == 1) {
        	MenuItem prev = actionmenu.findItem(R.id.menu_prev);
            prev.setEnabled(false);
            prev.setVisible(false);
        }
        // With a single match, currpage and totalpage are both 1, so both arrows are hidden.
        if (currpage == totalpage) {
        	MenuItem next = actionmenu.findItem(R.id.menu_next);
            next.setEnabled(false);
            next.setVisible(false);
        }
        return true;
    }
	 
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
      	switch (item.getItemId()) {
      		case R.id.settings:
					// Keeps the list position so that onResume can restore it after returning from
					// the about screen.
					state = lv.onSaveInstanceState();	
      				Intent mIntent = new Intent();
      				mIntent.setClass(this, about.class);
              		startActivity(mIntent);
      			break;

      		case android.R.id.home:
      			finish();
    			break;
      			
    		case R.id.Copy:
    			
  				// With limit at 1 the page holds one record, so index 0 is the record on screen;
  				// its page number selects the full text to copy.
  				HistoryHead row = mHistory.get(0);
   				String copyText = Util.ReadHistoryDtlCopy(getBaseContext(), row.getpageno()) + "\n";
   				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Prophet Mohamed(Pbuh) History", copyText);
				clipboard.setPrimaryClip(clip);
   											
				Toast toast = Toast.makeText(this, "Copied", Toast.LENGTH_LONG);
   				toast.setGravity(Gravity.CENTER, 0, 0);
   				toast.show();
   				break;
    	        
    		case R.id.Share:
    			
    	        	// The same text as Copy, handed to a chooser listing apps that accept plain
    	        	// text.
    	        	HistoryHead row1 = mHistory.get(0);
    	        	String shareText = Util.ReadHistoryDtlCopy(getBaseContext(), row1.getpageno()) + "\n";
   				           				           				
   				    Intent sendIntent = new Intent();
    				sendIntent.setAction(Intent.ACTION_SEND);
    				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);    				
    				// Lets the chosen app's screen be dropped from this task when the task is
    				// reset from the launcher.
    				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    				sendIntent.setType("text/plain");
    				startActivity(Intent.createChooser(sendIntent, "Share with"));
    				
    			break;
    		// Offset and page move together: from page 3 at offset 2, next gives page 4 at offset
    		// 3. Then the new record is loaded and refresh scrolls the list to its top.
    		case R.id.menu_next:
    			currpage = currpage + 1;
     	    	startRec = startRec + limit;
     	    	enabledisable();
    			mHistory = Util.SearchHistoryDtl(getBaseContext(), searchString, startRec, limit, searchType);
    	    	mAdapter.refresh();
    			break;
    		// Mirror of next; the previous arrow is hidden on page 1, which keeps the offset from
    		// going below 0.
    		case R.id.menu_prev:
    			currpage = currpage - 1;
     	        startRec = startRec - limit;
     	        enabledisable();
    			mHistory = Util.SearchHistoryDtl(getBaseContext(), searchString, startRec, limit, searchType);
    	    	mAdapter.refresh();
    			break;
      	}	
        return true;
	}
    
    /**
     * A tap only points the user to the long press; the list is registered for a context menu in
     * onCreate.
     */
    public void onListItemClick(ListView parent, View v, int position, long id) {
    	Toast toast = Toast.makeText(this, "LongPress for more Options", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
    }
   
   /**
    * Called after currpage changes and needs actionmenu from onCreateOptionsMenu. Each arrow is
    * hidden and disabled together, so only an arrow that leads to an existing page stays usable.
    */
   public void enabledisable() {
	   if (currpage == 1) {
           	MenuItem prev = actionmenu.findItem(R.id.menu_prev);
            prev.setEnabled(false);
            prev.setVisible(false);
        }
        else
        {
          	MenuItem prev = actionmenu.findItem(R.id.menu_prev);
            prev.setEnabled(true);
            prev.setVisible(true);	
        }
        if (currpage == totalpage) {
        	MenuItem next = actionmenu.findItem(R.id.menu_next);
            next.setEnabled(false);	
            next.setVisible(false);
        }
        else{
        	MenuItem next = actionmenu.findItem(R.id.menu_next);
            next.setEnabled(true);
            next.setVisible(true);
        }
        setTitle();
   }
   /**
    * Replaces the action bar title with a freshly inflated custom view on each call; for example,
    * a word with 12 matches viewed on page 3 shows the word and then "Found : 12. Showing 3 of
    * 12".
    */
   public void setTitle() {
	   getActionBar().setDisplayShowCustomEnabled(true);
       getActionBar().setDisplayShowTitleEnabled(false);
       getActionBar().setDisplayHomeAsUpEnabled(true);
       LayoutInflater inflator = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
       View v = inflator.inflate(R.layout.suraactionbartitle, null);
       TextView title = (TextView) v.findViewById(R.id.title);
       title.setText(searchString + "\n Found : " + cnt + ". Showing " + currpage + " of " + totalpage);
       getActionBar().setCustomView(v); 
   }
       
	/**
	 * Renders the current page's records, reading the outer mHistory, searchWords and tftm at bind
	 * time.
	 */
	public class HistoryAdapter extends BaseAdapter  {
        private Context mContext;
        private LayoutInflater mInflater;
        
        public HistoryAdapter(Context context) {
                mContext = context;
                mInflater = LayoutInflater.from(mContext);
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

        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
               
                if (v == null) {
                        LayoutInflater vi = (LayoutInflater)mContext.getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.listview_history_dtl, null);
                }
                                
                HistoryHead o = mHistory.get(position);              

                	// strmessage and str start as the same text, and every tag removal below is
                	// applied to both, so an index found in strmessage is also valid in str.
                	String strmessage = o.getcontent();   	                         	
                	SpannableStringBuilder str = new SpannableStringBuilder(o.getcontent());  
                	
            		int location = 0;
            		int endlocation = 0;
            		// Bold the text between <strong> tags, then strip the tags
                    	try {			
                			// location becomes the first character after the 8-character
                			// "<strong>", and the span runs to the next "</strong>". With
                			// "a<strong>bc</strong>" the tag starts at 1, so bold covers 9 to 11,
                			// the letters bc. A missing closing tag gives -1, setSpan throws, and
                			// the catch ends bolding with the spans made so far.
                			while(strmessage.indexOf("<strong>",location) != -1) {	                     	
                				location = strmessage.indexOf("<strong>",location) + 8;
                				endlocation = strmessage.indexOf("</strong>",location);
                				str.setSpan(new StyleSpan(Typeface.BOLD),location,endlocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                				location = endlocation;
                    			}
                			}
                		catch (Exception e) {
                		
                			}
                	try {
                	// Deleting text from a SpannableStringBuilder shifts later spans back, so in
                	// the example the bold span moves from 9..11 to 1..3 once the opening tag is
                	// gone.
                	while (strmessage.indexOf("<strong>") != -1) {
                		int startIndex = strmessage.indexOf("<strong>");
                		str.replace(startIndex, startIndex + 8, "");
                		strmessage = strmessage.replaceFirst("<strong>", "");
                	}
                	}
                	catch (Exception e) {
                		
            		}
                	
                	try {
                	// Closing tags go in a second pass; in the example "abc</strong>" loses 9
                	// characters at index 3, leaving "abc" with bc still bold.
                	while (strmessage.indexOf("</strong>") != -1) {
                		int startIndex = strmessage.indexOf("</strong>");
                		str.replace(startIndex, startIndex + 9, "");
                		strmessage = strmessage.replaceFirst("</strong>", ""); 		
                		
                	}
                	}
                	catch (Exception e) {
                		
            		}
                	
                	// Highlight every occurrence of each search word
                	// Highlighting runs after the tags are stripped, so offsets match the
                	// displayed text. Matching is case-sensitive and also finds words inside
                	// longer words.
                	for(int aryPos = 0; aryPos <= searchWords.length - 1; aryPos++) {
                		
                		msearchString = searchWords[aryPos];   
                		// Empty entries come from repeated spaces; indexOf with an empty string
                		// matches without advancing, so the search loop below would never end.
                		if (msearchString.isEmpty()) {
                			continue;
                		}
                		
                		int location1 = 0;
                		// Spans do not change the characters, so this snapshot stays valid while
                		// highlight spans are added.
                		String plainText = str.toString();
                		
                		try {			
                			while(plainText.indexOf(msearchString,location1) != -1) {	                     	
                				location1 = plainText.indexOf(msearchString, location1);
                				str.setSpan(new BackgroundColorSpan(Color.YELLOW),location1,location1 + msearchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                				str.setSpan(new ForegroundColorSpan(Color.BLACK), location1,location1 + msearchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	                // Searching resumes after each match, so matches never overlap:
            	                // "ab" in "abab" is marked at 0..2 and 2..4, and "aa" in "aaa"
            	                // only at 0..2.
            	                location1 = location1 + msearchString.length();
                    			}
                			}
                		catch (Exception e) {
                		
                			}
                	}
                	
                        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                        // Lets the reader select and copy parts of the text directly in the row.
                        txtTitle.setTextIsSelectable(true);                       
                        txtTitle.setText(str);
                        txtTitle.setTypeface(tftm);
                        txtTitle.setTextSize(Util.TamilFontSize(getBaseContext()));
                        txtTitle.setTextColor(Util.darkmode(mContext));

                		txtTitle.setGravity(Gravity.LEFT);
                		txtTitle.setPadding(15,5,15,5);
                		// Inter-word justification exists only from API 26, so older devices keep
                		// left-aligned text.
                		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                			txtTitle.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                		}

                return v;
        }
        
        /**
         * Clears the shared mHistory list itself, so the activity's data is emptied too.
         */
        public void clear() {
        	mHistory.clear();
            notifyDataSetChanged();  
        }
        
        /**
         * Called after a page change so the new record is shown from its top.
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
