/*
 * Shows every ayah filed under one topic, whose id arrives as the "topic" extra of the launching
 * intent; the topic title and rows are loaded through Util and drawn by the inner QuranAdapter
 * straight from the shared mQuran list. Long-pressing starts a multi-select action bar that
 * copies, shares or opens the chosen ayah in the sura screen, while a per-row icon opens a popup
 * that toggles that row's Arabic, translation and word-by-word parts. onCreate snapshots the
 * display preferences into the old_* fields, and onResume rereads them, reloading the rows only
 * when one differs and then restoring the list scroll saved before settings were opened.
 */
package com.allania.quran2;

import android.app.ActionBar;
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
import android.text.style.AbsoluteSizeSpan;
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class topicdetail extends ListActivity {

	/**
	 * Shared with QuranAdapter, which reads this field on every call rather than keeping its own
	 * copy, so reassigning it in onResume is picked up by the next notifyDataSetChanged.
	 */
	private ArrayList<Quran> mQuran = new ArrayList<Quran>();
	private ArrayList<QuranHead> quranHead = new ArrayList<QuranHead>();
	
	 /**
	  * Preference snapshot taken in onCreate and overwritten in onResume only after a reload; each
	  * field is compared with its counterpart below to decide whether the rows must be rebuilt.
	  */
	 int old_trans;
	 Boolean old_show_arabic;
	 Boolean old_show_trans;
	 int old_tamil_font_size;
	 int old_arabic_font_size;
	 Boolean old_dark_mode;
	 Boolean b_old_word_show;
	 
	 /**
	  * Current translation choice; getView reads it to format labels differently for value 2, and
	  * it also picks which toast is shown.
	  */
	 int trans;
	 
	 Boolean show_arabic;
	 Boolean show_trans;
	 int tamil_font_size;
	 int arabic_font_size;
	 Boolean dark_mode;
	 Boolean b_word_show;
	 
	private LayoutInflater mInflater;
	QuranAdapter mAdapter;
	
	ListView lv;
	int checkedCount;
	/**
	 * Assigned in onCreateActionMode, so onItemCheckedStateChanged relies on the action mode
	 * having been created before any check change reaches it.
	 */
	Menu suracabmenu;
	Menu actionmenu;
	Typeface tfa;
	Typeface tft;
	Typeface tftm;
    public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * List scroll state captured just before the settings screen opens; onResume restores it only
	 * when it reloads rows, and it stays null until that menu item is used.
	 */
	Parcelable state ;

    ImageView buttonPrev;
    ImageView buttonNext ;
    int topic;
    String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // The screen stays on while this activity is in front.
		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		  
	        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	        old_trans= prefs.getInt("trans",1);
	         old_show_arabic=prefs.getBoolean("arabic_switch",true);
	        old_show_trans=prefs.getBoolean("tamil_switch",true);
	         old_tamil_font_size=  prefs.getInt("tamil_font_size",2);
	         old_arabic_font_size=  prefs.getInt("arabic_font_size",2);
	         // Reads the same key as old_show_trans; this local only decides whether the opening
	         // toast below is shown.
	         Boolean tamil_switch= prefs.getBoolean("tamil_switch",true);
	         old_dark_mode=  prefs.getBoolean("darkmode",false);
	         b_old_word_show=  prefs.getBoolean("wordbyword",false);
	         
	         trans=old_trans;
	        
	        Intent i = getIntent();
			Bundle bundle = i.getExtras();
			// Bundle.getInt yields 0 when "topic" is absent, but getExtras returns null if the
			// intent has no extras at all, so callers must always supply this extra.
			topic= bundle.getInt("topic");
			 quranHead=  Util.ReadTopicTitle(getBaseContext(), topic);
			// The title comes from the first entry, so an empty result for this topic throws here.
			title=quranHead.get(0).getName();
			tfa=Util.fontFaceQalam(getBaseContext());
			tftm=Util.fontFace(getBaseContext());
			// The layout must be set before getListView is called below, and tftm must already be
			// loaded because setTitle applies it to the action bar.
			setContentView(R.layout.sura);
			mQuran=Util.ReadTopicDtl(getBaseContext(), topic);
			
			mAdapter = new QuranAdapter(this);
			setListAdapter(mAdapter);
			registerForContextMenu(getListView());

			setTitle();
			
			lv= getListView();
			
			lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
			
			 RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.rlayout01);

			 myLayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
	         // The divider fades from transparent at both ends to blue in the middle and is drawn
	         // 1 pixel high.
	         int [] colors = { Color.TRANSPARENT,  Color.BLUE, Color.TRANSPARENT };

		        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,  colors);

		        lv.setDivider(gd);
		        lv.setDividerHeight(1);  
		        
			// Modal multi-choice: a long press checks a row and opens the contextual action bar
			// handled by the listener below.
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL); 
			lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
				
				@Override
				public void onItemCheckedStateChanged(android.view.ActionMode mode,
						int position, long id, boolean checked) {
	            	checkedCount = lv.getCheckedItemCount();
	                // Set the CAB title according to total checked items
	                mode.setTitle(checkedCount + " ");
	                
	                // "Go to" only makes sense for a single selected ayah
	                MenuItem menuitem=suracabmenu.findItem(R.id.GoTo);
	               if( lv.getCheckedItemCount()>1)
	               {
	               menuitem.setVisible(false);
	               }
	                else
	               {
	                		menuitem.setVisible(true);
	               }
	                // Rebuilds the action bar so the GoTo visibility change takes effect.
	                mode.invalidate(); 
				}
				
				@Override
				public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
				    MenuInflater inflater = mode.getMenuInflater();
				    inflater.inflate(R.menu.topicdtlcabmenu, menu);
				    suracabmenu=menu;
				    return true;
				}
				
				@Override
				public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
					String sCopy="";
					
					switch (item.getItemId()) {
					case R.id.Copy:										
						String sCopyPaste="";
				        // n counts checked rows seen so far, so the last selected ayah ends with
				        // one newline and the others with a blank line; for three rows A, B, C the
				        // clipboard gets "A\n\nB\n\nC\n".
				        for(int i = 0, n = 0; i < lv.getCount(); i++){
                 			               
				          if(getListView().isItemChecked(i)){
				           sCopyPaste +=Util.copyShare(mQuran.get(i),getBaseContext());
				           
				           if(++n == lv.getCheckedItemCount() ) {
				        	   sCopyPaste +="\n"; 
				            }
				           else
				           {
				        	   sCopyPaste +="\n\n"; 
				           }
				          }
				          
				         }
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

					
						ClipData clip = ClipData.newPlainText("Quran Ayah", sCopyPaste);
						clipboard.setPrimaryClip(clip);
						
						 Toast toast = Toast.makeText(topicdetail.this, "Copied", Toast.LENGTH_LONG);

							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();					
						break;
						
					case R.id.Share:
							// Joins the checked ayahs exactly as Copy does, then hands the text to
							// a chooser instead of the clipboard.
							for ( int i = 0, n = 0; i <lv.getCount(); i++ ) {
								if(getListView().isItemChecked(i) == true) {
									sCopy+=Util.copyShare(mQuran.get(i),getBaseContext());

									 if(++n == lv.getCheckedItemCount() ) {
										 sCopy+="\n";
							            }
							           else
							           {
							        	   sCopy+="\n\n";
							           }
								}
							}
								Intent sendIntent = new Intent(Intent.ACTION_SEND);
								sendIntent.putExtra(Intent.EXTRA_TEXT, sCopy);
								sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
								sendIntent.setType("text/plain");
								startActivity(Intent.createChooser(sendIntent, "Share with"));
							
						break;
						
					case R.id.GoTo:
							Bundle bundle = new Bundle();

							// Every checked row overwrites the same two keys, so the last checked
							// one wins; the GoTo item is hidden once more than one row is checked,
							// which normally leaves a single row.
							for ( int i = 0; i < lv.getCount(); i++ ) {
								if(getListView()
								
								.isItemChecked(i) == true) {
									
									Quran quran=mQuran.get(i);
									bundle.putInt("surano", quran.sura);
									bundle.putInt("ayahno", quran.ayah);
								}
							}
							Intent intent = new Intent();
							intent.setClass(topicdetail.this, sura.class);
			                intent.putExtras(bundle);
			                startActivity(intent);
			                // refresh also scrolls this list back to the top.
			                mAdapter.refresh();
							break;

					
					}
					// Ending the mode clears the checks and triggers onDestroyActionMode, which
					// refreshes the list; checkedCount is reset to match.
					mode.finish();     
					 checkedCount=0;
					return true;
				}
				
				@Override
				public void onDestroyActionMode(android.view.ActionMode mode) {
	                 mAdapter.refresh();  
				}
				
				@Override
				public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
					// Returning false tells the framework the menu was not changed here.
					return false;
				}
			});
			 
			
			
		// A toast naming the selected translation appears only when translations are switched on
		// and trans is 1 to 4; other values show nothing.
		if (tamil_switch) {

			
			if (trans==1)
			{
				 Toast toast = Toast.makeText(topicdetail.this, "முஹம்மது ஜான் தமிழாக்கம்.", Toast.LENGTH_LONG);
				 toast.setGravity(Gravity.CENTER, 0, 0);
				 toast.show();
				
			}
			if (trans==2)
			{
				 Toast toast = Toast.makeText(topicdetail.this, "அப்துல் ஹமீது பாகவி தமிழாக்கம்.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			}

			if (trans==3)
			{
				 Toast toast = Toast.makeText(topicdetail.this, "இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			}
			if (trans==4)
			{
				 Toast toast = Toast.makeText(topicdetail.this, "மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			}
	}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.topicdtlmenu, menu);
		actionmenu=menu;
		return true;
	}
	@Override
	public void onResume() {
		 // onResume also runs right after onCreate; then every current value equals its snapshot,
		 // so no reload happens on first start.
		 super.onResume();  // Always call the superclass method first
		

			 RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.rlayout01);

			 // Background colours and the adapter rebind run on every resume, whether or not any
			 // setting changed.
			 myLayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
			 lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		
				mAdapter.refreshDarkMode();  


	        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	        trans=prefs.getInt("trans",1);
	         show_arabic=prefs.getBoolean("arabic_switch",true);
	         show_trans=prefs.getBoolean("tamil_switch",true);
	         tamil_font_size=  prefs.getInt("tamil_font_size",2);
	         arabic_font_size=  prefs.getInt("arabic_font_size",2);
	         b_word_show=  prefs.getBoolean("wordbyword",false);
	         dark_mode=  prefs.getBoolean("darkmode",false);
	  
	         // Reload only when a display setting changed while away
	         if(old_trans !=trans||old_show_arabic!=show_arabic||
	        		 old_show_trans != show_trans||old_tamil_font_size !=tamil_font_size		         
	        		 ||old_arabic_font_size !=arabic_font_size||old_dark_mode !=dark_mode||b_old_word_show !=b_word_show)
	         {
	        	 // Builds a fresh list, so per-row toggles made through the popup on the old Quran
	        	 // objects are dropped with them.
	        	 mQuran=Util.ReadTopicDtl(getBaseContext(), topic);
	        	 mAdapter.refresh();
	        	 // refresh has just scrolled to the top; restoring the saved state returns the
	        	 // list to where it was when settings were opened.
	        	 if (state != null)
	        	 lv.onRestoreInstanceState(state);
	        	 // Updating the snapshot keeps the next resume from reloading again unless
	        	 // something changes once more.
	        	 old_trans =trans;
	        	 old_show_arabic =show_arabic;
	        	 old_show_trans= show_trans;
	        	 old_tamil_font_size=tamil_font_size;
	        	 old_arabic_font_size =arabic_font_size;
	        	 old_dark_mode=dark_mode;
	        	 b_old_word_show=b_word_show;
	         if (trans==1)
				{
					 Toast toast = Toast.makeText(topicdetail.this, "முஹம்மது ஜான் தமிழாக்கம்.", Toast.LENGTH_LONG);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
					
				}
				if (trans==2)
				{
					 Toast toast = Toast.makeText(topicdetail.this, "அப்துல் ஹமீது பாகவி தமிழாக்கம்.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
				}

				if (trans==3)
				{
					 Toast toast = Toast.makeText(topicdetail.this, "இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
				}
				if (trans==4)
				{
					 Toast toast = Toast.makeText(topicdetail.this, "மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
				}
	         }

	 }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id)
		{
		case R.id.menu_settings:
		{
			// Saved so onResume can restore this scroll position if the settings screen changes a
			// display option.
			state = lv.onSaveInstanceState();
			Intent intent = new Intent();
		    intent.setClass(this , about.class);
		    startActivity(intent);
			break;
			
		}
		case android.R.id.home:
			 finish();
		break;
		}
		// true is returned for every item, including ones no case handles.
		return true;
	}
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		 // A plain tap only shows a hint; selection and actions come from long press or the row
		 // icon.
		 Toast toast = Toast.makeText(topicdetail.this, "Press Menu icon on the right side or LongPress for more options", Toast.LENGTH_LONG);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();


	}
	
	public class QuranAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		public QuranAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		
		}
		@Override
		public int getCount() {
			return mQuran.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Quran object; rows are fetched from mQuran
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Dark mode is read on each bind so the row icon always matches the current setting.
			SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		    Boolean darkmode=  prefs.getBoolean("darkmode",false);

			View v;
			// Rows are recycled, so every field set below must be set on every path; recycled
			// views keep whatever was set last.
			if(convertView == null){
				v = mInflater.inflate( R.layout.listview_bookmarks_dtl, null);
			} else {
				v = convertView;
			}
			final Quran data = mQuran.get(position);

			TextView txtTamil = (TextView) v.findViewById(R.id.txtTitle);
 			
			TextView txtArabicN = (TextView) v.findViewById(R.id.txtArabic);
 			
 			String str = data.getAtext() +"  \ufd3f"+data.sura+":"+data.ayah+"\ufd3e";
 			    	
 	      	   SpannableStringBuilder sp = new SpannableStringBuilder(str);
			   
 			   // Highlight the sajdah sign
 			   if (str.indexOf("\u06e9")>=0)
 			   sp.setSpan(new ForegroundColorSpan(0xFFFF0000), str.indexOf("\u06e9"),str.indexOf("\u06e9")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

 			 if (str.indexOf("\u06e9")>=0)
 			   sp.setSpan(new StyleSpan(Typeface.BOLD), str.indexOf("\u06e9"),str.indexOf("\u06e9")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 			 
			  // Likewise only the first occurrence of this character is coloured orange and
			  // bolded.
			  if (str.indexOf("\ue022")>=0)
	 			   sp.setSpan(new ForegroundColorSpan(0xFFFB7600), str.indexOf("\ue022"),str.indexOf("\ue022")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  
			  if (str.indexOf("\ue022")>=0)
		 			   sp.setSpan(new StyleSpan(Typeface.BOLD), str.indexOf("\ue022"),str.indexOf("\ue022")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  
			  
				// Draw the sura:ayah marker smaller than the ayah text
				String ayahMarker="\ufd3f"+data.sura+":"+data.ayah+"\ufd3e";
				if (str.indexOf(ayahMarker)>=0)  
				 {
			  // The marker is sized in dip (the true flag) at ten less than the Arabic font size;
			  // a size of 30 gives a 20 dip marker.
			  sp.setSpan( new AbsoluteSizeSpan(Util.ArabicFontSize(mContext)-10, true), str.indexOf(ayahMarker), str.indexOf(ayahMarker)+ayahMarker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );  	
				 }
								
 			   txtTamil.setGravity(Gravity.LEFT);
 			  txtTamil.setTextColor(Util.darkmode(mContext));
 			  txtArabicN.setTextColor(Util.darkmode(mContext));
				         txtArabicN.setGravity(Gravity.RIGHT);

				  // Default label "sura:ayah text"; with translation 2, a non-blank ayah2 gives a
				  // range such as "2:1-3. text", and a text of just "-" leaves the label empty.
				  String name =data.getSura() +":"+data.getAyah()+" "+data.getTtext();
					 if(trans==2)
					 {
							  if( !data.ayah2.trim().isEmpty())
							  {
								    name =data.getSura() +":"+data.ayah2+"-"+data.getAyah()+". "+data.getTtext();
							  }
						   
						   if(data.getTtext().trim().equals("-"))
						   {
							   name="";
						   }
				    }
				 
				txtTamil.setText(name);
				         txtTamil.setTypeface(tftm);
				         txtTamil.setTextSize(Util.TamilFontSize(getBaseContext()));

				         txtArabicN.setText(sp);
				         txtArabicN.setTypeface(tfa);
				         txtArabicN.setTextSize(Util.ArabicFontSize(getBaseContext()));
				         
				         // Visibility comes from each Quran object's own flags, which the popup
				         // menu toggles per row.
				         if(data.istransshow()) {
				         txtTamil.setVisibility(View.VISIBLE);
				         } else 
				         {
				        	 txtTamil.setVisibility(View.GONE);
				         }
				         
				         if(data.isarabicshow()) {
				        	
				        	 txtArabicN.setVisibility(View.VISIBLE);
					         } else 
					         {
					        	 txtArabicN.setVisibility(View.GONE);
					      
					         }
				         
				         // Padding values are raw pixels, not dip.
				         txtArabicN.setPadding(10, 25, 10, 5);
				         txtTamil.setPadding(10, 5, 10, 5);
		
					 ImageView WordClick = (ImageView) v.findViewById(R.id.WordClick);
					 WordClick.setOnClickListener(myWordClickListener);  
					 if(darkmode==true)
					 {
						 WordClick.setImageResource(R.drawable.sharp_notes_white_18dp) ;
					 }
					 else
					 {
						 WordClick.setImageResource(R.drawable.sharp_notes_black_18dp) ;
					 }		 
			FlowLayout flow = (FlowLayout) v.findViewById(R.id.flow);
			// Tokens separated by "~" come in groups of three: Arabic word, its translation, then
			// a token that is not displayed. Each token gets a view, but only views at positions
			// 0, 3, 6 and so on stay visible; "a~b~c~d~e~f" yields six views showing a/b and d/e.
			// A group cut short after its Arabic word would throw on split[r+1].
			if( data.wordshow)
			{
				   flow.setVisibility(View.VISIBLE);
				   // Recycled rows still hold the previous ayah's word views, so they are cleared
				   // before new ones are added.
				   flow.removeAllViews();
				   String wordsbyword=data.worbywordText;
				String[] split =wordsbyword.split("~");
				  LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  for (int r=0; r<split.length;r++) {  
					   View wordView = inflater.inflate(R.layout.word_by_word, null);
					  TextView word_arabic_textView = (TextView) wordView.findViewById(R.id.word_arabic_textView); 
					  TextView word_trans_textView = (TextView) wordView.findViewById(R.id.word_trans_textView);
				  // Each word starts a group of three tokens: Arabic word, then its translation
				  if (r % 3 == 0) {
					  word_arabic_textView.setText(split[r]);
					       word_arabic_textView.setTypeface(tfa);
				           word_arabic_textView.setTextSize(Util.ArabicFontSize(getBaseContext()));
				           word_arabic_textView.setTextColor(Util.darkmode(mContext));
				        
				        	word_trans_textView.setText(split[r+1]);
				        	word_trans_textView.setTypeface(tftm);
					        word_trans_textView.setTextSize(Util.TamilFontSize(getBaseContext())-2);
					        word_trans_textView.setTextColor(Util.darkmode(mContext));
				  						  }			
				  else wordView.setVisibility(View.GONE);
				  flow.addView(wordView);  
				  
				  }	
		}
			else
			{
				   flow.setVisibility(View.GONE);
			}
			
			
		return v;	
		}



		/**
		 * Empties the list shared with the activity, not a private copy.
		 */
		public void clear() {
			mQuran.clear();
			notifyDataSetChanged();
		}
  
        /**
         * Rebinds all rows and jumps back to the first one.
         */
        public void refresh() {
			
			
			notifyDataSetChanged();
			getListView().setSelection(0);
		}
        /**
         * Rebinds without moving the scroll position, which suits toggles made on a single row.
         */
        public void refreshDarkMode() {
			
			
			notifyDataSetChanged();
		}
	}
	 
	 private View.OnClickListener myWordClickListener = new View.OnClickListener() {
		 	@Override
		 	public void onClick(View v) {
					 View parentRow = (View) v.getParent();
			 		 
					 // The row is two levels below the ListView
					 ListView listView = (ListView)parentRow.getParent().getParent();
					 // The position is looked up at click time because the icon's view is recycled
					 // across rows and its listener is shared by all of them.
					 final int pos = listView.getPositionForView(parentRow);
					                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					                
					                PopupMenu popupMenu = new PopupMenu(topicdetail.this, v);
					                
					                popupMenu.getMenuInflater().inflate(R.menu.bookmarkswordmenu, popupMenu.getMenu());
					                
					                // Offer per-ayah toggles only for parts hidden by the global settings
					                if(prefs.getBoolean("wordbyword", false)==false)
					            	 {
					                	popupMenu.getMenu().findItem(R.id.wordbyword).setVisible(true);				                	
					            	}
					            	else
					            	{
					            		popupMenu.getMenu().findItem(R.id.wordbyword).setVisible(false);
					            	}
					                
					            	 
					                if(prefs.getBoolean("tamil_switch",true)==false)
					                {
					                	popupMenu.getMenu().findItem(R.id.trans).setVisible(true);
					                	
					                }
					                else
					                {
					                	
					                	popupMenu.getMenu().findItem(R.id.trans).setVisible(false);
					                }
					                
					                if(prefs.getBoolean("arabic_switch",true)==false)
					                {
					                	popupMenu.getMenu().findItem(R.id.quran).setVisible(true);
					                }
					                else
					                {
					                	
					                	popupMenu.getMenu().findItem(R.id.quran).setVisible(false);
					                }
					                
					                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					           
								@Override
					                    public boolean onMenuItemClick(MenuItem item) {
					                        switch (item.getItemId())
					               		{
					                      
					                        // Opens the sura screen at this row's sura and ayah
					                        // using the same extras as the action bar GoTo.
					                        case R.id.bookmarkGoTo:
					                        	  Bundle bundle = new Bundle();
									    							    		Quran quran=mQuran.get(pos);
									    								bundle.putInt("surano", quran.sura);
									    								bundle.putInt("ayahno", quran.ayah);
						           	    	Intent intent = new Intent();
										    intent.setClass(topicdetail.this, sura.class);     
		                    intent.putExtras(bundle);
		                   startActivity(intent);
						           		
							          break;
							                        
							               case R.id.quran:
							                    if (mQuran.get(pos).arabicshow==true)
							                    {
							                    	mQuran.get(pos).setarabicshow(false);
							                	}
							                    else
							               	 {
							               		 mQuran.get(pos).setarabicshow(true);
							               	}
							               	mAdapter.refreshDarkMode();
							                	  return true;
							                case R.id.sharecopy:
												// Checking the row in this modal list starts the
												// contextual action bar, where copy and share are
												// offered.
												lv.setItemChecked(pos, true);
							                    return true;
							                  
							                case R.id.trans:
							                    if (mQuran.get(pos).transshow==true)
							                    {
							                    	mQuran.get(pos).settransshow(false);
							                	}
							                    else
							               	 {
							               		 mQuran.get(pos).settransshow(true);
							               	}
								                  
							                	mAdapter.refreshDarkMode();
								                return true;
								              
							                case R.id.wordbyword:
							                    if (mQuran.get(pos).wordshow==true)
							                    {
							                    	mQuran.get(pos).setWordshow(false);
							                	}
							                    else
							               	 {
							               		 mQuran.get(pos).setWordshow(true);
							               	 }
								                  
							                	mAdapter.refreshDarkMode();
								                return true;
								              
							                default:
							                    return true;
					                    }
											// Reached only after bookmarkGoTo, whose break leaves
											// the switch.
											return true;
					                }
					            });

					            popupMenu.show();
		 	}
		 };
	/**
	 * Replaces the action bar title with a custom view showing the topic title; it depends on
	 * title and tftm being set beforehand, and getActionBar returns null under a theme without an
	 * action bar.
	 */
	public void setTitle() {

        ActionBar ab = getActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.suraactionbartitle, null);
		
		
		TextView t = (TextView) v.findViewById(R.id.title);
		t.setText(title);
		((TextView) v.findViewById(R.id.title)).setTypeface(tftm);
   		((TextView) v.findViewById(R.id.title)).setTextSize(14);

        ab.setCustomView(v);

    }
}
