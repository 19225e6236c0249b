/*
 * Shows one ayah of the Quran in several renderings on a single screen, with every section hidden
 * until the user taps its heading. onCreate reads the sura and ayah numbers from the launching
 * Intent, loads their details through Util.CompareDtl and fills the Arabic text, five translation
 * TextViews and two word-by-word FlowLayouts from the first returned element. onDescClicked then
 * flips one Boolean per section and shows or hides the matching view, so it relies on onCreate
 * having already bound those fields. A Toast names the translation picked in the stored "trans"
 * preference, and the action-bar home button closes the screen.
 */
package com.allania.quran2;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class compare_ayah extends Activity {
	/**
	 * Replaced in onCreate by the list from Util.CompareDtl; only element 0 is ever read.
	 */
	private ArrayList<compareAyahBO> mCompareBO = new ArrayList<compareAyahBO>();

	TextView txtArabic;
	TextView txtTrans11;
	TextView txtTrans1;
	TextView txtTrans2;
	TextView txtTrans3;
	TextView txtTrans4;
	/**
	 * Each flag records whether its section is showing; starting at false matches the GONE
	 * visibility set in onCreate, so the first tap shows the section and the second hides it
	 * again.
	 */
	Boolean b_arabic = false;
	Boolean b_wordbywordEng = false;
	Boolean b_wordbywordTamil = false;
	Boolean b_trans1 = false;
	Boolean b_trans2 = false;
	Boolean b_trans3 = false;
	Boolean b_trans4 = false;
	Boolean b_trans11 = false;

	Typeface tft;
	Typeface tfa;
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Read from the preferences in onCreate with a default of 1; only the values 1, 2, 3, 4 and 11
	 * produce a Toast, and any other value shows none.
	 */
	int trans = 1;
	FlowLayout flowLayout;
	FlowLayout flowLayout2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getInt returns 0 for a missing key, so a launch without "surano" or "ayahno" asks
		// Util.CompareDtl for sura or ayah 0.
		int surano = extras.getInt("surano");
		int ayahno = extras.getInt("ayahno");
		setContentView(R.layout.compare_ayah);
		final int background = Util.darkmodeforView(this.getBaseContext());
		ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview01);
		scrollview.setBackgroundColor(background);
		setTitle("ஒப்பிடுக");

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		trans = settings.getInt("trans", 1);

		// Each branch shows a centred, long Toast with the label of the chosen translation; the
		// branches test distinct values, so at most one Toast appears.
		if (trans == 1) {
			Toast toast = Toast
					.makeText(
							this,
							"முஹம்மது ஜான் தமிழாக்கம்.",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		if (trans == 2) {
			Toast toast = Toast.makeText(this, "அப்துல் ஹமீது பாகவி தமிழாக்கம்.",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		if (trans == 3) {
			Toast toast = Toast
					.makeText(
							this,
							"இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		if (trans == 4) {
			Toast toast = Toast
					.makeText(
							this,
							"மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		if (trans == 11) {
			Toast toast = Toast
					.makeText(
							this,
							"Saheeh International Translation.",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		tft = Util.fontFace(getBaseContext());
		tfa = Util.fontFaceQalam(getBaseContext());
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);

		// Every later read uses element 0, so an empty list throws IndexOutOfBoundsException here,
		// before any view is filled.
		mCompareBO = Util.CompareDtl(getBaseContext(), surano, ayahno);

		txtArabic = (TextView) findViewById(R.id.txtArabic);
		txtArabic.setGravity(Gravity.RIGHT);
		txtArabic.setTextSize(Util.ArabicFontSize(getBaseContext()));
		txtArabic.setPadding(10, 10, 10, 5);
		txtArabic.setTextColor(Util.darkmode(getBaseContext()));
		txtArabic.setText(mCompareBO.get(0).getTajweed_text());
		txtArabic.setTypeface(tfa);
		// All sections start GONE; visibility changes only through onDescClicked.
		txtArabic.setVisibility(View.GONE);

		txtTrans1 = (TextView) findViewById(R.id.txtTrans1);
		txtTrans1.setGravity(Gravity.LEFT);
		txtTrans1.setTextSize(Util.TamilFontSize(getBaseContext()));
		txtTrans1.setPadding(10, 5, 10, 5);
		txtTrans1.setTextColor(Util.darkmode(getBaseContext()));
		// Each translation line is prefixed with "sura:ayah. ", so sura 2, ayah 255 gives "2:255.
		// " followed by the translation text.
		txtTrans1.setText(mCompareBO.get(0).getSura() + ":"
				+ mCompareBO.get(0).ayah + ". " + mCompareBO.get(0).getTrans1());
		txtTrans1.setTypeface(tft);
		txtTrans1.setVisibility(View.GONE);

		txtTrans2 = (TextView) findViewById(R.id.txtTrans2);
		txtTrans2.setGravity(Gravity.LEFT);
		txtTrans2.setTextSize(Util.TamilFontSize(getBaseContext()));
		txtTrans2.setPadding(10, 5, 10, 5);
		txtTrans2.setTextColor(Util.darkmode(getBaseContext()));
		txtTrans2.setText(mCompareBO.get(0).getSura() + ":"
				+ mCompareBO.get(0).ayah + ". " + mCompareBO.get(0).getTrans2());
		txtTrans2.setTypeface(tft);
		txtTrans2.setVisibility(View.GONE);

		txtTrans3 = (TextView) findViewById(R.id.txtTrans3);
		txtTrans3.setGravity(Gravity.LEFT);
		txtTrans3.setTextSize(Util.TamilFontSize(getBaseContext()));
		txtTrans3.setPadding(10, 5, 10, 5);
		txtTrans3.setTextColor(Util.darkmode(getBaseContext()));
		txtTrans3.setText(mCompareBO.get(0).getSura() + ":"
				+ mCompareBO.get(0).ayah + ". " + mCompareBO.get(0).getTrans3());
		txtTrans3.setTypeface(tft);
		txtTrans3.setVisibility(View.GONE);

		txtTrans4 = (TextView) findViewById(R.id.txtTrans4);
		txtTrans4.setGravity(Gravity.LEFT);
		txtTrans4.setTextSize(Util.TamilFontSize(getBaseContext()));
		txtTrans4.setPadding(10, 5, 10, 5);
		txtTrans4.setTextColor(Util.darkmode(getBaseContext()));
		txtTrans4.setText(mCompareBO.get(0).getSura() + ":"
				+ mCompareBO.get(0).ayah + ". " + mCompareBO.get(0).getTrans4());
		txtTrans4.setTypeface(tft);
		txtTrans4.setVisibility(View.GONE);

		txtTrans11 = (TextView) findViewById(R.id.txtTrans11);
		txtTrans11.setGravity(Gravity.LEFT);
		txtTrans11.setTextSize(Util.EngFontSize(getBaseContext()));
		// The English translation gets a larger bottom padding of 20 against 5 for the other
		// lines.
		txtTrans11.setPadding(10, 5, 10, 20);
		txtTrans11.setTextColor(Util.darkmode(getBaseContext()));
		txtTrans11.setText(mCompareBO.get(0).getSura() + ":"
				+ mCompareBO.get(0).ayah + ". " + mCompareBO.get(0).getTrans11());
		txtTrans11.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		txtTrans11.setVisibility(View.GONE);

		flowLayout = (FlowLayout) findViewById(R.id.wordbywordTamil);
		flowLayout.setVisibility(View.GONE);
		// Clearing the layout first keeps it holding only the views added by the loop below.
		flowLayout.removeAllViews();

		// Tokens are read in groups of three; for "a~b~c~d~e~f" the loop shows cells (a, b) and
		// (d, e) and leaves c and f unshown. Since str[k + 1] is read for every k divisible by
		// three, the string must carry a token after each word token.
		String[] str = mCompareBO.get(0).getWordbywordTamil().split("~");

		LayoutInflater inflater = (LayoutInflater) this.getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int k = 0; k < str.length; k++) {
			// A view is inflated for every token, hidden ones included, so the layout ends up with
			// one child per token; a null parent lets the FlowLayout supply layout params on
			// addView.
			final View view = inflater.inflate(R.layout.word_by_word, null);
			final TextView inflatedTextArabic = (TextView) view
					.findViewById(R.id.word_arabic_textView);
			final TextView inflatedTextTrans = (TextView) view
					.findViewById(R.id.word_trans_textView);
			// Only the first token of each triple fills the word cell, pairing str[k] with the
			// following token as its meaning; the other cells are hidden.
			if (k % 3 == 0) {
				inflatedTextArabic.setText(str[k]);
				inflatedTextArabic.setTypeface(tfa);
				inflatedTextArabic.setTextSize(Util
						.ArabicFontSize(getBaseContext()));
				inflatedTextArabic
						.setTextColor(Util.darkmode(getBaseContext()));
				inflatedTextTrans.setText(str[k + 1]);
				inflatedTextTrans.setTypeface(tft);
				inflatedTextTrans.setTextSize(Util
						.TamilFontSize(getBaseContext()));
				inflatedTextTrans.setTextColor(Util.darkmode(this
						.getBaseContext()));
			}
			else view.setVisibility(View.GONE);
			flowLayout.addView(view);

		}

		flowLayout2 = (FlowLayout) findViewById(R.id.wordbywordEng);
		flowLayout2.setVisibility(View.GONE);
		flowLayout2.removeAllViews();

		// Follows the same triple layout as the Tamil loop, but the meaning uses the default
		// typeface and the English size minus 2, so a size of 18 gives 16.
		String[] strEng = mCompareBO.get(0).getWorbywordEng().split("~");

		LayoutInflater inflaterEng = (LayoutInflater) this.getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int k = 0; k < strEng.length; k++) {
			final View viewEng = inflaterEng.inflate(R.layout.word_by_word,
					null);
			final TextView inflatedTextArabicEng = (TextView) viewEng
					.findViewById(R.id.word_arabic_textView);
			final TextView inflatedTextTransEng = (TextView) viewEng
					.findViewById(R.id.word_trans_textView);
			if (k % 3 == 0) {
				inflatedTextArabicEng.setText(strEng[k]);
				inflatedTextArabicEng.setTypeface(tfa);
				inflatedTextArabicEng.setTextSize(Util
						.ArabicFontSize(getBaseContext()));
				inflatedTextArabicEng.setTextColor(Util
						.darkmode(getBaseContext()));
				inflatedTextTransEng.setText(strEng[k + 1]);
				inflatedTextTransEng.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				inflatedTextTransEng.setTextSize(Util
						.EngFontSize(getBaseContext()) - 2);
				inflatedTextTransEng.setTextColor(Util.darkmode(this
						.getBaseContext()));
			}
			else viewEng.setVisibility(View.GONE);
			flowLayout2.addView(viewEng);

		}

	}

	/**
	 * Dispatches on the clicked view's id; each heading id flips its own flag and sets its view
	 * VISIBLE or GONE to match, and any other id reaches default and changes nothing.
	 */
	public void onDescClicked(View v) {
		switch (v.getId()) {
		case R.id.ArabicDesc:
			b_arabic = !b_arabic;
			if (b_arabic) {
				txtArabic.setVisibility(View.VISIBLE);
			} else {
				txtArabic.setVisibility(View.GONE);
			}
			break;
		case R.id.trans11Desc:
			b_trans11 = !b_trans11;
			if (b_trans11) {
				txtTrans11.setVisibility(View.VISIBLE);
			} else {
				txtTrans11.setVisibility(View.GONE);
			}
			break;
		case R.id.trans1Desc:
			b_trans1 = !b_trans1;
			if (b_trans1) {
				txtTrans1.setVisibility(View.VISIBLE);
			} else {
				txtTrans1.setVisibility(View.GONE);
			}
			break;
		case R.id.trans2Desc:
			b_trans2 = !b_trans2;
			if (b_trans2) {
				txtTrans2.setVisibility(View.VISIBLE);
			} else {
				txtTrans2.setVisibility(View.GONE);
			}
			break;
		case R.id.trans3Desc:
			b_trans3 = !b_trans3;
			if (b_trans3) {
				txtTrans3.setVisibility(View.VISIBLE);
			} else {
				txtTrans3.setVisibility(View.GONE);
			}
			break;
		case R.id.trans4Desc:
			b_trans4 = !b_trans4;
			if (b_trans4) {
				txtTrans4.setVisibility(View.VISIBLE);
			} else {
				txtTrans4.setVisibility(View.GONE);
			}
			break;
		case R.id.wordbywordTamilDesc:
			// Toggling shows or hides the whole FlowLayout; the cells hidden inside it while
			// building stay hidden.
			b_wordbywordTamil = !b_wordbywordTamil;
			if (b_wordbywordTamil) {
				flowLayout.setVisibility(View.VISIBLE);
			} else {
				flowLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.wordbywordEngDesc:
			b_wordbywordEng = !b_wordbywordEng;
			if (b_wordbywordEng) {
				flowLayout2.setVisibility(View.VISIBLE);
			} else {
				flowLayout2.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes the Activity, and every other item also returns true, so no
		// item is passed on to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();

			return true;

		default:
			return true;
		}
	}

}
