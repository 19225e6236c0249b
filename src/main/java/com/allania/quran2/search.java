/*
 * An Android activity that takes a search word, counts its matches through Util.SearchSuraDtlCnt
 * for the source chosen in searchtrans, and opens a result activity when there are hits. When
 * sources 1 to 5 give no hits, it first tries spellings built from the parallel letter tables and
 * lists each variant that has hits as a button. If no variant has hits either, it lists the other
 * sources among 1 to 5 that do match the word. The chosen source is kept in SharedPreferences
 * under "searchtrans": onCreate restores it, and onRadioTransClicked updates it and calls
 * setTypeFace to restyle the input field.
 */
package com.allania.quran2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

public class search extends Activity {
	Typeface tf,tfa;
	int j;
	/**
	 * Selected source number: 1 to 6 or 11 from the radio buttons. Values up to 5 get the
	 * misspelling and other-source fallbacks, 5 opens HistorySearchResult, and 6 gets its own
	 * input font.
	 */
	int searchtrans;
	Switch searchType_switch;
	RadioButton radio_trans1,radio_trans2,radio_trans3,radio_trans4,radio_trans5,radio_trans6,radio_trans11;
	int count;
	/**
	 * letterTable1, letterTable2 and letterTable3 are parallel tables split on spaces. Entry i of
	 * letterTable1 is a letter to look for, and entry i of letterTable2 and letterTable3 are its
	 * replacements. "*" in letterTable3 means that letter has no second replacement. All three must
	 * keep the same number of entries, since the loop runs over letters1 but indexes letters2 and
	 * letters3 with the same i.
	 */
	String letterTable1 = "ஷ ச ஸ ண ன ந ள ல ழ க ஹ உ வு ர ற ி ீ ு ூ ொ ெ";
	String letterTable2 = "ச ஷ ச ன ண ன ல ள ள ஹ க வு உ ற ர ீ ி ூ ு ோ ே";
	String letterTable3 = "ஸ ஸ ஷ ந ந ண ழ ழ ல * * * * * * * * * * * *";
	String[] letters1 = letterTable1.split(" ");
	String[] letters2 = letterTable2.split(" ");
	String[] letters3 = letterTable3.split(" ");
	/**
	 * Holds "variant:count" entries for the current search, and found counts the filled slots.
	 * Only the first nine letters have a second replacement, so one search adds at most 9*2 + 12 =
	 * 30 entries, which fits in the 50 slots.
	 */
	String[] newSearchString=new String[50];
	int found=0;
	EditText isearch;
	LinearLayout ll;
	Button BSearch;
	public static final String PREFS_NAME = "MyPrefsFile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("தேடுங்கள்");
		setContentView(R.layout.search);
		// At this point ll is the page container and only gets the background colour here; the
		// search handler later points ll at the results container.
		ll = (LinearLayout) findViewById(R.id.LinearLayout01);
		ll.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		searchType_switch =(Switch)findViewById(R.id.searchType);
		searchType_switch.setTextColor(Util.darkmode(getBaseContext()));
		tf = Util.fontFace(getBaseContext());
		tfa = Util.fontFaceQalam(getBaseContext());
		BSearch=(Button)findViewById(R.id.BSearch);
		BSearch.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		BSearch.setTextSize(12);
		BSearch.setTextColor(Util.darkmode(getBaseContext()));
		isearch=(EditText)findViewById(R.id.isearch);
		isearch.setTypeface(tf);
		Button BReset=(Button)findViewById(R.id.BReset);
		BReset.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				isearch.setText("");
			}
		});
		BReset.setTextColor(Util.darkmode(getBaseContext()));
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Defaults to source 1 on first run. A stored value outside 1 to 6 and 11 leaves every
		// radio button unchecked, but it is still used for searching.
		searchtrans=settings.getInt("searchtrans", 1);
		radio_trans1=(RadioButton)findViewById(R.id.radioTrans1);
		radio_trans2=(RadioButton)findViewById(R.id.radioTrans2);
		radio_trans3=(RadioButton)findViewById(R.id.radioTrans3);
		radio_trans4=(RadioButton)findViewById(R.id.radioTrans4);
		radio_trans5=(RadioButton)findViewById(R.id.radioTrans5);
		radio_trans6=(RadioButton)findViewById(R.id.radioTrans6);
		radio_trans11=(RadioButton)findViewById(R.id.radioTrans11);
		radio_trans1.setTextColor(Util.darkmode(getBaseContext()));
		radio_trans2.setTextColor(Util.darkmode(getBaseContext()));
		radio_trans3.setTextColor(Util.darkmode(getBaseContext()));
		radio_trans4.setTextColor(Util.darkmode(getBaseContext()));
		radio_trans5.setTextColor(Util.darkmode(getBaseContext()));
		radio_trans6.setTextColor(Util.darkmode(getBaseContext()));
		radio_trans11.setTextColor(Util.darkmode(getBaseContext()));
		if (searchtrans==1)
			radio_trans1.setChecked(true);
		if (searchtrans==2)
			radio_trans2.setChecked(true);
		if (searchtrans==3)
			radio_trans3.setChecked(true);
		if (searchtrans==4)
			radio_trans4.setChecked(true);
		if (searchtrans==5)
			radio_trans5.setChecked(true);
		if (searchtrans==6)
			radio_trans6.setChecked(true);
		if (searchtrans==11)
			radio_trans11.setChecked(true);
		// Applies the font, alignment and size for the restored source before the user types
		// anything.
		setTypeFace();
		BSearch.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// An empty or whitespace-only entry sets an error on the field and sends no query.
				if (isearch.getText().toString().trim().length() == 0) {
					isearch.setError("தேடவேண்டிய சொல் ?");
					return;
				}
				// Normalise split vowel signs (e + aa) into the combined o/oo vowel signs
				String strSearch = isearch.getText().toString().trim()
						.replaceAll("\u0b95\u0bc7\u0bbe", "\u0b95\u0bcb")
						.replaceAll("\u0b99\u0bc7\u0bbe", "\u0b99\u0bcb")
						.replaceAll("\u0b9a\u0bc7\u0bbe", "\u0b9a\u0bcb")
						.replaceAll("\u0b9f\u0bc7\u0bbe", "\u0b9f\u0bcb")
						.replaceAll("\u0ba3\u0bc7\u0bbe", "\u0ba3\u0bcb")
						.replaceAll("\u0ba4\u0bc7\u0bbe", "\u0ba4\u0bcb")
						.replaceAll("\u0ba8\u0bc7\u0bbe", "\u0ba8\u0bcb")
						.replaceAll("\u0baa\u0bc7\u0bbe", "\u0baa\u0bcb")
						.replaceAll("\u0bae\u0bc7\u0bbe", "\u0bae\u0bcb")
						.replaceAll("\u0baf\u0bc7\u0bbe", "\u0baf\u0bcb")
						.replaceAll("\u0bb0\u0bc7\u0bbe", "\u0bb0\u0bcb")
						.replaceAll("\u0bb2\u0bc7\u0bbe", "\u0bb2\u0bcb")
						.replaceAll("\u0bb5\u0bc7\u0bbe", "\u0bb5\u0bcb")
						.replaceAll("\u0bb4\u0bc7\u0bbe", "\u0bb4\u0bcb")
						.replaceAll("\u0bb3\u0bc7\u0bbe", "\u0bb3\u0bcb")
						.replaceAll("\u0bb1\u0bc7\u0bbe", "\u0bb1\u0bcb")
						.replaceAll("\u0ba9\u0bc7\u0bbe", "\u0ba9\u0bcb")
						.replaceAll("\u0bb8\u0bc7\u0bbe", "\u0bb8\u0bcb")
						.replaceAll("\u0bb7\u0bc7\u0bbe", "\u0bb7\u0bcb")



						.replaceAll("\u0b95\u0bc6\u0bbe", "\u0b95\u0bca")
						.replaceAll("\u0b99\u0bc6\u0bbe", "\u0b99\u0bca")
						.replaceAll("\u0b9a\u0bc6\u0bbe", "\u0b9a\u0bca")
						.replaceAll("\u0b9f\u0bc6\u0bbe", "\u0b9f\u0bca")
						.replaceAll("\u0ba3\u0bc6\u0bbe", "\u0ba3\u0bca")
						.replaceAll("\u0ba4\u0bc6\u0bbe", "\u0ba4\u0bca")
						.replaceAll("\u0ba8\u0bc6\u0bbe", "\u0ba8\u0bca")
						.replaceAll("\u0baa\u0bc6\u0bbe", "\u0baa\u0bca")
						.replaceAll("\u0bae\u0bc6\u0bbe", "\u0bae\u0bca")
						.replaceAll("\u0baf\u0bc6\u0bbe", "\u0baf\u0bca")
						.replaceAll("\u0bb0\u0bc6\u0bbe", "\u0bb0\u0bca")
						.replaceAll("\u0bb2\u0bc6\u0bbe", "\u0bb2\u0bca")
						.replaceAll("\u0bb5\u0bc6\u0bbe", "\u0bb5\u0bca")
						.replaceAll("\u0bb4\u0bc6\u0bbe", "\u0bb4\u0bca")
						.replaceAll("\u0bb3\u0bc6\u0bbe", "\u0bb3\u0bca")
						.replaceAll("\u0bb1\u0bc6\u0bbe", "\u0bb1\u0bca")
						.replaceAll("\u0ba9\u0bc6\u0bbe", "\u0ba9\u0bca")
						.replaceAll("\u0bb8\u0bc6\u0bbe", "\u0bb8\u0bca")
						.replaceAll("\u0bb7\u0bc6\u0bbe", "\u0bb7\u0bca");
				ll = (LinearLayout) findViewById(R.id.LinearLayouSearch);
				// Clears buttons left over from the previous search, so only this search's
				// suggestions are shown.
				ll.removeAllViews();
				// The switch state is passed to the count and also to every result activity, so
				// the same search mode is used throughout.
				count = Util.SearchSuraDtlCnt(getBaseContext(),strSearch,searchtrans,searchType_switch.isChecked());
				// Sources above 5 skip both fallbacks and only show a toast when there are no
				// hits.
				if (searchtrans<=5){
					if (count == 0) {
						// Try spellings with commonly confused letters swapped
						for (int i=0;i<50;i++) newSearchString[i]="";
						found=0;
						// Each pass changes only one table letter. String.replace swaps every
						// occurrence of that letter in the word, so each letter gives at most two
						// variants, each checked against the current source.
						for (int i = 0; i <= letters1.length - 1; i++) {
							if (strSearch.indexOf(letters1[i]) != -1) {
								String strSearch2 = strSearch.replace(letters1[i],
										letters2[i]);
								count = Util.SearchSuraDtlCnt(getBaseContext(),
										strSearch2,searchtrans,searchType_switch.isChecked());
								if (count>0) {
									// Stored as word, colon, count, so the button loop can split
									// the entry at the first ':'.
									newSearchString[found]= strSearch2+":"+count;
									found++;
								}
								if (!letters3[i].equals("*")) {
									strSearch2 = strSearch.replace(letters1[i],
											letters3[i]);
									count = Util.SearchSuraDtlCnt(getBaseContext(),
											strSearch2,searchtrans,searchType_switch.isChecked());
									if (count>0) {
										newSearchString[found]= strSearch2+":"+count;
										found++;
									}
								}
							}
						}

						if (found > 0) {
							Toast notification = Toast
									.makeText(
											search.this,
											"தேடிய சொல் கிடைக்கவில்லை. மற்ற சொற்களை தேடுங்கள்.",
											Toast.LENGTH_LONG);
							notification.setGravity(Gravity.CENTER, 0, 0);
							notification.show();

							ll = (LinearLayout) findViewById(R.id.LinearLayouSearch);
							LayoutParams lp = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							
							// Adds a spacer TextView with id j+100 and a button with id j for each
							// variant, so button ids run from 0 to found-1. The button is then
							// looked up by that id to attach its click handler.
							for (j = 0; j <= found - 1; j++) {
								
								TextView tv = new TextView(search.this);
								tv.setId(j+100);
								tv.setText(" ");
								ll.addView(tv);
								
								Button btn = new Button(search.this);
								btn.setId(j);
								final int id_ = btn.getId();
								btn.setBackgroundColor(Color.rgb(10,136,60));
								btn.setTextColor(Color.WHITE);
								// For an entry "W:7", the label becomes W followed by a
								// superscript (7). The text before ':' is the word and the text
								// after it is the count.
								btn.setText(Html
										.fromHtml(newSearchString[j]
												.substring(0, newSearchString[j].indexOf(':'))+"<sup>("+newSearchString[j].substring(newSearchString[j].indexOf(':')+1,newSearchString[j].length())+")</sup"));		
					            ll.addView(btn);
					            Button Button1=(Button)findViewById(id_);
					            Button1.setOnClickListener(new View.OnClickListener() {
					                 public void onClick(View v) {
						               	  Bundle b=new Bundle();
						         		  Intent i=new Intent();           		       	  
						               	  String strSearch=((Button)v).getText().toString();
						               	  // Gets the word back from the visible label by cutting
						               	  // it at the first '('. This works because Html.fromHtml
						               	  // leaves the superscript text "(7)" right after the
						               	  // word.
						               	  strSearch=strSearch.substring(0,strSearch.indexOf('('));
						               	  b.putString("searchString",strSearch);
						           		  // A variant button searches in the source that was
						           		  // selected when the search ran.
						           		  b.putInt("searchtrans",searchtrans);
						           		  b.putBoolean("searchType",searchType_switch.isChecked());
						           		  if (searchtrans==5)
						           			  i.setClass(search.this, HistorySearchResult.class);
						           		  else
						           			  i.setClass(search.this, searchResult.class);
							   	 
						           		  i.putExtras(b);
						           		  startActivity(i);	
					                 }
					            }); 
							}
						} else {
							Toast notification = Toast
									.makeText(
											search.this,
											"தேடிய சொல் கிடைக்கவில்லை. மற்ற தமிழாக்கங்களில் தேடுங்கள்.",
											Toast.LENGTH_LONG);
							notification.setGravity(Gravity.CENTER, 0, 0);
							notification.show();
							// Checks each other source from 1 to 5 with the original word. Each
							// source that has hits adds a label and a button whose id is the
							// source number.
							for (int i=1;i<=5;i++){
								if (searchtrans!=i){
									count = Util.SearchSuraDtlCnt(getBaseContext(),
											strSearch,i,searchType_switch.isChecked());
									if (count>0){
										TextView tv = new TextView(search.this);
										tv.setId(i+100);
										if (i==1)
											tv.setText("முஹம்மது ஜான் தமிழாக்கம்");
										if (i==2)
											tv.setText("அப்துல் ஹமீது பாகவி தமிழாக்கம்");
										if (i==3)
											tv.setText("இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.");
										if (i==4)
											tv.setText("மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.");
										if (i==5)
											tv.setText("முஹம்மது நபி (ஸல்) வரலாறு");
										ll.addView(tv);
										Button btn = new Button(search.this);
										btn.setId(i);
										final int id_ = btn.getId();
										// The count used here is the one returned for source i in
										// this pass of the loop.
										btn.setText(Html.fromHtml(strSearch+"<sup>("+ count +")</sup"));
										btn.setBackgroundColor(Color.rgb(10,136,60));
										btn.setTextColor(Color.WHITE);
										ll.addView(btn);
										Button Button1=(Button)findViewById(id_);
							            Button1.setOnClickListener(new View.OnClickListener() {
							                 public void onClick(View v) {
								               	  Bundle b=new Bundle();
								         		  Intent i=new Intent();           		       	  
								         		  String strSearch=((Button)v).getText().toString();
								               	  strSearch=strSearch.substring(0,strSearch.indexOf('('));
								               	  b.putString("searchString",strSearch);
								           		  // The button's id is the source number, so each
								           		  // button opens results for its own source instead of
								           		  // the selected one.
								           		  b.putInt("searchtrans",v.getId());
								           		  b.putBoolean("searchType",searchType_switch.isChecked());
							                	  if (v.getId()==5)
							                		  i.setClass(search.this, HistorySearchResult.class);
							                	  else
							                		  i.setClass(search.this, searchResult.class);
								                  i.putExtras(b);
								           		  startActivity(i);	
							                 }
							            }); 
										
									}
								}
							}

						}
				        // Hides the soft keyboard because the activity stays on screen to show the
				        // suggestion buttons.
				        View view = getCurrentFocus();
				        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						// Returns so the fallback path never reaches the direct launch below, even
						// after listing alternatives.
						return;
					}
				} else
					if (count == 0) {
						Toast notification = Toast.makeText(search.this,
								"தேடிய சொல் கிடைக்கவில்லை. மற்ற சொற்களை தேடுங்கள்.",
								Toast.LENGTH_LONG);
						notification.setGravity(Gravity.CENTER, 0, 0);
						notification.show();
						return;
					}
				// Reached only when the selected source has at least one hit. The normalised word,
				// the source and the switch state travel in the bundle under the keys the result
				// activities read.
				Bundle b=new Bundle();
         		Intent i=new Intent();           		       	  
         		b.putString("searchString",strSearch);
           		b.putInt("searchtrans",searchtrans);
           		b.putBoolean("searchType",searchType_switch.isChecked());
           		if (searchtrans==5){
           			i.setClass(search.this, HistorySearchResult.class);
           			i.putExtras(b);
           			startActivity(i);	
           		}
           		else{
	           		i.setClass(search.this, searchResult.class);
	           		i.putExtras(b);
	           		startActivity(i);	
           		}
			}
		});
	}
	/**
	 * Handles a change of source. It clears the results list because those buttons belong to the
	 * previous source, then restyles the input and saves the choice.
	 */
	public void onRadioTransClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
		ll = (LinearLayout) findViewById(R.id.LinearLayouSearch);
		ll.removeAllViews();
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.radioTrans1:
	            // Only a button that has become checked changes searchtrans; a click that leaves
	            // the button unchecked keeps the old value.
	            if (checked)
					searchtrans=1;
	            break;
	        case R.id.radioTrans2:
	            if (checked)
					searchtrans=2;
	            break;
	        case R.id.radioTrans3:
	            if (checked)
					searchtrans=3;
	            break;
	        case R.id.radioTrans4:
	            if (checked)
					searchtrans=4;
	            break;
	        case R.id.radioTrans5:
	            if (checked)
					searchtrans=5;
	            break;
	        case R.id.radioTrans6:
	            if (checked)
					searchtrans=6;
	            break;
	        case R.id.radioTrans11:
	            if (checked)
					searchtrans=11;
	            break;
	    }
		setTypeFace();
		SharedPreferences sp= getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("searchtrans",searchtrans);
		// commit writes the preference synchronously, so the next onCreate reads the new source.
		editor.commit();						
	}
	/**
	 * Source 6 gets the tfa font, right alignment, size 22 and an empty field. Sources up to 5
	 * keep the typed text with the tf font. Any other source uses sans-serif and clears the text.
	 */
	public void setTypeFace() {
		if (searchtrans==6) {
			isearch.setTypeface(tfa);
			isearch.setGravity(Gravity.RIGHT);
			isearch.setTextSize(22);
			isearch.setText("");
	   } else if ((searchtrans<=5)) {
			isearch.setTypeface(tf);
			isearch.setGravity(Gravity.LEFT);
			isearch.setTextSize(16);
	    } else{
	    	isearch.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			isearch.setText("");
	        isearch.setGravity(Gravity.LEFT);
			isearch.setTextSize(16);
	    }
	}
	
   /**
    * Up navigation closes this activity. Every other item also returns true, so all menu items are
    * consumed here.
    */
   @Override
     public boolean onOptionsItemSelected(MenuItem item) {
     // Handle item selection
     switch (item.getItemId()) {
     case android.R.id.home:
		this.finish();
     return true;
             default:
              return true;
     }
	 }

}
