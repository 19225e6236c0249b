/*
 * Shows one sura as a list of ayah rows and drives its recitation audio, downloads, sharing and
 * bookmarks. mQuran, loaded by Util.ReadSuraDtl, feeds the inner QuranAdapter. Display and
 * playback options come from the MyPrefsFile preferences, and onResume compares them with old_*
 * copies to decide when to reload. Playback goes through the shared mediaManager: prepareSong
 * registers this activity as its observer and starts a file, and update() reacts to the player's
 * statuses by repeating parts or ayahs, moving through the chosen range, then stopping, looping or
 * changing sura. A missing per-ayah mp3 leads to a DownloadManager zip download, which a Handler
 * polls every 600 ms until checkDownloadStatus renames and unzips it.
 */
package com.allania.quran2;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.ListViewAutoScrollHelper;

import com.nex3z.flowlayout.FlowLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements Observer so the shared player can report playback status to update(). The touch and
 * scroll listener interfaces let the list feed the auto-scroll helper.
 */
public class sura extends ListActivity implements Observer, View.OnTouchListener, AbsListView.OnScrollListener {

	 /**
	  * tfa is used for Arabic words and tajweed spans, and tfau for the main Arabic ayah text;
	  * onResume reloads tfau when display settings change. tftm is used for translation,
	  * transliteration and titles.
	  */
	 Typeface tfa,tfau, tftm;

	/**
	 * surano is the sura on screen, kept in 1..114 by onCreate and by hiding the prev and next
	 * items at the ends. ayahno is the list position opened from the intent. bookmarkhelp counts
	 * how often the multiple-bookmarks hint has been shown.
	 */
	int surano, ayahno,bookmarkhelp;
	 /**
	  * Name of the main preferences file. migrateOldBookmarks opens the same file by its literal
	  * name, so both must change together.
	  */
	 public static final String PREFS_NAME = "MyPrefsFile";
	 /**
	  * Rows of the current sura, replaced by a fresh Util.ReadSuraDtl result after every change.
	  * The code uses an ayah number directly as an index into it (getMp3Part, prepareSong,
	  * setSelection, onListItemClick), so entry n is expected to hold ayah n, with entry 0 the
	  * heading row.
	  */
	 private ArrayList<Quran> mQuran = new ArrayList<Quran>();
	 /**
	  * Header records of the current sura; setTitle and setScrollbuttons reload it and read
	  * element 0 for the name and verse count.
	  */
	 private ArrayList<QuranHead> quranHead = new ArrayList<QuranHead>();
	 QuranAdapter mAdapter;
	 Menu suracabmenu;
	 ListView lv;
	 Menu actionmenu;
	 /**
	  * Each display setting has a current value, read in onResume, and an old_ copy of the value
	  * the list was last built with. A difference between the two triggers a reload.
	  */
	 int trans,old_trans;
	 Boolean dark_mode,old_dark_mode;
	 Boolean old_show_trans,show_trans;
	 int tamil_font_size,old_tamil_font_size;
	 Boolean show_arabic, old_show_arabic;
	 int arabic_font_size,old_arabic_font_size;
	 int eng_font_size,old_eng_font_size;
	 /**
	  * The shared player from mediaManager.getInstance(). It outlives this activity, so onDestroy
	  * detaches the observer.
	  */
	 private mediaManager player;
	 /**
	  * Result of the last playSong call. While it is false, update() ignores the player's "c" and
	  * "g" statuses, so a failed start does not advance the ayah.
	  */
	 Boolean pstatus=true ;
	 /**
	  * suraayah is a scratch path, rebuilt before each file check. reciter is the folder and URL
	  * segment taken from mp3urlarray, recitername is the label shown in the download prompt, and
	  * addr is the last download URL.
	  */
	 String suraayah,reciter="Alafasy",old_reciter="Alafasy",recitername="Mishari Rashid Al-Afasy",addr;
	 /**
	  * from mirrors player.getFrom(). This screen starts playback with source code 6 and only
	  * changes the player's state when from is 6. playayah is the ayah that plays next, and
	  * playposition is the row drawn highlighted, -1 for none.
	  */
	 int from = 0, playayah,playposition=-1;
	 /**
	  * True when the play item must start a new file at playayah; false when it only pauses or
	  * resumes the current one.
	  */
	 Boolean newsura=true;
	 /**
	  * mp3urlarray, reciterarray and speedarray come from resources and are indexed by reciter_ind
	  * or speed_ind. mp3PartArray holds the current ayah's comma-separated parts; prepareSong
	  * splits each part on ':' and uses its first two fields.
	  */
	 String [] mp3urlarray,reciterarray,speedarray,mp3PartArray; 
	 String [] reciter_size;
	 int reciter_ind;
	 int old_reciter_ind;
	 int speed_ind,old_speed_ind;
	 /**
	  * Posts updateDownloadstatus while a download is in flight.
	  */
	 private Handler durationHandlerforDownload = new Handler();
	 /**
	  * Index into mp3PartArray of the part now playing; getMp3Part resets it to 0 and update()
	  * advances it.
	  */
	 int mp3PartPosition=0;
	 /**
	  * What happens after the last ayah of the range: 0 stops, 1 restarts at fromAyah, 2 moves to
	  * the next sura and 3 to the previous one. update() handles these modes and
	  * onRadioRepeatClicked sets them.
	  */
	 int repeatsura = 1;
	 /**
	  * How many times each ayah plays (or each part, when the ayah has parts). It is stored as
	  * ayahrepeatno and re-read in prepareSong.
	  */
	 int ayahrepeatno=1;
	 /**
	  * Plays done so far for the current ayah or part, starting at 1.
	  */
	 int ayahrepeatcount=1;
	 /**
	  * Counts how often the row popup has shown its "Tap again" hint; stored as showhideno.
	  */
	 int showhideno = 0;
	 /**
	  * Pixels per scroll step during auto-scroll, kept between 1 and 15 by the action bar buttons.
	  */
	 int AutoscrollSpeed = 1;
	 /**
	  * Playback range within the sura. The old_ copies let the play settings dialog tell whether
	  * the range changed.
	  */
	 int toAyah,fromAyah,old_toAyah,old_fromAyah;
	 /**
	  * Set from the highlight preference on each getView call.
	  */
	 Boolean b_highlight;
	 Boolean b_word_show;
	 int word_type, transliter_type,old_word_type, old_transliter_type; 
	 /**
	  * True while the auto-scroll action bar is shown; onCreateOptionsMenu then hides the play
	  * item.
	  */
	 boolean scrollbuttons = false;
	 
	 int Quranfont_type,old_Quranfont_type; 
	 Boolean b_old_word_show;
	 Boolean show_tajweed,old_show_tajweed;
	 Boolean b_transliter_show, b_old_transliter_show;
     /**
      * System download service used to fetch and poll sura zips.
      */
     DownloadManager downloadManager;
     /**
      * App-specific external documents directory. Audio lives in rootDir/versebyverse/<reciter>/
      * as SSSAAA.mp3, and shared copies go to rootDir/shareaudio/.
      */
     File rootDir;
     /**
      * Id of the running download, or 0 when there is none. A value above 0 keeps the poll
      * running, hides the play item and makes back or home cancel the download.
      */
     private long myDownloadReference;
     /**
      * Number of times the help dialog has been acknowledged; stored as helpdisplayed.
      */
     int helpdisplayed;
     /**
      * Number of checked rows in the contextual action bar, reset to 0 when the mode finishes.
      */
     int checkedCount;
     /**
      * List scroll state, saved before opening settings or before a reload after a translation
      * change. It is restored after the reload so the list does not stay at the top.
      */
     Parcelable state;

     private AudioManager mAudioManager;

     /**
      * True between ACTION_DOWN and ACTION_UP, so the list does not restart auto-scroll while the
      * user is touching it.
      */
     private boolean mActionDown;
     /**
      * Created by initScrollHelper in onCreate; onTouch, forceScroll and stopScrolling use it
      * without a null check.
      */
     private ListViewAutoScrollHelper mScrollHelper;

 	/**
 	 * Polls the download every 600 ms. checkDownloadStatus sets myDownloadReference to 0 on
 	 * success or failure. The next run then stops posting and calls enabledisable, which shows the
 	 * play item again and swaps the progress bar back to the title.
 	 */
 	private Runnable updateDownloadstatus = new Runnable() {
 	     public void run() {
 	    	 checkDownloadStatus();
 	    	 // A positive id means the download is still running, so the check repeats in 600 ms.
 	    	 if (myDownloadReference >0)
 	    		 durationHandlerforDownload.postDelayed(this, 600);
 	    	 else
 	    	 {
 	    		durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
	    		enabledisable();

 	    	 }
 	     }
 	};       

 	
	/**
	 * Android creates activities through the no-argument constructor; all setup happens in
	 * onCreate.
	 */
	public sura() {
	}


    /** Called when the activity is first created. */
    @Override @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
 
        super.onCreate(savedInstanceState);
        // Must be set before any path is built, since every audio path is rootDir plus a relative
        // part.
        rootDir = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        downloadManager=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);

        // Keeps the screen on while the user reads or listens.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
     	mp3urlarray = getResources().getStringArray(R.array.reciter_url);
    	reciterarray = getResources().getStringArray(R.array.reciter_array);
    	speedarray  = getResources().getStringArray(R.array.speed_array);
    	
		// Seeds the old_ copies from preferences. old_transliter_type, b_old_transliter_show and
		// old_Quranfont_type are not seeded here, so the first onResume sees them differ and takes
		// the reload branch.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		old_trans =   settings.getInt("trans", 1);
		old_show_arabic =  settings.getBoolean("arabic_switch", true );
    	old_show_trans = settings.getBoolean("tamil_switch",true );
    	old_tamil_font_size =  settings.getInt("tamil_font_size", 18);
    	old_arabic_font_size = settings.getInt("arabic_font_size", 28);
    	old_eng_font_size = settings.getInt("eng_font_size", 12);
    	
    	old_reciter_ind    =  settings.getInt("reciter_ind",0);
    	old_speed_ind      = settings.getInt("speed_ind",6);
    	old_dark_mode   = settings.getBoolean("darkmode",false );
    	// word by word
    	b_old_word_show = settings.getBoolean("wordbyword", false);
    	old_show_tajweed = settings.getBoolean("tajweed", false);
    	old_word_type = settings.getInt("word_type", 1);
    	tfa  = Util.fontFaceQalam(this.getBaseContext());
    	tfau = Util.QuranfontFace(this.getBaseContext());
    	tftm  = Util.fontFace(this.getBaseContext());    	
    	
       	// getExtras() must return a bundle. Absent surano or ayahno keys read as 0, which the
       	// checks below turn into sura 1 and position 0.
       	Bundle objbundle = this.getIntent().getExtras();
       	surano =(objbundle.getInt("surano"));
    	ayahno = (objbundle.getInt("ayahno"));
    	// Row 0 is the heading, and its audio is the file SSS000.mp3. Suras 1 and 9 start at ayah
    	// 1 instead, matching the adapter, which hides the heading's text for those two suras.
    	playayah = surano == 1 || surano == 9?1:0; 
    	// With a playno key, the opened ayah becomes both the start of playback and the
    	// highlighted row.
    	if(this.getIntent().getExtras().containsKey("playno"))
    	{
    		playayah = ayahno;
    		newsura = false;
    		playposition = ayahno;
    	}
    	// Set after the branch above, so the next play tap always starts a new file at playayah.
    	newsura = true;
    	// Out-of-range sura numbers fall back to 1, and a negative ayah position becomes 0.
    	if (surano<1 || surano > 114) 
    		surano = 1;
    	if (ayahno<1 ) 
    		ayahno = 0;

    	// The layout must be set before getListView() and findViewById are used.
    	setContentView(R.layout.sura);
        // Rows must exist before the adapter is built, since getCount reads mQuran.
        mQuran = Util.ReadSuraDtl(this.getBaseContext(),surano);
        mAdapter = new QuranAdapter(this) ;
        setListAdapter(mAdapter);
        this.registerForContextMenu(this.getListView());


        // setTitle and setStartEndAyah both read sura data, so they run after the row load.
        setTitle();
        // Every opening resets the playback range to the whole sura.
        setStartEndAyah();
        this.getListView().setSelection(ayahno);

         // Get reference to ListView
         lv = this.getListView();
         // The background colour follows the dark-mode helper.
         lv.setBackgroundColor( Util.darkmodeforView(this.getBaseContext()));
         ((RelativeLayout)findViewById(R.id.rlayout01)).setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));

         // The divider fades from transparent to blue and back, one pixel high.
         int[] colors = {0, Color.BLUE, 0};
       	 lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
         lv.setDividerHeight(1);

		 // The saved reciter index must be within the resource arrays, or this lookup throws.
		 reciter = mp3urlarray[ settings.getInt("reciter_ind",0)];
		 recitername = reciterarray[ settings.getInt("reciter_ind",0)];
		 // Here reciter_ind falls back to 1 while the two lookups above fall back to 0. Once the
		 // key is stored, all three read the same index.
		 reciter_ind  =  settings.getInt("reciter_ind", 1);
		 repeatsura   = settings.getInt("repeatsuraint",1);
		 ayahrepeatno   = settings.getInt("ayahrepeatno",1);
		 speed_ind= settings.getInt("speed_ind",6);
		 AutoscrollSpeed= settings.getInt("AutoscrollSpeed",1);

         // set CAB
             lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

		    // Taken once; the same instance is shared with other screens.
		    if (player == null)
		    	player = mediaManager.getInstance();	
		    
         // Set a MultiChoiceModeListener that will manage the lifecycle of the
         // contextual action bar:
         lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			    // Bookmark and audio sharing act on one row, so their items are hidden whenever
			    // more than one row is checked.
			    @Override
			    public void onItemCheckedStateChanged(ActionMode mode,
			            int position, long id, boolean checked) {
			    	checkedCount = lv.getCheckedItemCount();
			        mode.setTitle( checkedCount + " " );

				    // bookmark and audio sharing work on a single ayah only
				    MenuItem item0 = suracabmenu.findItem(R.id.BookMark);
				    MenuItem item1 = suracabmenu.findItem(R.id.ShareAudio);
				    
				    if (lv.getCheckedItemCount()>1)
				    	item0.setVisible(false);
				    else
				    	item0.setVisible(true);

				    if (lv.getCheckedItemCount()>1)
				    	item1.setVisible(false);
				    else
				    	item1.setVisible(true);
			 
			        // Asks the framework to refresh the action mode after the visibility changes.
			        mode.invalidate();
			    }
			 
			    @Override
			    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			        // The items were changed directly in onItemCheckedStateChanged, so nothing
			        // more is needed here.
			        return false;
			    }
			 
			    @Override
			    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			        // Inflate a menu resource providing context menu items
			        MenuInflater inflater = mode.getMenuInflater();
			        inflater.inflate(
			                R.menu.suracabmenu,
			                menu);
			        // Kept so onItemCheckedStateChanged can reach the items.
			        suracabmenu = menu;
			        return true;
			    }
			 
			    @Override
			    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			 
			        // Respond to clicks on the actions in the CAB
			    	String quranshare = "";

			        switch (item.getItemId()) {
			            // Copies each checked ayah's local mp3 to a numbered file in shareaudio.
			            // All copies are then shared, with the ayah text, through one
			            // ACTION_SEND_MULTIPLE intent.
			            case R.id.ShareAudio:
			              	Intent sharingAudioIntent =  new Intent(Intent.ACTION_SEND_MULTIPLE);
			              	
			            	// Turns false if a checked ayah has no local file; sharing then gives
			            	// way to the download prompt.
			            	boolean mp3file = true;

			            	ArrayList<Uri> files = new ArrayList<Uri>();
			            	// Numbers the shared files 01, 02 and so on, in list order.
			            	int cntr = 1;
			            	// Index i is both the list position and the mQuran index.
			            	for(int i = 0;i < lv.getCount(); i++) {
			            		if (getListView().isItemChecked(i)) {
					    			Quran qtext = mQuran.get(i);
			    			    	// Util.copyShare formats each checked row's shareable text.
			    			    	quranshare = quranshare + Util.copyShare(qtext,getBaseContext());

					    			// Checked rows are separated by a blank line. Only the list's
					    			// last row gets a single newline, so a selection that ends
					    			// before it keeps a trailing blank line.
					    			if (i < lv.getCount()-1)
				            	        quranshare = quranshare +"\n\n";
				            	    else
				            	        quranshare = quranshare +"\n";

					            	// For reciter Alafasy, sura 2 and ayah 255 this yields
					            	// /versebyverse/Alafasy/002255.mp3. %3s pads with spaces,
					            	// which replace turns into zeros.
					            	String newaddr = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(qtext.getAyah())).replace(' ', '0') + ".mp3";
					            	// For the first file, sura 2 ayah 255, this gives
					            	// /shareaudio/01_AlQuran_002_255.mp3; the source file is left
					            	// untouched.
					            	String shareaddr = "/shareaudio/" + String.format("%02d",cntr) + "_AlQuran_" + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + "_" + String.format("%3s",Integer.toString(qtext.getAyah())).replace(' ', '0') + ".mp3";

				            		File sourceFile = new File(rootDir.getAbsolutePath() + newaddr);
				            		File tmp_mp3_full = new File(rootDir.getAbsolutePath() + shareaddr);
				            		// Stops at the first missing source file.
				            		if(!sourceFile.exists()) {
				            			mp3file=false;
				            			break;
				            		}

			            			// Created on demand before the first copy.
			            			File rootaudioDir = new File(rootDir  +  "/shareaudio/");
			            			if (!rootaudioDir.exists()) 
			            			{
			            				rootaudioDir.mkdirs();
			            			} 
			 	            // try-with-resources closes both streams even when the copy fails.
			 	            try(InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(tmp_mp3_full)) 
			 	            {
            					// Copies in 1 KB chunks; read returns -1 at the end of the file,
            					// which ends the loop.
            					byte[] buf = new byte[1024];
            					int len;
            					while ((len = in.read(buf)) > 0) 
            					out.write(buf, 0, len);
			 	            } 
			 	            catch (IOException e) 
			 	            	{
            					Log.e("File Copy", "Error copying file: " + e.getMessage());
            					// A failed copy (a full storage, say) shares nothing and says so.
            					Toast toastcopy = Toast.makeText(sura.this, "Error copying the audio file. Please try again.", Toast.LENGTH_LONG);
            					toastcopy.setGravity(Gravity.CENTER, 0, 0);
            					toastcopy.show();
            					// Clearing the list and leaving the loop means the check below
            					// finds no files, so no chooser opens.
            					files.clear();
            					break;
			 	            	}
			           				try {
			                            // getUriForFile throws IllegalArgumentException when the
			                            // file lies outside the paths configured for this provider
			                            // authority.
			                            Uri fileUri = FileProvider.getUriForFile(
			                                sura.this,
			                                "com.allania.quran2.provider", 
			                                tmp_mp3_full
			                            );
			                            
			                            files.add(fileUri);
			                            cntr = cntr + 1;
			                        } catch (IllegalArgumentException e) {
			                            // A file whose URI cannot be made is left out, and cntr is
			                            // not advanced, so the next file reuses its number.
			                            Log.e("File Selector", "Error creating URI: " + e.getMessage());
			                        }
			            	}
			            	}
			            	// break leaves the switch, and the action mode is then finished below.
			            	if(!mp3file)
			            	{
			                    startDownloadOption(surano);
			                    break;
			            	}
			              
			                if (!files.isEmpty()) {
			                    sharingAudioIntent.setType("audio/*");
			                    // EXTRA_STREAM carries the URI list and EXTRA_TEXT the combined
			                    // ayah text.
			                    sharingAudioIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
			                    sharingAudioIntent.putExtra(Intent.EXTRA_TEXT, quranshare);
			                    // Lets the receiving app read the FileProvider URIs.
			                    sharingAudioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			                    sharingAudioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			                     
			                    // The chooser title shows how many files were actually prepared.
			                    startActivity(Intent.createChooser(sharingAudioIntent, "Share " + files.size() + " audio files"));
			                }
				        break;

			            // Joins the share text of every checked row and sends it as plain text.
			            case R.id.Share:
			    			for(int i = 0;i < lv.getCount(); i++)
			    			{
			    			     if(getListView().isItemChecked(i))
			    			    {
			    			    	Quran qtext = mQuran.get(i);
			    			    	quranshare = quranshare + Util.copyShare(qtext,getBaseContext());
			            	        if (i == lv.getCount()-1)
			            	        	quranshare = quranshare +"\n";
			            	        else
			            	        	quranshare = quranshare +"\n\n";
			    			    }
			    			}
			            	Intent sharingTextIntent =  new Intent(Intent.ACTION_SEND);
			            	sharingTextIntent.putExtra(Intent.EXTRA_TEXT, quranshare);
			            	sharingTextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			            	sharingTextIntent.setType("text/plain");
			            	sura.this.startActivity(Intent.createChooser(sharingTextIntent, "Share with"));
				        break;

			            // Builds the same text as Share but places it on the clipboard instead.
			            case R.id.Copy:
			    			for(int i = 0;i < lv.getCount(); i++)
			    			{
			    			     if(getListView().isItemChecked(i))
			    			    {
			    			    	Quran qtext = mQuran.get(i);
			    			    	quranshare = quranshare + Util.copyShare(qtext,getBaseContext());
			            	        if (i == lv.getCount()-1)
			            	        	quranshare = quranshare +"\n";
			            	        else
			            	        	quranshare = quranshare +"\n\n";
			    			    }
			    			}
			    			ClipboardManager clipboard1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			    			ClipData clip1 = android.content.ClipData.newPlainText("Quran Ayah",quranshare);
			    			clipboard1.setPrimaryClip(clip1);
			    	        Toast toast1 = Toast.makeText(sura.this,"Copied",Toast.LENGTH_LONG);
			    	        toast1.setGravity(Gravity.CENTER, 0, 0);
			    	        toast1.show();
				        break;

			            // Acts on the first checked row only; the item is hidden when more than
			            // one row is checked.
			            case R.id.BookMark:
			            	int firstCheckedIndex = -1;
			            	for(int i = 0; i < lv.getCount(); i++) {
			                    if(getListView().isItemChecked(i)) {
			                        firstCheckedIndex = i;
			                        break;
			                    }
			                }
			            	
			            	// With no row checked, nothing is saved.
			            	if(firstCheckedIndex >= 0) {
				            	Quran selAyah = mQuran.get(firstCheckedIndex);
				            	showBookmarkManagementDialog(surano, selAyah.getAyah());
				            }

			            	// This branch finishes the mode and returns by itself, skipping the
			            	// shared cleanup at the end.
			            	checkedCount = 0;
			                mode.finish();
			    	        
			    			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			    			bookmarkhelp =  settings.getInt("bookmarkhelp", 0);
			    			Boolean bookmarkswitch = settings.getBoolean("bookmarkswitch", false);
			    			// The hint shows while the counter is 5 or less and multiple bookmarks
			    			// are off. Starting from 0 it appears at most six times in total,
			    			// counting the showings from onCreate and the row popup, which share
			    			// this counter.
			    			if ((bookmarkhelp <= 5) && (bookmarkswitch == false)) 
			    			{
			    				bookmarkhelp = bookmarkhelp + 1; 
			    				SharedPreferences.Editor editor = settings.edit();
			    				editor.putInt("bookmarkhelp", bookmarkhelp);
			    		        editor.commit();
			    		        Toast toast = Toast.makeText(
			    		                sura.this,
			    		                "Settings \u0b9a\u0bc6\u0ba9\u0bcd\u0bb1\u0bc1, \u0b85\u0ba4\u0bbf\u0b95\u0bae\u0bbe\u0ba9 \u0baa\u0bc1\u0b95\u0bcd\u0bae\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0bb8\u0bcd (\u0baa\u0bc1\u0ba4\u0bcd\u0ba4\u0b95\u0b95\u0bc1\u0bb1\u0bbf\u0b95\u0bb3\u0bcd) \u0ba4\u0bc7\u0bb5\u0bc8 \u0b8e\u0ba9\u0bcd\u0bb1\u0bbe\u0bb2\u0bcd \u0bae\u0bbe\u0bb1\u0bcd\u0bb1\u0bbf \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd .\n You may enable Multiple Bookmarks option in Settings.",
			    		                Toast.LENGTH_LONG);
			    		        toast.setGravity(Gravity.CENTER, 0, 0);
			    		        toast.show();
			    			}
			           return true;
			           
			            // Marks each checked ayah as a favourite through Util.UpdateDtl with flag
			            // 1, then reloads the rows so the heart icons appear.
			            case R.id.Favourite:
			    			for(int i = 0;i < lv.getCount(); i++)
			    			{
			    			     if(getListView().isItemChecked(i))
			    			    {
				    			     Quran qtext = mQuran.get(i);
				    			     Util.UpdateDtl(getBaseContext(),surano,qtext.ayah,1);
			    			    }
			    			}
			                Toast toast2 = Toast.makeText(sura.this, "\u0baa\u0bbf\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0bb5\u0bc8\u0baf\u0bbf\u0bb2\u0bcd \u0b9a\u0bc7\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1", Toast.LENGTH_LONG);
			                toast2.setGravity(Gravity.CENTER, 0, 0);
			                toast2.show();
			            	mQuran = Util.ReadSuraDtl(getBaseContext(),surano);
			            	// refresh() also scrolls the list back to the top.
			            	mAdapter.refresh();
			             break;

			            default:
				           break;
			        }
			        // Ends the mode for every item except BookMark, which returned earlier.
			        checkedCount = 0;
			        mode.finish();
			        return true;
			    }
			 
			    // Redraws the rows when the mode ends; refresh() also jumps the list back to the
			    // top.
			    @Override
			    public void onDestroyActionMode(ActionMode mode) {
			        mAdapter.refresh();
			    }
			});

		   // Re-reads the translation and playback settings that other screens store.
		   trans =   settings.getInt("trans", 1);
		  
	    	reciter = mp3urlarray[ settings.getInt("reciter_ind",0)];
	    	recitername = reciterarray[ settings.getInt("reciter_ind",0)];
	    	reciter_ind  =  settings.getInt("reciter_ind",1);
		 repeatsura   = settings.getInt("repeatsuraint",1);
		 ayahrepeatno   = settings.getInt("ayahrepeatno",1);
		 // Selecting now, again after the next layout pass and again after 500 ms puts the list
		 // back at the opened ayah once its rows have been laid out.
		 lv.setSelection(ayahno); 
		 lv.post(() -> lv.setSelection(ayahno));
		    getListView().postDelayed(new Runnable() {
		          @Override
		          public void run() {
		            lv.setSelection(ayahno);
		          }
		        }, 500);
		    
		    // Both listeners feed the auto-scroll helper.
		    lv.setOnScrollListener(this);
		    lv.setOnTouchListener(this);
		    
		    // Must run before any touch reaches onTouch, which uses mScrollHelper.
		    initScrollHelper();
		    
			 settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			 bookmarkhelp   = settings.getInt("bookmarkhelp",0);
			 Boolean bookmarkswitch   = settings.getBoolean("bookmarkswitch",false);


		    // On opening, the hint appears while the shared counter is 3 or less, so at most four
		    // times starting from 0.
		    if ((bookmarkhelp <= 3) && ( bookmarkswitch == false))
	    	 {
			 bookmarkhelp = bookmarkhelp + 1 ; 
			    	  SharedPreferences.Editor editor = settings.edit();
			          editor.putInt("bookmarkhelp", bookmarkhelp);
			          editor.commit();
		      Toast toast = Toast.makeText(this,"Settings \u0b9a\u0bc6\u0ba9\u0bcd\u0bb1\u0bc1, \u0b85\u0ba4\u0bbf\u0b95\u0bae\u0bbe\u0ba9 \u0baa\u0bc1\u0b95\u0bcd\u0bae\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0bb8\u0bcd (\u0baa\u0bc1\u0ba4\u0bcd\u0ba4\u0b95\u0b95\u0bc1\u0bb1\u0bbf\u0b95\u0bb3\u0bcd) \u0ba4\u0bc7\u0bb5\u0bc8 \u0b8e\u0ba9\u0bcd\u0bb1\u0bbe\u0bb2\u0bcd \u0bae\u0bbe\u0bb1\u0bcd\u0bb1\u0bbf \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd .\n You may enable Multiple Bookmarks option in Settings.",Toast.LENGTH_LONG);
	          toast.setGravity(Gravity.CENTER, 0, 0);
	          toast.show();

	    	 }
       }


    /**
     * Runs on first start and on every return from settings or other screens. It re-reads all
     * display settings and rebuilds the list only when one of them differs from its old_ copy.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // Dark mode may have been switched in the settings screen.
        lv.setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));
        ((RelativeLayout)findViewById(R.id.rlayout01)).setBackgroundColor(Util.darkmodeforView(this.getBaseContext()));

        // Rows are reloaded on every resume, which drops any show or hide toggles made from the
        // row popup. refreshDarkMode redraws without moving the list.
        mQuran = Util.ReadSuraDtl(this.getBaseContext(),surano);
        mAdapter.refreshDarkMode();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		 trans =   settings.getInt("trans", 1);
		 show_arabic =  settings.getBoolean("arabic_switch", true );
		 show_trans = settings.getBoolean("tamil_switch",true );
		 tamil_font_size    =  settings.getInt("tamil_font_size", 18);
		 arabic_font_size = settings.getInt("arabic_font_size", 28);
    	 eng_font_size = settings.getInt("eng_font_size", 12);
		 reciter_ind  =  settings.getInt("reciter_ind", 0);
		 speed_ind  =  settings.getInt("speed_ind", 6);
		 dark_mode   = settings.getBoolean("darkmode",false );
		 // word by word
		 b_word_show   = settings.getBoolean("wordbyword",false );
		 show_tajweed   = settings.getBoolean("tajweed",false );
		 word_type   = settings.getInt("word_type",1);
		 b_transliter_show   = settings.getBoolean("transliter",false );
		 transliter_type  = settings.getInt("transliter_type", 1);
		 Quranfont_type   = settings.getInt("Quranfont_type",1);


		 
		 // The single | evaluates every comparison. The Boolean fields compare by reference, which
		 // matches equal values because autoboxing returns the shared Boolean.TRUE and
		 // Boolean.FALSE objects. A null old_ value always counts as changed.
		 if ((trans != old_trans) |  (show_arabic != old_show_arabic) 
				   | (show_trans != old_show_trans) | (tamil_font_size != old_tamil_font_size) 
				   | (arabic_font_size != old_arabic_font_size) 
				   | (eng_font_size != old_eng_font_size) 
				   | (word_type != old_word_type) 
				   | (dark_mode != old_dark_mode)
				   | b_old_word_show != b_word_show 
				   | (show_tajweed != old_show_tajweed) 
				   | (transliter_type != old_transliter_type) 
				   | (b_transliter_show != b_old_transliter_show) 
				   | (Quranfont_type != old_Quranfont_type) 
			 ) 
		   {
		    	
			// The Quran font type may have changed, so the typeface is reloaded before the redraw.
			tfau = Util.QuranfontFace(this.getBaseContext());
			mQuran = Util.ReadSuraDtl(this.getBaseContext(),surano);
		    // refresh() scrolls to the top; restoring the state saved before leaving puts the list
		    // back where it was.
		    mAdapter.refresh();
			 if (state != null) {
				 lv.onRestoreInstanceState(state);
			 }

			   // After the reload the old_ copies match the current values, so the next resume
			   // reloads only if something changes again.
			   old_trans = trans;
			   old_show_arabic = show_arabic ;
			   old_show_trans = show_trans;
			   old_tamil_font_size = tamil_font_size;
			   old_arabic_font_size = arabic_font_size;
			   old_eng_font_size = eng_font_size;
			   old_dark_mode = dark_mode;
			   b_old_word_show = b_word_show;
			   old_show_tajweed = show_tajweed;
			   old_word_type = word_type;
			   old_transliter_type = transliter_type;
			   old_Quranfont_type = Quranfont_type;
			   b_old_transliter_show = b_transliter_show;
			   
			   // When the translation is shown, a toast appears for translations 1 to 4 and 11;
			   // other values show nothing.
			   boolean tamil_switch = settings.getBoolean("tamil_switch", true);
			   if (tamil_switch) {
			    if (trans == 1) {
			    	Toast toast = Toast.makeText(this,"\u0bae\u0bc1\u0bb9\u0bae\u0bcd\u0bae\u0ba4\u0bc1 \u0b9c\u0bbe\u0ba9\u0bcd \u0ba4\u0bae\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bae\u0bcd." ,Toast.LENGTH_LONG);
			    	toast.setGravity(Gravity.CENTER, 0, 0);
			    	toast.show();
			    }
			    if (trans == 2) {
			    	Toast toast = Toast.makeText(this,"\u0b85\u0baa\u0bcd\u0ba4\u0bc1\u0bb2\u0bcd \u0bb9\u0bae\u0bc0\u0ba4\u0bc1 \u0baa\u0bbe\u0b95\u0bb5\u0bbf \u0ba4\u0bae\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bae\u0bcd.",Toast.LENGTH_LONG);
			    	toast.setGravity(Gravity.CENTER, 0, 0);
			    	toast.show();
			    }
			    if (trans == 3) {
			    	Toast toast = Toast.makeText(this,"\u0b87\u0bb8\u0bcd\u0bb2\u0bbe\u0bae\u0bbf\u0baf \u0ba8\u0bbf\u0bb1\u0bc1\u0bb5\u0ba9\u0bae\u0bcd \u0b9f\u0bbf\u0bb0\u0bb8\u0bcd\u0b9f\u0bcd(IFT) \u0ba4\u0bae\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bae\u0bcd.",Toast.LENGTH_LONG);
			    	toast.setGravity(Gravity.CENTER, 0, 0);
			    	toast.show();
			    }
			    if (trans == 4) {
			    	Toast toast = Toast.makeText(this,"\u0bae\u0ba9\u0bcd\u0ba9\u0bb0\u0bcd \u0b83\u0baa\u0bb9\u0ba4\u0bcd \u0bb5\u0bb3\u0bbe\u0b95\u0bae\u0bcd (\u0b9a\u0bb5\u0bc2\u0ba4\u0bbf) \u0ba4\u0bae\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bae\u0bcd.",Toast.LENGTH_LONG);
			    	toast.setGravity(Gravity.CENTER, 0, 0);
			    	toast.show();
			    }
			    if (trans == 11) {
			    	Toast toast = Toast.makeText(this,"Saheeh International Translation.",Toast.LENGTH_LONG);
			    	toast.setGravity(Gravity.CENTER, 0, 0);
			    	toast.show();
			    }
			    }
		    }   
	   }
  

    /**
     * actionmenu is null until this runs; playPause, next, prev, prepareSong, update and
     * enabledisable all dereference it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.suraactionmenu, menu); 
    	actionmenu = menu;

    // Sura 1 has no previous sura and sura 114 no next one, so those items are hidden.
    if (surano == 1) { // disable if first sura
        	MenuItem item0 = actionmenu.findItem(R.id.menu_prev);
        	item0.setEnabled(false);
        	item0.setVisible(false);
        }

        if (surano == 114) { // disable if last sura
        	MenuItem item =  actionmenu.findItem(R.id.menu_next);
        	item.setEnabled(false);
        	item.setVisible(false);
        }

        // While auto-scroll is on, the play item is hidden; stopScrolling calls
        // invalidateOptionsMenu to bring it back.
        if (scrollbuttons ) {
        	MenuItem item =  actionmenu.findItem(R.id.play);
        	item.setEnabled(false);
        	item.setVisible(false);
        }
        return true;
    }
    
    /**
     * Stops playback, saves the first visible row and the sura, and cancels any download in
     * progress.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
	
    	player.stopSong();
	
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	  	  SharedPreferences.Editor editor = settings.edit();
	  	  // The same two keys are also written in onPause, onStop and onDestroy.
	  	  editor.putInt("lastVisiblePosition", lv.getFirstVisiblePosition());
	  	  editor.putInt("LastVisibleSura", surano);
		  editor.commit();
		  
	        //cancel when in progress
	        if (myDownloadReference >0)
	        {
	        	// DownloadManager.remove cancels the download and deletes its partial file.
	        	downloadManager.remove(myDownloadReference);
	        	durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
	        	Toast toast = Toast.makeText(sura.this,"Download cancelled." ,Toast.LENGTH_LONG);
	    		toast.setGravity(Gravity.CENTER, 0, 0);
	    		toast.show();
	        }
    }

    /**
     * Acts only when the player's current source is this screen (6). It toggles the player and
     * switches the icon to the opposite state.
     */
    public void playPause()
    {

        from = player.getFrom();

        // If another screen started the player, the tap is ignored here.
        if (from == 6)
        {
            MenuItem item = actionmenu.findItem(R.id.play);
        	if (player.isPlaying()) {

        		player.playPause(6);

        		item.setIcon(R.drawable.ic_play_arrow_white_24dp) ;
        	 }
        	 else
        	 {
                item.setIcon(R.drawable.ic_pause_white_24dp);
        		 player.playPause(6);
        	 }

        }
    }

	/**
	 * Moves to the next sura. Callers keep surano below 114: the item is hidden at 114, and
	 * update() checks before calling.
	 */
	public void next()
	{
    	// Auto-scroll stops first because the list is about to be replaced.
    	stopScrolling();
        MenuItem item = actionmenu.findItem(R.id.play);
        from = player.getFrom();

        // Stops this screen's playback so the old sura's audio does not continue under the new
        // list.
        if (this.from ==6)
        {
        	playayah = 1 ;
        	playposition = -1;
            player.stopSong();
    		newsura = true;
	        item.setIcon(R.drawable.ic_play_arrow_white_24dp);
        }

		surano = surano + 1;
		// Updates prev and next for the new sura and resets the title.
		enabledisable();
	    // The new rows must be loaded before setStartEndAyah, which reads the last row.
	    mQuran = Util.ReadSuraDtl(this.getBaseContext(),surano);
	    mAdapter.refresh();
		setStartEndAyah();
		// Final start position for the new sura, 1 for suras 1 and 9 and 0 otherwise, whatever was
		// set above.
		playayah = surano == 1 || surano == 9?1:0; 

	}

    /**
     * Mirror of next(); callers keep surano above 1.
     */
    public void prev()
    {
    	stopScrolling();
		MenuItem item = actionmenu.findItem(R.id.play);
        from = player.getFrom();

	      if (this.from ==6)
		  {
    	  	playayah = 1;
          	playposition = -1;          	
    		player.stopSong();
    		newsura = true;
	        item.setIcon(R.drawable.ic_play_arrow_white_24dp);
		  }    

		 surano = surano - 1;
		 enabledisable();
	    mQuran = Util.ReadSuraDtl(this.getBaseContext(),surano);
	    mAdapter.refresh();
		setStartEndAyah();
		playayah = surano == 1 || surano == 9?1:0; 

    }
    
    
    /**
     * Every branch returns true, so the framework treats each item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Handle item selection
        switch (item.getItemId()) {
        
            case R.id.menu_prev:
            	prev();
	                return true;

            case R.id.menu_next:
				next();
	                return true;


            // The list state is saved so onResume can restore the scroll position after its
            // reload.
            case R.id.menu_settings:
            	
            	state = lv.onSaveInstanceState();
            	Intent intent = new Intent();
                intent.setClass(this, about.class);
                startActivity(intent);
            return true;

			// Starts auto-scroll: playback stops, the action bar switches to speed buttons, and
			// the play item is hidden.
			case R.id.menu_auto_scroll:
            	
            	player.stopSong();
            	newsura = true;
        		scrollbuttons = true;
        		invalidateOptionsMenu();
            	setScrollbuttons();
                mScrollHelper.setEnabled(true);
                startAutoScroll();
            	// A 2 px nudge which, together with startAutoScroll, starts the cycle in which
            	// each idle scroll state calls forceScroll again.
            	lv.smoothScrollBy(2,0);

            return true;
            
            // The first tap after newsura starts a new file at playayah if that file exists; later
            // taps pause and resume.
            case R.id.play:
            	
                if (newsura) {
                  	// Path of the ayah to start; for example, sura 36 ayah 0 gives
                  	// /versebyverse/<reciter>/036000.mp3.
                  	suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(playayah)).replace(' ', '0') + ".mp3";
                  	File noQurandir = new File(rootDir.getAbsolutePath() + suraayah);
                  	if (!noQurandir.exists()) 
                  	{
                  		// Without the file, the user is offered the download of the whole sura.
                  		startDownloadOption(surano);
	                  	}
                  	else
                  	{
                  		// Parts must be loaded before prepareSong reads mp3PartArray.
                  		getMp3Part(playayah);
                  		prepareSong(playayah);
                  		newsura = false;
                  		// A new start always begins with the first repeat.
                  		ayahrepeatcount = 1;
                  	}
                  	
                }
                else
                {
                	playPause();
                }
            return true;
                
            // Jumps to the ayah number typed into a dialog.
            case R.id.menu_goto:
	            View textEntryView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_text_single_entry, null);
	            AlertDialog.Builder builder;
	            builder = new AlertDialog.Builder(this);
		        
		        // Row 0 is the heading, so ayahs run from 1 to the row count minus 1.
		        builder.setTitle("\u0bb5\u0b9a\u0ba9 \u0b8e\u0ba3\u0bcd 1 to " + (lv.getCount()-1) +"." );
		        builder.setView(textEntryView);
		        	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int whichButton) {
		                  		   EditText edittext = (EditText)textEntryView.findViewById(R.id.ayahno);
		                  		   edittext.setHint("\u0bb5\u0b9a\u0ba9 \u0b8e\u0ba3\u0bcd " + 1 
		                  		   + " - " + (lv.getCount()-1) + ".");
		                  		   int no;
		                  		   // An empty field counts as 1. Numbers below 1 leave the list
		                  		   // where it is, and larger numbers are passed to setSelection
		                  		   // unchanged.
		                  		   if (edittext.getText().length()==0)
		                  			   no = 1;
		                  		   else
		                  		   no = Integer.parseInt(edittext.getText().toString());
		                  		   if (no>=1)
		                  			  getListView().setSelection(no);
		                  		   
		                  		   }
		    		 });
		        
			        builder.setIcon(R.drawable.alert_dialog_icon);
			        builder.setNegativeButton("Cancel", null);
			 	   
			        builder.show();
            return true;
            // Playback settings dialog: reciter, speed, repeat count, end-of-range mode,
            // tap-to-play and the from/to range. Only Ok saves, and only when the from value is
            // not after the to value.
            case R.id.play_settings:
            	 
  			  SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
              AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            	builder1.setTitle("Qirath Settings");
            	LayoutInflater inflaterplaysettings = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	final View PlaySettings = inflaterplaysettings.inflate(R.layout.playsettings, null);
        		final Spinner spinner = (Spinner) PlaySettings.findViewById(R.id.reciter_spinner);
        	    ArrayAdapter<CharSequence> adapter;
        	    adapter = ArrayAdapter.createFromResource(this,R.array.reciter_array, android.R.layout.simple_spinner_item);
     	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     	        spinner.setAdapter(adapter);
     	        
        		final Spinner speedspinner = (Spinner) PlaySettings.findViewById(R.id.speed_spinner);
        	    ArrayAdapter<CharSequence> adapterspeed;
        	    adapterspeed = ArrayAdapter.createFromResource(this,R.array.speed_array, android.R.layout.simple_spinner_item);
        	    adapterspeed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	    speedspinner.setAdapter(adapterspeed);
        	    
        	    TextView textViewSpeed = (TextView) PlaySettings.findViewById(R.id.textViewSpeed);
        	    // set Speed visibility
        	    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        	    {
        	    	// Below Android M the speed controls are hidden, but the stored speed index is
        	    	// still saved on Ok.
        	    	speedspinner.setVisibility(View.INVISIBLE);
        	    	textViewSpeed.setVisibility(View.INVISIBLE);
        	    }
        	    
	            spinner.setSelection(settings1.getInt("reciter_ind",0));
        	    speedspinner.setSelection(settings1.getInt("speed_ind",6));
        	    
			    // Each ayah can repeat 1 to 100 times.
			    final NumberPicker np = (NumberPicker) PlaySettings.findViewById(R.id.np);
        	    np.setMinValue(1);
        	    np.setMaxValue(100);
        	    np.setValue(settings1.getInt("ayahrepeatno", 1));
        	    
         	    final RadioButton radioQirathNo = (RadioButton) PlaySettings.findViewById(R.id.radioQirathNo);
         	   final RadioButton radioQirathRepeat = (RadioButton) PlaySettings.findViewById(R.id.radioQirathRepeat);
         	   final RadioButton radioQirathNext = (RadioButton) PlaySettings.findViewById(R.id.radioQirathNext);
        	   final RadioButton radioQirathPrev = (RadioButton) PlaySettings.findViewById(R.id.radioQirathPrev);
        	   // The end-of-range buttons show the stored mode. onRadioRepeatClicked saves a click
        	   // at once, even if the dialog is later cancelled.
        	   repeatsura   = settings1.getInt("repeatsuraint",1);
        	   if (repeatsura == 0)
        	    	radioQirathNo.setChecked(true);
        	    if (repeatsura == 1)
        	    	radioQirathRepeat.setChecked(true);
        	    if (repeatsura == 2)
        	    	radioQirathNext.setChecked(true);
        	    
        	    if (repeatsura == 3)
        	    	radioQirathPrev.setChecked(true);

        	    final Switch clickplay_switch = (Switch) PlaySettings.findViewById(R.id.clickplay_switch);
              	  
        	    // With tap-to-play on, tapping a row offers to play that ayah.
        	    clickplay_switch.setChecked(settings1.getBoolean("clickplay",false ));
                builder1.setView(PlaySettings);
                // The last row carries the sura's highest ayah number, which is the upper bound of
                // both pickers.
                Quran q = mQuran.get(mQuran.size()-1);
                final NumberPicker to_number_picker  = (NumberPicker)PlaySettings.findViewById(R.id.to_number_picker);
                to_number_picker.setMinValue(1);
                to_number_picker.setMaxValue(q.getAyah());
                to_number_picker.setValue(settings1.getInt("toAyah",1));

                final NumberPicker from_number_picker  = (NumberPicker)PlaySettings.findViewById(R.id.from_number_picker);
                from_number_picker.setMinValue(1);
                from_number_picker.setMaxValue(q.getAyah());
                from_number_picker.setValue(settings1.getInt("fromAyah",1));
                // Moving the start also moves the end to the same value, so at that moment the
                // start never lies after the end.
                from_number_picker.setOnValueChangedListener (new NumberPicker.OnValueChangeListener(){
                	  @Override
                	  public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                		  to_number_picker.setValue(from_number_picker.getValue());
                	  }
                });
  	
                builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {

                    	// if From >To then no acton
                   		if(from_number_picker.getValue() > to_number_picker.getValue())
                   			return ;
                   		
                    	SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    	SharedPreferences.Editor editor1 = settings1.edit();
                    	// Values are stored in preferences first, then copied into the fields that
                    	// playback uses.
                    	editor1.putInt("reciter_ind",spinner.getSelectedItemPosition());
                    	editor1.putBoolean("clickplay", clickplay_switch.isChecked());
                    	editor1.putInt("ayahrepeatno", np.getValue());
                    	editor1.putInt("speed_ind",speedspinner.getSelectedItemPosition());
                    	editor1.putInt("fromAyah",from_number_picker.getValue());
                    	editor1.putInt("toAyah",to_number_picker.getValue());
                     	editor1.commit();
                    	reciter_ind = spinner.getSelectedItemPosition();
                    	ayahrepeatno = np.getValue();
                    	speed_ind = speedspinner.getSelectedItemPosition();   
                    	fromAyah = from_number_picker.getValue();
                    	toAyah = to_number_picker.getValue();   	
               		    // Redraws the rows with the new settings without moving the list.
               		    mAdapter.refreshDarkMode();
               		    
             		   // Continues only when the reciter, speed or range changed; a change to the
             		   // repeat count alone is just stored.
             		   if (old_reciter_ind != reciter_ind 
             				   | (old_speed_ind != speed_ind)
             				   | (old_fromAyah != fromAyah)
                       	 	   | (old_toAyah != toAyah)
                 			 ) 
             		 {

             		    // The reciter folder and label follow the new index.
             		    reciter = mp3urlarray[reciter_ind];
             		   recitername = reciterarray[reciter_ind];
             		    old_reciter_ind = reciter_ind;
             		    old_speed_ind = speed_ind;
                		// reset start ayah form from
              		    if (
                   		     old_fromAyah != fromAyah || 
                   		     old_toAyah != toAyah 
                   		    )
              		   {
              		      // A new range restarts playback at its first ayah; a change of reciter
              		      // or speed keeps the current ayah.
              		      playayah = fromAyah ;
              		   }
              		   old_fromAyah= fromAyah;
              		   old_toAyah= toAyah;

             		   // get translater
             		   int tamil_trans = -1;
             		   
                   	// Spinner positions 9 to 13 also set the text translation, to 1, 2, 3, 4 and
                   	// 11 respectively; other positions leave it alone.
                   	if (spinner.getSelectedItemPosition() == 9) {
                   		tamil_trans = 1;
           			}
                   	if (spinner.getSelectedItemPosition() == 10) {
                   		tamil_trans = 2;
            		}
 
                   	if (spinner.getSelectedItemPosition() == 11) {
                   		tamil_trans = 3;
            		}
                  	if 	(spinner.getSelectedItemPosition() == 12) {
                  		tamil_trans = 4;
            		}

                  	//////// if trans is selected from qurath settings
                   	if 	(spinner.getSelectedItemPosition() == 13) {
                  		tamil_trans = 11;
            		}

 		   		   // The new translation is stored and the list is reloaded, keeping its scroll
 		   		   // position.
 		   		   if (tamil_trans != -1)
		   		    {
		   				settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		   		    	editor1 = settings1.edit();
		   		    	editor1.putInt("trans", tamil_trans);
		   		        editor1.commit();
		   		        state = lv.onSaveInstanceState();
		   				mQuran = Util.ReadSuraDtl(sura.this.getBaseContext(),surano);
		   		        mAdapter.refresh();
		   		        if (state != null)
		   		        	lv.onRestoreInstanceState(state);
		   		    }

             		    // If audio is playing, it restarts at playayah with the new reciter. If
             		    // that file is missing, playback stops and the download is offered.
             		    if (player.isPlaying() ) 
             		    	{
             					suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(playayah)).replace(' ', '0') + ".mp3";
             			    	if (!new File(rootDir.getAbsolutePath() + suraayah).exists()) 
             			    	{
	    		    		    	newsura=true;	    		    	
	    		    		    	player.stopSong();
	    		    		    	actionmenu.findItem(R.id.play).setIcon(R.drawable.ic_play_arrow_white_24dp);
	    		    		    	startDownloadOption(surano);
             			    	}
             			    	else
             					{
        		                    	getMp3Part(playayah);
        		                    	prepareSong(playayah);
        		                    	newsura = false;
             					}
             		    	}
               		    else
               		    	newsura=true;
             		    
             		   }
                      }
                });

	            builder1.setIcon(R.drawable.alert_dialog_icon);
	            builder1.setNegativeButton("Cancel", null);
	 	   
	            builder1.show();

            return true;
        
            
            // Shows the tajweed colour rules with sample letters and lets the user switch tajweed
            // colouring on or off.
            case R.id.tajweed_rules:
                SharedPreferences settings2 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            	builder2.setTitle("Tajweed Rules");
            	LayoutInflater inflaterttajweedRules = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	final View TajweedRules = inflaterttajweedRules.inflate(R.layout.tajweed, null);
            	
            	TextView ghunnaDtl     =(TextView)TajweedRules.findViewById(R.id.ghunnaDtl);
            	TextView ikhfaaDtl     =(TextView)TajweedRules.findViewById(R.id.ikhfaaDtl);
            	TextView idghamDtl     =(TextView)TajweedRules.findViewById(R.id.idghamDtl);
            	TextView idghamwoghunnaDtl     =(TextView)TajweedRules.findViewById(R.id.idghamwoghunnaDtl);
            	TextView iqlabDtl     =(TextView)TajweedRules.findViewById(R.id.iqlabDtl);
            	TextView qalqalaDtl     =(TextView)TajweedRules.findViewById(R.id.qalqalaDtl);
            	TextView notes     =(TextView)TajweedRules.findViewById(R.id.notes);
            	
            	 final Switch tajweed_switch = (Switch) TajweedRules.findViewById(R.id.tajweed_switch);
            	 tajweed_switch.setChecked(settings2.getBoolean("tajweed",false ));
            	
            	ghunnaDtl.setTypeface(tftm);
            	ikhfaaDtl.setTypeface(tftm);
            	idghamDtl.setTypeface(tftm);
            	ghunnaDtl.setTypeface(tftm);
            	idghamwoghunnaDtl.setTypeface(tftm);
            	iqlabDtl.setTypeface(tftm);
            	qalqalaDtl.setTypeface(tftm);
            	notes.setTypeface(tftm);
            	
                SpannableStringBuilder qalqalaDtlspan = new SpannableStringBuilder("\u0b95\u0bb2\u0bcd\u0b95\u0bb2\u0bbe \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0b90\u0ba8\u0bcd\u0ba4\u0bc1 \u0b86\u0b95\u0bc1\u0bae\u0bcd. \u0b85\u0bb5\u0bc8\n\u200e\u0642  \u0637  \u0628  \u062c  \u062f \n\u0b95\u0bb2\u0bcd\u0b95\u0bb2\u0bbe \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0bb8\u0bc1\u0b95\u0bc2\u0ba9\u0bcd \u0baa\u0bc6\u0bb1\u0bcd\u0bb1\u0bc1 \u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0ba8\u0bbf\u0bb2\u0bc8\u0baf\u0bbf\u0bb2\u0bcd \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \u0bb5\u0bbe\u0bb0\u0bcd\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bbf\u0ba9\u0bcd \u0b95\u0b9f\u0bc8\u0b9a\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \u0bb5\u0b9a\u0ba9\u0ba4\u0bcd\u0ba4\u0bbf\u0ba9\u0bcd \u0b87\u0bb1\u0bc1\u0ba4\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0bb5\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bcb\u0ba4\u0bc1 \u0b85\u0ba8\u0bcd\u0ba4 \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bc8 \u0b85\u0b9a\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0b93\u0ba4\u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd. \n");
                // TypefaceSpan with a Typeface argument needs API 28, the level just above O_MR1;
                // older devices get only the size and colour spans.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1)
                    qalqalaDtlspan.setSpan(new TypefaceSpan(tfa), 37, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
            	// The index pairs are character positions in the literal above. Editing the text
            	// shifts them, and a pair beyond the text's length makes setSpan throw.
            	qalqalaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 37, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	qalqalaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.QALQALA), 37, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	qalqalaDtl.setText(qalqalaDtlspan);
            	
                SpannableStringBuilder ghunnaDtlspan = new SpannableStringBuilder("\u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0b87\u0bb0\u0ba3\u0bcd\u0b9f\u0bc1 \u0b86\u0b95\u0bc1\u0bae\u0bcd. \u0b85\u0bb5\u0bc8 \n\u200e\u0645   \u0646\n\u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0bb7\u0ba4\u0bcd\u0ba4\u0bc1 \u0baa\u0bc6\u0bb1\u0bcd\u0bb1\u0bc1 \u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0ba8\u0bbf\u0bb2\u0bc8\u0baf\u0bbf\u0bb2\u0bcd, \u0b9a\u0baa\u0bcd\u0ba4\u0bae\u0bcd \u0bae\u0bc2\u0b95\u0bcd\u0b95\u0bc1 \u0ba4\u0bc1\u0bb5\u0bbe\u0bb0\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bbf\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1\u0bae\u0bcd \u0bae\u0bc2\u0b95\u0bcd\u0b95\u0bc1 \u0ba4\u0ba3\u0bcd\u0b9f\u0bbf\u0bb2\u0bbf\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1\u0bae\u0bcd \u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bbe\u0b95 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd.\n");
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1)
                    ghunnaDtlspan.setSpan(new TypefaceSpan(tfa), 38, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
            	ghunnaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 38, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	ghunnaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.GHUNNA), 38, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	ghunnaDtl.setText(ghunnaDtlspan);
            	
                SpannableStringBuilder idghamDtlspan = new SpannableStringBuilder("\u200e\u0646\u0652 \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1  \u200e\u064b    \u064c    \u064d    \u0b86\u0b95\u0bbf\u0baf \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bc8 \u0b85\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1 \u200e\u0648 \u0645 \u0646 \u064a \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bca\u0bb4\u0bc1\u0ba4\u0bc1 \u0b85\u0bb5\u0bb1\u0bcd\u0bb1\u0bc1\u0b9f\u0ba9\u0bcd \u0b87\u0ba3\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe\u0bb5\u0bc1\u0b9f\u0ba9\u0bcd \u0b93\u0ba4\u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd\n\n\u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1  \n\n\u200e\u0652\u0645  \u0b85\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1 \u200e\u0645\u0651  \u0bb5\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bca\u0bb4\u0bc1\u0ba4\u0bc1 \u0b85\u0ba8\u0bcd\u0ba4 \u0bae\u0bc0\u0bae\u0bc1\u0b9f\u0ba9\u0bcd \u0bb8\u0bc1\u0b95\u0bc2\u0ba9\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0bae\u0bc0\u0bae\u0bc8 \u0b87\u0ba3\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe\u0bb5\u0bc1\u0b9f\u0ba9\u0bcd \u0b93\u0ba4\u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd.\n ");
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1)
                {
                	// Several ranges get the same font, then the same size and colour in turn;
                	// each range appears once per span type.
                	idghamDtlspan.setSpan(new TypefaceSpan(tfa), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	idghamDtlspan.setSpan(new TypefaceSpan(tfa), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                	idghamDtlspan.setSpan(new TypefaceSpan(tfa), 54, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);              	
                	idghamDtlspan.setSpan(new TypefaceSpan(tfa), 140, 144, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);              	
                	idghamDtlspan.setSpan(new TypefaceSpan(tfa), 154, 158, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);              	
                }
            	idghamDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 54, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 140, 144, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 154, 158, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	
            	idghamDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM), 54, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM), 140, 144, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	idghamDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM), 154, 158, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            	idghamDtl.setText(idghamDtlspan);
            	
                SpannableStringBuilder idghamwoghunnaDtlspan = new SpannableStringBuilder("\u0b87\u0ba4\u0bcd\u0b95\u0bbe\u0bae\u0bcd \u0baa\u0bbf\u0bb2\u0bbe \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe \u0b8e\u0ba9\u0bcd\u0bb1\u0bbe\u0bb2\u0bcd \u0b93\u0bb0\u0bcd \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc8 \u0b87\u0ba9\u0bcd\u0ba9\u0bca\u0bb0\u0bc1 \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b9f\u0ba9\u0bcd \u0b87\u0ba3\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe \u0b87\u0bb2\u0bcd\u0bb2\u0bbe\u0bae\u0bb2\u0bcd \u0b93\u0ba4\u0bc1\u0bb5\u0ba4\u0bbe\u0b95\u0bc1\u0bae\u0bcd.\n\u200e\u0646\u0652 \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1  \u200e\u064b    \u064c    \u064d    \u0b86\u0b95\u0bbf\u0baf \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bc8 \u0b85\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1 \u200e\u0644 \u0631  \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bca\u0bb4\u0bc1\u0ba4\u0bc1 \u0b85\u0bb5\u0bb1\u0bcd\u0bb1\u0bc1\u0b9f\u0ba9\u0bcd \u0b87\u0ba3\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe \u0b87\u0bb2\u0bcd\u0bb2\u0bbe\u0bae\u0bb2\u0bcd \u0b93\u0ba4\u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd.\n");
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1)
                {
                	idghamwoghunnaDtlspan.setSpan(new TypefaceSpan(tfa), 94, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                	idghamwoghunnaDtlspan.setSpan(new TypefaceSpan(tfa), 106, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);           
                	idghamwoghunnaDtlspan.setSpan(new TypefaceSpan(tfa), 148, 155, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                }
                	idghamwoghunnaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 94, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	idghamwoghunnaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 106, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	idghamwoghunnaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 148, 155, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	idghamwoghunnaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM_NO_GHUNNA), 94, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	idghamwoghunnaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM_NO_GHUNNA), 106, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                	idghamwoghunnaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IDGHAM_NO_GHUNNA), 148, 155, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	idghamwoghunnaDtl.setText(idghamwoghunnaDtlspan);
                	
                SpannableStringBuilder ikhfaaDtlspan = new SpannableStringBuilder("\u200e\u0646\u0652 \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1  \u200e\u064b    \u064c    \u064d    \u0b86\u0b95\u0bbf\u0baf \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bc8 \u0b85\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1 \u200e\u0630  \u062f  \u062c  \u062b  \u062a  \u0643  \u0642 \u0641  \u0638  \u0637  \u0636  \u0635  \u0634  \u0633 \u0632   \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bca\u0bb4\u0bc1\u0ba4\u0bc1 \u0ba8\u0bc2\u0ba9\u0bcd \u0bb8\u0bbe\u0b95\u0bbf\u0ba9\u0bcd \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \u0ba4\u0ba9\u0bcd\u0bb5\u0bc0\u0ba9\u0bcd \u0b89\u0b9a\u0bcd\u0b9a\u0bb0\u0bbf\u0baa\u0bcd\u0baa\u0bc8 \u0baa\u0bbe\u0ba4\u0bbf\u0baf\u0bbe\u0b95 \u0bae\u0bb1\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd \u0b95\u0bca\u0ba3\u0bcd\u0b9f\u0bc1 \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe\u0bb5\u0bc1\u0b9f\u0ba9\u0bcd \u0b87\u0b95\u0bcd\u0b83\u0baa\u0bbe \u0b89\u0b9f\u0bc8\u0baf \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc8 \u0b89\u0b9a\u0bcd\u0b9a\u0bb0\u0bbf\u0b95\u0bcd\u0b95 \u0ba8\u0bbe\u0bb5\u0bc8 \u0ba4\u0baf\u0bbe\u0bb0\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd.\n\n\u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \n\u200e\u0645\u0652 \u0bb8\u0bc1\u0b95\u0bc2\u0ba9\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0bae\u0bc0\u0bae\u0bc8 \u0b85\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0ba4\u0bc1 \u200e\u0628 \u0bb5\u0ba8\u0bcd\u0ba4\u0bbe\u0bb2\u0bcd  \u0bb8\u0bc1\u0b95\u0bc2\u0ba9\u0bcd  \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0bae\u0bc0\u0bae\u0bc8 \u0baa\u0bbe\u0ba4\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bc1\u0bb1\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe\u0bb5\u0bc1\u0b9f\u0ba9\u0bcd \u0b93\u0ba4\u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd.\n");
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1)
                {
                	ikhfaaDtlspan.setSpan(new TypefaceSpan(tfa), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new TypefaceSpan(tfa), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                	ikhfaaDtlspan.setSpan(new TypefaceSpan(tfa), 53, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                	ikhfaaDtlspan.setSpan(new TypefaceSpan(tfa), 264, 268, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                	ikhfaaDtlspan.setSpan(new TypefaceSpan(tfa), 302, 304, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                }
                	ikhfaaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 53, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 264, 268, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 302, 304, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IKHFA), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IKHFA), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                	ikhfaaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IKHFA), 53, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);            	
                	ikhfaaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IKHFA), 264, 268, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IKHFA), 302, 304, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	ikhfaaDtl.setText(ikhfaaDtlspan);
                	
                SpannableStringBuilder iqlabDtlspan = new SpannableStringBuilder("\u200e\u0646\u0652 \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1  \u200e\u064b    \u064c    \u064d    \u0b86\u0b95\u0bbf\u0baf \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bc8 \u0b85\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1 \u200e\u0628 \u0bb5\u0bb0\u0bc1\u0bae\u0bbe\u0ba9\u0bbe\u0bb2\u0bcd \u0ba8\u0bc2\u0ba9\u0bcd \u0bb8\u0bbe\u0b95\u0bbf\u0ba9\u0bcd \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \u0ba4\u0ba9\u0bcd\u0bb5\u0bc0\u0ba9\u0bcd \u0b89\u0b9a\u0bcd\u0b9a\u0bb0\u0bbf\u0baa\u0bcd\u0baa\u0bc8 \u0645 \u200e \u0b89\u0b9a\u0bcd\u0b9a\u0bb0\u0bbf\u0baa\u0bcd\u0baa\u0bbe\u0b95 \u0bae\u0bbe\u0bb1\u0bcd\u0bb1\u0bbf \u0b95\u0bc1\u0ba9\u0bcd\u0ba9\u0bbe\u0bb5\u0bc1\u0b9f\u0ba9\u0bcd \u0b93\u0ba4 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd.\n ");
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1)
                {
                	iqlabDtlspan.setSpan(new TypefaceSpan(tfa), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	iqlabDtlspan.setSpan(new TypefaceSpan(tfa), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                	iqlabDtlspan.setSpan(new TypefaceSpan(tfa), 54, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                	iqlabDtlspan.setSpan(new TypefaceSpan(tfa), 104, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                }
                	iqlabDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	iqlabDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	iqlabDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 54, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	iqlabDtlspan.setSpan(new AbsoluteSizeSpan(28 , true), 104, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	iqlabDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IQLAB), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	iqlabDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IQLAB), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                	
                	iqlabDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IQLAB), 54, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);            	
                	iqlabDtlspan.setSpan(new ForegroundColorSpan(UtilTajweed.IQLAB), 104, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	iqlabDtl.setText(iqlabDtlspan);   

                notes.setText("* * * * * \n \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bc1 : \u0ba4\u0b9c\u0bcd\u0bb5\u0bc0\u0ba4\u0bcd \u0bae\u0bc1\u0bb1\u0bc8\u0baa\u0bcd\u0baa\u0b9f\u0bbf \u0b93\u0ba4\u0bc1\u0bb5\u0ba4\u0bb1\u0bcd\u0b95\u0bc1\u0b95\u0bcd\u0b95\u0bbe\u0ba9 \u0b92\u0bb0\u0bc1 \u0b9a\u0bbf\u0bb1\u0bbf\u0baf \u0bae\u0bc1\u0baf\u0bb1\u0bcd\u0b9a\u0bbf\u0baf\u0bbf\u0ba9\u0bcd \u0b85\u0b9f\u0bbf\u0baa\u0bcd\u0baa\u0b9f\u0bc8\u0baf\u0bbf\u0bb2\u0bcd, \u0bae\u0bc7\u0bb1\u0bcd\u0b95\u0bc2\u0bb1\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0b9a\u0bc1\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bae\u0bbe\u0ba9 \u0ba4\u0b9c\u0bcd\u0bb5\u0bc0\u0ba4\u0bcd \u0b9a\u0b9f\u0bcd\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd\u0baa\u0b9f\u0bbf \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0ba3\u0bcd\u0ba3\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0ba9.  \u0bae\u0bc1\u0bb1\u0bc8\u0baa\u0bcd\u0baa\u0b9f\u0bbf \u0bae\u0bc1\u0bb4\u0bc1\u0bae\u0bc8\u0baf\u0bbe\u0ba9 \u0ba4\u0b9c\u0bcd\u0bb5\u0bc0\u0ba4\u0bcd \u0b9a\u0b9f\u0bcd\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0b95\u0bb1\u0bcd\u0bb1\u0bc1 \u0b93\u0ba4\u0bc1\u0bb5\u0ba4\u0bc1\u0ba4\u0bbe\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0ba8\u0bcd\u0ba4\u0ba4\u0bc1.");
                
                builder2.setView(TajweedRules);        
                // Ok stores the switch. The dialog cannot be cancelled, so this is the only way to
                // close it.
                builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    	  SharedPreferences.Editor editor2 = settings2.edit();
                    	  editor2.putBoolean("tajweed", tajweed_switch.isChecked());
                    	  editor2.commit();
                    	  // Updating the old_ copy means the next onResume sees no change from
                    	  // this switch and skips its reload.
                    	  old_show_tajweed   = tajweed_switch.isChecked() ; 
                          // Rows are reloaded and redrawn so the colouring follows the new
                          // setting.
                          mQuran = Util.ReadSuraDtl(getBaseContext(),surano);
                	      mAdapter.refreshDarkMode();
                      }
                });

                builder2.setIcon(R.drawable.alert_dialog_icon);
                builder2.setCancelable(false);								
                builder2.show();
            return true;
        
            
        // Up navigation: saves the position, cancels any download, stops playback and closes the
        // screen.
        case android.R.id.home:
    	  SharedPreferences settings3 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	  SharedPreferences.Editor editor3 = settings3.edit();
    	  editor3.putInt("lastVisiblePosition", lv.getFirstVisiblePosition());
    	  editor3.putInt("LastVisibleSura", surano);
    	  editor3.commit();
       	     	 
    	  	        //cancel when in progress
    	        if (myDownloadReference >0)
    	        {
    	        	downloadManager.remove(myDownloadReference);
    	        	durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
    	        	Toast toast = Toast.makeText(sura.this,"Download cancelled." ,Toast.LENGTH_LONG);
    	    		toast.setGravity(Gravity.CENTER, 0, 0);
    	    		toast.show();
    	        }
          if(player.isPlaying()) {
        	  player.stopSong();
          }
           finish();
            break;   
	    }
	    return true;
    }

    /**
     * Stores the end-of-range mode as soon as a radio button is clicked: Next is 2, Prev 3, Repeat
     * 1 and No 0.
     */
    public void onRadioRepeatClicked(View view) {
        SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	  SharedPreferences.Editor editor1 = settings1.edit();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radioQirathNext:
                editor1.putInt("repeatsuraint", 2);
            	repeatsura = 2;
                    break;
            case R.id.radioQirathPrev:
                editor1.putInt("repeatsuraint", 3);
            	repeatsura = 3;
                    break;
            case R.id.radioQirathRepeat:
                editor1.putInt("repeatsuraint", 1);
            	repeatsura = 1;
                    break;
            case R.id.radioQirathNo:
                editor1.putInt("repeatsuraint", 0);
            	repeatsura = 0;
                    break;
    	}

    	// Committed even when the clicked view is none of the four; the editor then holds no
    	// change.
    	editor1.commit();

    }



	/**
	 * The position is saved on every pause so the last sura read can be reopened.
	 */
	@Override
    protected void onPause() {
        super.onPause();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
      	  SharedPreferences.Editor editor = settings.edit();
      	  editor.putInt("lastVisiblePosition", lv.getFirstVisiblePosition());
      	  editor.putInt("LastVisibleSura", surano);
  	  editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player outlives this screen, which stops observing it here.
        player.deleteObserver(this);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
      	  SharedPreferences.Editor editor = settings.edit();
      	  editor.putInt("lastVisiblePosition", lv.getFirstVisiblePosition());
      	  editor.putInt("LastVisibleSura", surano);
  	  editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
  	  SharedPreferences.Editor editor = settings.edit();
  	  editor.putInt("lastVisiblePosition", lv.getFirstVisiblePosition());
  	  editor.putInt("LastVisibleSura", surano);
  	  editor.commit();
    }
    
    /**
     * A tap on the row now playing pauses or resumes it. Each tap also shows help: a dialog until
     * it has been acknowledged four times, a toast after that. With tap-to-play on, the tap also
     * asks to play that row.
     */
    @Override
    public void onListItemClick(ListView lv, View v, int pos, long id) {
		
		 // Comparing playayah with pos works because row position and ayah number match.
		 if (player.isPlaying() && playayah==pos) 
		 {
			 playPause();
    	 }
		 
		   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		   
		  Boolean clickPlay =settings.getBoolean("clickplay",false);

		 helpdisplayed = settings.getInt("helpdisplayed", 0);
		   
			// The counter rises only when Ok is pressed, so the dialog keeps appearing until it
			// has been acknowledged four times (counter values 0 to 3).
			if (helpdisplayed <= 3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Information");
				LayoutInflater inflaterplaysettings = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View PlaySettings = inflaterplaysettings.inflate(
						R.layout.help, null);

				builder.setView(PlaySettings);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								helpdisplayed = helpdisplayed + 1;
								SharedPreferences settings = getSharedPreferences(
										PREFS_NAME, MODE_PRIVATE);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putInt("helpdisplayed", helpdisplayed);
								editor.commit();

							}
						});

				builder.setIcon(R.drawable.alert_dialog_icon);

				builder.show();
			} else {
				Toast toast = Toast
						.makeText(
								this,
								"Press Menu icon on the right side or LongPress for more options",
								Toast.LENGTH_LONG);
				if (clickPlay == true)
					toast.setGravity(Gravity.BOTTOM, 0, 0);
				else
					toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

        
        if (clickPlay) {
        	
			// The file checked is the one for the current playayah.
			suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(playayah)).replace(' ', '0') + ".mp3";
		    if (new File(rootDir.getAbsolutePath() + suraayah).exists()) 
		    {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle("\u0b93\u0ba4\u0bb5\u0bc1\u0bae\u0bcd ?" );
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
		                // pos is captured from the tap. On Ok that row becomes playayah and plays
		                // from its first repeat.
		                Quran selQuran = mQuran.get(pos);

        	            playayah = selQuran.getAyah();
            	        getMp3Part(playayah);
		                ayahrepeatcount = 1;
		                prepareSong(selQuran.getAyah());
		                newsura = false;
		            }
		        });
	            builder.setIcon(R.drawable.alert_dialog_icon);
	            builder.setNegativeButton("Cancel", null);
	 	   
	            builder.show(); 
		    }
		    else
		    	startDownloadOption(surano);
        }
    }
    
    /**
     * Loads the parts of ayah i into mp3PartArray and restarts at part 0. When the ayah has no
     * parts, the previous array stays as it is; prepareSong then plays the whole file and does not
     * read it.
     */
    public void getMp3Part(int i)
    {
    	if(!(mQuran.get(i).getMp3parts() == null) && !mQuran.get(i).getMp3parts().isEmpty())
    	{
    		mp3PartArray = mQuran.get(i).getMp3parts().split(",");
    		mp3PartPosition = 0 ;
    	}
    	
    }
    
    /**
     * Called by the player on each status change. "g" and "c" are compared with ==, which matches
     * only when the player passes the same literal strings, since Java interns equal literals.
     */
    @Override
  	public void update(Observable observable, Object data) {
    	// Cleared when the ayah repeats instead of moving on.
    	Boolean goNext = true;

    	// Parts are never stepped through for playayah 0, the heading row's audio. Once the last
    	// part has had its repeats, "g" ends the ayah as "c" does below.
    	if (player.getStatus() == "g" && pstatus && playayah != 0
    			&& (ayahrepeatcount < ayahrepeatno || mp3PartPosition < mp3PartArray.length - 1))
    	{
    		// Repeats the current part first, then moves to the next part. With ayahrepeatno 2 and
    		// three parts, parts 0, 1 and 2 each play twice. After the last play the count is 2
    		// and the position is 2, so the guard fails and the ayah ends in the block below.
    		if (ayahrepeatcount < ayahrepeatno)
    		{
    			ayahrepeatcount = ayahrepeatcount + 1 ; 
    			prepareSong(playayah);
    		}
    		else
    		{
        		ayahrepeatcount = 1 ; 
        		// Each new part starts its own count of plays.
        		mp3PartPosition = mp3PartPosition + 1;
    			prepareSong(playayah);
    		}
    		// Returning keeps this "g" status from also being handled as the end of an ayah.
    		return;
    	}

    	// End of an ayah: repeat it, go on within the range, or apply the end-of-range mode.
    	if ((player.getStatus() == "c" || player.getStatus() == "g") && pstatus)
    	{
   			SharedPreferences sharedPreferences= getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
   		   	
    		// The heading audio (ayah 0) never repeats.
    		if (playayah != 0 )
    		{
    			if (ayahrepeatcount < ayahrepeatno)
    			{
    				ayahrepeatcount = ayahrepeatcount + 1 ; 
    				prepareSong(playayah);
    				goNext = false;
    			}
    		}
    		if (goNext)
    		{
    			// Range from preferences: toAyah defaults to the last row's ayah and fromAyah to
    			// 1.
    			int settings_toAyah = sharedPreferences.getInt("toAyah", mQuran.get(lv.getCount()-1).getAyah());
    			int settings_fromAyah = sharedPreferences.getInt("fromAyah", 1);
    			// With toAyah 7 and playayah 6, ayah 7 plays next with a fresh count; once ayah 7
    			// ends, the end-of-range branch runs.
    			if (playayah < settings_toAyah )
    			{
    				playayah = playayah + 1;
    				ayahrepeatcount = 1 ; 
    				getMp3Part(playayah);
    				prepareSong(playayah);
    			}
    			else
	    		{
    				// repeat sura
	    			if (repeatsura == 1)
	    			{
	    				// Mode 1 restarts at the start of the range; newsura stays false, so the
	    				// play item keeps pausing and resuming.
	    				playayah = settings_fromAyah;
	    				ayahrepeatcount = 1 ; 
	    				newsura = false;
	    				getMp3Part(playayah);
	    				prepareSong(playayah);
	    			}
	    			else 
	    			{
    					// Mode 2 moves to the next sura unless this is sura 114. next() sets
    					// newsura only when the player's source is this screen. In that case the
    					// new sura's start file plays or its download is offered; otherwise
    					// playPause runs.
    					if (repeatsura==2)
    					{
        					if (surano < 114 )
       					 {
        						next();
        						if (newsura)
        						{
                	              	suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(playayah)).replace(' ', '0') + ".mp3";
                    			    	if (!new File(rootDir.getAbsolutePath() + suraayah).exists()) 
                    			    		startDownloadOption(surano);
                    			    else
                    		  		    {
                    				getMp3Part(playayah);
                    				prepareSong(playayah);
                					newsura = false;
        							 		ayahrepeatcount = 1;
        						}
        						}
        						else
        						{
        							playPause();
        						}

        					 }
    					}
    					else
    					{	
        					// Mode 3 does the same in the other direction and stops at sura 1.
        					if (repeatsura==3)
        					{
            					if (surano>1) 
          					 {
            						prev();
            						if (newsura)
            						{
                    	              	suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(playayah)).replace(' ', '0') + ".mp3";
                        			    	if (!new File(rootDir.getAbsolutePath() + suraayah).exists()) 
                        			    		startDownloadOption(surano);
                        			    	else
                        		  		    {
                        				getMp3Part(playayah);
                        				prepareSong(playayah);
                    					newsura = false;
            							 		ayahrepeatcount = 1;
            						}
            						}
            						else
            						{
            							playPause();
            						}
            					 }
        					}
        					else {
        						// Mode 0 stops: the icon returns to play, playayah goes back to
        						// the range start, and the next tap starts a new file.
        						actionmenu.findItem(R.id.play).setIcon(R.drawable.ic_play_arrow_white_24dp);
       							playayah = settings_fromAyah;
       		    	            ayahrepeatcount = 1 ; 
       		    	            newsura = true;
        					}
    					
    					}
	    			}
	    		}
    		}

    	}
	}
    
    /**
     * Starts ayah j from rootDir. Every caller passes j equal to playayah, which the parts check
     * below also reads.
     */
    public void prepareSong(int j)
    { 	

       	// Removes every observer, this one included, then adds this activity, so it is the only
       	// observer the player notifies.
       	player.deleteObservers();
    	player.addObserver(this);

		// Same SSSAAA.mp3 naming as elsewhere; for example, sura 112 ayah 3 gives 112003.mp3.
		suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(j)).replace(' ', '0') + ".mp3";
		
		Uri myUri = Uri.parse("file:///" +rootDir.getAbsolutePath() + suraayah);

  		// Reset here; the playSong result below replaces it.
  		pstatus = true;

    	if (!(mQuran.get(playayah).getMp3parts()==null) && !mQuran.get(playayah).getMp3parts().isEmpty())
    	{
    	// The repeat count is re-read because the settings dialog may have changed it.
    	ayahrepeatno = getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getInt("ayahrepeatno", 1);
    	// Parts are used only when the ayah repeats more than once. The current part's first two
    	// ":" fields are passed, so "a:b:c" becomes "a:b".
    	if (ayahrepeatno > 1)
  		{    	
        	String[] mp3Parts = mp3PartArray[mp3PartPosition].split(":");
    		pstatus = player.playSong(this.getBaseContext(),myUri,6,mp3Parts[0] + ":" + mp3Parts[1]);
  		}
    	else
    		pstatus = player.playSong(this.getBaseContext(),myUri,6);
    	}
    	else
    		pstatus = player.playSong(this.getBaseContext(),myUri,6);
        // On success the play icon shows pause, the row is highlighted and selected, and the sura
        // and ayah are stored as versesurano and verseayahno.
        if(pstatus)
        {
			actionmenu.findItem(R.id.play).setIcon(R.drawable.ic_pause_white_24dp);
			playposition = playayah ;
			// refresh() jumps to the top, so setSelection follows to bring the playing row into
			// view.
			mAdapter.refresh();
			this.getListView().setSelection(playayah);

		      SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			  SharedPreferences.Editor editor = settings.edit();
			  editor.putInt("versesurano", surano);
			  editor.putInt("verseayahno", playayah);
			  editor.commit();
        }
        else
        {
        	  // pstatus stays false, so update() ignores the player's statuses until the next
        	  // start.
        	  Toast toast = Toast.makeText(this,"Error playing. Please try again.",Toast.LENGTH_LONG);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
        }
     
    }

	/**
	 * Builds one row per mQuran entry, reading display settings from preferences on each call; row
	 * 0 is drawn as the sura heading.
	 */
	public class QuranAdapter extends BaseAdapter {
		
        private Context mContext;
        private LayoutInflater mInflater;


        public QuranAdapter(Context context) {
            super();
            this.mContext = context;
            mInflater = LayoutInflater.from(this.mContext);
        }
        
		@Override
		public int getCount() {
			// Reads mQuran at call time, so replacing the list and calling notifyDataSetChanged
			// shows the new rows.
			return mQuran.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; callers take the rows from mQuran.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view;
			TextView txtTitle;
			TextView txtArabic;
			TextView txtJuzindex;
		    TextView txtTransliter;
		    TextView dummey;
		    
		    LinearLayout linearLayout; 
		    
		    Boolean Dark_mode;
		    int Word_type;
		    int transliter_type;

		    // Settings are read for each row, so the adapter follows changes without a reload.
		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		     Dark_mode = settings.getBoolean("darkmode",false );
		     b_highlight = settings.getBoolean("highlight", true); 
		     Word_type  =  settings.getInt("word_type",1);
		     transliter_type  =  settings.getInt("transliter_type",1);
            
            // Recycled views keep their old state, so every branch below sets visibility, colour
            // and text both ways.
            if (convertView == null) {
            	view =mInflater.inflate(R.layout.listview_sura_dtl, null);
             }
            else
            {
            	view = convertView;
            }
   		    
  			Quran myListItem = mQuran.get(position);
  			
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtArabic   = (TextView) view.findViewById(R.id.txtArabic);
            txtJuzindex   = (TextView) view.findViewById(R.id.juzindex);
		    txtTransliter = (TextView) view.findViewById(R.id.txtTransliter);
		    dummey = (TextView) view.findViewById(R.id.dummtext);
            linearLayout =(LinearLayout)view.findViewById(R.id.SuraDtlLinearLayout);

		    // The extra view is shown only when the tajweed text contains U+06E9.
		    if (myListItem.tajweed_text.toString().indexOf("\u06e9") >= 0)
		    	dummey.setVisibility(View.VISIBLE);
		    else
		       	dummey.setVisibility(View.INVISIBLE);
		    
       	    txtTitle.setGravity(Gravity.LEFT);
            txtTitle.setTextColor(Util.darkmode(this.mContext));
            txtTransliter.setGravity(Gravity.LEFT);
            txtTransliter.setTextColor(Util.darkmode(this.mContext));
         
		    txtTitle.setTextColor(Util.darkmode(this.mContext));

   		    txtArabic.setTextColor(Util.darkmode(this.mContext));

     	    txtArabic.setGravity(Gravity.RIGHT);
            String tamilstring="";
            String transliter="";
		
            // Row 0 shows its text unchanged. Other rows get a "sura:ayah " prefix; for example,
            // sura 2 ayah 5 starts with "2:5 ".
            if (position==0) {
				  tamilstring = myListItem.getTtext();
				  transliter = myListItem.getTransliter();
            }  
			else
			{
				  tamilstring = myListItem.getSura() + ":" + myListItem.getAyah() + " " + myListItem.getTtext();
				  transliter = myListItem.getSura() + ":" + myListItem.getAyah() + " " + myListItem.getTransliter();
			}
            
			// Translation 2 uses the ayah2 numbering when it is present; for example, ayah2 "7" in
			// sura 2 gives "2:7. " followed by the text.
			if (trans == 2) 
             {
					if(!myListItem.ayah2.trim().isEmpty())
					  {
						tamilstring = myListItem.getSura() + ":" + myListItem.ayah2 +". " + myListItem.getTtext();
					  }
            } 
            
 		    txtTitle.setText(tamilstring);
            txtTransliter.setText(transliter);
            
            // Transliteration type 2 uses the default font in italic at the English size; any
            // other value uses the Tamil typeface in italic at the Tamil size.
            if (transliter_type == 2)
            {
	    		txtTransliter.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
	    		txtTransliter.setTextSize(Util.EngFontSize(getBaseContext()));
            }
            else
            {
	    		txtTransliter.setTypeface(tftm,Typeface.ITALIC);
	    		txtTransliter.setTextSize(Util.TamilFontSize(getBaseContext()));
            }
           	// Translation codes above 10 (11 here) use the default font at the English size; lower
           	// codes use the Tamil typeface and size.
           	if (trans > 10)
           	{
             	  txtTitle.setTypeface( Typeface.DEFAULT,Typeface.NORMAL);
             	  txtTitle.setTextSize(Util.EngFontSize(sura.this.getBaseContext()));
            }
           	else
            {
   				  txtTitle.setTypeface(tftm);
            	  txtTitle.setTextSize(Util.TamilFontSize(sura.this.getBaseContext()));
          }  
                       
       	    // The playing row gets a grey background in dark mode and a green one otherwise;
       	    // dark_mode is the value read by the last onResume.
       	    if (position == playposition)
       	    {
       	    	if (dark_mode)
       	    		linearLayout.setBackgroundColor(0xff606060);
       	    	else
           	    	linearLayout.setBackgroundColor(0xff7bea7b);
       	    }
       	    else
       	    {
       	    	linearLayout.setBackgroundColor(0);
       	    }
			txtArabic.setText(myListItem.gettajweed_text());
            txtArabic.setTypeface(tfau);

             txtArabic.setTextSize(Util.ArabicFontSize(sura.this.getBaseContext()));
   		     txtArabic.setPadding(15, 25, 15, 5);
   		     txtTitle.setPadding(15, 5, 15, 5);
   		     txtTransliter.setPadding(15, 5, 15, 5);
   		     
             String juzno="";
           	 // Each juz, manzil, hizb or rub number above 0 adds a labelled line, and the lines
           	 // are joined by newlines. With none, the view is removed from the layout (GONE).
           	 if(myListItem.getJuzindex()>0)        		
            	 juzno =  "\u0b9c\u0bc1\u0bb8\u0bcd\u0bb5\u0bc1 : " +     myListItem.getJuzindex();
           	 
           	 if(myListItem.getManzil_number()>0)
           	 if(juzno.isEmpty())
           		 juzno =  "\u0bae\u0ba9\u0bcd\u0b9c\u0bbf\u0bb2\u0bcd : " +     myListItem.getManzil_number();
           	 else
           		 juzno = juzno + "\n" + "\u0bae\u0ba9\u0bcd\u0b9c\u0bbf\u0bb2\u0bcd : " +     myListItem.getManzil_number();

           	 if(myListItem.getHizb_number()>0)
             	 if(juzno.isEmpty())
               		 juzno =  "\u0bb9\u0bbf\u0bb8\u0bcd\u0baa\u0bcd : " +     myListItem.getHizb_number();
               	 else
               		 juzno = juzno + "\n" + "\u0bb9\u0bbf\u0bb8\u0bcd\u0baa\u0bcd : " +     myListItem.getHizb_number();               	 

           	 if(myListItem.getRub_number()>0)
              	 if(juzno.isEmpty())
                		 juzno =  "\u0bb0\u0bc1\u0baa\u0bcd \u0b85\u0bb2\u0bcd-\u0bb9\u0bbf\u0bb8\u0bcd\u0baa\u0bcd : " +     myListItem.getRub_number();
                	 else
                		 juzno = juzno + "\n" + "\u0bb0\u0bc1\u0baa\u0bcd \u0b85\u0bb2\u0bcd-\u0bb9\u0bbf\u0bb8\u0bcd\u0baa\u0bcd : " +     myListItem.getRub_number();               	 

             if (!juzno.isEmpty())
             {
   		       txtJuzindex.setText(juzno);
   		       txtJuzindex.setTextSize(Util.TamilFontSize(sura.this.getBaseContext()));
   		       txtJuzindex.setVisibility(View.VISIBLE);
   		       if(Util.isdarkmode(mContext))
   		         txtJuzindex.setTextColor(0xffbf5af2);
   		       else
	    	     txtJuzindex.setTextColor(Color.BLUE);
             }
             else
     	       txtJuzindex.setVisibility(View.GONE);
            
   		    // The three icon listeners are shared by all rows and find their row from the list
   		    // position of the icon's parent.
   		    ImageView WordClick = (ImageView) view.findViewById(R.id.WordClick);
   		    WordClick.setOnClickListener(myWordClickListener);

   		    ImageView favourite = (ImageView) view.findViewById(R.id.ImageView01);
   		    favourite.setOnClickListener(myFavouriteClickListerner);
		    if (Dark_mode.booleanValue()) 
   		      favourite.setImageResource(R.drawable.baseline_favorite_border_white_18dp) ;
   		    else
      	      favourite.setImageResource(R.drawable.baseline_favorite_border_black_18dp);

   		    ImageView mp3parts = (ImageView) view.findViewById(R.id.mp3partsImage);
   		    mp3parts.setOnClickListener(mp3partsClickListerner);
		    if (Dark_mode.booleanValue()) 
		    	mp3parts.setImageResource(R.drawable.outline_view_list_white_18) ;
   		    else
   		    	mp3parts.setImageResource(R.drawable.outline_view_list_black_18);
   		    
   		    // The heart shows only on favourites, where tapping it offers to remove the favourite.
   		    if (myListItem.isFavourite())
   		    	favourite.setVisibility(View.VISIBLE);
   		    else
   		    	favourite.setVisibility(View.GONE);
   		    
   		    // The parts icon appears only when the ayah has stored parts; tapping it offers to
   		    // delete them.
   		    if (!(myListItem.getMp3parts() == null) && !myListItem.getMp3parts().isEmpty())
   		    	mp3parts.setVisibility(View.VISIBLE);
   		    else
   		    	mp3parts.setVisibility(View.GONE);
   		    
   		    ImageView word = (ImageView) view.findViewById(R.id.WordClick);
		    if (Dark_mode.booleanValue()) 
		    	word.setImageResource(R.drawable.sharp_notes_white_18dp);
   		    else
      	      word.setImageResource(R.drawable.sharp_notes_black_18dp);

   		    // The heading row is purple (a lighter shade in dark mode), centred and without
   		    // transliteration. For suras 1 and 9 its Arabic, text and options icon are hidden as
   		    // well.
   		    if (position == 0)
   		    {

   		    if(Util.isdarkmode(mContext))
				 {
				   txtTitle.setTextColor(0xffbf5af2);
				   txtArabic.setTextColor(0xffbf5af2);
				   txtTransliter.setTextColor(0xffbf5af2);
				 }
    		    else
				 {
				    txtTitle.setTextColor(0xff800080);
				   txtArabic.setTextColor(0xff800080);
				   txtTransliter.setTextColor(0xff800080);
				 }
   		    
   		 txtTitle.setGravity(Gravity.CENTER);
   		    txtArabic.setGravity(Gravity.CENTER);
        	     
          	    txtTransliter.setVisibility(View.GONE);
          	    
	            if ((myListItem.getSura() == 1) || (myListItem.getSura() == 9))
	            {
           	    	txtArabic.setVisibility(View.GONE);
	            	txtTitle.setVisibility(View.GONE);
           	    	WordClick.setVisibility(View.GONE);
	            }
        		else
         		{
       	              	    	    WordClick.setVisibility(View.VISIBLE);
       	              	    	    txtArabic.setVisibility(View.VISIBLE);
       	              	    	    txtTitle.setVisibility(View.VISIBLE);
     	      }
   		    }
   		    else {
   		      	   // Ordinary rows follow each entry's own show flags for translation,
   		      	   // transliteration and Arabic.
   		      	   WordClick.setVisibility(View.VISIBLE);
         			if (myListItem.istransshow()) {
         				txtTitle.setVisibility(View.VISIBLE);
         			} else {
         				txtTitle.setVisibility(View.GONE);
         			}
         			
         			if (myListItem.isTranslitershow()) {
         				txtTransliter.setVisibility(View.VISIBLE);
         			} else {
         				txtTransliter.setVisibility(View.GONE);
         			}
         			if (myListItem.isarabicshow()) {
         				txtArabic.setVisibility(View.VISIBLE);
         			} else {
         				txtArabic.setVisibility(View.GONE);
         			}
   		    }

			// The word-by-word children are rebuilt each time, since a recycled row may still hold
			// another ayah's words.
			FlowLayout myFlow = (FlowLayout)view.findViewById(R.id.flow); 
		 	if (myListItem.wordshow) {
		 		myFlow.setVisibility(View.VISIBLE);
				myFlow.removeAllViews();
				// worbywordText holds "~"-separated triples. For each i with i % 3 == 0, [i] is
				// the Arabic word and [i + 1] its translation; the third field is not shown. Every
				// element still adds a child to the flow (the others hidden), so word n is child 3(n-1), which
				// onFlowLayoutGrammarClicked relies on. Each triple start needs an [i + 1]
				// element.
				String[] worbywordArray= myListItem.worbywordText.split("~");
				LayoutInflater inflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       
				for (int i = 0; i < worbywordArray.length; i++) {
					
				   View view1 = inflater.inflate(R.layout.word_by_word, null);
				   TextView textview1=(TextView)view1.findViewById(R.id.word_arabic_textView);
				   TextView textview2=(TextView)view1.findViewById(R.id.word_trans_textView);
				   				      
				   if (i % 3 == 0)  {
					  textview1.setText(worbywordArray[i]);	
					  textview1.setTypeface(tfa);
					  textview1.setTextSize(Util.ArabicFontSize(getBaseContext()));
					  textview1.setTextColor(Util.darkmode(mContext));	
					  
					  textview2.setText(worbywordArray[i + 1]);	
				       // Word type 1 uses the Tamil font two points smaller than the translation;
				       // other types use the default font at the English size.
				       if(Word_type == 1 )
				        {					  
						  textview2.setTypeface(tftm);
						  textview2.setTextSize(Util.TamilFontSize(getBaseContext()) -2 );
						  textview2.setTextColor(Util.darkmode(mContext));	
				        }
				       else			 
				       {
						  textview2.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
						  textview2.setTextSize(Util.EngFontSize(getBaseContext()));
							  textview2.setTextColor(Util.darkmode(mContext));	
				       }
				  }
				   else view1.setVisibility(View.GONE);
				   
				  // Every child gets the listener, even the hidden ones.
				  view1.setOnClickListener(onFlowLayoutGrammarClicked);
				  
				  myFlow.addView(view1);
			    }
			}
			else
				myFlow.setVisibility(View.GONE);		    
			return view;
        }
	    
		/**
		 * Empties the shared row list.
		 */
		public void clear(){
			mQuran.clear();
	        notifyDataSetChanged();
	    }
	    
	    /**
	     * Redraws and jumps to the top; callers that want another position select it afterwards.
	     */
	    public void refresh()
	    {
	        notifyDataSetChanged();
	        getListView().setSelection(0);
	    }
	    
	    /**
	     * Redraws without moving the list.
	     */
	    public void refreshDarkMode()
	    {
	        notifyDataSetChanged();
	    }
	}

	    /**
	     * Tapping a word stops playback. For word type 1 only a toast appears; otherwise a popup
	     * offers the grammar screen or a lemma search for that word.
	     */
	    private View.OnClickListener onFlowLayoutGrammarClicked = new View.OnClickListener() {
	        public void onClick(View v) {
	        	player.stopSong();
	        	newsura = true;
	           	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

	    	    	if (settings.getInt("word_type", 1)==1)
	    	    	{
	    	    	Toast toast = Toast.makeText(sura.this,"Options available for English word by word only.",Toast.LENGTH_LONG);
	    	            toast.setGravity(Gravity.CENTER, 0, 0);
	    	            toast.show();
	    	    	}
	    	    	else
	    	    		 {
    	    	        PopupMenu popup = new PopupMenu(sura.this, v);

    	    	        MenuInflater inflater = popup.getMenuInflater();
    	    	        inflater.inflate(R.menu.wordlemmamenu,popup.getMenu());

    	    	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
    	    	        	
    	    	        	@Override
    	    	        	public boolean onMenuItemClick(MenuItem item) {
    	    	        		int j;
    	    	        		  // Relies on the layout: the word view's parent is the
    	    	        		  // FlowLayout, its parent is the row root, and the row root's
    	    	        		  // parent is the ListView.
    	    	        		  View parent = (View)v.getParent();
    	    	        		  int position =((ListView)parent.getParent().getParent()).getPositionForView(parent);
    	    	        		  // The child index gives the word number, with three children per
    	    	        		  // word: j 0 is word 1 and j 6 is word 3.
    	    	        		  j =((ViewGroup)v.getParent()).indexOfChild(v);
 	    		    		  Quran qtext = mQuran.get(position);
 	    		             // The word view's first two children are taken as its Arabic and
 	    		             // translation text views.
 	    		             TextView myArabictextView = (TextView)((ViewGroup)v).getChildAt(0);
 	    		         	 TextView myTamiltextView=(TextView)((ViewGroup)v).getChildAt(1);
	    	    	        	Bundle mBundle = new Bundle();

    	    		                int id = item.getItemId();
    	    		                if(id == R.id.grammar) {
    	    		           	        //j = 3,4,5  word no = 2
    	    		           	        //j = 6,7,8  word no = 3
     	    		           	         mBundle.putInt("surano", surano);
    	    		           	         mBundle.putInt("ayahno", qtext.getAyah());
     	    		           	         mBundle.putInt("word", (j/3) + 1);
 	    		           	             mBundle.putString("arabicword", myArabictextView.getText().toString());
 	    		           	             mBundle.putString("tamilword", myTamiltextView.getText().toString());
 	    		           	          Intent grammarintent = new Intent(sura.this,corpus.class);
	    		           	          grammarintent.putExtras(mBundle);
	    		           	          startActivity(grammarintent);
	    		           	     return true;
	    		                }
	    		                if(id == R.id.lemmaSearch) {
 	    		           	         // Looks up the word's corpus record and opens a search for
 	    		           	         // its lemma.
 	    		           	         corpusBO lemmaObj = Util.ReadCorpusRecord(getBaseContext(),surano, qtext.getAyah(), (j/3) + 1);
    		           	            Bundle sendBundle = new Bundle();
    	    		                sendBundle.putString("searchString", lemmaObj.getLemma());

	    		           	          Intent searchintent = new Intent(sura.this,CorpusSearchResult.class);
    	    		           	          searchintent.putExtras(sendBundle);
    	    		           	          startActivity(searchintent);
                	                return true;
    	    		                }
    	    		                return true;
    	    		 	   }
    	    		 	});
    	    		 	   popup.show();

    	        }
	        }

	    };

	    /**
	     * After confirmation, removes the row's favourite flag through Util.UpdateDtl with 0, then
	     * reloads the rows.
	     */
	    private final View.OnClickListener myFavouriteClickListerner = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            View parentRow = (View)v.getParent();
	            // The ListView is two levels above the icon's parent; getPositionForView accepts
	            // any view inside a row.
	            ListView listView = (ListView)parentRow.getParent().getParent();
	            // Declared final so the dialog callback can use it.
	            final int position = listView.getPositionForView(parentRow);

	            AlertDialog.Builder builder = new AlertDialog.Builder(sura.this);
	        builder.setTitle("\u0baa\u0bbf\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0bb5\u0bc8\u0baf\u0bbf\u0bb2\u0bbf\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0ba8\u0bc0\u0b95\u0bcd\u0b95 ?" );
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

	                Util.UpdateDtl(getBaseContext(),mQuran.get(position).getSura(),mQuran.get(position).getAyah(),0);
	                Toast toast = Toast.makeText(sura.this,"\u0baa\u0bbf\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0bb5\u0bc8\u0baf\u0bbf\u0bb2\u0bbf\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0ba8\u0bc0\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1" ,Toast.LENGTH_LONG);
	        		toast.setGravity(Gravity.CENTER, 0, 0);
	        		toast.show();
	        		mQuran = Util.ReadSuraDtl(getBaseContext(),surano);
	        		mAdapter.refreshDarkMode();
	            }
	        });
	        builder.setIcon(R.drawable.alert_dialog_icon);
	        builder.setNegativeButton("Cancel", null);
		   
	        builder.show();
	        }
	    };

	    /**
	     * After confirmation, deletes the row's stored parts through Util.DeleteMp3Parts, then
	     * reloads so the parts icon disappears.
	     */
	    private final View.OnClickListener mp3partsClickListerner = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            View parentRow = (View)v.getParent();
	            ListView listView = (ListView)parentRow.getParent().getParent();
	            final int position = listView.getPositionForView(parentRow);

	            AlertDialog.Builder builder = new AlertDialog.Builder(sura.this);
	        builder.setTitle("\u0b8f\u0bb1\u0bcd\u0b95\u0ba9\u0bb5\u0bc7 \u0b89\u0bb3\u0bcd\u0bb3 \u0baa\u0bbe\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0ba8\u0bc0\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bc1\u0bae\u0bcd ?" );
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

	                Toast toast = Toast.makeText(sura.this,"\u0ba8\u0bc0\u0b95\u0bcd\u0b95\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1" ,Toast.LENGTH_LONG);
	        		toast.setGravity(Gravity.CENTER, 0, 0);
	        		toast.show();
	        		Util.DeleteMp3Parts(getBaseContext(),mQuran.get(position).getSura(),mQuran.get(position).getAyah());
	        		mQuran = Util.ReadSuraDtl(getBaseContext(),surano);
	        		mAdapter.refreshDarkMode();
	            }
	        });
	        builder.setIcon(R.drawable.alert_dialog_icon);
	        builder.setNegativeButton("Cancel", null);
		   
	        builder.show();
	        }
	    };

	    /**
	     * Opens the row's options popup. Each show item appears only when its section is hidden by
	     * the global setting, since it toggles that section for this row alone.
	     */
	    private final View.OnClickListener myWordClickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            View parentRow = (View)v.getParent();
	            ListView listView = (ListView)parentRow.getParent().getParent();
	            int pos = listView.getPositionForView(parentRow);
	  		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

	    	    PopupMenu popupQuranOptions = new PopupMenu(sura.this, v);

	     	   MenuInflater inflater1 = popupQuranOptions.getMenuInflater();
	     	   inflater1.inflate(R.menu.wordmenu,popupQuranOptions.getMenu());

	    	   if (!settings.getBoolean("wordbyword",false ))
	     	   	{
	    		   popupQuranOptions.getMenu().findItem(R.id.wordbyword).setVisible(true);
	    	   	}
	    	   else
	     	   	{
	    		   popupQuranOptions.getMenu().findItem(R.id.wordbyword).setVisible(false);
	    	   	}

	    	   if (!settings.getBoolean("tamil_switch",true ))
	     	   	{
	    		   popupQuranOptions.getMenu().findItem(R.id.trans).setVisible(true);
	    	   	}
	    	   else
	     	   	{
	    		   popupQuranOptions.getMenu().findItem(R.id.trans).setVisible(false);
	    	   	}
	    	   
	    	   if (!settings.getBoolean("arabic_switch",true ))
	    	   	{
	    		   popupQuranOptions.getMenu().findItem(R.id.quran).setVisible(true);
	    	   	}
	    	   else
	    	   	{
	    		   popupQuranOptions.getMenu().findItem(R.id.quran).setVisible(false);
	    	   	}
	    	   
	    		// On the heading row of suras other than 1 and 9, only the remaining items are
	    		// offered.
	    		if (pos == 0)
				{
                	if ( surano != 1 && surano != 9) {
     	    		   popupQuranOptions.getMenu().findItem(R.id.quran).setVisible(false);
     	    		   popupQuranOptions.getMenu().findItem(R.id.wordbyword).setVisible(false);
     	    		   popupQuranOptions.getMenu().findItem(R.id.trans).setVisible(false);
    	    		   popupQuranOptions.getMenu().findItem(R.id.saveAyah).setVisible(false);
    	    		   popupQuranOptions.getMenu().findItem(R.id.compare).setVisible(false);
    	    		   popupQuranOptions.getMenu().findItem(R.id.ibnkathir).setVisible(false);
    	    		   
    	    		   popupQuranOptions.getMenu().findItem(R.id.mp3parts).setVisible(false);
                	}
				}
	    		
	    		// Runs after the heading-row block, so from Android O on the parts item is shown
	    		// on every row, the heading row included.
	    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
	    		{
	    			popupQuranOptions.getMenu().findItem(R.id.mp3parts).setVisible(true);
	    		}
	    		else
	    		{
	    			popupQuranOptions.getMenu().findItem(R.id.mp3parts).setVisible(false);
	    		}

    		   popupQuranOptions.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

    	        	@Override
    	        	public boolean onMenuItemClick(MenuItem item) 
    	        	{
   		  		   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
   		  		   SharedPreferences.Editor editor = settings.edit();
   					 // The label lets each case leave the switch with a break; every path returns
   					 // true.
   					 qurancontextmenu: switch (item.getItemId()) {
	 					case R.id.wordbyword :
	     	    	    	// The flags live only in the loaded rows, so the next ReadSuraDtl
	     	    	    	// reload, such as the one in every onResume, replaces these toggles.
	     	    	    	if (mQuran.get(pos).wordshow)
	     	    	    		mQuran.get(pos).setWordshow(false);
	     	    	    	else
	     	    	    		mQuran.get(pos).setWordshow(true);
		     	            mAdapter.refreshDarkMode();
		     	            showhideno = settings.getInt("showhideno", 0);
		     	            // The three show items share this hint counter, so starting from 0 the
		     	            // hint shows six times.
		     	            if (showhideno <= 5)
		     	            {
		     	                showhideno = showhideno + 1;
			     	            editor.putInt("showhideno", showhideno);
			     		        editor.commit();
			     	        	Toast toast = Toast.makeText(sura.this,"Tap again to Hide/Show." ,Toast.LENGTH_LONG);
			     	    		toast.setGravity(Gravity.CENTER, 0, 0);
			     	    		toast.show();
		     	            }
		     	           break qurancontextmenu;
	     	    	    
	 					case R.id.quran :
	     	    	    	if (mQuran.get(pos).arabicshow)
	     	    	    		mQuran.get(pos).setarabicshow(false);
	     	    	    	else
	     	    	    		mQuran.get(pos).setarabicshow(true);
	     	            mAdapter.refreshDarkMode();
	     	           showhideno = settings.getInt("showhideno", 0);
	     	            if (showhideno <= 5)
	     	            {
	     	                showhideno = showhideno + 1;
		     	            editor.putInt("showhideno", showhideno);
		     		        editor.commit();
	     	        	Toast toast = Toast.makeText(sura.this,"Tap again to Hide/Show." ,Toast.LENGTH_LONG);
	     	    		toast.setGravity(Gravity.CENTER, 0, 0);
	     	    		toast.show();
	     	            }
	     	           break qurancontextmenu;
  					case R.id.trans :
	     	    	    	if (mQuran.get(pos).transshow)
	     	    	    		mQuran.get(pos).settransshow( false);
	     	    	    	else
	     	    	    		mQuran.get(pos).settransshow( true);
	     	    	    	 mAdapter.refreshDarkMode();
	     	    	    	 showhideno = settings.getInt("showhideno", 0);
	     	            if (showhideno <= 5)
	     	            {
	     	                showhideno = showhideno + 1;
		     	            editor.putInt("showhideno", showhideno);
		     		        editor.commit();
    	     	    	  Toast toast = Toast.makeText(sura.this,"Tap again to Hide/Show." ,Toast.LENGTH_LONG);
    	     	    		toast.setGravity(Gravity.CENTER, 0, 0);
    	     	    		toast.show();
	     	            }
	     	           break qurancontextmenu;

    					case R.id.favouriteMenu:
    				            Quran qtext1 = mQuran.get(pos);
 		  		                // Marks the ayah as a favourite and reloads the rows to show the
 		  		                // heart.
 		  		                Util.UpdateDtl(getBaseContext(),surano,qtext1.ayah,1);
 		  		                Toast toast1 = Toast.makeText(sura.this,"\u0baa\u0bbf\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0bb5\u0bc8\u0baf\u0bbf\u0bb2\u0bcd \u0b9a\u0bc7\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1" ,Toast.LENGTH_LONG);
 		  		        		toast1.setGravity(Gravity.CENTER, 0, 0);
 		  		        		toast1.show();
 		  		        		mQuran = Util.ReadSuraDtl(getBaseContext(),surano);
 		  		        		mAdapter.refreshDarkMode();
    				            return true;
 					// Opens the parts screen with the file's duration; if the ayah's file is
 					// missing, the download is offered instead.
 					case R.id.mp3parts:
 			   			suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(mQuran.get(pos).getAyah())).replace(' ', '0') + ".mp3";
 				    	if (!new File(rootDir.getAbsolutePath() + suraayah).exists()) 
 				    	{
 			                 startDownloadOption(surano);
 			                 return true;
 				    	}
 				    	else
 		                {
 			        	  String addr = rootDir.getAbsolutePath() + suraayah;
	 			    	  Uri myUri = Uri.parse("file:///" + addr);
	 			    	  // The file is loaded into the player first so that its duration can be
	 			    	  // passed on.
	 			    	  player.setSong(getBaseContext(),myUri);
	 			    	  Intent mp3partsintent = new Intent(sura.this,mp3parts.class);
	 			    	  Quran qtextmp3 = mQuran.get(pos);
	 			    	  Bundle mp3partsBundle = new Bundle();
	 			    	  mp3partsBundle.putInt("surano", surano);
	 			    	  mp3partsBundle.putInt("ayahno", qtextmp3.getAyah());
	 			    	  mp3partsBundle.putInt("duration", player.getIntDuration());
	 			    	  mp3partsBundle.putString("reciter", reciter);

	                      mp3partsintent.putExtras(mp3partsBundle);
	 			    	  startActivity(mp3partsintent);
	 			    	  return true;
                          }
  	                // Plays from this row if the file for the current playayah exists; otherwise
  	                // the download is offered.
  	                case R.id.Play:
              			suraayah = "/versebyverse/" + reciter + "/"  + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + String.format("%3s",Integer.toString(playayah)).replace(' ', '0') + ".mp3";
      			    	if (!new File(rootDir.getAbsolutePath() + suraayah).exists()) 
      			    	{
                      		startDownloadOption(surano);
      			    	}
      			    	else
      			    	{
          			    	Quran selQuran = mQuran.get(pos);
          			    	// The row becomes playayah, its parts are loaded, and playback starts
          			    	// with the first repeat.
          			    	playayah = selQuran.getAyah();
          			    	ayahrepeatcount = 1;
          			    	getMp3Part(playayah);
	                        prepareSong(selQuran.getAyah());
	                        newsura = false;
      			    	}
              		break qurancontextmenu;
          			case R.id.ibnkathir:
  						Intent ibnkathirintent = new Intent(sura.this,ibnkathir.class);
  		    	        Quran qtext3 = mQuran.get(pos);

  		        	    Bundle ibnkatheerBundle = new Bundle();

     	           	         ibnkatheerBundle.putInt("surano", surano);
     	           	         ibnkatheerBundle.putInt("ayahno", qtext3.getAyah());

  							ibnkathirintent.putExtras(ibnkatheerBundle);
  							startActivity(ibnkathirintent);
	                       break qurancontextmenu;
        	                case R.id.compare:
    							Intent comparintent = new Intent(sura.this,compare_ayah.class);
    							Quran qtext4 = mQuran.get(pos);
    						    Bundle b = new Bundle();
	    			    	    b.putInt("surano", surano);
	     	           	        b.putInt("ayahno", qtext4.getAyah());
	    			    	    comparintent.putExtras(b);
	    			    	    startActivity(comparintent);
	                        break qurancontextmenu;

        	                // Checking the row starts the contextual action bar with this row
        	                // selected.
        	                case R.id.sharecopy:
    				    	    lv.setItemChecked(pos, true);
	                        break qurancontextmenu;

        	                // Saves this ayah as a bookmark and may show the multiple-bookmarks
        	                // hint, under the same rule as the action bar.
        	                case R.id.saveAyah:
        	                	
        	                Quran selAyah = mQuran.get(pos);
        	            	showBookmarkManagementDialog(surano, selAyah.getAyah());

        	    			bookmarkhelp =  settings.getInt("bookmarkhelp", 0);
        	    			Boolean bookmarkswitch = settings.getBoolean("bookmarkswitch", false);
        	    			if ((bookmarkhelp <= 5) && (bookmarkswitch == false)) 
        	    			{
        	    				bookmarkhelp = bookmarkhelp + 1; 
        	    				editor.putInt("bookmarkhelp", bookmarkhelp);
        	    		        editor.commit();
        	    		        Toast toast = Toast.makeText(
        	    		                sura.this,
        	    		                "Settings \u0b9a\u0bc6\u0ba9\u0bcd\u0bb1\u0bc1, \u0b85\u0ba4\u0bbf\u0b95\u0bae\u0bbe\u0ba9 \u0baa\u0bc1\u0b95\u0bcd\u0bae\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0bb8\u0bcd (\u0baa\u0bc1\u0ba4\u0bcd\u0ba4\u0b95\u0b95\u0bc1\u0bb1\u0bbf\u0b95\u0bb3\u0bcd) \u0ba4\u0bc7\u0bb5\u0bc8 \u0b8e\u0ba9\u0bcd\u0bb1\u0bbe\u0bb2\u0bcd \u0bae\u0bbe\u0bb1\u0bcd\u0bb1\u0bbf \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd .\n You may enable Multiple Bookmarks option in Settings.",
        	    		                Toast.LENGTH_LONG);
        	    		        toast.setGravity(Gravity.CENTER, 0, 0);
        	    		        toast.show();
        	    			}
        	            	return true;
        	                }
   			    	                 
   					return true;
   	    	    	 }
   	    	   		});

   	    	   	popupQuranOptions.show();
   			}
	    		
	    };

	/**
	 * Asks before downloading the current sura's audio for the chosen reciter; Ok starts the sura
	 * download.
	 */
	private void startDownloadOption(int Surano) {
		reciter_size = getResources().getStringArray(R.array.reciter_size);
		AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				this);
		alertDialog.setTitle("Sura : " + surano);

		alertDialog.setMessage(recitername + " Audio is not available in your Phone\n\nDo you want to Download ?");
		alertDialog.setPositiveButton("OK",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				startDownload(surano, false );
		}
		});

		alertDialog.setIcon(R.drawable.alert_dialog_icon);
		alertDialog.setNegativeButton("Cancel", null);
		alertDialog.show();
	}

 /**
  * Resets the playback range to the whole sura, in both preferences and fields. The old_ copies
  * get the same values, so the play settings dialog sees no range change until the user makes one.
  * mQuran must be loaded and not empty.
  */
 public void setStartEndAyah()
 {
 	  Quran q = mQuran.get(mQuran.size()-1);
 	  
 		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
   	  SharedPreferences.Editor editor = settings.edit();
   	  editor.putInt("fromAyah",1);
   	  editor.putInt("toAyah",q.getAyah());
   	  fromAyah = 1 ;
   	  toAyah = q.getAyah();
   	  old_fromAyah  = 1;
   	  old_toAyah = q.getAyah();
   	  editor.commit();

 	}

    /**
     * Shows prev and next only where a sura exists in that direction, hides play while a download
     * runs, and restores the title. Called after sura changes and when a download starts or ends.
     */
    public void enabledisable()
    {    
        if (surano == 1) { // disable if first sura
        	MenuItem item0 = actionmenu.findItem(R.id.menu_prev);
        	item0.setEnabled(false);
        	item0.setVisible(false);
        }
        else
        {
        	MenuItem item = actionmenu.findItem(R.id.menu_prev);      	
        	item.setEnabled(true);
        	item.setVisible(true);
        }

        if (surano == 114) { // disable if last sura
        	MenuItem item1 =  actionmenu.findItem(R.id.menu_next);
        	item1.setEnabled(false);
        	item1.setVisible(false);
        }
        else
        {
        	MenuItem item = actionmenu.findItem(R.id.menu_next);      	
        	item.setEnabled(true);
        	item.setVisible(true);
        }
    	
    	if(myDownloadReference > 0)
    	{
    		// disable play option when downloading
        	MenuItem item =  actionmenu.findItem(R.id.play);
        	item.setEnabled(false);
        	item.setVisible(false);
    	}
    	else
    	{
    		// enable play option when not downloading
        	MenuItem item =  actionmenu.findItem(R.id.play);
        	item.setEnabled(true);
        	item.setVisible(true);
    	}
      	 // This also replaces the download progress bar with the title.
      	 setTitle();
    	
    }

    /**
     * Puts the sura name and verse count into a custom action bar view. The name is cut before its
     * first "(", so a name "Abc (xyz)" with 7 verses shows as "Abc  [7]".
     */
    public void setTitle() {
    	quranHead = Util.ReadSuraTitle(this.getBaseContext(),surano);
    getActionBar().setDisplayShowCustomEnabled(true);
    getActionBar().setDisplayShowTitleEnabled(false);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    LayoutInflater inflator = (LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflator.inflate(R.layout.suraactionbartitle, null);
    int limit = quranHead.get(0).getTname().indexOf('(');
    String ThamilQuranName="";

    if (limit  >=0)
   	 ThamilQuranName  = quranHead.get(0).getTname().substring(0,limit);
    else
   	 ThamilQuranName  = quranHead.get(0).getTname();
    
    String titlename = ThamilQuranName + " [" + quranHead.get(0).getVersecnt()+ "]"; 

    ((TextView)v.findViewById(R.id.title)).setText(titlename);
    ((TextView)v.findViewById(R.id.title)).setTypeface(tftm);
    ((TextView)v.findViewById(R.id.title)).setTextSize(10);

    getActionBar().setCustomView(v);
    
	}
    
    /**
     * Replaces the title with speed-down, speed-up and close buttons. Each speed change is stored
     * as AutoscrollSpeed and used by the next scroll step.
     */
    public void setScrollbuttons() {
    	quranHead = Util.ReadSuraTitle(this.getBaseContext(),surano);
    getActionBar().setDisplayShowCustomEnabled(true);
    getActionBar().setDisplayShowTitleEnabled(false);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    LayoutInflater inflator = (LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflator.inflate(R.layout.suraactionbarautoscroll, null);
    
    ImageButton scrollDown;
	scrollDown = (ImageButton) v.findViewById(R.id.scrollDown);
	scrollDown.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			int prevspeed;
			// At speed 1 the down button leaves the speed at 1; otherwise it lowers it by one.
			prevspeed = AutoscrollSpeed;
			if (prevspeed>1)
				AutoscrollSpeed = prevspeed -1 ;
			prevspeed = AutoscrollSpeed;

	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	  		SharedPreferences.Editor editor = settings.edit();
			editor.putInt("AutoscrollSpeed", prevspeed);
			editor.commit();
		}
	});

    ImageButton scrollUp;
	scrollUp = (ImageButton) v.findViewById(R.id.scrollUp);
	scrollUp.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			int prevspeed;
			prevspeed = AutoscrollSpeed;
			// Caps the speed at 15.
			if (prevspeed<15)
				AutoscrollSpeed = prevspeed +1 ;
			prevspeed = AutoscrollSpeed;
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	  		SharedPreferences.Editor editor = settings.edit();
			editor.putInt("AutoscrollSpeed", prevspeed);
			editor.commit();
		}
	});

    ImageButton scrollClose;
	scrollClose = (ImageButton) v.findViewById(R.id.scrollClose);
	scrollClose.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			stopScrolling();
		}
	});
    
        getActionBar().setCustomView(v);
    
    }
    
    /**
     * Puts the title back, turns the helper off and refreshes the menu so the play item reappears.
     */
    public void stopScrolling() {
    	setTitle();
    	mScrollHelper.setEnabled(false);
		scrollbuttons = false;
		invalidateOptionsMenu();

    }

    /**
     * Extracts every entry of the zip into destDirectory, creating folders as needed. Any
     * exception is logged here and not passed on, so callers cannot tell that an extraction
     * failed.
     */
    public static void unzip(String zipFilePath, String destDirectory)  throws IOException {
    try
    {
        File destDir = new File(destDirectory);
        final int BUFFER_SIZE = 8*1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        // destDirectory is joined to entry names by plain concatenation, so it needs the trailing
        // separator.
        if (!destDirectory.endsWith(File.separator)) {
            destDirectory += File.separator;
        }
        if (!destDir.isDirectory()) { //not exists dirs from destDirectory
            destDir.mkdirs();
        }
        // The trailing separator keeps a sibling directory such as dest2 from passing the prefix
        // test for dest.
        String destCanonicalPath = destDir.getCanonicalPath() + File.separator;

        ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath), BUFFER_SIZE));
        try {
            ZipEntry entry;

            while ((entry = zipIn.getNextEntry()) != null) {
                String extractFilePath = destDirectory + entry.getName();
                File extractFile = new File(extractFilePath);
                // skip entries that would end up outside the destination directory
                if (!extractFile.getCanonicalPath().startsWith(destCanonicalPath)) {
                    continue;
                }
                if (entry.isDirectory()) { //entry is a directory
                    if (!extractFile.isDirectory()) {
                        extractFile.mkdirs();
                    }
                } else { //entry is a file
                    File parentDir = extractFile.getParentFile();
                    if (parentDir != null && !parentDir.isDirectory()) {
                        parentDir.mkdirs();
                    }

                    // Existing files are overwritten, not appended to.
                    BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(extractFile, false), BUFFER_SIZE);
                    int theReadByte = 0;

                    try {
                        // Reads in 8 KB chunks until read returns -1 at the end of the entry.
                        while ((theReadByte = zipIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            bout.write(buffer, 0, theReadByte);
                        }
                        zipIn.closeEntry();
                    } finally {
                        // The output is flushed and closed even when reading the entry fails.
                        bout.flush();
                        bout.close();
                    }
                }
            } // while : entries in zip file

        } finally { //close input zip stream
            zipIn.close();
        }
    }
    catch (Exception ze)
    {
        Log.e("ContentValues", "Unzip exception", ze);
    }

}
	
	/**
	 * Downloads a sura zip, or the reciter's full zip when completequran is true, for the current
	 * reciter. The zip is saved as .zip.tmp and polling starts; checkDownloadStatus finishes the
	 * job.
	 */
	private void startDownload(int surano, Boolean completequran)
	{
  	// Without mounted external storage there is nowhere to put the audio.
  	if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        Toast toast = Toast.makeText(this,"External SD card not mounted" ,Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
  		return;
  	}

	   		 File rootPathDirectory = new File(rootDir + "/versebyverse/" + reciter);   
	   		 if(!rootPathDirectory.exists()) 
	   		 {
	   			rootPathDirectory.mkdirs();
		   	}
	   		 ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		        // Needs either wifi or mobile data to be connected.
		        if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected()))
		        {
			        Toast toast = Toast.makeText(this,"Internet connection is not available" ,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			        
			        return ;
		        }
		
		        String suratitle, filename;
		        
 			// With completequran true the remote file is the reciter's whole zip, but the local
 			// name below is still based on the sura number.
 			if (completequran)
 			{
 				filename = reciter + ".zip";
 				suratitle = "Full Quran " ;
 			}
 			else
 			{
 				// Sura 2 gives sura-002.zip.
 				filename = "sura-" + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + ".zip";
 				suratitle = "Sura : " + surano;
 			}
 		  // The URL is made of the recitation server, the reciter and the file name.
 		  addr = "https://recitations.example/" + reciter + "/" + filename ;
		  Uri Download_Uri = Uri.parse(addr);
   	      DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
   	      request.setDescription(suratitle);
   	      request.setTitle(reciter);
   	     // The local base is versebyverse/<reciter>/sura-SSS. The file is written as .zip.tmp, and
   	     // any leftover .zip or .zip.tmp is deleted first so the later rename and the fresh
   	     // download do not collide.
   	     suraayah = "/versebyverse/" + reciter + "/sura-" + String.format("%3s",Integer.toString(surano)).replace(' ', '0');

   	     File out = new File(rootDir + suraayah + ".zip.tmp");
   	     File finalfile = new File(rootDir + suraayah + ".zip");
   	     finalfile.delete();
	     out.delete();
   	     request.setDestinationUri(Uri.fromFile(out));

	   	      // Either network type may be used.
	   	      request.setAllowedNetworkTypes(
	   	    		    DownloadManager.Request.NETWORK_MOBILE | 
	   	    		    DownloadManager.Request.NETWORK_WIFI
	   	    	        );
	   	      request.setVisibleInDownloadsUi(false);
	   	      
		  // A non-zero id marks the download as running for the poll, the menu and cancellation.
		  myDownloadReference  = downloadManager.enqueue(request);

 	    // The first poll runs after 600 ms.
 	    durationHandlerforDownload.postDelayed(updateDownloadstatus, 600);

     	    enabledisable();
	}
	
	/**
	 * Reads the download's status once and shows its progress bar in the action bar. On success or
	 * failure it clears myDownloadReference, so the poll stops.
	 */
	private void checkDownloadStatus() {

		    DownloadManager.Query query = new DownloadManager.Query();
		    
		    //filter by id which you have receieved when reqesting download from download manager
		    query.setFilterById(myDownloadReference);

		    Cursor cursor = downloadManager.query(query);
		
		    //extract the status from Cursor
		    try
		    {
			    // With no row for the id, nothing is changed.
			    if (cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				int jreason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
				String statusText = "";
				
				double index = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				double maxIndex = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
		
				// For example, 512000 of 2048000 bytes gives 25 percent.
				double per =  (index/maxIndex)* 100;
				int percent = (int)per;
				
				LayoutInflater inflator = (LayoutInflater) this
				        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflator.inflate(R.layout.suraactionbarprogresstitle, null);
				((ProgressBar) v.findViewById(R.id.progressBar2)).setProgress(percent);
				
				// mutate() gives this bar its own drawable, so the white filter does not change
				// other bars that share the same resource.
				final Drawable d = ((ProgressBar) v.findViewById(R.id.progressBar2)).getProgressDrawable().mutate();
					d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
					((ProgressBar) v.findViewById(R.id.progressBar2)).setProgressDrawable(d);
				getActionBar().setCustomView(v);
				
				switch(status) {
				// Paused, pending and running downloads only update the bar.
				case DownloadManager.STATUS_PAUSED:
				case DownloadManager.STATUS_PENDING:
				case DownloadManager.STATUS_RUNNING:
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					// The id is cleared first so the next poll stops and restores the menu.
					myDownloadReference = 0;
					durationHandlerforDownload.removeCallbacks(updateDownloadstatus);

					String downloadlocation = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "");
					File oldfile = new File(downloadlocation);

					// strip the ".tmp" suffix
					File newfile = new File(downloadlocation.substring(0, downloadlocation.length()-4));
					    
				    // Renames sura-SSS.zip.tmp to sura-SSS.zip by cutting off the last four
				    // characters.
				    if(oldfile.exists()) 
				          oldfile.renameTo(newfile);
						else
						     System.out.println("NNNNNNNNNNNNNNNNNNotnotnotnot");
				    
                    // Extracted into the reciter folder, where playback looks for the SSSAAA.mp3
                    // files.
                    String UnzipPath = rootDir + "/versebyverse/" + reciter + "/";
					try
					{
						unzip(newfile.toString(), UnzipPath);
					}
					catch (Exception ex)
					{
					    System.out.println(ex);
					}
					finally
					{
						// The zip is deleted whether or not the extraction worked.
						newfile.delete();
					}
					break;
				// On failure the partial .tmp file is deleted, and a toast shows the reason code
				// and its name.
				case DownloadManager.STATUS_FAILED:
					// delete the tmp file
					suraayah = "/versebyverse/" + reciter + "/sura-" + String.format("%3s",Integer.toString(surano)).replace(' ', '0') + ".zip";

					File zipfile = new File(rootDir + suraayah + ".tmp");
					zipfile.delete();

					switch(jreason)
					{
					case DownloadManager.ERROR_CANNOT_RESUME:
						statusText = "ERROR_CANNOT_RESUME";
						break;
					case DownloadManager.ERROR_DEVICE_NOT_FOUND:
						statusText = "ERROR_DEVICE_NOT_FOUND";
						break;
					case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
						statusText = "ERROR_FILE_ALREADY_EXISTS";
						break;
					case DownloadManager.ERROR_FILE_ERROR:
						statusText = "ERROR_FILE_ERROR";
						break;
					case DownloadManager.ERROR_HTTP_DATA_ERROR:
						statusText = "ERROR_HTTP_DATA_ERROR";
						break;
					case DownloadManager.ERROR_INSUFFICIENT_SPACE:
						statusText = "ERROR_INSUFFICIENT_SPACE";
						break;
					case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
						statusText = "ERROR_TOO_MANY_REDIRECTS";
						break;
					case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
						statusText = "ERROR_UNHANDLED_HTTP_CODE";
						break;
					case DownloadManager.ERROR_UNKNOWN:
						statusText = "ERROR_UNKNOWN";
						break;
					}

					Toast toast = Toast.makeText(this, "Sura " + surano + " :" + "\nSTATUS_FAILED "+jreason + " " + statusText + "\nPlease try again."  , Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					myDownloadReference = 0;
					durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
					break;
				}
		
			    }
		    }
		    catch (Exception e) {
		        // Errors while reading the cursor are logged; the cursor is always closed.
		        Log.e("ContentValues", "Cursor error", e);
		    } 
		    finally 
		    {
		        cursor.close();
		    }
}	
	
	   /**
	    * Moves any old single bookmark first. With multiple bookmarks off, the ayah goes straight
	    * to slot 1. Otherwise a dialog lists the five slots with editable names and saves the ayah
	    * to the chosen one.
	    */
	   private void showBookmarkManagementDialog(int currentSura, int currentAyah) {
		    // முதலில் பழைய புக்மார்க்கை மைக்ரேட் செய்யவும்
		    migrateOldBookmarks();

    		SharedPreferences sharedPreferences= getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

		    // மல்டி ஆப்ஷன் இல்லையென்றால் முதல் புக்மார்க்கில் சேமிக்கவும்
		    if (!sharedPreferences.getBoolean("bookmarkswitch", false)) {
		        saveToFirstBookmark(currentSura, currentAyah);
		        return;
		    }

		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("\u0baa\u0bc1\u0ba4\u0bcd\u0ba4\u0b95 \u0b95\u0bc1\u0bb1\u0bbf\u0b95\u0bb3\u0bcd (Bookmarks)");

		    // ஸ்க்ரோல் செய்ய கூடிய வகையில் மாற்றவும்
		    final ScrollView scrollView = new ScrollView(this);
		    scrollView.setFillViewport(true);
		    
		    final LinearLayout layout = new LinearLayout(this);
		    layout.setOrientation(LinearLayout.VERTICAL);
		    layout.setPadding(50, 20, 50, 20);
		    scrollView.addView(layout);
		    
		    // புக்மார்க் டேட்டாவை ரீட் செய்யவும்
		    final RadioButton[] radioButtons = new RadioButton[5];
		    // The slots are the preference files QuranBookmark1 to QuranBookmark5, each holding
		    // bookmarkname, sura, ayah and date.
		    final EditText[] editTexts = new EditText[5];
		    String[] bookmarkNames = new String[5];
		    int[] bookmarkSuras = new int[5];
		    int[] bookmarkAyahs = new int[5];
		    String[] bookmarkDates = new String[5];
		    
		    for (int i = 0; i < 5; i++) {
		        SharedPreferences prefs = getSharedPreferences("QuranBookmark" + (i + 1), MODE_PRIVATE);
		        bookmarkNames[i] = prefs.getString("bookmarkname", "");
		        bookmarkSuras[i] = prefs.getInt("sura", 0);
		        bookmarkAyahs[i] = prefs.getInt("ayah", 0);
		        bookmarkDates[i] = prefs.getString("date", "");
		    }

		    final TextView currentAyahText = new TextView(this);
		    currentAyahText.setText("\u0bb5\u0b9a\u0ba9\u0bae\u0bcd " + currentSura + ":" + currentAyah);
		    currentAyahText.setPadding(0, 20, 0, 10);
		    currentAyahText.setTextColor(Color.BLUE);
		    currentAyahText.setTypeface(null, Typeface.BOLD);
		    layout.addView(currentAyahText);

		    TextView warningText = new TextView(this);
		    warningText.setText("\u0b8e\u0ba8\u0bcd\u0ba4 \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b87\u0b9f\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bcd \u0b9a\u0bc7\u0bae\u0bbf\u0b95\u0bcd\u0b95 \u0bb5\u0bbf\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bc1\u0b95\u0bbf\u0bb1\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bcd?");
		    warningText.setPadding(0, 10, 0, 20);
		    warningText.setTextColor(Color.BLACK);
		    warningText.setTypeface(null, Typeface.BOLD);
		    layout.addView(warningText);

		    // RadioGroup உருவாக்குதல்
		    final RadioGroup radioGroup = new RadioGroup(this);
		    radioGroup.setOrientation(LinearLayout.VERTICAL);
		    
		    for (int i = 0; i < 5; i++) {
		        RadioButton radioButton = new RadioButton(this);
		        // The button id equals the slot index 0 to 4, which saveListener uses to pick the
		        // EditText and the preference file.
		        radioButton.setId(i);
		        
		        // ரேடியோ பட்டனுக்கான டேக்ஸ்ட்
		        String displayText = "\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 " + (i + 1) + ": " + bookmarkNames[i] + 
		                           "\n \u0bb5\u0b9a\u0ba9\u0bae\u0bcd: " + (bookmarkSuras[i] > 0 ? String.valueOf(bookmarkSuras[i]) : "-") + ":" + 
		                           (bookmarkAyahs[i] > 0 ? String.valueOf(bookmarkAyahs[i]) : "-") + 
		                           "\n \u0ba4\u0bc7\u0ba4\u0bbf: " + (bookmarkDates[i].isEmpty() ? "-" : bookmarkDates[i]);
		        
		        // A sura or ayah of 0 shows as "-", and so does an empty date.
		        radioButton.setText(displayText);
		        radioButton.setPadding(0, 10, 0, 10);
		        
		        radioButtons[i] = radioButton;
		        radioGroup.addView(radioButton);
		        
		        // எடிட் டெக்ஸ்ட் பாக்ஸ் (பேஜ் நேம் கொடுக்க)
		        LinearLayout nameLayout = new LinearLayout(this);
		        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
		        nameLayout.setPadding(50, 0, 0, 10);
		        
		        final EditText nameEditText = new EditText(this);
		        nameEditText.setHint("\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0baa\u0bc6\u0baf\u0bb0\u0bcd " + (i + 1));
		        nameEditText.setText(bookmarkNames[i]);
		        nameEditText.setPadding(10, 5, 5, 5);
		        nameEditText.setLayoutParams(new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT, 
		            LinearLayout.LayoutParams.WRAP_CONTENT));
		        
		        // எடிட் டெக்ஸ்ட் ஃபீல்டக்கு எழுத்து வரம்பு (character limit) செட் செய்தல் (30 எழுத்துக்கள்)
		        nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		        
		        editTexts[i] = nameEditText;

		        // After 300 ms, scrolls the ScrollView to 100 px above the field's top offset
		        // within its parent.
		        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		            @Override
		            public void onFocusChange(View v, boolean hasFocus) {
		                if (hasFocus) {
		                    // எடிட் டெக்ஸ்ட் வியூவிற்கு ஸ்க்ரோல் செய்கிறது
		                    scrollView.postDelayed(new Runnable() {
		                        @Override
		                        public void run() {
		                            scrollView.smoothScrollTo(0, v.getTop() - 100);
		                        }
		                    }, 300);
		                }
		            }
		        });

		        nameLayout.addView(nameEditText);
		        
		        // Each name row goes into the RadioGroup right after its button, so the group
		        // holds buttons and name rows in turn.
		        radioGroup.addView(nameLayout);
		    }
		    
		    layout.addView(radioGroup);
		    builder.setView(scrollView);
		    
		    // டயலாக் உருவாக்கம்
		    final AlertDialog dialog = builder.create();

		    // Requires a selected slot that has a name. It then saves all five names and writes
		    // the ayah and the current time into the selected slot.
		    final DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            // தேர்ந்தெடுக்கப்பட்ட ரேடியோ பட்டனை கண்டுபிடிக்கவும்
		            int selectedId = radioGroup.getCheckedRadioButtonId();
		            
		            // -1 means no button is checked.
		            if (selectedId == -1) {
		                Toast toast = Toast.makeText(sura.this, 
		                    "\u274c \u0ba4\u0baf\u0bb5\u0bc1\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b92\u0bb0\u0bc1 \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b87\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd!", 
		                    Toast.LENGTH_LONG);
		                toast.setGravity(Gravity.CENTER, 0, 0);
		                toast.show();
		                return;
		            }
		            
		            // தற்போதைய தேதி மற்றும் நேரத்தை சேமிக்கவும்
		            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
		            // Day/month/year with a 12-hour clock and an AM/PM marker, in the device
		            // locale.
		            final String currentDate = sdf.format(new Date());

		            // the selected slot must have a name
		            if (editTexts[selectedId].getText().toString().trim().isEmpty()) {
		                Toast toast = Toast.makeText(sura.this, 
		                    "\u0ba4\u0baf\u0bb5\u0bc1\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 " + (selectedId + 1) + "\u0b95\u0bcd\u0b95\u0bc1 \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd", 
		                    Toast.LENGTH_LONG);
		                toast.setGravity(Gravity.CENTER, 0, 0);
		                toast.show();
		                return;
		            }
		            
		            // முதலில் அனைத்து பெயர்களும் சேமிக்கப்படுகின்றன
		            for (int i = 0; i < 5; i++) {
		                // The names of all slots are written, so edits to other slots are kept
		                // too; blank names are stored as "".
		                String prefName = "QuranBookmark" + (i + 1);
		                SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
		                SharedPreferences.Editor editor = prefs.edit();
		                
		                String newName = editTexts[i].getText().toString().trim();

		                if (newName.isEmpty()) {
		                    newName = "";
		                } else if (newName.length() > 30) {
		                    Toast toast = Toast.makeText(sura.this, 
		                        "\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 " + (i + 1) + " \u0baa\u0bc6\u0baf\u0bb0\u0bcd 30 \u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bae\u0bc7\u0bb2\u0bcd \u0b87\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0b95\u0bcd\u0b95\u0bc2\u0b9f\u0bbe\u0ba4\u0bc1", 
		                        Toast.LENGTH_LONG);
		                    toast.setGravity(Gravity.CENTER, 0, 0);
		                    toast.show();
		                    return;
		                }

			                editor.putString("bookmarkname", newName);
		                    editor.commit();

		            }
		            
		            // தேர்ந்தெடுக்கப்பட்ட பதிவு இடத்தில் புதிய விவரங்களை சேமிக்கவும்
		            String targetPreferenceName = "QuranBookmark" + (selectedId + 1);
		            // Only the selected slot gets the new sura, ayah and date.
		            SharedPreferences targetPrefs = getSharedPreferences(targetPreferenceName, MODE_PRIVATE);
		            SharedPreferences.Editor targetEditor = targetPrefs.edit();
		            targetEditor.putInt("sura", currentSura);
		            targetEditor.putInt("ayah", currentAyah);
		            targetEditor.putString("date", currentDate);
		            targetEditor.commit();
		            
		            Toast toast = Toast.makeText(sura.this, 
		                "\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd \u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb5\u0bbf\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1 ", 
		                Toast.LENGTH_LONG);
		            toast.setGravity(Gravity.CENTER, 0, 0);
		            toast.show();

		            // Closes the dialog only after a successful save.
		            dialog.dismiss();
		        }
		    };
		    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Save", saveListener);

		    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
		    
		    dialog.setIcon(R.drawable.alert_dialog_icon);
		    dialog.show();
		    // A dialog button dismisses the dialog after its listener runs. Save is handled by the
		    // button itself, so a rejected choice keeps the dialog and the typed names open.
		    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> saveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE));
		}

		/**
		 * Lists the five slots with their sura and ayah, or marks them as empty. Picking one
		 * stores the ayah there and clears its name, leaving its date unchanged.
		 */
		private void showBookmarkSlotSelectionDialog(int currentSura, int ayahNo) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b87\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
		    builder.setMessage("\u0ba4\u0bb1\u0bcd\u0baa\u0bcb\u0ba4\u0bc8\u0baf \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc8 \u0b8e\u0ba8\u0bcd\u0ba4 \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b87\u0b9f\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bcd \u0b9a\u0bc7\u0bae\u0bbf\u0b95\u0bcd\u0b95 \u0bb5\u0bbf\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bc1\u0b95\u0bbf\u0bb1\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bcd?");
		    
		    String[] options = new String[5];
		    for (int i = 0; i < 5; i++) {
		        String bookmarkName = "QuranBookmark" + (i + 1);
		        SharedPreferences pref = getSharedPreferences(bookmarkName, MODE_PRIVATE);
		        String savedName = pref.getString("bookmarkname", "");
		        int sura = pref.getInt("sura", 0);
		        int ayah = pref.getInt("ayah", 0);
		        
		        if (sura > 0) {
		            options[i] = "\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 " + (i + 1) + ": " + savedName + " (\u0bb8\u0bc2\u0bb0\u0bbe " + sura + ", \u0bb5\u0b9a\u0ba9\u0bae\u0bcd " + ayah + ")";
		        } else {
		            options[i] = "\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 " + (i + 1) + ": " + savedName + " (\u0b95\u0bbe\u0bb2\u0bbf\u0baf\u0bbe\u0b95 \u0b89\u0bb3\u0bcd\u0bb3\u0ba4\u0bc1)";
		        }
		    }
		    
		    builder.setItems(options, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            // தேர்ந்தெடுத்த இடத்தில் புதிய இடம் சேமிக்கப்படுகிறது
		            String bookmarkName = "QuranBookmark" + (which + 1);
		            SharedPreferences pref = getSharedPreferences(bookmarkName, MODE_PRIVATE);
		            SharedPreferences.Editor editor = pref.edit();
		            
		            editor.putString("bookmarkname", "");
		            editor.putInt("sura", currentSura);
		            editor.putInt("ayah", ayahNo);
		            editor.commit();
		            
		            Toast toast = Toast.makeText(sura.this, 
		                "\u0b9a\u0bc7\u0bae\u0bbf\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1", 
		                Toast.LENGTH_LONG);
		            toast.setGravity(Gravity.CENTER, 0, 0);
		            toast.show();
		        }
		    });
		    
		    builder.setNegativeButton("\u0bb0\u0ba4\u0bcd\u0ba4\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd", null);
		    builder.show();
		}
		
	/**
	 * Reads the five slots into BookmarkInfo objects; missing values come back as "" and 0.
	 */
	public BookmarkInfo[] getAllBookmarks() {
		    BookmarkInfo[] bookmarks = new BookmarkInfo[5];
		    
		    for (int i = 0; i < 5; i++) {
		        SharedPreferences pref = getSharedPreferences("QuranBookmark" + (i + 1), MODE_PRIVATE);
		        String name = pref.getString("bookmarkname", "");
		        int sura = pref.getInt("sura", 0);
		        int ayah = pref.getInt("ayah", 0);
		        String date = pref.getString("date", "");
		        
		        bookmarks[i] = new BookmarkInfo(name, sura, ayah, date);
		    }
		    
		    return bookmarks;
		}

		/**
		 * Plain holder for one slot's name, sura, ayah and date.
		 */
		public static class BookmarkInfo {
		    public String name;
		    public int sura, ayah;
		    public String date;
		    
		    public BookmarkInfo(String name, int sura, int ayah, String date) {
		        this.name = name;
		        this.sura = sura;
		        this.ayah = ayah;
		        this.date = date;
		    }
		}
		
		/**
		 * Saves to slot 1, gives it a default name if it has none, and stamps it with the current
		 * time.
		 */
		private void saveToFirstBookmark(int currentSura, int ayahNo) {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
	    String currentDate = sdf.format(new Date());
		
	    SharedPreferences pref = getSharedPreferences("QuranBookmark1", MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
		
	    // மல்டி பக்மார்க் இல்லாத போது முதல் இடமே முதன்மை பக்மார்க்
	    if (pref.getString("bookmarkname", "").isEmpty()) {
	        editor.putString("bookmarkname", "\u0ba4\u0bbf\u0ba9\u0bae\u0bc1\u0bae\u0bcd \u0b93\u0ba4\u0bc1\u0ba4\u0bb2\u0bcd");
	    }

	    editor.putInt("sura", currentSura);
	    editor.putInt("ayah", ayahNo);
	    editor.putString("date", currentDate);
	    editor.commit();
		
	    Toast toast = Toast.makeText(this, 
	        "\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd \u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb5\u0bbf\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1" , 
	        Toast.LENGTH_LONG);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
		}
		
		
	/**
	 * Moves a single bookmark stored under surano and ayahno in MyPrefsFile into slot 1, once. The
	 * oldBookmarkMigrated flag in MigrationStatus is set when there is nothing to move, or after
	 * the move. While slot 1 is occupied neither happens, so the check repeats on each call.
	 */
	private void migrateOldBookmarks() {
		    // ஏற்கனவே மைக்ரேட் செய்யப்பட்டதா என்று பார்க்கவும்
		    SharedPreferences migrationPref = getSharedPreferences("MigrationStatus", MODE_PRIVATE);
		    if (migrationPref.getBoolean("oldBookmarkMigrated", false)) {
		        return; // ஏற்கனவே மைக்ரேட் செய்யப்பட்டது
		    }

		    // பழைய MyPrefsFile ரீட் செய்யவும்
		    SharedPreferences oldPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		    int oldSura = oldPrefs.getInt("surano", 0);
		    int oldAyah = oldPrefs.getInt("ayahno", 0);

		    // பழைய டேட்டா இல்லையென்றால் மைக்ரேஷன் முடிந்ததாகக் குறிக்கவும்
		    if (oldSura <= 0 || oldAyah <= 0) {
		        SharedPreferences.Editor migrationEditor = migrationPref.edit();
		        migrationEditor.putBoolean("oldBookmarkMigrated", true);
		        migrationEditor.commit();
		        return;
		    }

		        // முதல் புக்மார்க் இடம் (QuranBookmark1) ல் சேமிக்கவும்
		        SharedPreferences bookmarkPref = getSharedPreferences("QuranBookmark1", MODE_PRIVATE);
		        int existingSura = bookmarkPref.getInt("sura", 0);
		        int existingAyah = bookmarkPref.getInt("ayah", 0);

		        // முதல் இடம் காலியாக இருப்பின் மட்டும் பழைய மதிப்பை வைக்கவும் (பிற இடங்களை பாதிக்காமல்)
		        if (existingSura == 0 && existingAyah == 0) {
		            // Only an empty slot 1 receives the old value.
		            SharedPreferences.Editor bookmarkEditor = bookmarkPref.edit();
		            bookmarkEditor.putString("bookmarkname", "\u0ba4\u0bbf\u0ba9\u0b9a\u0bb0\u0bbf \u0bb5\u0bbe\u0b9a\u0bbf\u0baa\u0bcd\u0baa\u0bc1");
		            bookmarkEditor.putInt("sura", oldSura);
		            bookmarkEditor.putInt("ayah", oldAyah);
		
		            // தேதி தானாக சேர்க்கவும்
		            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
		            String currentDate = sdf.format(new Date());
		            bookmarkEditor.putString("date", currentDate);
		
		            bookmarkEditor.commit();

		            // பழைய டேட்டாவை பூஜ்ஜியம் (0) என மாற்றவும்
		            SharedPreferences.Editor oldEditor = oldPrefs.edit();
		            // The old keys are zeroed, so a later call finds nothing to move.
		            oldEditor.putInt("surano", 0);
		            oldEditor.putInt("ayahno", 0);
		            oldEditor.commit();

		            // மைக்ரேஷன் நிறைவேற்றப்பட்டதாகக் குறிக்கவும்
		            SharedPreferences.Editor migrationEditor = migrationPref.edit();
		            migrationEditor.putBoolean("oldBookmarkMigrated", true);
		            migrationEditor.commit();

		            Toast toast = Toast.makeText(this, 
		                "\u0baa\u0bb4\u0bc8\u0baf \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 QuranBookmark1 \u0b87\u0bb2\u0bcd \u0bae\u0bbe\u0bb1\u0bcd\u0bb1\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1", 
		                Toast.LENGTH_LONG);
		            toast.setGravity(Gravity.CENTER, 0, 0);
		            toast.show();
		        }
		}
		
	/**
	 * scrollTargetBy ignores the helper's deltas and always scrolls down by AutoscrollSpeed
	 * pixels.
	 */
	private void initScrollHelper() {
        mScrollHelper = new ListViewAutoScrollHelper(lv) {
            @Override
            public void scrollTargetBy(int deltaX, int deltaY) {
                lv.smoothScrollBy(AutoscrollSpeed, 0 );
            }
        };
        // EDGE_TYPE_OUTSIDE lets touches outside the list trigger the helper, which forceScroll's
        // y of -1 relies on.
        mScrollHelper.setEdgeType(ListViewAutoScrollHelper.EDGE_TYPE_OUTSIDE);

    }

    /**
     * Posted so the first step runs after the list has been laid out.
     */
    private void startAutoScroll() {
        lv.post(new Runnable() {
            @Override
            public void run() {
                forceScroll();
            }
        });
    }

    /**
     * Sends the helper a synthetic ACTION_MOVE just above the list's top edge, which starts its
     * scrolling.
     */
    private void forceScroll() {
        MotionEvent event = MotionEvent.obtain(
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                MotionEvent.ACTION_MOVE,
                lv.getX(),
                -1,
                0
        );
        mScrollHelper.onTouch(lv, event);
    }
    
    @Override //OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Records whether a finger is down before handing the event on.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActionDown = true;
                break;

            case MotionEvent.ACTION_UP:
                mActionDown = false;
                break;
        }

        // The helper's result decides whether the event is consumed.
        return mScrollHelper.onTouch(v, event);
    }

    @Override //OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each time the list settles with no finger on it, scrolling starts again. Once
        // stopScrolling disables the helper, these calls no longer scroll.
        if (scrollState == SCROLL_STATE_IDLE && !mActionDown)
            forceScroll();

    }

    /**
     * Required by the interface; there is nothing to do per scroll.
     */
    @Override //OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
