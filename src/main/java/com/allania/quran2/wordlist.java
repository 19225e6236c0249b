/*
 * Shows a scrolling list of word entries, chosen by the integer "type" extra of the launching
 * intent, which also picks the action-bar title. onCreate loads the entries into mQuran, and the
 * inner adapter turns each one into a row with the Arabic word, its transliteration and its Tamil
 * and English meanings. A practice-mode flag in the "MyPrefsFile" preferences is toggled from the
 * options menu and read again by getView for every row, so a refresh is enough to hide or show the
 * meanings. Tapping a row opens wordListDtl with that entry's number and the same type.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class wordlist extends ListActivity {
	
	
	/**
	 * Filled once in onCreate and shared with the inner adapter, which reads it for the row count,
	 * row binding and item clicks.
	 */
	private ArrayList<Quran> mQuran = new ArrayList<Quran>();
	QuranAdapter mAdapter;
    Typeface tfa,tftm;
	ListView lv;
    int ayahno;
    public static final String PREFS_NAME = "MyPrefsFile";
    private LayoutInflater mInflater;
	int wordlistType;
	
	/**
	 * Count of times the help dialog has been dismissed with Ok, loaded from the "wordlistHelp"
	 * preference.
	 */
	int surahelpdisplayed = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tftm = Util.fontFace(getBaseContext());
    	tfa = Typeface.createFromAsset(getAssets(),"font/Al_Qalam_Quran_Majeed_Updated.ttf");
    	
    	getActionBar().setDisplayHomeAsUpEnabled(true);
    	
    	// The launching intent must carry an extras bundle; if the "type" key is missing, getInt
    	// gives 0 and the list is treated as a non-1 type.
    	wordlistType = this.getIntent().getExtras().getInt("type");
        
    	// Must run after wordlistType and tftm are set, since setTitle reads both.
    	setTitle();
    	
    	setContentView(R.layout.surahead);
        // The list must be loaded before the adapter is attached, because getCount and getView
        // read mQuran directly.
        mQuran = Util.ReadWordList(getBaseContext(),999,wordlistType);
      
      mAdapter = new QuranAdapter(this);
      
      setListAdapter(mAdapter);
      
      lv = getListView();
      lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
      RelativeLayout rlayout01 = (RelativeLayout) findViewById(R.id.rlayout01);
      rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
      // The divider fades from transparent at both ends to blue in the middle and is drawn 1 pixel
      // high.
      int[] colors = {0, Color.BLUE, 0};
      lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
      lv.setDividerHeight(1);
      final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
  	 surahelpdisplayed = settings.getInt("wordlistHelp", 0);
  	 // The hint shows while the stored count is 0, 1 or 2, and the count only rises when Ok is
  	 // tapped. For example, a stored 2 shows the dialog, Ok saves 3, and it is not shown again;
  	 // dismissing it any other way leaves the count unchanged.
  	 if (surahelpdisplayed<=2){
  		// Use an AlertDialog.Builder
	    AlertDialog.Builder build = new AlertDialog.Builder(this);
	    build.setTitle("Information");
	    build.setMessage("To Memorise and Practice, tap Menu Icon on the top right hand corner to Show/Hide Tamil.");	                
	    build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                public void onClick(final DialogInterface dlgBox, final int clicked) {
	                	surahelpdisplayed=surahelpdisplayed+1;
	                	SharedPreferences.Editor editor = settings.edit();
	                	editor.putInt("wordlistHelp",surahelpdisplayed);
	                	editor.commit();                      
	                }
	            });
	    build.setIcon(R.drawable.sharp_notes_black_18dp);
	    build.show();
  	 }
    }
    
   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.wordlistactivitymenu, menu);
		return true;
    }
   
   public void setTitle(){
   	getActionBar().setDisplayShowCustomEnabled(true);
	    getActionBar().setDisplayShowTitleEnabled(false);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.suraactionbartitle, null);
   	
   	// Type 1 gets one fixed Tamil title; any other value, including a missing type read as 0, gets
   	// the other.
   	if (wordlistType==1){
   		((TextView)customView.findViewById(R.id.title)).setText("\u0b85\u0ba4\u0bbf\u0b95\u0bae\u0bbe\u0b95 \u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0b9a\u0bca\u0bb1\u0bcd\u0b95\u0bb3\u0bcd");}
   	else {
   		((TextView)customView.findViewById(R.id.title)).setText("அல்லாஹ்வின் அழகிய பெயர்கள்");}
   	((TextView)customView.findViewById(R.id.title)).setTypeface(tftm);
   	((TextView)customView.findViewById(R.id.title)).setTextSize(12);
   	getActionBar().setCustomView(customView);
   }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// The switch handles these cases: home closes the screen, and the practice item flips the
    	// flag. Every item returns true, including unknown ones.
    	final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		switch (item.getItemId()) {
		
		case android.R.id.home:
			finish(); 
			return true;
	    
		
		case R.id.menu_practicemode:
			
			// The flag is 0 when meanings are visible and 1 when they are hidden; a missing value
			// counts as 0.
			int practicemode = settings.getInt("practicemode", 0);
			
			Toast toast = null;
			if (practicemode==0)
			{		practicemode=1;
					SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("practicemode", practicemode);
                    editor.commit();
				// The new value is committed before refresh so that getView, which reads the
				// preference for each row, sees it on the redraw.
				mAdapter.refresh();
				toast= Toast.makeText(this,"Tamil Meaning is Hidden.", Toast.LENGTH_LONG);
			}
			else
			{
				 practicemode=0;
				 SharedPreferences.Editor editor = settings.edit();
                 editor.putInt("practicemode", practicemode);
                 editor.commit();
				mAdapter.refresh();
				toast= Toast.makeText(this,"Tamil Meaning is Visible.", Toast.LENGTH_LONG);
			}
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show(); 
			return true;
		
		
		default:
			return true;
		}
	}
    
    /**
     * Binds mQuran entries to row views by position. getItem and getItemId both return the
     * position itself rather than the entry.
     */
    public class QuranAdapter extends BaseAdapter 
    {
        private Context mContext;

        public QuranAdapter(Context c) 
        {
            mContext = c;
          
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() 
        {
        	return mQuran.size();
        }

        public Object getItem(int position) 
        {
            return position;
        }

        public long getItemId(int position) 
        {
        	return position;
            
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	// Method called each time theView is individually drawn...
        	
        	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    		int transliterType = settings.getInt("transliter_type",1);
    		int practicemode = settings.getInt("practicemode", 0);
    		
    		// Recycled rows are reused as they are, so every text, colour, size and font below is
    		// set again on each call, or a row would keep the values of its previous entry.
    		if (convertView == null)
            {
               convertView = mInflater.inflate(R.layout.listview_wordlist, null);
            }
    			
        	Quran entry = mQuran.get(position);
        	TextView teng = null,ttamil = null;
        	TextView tArabic = (TextView) convertView.findViewById(R.id.arabic_word);
        	TextView transliterate = (TextView) convertView.findViewById(R.id.transliter);
        	ttamil = (TextView) convertView.findViewById(R.id.tamil_mean);
        	ttamil.setTextColor(Util.darkmode(mContext));
        	ttamil.setPadding(10, 5, 10, 10);     
        	ttamil.setTextSize(Util.TamilFontSize(getBaseContext()));
        	ttamil.setTypeface(tftm);   
        	
        	teng = (TextView) convertView.findViewById(R.id.eng_mean);
        	teng.setTextColor(Util.darkmode(mContext));
        	teng.setPadding(10, 5, 10, 10);     
        	teng.setTextSize(Util.EngFontSize(getBaseContext()));
        	teng.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);    
        	

        	transliterate.setTextColor(Util.darkmode(mContext));
        	transliterate.setPadding(10, 5, 10, 10);
        	transliterate.setText(entry.getTransliter());
        	// A value of 2 shows the transliteration in the default italic font at the English
        	// size; any other value, with 1 as the default, uses the tftm font in italic at the
        	// Tamil size.
        	if (transliterType==2){
    			transliterate.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);       		
        		transliterate.setTextSize(Util.EngFontSize(getBaseContext()));
        	}
        	else {
        		transliterate.setTypeface(tftm,Typeface.ITALIC);       		
        		transliterate.setTextSize(Util.TamilFontSize(getBaseContext()));
        	}
        	// Practice mode hides the meanings
        	if (practicemode==1)
        	{
        	  ttamil.setText(entry.getDuasno()+". ");
        	  teng.setText("");
        	}
        	else
        	{
        		ttamil.setText(entry.getDuasno()+". "+entry.getTamil_mean());
        		teng.setText(entry.getEng_mean());
        	
        	}
        	
        	tArabic.setTextColor(Util.darkmode(mContext));
        	tArabic.setPadding(10,10,10,5);
           	tArabic.setText(entry.getArabic_word());
        	tArabic.setTextSize(Util.ArabicFontSize(getBaseContext()));
        	tArabic.setGravity(Gravity.RIGHT);
           	tArabic.setTypeface(tfa);   
           
        	return convertView;
        }
        
        public void clear()
        {
        	mQuran.clear();
            notifyDataSetChanged();
        }
        
        /**
         * Scrolls back to the first row after redrawing, so a practice-mode toggle always starts
         * the list from the top.
         */
        public void refresh() 
        {
            notifyDataSetChanged();
        	getListView().setSelection(0);
        
        }

        /**
         * Only redraws the rows; getView picks up the current dark-mode colours through Util.
         */
        public void refreshDarkMode() 
        {
            notifyDataSetChanged();
        
        }
        
    
    /**
     * Assigned by the constructor and used by getView to inflate new rows; inside the adapter it
     * shadows the activity field of the same name.
     */
    private LayoutInflater mInflater;
    }	 
    /**
     * onResume also runs right after onCreate, so lv and mAdapter are already set here. The
     * background and rows are recoloured on each resume so that a dark-mode change made while this
     * screen was hidden shows on return.
     */
    @Override
	public void onResume() {
		super.onResume();
		RelativeLayout rlayout01 = (RelativeLayout) findViewById(R.id.rlayout01);
	    rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
	    lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
	    mAdapter.refreshDarkMode();
	}
    @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        // The detail screen receives the entry number as "sno" and the list type as "type", which
        // it needs to pick the same list.
        Intent intent = new Intent(this,wordListDtl.class);
		
		  Bundle b = new Bundle();	          
         b.putInt("sno", mQuran.get(position).getDuasno());
         b.putInt("type", wordlistType);
         intent.putExtras(b);
		  startActivity(intent);
	  
	  
 }
}
