/*
 * Builds the app's settings screen. On creation it reads every stored option from the private
 * preferences file named by PREFS_NAME and shows them in switches, seek bars and radio buttons. It
 * then attaches listeners that write each change back with a synchronous commit. The six listened
 * switches all go through setSwitch, the font-size bars go through onProgressChanged, and each
 * radio group and the bookmark switch has its own handler that stores one key. darkMode recolors
 * the screen from fields bound in onCreate, so onCreate calls it last and the dark-mode switch
 * calls it after saving.
 */
package com.allania.quran2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The activity itself is the listener for all three font-size seek bars, so onProgressChanged
 * tells them apart by view id.
 */
public class about extends Activity implements SeekBar.OnSeekBarChangeListener{

	SeekBar mSeekBar;
	
	SeekBar mSeekBarArabic;
	SeekBar mSeekBarEng;
	TextView mProgressText;
	TextView mProgressTextArabic;
	TextView mProgressTextEng;
	TextView  textView3;
	Switch  arabic_switch;
	Switch  tamil_switch;
	Switch  darkModeSwitch;
	Switch  wordSwitch;
	Switch  tajweed_switch;
	Switch  transliter_switch;
	Switch  bookmark_switch;
	/**
	 * Sizes read once in onCreate, with defaults of 18 for Tamil, 14 for English and 28 for
	 * Arabic; onProgressChanged saves later changes straight to preferences without updating these
	 * fields.
	 */
	Integer tamil_font_size;
	Integer eng_font_size;
	Integer arabic_font_size;
	/**
	 * Selected translation code, restored from the trans key with default 1 and replaced by
	 * onRadioTransClicked before it is stored.
	 */
	Integer trans;
	RadioButton radio_word1;
	RadioButton radio_word2;
	RadioButton radio_trans1;
	RadioButton radio_trans2;
	RadioButton radio_trans3;
	RadioButton radio_trans4;
	RadioButton radio_trans11;
	/**
	 * This field and the three below each hold 1 or 2 for a two-option radio group, loaded with
	 * default 1 and rewritten by that group's click handler.
	 */
	Integer word_type;
	Integer transliter_type;
	Integer tafsir_ibn_kathir_type;
	Integer Quranfont_type;
	RadioButton radioFontUnthmani;
	RadioButton radioFontIndoPak;
	RadioButton radioTransliterTamil;
	RadioButton radioTransliterEng;
	RadioButton radioTafsirTamil;
	RadioButton radioTafsirEng;
	
	/**
	 * Switch states loaded in onCreate only to set the initial checked states; setSwitch reads the
	 * previous transliteration value from preferences, not from these fields.
	 */
	Boolean b_arabic_switch;
	Boolean b_tamil_switch;
	Boolean b_darkmode_switch;
	Boolean b_word_switch;
	Boolean b_tajweed_switch;
	Boolean b_transliter_switch;
	Boolean b_bookmark_switch;
	
	Typeface tft;
	Typeface tfa;
	/**
	 * Name of the private preferences file that every read and write in this activity uses.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.listabout);
	    
	    setTitle("Settings");
	    tft = Util.fontFace(getBaseContext());
	    tfa = Typeface.createFromAsset(getAssets(), "font/Al_Qalam_Quran_Majeed_Updated.ttf");
	    
	    
	    // getActionBar returns null when the theme has no action bar, so this line needs a theme
	    // that provides one; the up arrow it shows is handled in onOptionsItemSelected.
	    getActionBar().setDisplayHomeAsUpEnabled(true);
		
	    
	    // Switches are bound before preferences are read because the restore step below sets their
	    // checked states directly.
	    arabic_switch = (Switch)findViewById(R.id.arabic_switch);
	    tamil_switch  = (Switch)findViewById(R.id.tamil_switch);
	    darkModeSwitch = (Switch)findViewById(R.id.darkModeSwitch);
	    wordSwitch = (Switch)findViewById(R.id.word_switch);
	    tajweed_switch = (Switch)findViewById(R.id.tajweed_switch);
	    transliter_switch = (Switch)findViewById(R.id.transliter_switch);
	    bookmark_switch = (Switch)findViewById(R.id.bookmark_switch);
	    
	    
	    
	    // Restore preferences
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		// When a key was never written, both text switches start on and every other switch starts
		// off.
		b_arabic_switch    = settings.getBoolean("arabic_switch", true);
		b_tamil_switch     = settings.getBoolean("tamil_switch", true);
		b_darkmode_switch  = settings.getBoolean("darkmode", false);
		b_word_switch      = settings.getBoolean("wordbyword", false); 
		b_tajweed_switch   = settings.getBoolean("tajweed", false); 
		b_transliter_switch   = settings.getBoolean("transliter", false); 
		b_bookmark_switch  = settings.getBoolean("bookmarkswitch",false);
		
		// Checked states are restored before any change listener is attached, so restoring them
		// neither calls setSwitch nor shows the transliteration hint.
		if (b_bookmark_switch){
			bookmark_switch.setChecked(true);
		}else{bookmark_switch.setChecked(false);
		}
		
		if (b_darkmode_switch){
			darkModeSwitch.setChecked(true);
		}else{darkModeSwitch.setChecked(false);
		}
		
		if (b_tajweed_switch){
			tajweed_switch.setChecked(true);
		}else{tajweed_switch.setChecked(false);
		}
		
		
		if (b_word_switch){
			wordSwitch.setChecked(true);
		}else{wordSwitch.setChecked(false);
		}
		
		if (b_transliter_switch){
			transliter_switch.setChecked(true);
		}else{transliter_switch.setChecked(false);
		}
		
		
		if (b_arabic_switch){
			arabic_switch.setChecked(true);
		}else{arabic_switch.setChecked(false);
		}
		
		if (b_tamil_switch){
			tamil_switch.setChecked(true);
		}else{tamil_switch.setChecked(false);
		}
		
		
	    
		// At least one of the Arabic and Tamil texts stays switched on
		arabic_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning Arabic off forces Tamil on. If Tamil is already on, setChecked changes
				// nothing and fires no listener; otherwise Tamil's listener runs its own setSwitch
				// first, and this one runs setSwitch again afterwards.
				if (isChecked == false){tamil_switch.setChecked(true);}	
				setSwitch();
				
			}
		});
		
		tamil_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirror of the Arabic rule, so these listeners never leave both text switches
				// off.
				if (isChecked == false){arabic_switch.setChecked(true);}	
				setSwitch();
			}
		});
		
		darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setSwitch commits the new dark-mode flag before darkMode recolors the screen.
				setSwitch();
				darkMode();
			}
		});
		
		tajweed_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSwitch();
			}
		});
		
		wordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSwitch();
			}
		});
		
		
		transliter_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSwitch();
			}
		});
		
		
	    
		
		
		
		// Tamil
	    mSeekBar = (SeekBar) findViewById(R.id.seek);
	    // Registered before setProgress below, so restoring a stored size that differs from the
	    // bar's current position goes through onProgressChanged, which applies the floor and
	    // writes the value back.
	    mSeekBar.setOnSeekBarChangeListener(this);
	    mProgressText = (TextView) findViewById(R.id.progress);
	    mProgressText.setText("தமிழ்");
	  
	    
	    // arabic
	    mSeekBarArabic = (SeekBar) findViewById(R.id.seekArabic);
	    mSeekBarArabic.setOnSeekBarChangeListener(this);
	    mProgressTextArabic = (TextView) findViewById(R.id.progressArabic);
	    mProgressTextArabic.setText("   بِسْمِ اللَّهِ");
	    
	    
	    //eng
	    mProgressTextEng = (TextView) findViewById(R.id.progressEng);
	    mProgressTextEng.setText("Bismillah");
	   
	    
	    tamil_font_size   = settings.getInt("tamil_font_size",18);
	    arabic_font_size  = settings.getInt("arabic_font_size",28);
	    
	    
	    mProgressText.setTypeface(tft);
	    mProgressText.setGravity(Gravity.CENTER);
	    // This purple is replaced when darkMode runs at the end of onCreate.
	    mProgressText.setTextColor(0xFF800080);   
	    mProgressText.setTextSize(tamil_font_size);
	    mSeekBar.setProgress(tamil_font_size);
	    
	    
	    mProgressTextArabic.setTypeface(tfa);
	    mProgressTextArabic.setGravity(Gravity.CENTER);
	    mProgressTextArabic.setTextColor(0xFF800080);   
	    mProgressTextArabic.setTextSize(arabic_font_size);
	    mSeekBarArabic.setProgress(arabic_font_size);
	    
	    
	    // eng seek
	    
	    mSeekBarEng = (SeekBar) findViewById(R.id.seekEng);
	    mSeekBarEng.setOnSeekBarChangeListener(this);
	    // With the default of 14, setProgress moves the bar to 14; if onProgressChanged fires, it
	    // raises that to the English floor of 16 and stores 16.
	    eng_font_size   = settings.getInt("eng_font_size",14);
	    mProgressTextEng.setGravity(Gravity.CENTER);
	    mProgressTextEng.setTextColor(0xFF800080);   
	    mProgressTextEng.setTextSize(eng_font_size);
	    mSeekBarEng.setProgress(eng_font_size);
	    
	    radio_trans1 = (RadioButton)findViewById(R.id.radioTrans1);
	    radio_trans2 = (RadioButton)findViewById(R.id.radioTrans2);
	    radio_trans3 = (RadioButton)findViewById(R.id.radioTrans3);
	    radio_trans4 = (RadioButton)findViewById(R.id.radioTrans4);
	    
	    radio_trans11= (RadioButton)findViewById(R.id.radioTrans11);
	    
	    
	    
	    trans = settings.getInt("trans",1);
	    
	    // Only the button whose code matches is checked; a stored code outside 1, 2, 3, 4 and 11
	    // leaves all five unchecked.
	    if (trans == 1){
	    	radio_trans1.setChecked(true);
	    }
	    
	    if (trans == 2){
	    	radio_trans2.setChecked(true);
	    }
	    if (trans == 3){
	    	radio_trans3.setChecked(true);
	    }
	    if (trans == 4){
	    	radio_trans4.setChecked(true);
	    }
	    if (trans == 11){
	    	radio_trans11.setChecked(true);
	    }
	    
	    radio_word1    	        = (RadioButton)findViewById(R.id.radioWord1);
	    radio_word2    	        = (RadioButton)findViewById(R.id.radioWord2);
	    word_type               = settings.getInt("word_type",1);
	    
	    if (word_type == 1){
	    	radio_word1.setChecked(true);
	    }
	  
	    if (word_type == 2){
	    	radio_word2.setChecked(true);
	    }
	    
	    radioTransliterTamil  = (RadioButton)findViewById(R.id.radioTransliterTamil);
	    radioTransliterEng    = (RadioButton)findViewById(R.id.radioTransliterEng);
	    transliter_type       = settings.getInt("transliter_type",1);
	    
	    if (transliter_type == 1){
	    	radioTransliterTamil.setChecked(true);
	    }
	  
	    if (transliter_type == 2){
	    	radioTransliterEng.setChecked(true);
	    }
	    
	    radioTafsirTamil  = (RadioButton)findViewById(R.id.radioTafsirTamil);
	    radioTafsirEng    = (RadioButton)findViewById(R.id.radioTafsirEng);
	    tafsir_ibn_kathir_type   = settings.getInt("tafsir_ibn_kathir_type",1);
	    
	    if (tafsir_ibn_kathir_type == 1){
	    	radioTafsirTamil.setChecked(true);
	    }
	  
	    if (tafsir_ibn_kathir_type == 2){
	    	radioTafsirEng.setChecked(true);
	    }
	    
	    radioFontIndoPak = (RadioButton)findViewById(R.id.indopakfont);
	    radioFontUnthmani = (RadioButton)findViewById(R.id.uthmanifont);
	    Quranfont_type = settings.getInt("Quranfont_type",1);
	    
	    // Value 1 maps to the indopakfont button and 2 to the uthmanifont button, the same mapping
	    // onRadioFontClicked stores.
	    if (Quranfont_type == 1){
	    	radioFontIndoPak.setChecked(true);
	    }
	  
	    if (Quranfont_type == 2){
	    	radioFontUnthmani.setChecked(true);
	    }
	    
	    

	    Button button = (Button)findViewById(R.id.Button01);
	    
	    button.setGravity(Gravity.CENTER);
	    button.setTextColor(0xFF006600);   
	    button.setTextSize(18);
	    
	    
	    
	    button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the app's own store page through a market URI.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=com.allania.quran2"));
				try {
					startActivity(i);
				} catch (android.content.ActivityNotFoundException e) {
					// No app on the device opens store links, so the settings screen stays.
					return;
				}
				// Reached only after the store activity has started, so the settings screen closes
				// behind it.
				finish();    
				
			}
		});
	    
	    // Contact Us and Contributors text on click
	    TextView contactUsText = (TextView) findViewById(R.id.contactUsText);
	    // ACTION_SENDTO with a mailto URI offers only apps that handle email.
	    contactUsText.setOnClickListener(v -> {
	        Intent intent = new Intent(Intent.ACTION_SENDTO);
	        intent.setData(android.net.Uri.parse("mailto:android@app.example"));
	        startActivity(intent);
	    });
	    
	    TextView contributorsText = (TextView) findViewById(R.id.contributorsText);
	    contributorsText.setOnClickListener(v -> {
	        showContributorsDialog();
	    });
	    
	    // Runs last because it colors fields assigned above, such as the three sample TextViews
	    // and all seven switches; an earlier call would find them still null.
	    darkMode();
	}
	
	/**
	 * Displays the Contributors information dialog
	 */
	private void showContributorsDialog() {
	    // Shows a fixed Tamil credits text, one block per translation separated by blank lines,
	    // with an OK button that only dismisses it.
	    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
	    builder.setTitle("மொழி பெயர்ப்பாளர்கள்");
	    builder.setMessage(
	        "தமிழாக்கம் 1 : Translator A,\n" +
	        "Publisher A,\n" +
	        "1, Example Street\n" +
	        "Example City - 000 000.\n\n" +
	        
	        "தமிழாக்கம் 2 : Translator B,\n" +
	        "சொல்லுக்கு சொல் : Translator C\n" +
	        "Publisher B,\n" +
	        "2, Example Street,\n\n" +
	        
	        "தமிழாக்கம் 3 : Translator D,\n" +
	        "Translator E,\n" +
	        "Publisher C,\n" +
	        "3, Example Road\n" +
	        "Example City -000 000\n\n" +
	        
	        "தமிழாக்கம் 4 : மன்னர் ஃபஹத் வளாகம் (சவூதி)\n" +
	        "தபால் பெட்டி எண் : 3561,\n" +
	        "அல்-மதீனா அல்-முனவ்வரா\n" +
	        "சவுதி அரேபியா\n\n" +
	        
	        "தஃப்சீர் இப்னு கஸீர் : English to Tamil Translation \n" +
	        "app.example team"
	    );
	    builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
	    builder.show();
	}
	
	/**
	 * Looks up each label and radio button again by id and gives them and the field views one text
	 * color from Util.darkmode, and gives the two layouts one background from
	 * Util.darkmodeforView. It changes only colors, so each call simply reapplies the current
	 * scheme.
	 */
	public void darkMode(){
		
	    	LinearLayout LinearLayout01 = (LinearLayout)findViewById(R.id.LinearLayout01);
	    	LinearLayout contactLayout = (LinearLayout)findViewById(R.id.contactLayout);
		    TextView  textView1 = (TextView)findViewById(R.id.textView1);
		    TextView  textView2 = (TextView)findViewById(R.id.textView2);
		    TextView  textViewArabic = (TextView)findViewById(R.id.textViewArabic);
		    TextView  textViewEng = (TextView)findViewById(R.id.textViewEng);
		    TextView  arabicfontTitle = (TextView)findViewById(R.id.arabicfontTitle);
		    TextView  textView3 = (TextView)findViewById(R.id.textView3);
		    TextView  textView4 = (TextView)findViewById(R.id.textView4);
		    TextView  textView5 = (TextView)findViewById(R.id.textView5);
		    TextView  contactUsText = (TextView)findViewById(R.id.contactUsText);
		    
		    Button button = (Button)findViewById(R.id.Button01);
		    TextView  textviewTafsir = (TextView)findViewById(R.id.textviewTafsir);
		    RadioButton  radioTrans1 = (RadioButton)findViewById(R.id.radioTrans1);
		    RadioButton  radioTrans2 = (RadioButton)findViewById(R.id.radioTrans2);
		    RadioButton  radioTrans11 = (RadioButton)findViewById(R.id.radioTrans11);
		    RadioButton  radioTrans4 = (RadioButton)findViewById(R.id.radioTrans4);
		    RadioButton  radioTrans3 = (RadioButton)findViewById(R.id.radioTrans3);
		    RadioButton  radioWord1 = (RadioButton)findViewById(R.id.radioWord1);
		    RadioButton  radioWord2 = (RadioButton)findViewById(R.id.radioWord2);
		    RadioButton  transliterTamil = (RadioButton)findViewById(R.id.radioTransliterTamil);
		    RadioButton  transliterEng = (RadioButton)findViewById(R.id.radioTransliterEng);
		    RadioButton  tafsirIbnKathirTamil = (RadioButton)findViewById(R.id.radioTafsirTamil);
		    RadioButton  tafsirIbnKathirEng = (RadioButton)findViewById(R.id.radioTafsirEng);
		    RadioButton  QuranfontIndoPak = (RadioButton)findViewById(R.id.indopakfont);
		    RadioButton  QuranfontUthmani = (RadioButton)findViewById(R.id.uthmanifont);
		    
		    LinearLayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		    contactLayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		    
		    
	    	// Fetched once and applied to every text element below.
	    	int darkmode = Util.darkmode(getBaseContext());
	    	
			mProgressText.setTextColor(darkmode);  
			mProgressTextArabic.setTextColor(darkmode);
			mProgressTextEng.setTextColor(darkmode);
			button.setTextColor(darkmode);
			arabic_switch.setTextColor(darkmode);
			tamil_switch.setTextColor(darkmode);
			darkModeSwitch.setTextColor(darkmode);
			wordSwitch.setTextColor(darkmode);
			tajweed_switch.setTextColor(darkmode);
			transliter_switch.setTextColor(darkmode);
			bookmark_switch.setTextColor(darkmode);
			
			textView1.setTextColor(darkmode);
			textView2.setTextColor(darkmode);
			textViewArabic.setTextColor(darkmode);
			textViewEng.setTextColor(darkmode);
			arabicfontTitle.setTextColor(darkmode);
			textView3.setTextColor(darkmode);
			textView4.setTextColor(darkmode);
			textView5.setTextColor(darkmode);
			textviewTafsir.setTextColor(darkmode);
			radioTrans1.setTextColor(darkmode);
			radioTrans2.setTextColor(darkmode);
			radioTrans3.setTextColor(darkmode);
			radioTrans4.setTextColor(darkmode);
			radioTrans11.setTextColor(darkmode);
			radioWord1.setTextColor(darkmode);
			radioWord2.setTextColor(darkmode);
			
			transliterTamil.setTextColor(darkmode);
			transliterEng.setTextColor(darkmode);
			
			tafsirIbnKathirTamil.setTextColor(darkmode);
			tafsirIbnKathirEng.setTextColor(darkmode);
			
			QuranfontIndoPak.setTextColor(darkmode);
			QuranfontUthmani.setTextColor(darkmode);
			contactUsText.setTextColor(darkmode);
		    
	    }
	
	/**
	 * Handles all three bars and ignores fromUser, so it runs for user drags, for the restoring
	 * setProgress calls in onCreate and for the floor-raising calls below.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
	        boolean fromUser) {

			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

	        // Each seek bar has its own minimum font size
	        switch (seekBar.getId()) {
	        case R.id.seek:
	            // Raising a too-small value calls setProgress, which re-enters this method with
	            // the floor value and saves it; the outer call then saves the same value again.
	            // Dragging the Tamil bar to 7, for example, shows and stores 10.
	            if (progress < 10) { progress=10; mSeekBar.setProgress(progress); }
	            mProgressText.setTextSize(progress);
	            
	            editor.putInt("tamil_font_size", progress);

	    		// commit writes synchronously, so each step of a drag is saved before this method
	    		// returns.
	    		editor.commit();
	            
	            break;
	        case R.id.seekArabic:
	            // Same floor rule with a minimum of 15; the English case below uses 16.
	            if (progress < 15) { progress=15; mSeekBarArabic.setProgress(progress); }
	            mProgressTextArabic.setTextSize(progress);
	            editor.putInt("arabic_font_size", progress);

	    		editor.commit();
	            
	            break;
	        case R.id.seekEng:
	            if (progress < 16) { progress=16; mSeekBarEng.setProgress(progress); }
	            mProgressTextEng.setTextSize(progress); 
	            
	            editor.putInt("eng_font_size", progress);

	    		editor.commit();
	            
	            break;    
	        }
	        
	      
	    }

	    /**
	     * Required by the listener interface; all saving happens in onProgressChanged.
	     */
	    public void onStartTrackingTouch(SeekBar seekBar) {
	        
	    }

	    public void onStopTrackingTouch(SeekBar seekBar) {
	        
	    }
	    
	    /**
	     * Saves the six listened switches together from their current checked states, so any one
	     * toggle rewrites all six keys; the bookmark switch is stored only by
	     * onBookmarkSwitchClicked.
	     */
	    public void setSwitch(){
	    	
	    	SharedPreferences settings  = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	
	    	// Previous state, to show the hint only when transliteration is newly enabled
	    	Boolean b_transliter_switch = settings.getBoolean("transliter", false);
	    	
	    	editor.putBoolean("arabic_switch", arabic_switch.isChecked());
	    	editor.putBoolean("tamil_switch", tamil_switch.isChecked());
	    	editor.putBoolean("darkmode", darkModeSwitch.isChecked());
	    	editor.putBoolean("wordbyword", wordSwitch.isChecked());
	    	editor.putBoolean("tajweed", tajweed_switch.isChecked());
	    	editor.putBoolean("transliter", transliter_switch.isChecked());
			editor.commit();
			
			// The old value was read before the commit above, so the hint appears only on an
			// off-to-on change. Toggling another switch while transliteration is already on reads
			// true and shows nothing.
			if (b_transliter_switch.equals(false)){
				if (transliter_switch.isChecked() == true){
					new AlertDialog.Builder(about.this)
					  .setTitle("தமிழ்/ஆங்கிலம் வழி குர்ஆன் ஓதுதல்")

					  .setMessage("உங்களுக்கு பிடித்த இமாம் குரலை தேர்ந்தெடுத்து, அவர்களுடைய கிராத்தை கேட்டுக்கொண்டே  ஓதினால்,  இன்ஷா அல்லாஹ், நீங்கள் சரியான உச்சரிப்புடன் ஓதலாம்.")

					  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					  // Empty on purpose: an AlertDialog closes itself when its button is pressed.
					  public void onClick(DialogInterface dialog, int id) { 
					  
					  }
					  
					  }) 

					  .setIcon(R.drawable.alert_dialog_icon)

					  .show(); 
				
				}
			}
	    	
	    }
	    
	    

	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Only the home (up) item finishes the activity, but true is returned for every item,
			// which marks each one as handled.
			switch (item.getItemId()) { 
		        case android.R.id.home: 
		        finish(); 
		        break; 
		       
			}	
			return true ;
		}

	
	
	/**
	 * Expects the clicked RadioButton; the cast throws for any other view type. trans changes only
	 * for a checked button with a known id, but the save below always runs, so an unchecked or
	 * unknown button rewrites the current value unchanged.
	 */
	public void onRadioTransClicked(View view) {
	    
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    
	    switch(view.getId()) {
	        case R.id.radioTrans1:
	            if (checked)
	                trans = 1;
	            break;
	        case R.id.radioTrans11:
	            if (checked)
	            	trans = 11;
	            break;    
	        case R.id.radioTrans2:
	            if (checked)
	            	trans = 2;
	            break;
	        case R.id.radioTrans3:
	            if (checked)
	            	trans = 3;
	            break;
	        case R.id.radioTrans4:
	            if (checked)
	            	trans = 4;
	            break;
	            
	    }
	    
	    // trans is never null here because onCreate loads it before any click can arrive.
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("trans", trans);
		editor.commit();
		
	}
	
	
	/**
	 * Tamil is 1 and English is 2, the same mapping onCreate uses when restoring the tafsir group.
	 */
	public void onRadioTafsirClicked(View view) {
	    
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    
	    switch(view.getId()) {
	       
	        case R.id.radioTafsirEng:
	            if (checked)
	            	tafsir_ibn_kathir_type = 2;
	            break;
	      
	        case R.id.radioTafsirTamil:
	            if (checked)
	            	tafsir_ibn_kathir_type = 1;
	            break;
	            
	    }
	    
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("tafsir_ibn_kathir_type", tafsir_ibn_kathir_type);
		editor.commit();
		
	}
	
	
	/**
	 * Same pattern: the checked button's code goes into word_type and is then stored under that
	 * key.
	 */
	public void onRadioWordClicked(View view) {
	    
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    
	    switch(view.getId()) {
	        case R.id.radioWord1:
	            if (checked)
	                word_type = 1;
	            break;
	        case R.id.radioWord2:
	            if (checked)
	            	word_type = 2;
	            break;    
	            
	    }
	    
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("word_type", word_type);
		editor.commit();
		
	}
	
	
	
	/**
	 * Tamil is 1 and English is 2, matching the restore step in onCreate.
	 */
	public void onRadioTransliterClicked(View view) {
	    
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    
	    switch(view.getId()) {
	        case R.id.radioTransliterEng:
	            if (checked)
	                transliter_type = 2;
	            break;
	        case R.id.radioTransliterTamil:
	            if (checked)
	            	transliter_type = 1;
	            break;    
	            
	    }
	    
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("transliter_type", transliter_type);
		editor.commit();
		
	}
	
	
	
	/**
	 * Stores 1 for the indopakfont button and 2 for the uthmanifont button, as onCreate expects.
	 */
	public void onRadioFontClicked(View view) {
	    
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    
	    switch(view.getId()) {
	        case R.id.indopakfont:
	            if (checked)
	            	Quranfont_type = 1;
	            break;
	        case R.id.uthmanifont:
	            if (checked)
	            	Quranfont_type = 2;
	            break;    
	            
	    }
	    
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Quranfont_type", Quranfont_type);
		editor.commit();
		
	}
	
	
	/**
	 * The help dialog appears on every switch-on, not only the first; the saved state is the one
	 * read from the passed view.
	 */
	public void onBookmarkSwitchClicked(View view) {
		
	    boolean checked = ((Switch) view).isChecked();
	    if (bookmark_switch.isChecked() == true){
	    	new AlertDialog.Builder(about.this)
			  .setTitle("Multiple Bookmarks \n பல புத்தகக்குறிகள்")

			  .setMessage("நீங்கள் அதிகபட்சமாக ஐந்து பதிவுகளை உருவாக்கலாம். \n\nஒவ்வொரு பதிவிற்கும், நீங்கள் விரும்பிய பெயரை வைத்துக்கொள்ளலாம். உதாரணமாக, \nநீங்கள் தினமும் ஓதுவதற்காக 'தினசரி ஓதுதல்' என்று ஒரு பதிவை உருவாக்கலாம். நீங்கள் ஓதிய ஒவ்வொரு முறையும், 'தினசரி ஓதுதல்' என்ற பதிவின் பெயரைத் தேர்ந்தெடுத்துப் பதிவு செய்யலாம். \n\nமனனம் செய்வதைப் பதிவு செய்ய, 'மனனம்' என்றும், \n\nகுர்ஆன் வகுப்புகளில் ஓதியதைப் பதிவு செய்ய, 'வகுப்பு' என்றும் பெயர் வைத்துக்கொள்ளலாம்.")

			  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) { 
			  
			  }
			  
			  }) 

			  .setIcon(R.drawable.alert_dialog_icon)

			  .show();
		  
	    	}
	    
	    // setSwitch never writes this key, so toggling the other switches leaves the stored
	    // bookmark setting as it was.
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("bookmarkswitch", checked);
		editor.commit();
	       
	   
}
	
	
	
	
	
	
}
