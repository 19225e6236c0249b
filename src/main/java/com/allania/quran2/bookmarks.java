/*
 * Shows the saved ayah bookmarks as a list, where each row has Arabic text, an optional
 * translation, a transliteration and a word-by-word strip. The user can add, restore, back up,
 * copy, share, delete and open bookmarks from here. The list comes from Util.BookmarkDtl into
 * mQuran, which the inner QuranAdapter reads directly on every getCount and getView call. Every
 * bookmark change goes through Util.UpdateDtl and is followed by reloading mQuran and notifying
 * the adapter. Display settings come from the shared preferences file PREFS_NAME, partly into
 * fields in onCreate and onResume and partly for each row inside getView. A popup on each row
 * toggles flags on that row's Quran object, while a long press starts an action mode that acts on
 * all checked rows at once.
 */
package com.allania.quran2;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * Extends ListActivity, so the layout set in onCreate has to hold the ListView that getListView
 * returns; the menus, popups and adapter below all work through that one list.
 */
public class bookmarks extends ListActivity {
		private LayoutInflater mInflater;
		/**
		 * trans holds the translation choice read from preferences; onCreate, onResume and getView
		 * branch on it, with the values 1 to 4 and 11 getting a toast and values above 10 using
		 * the default typeface.
		 */
		int dispayah, surano, ayahno, payah, trans;
		int arabic_font_size, tamil_font_size, eng_font_size,  word_type, Quranfont_type;
		Boolean show_arabic, show_trans, dark_mode, b_word_show,b_old_word_show;
		int old_trans, old_tamil_font_size, old_arabic_font_size, old_eng_font_size, old_Quranfont_type, old_word_type ;
		Boolean old_show_trans, old_show_arabic,  old_dark_mode;
		ListView lv;
		/**
		 * Typefaces loaded through Util in onCreate: tftm styles Tamil text and the title, tfa the
		 * word-by-word Arabic, and tfau the ayah text, which onResume reloads so a changed Quran
		 * font takes effect.
		 */
		Typeface tftm, tfau, tfa;
		/**
		 * Backing list for the adapter. Reloads assign a new list to this field rather than
		 * changing it in place, which works because QuranAdapter reads the field on each call; the
		 * notify after each reload makes the list pick up the new size.
		 */
		private ArrayList<Quran> mQuran = new ArrayList<Quran>();
		private ArrayList<QuranHead> quranHead = new ArrayList<QuranHead>();
		QuranAdapter mAdapter;
		ImageView buttonNext,buttonPrev;
		int checkedCount;
		/**
		 * False until the first onResume finishes, so the translation toast that onCreate shows is
		 * not shown again by the onResume that directly follows it.
		 */
		boolean returning;
	    /**
	     * suracabmenu is the action-mode menu, kept by onCreateActionMode so
	     * onItemCheckedStateChanged can hide GoTo; it is set before any check change is reported
	     * because the action mode is created first.
	     */
	    Menu actionmenu,suracabmenu;
	    /**
	     * List scroll state, saved when leaving for the settings screen and restored in onResume.
	     */
	    Parcelable state;
	    public static final String PREFS_NAME = "MyPrefsFile";

	   //popup menu shown when the notes icon of a row is clicked
	   private View.OnClickListener myWordClickListener = new View.OnClickListener() {
		   
	        public void onClick(View v) {
	        	
		    	// Finds the row from the clicked notes icon: the icon's parent is taken as the row
		    	// and the row's grandparent as the ListView, so this depends on the nesting in the
		    	// row layout. getPositionForView then gives the adapter index into mQuran.
		    	View row = (View) v.getParent();
  		        ListView listView = (ListView) row.getParent().getParent();
  		        final int pos = listView.getPositionForView(row);
  		        
	        	// The global switches are read fresh on each click, so the popup matches the
	        	// current settings.
	        	SharedPreferences SP = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				Boolean b_word_show = SP.getBoolean("wordbyword", false);
				Boolean arabic_switch = SP.getBoolean("arabic_switch", true);
				Boolean tamil_switch = SP.getBoolean("tamil_switch", true);
	        	
	        	PopupMenu popup = new PopupMenu(bookmarks.this, v);
				MenuInflater inflater = popup.getMenuInflater();
								
				inflater.inflate(R.menu.bookmarkswordmenu, popup.getMenu());               

		     	// Each per-row toggle item is shown only when the matching global switch is off;
		     	// when that switch is on, the item is hidden.
		     	if(b_word_show == false) {
		    		popup.getMenu().findItem(R.id.wordbyword).setVisible(true);			             
		    	} else {
		    		popup.getMenu().findItem(R.id.wordbyword).setVisible(false);			             
		    	}
		     	
		     	if(tamil_switch == false) {
		    		popup.getMenu().findItem(R.id.trans).setVisible(true);			             
    	    	} else {
    	    		popup.getMenu().findItem(R.id.trans).setVisible(false);			             
    	    	}
		     	
		     	if(arabic_switch == false) {
		    		popup.getMenu().findItem(R.id.quran).setVisible(true);			             
    	    	} else {
    	    		popup.getMenu().findItem(R.id.quran).setVisible(false);			             
    	    	}
				
				// Each case reads mQuran.get(pos) when the item is picked, using the position
				// captured at click time.
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				    public boolean onMenuItemClick(MenuItem item) {
					    switch (item.getItemId()) {
					    case R.id.bookmarkGoTo:
					    	// Opens the sura screen at this bookmark, passing surano and ayahno in
					    	// the extras.
					    	Bundle bundle = new Bundle(); 	 
	 			            Quran quran = mQuran.get(pos);
					    	bundle.putInt("surano", quran.sura);
	  			            bundle.putInt("ayahno", quran.ayah);
	  			            Intent intent = new Intent();
	  			            intent.setClass(bookmarks.this,sura.class);
	  			            intent.putExtras(bundle);
	  			            startActivity(intent);
	  			            break;
					    case R.id.sharecopy:
				            // Checking an item while the list is in CHOICE_MODE_MULTIPLE_MODAL
				            // starts the action mode, so this hands the row to the Copy, Share,
				            // Delete and GoTo actions below.
				            lv.setItemChecked(pos, true);
					    break;
				        case R.id.compare:
				        Intent i = new Intent(bookmarks.this, compare_ayah.class); 
				        Quran quran1 = mQuran.get(pos);
				        Bundle bundle1 = new Bundle(); 	                	 
				 	    bundle1.putInt("surano", quran1.sura);
				         bundle1.putInt("ayahno", quran1.getAyah());
				         i.putExtras(bundle1);
				         startActivity(i);
				         
			         break;
				      
				    case R.id.ibnkathir:
				         Intent k = new Intent(bookmarks.this, ibnkathir.class); 
				         Quran quran2 = mQuran.get(pos);
				         Bundle bundle2 = new Bundle(); 	                	 
				 	    bundle2.putInt("surano", quran2.sura);
				         bundle2.putInt("ayahno", quran2.getAyah());
				         k.putExtras(bundle2); 		 
				         startActivity(k);
				         
			         break;
				      
				    case R.id.quran:
				    	// Flips the row's own flag on its Quran object. refreshDarkMode only
				    	// notifies the adapter and, unlike refresh, does not jump to the top, so
				    	// the user stays on the toggled row. The flag lives on an object in the
				    	// current mQuran, which onResume replaces with a new result of
				    	// Util.BookmarkDtl.
				    	if(mQuran.get(pos).arabicshow){
	                    	mQuran.get(pos).setarabicshow(false);
	                     }else{
	                    	 mQuran.get(pos).setarabicshow(true);
	                    }
	   			        mAdapter.refreshDarkMode();
				    return true;
				    	
				    case R.id.trans:
				    	// Same toggle for the translation line, which getView reads through
				    	// istransshow.
				    	if(mQuran.get(pos).transshow){
	                    	mQuran.get(pos).settransshow(false);
	                     }else{
	                    	 mQuran.get(pos).settransshow(true);
	                    }
				    	mAdapter.refreshDarkMode();
				    	return true;
				    	
				    case R.id.wordbyword:
				    	// Same toggle for the word-by-word strip, which getView rebuilds from
				    	// worbywordText when wordshow is true.
				    	if(mQuran.get(pos).wordshow){
	                    	mQuran.get(pos).setWordshow(false);
	                     }else{
	                    	 mQuran.get(pos).setWordshow(true);
	                    }
	   			        mAdapter.refreshDarkMode();
				       return true;
					
				    default:
					   break;
					}
				     // Items that break out of the switch end here, so every pick is reported as
				     // handled.
				     return true;
				   }
				});

				popup.show();//showing popup menu    
	        }
	   };

		
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The old values are a snapshot of the settings at launch; onResume overwrites them
			// with the values it reads.
			super.onCreate(savedInstanceState);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keeps the screen on while this activity is shown
			SharedPreferences SP1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			old_trans =  SP1.getInt("trans", 1);
    		old_show_arabic =  SP1.getBoolean("arabic_switch", true);
    		old_show_trans =  SP1.getBoolean("tamil_switch", true);
    		old_tamil_font_size =  SP1.getInt("tamil_font_size", 2);
    		old_arabic_font_size =  SP1.getInt("arabic_font_size", 2);
    		old_eng_font_size =  SP1.getInt("eng_font_size",1);
    		// Read separately to decide whether the launch toast at the end of onCreate is shown.
    		Boolean Tamil_switch =  SP1.getBoolean("tamil_switch", true);
    		old_dark_mode = SP1.getBoolean("darkmode", false);
    		b_old_word_show =  SP1.getBoolean("wordbyword", false);
    		trans = SP1.getInt("trans", 1);
    		old_word_type = SP1.getInt("word_type", 1);
    		
	    	 // Fonts are loaded before setTitle, which styles the title with tftm, and before the
	    	 // adapter draws any row.
	    	 tfau = Util.QuranfontFace(getBaseContext());
			 tfa = Util.fontFaceQalam(getBaseContext());
			 tftm = Util.fontFace(getBaseContext()); 		
			                  
			// The content view must be set before getListView and findViewById are called below.
			setContentView(R.layout.sura);
			
		        	 // Bookmarks are loaded before the adapter is set, so the first layout already
		        	 // has rows.
		        	 mQuran= Util.BookmarkDtl(getBaseContext());
				     mAdapter = new QuranAdapter( this );
						setListAdapter(mAdapter);
			    
		        registerForContextMenu(getListView());
		     	setTitle();	
		     	// lv is kept for the listeners below, which run after onCreate has returned.
		     	lv = getListView();
		     	// The same background color is applied again in onResume, so a dark-mode change
		     	// made on another screen shows on return.
		     	lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
				 RelativeLayout rlayout01 = (RelativeLayout) findViewById(R.id.rlayout01);
				 rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext())); 
				 int[] colors = {0, Color.BLUE, 0}; // blue divider fading out at both ends
					         lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
							lv.setDividerHeight(1);
				
				//CAB Action mode menu using MultiChoiceModeListener
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL); 
				// A long press starts a multi-select action mode; the listener keeps the count
				// title and the GoTo item in step with the checked rows.
				lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
			        @Override
			        public void onItemCheckedStateChanged(ActionMode mode, int position,
			                                          long id, boolean checked) {
			            // Show the number of checked items in the CAB and hide GoTo when more than one is checked
			        	checkedCount= lv.getCheckedItemCount();
			            // The title shows only the count, such as "3 " for three checked rows.
			            // GoTo is hidden when more than one row is checked because it can open
			            // only one ayah.
			            mode.setTitle(checkedCount+" ");
			            MenuItem item = suracabmenu.findItem(R.id.GoTo);
			            if(lv.getCheckedItemCount() > 1) {
			                item.setVisible(false);
			            } else {
			                item.setVisible(true);
			            }
			            // invalidate makes the action mode redraw its menu, so the changed GoTo
			            // visibility shows.
			            mode.invalidate();
			        }

			        @Override
			        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			            // Inflate the menu for the CAB
			            MenuInflater inflater = mode.getMenuInflater();
			            inflater.inflate(R.menu.bookmarkscabmenu, menu);
			            suracabmenu = menu;
			            return true;
			        }

			        @Override
			        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			            // Respond to clicks on the actions in the CAB
			            switch (item.getItemId()) {
			             case R.id.Copy: {
							 String text = "";
							 // Builds the text from the checked rows in list order. n counts the
							 // checked rows met so far, so the last row ends with one newline and
							 // each earlier one with a blank line. With three checked rows, the
							 // first two get "\n\n" and the third gets "\n".
							 for (int i = 0, n = 0; i < (lv.getCount()) ; i++) { 
							        	if (getListView().isItemChecked(i)) {
							        	   text = text+ Util.copyShare(mQuran.get(i), getBaseContext());
									           if(++n==lv.getCheckedItemCount()){
													 text += "\n";
										}else{
													 text += "\n\n";
												   }
							              }
							 	  	}
							 	// Puts the joined text on the system clipboard as plain text
							 	// labelled Quran Ayah.
							 	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
							 	ClipData clip = ClipData.newPlainText("Quran Ayah",text);
							 	clipboard.setPrimaryClip(clip);

								Toast text_toast = Toast.makeText(bookmarks.this, "Copied", Toast.LENGTH_LONG);
								text_toast.setGravity(Gravity.CENTER, 0, 0);
								text_toast.show();
			            	break;
			             }
			            case R.id.Share: {
			            	String text1 = "";
			   		   	 // Joins the checked rows the same way as Copy, then sends the text
			   		   	 // through a chooser so the user picks the target app.
			   		   	 for (int i = 0, n = 0; i < (lv.getCount()) ; i++) { 
			   		        	if (getListView().isItemChecked(i)) {
			   		        	   
			   		        	   text1 = text1+ Util.copyShare(mQuran.get(i), getBaseContext());
							           if(++n==lv.getCheckedItemCount()){
											 text1 += "\n";
								}else{
											 text1 += "\n\n";
										   }
							              }
							 	                	 
			   			 	    	}
			   		   	 	Intent i = new Intent(Intent.ACTION_SEND);
			   		   	 	i.putExtra(Intent.EXTRA_TEXT, text1);
			   		   	 	// Opens the chosen app's activity as a separate document task.
			   		   	 	i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			   	            i.setType("text/plain");
			   	            startActivity(Intent.createChooser(i, "Share with"));
			   	            break;
			            }
			   		 case R.id.Delete: {
					   		   	 // Each checked bookmark goes to Util.UpdateDtl with 0 as its last
					   		   	 // argument, whereas adding passes 1. The checked positions are
					   		   	 // read before mQuran is reloaded, so they still index the old
					   		   	 // list.
					   		   	 for (int i = 0; i < (lv.getCount()) ; i++) { 
					   		        	if (getListView().isItemChecked(i)) {
					   		        		Quran quran = mQuran.get(i);
					   		        		Util.UpdateDtl(getBaseContext(), quran.sura, quran.ayah, 0);
							              }
					 	                	 
					   			 	    	}
									   	Toast text_toast = Toast.makeText(bookmarks.this, "Deleted", Toast.LENGTH_LONG);
									   	text_toast.setGravity(Gravity.CENTER, 0, 0);
									   	text_toast.show();
									   	// Reloads from storage so the deleted rows leave the list;
									   	// refresh then notifies the adapter and scrolls to the
									   	// top.
									   	mQuran= Util.BookmarkDtl(getBaseContext());
									     mAdapter.refresh();
									     
					   		   	 	break;
			   		 }
					   case R.id.GoTo: {
					   		   	 	Bundle bundle = new Bundle(); 	                	 
					   		   	 	// GoTo is visible only while exactly one row is checked, but
					   		   	 	// the loop keeps whichever checked row it meets last and puts
					   		   	 	// that row's sura and ayah in the bundle.
					   		   	 	for (int i = 0; i < (lv.getCount()) ; i++) { 
					   		        	if (getListView().isItemChecked(i)) {
					   		        		 Quran quran = mQuran.get(i);
					   		        		 bundle.putInt("surano", quran.sura);
							                 bundle.putInt("ayahno", quran.ayah);
							              }
					   			 	    	}
					   		   	 	Intent intent = new Intent();
					 			         intent.setClass(bookmarks.this,sura.class);
					 			         intent.putExtras(bundle);
					 			         startActivity(intent);
					 			         mAdapter.refresh();
					 			        
				   		   	 			break;
					   }
			            }
			            // The count is reset and the action mode closed after every action;
			            // closing calls onDestroyActionMode, which refreshes the list.
			            checkedCount=0;
			            mode.finish(); // Action picked, so close the CAB
			            return true;
			        }

			        @Override
			        public void onDestroyActionMode(ActionMode arg0) {
			        	// Redraws the rows once the checked state is cleared; refresh also scrolls
			        	// back to the top.
			        	mAdapter.refresh();
			        	
			        }
			        
			        
			        @Override
					public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

							// Returning false reports that the menu was not changed here; the GoTo
							// visibility is set directly on the item instead.
							return false;
					}
			    } );
		        // At launch, when the translation is shown, a toast names the chosen translation;
		        // a trans value other than 1 to 4 or 11 shows no toast.
		        if(Tamil_switch == true){	
		        	if(trans==1){
		        	
		        		Toast text_toast = Toast.makeText(this, "முஹம்மது ஜான் தமிழாக்கம்.", Toast.LENGTH_LONG);
		        		text_toast.setGravity(Gravity.CENTER, 0, 0);
		        		text_toast.show();
				
		        	}
		        	if(trans==2){
		        		Toast text_toast = Toast.makeText(this, "அப்துல் ஹமீது பாகவி தமிழாக்கம்.", Toast.LENGTH_LONG);
		        		text_toast.setGravity(Gravity.CENTER, 0, 0);
		        		text_toast.show();
		        	}
		        	if(trans==3){
		        		Toast text_toast = Toast.makeText(this, "இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.", Toast.LENGTH_LONG);
		        		text_toast.setGravity(Gravity.CENTER, 0, 0);
		        		text_toast.show();
		        	}
		        		
		        	if(trans==4){
		        		Toast text_toast = Toast.makeText(this, "மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.", Toast.LENGTH_LONG);
		        		text_toast.setGravity(Gravity.CENTER, 0, 0);
		        		text_toast.show();
		        	}
		        		
		        	if(trans==11){
		        		Toast text_toast = Toast.makeText(this, "Saheeh International Translation", Toast.LENGTH_LONG);
		        		text_toast.setGravity(Gravity.CENTER, 0, 0);
		        		text_toast.show();
		        	}
					
		        	
				  }		        	
		}
		@Override
		public void onResume() {
			super.onResume();
			
			//background color change
			RelativeLayout rlayout01 = (RelativeLayout) findViewById(R.id.rlayout01);
			// Reapplies the backgrounds in case dark mode changed while another screen was open.
			rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
			lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
			mAdapter.refreshDarkMode();
			
			 // Rereads the settings so that rows drawn after this use the current values; tfau is
			 // reloaded the same way for a changed Quran font.
			 SharedPreferences SP = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			 trans = SP.getInt("trans", 1);
			 show_arabic = SP.getBoolean("arabic_switch", true);
			 show_trans = SP.getBoolean("tamil_switch", true);
			 tamil_font_size = SP.getInt("tamil_font_size", 2);
			 arabic_font_size = SP.getInt("arabic_font_size", 2);
			 eng_font_size = SP.getInt("eng_font_size", 12);
			 b_word_show = SP.getBoolean("wordbyword", false);
			 dark_mode = SP.getBoolean("darkmode", false);
			 word_type = SP.getInt("word_type", 1);
			 tfau = Util.QuranfontFace(getBaseContext());
			 // Reloads the bookmarks so ones added or removed on other screens show up. refresh
			 // scrolls to the top, so the saved scroll state has to be restored after it, not
			 // before.
			 mQuran= Util.BookmarkDtl(getBaseContext());
			 mAdapter.refresh();

			 	//Restore the last saved listview position.
			 	if(state!=null)
			 	lv.onRestoreInstanceState(state);
			 	//Old values to refresh the listview
			 	old_trans = trans;
	    		old_show_arabic = show_arabic;
	    		old_show_trans = show_trans;
	    		old_tamil_font_size = tamil_font_size;
	    		old_arabic_font_size = arabic_font_size;
	    		old_eng_font_size = eng_font_size;
	    		old_dark_mode = dark_mode;
	    		b_old_word_show = b_word_show;
	    		old_word_type = word_type;
	    		
 		      // Announces the current translation each time the screen returns to the foreground
 		      // while the translation is shown; onCreate announces it at launch.
 		      if(show_trans && returning){
 		      if(trans==1){
 		    	 Toast text_toast = Toast.makeText(this, "முஹம்மது ஜான் தமிழாக்கம்.", Toast.LENGTH_LONG);
 		    	text_toast.setGravity(Gravity.CENTER, 0, 0);
	        	text_toast.show();
 		      	}
 		    
 		    if(trans==2){
 		    	Toast text_toast = Toast.makeText(this, "அப்துல் ஹமீது பாகவி தமிழாக்கம்.", Toast.LENGTH_LONG);
 		    	text_toast.setGravity(Gravity.CENTER, 0, 0);
	        	text_toast.show();
 		      	}

 		   if(trans==3){
		    	Toast text_toast = Toast.makeText(this, "இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.", Toast.LENGTH_LONG);
		    	text_toast.setGravity(Gravity.CENTER, 0, 0);
  	        	text_toast.show();
		      	}

		   	if(trans==4){
		     	Toast text_toast = Toast.makeText(this, "மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.", Toast.LENGTH_LONG);
		     	text_toast.setGravity(Gravity.CENTER, 0, 0);
	        	text_toast.show();
		    }
		   	
		   	if(trans==11){
		     	Toast text_toast = Toast.makeText(this, "Saheeh International Translation.", Toast.LENGTH_LONG);
		     	text_toast.setGravity(Gravity.CENTER, 0, 0);
	        	text_toast.show();
		      	}			
		      }
		      // Set last, so the first call after onCreate, while the flag is still false, skips
		      // the toast above.
		      returning = true;
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
	     
			MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.bookmarksmenu, menu);
		    actionmenu = menu;
	        return true;
	    } 
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_add:
				// Builds a dialog with two number fields for the sura and the ayah.
				final LayoutInflater mInflater = LayoutInflater.from(bookmarks.this);
				final View textEntryView = mInflater.inflate(R.layout.alert_dialog_text_entry, null);					   
				AlertDialog.Builder builder = new AlertDialog.Builder(bookmarks.this);
				builder.setTitle("Enter Sura & Ayah No.");
	        	builder.setView(textEntryView);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton) {
	        		/* User clicked OK so do some stuff */
		        			EditText  txtSuraNo = (EditText) textEntryView.findViewById(R.id.surano);
		        			EditText  txtAyahNo = (EditText) textEntryView.findViewById(R.id.ayahno);
		        			Bundle bundle = new Bundle(); 
		        			 // Blank fields keep these defaults: a blank sura stays 0 and a blank
		        			 // ayah becomes 1. With sura 0 the range check below fails, so nothing
		        			 // is saved, and because the out-of-range toast sits inside the
		        			 // non-blank branch, no message is shown either.
		        			 int dtl_surano=0, dtl_ayahno=1;
	        			    if(txtSuraNo.getText().length() == 0){
		        			    }else{
		        			        dtl_surano= Integer.parseInt(txtSuraNo.getText().toString());

		        			        // Warns about a sura outside 1 to 114; the save below is
		        			        // skipped by its own range check. For example, entering 115
		        			        // shows this message and adds nothing.
		        			        if (dtl_surano <= 0 | dtl_surano > 114 ){
		        			        	Toast text_toast = Toast.makeText(bookmarks.this, "Sura No. must be from 1 to 114.", Toast.LENGTH_LONG);
		        			        	text_toast.setGravity(Gravity.CENTER, 0, 0);
		        			        	text_toast.show();
		        			        }
		        			        
		        			    }
		        			    
	        			    if(txtAyahNo.getText().length() == 0){
		        			    }else{
		        			    	dtl_ayahno= Integer.parseInt(txtAyahNo.getText().toString()); 		        			    	
		        			    }

	        			    // Only a sura within 1 to 114 is saved; the ayah number is passed on
	        			    // as entered.
	        			    if(dtl_surano >= 1 & dtl_surano <= 114){
	        			    	Util.UpdateDtl(getBaseContext(), dtl_surano, dtl_ayahno, 1);
	        			    	Toast text_toast = Toast.makeText(bookmarks.this, "பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_LONG);
	        			    	text_toast.setGravity(Gravity.CENTER, 0, 0);
	        			    	text_toast.show();
	        			    	// After reloading, the list is searched for the new bookmark so it
	        			    	// can scroll there. With several matches the last one wins, and
	        			    	// with none the list stays at the top; a new 2:255 that lands
	        			    	// third in the list gives scrollposition 2.
	        			    	int scrollposition = 0;
	        			        mQuran= Util.BookmarkDtl(getBaseContext());
	        			        mAdapter.refresh();
	        			        
	        			        for (int i = 0; i < (lv.getCount()) ; i++) {
	        	        			 Quran quran = mQuran.get(i);
	        	        			 if(quran.getSura() == dtl_surano && quran.getAyah() == dtl_ayahno){
	        	        				scrollposition = i;
	        	        			 }
	        	        			 
	        					 }
	        			        // refresh has already scrolled to the top, so this call must come
	        			        // after it to take effect.
	        			        lv.setSelection(scrollposition);
	        			        
	        			    }
        			      }
        			});
	        	 builder.setIcon(R.drawable.alert_dialog_icon);	
	        	 builder.setNegativeButton("Cancel", null);
	        	 builder.show();
	        	 break;
	        	case R.id.menu_restore:
					final AlertDialog.Builder builder2 = new AlertDialog.Builder(bookmarks.this);
					    builder2.setMessage("Restore or Add multiple பிடித்தவை/Bookmarks");
					    builder2.setIcon(R.drawable.alert_dialog_icon);
					  
					    // create a view to pass in the setView method
					    LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					    // The restore view holds a multi-line text box for a comma-separated list
					    // of sura:ayah pairs.
					    final View v1 = inflater3.inflate(R.layout.restore_bookmark, null);
					       builder2.setView(v1);

						builder2.setNegativeButton("Cancel", null);
						builder2.setPositiveButton("Save", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								//empty on purpose: the button's click is replaced below so the dialog stays open on invalid input
							}
						});
						   
						    // The dialog has to be shown before getButton returns its button.
						    // Replacing that button's click listener stops the default close, so
						    // the dialog closes only when isCloseDialog is set.
						    final AlertDialog dialog = builder2.create();
						    dialog.show();

							Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
						
							okBtn.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									boolean isCloseDialog = false;
									EditText  dtl_Value = (EditText) v1.findViewById(R.id.editTextTextMultiLine);
									String textvalue = dtl_Value.getText().toString().trim();
									
									// A missing final comma is added so that each entry, the last
									// included, matches the repeated group in the pattern below;
									// "2:255,3:1" becomes "2:255,3:1,".
									if (!textvalue.isEmpty() && textvalue.charAt(textvalue.length() - 1)!=','){
										textvalue = dtl_Value.getText().toString().trim()+",";
										}
									
									// Only numbers of 1 to 3 digits, colons and commas are accepted, with no spaces.
									// "2:255,3:1," passes, while "2:255, 3:1" and an empty box
									// show the error and keep the dialog open.
									if (textvalue.isEmpty() || !textvalue.matches("([0-9]{1,3}:[0-9]{1,3},)+")) {
									//if user entered not in correct format it will come here and display error msg
										Toast text_toast = Toast.makeText(bookmarks.this, "Please check if you have entered Sura:Ayah correctly. ", Toast.LENGTH_LONG);
										text_toast.setGravity(Gravity.CENTER, 0, 0);
										text_toast.show();
									} else {
										// split drops the trailing empty string, so "2:255,3:1,"
										// gives the two entries 2:255 and 3:1. Each entry is split
										// at the colon and saved with 1 as the last argument of
										// Util.UpdateDtl. The pattern allows up to three digits on
										// each side, and the numbers are passed on unchanged.
										String[] labels = textvalue.split(",");
										for (int i = 0; i < labels.length; i++) {
											String dtl = labels[i];
											String[] labels1 = dtl.split(":");
											Util.UpdateDtl(getBaseContext(), Integer.parseInt(labels1[0]), Integer.parseInt(labels1[1]), 1);
										}
										// Reloads and redraws once, after all entries are saved.
										mQuran= Util.BookmarkDtl(getBaseContext());
							        	mAdapter.refresh();
							        	
			        			     	Toast text_toast = Toast.makeText(bookmarks.this, "பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_LONG);
			        			     	text_toast.setGravity(Gravity.CENTER, 0, 0);
			        			     	text_toast.show();
			        			     	isCloseDialog = true;
			        			    	
									}
									
									if (isCloseDialog)
										dialog.dismiss();
									
								}
							});
			            break;

			        case R.id.menu_backup:
				    	AlertDialog.Builder backup = new AlertDialog.Builder(bookmarks.this);
				    	backup.setTitle("Backup பிடித்தவை/Bookmarks");
				    	backup.setMessage("1. You can share the Bookmarks with your friends. \n2. When you uninstall or change phone, you can Copy/Share all the பிடித்தவை/Bookmarks and keep in your Notes, WhatsApp or other Apps and restore later using Restore பிடித்தவை menu ");
				     	// Add the button & listener
				    	backup.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
				    		public void onClick(DialogInterface dialog, int whichButton) {
				    			 // Joins every bookmark as sura:ayah with commas and no trailing
				    			 // comma, for example "2:255,3:1". The restore dialog accepts this
				    			 // text as it is, because it adds the final comma itself.
				    			 String dtl_Value="";
				        		   for (int i = 0; i < (lv.getCount()) ; i++) { 		         			 
				        			 Quran quran = mQuran.get(i);
			              			 dtl_Value= dtl_Value + quran.getSura()+":"+quran.getAyah();
			              			 if(i!=(lv.getCount()-1)){ 
			              				 dtl_Value= dtl_Value + ",";
			              			 }		  
				        		   }
					        	 ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
							     ClipData clip = ClipData.newPlainText("Quran Bookmarks",dtl_Value);
							     clipboard.setPrimaryClip(clip);
							    
							     Toast text_toast = Toast.makeText(bookmarks.this, "Copied", Toast.LENGTH_LONG);
							     text_toast.setGravity(Gravity.CENTER, 0, 0);
							     text_toast.show();			        			     	

				            		   
			        			} 
				    	});
				    	 backup.setNeutralButton( "Share", new DialogInterface.OnClickListener () {
				    	        public void onClick(DialogInterface dialog, int whichButton) {
					    			 // Builds the same text as Copy and sends it through a chooser
					    			 // instead of the clipboard.
					    			 String dtl_Value="";
					        		   for (int i = 0; i < (lv.getCount()) ; i++) { 		         			 
					        			 Quran quran = mQuran.get(i);
				              			 dtl_Value= dtl_Value + quran.getSura()+":"+quran.getAyah();	 
				              			 if(i!=(lv.getCount()-1)){ 
				              				 dtl_Value= dtl_Value + ",";
				              			 }   
					        		   }		        
					        		 Intent i = new Intent(Intent.ACTION_SEND);
				        			 i.putExtra(Intent.EXTRA_TEXT, dtl_Value);
				        			 i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				        			 i.setType("text/plain");
				        			 startActivity(Intent.createChooser(i, "Share with"));
				        		   
				    	        }
				    	    });
				    	 
				    	  backup.setIcon(R.drawable.alert_dialog_icon);	
				     	  backup.setNegativeButton( "Cancel", null);
				    	  backup.setCancelable(true);
				    	  backup.show();
				     	break;     
			        
			        	case R.id.menu_settings:
			        	// Saves the scroll position before leaving for the settings screen, so
			        	// onResume can restore it.
			        	state = lv.onSaveInstanceState();
			        	 Intent intent = new Intent();
				         intent.setClass(bookmarks.this,about.class);
				         startActivity(intent);
				        
				        break;
				    	
				    case android.R.id.home:
					    Intent intent1 = new Intent(this, StartActivity.class);
					   // To clean up all activities
					    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent1);
					    break;
				    	 
		    }
			// Every item, matched or not, is reported as handled.
			return true;
	    }	
		@Override
		public void onListItemClick(ListView parent, View v, int position, long id) {
		   	   // A tap only shows a hint; the actions come from the row's icon popup or from the
		   	   // long-press action mode.
		   	   Toast text_toast = Toast.makeText(this, "Press Menu icon on the right side or LongPress for more options", Toast.LENGTH_LONG);
		   	   text_toast.setGravity(Gravity.CENTER, 0, 0);
		   	   text_toast.show();
		}

	    /**
	     * Adapter over the outer mQuran field. It has no list of its own, so it shows whatever
	     * list that field holds at the time of each call.
	     */
	    public class QuranAdapter extends BaseAdapter {
	    	
				private LayoutInflater mInflater;
				private Context mContext;
			public QuranAdapter(Context c) {
		    	mContext = c;
		    	mInflater = LayoutInflater.from(c);
			}
	   
			@Override
			public int getCount() {
				return mQuran.size();//returning the Quran array size
			}

			@Override
			public Object getItem(int i) {
				// Returns the position itself rather than a Quran object; the code here reads
				// mQuran by position instead.
				return i;
			}

			@Override
			public long getItemId(int i) {
				return i;
			}
	    
	    //refresh function to reload listview if new favorite is added.
	    public void clear() {
	    	// Empties the shared list in place and redraws.
	    	mQuran.clear();
	        notifyDataSetChanged();
	     }
	    
	    /**
	     * Redraws and scrolls to the first row and is used after reloads; refreshDarkMode redraws
	     * without scrolling.
	     */
	    public void refresh() {
	        notifyDataSetChanged();
	        getListView().setSelection(0);
	     }
	    
	    public void refreshDarkMode() {
	        notifyDataSetChanged();
	     }
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
					View s_view = convertView;
			    	// Settings are read for every row drawn, so a change made elsewhere shows as
			    	// soon as the rows are redrawn.
			    	SharedPreferences SP = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			    	Boolean dark_mode = SP.getBoolean("darkmode", false);
					int word_type = SP.getInt("word_type", 1);
				   int transliter_type = SP.getInt("transliter_type", 1);
			    	// Reuses a recycled row when one is given, so every view in it is set again
			    	// below, including visibility and the word strip.
			    	if(s_view == null) { //checking view is available if not go to create another View
			    		s_view = mInflater.inflate(R.layout.listview_bookmarks_dtl, null);
			    	}
				
			        Quran curAyah = mQuran.get(position);//getting the values of Quran array and adding it to view below textviews
			        TextView t = (TextView) s_view.findViewById(R.id.txtTitle);
			        TextView ta = (TextView) s_view.findViewById(R.id.txtArabic);
					  TextView translitText = s_view.findViewById(R.id.txtTransliter);
			        // The Arabic text is followed by a marker holding sura:ayah; for sura 2, ayah
			        // 255, the text 2:255 sits between the two marker characters.
			        String QuranText = curAyah.getAtext()+"  \uFD3F"+curAyah.sura+":"+curAyah.ayah+"\uFD3E";
					//defining the symbol based on font type
			        int Quranfont_type = SP.getInt("Quranfont_type", 1);
			        String symbol;

			        // The highlighted sign depends on the Quran font type: type 1 uses one code
			        // point and any other type another.
			        if(Quranfont_type == 1){
			        	symbol = "\u06E9";
					} else {
			        	symbol = "\u06DE";
					}
			        //making the symbol red and bold
			        SpannableStringBuilder oSpannableStringBuilder = new SpannableStringBuilder(
		        		QuranText);
			        // indexOf finds only the first occurrence, so only the first such sign in the
			        // text is colored and made bold; text without the sign is left plain.
			        if(QuranText.indexOf(symbol)>=0)
			        oSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),QuranText.indexOf(symbol) , QuranText.indexOf(symbol) +symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			        if(QuranText.indexOf(symbol)>=0)
			        oSpannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
			        		QuranText.indexOf(symbol) , QuranText.indexOf(symbol) +symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			        
			        //making the \uE022 glyph orange and bold
			        symbol = "\uE022";
			        
			        if(QuranText.indexOf(symbol)>=0)
			        oSpannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFB7600),QuranText.indexOf(symbol) , QuranText.indexOf(symbol) +symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			        if(QuranText.indexOf(symbol)>=0)
			        oSpannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
			        		QuranText.indexOf(symbol) , QuranText.indexOf(symbol) +symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				   // The marker is shrunk to the Arabic size minus 10, in dip because the second
				   // argument is true; an Arabic size of 30 gives a marker size of 20.
				   String ayahMarker= "\uFD3F"+curAyah.sura+":"+curAyah.ayah+"\uFD3E";
			      	//making the sura:ayah marker smaller
			        if(QuranText.indexOf(ayahMarker)>=0)
			    	oSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(mContext)-10, true), QuranText.indexOf(ayahMarker) , QuranText.indexOf(ayahMarker) +ayahMarker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				  
			        ta.setGravity(Gravity.RIGHT);
			        ta.setTextColor(Util.darkmode(mContext));
			        
			        t.setGravity(Gravity.LEFT);
			        t.setTextColor(Util.darkmode(mContext));
					  translitText.setGravity(Gravity.LEFT);
				  	translitText.setTextColor(Util.darkmode(mContext));

			        
			        // Both lines start with sura:ayah, for example "2:255 " followed by the text.
			        String transText = curAyah.getSura()+":"+curAyah.getAyah()+" "+curAyah.getTtext();// display Quran chapter:verse before Tamil text
					  String translit = curAyah.getSura()+":"+curAyah.getAyah()+" "+curAyah.getTransliter();
				  // For trans 2, a non-blank ayah2 replaces the ayah number in the prefix and is
				  // followed by a period.
				  if(trans==2){
		            	if(!curAyah.ayah2.trim().isEmpty()){
			        		transText = curAyah.getSura()+":"+curAyah.ayah2+". "+curAyah.getTtext();
			        	}
		            
		            	//a translation stored as "-" is shown as empty text
		            	if(curAyah.getTtext().trim().equals("-")){
		            		transText = "";
		            	}
		            	
		            }
				  	 // Values above 10 use the default typeface at the English size, while lower
				  	 // values use tftm at the Tamil size; trans 11 takes the first branch.
				  	 if (trans > 10){
					     t.setText(transText);
					     t.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					     t.setTextSize(Util.EngFontSize(getBaseContext()));
					 } else {
					     t.setText(transText);
					     t.setTypeface(tftm);
					     t.setTextSize(Util.TamilFontSize(getBaseContext()));
					 }

					 ta.setText(oSpannableStringBuilder);
				     ta.setTypeface(tfau);
				     ta.setTextSize(Util.ArabicFontSize(getBaseContext()));

				   //setting transliteration to UI
				   translitText.setText(translit);
				   // Type 2 shows the transliteration in the default italic font at the English
				   // size; any other value uses tftm in italic at the Tamil size.
				   if(transliter_type == 2){
					   translitText.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
					   translitText.setTextSize(Util.EngFontSize(getBaseContext()));
				   } else {
					   translitText.setTypeface(tftm, Typeface.ITALIC);
					   translitText.setTextSize(Util.TamilFontSize(getBaseContext()));
				   }
			         
				    if(curAyah.istransshow() == true) {
			    		t.setVisibility(View.VISIBLE);
			    	} else {
			    		t.setVisibility(View.GONE);
			    	}

				    if(curAyah.isarabicshow() == true) {
			    		ta.setVisibility(View.VISIBLE);
			    	} else {
			    		ta.setVisibility(View.GONE);
			    	}
				   	ta.setPadding(15, 25, 15, 5);
					  t.setPadding(15, 5, 15, 5);
					  translitText.setPadding(15, 5, 15, 5);

				  //Word by Word
					FlowLayout flow = (FlowLayout) s_view.findViewById(R.id.flow);

					//On Click popup menu

					ImageView imag= (ImageView) s_view.findViewById(R.id.WordClick);
					// All rows share one listener, which works out the row's position from the
					// view tree when clicked.
					imag.setOnClickListener(myWordClickListener);
					if(dark_mode==true){
						imag.setImageResource(R.drawable.sharp_notes_white_18dp);
			        }else{
			        	imag.setImageResource(R.drawable.sharp_notes_black_18dp);
					}
					if(curAyah.isTranslitershow() == true) {
						translitText.setVisibility(View.VISIBLE);
					} else {
						translitText.setVisibility(View.GONE);
					}

				  if(curAyah.wordshow == true)
				    {
					flow.setVisibility(View.VISIBLE);
				    // Removes the words left over from a recycled row; without this, the strip
				    // would keep growing.
				    flow.removeAllViews();
				    String wordbyword = curAyah.worbywordText;
				    // Each word takes three "~"-separated fields. Only the first field (the Arabic
				    // word) and the second (its meaning) are shown, starting at every index that
				    // is a multiple of 3; the views of the other indices are hidden.
				    String[] labels = wordbyword.split("~");
					
				    LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
				    
				    // For "a~b~c~d~e~f", six views are added: index 0 shows a with b and index 3
				    // shows d with e, while indices 1, 2, 4 and 5 are hidden.
				    for (int i = 0; i<labels.length; i++){
				    	View wordView = inflater1.inflate(R.layout.word_by_word, null);
				    	TextView wordarabic = (TextView) wordView.findViewById(R.id.word_arabic_textView);
				    	TextView wordtrans = (TextView) wordView.findViewById(R.id.word_trans_textView);
				    	if(i % 3==0 ){
				    		wordarabic.setText(labels[i]);
				    		wordarabic.setTypeface(tfa);
				    		wordarabic.setTextSize(Util.ArabicFontSize(getBaseContext()));
					        wordarabic.setTextColor(Util.darkmode(mContext));
				    		
				    		wordtrans.setText(labels[i+1]);
				    		// word_type 1 uses tftm at two below the Tamil size; any other value
				    		// uses the default font at the English size.
				    		if(word_type==1) {
						      wordtrans.setTypeface(tftm);
						      wordtrans.setTextSize(Util.TamilFontSize(getBaseContext())-2);
						      wordtrans.setTextColor(Util.darkmode(mContext));
					        } else {
						      wordtrans.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
						      wordtrans.setTextSize(Util.EngFontSize(getBaseContext()));
						      wordtrans.setTextColor(Util.darkmode(mContext));
					        }
				    	}
				    	else wordView.setVisibility(View.GONE);
				    flow.addView(wordView);
				    }
				    }
				    else
				    {
				  // Hidden when off, so a recycled row does not keep another ayah's words visible.
				  flow.setVisibility(View.GONE);
				    }
				    return s_view;
					
			    }
		}
	    
	    //this is for setting Title image
	    public void setTitle() {
			// Replaces the plain title with an inflated custom view showing the title text in
			// tftm, and turns on the up button that onOptionsItemSelected handles as
			// android.R.id.home.
			final ActionBar actionBar = getActionBar();			
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			final View customNav = inflater.inflate(R.layout.suraactionbartitle, null);

			TextView title = (TextView) customNav.findViewById(R.id.title);
			title.setText("பிடித்தவை");
			title.setTypeface(tftm);
			title.setTextSize(14);
			actionBar.setCustomView(customNav);			
				
		}
}
