/*
 * Shows the grammatical breakdown of one Quran word, identified by the sura, ayah and word numbers
 * passed in the launching intent. onCreate does all the work in one pass: it reads the word's
 * corpus record through Util, then uses that record's root and verb type to read the matching
 * grammar record. It fills the views from both records: up to five segment descriptions with
 * highlighted Arabic, the lemma and root, six verb forms, and a flow of lemma chips. Tapping a
 * chip opens CorpusSearchResult with that lemma's text. Colours come from Util's dark-mode
 * helpers, and onResume reapplies the background colours.
 */
package com.allania.quran2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class corpus extends Activity {
	  
	 private ArrayList<corpusBO> mCorpus = new ArrayList<corpusBO>();
	 /**
	  * Replaced in onCreate by the lemmas that share this word's root; its size fills the root
	  * description label, and each element becomes one chip.
	  */
	 private ArrayList<corpusBO> mCorpusLemma = new ArrayList<corpusBO>();
	 
	 LinearLayout ll;
	 corpusBO corpus;
	 corpusGrammarBO corpusGrammar;
     /**
      * These three numbers select the corpus record and form the action bar title; each keeps 0 if
      * its extra is absent, because Bundle.getInt returns 0 for a missing key.
      */
     int surano=0;
	 int ayahno=0;
	 int word=0;
	 String arabicword;
	 String tamilword;
	 int word_type;
	 /**
	  * tfa is applied to every Arabic text view and span, tftm to the translation word and the
	  * title.
	  */
	 Typeface tftm , tfa;
	 int surahelpdisplayed=0;
	 TextView txtArabicWord , txtTamilWord;
	 TextView txtgram1_desc, txtgram2_desc, txtgram3_desc, txtgram4_desc, txtgram5_desc;
	 TextView txtLemma, txtRoot, txtRoot0, txtRootLabel, txtRootLabel0, txtLemmaLabel;
	 TextView txtPerfectTense, txtPerfectTenseLabel, txtImPerfectTense, txtImPerfectTenseLabel, txtImperative, txtImperativeLabel; 
	 TextView txtActiveParticiple, txtActiveParticipleLabel, txtPassiveParticiple, txtPassiveParticipleLabel, txtNoun, txtNounLabel, txtRootDescLabel;
	 	 
	 ListView lv;
	 /**
	  * Name of the private SharedPreferences file that onCreate reads word_type from.
	  */
	 public static   final String PREFS_NAME = "MyPrefsFile";
	 
	 private LayoutInflater mInflater;
	
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fonts must be loaded before setTitle below, because it applies tftm to the title view.
		tftm = Util.fontFace(getBaseContext());	
		tfa = Util.fontFaceQalam(getBaseContext());
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Requires the launching intent to carry extras; getExtras returns null when there are
		// none.
		Bundle extras = getIntent().getExtras();       
        surano = extras.getInt("surano");
        ayahno = extras.getInt("ayahno");
        word = extras.getInt("word");
        arabicword = extras.getString("arabicword");
        tamilword = extras.getString("tamilword");
        
        setTitle();		
						
		// The layout must be set before any of the findViewById calls that follow.
		setContentView(R.layout.corpus);
				
		// The grammar lookup on the next line needs this record's root and verb type, so the two
		// reads must stay in this order.
		corpus = Util.ReadCorpusRecord(getBaseContext(), surano, ayahno, word);
		
		corpusGrammar = Util.ReadCorpusGrammar(getBaseContext(), corpus.getRoot_ar(), corpus.getVerb_type());
		
		final SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);		
	    // Falls back to 1 when no word_type has been stored.
	    word_type = prefs.getInt("word_type", 1);
	    
	    txtLemmaLabel = (TextView)findViewById(R.id.txtLemmaLabel);
	    txtRootLabel = (TextView)findViewById(R.id.txtRootLabel);
	    txtRootLabel0 = (TextView)findViewById(R.id.txtRootLabel0);
		
		txtLemmaLabel.setTextColor(Util.darkmode(getBaseContext()));
		txtRootLabel.setTextColor(Util.darkmode(getBaseContext()));
		txtRootLabel0.setTextColor(Util.darkmode(getBaseContext()));
				
		// Joins the segments in order, skipping empty or null ones after the first; for example,
		// ar1 "A", ar2 "B" and an empty ar3 give "AB".
		String words_used = corpus.getAr1();
		if ( (corpus.getAr2() != null)  && (!corpus.getAr2().isEmpty() ))
			words_used = words_used + corpus.getAr2();
			
		if ( (corpus.getAr3() != null)  && (!corpus.getAr3().isEmpty() ))
			words_used = words_used + corpus.getAr3();
		
		if ( (corpus.getAr4() != null)  && (!corpus.getAr4().isEmpty() ))
			words_used = words_used + corpus.getAr4();
		
		if ( (corpus.getAr5() != null)  && (!corpus.getAr5().isEmpty() ))
			words_used = words_used + corpus.getAr5();
		
		SpannableStringBuilder sb = new SpannableStringBuilder(words_used);
		
        txtArabicWord = (TextView)findViewById(R.id.txtArabicWord);
		txtArabicWord.setText(sb);
		txtArabicWord.setTypeface(tfa);
		txtArabicWord.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtArabicWord.setTextColor(Util.darkmode(getBaseContext()));
		       				
		txtTamilWord = (TextView)findViewById(R.id.txtTamilWord);
		txtTamilWord.setText("( " + tamilword + " )");
		txtTamilWord.setTypeface(tftm);
		txtTamilWord.setTextSize(Util.EngFontSize(getBaseContext()));
		txtTamilWord.setTextColor(Util.darkmode(getBaseContext()));
		String s;
	    
		int index2, spanLen; 
		SpannableStringBuilder SBuilder;
				
		// Built before the empty check, so a null ar1 yields the text "null : ..." here, but the
		// view is then hidden and never shows it.
		s = corpus.getAr1() + " : " + corpus.getGram1_desc(); //txtgram1_desc
		SBuilder = new SpannableStringBuilder(s);
		txtgram1_desc = (TextView) findViewById(R.id.txtgram1_desc);
		txtgram1_desc.setTextColor(Util.darkmode(getBaseContext()));
		txtgram1_desc.setTextSize(Util.EngFontSize(getBaseContext()));
		if ( (corpus.getAr1() == null) || (corpus.getAr1().isEmpty() ) ) {
			// No Arabic word found in Corpus data ; so hide this textview
			txtgram1_desc.setVisibility(View.GONE);					
		}
			else { 
					// Because s starts with ar1, index2 is 0 whenever ar1 is non-empty; an ar1 of
					// length 3 gets spans over [0,3), leaving " : " and the description unstyled.
					index2 = (s.indexOf(corpus.getAr1()));
		 					if (index2 >= 0) {							
		 							
		 							// Highlight the Arabic part with its own colour, font and size
		 							spanLen = corpus.getAr1().length();
								    SBuilder.setSpan(new ForegroundColorSpan(0xFFB60000 ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);																									    
								    // The TypefaceSpan(Typeface) constructor exists only from API
								    // 28, the first level above O_MR1. On older devices the Arabic
								    // part keeps its colour and size but uses the view's default
								    // typeface.
								    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
								    SBuilder.setSpan(new TypefaceSpan(tfa), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
								    }
						    		// The true flag makes the size dp, so the Arabic part uses the
						    		// Arabic font size while the rest of the line keeps
						    		// EngFontSize.
						    		SBuilder.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(getBaseContext()),true ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						    														    		 
					    	}
						
	    			txtgram1_desc.setText(SBuilder);
			}
		 							
		 
		// Same pattern as segment 1; each of the five segments gets its own highlight colour, so
		// the coloured parts can be matched across the description lines.
		s = corpus.getAr2() + " : " + corpus.getGram2_desc(); //txtgram2_desc
		SBuilder = new SpannableStringBuilder(s);
		
		txtgram2_desc = (TextView) findViewById(R.id.txtgram2_desc);
		txtgram2_desc.setTextColor(Util.darkmode(getBaseContext()));
		txtgram2_desc.setTextSize(Util.EngFontSize(getBaseContext()));
		if ( (corpus.getAr2() == null)  || (corpus.getAr2().isEmpty() ) ) {
			// No Arabic word found in Corpus data ; so hide this textview
			txtgram2_desc.setVisibility(View.GONE);					
		}
			else { 
					
						index2 = (s.indexOf(corpus.getAr2()));
		 					if (index2 >= 0) {							
		 							
		 							spanLen = corpus.getAr2().length();
								    SBuilder.setSpan(new ForegroundColorSpan(0xFF2F9900 ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);																									    
								    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
								    SBuilder.setSpan(new TypefaceSpan(tfa), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
								    }
						    		SBuilder.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(getBaseContext()),true ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						    														    		 
					    	}
	    			txtgram2_desc.setText(SBuilder);
			}				
		 							
				
		
		// Third segment, same steps as above with its own highlight colour.
		s = corpus.getAr3() + " : " + corpus.getGram3_desc(); //txtgram3_desc
		SBuilder = new SpannableStringBuilder(s);
		
		txtgram3_desc = (TextView) findViewById(R.id.txtgram3_desc);
		txtgram3_desc.setTextColor(Util.darkmode(getBaseContext()));
		txtgram3_desc.setTextSize(Util.EngFontSize(getBaseContext()));
				
		if ( (corpus.getAr3() == null)  || (corpus.getAr3().isEmpty() ) )  {					
			// No Arabic word found in Corpus data ; so hide this textview
			txtgram3_desc.setVisibility(View.GONE);						
		}
			else { 
							index2 = (s.indexOf(corpus.getAr3()));
		 					if (index2 >= 0) {							
		 							
		 							spanLen = corpus.getAr3().length();
								    SBuilder.setSpan(new ForegroundColorSpan(0xFF3164C5 ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);																									    
								    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
								    SBuilder.setSpan(new TypefaceSpan(tfa), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
								    }
						    		SBuilder.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(getBaseContext()),true ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						    														    		 
					    	}
	    			txtgram3_desc.setText(SBuilder);
			}
			
		
		
		// Fourth segment, same steps as above.
		s = corpus.getAr4() + " : " + corpus.getGram4_desc(); //txtgram4_desc
		SBuilder = new SpannableStringBuilder(s);
		
		txtgram4_desc = (TextView) findViewById(R.id.txtgram4_desc);
		txtgram4_desc.setTextColor(Util.darkmode(getBaseContext()));
		txtgram4_desc.setTextSize(Util.EngFontSize(getBaseContext()));
		if ( (corpus.getAr4() == null)  || (corpus.getAr4().isEmpty() ) )  {
			// No Arabic word found in Corpus data ; so hide this textview
			txtgram4_desc.setVisibility(View.GONE);			
		}
			else { 
					
							index2 = (s.indexOf(corpus.getAr4()));
		 					if (index2 >= 0) {							
		 							
		 							spanLen = corpus.getAr4().length();
								    SBuilder.setSpan(new ForegroundColorSpan(0xFFB955C8 ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);																									    
								    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
								    SBuilder.setSpan(new TypefaceSpan(tfa), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
								    }
						    		SBuilder.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(getBaseContext()),true ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						    														    		 
					    	}
	    			txtgram4_desc.setText(SBuilder);
			}		
		
		
		// Fifth segment, same steps as above; any segment whose Arabic part is null or empty is
		// hidden rather than shown blank.
		s = corpus.getAr5() + " : " + corpus.getGram5_desc(); //txtgram5_desc
		SBuilder = new SpannableStringBuilder(s);
		
		txtgram5_desc = (TextView) findViewById(R.id.txtgram5_desc); 						
		txtgram5_desc.setTextColor(Util.darkmode(getBaseContext()));
		txtgram5_desc.setTextSize(Util.EngFontSize(getBaseContext()));
		if ( (corpus.getAr5() == null)  || (corpus.getAr5().isEmpty() ) ) {
			// No Arabic word found in Corpus data ; so hide this textview
			txtgram5_desc.setVisibility(View.GONE);					
		} else { 
					
							index2 = (s.indexOf(corpus.getAr5()));
		 					if (index2 >= 0) {							
		 							
		 							spanLen = corpus.getAr5().length();
								    SBuilder.setSpan(new ForegroundColorSpan(0xFFFFA500 ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);																									    
								    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
								    SBuilder.setSpan(new TypefaceSpan(tfa), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
								    }
						    		SBuilder.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(getBaseContext()),true ), index2, index2+spanLen, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						    														    		 
					    	}
					
	    			txtgram5_desc.setText(SBuilder);
			}
		
		txtLemma = (TextView)findViewById(R.id.txtLemma);
		txtLemma.setText(corpus.getLemma());
		txtLemma.setTypeface(tfa);
		txtLemma.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtLemma.setTextColor(Util.darkmode(getBaseContext()));
				
		// The root appears in two views; only txtRoot, not txtRoot0, is hidden further down when
		// the root is empty.
		txtRoot0 = (TextView)findViewById(R.id.txtRoot0);
		txtRoot0.setText(corpus.getRoot_ar());
		txtRoot0.setTypeface(tfa);
		txtRoot0.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtRoot0.setTextColor(Util.darkmode(getBaseContext()));
		
		
		txtPerfectTenseLabel= (TextView)findViewById(R.id.txtPerfectTenseLabel);
		txtImPerfectTenseLabel= (TextView)findViewById(R.id.txtImPerfectTenseLabel);
		txtImperativeLabel= (TextView)findViewById(R.id.txtImperativeLabel);
		txtActiveParticipleLabel= (TextView)findViewById(R.id.txtActiveParticipleLabel);
		txtPassiveParticipleLabel= (TextView)findViewById(R.id.txtPassiveParticipleLabel);
		txtNounLabel= (TextView)findViewById(R.id.txtNounLabel);
		
		txtPerfectTenseLabel.setTextColor(Util.darkmode(getBaseContext()));
		txtImPerfectTenseLabel.setTextColor(Util.darkmode(getBaseContext()));
		txtImperativeLabel.setTextColor(Util.darkmode(getBaseContext()));
		txtActiveParticipleLabel.setTextColor(Util.darkmode(getBaseContext()));
		txtPassiveParticipleLabel.setTextColor(Util.darkmode(getBaseContext()));
		txtNounLabel.setTextColor(Util.darkmode(getBaseContext()));
		
		txtPerfectTense = (TextView)findViewById(R.id.txtPerfectTense);
		// Perfect is read from the field directly, while the other five forms use getters.
		txtPerfectTense.setText(corpusGrammar.perfect);
		txtPerfectTense.setTypeface(tfa);
		txtPerfectTense.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtPerfectTense.setTextColor(Util.darkmode(getBaseContext()));
		
		txtImPerfectTense = (TextView)findViewById(R.id.txtImPerfectTense);
		txtImPerfectTense.setText(corpusGrammar.getImperfect());
		txtImPerfectTense.setTypeface(tfa);
		txtImPerfectTense.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtImPerfectTense.setTextColor(Util.darkmode(getBaseContext()));
		
		txtImperative = (TextView)findViewById(R.id.txtImperative);
		txtImperative.setText(corpusGrammar.getImperative());
		txtImperative.setTypeface(tfa);
		txtImperative.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtImperative.setTextColor(Util.darkmode(getBaseContext()));
		
		txtActiveParticiple = (TextView)findViewById(R.id.txtActiveParticiple);
		txtActiveParticiple.setText(corpusGrammar.getActive_participle());
		txtActiveParticiple.setTypeface(tfa);
		txtActiveParticiple.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtActiveParticiple.setTextColor(Util.darkmode(getBaseContext()));
		
		txtPassiveParticiple = (TextView)findViewById(R.id.txtPassiveParticiple);
		txtPassiveParticiple.setText(corpusGrammar.getPassive_participle());
		txtPassiveParticiple.setTypeface(tfa);
		txtPassiveParticiple.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtPassiveParticiple.setTextColor(Util.darkmode(getBaseContext()));
		
		txtNoun = (TextView)findViewById(R.id.txtNoun);
		txtNoun.setText(corpusGrammar.getVerbal_noun());
		txtNoun.setTypeface(tfa);
		txtNoun.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtNoun.setTextColor(Util.darkmode(getBaseContext()));
		
		txtRoot = (TextView)findViewById(R.id.txtRoot);
		txtRoot.setText(corpus.getRoot_ar());
		txtRoot.setTypeface(tfa);
		txtRoot.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtRoot.setTextColor(Util.darkmode(getBaseContext()));
					
		// Each returned element carries a lemma and its count_star, used for the chip text and the
		// bracketed count.
		mCorpusLemma = Util.ReadCorpusLemmaCount(getBaseContext(), corpus.getRoot_ar());
		
		txtRootDescLabel= (TextView)findViewById(R.id.txtRootDescLabel);
		// With three lemmas returned this reads " found in 3 Lemma(Derivative) forms below."
		txtRootDescLabel.setText(" found in " +mCorpusLemma.size() + " Lemma(Derivative) forms below.");
		txtRootDescLabel.setTypeface(Typeface.DEFAULT);
		txtRootDescLabel.setTextSize(Util.EngFontSize(getBaseContext()));
		txtRootDescLabel.setTextColor(Util.darkmode(getBaseContext()));
		
		
		FlowLayout lemmaFlow = (FlowLayout)findViewById(R.id.FlowLayouLemma);
		// Clears any earlier chips so the loop below starts from an empty layout.
		lemmaFlow.removeAllViews();
	
		LayoutInflater mInflater = (LayoutInflater) getBaseContext().getSystemService(
																	Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < mCorpusLemma.size(); i++) 
		{			
		
		
            // Inflated with a null parent, so the row is attached only by the addView call at the
            // end of the loop.
            final View rowView =  mInflater.inflate(R.layout.word_by_word, null); 
            
            TextView word_arabic_textView = (TextView) rowView.findViewById(R.id.word_arabic_textView);
            TextView word_trans_textView = (TextView) rowView.findViewById(R.id.word_trans_textView);
            word_arabic_textView.setText(mCorpusLemma.get(i).getLemma());
            word_arabic_textView.setTypeface(tfa);
            word_arabic_textView.setTextSize(Util.ArabicFontSize(getBaseContext()));
            word_arabic_textView.setTextColor(Util.darkmode(getBaseContext()));
            // Overrides the dark-mode colour set just above, so chip text is always white against
            // the fixed green background.
            word_arabic_textView.setTextColor(Color.WHITE);
            word_arabic_textView.setPadding(2,2,2,2);
            word_arabic_textView.setBackgroundColor(0xFF0A883C);
            // The shared listener uses this view's text as the search string, so the text set here
            // must remain the bare lemma.
            word_arabic_textView.setOnClickListener(myLemmaClickListener);
                        
            word_trans_textView.setTypeface(Typeface.DEFAULT);
            word_trans_textView.setTextSize(Util.EngFontSize(getBaseContext()));
            // Shows the lemma's count in brackets, for example "[12]".
            word_trans_textView.setText("[" + mCorpusLemma.get(i).getCount_star() + "]");
            word_trans_textView.setTextColor(Util.darkmode(getBaseContext()));
            lemmaFlow.addView(rowView);
		}
			
		 // Background colours are set here and again in onResume.
		 LinearLayout rlayout01 = (LinearLayout)findViewById(R.id.rlayout01);	
		 rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		 
		 ScrollView scrollView = (ScrollView)findViewById(R.id.scrollLayout01);
		 scrollView.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		
		 // With no root, the root view, its label, its description and the lemma chips are hidden;
		 // txtRoot0 and txtRootLabel0 stay visible.
		 if  ((corpus.getRoot_ar() == null)  || ( corpus.getRoot_ar().isEmpty()) ) {
			 txtRoot.setVisibility(View.GONE);
			 txtRootLabel.setVisibility(View.GONE);
			 txtRootDescLabel.setVisibility(View.GONE);
			 lemmaFlow.setVisibility(View.GONE);
		 }
		 
		 // An empty root in the grammar record hides all six verb forms and their labels; the
		 // lemma and segment views are unaffected.
		 if  ((corpusGrammar.getRoot() == null)  || ( corpusGrammar.getRoot().isEmpty() ) ) {
			 txtPerfectTense.setVisibility(View.GONE);
			 txtImPerfectTense.setVisibility(View.GONE);
			 txtImperative.setVisibility(View.GONE);
			 txtActiveParticiple.setVisibility(View.GONE);
			 txtPassiveParticiple.setVisibility(View.GONE);
			 txtNoun.setVisibility(View.GONE);
			 
			 txtPerfectTenseLabel.setVisibility(View.GONE);
			 txtImPerfectTenseLabel.setVisibility(View.GONE);
			 txtImperativeLabel.setVisibility(View.GONE);
			 txtActiveParticipleLabel.setVisibility(View.GONE);
			 txtPassiveParticipleLabel.setVisibility(View.GONE);
			 txtNounLabel.setVisibility(View.GONE);
		 }
		
	}
	
	/**
	 * Attached only to the Arabic chip views, which are TextViews, so the cast in onClick holds.
	 */
	private OnClickListener myLemmaClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Bundle bundle = new Bundle();    
			// The chip's displayed lemma becomes the search string passed to the results screen.
			bundle.putString("searchString", ((TextView)v).getText().toString());
			
		 		
		 	Intent in = new Intent();
   			
		 	
			// The qualified this names the activity, because a plain this here would be the
			// listener.
			in.setClass(corpus.this, CorpusSearchResult.class);
	        in.putExtras(bundle);
	        
	        startActivity(in);
	        
		}
	};
	
	
	/**
	 * Replaces the action bar title with a custom view reading "sura:ayah:word", for example
	 * "2:255:3"; it uses tftm and the three numbers, so both must be set before it is called.
	 */
	public void setTitle() {

		getActionBar().setDisplayShowCustomEnabled(true);
		// Hides the built-in title so only the custom view is shown.
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View customView = mInflater.inflate(R.layout.suraactionbartitle,	null);
		((TextView) customView.findViewById(R.id.title)).setText(surano + ":"
				+ ayahno + ":" + word);
		((TextView) customView.findViewById(R.id.title)).setTypeface(tftm);
		((TextView) customView.findViewById(R.id.title)).setTextSize(16);
		getActionBar().setCustomView(customView);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {		
		// Up navigation closes this screen and returns to whichever activity launched it.
		case android.R.id.home:
			finish();
			return true;
		default:
			// Every other item is also reported as handled, without any action.
			return true;
		}

	}
	
	@Override
	public void onResume()
	{
		
		// Reapplies both background colours so a dark-mode change made while this screen was away
		// shows on return; text colours set in onCreate are not refreshed here.
		super.onResume();
		LinearLayout rlayout01 = (LinearLayout)findViewById(R.id.rlayout01);	
		 rlayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		 
		 ScrollView scrollView = (ScrollView)findViewById(R.id.scrollLayout01);
		 scrollView.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
	}
	
}
