/*
 * Shows one entry of a word list as a scrolling list of rows, each pairing an Arabic word and its
 * meanings with a verse that contains it. onCreate reads the entry number and list type from the
 * launching intent, loads rows through Util.ReadWordList into mQuran and binds QuranAdapter to the
 * list. The next and previous menu items change mainsno, reload mQuran and refresh the adapter.
 * getView reads mQuran, showtext and the per-row flags on every redraw, so the click handlers only
 * change that state and call notifyDataSetChanged. Rows can be checked in a multi-choice action
 * mode and then shared or copied as plain text.
 */
package com.allania.quran2;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * Entry screen; it needs the "sno" and "type" intent extras.
 */
public class wordListDtl extends ListActivity{

	/**
	 * mainsno is the 1-based entry number. enabledisable hides previous at 1, and hides next at
	 * 189 for type 1 or at 99 for type 2.
	 */
	int ayahno,mainsno;
	public static final String PREFS_NAME = "MyPrefsFile";
	Menu actionmenu;	
	/**
	 * When false (practice mode), every row hides its meanings, verse text and notes icon and
	 * shows its reveal button instead.
	 */
	Boolean showtext=true;
	Typeface tfa,tftm;	
	private LayoutInflater mInflater;
	QuranAdapter mAdapter; 
	/**
	 * Compared with 1 and 2 in the title and bounds checks; only type 1 highlights the word inside
	 * its verse.
	 */
	int wordlistType;
	Menu suracabmenu;
	/**
	 * Updated from the list's checked-item count each time a row's checked state changes, and
	 * reset to 0 when an action item ends the mode.
	 */
	int checkedCount;
	ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		tftm=Util.fontFace(getBaseContext());
		tfa = Typeface.createFromAsset(getAssets(), "font/Al_Qalam_Quran_Majeed_Updated.ttf");			
		// The header is built again by enabledisable once the options menu exists, after the
		// extras below have been read.
		setTitle();		
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.wordhead);
		Bundle data=getIntent().getExtras();
		// If the extras bundle is missing, getExtras returns null and this line throws; a missing
		// key reads as 0.
		mainsno=data.getInt("sno");
		wordlistType=data.getInt("type");
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Only the value 1 turns practice mode on; any other value, including the default 0, shows
		// all text.
		int practicemode=settings.getInt("practicemode",0);
		if(practicemode==1)showtext=false;
			else showtext=true;
		
		mQuran=Util.ReadWordList(getBaseContext(),mainsno,wordlistType);
		mAdapter = new QuranAdapter(wordListDtl.this);	  
		setListAdapter(mAdapter);		
		registerForContextMenu(getListView());
		getListView().setSelection(ayahno);
		lv=getListView();
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rlayout01);
		rl.setBackgroundColor(Util.darkmodeforView(getBaseContext()));		
		// A colour value of 0 is fully transparent, so each divider fades from blue in the middle
		// to nothing at both ends.
		int[] colors={0,Color.BLUE,0};		
		lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors));
		lv.setDividerHeight(1);
		// In this mode a long press starts the contextual action mode that the listener below
		// drives.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener(){
			@Override
			public void onItemCheckedStateChanged(ActionMode mode,
					int position, long id, boolean checked) {
				checkedCount = lv.getCheckedItemCount();
				// The action bar title shows the live count, for example "3 " when three rows are
				// checked.
				mode.setTitle(checkedCount+" ");
				mode.invalidate();
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.wordlistcabmenu, menu);	
				suracabmenu=menu;
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework the menu was not changed.
				return false;
			}
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {				
				int id = item.getItemId();
				String shareStr="";
				switch (id){
				case R.id.Share:					
					// Walks every position in list order and keeps only checked rows. Each row
					// adds five newline-ended parts: Arabic word, transliteration, English
					// meaning, Tamil meaning and Util.copyShare's text. Two checked rows give two
					// such blocks, one after the other.
					for(int i=0; i<lv.getCount(); i++){
					    if(getListView().isItemChecked(i)){
					    	Quran mq=mQuran.get(i);
					    	shareStr=shareStr+mq.getArabic_word()+"\n"+mq.getTransliter()+"\n"+mq.getEng_mean()+"\n"+mq.getTamil_mean()+"\n";
					    	shareStr=shareStr+Util.copyShare(mq, getBaseContext())+"\n";
					    }
					}	
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, shareStr);
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					sendIntent.setType("text/plain");
					// The chooser lets the user pick the target app each time.
					startActivity(Intent.createChooser(sendIntent, "Share with"));
					break;
				case R.id.Copy:					
					// Builds the same text as the share branch, but puts it on the clipboard
					// instead.
					for(int i=0; i<lv.getCount(); i++){
					    if(getListView().isItemChecked(i)){
					    	Quran mq=mQuran.get(i);
					    	shareStr=shareStr+mq.getArabic_word()+"\n"+mq.getTransliter()+"\n"+mq.getEng_mean()+"\n"+mq.getTamil_mean()+"\n";
					    	shareStr=shareStr+Util.copyShare(mq, getBaseContext())+"\n";
					    }
					}	
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Quran Ayah", shareStr);
					clipboard.setPrimaryClip(clip);
					Toast t = Toast.makeText(wordListDtl.this,"Copied",Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					break;
				}
				// Runs after either action. Ending the mode leads to onDestroyActionMode, which
				// redraws the rows.
				checkedCount=0;
				mode.finish(); 
				return true;
			}
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				mAdapter.notifyDataSetChanged();
			}			
		});
	}
	
	/**
	 * Replaces the plain title with an inflated custom view. Its totals, 189 and 99, match the
	 * bounds that enabledisable enforces.
	 */
	public void setTitle(){		
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(true); 
		LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.suraactionbartitle, null);
		// For example, mainsno 5 with type 1 gives "5 of 189". Any other type gets the
		// Tamil-prefixed "of 99" text.
		if(wordlistType==1)((TextView)v.findViewById(R.id.title)).setText(""+mainsno+" "+"of"+" "+"189");
			else ((TextView)v.findViewById(R.id.title)).setText("அழகிய பெயர்கள் "+mainsno+" "+"of"+" "+"99");
		((TextView)v.findViewById(R.id.title)).setTypeface(tftm);
		((TextView)v.findViewById(R.id.title)).setTextSize(12);
		getActionBar().setCustomView(v);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.duaactionmenu, menu);
	    // Kept for enabledisable, which looks up menu_prev and menu_next in it. enabledisable must
	    // therefore run only after this menu exists.
	    actionmenu=menu;
	    enabledisable();    
	    return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            return true;
	        case R.id.menu_next:
	        	// The number changes before enabledisable runs, so the bounds check sees the new
	        	// value. At 188 with type 1, next moves to 189 and hides the next item.
	        	mainsno=mainsno+1;
	            enabledisable();
		        mQuran=Util.ReadWordList(getBaseContext(),mainsno,wordlistType);
		        // refresh redraws the newly loaded rows and scrolls back to the top.
		        mAdapter.refresh();              
	            return true;
	        case R.id.menu_prev:	            	
	        	mainsno=mainsno-1;
	            enabledisable();
		        mQuran=Util.ReadWordList(getBaseContext(),mainsno,wordlistType);
		        mAdapter.refresh();              
	            return true;            
	        default:
	            // Every other item is consumed without any action.
	            return true;
	    }
	}
	/**
	 * Rereads practice mode, so moving to another entry hides text again even after a row's reveal
	 * button set showtext to true. It then sets the arrows for the current bounds and rebuilds the
	 * title.
	 */
	public void enabledisable(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		int practicemode=settings.getInt("practicemode",0);
		if(practicemode==1)showtext=false;
			else showtext=true;
		if(mainsno==1){
	        MenuItem m=actionmenu.findItem(R.id.menu_prev);
            m.setEnabled(false);
            m.setVisible(false);
	    }
		else{
	        MenuItem m=actionmenu.findItem(R.id.menu_prev);
            m.setEnabled(true);
            m.setVisible(true);
	    }
	    // The upper bound depends on the list type. With any type other than 1 or 2, next always
	    // stays visible.
	    if((mainsno==189&&wordlistType==1)||(mainsno==99&&wordlistType==2)){
	        MenuItem m=actionmenu.findItem(R.id.menu_next);
            m.setEnabled(false);
            m.setVisible(false);
	    }
	    else{
	        MenuItem m=actionmenu.findItem(R.id.menu_next);
            m.setEnabled(true);
            m.setVisible(true);
	    }
	    setTitle(); 
	}
	
	  /**
	   * Replaced as a whole on each load. The adapter reads this field on every call, so assigning
	   * a new list and then notifying is enough.
	   */
	  private ArrayList<Quran> mQuran = new ArrayList<Quran>();
	  
	  public class QuranAdapter extends BaseAdapter {

	    private Context mContext;
	    private LayoutInflater mInflater;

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
	      // Returns the position, not the row; the code reads rows from mQuran directly.
	      return position;
	    }

	    @Override
	    public long getItemId(int position) {
	      return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	      // Views may be reused from other rows, so every text, size, colour and visibility below
	      // is set on each call rather than only on inflation.
	      View v = convertView;
	      SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	      Boolean darkmode= settings.getBoolean("darkmode", false);
	      
	      if (v == null) {
	        v = mInflater.inflate(R.layout.listview_word_dtl, null);
	      }	
	      Quran q = mQuran.get(position);	 
	      TextView tasno = (TextView) v.findViewById(R.id.sno);
		  tasno.setText(q.getDuasno()+".");
		  tasno.setTypeface(tftm);
	      tasno.setPadding(10, 5, 10, 1);
		  tasno.setTextColor(Util.darkmode(mContext));

		  TextView arabicWord = (TextView) v.findViewById(R.id.arabic_word);
	      arabicWord.setText(q.getArabic_word());
		  arabicWord.setTypeface(tfa);
		  arabicWord.setTextSize(Util.ArabicFontSize(getBaseContext()));
	      arabicWord.setPadding(10, 10, 10, 5);
		  arabicWord.setTextColor(Util.darkmode(mContext));
	      
	      TextView tamilMean = (TextView) v.findViewById(R.id.tamil_mean);
	      tamilMean.setText(q.getTamil_mean());
	      tamilMean.setTypeface(tftm);
	      // Meanings use the Tamil size plus 2, so they read slightly larger than the verse
	      // translation.
	      tamilMean.setTextSize(Util.TamilFontSize(getBaseContext())+2);
	      tamilMean.setPadding(10, 5, 10, 5);	      
	      
	      TextView transliter = (TextView) v.findViewById(R.id.transliter);
	      transliter.setText(q.getTransliter());
	      transliter.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
	      transliter.setTextSize(Util.EngFontSize(getBaseContext()));
	      transliter.setPadding(10, 5, 10, 5);
	      
	      TextView engMean = (TextView) v.findViewById(R.id.eng_meaning);
	      engMean.setText(q.eng_mean);
	      engMean.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
	      engMean.setTextSize(Util.EngFontSize(getBaseContext()));
	      engMean.setPadding(10, 5, 10, 5);
	      
	      TextView txtTamil = (TextView) v.findViewById(R.id.txtTamil); 
	      txtTamil.setTextColor(Util.darkmode(mContext));
	      txtTamil.setTextSize(Util.TamilFontSize(getBaseContext()));
	      // The translation line is prefixed with its reference, for example "2:255 " followed by
	      // the text.
	      txtTamil.setText(q.getSura()+":"+q.getAyah()+" " +q.getTtext());
		  txtTamil.setTypeface(tftm);
		  txtTamil.setTextSize(Util.TamilFontSize(getBaseContext()));
		  txtTamil.setTextColor(Util.darkmode(mContext));
		  txtTamil.setPadding(10, 5, 10, 5);
		  
	      TextView txtArabic = (TextView) v.findViewById(R.id.txtArabic); 
	      txtArabic.setTextColor(Util.darkmode(mContext));
	      // The sura:ayah marker is appended here, so indexOf(marker) always finds it (at its first
	      // occurrence) and the size span below always applies.
	      String st=q.getAtext()+"  ﴿"+q.sura+":"+q.ayah+"﴾";
	      Spannable sbt = new SpannableStringBuilder(st);
	      String marker="﴿"+q.sura+":"+q.ayah+"﴾";
	      // The true flag makes the size dip units. The marker is drawn 10 units smaller than the
	      // Arabic setting.
	      if((st.indexOf(marker)>=0))sbt.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(mContext)-10, true), st.indexOf(marker), st.indexOf(marker)+marker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      if(wordlistType==1){
	    	  // highlight every occurrence of the word inside the verse text
	    	  String word=q.arabic_word;
			  int flag=0;
			  int ii=0;
			  // Non-overlapping matches: each pass highlights the hit at ii and searches on from
			  // ii+word.length(). In "ab x ab" with word "ab", ii=0 gives flag=5, then ii=5 gives
			  // flag=-1 and the loop stops. A null word throws inside the try, and the row shows
			  // no highlight.
			  while (flag != -1) {
				try{
					ii=st.indexOf(word,flag);
				      flag = ii;
				      if (flag != -1) { 
				        flag = st.indexOf(word,flag+word.length());
					      // The span uses an opaque background and a black foreground, so the
					      // match keeps one contrast whatever colour Util.darkmode gives the rest
					      // of the verse.
					      sbt.setSpan(new BackgroundColorSpan(0xFFFFFACD),ii, ii+word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					      sbt.setSpan(new ForegroundColorSpan(Color.BLACK),ii, ii+word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				      }
				      else break;
				}catch(Exception e){break;}
			  }
	      }
	      txtArabic.setText(sbt);
		  txtArabic.setTypeface(tfa);
		  txtArabic.setTextSize(Util.ArabicFontSize(getBaseContext())+2);
		  txtArabic.setTextColor(Util.darkmode(mContext));
	      txtArabic.setGravity(Gravity.RIGHT);
		  txtArabic.setPadding(10, 25, 10, 5);
		  
		  if(q.istransshow()) txtTamil.setVisibility(View.VISIBLE);
			else txtTamil.setVisibility(View.GONE);
			if(q.isarabicshow()) txtArabic.setVisibility(View.VISIBLE);
			else txtArabic.setVisibility(View.GONE);
		  Button btnshow= (Button)v.findViewById(R.id.showButton);
		  btnshow.setOnClickListener(showButtonClickListener);
		  // The reveal button appears only in practice mode. Because showtext is list-wide, one
		  // tap reveals every row.
		  if(showtext)btnshow.setVisibility(View.INVISIBLE);
			else btnshow.setVisibility(View.VISIBLE);
		  
	      ImageView WordbyWord=(ImageView)v.findViewById(R.id.WordClick);
	      WordbyWord.setOnClickListener(myWordClickListener);	      
	      if(darkmode)WordbyWord.setImageResource(R.drawable.sharp_notes_white_18dp);
	      else WordbyWord.setImageResource(R.drawable.sharp_notes_black_18dp);

	      // These lines set the final visibility: a verse line shows only when both its row flag
	      // and showtext are true.
	      if(q.istransshow()&&showtext) txtTamil.setVisibility(View.VISIBLE);
			else txtTamil.setVisibility(View.GONE);
			if(q.isarabicshow()&&showtext) txtArabic.setVisibility(View.VISIBLE);
			else txtArabic.setVisibility(View.GONE);
			
	      // INVISIBLE rather than GONE keeps the hidden meanings' space, so row height does not
	      // jump when they are revealed.
	      if(showtext){
			  tamilMean.setVisibility(View.VISIBLE);
			  engMean.setVisibility(View.VISIBLE);
			  WordbyWord.setVisibility(View.VISIBLE);
		  }
		  else{
			  tamilMean.setVisibility(View.INVISIBLE);
			  engMean.setVisibility(View.INVISIBLE);
			  WordbyWord.setVisibility(View.INVISIBLE);
		  }
	      // These colours are set only in dark mode. Otherwise the meanings keep whatever colour
	      // the view last had.
	      if(Util.isdarkmode(mContext)){
	    	  engMean.setTextColor(0xFFBF5AF2);
	    	  tamilMean.setTextColor(0xFF5E5CE6);
	      }
	      
	    FlowLayout fl = (FlowLayout) v.findViewById(R.id.flow);
		if(q.wordshow){
				fl.setVisibility(View.VISIBLE);
			    // Cells from a reused view are removed first, so a row never shows another row's
			    // words.
			    fl.removeAllViews();
			    // Parts come in groups of three. A part at an index divisible by 3 is the Arabic
			    // word and the next part is its translation; the third part gets a GONE cell.
			    // "a~b~c~d~e~f" gives two visible cells, a/b and d/e. Each Arabic part reads
			    // ar[i+1], so the text needs a part after it.
			    String ar[]=q.worbywordText.split("~");
			    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			    for(int i=0;i<ar.length;i++){	    	
					View vw = inflater.inflate(R.layout.word_by_word, null);
					TextView wordArabic=(TextView)vw.findViewById(R.id.word_arabic_textView);
					TextView wordTrans=(TextView)vw.findViewById(R.id.word_trans_textView);
				  if (i%3==0){				  
						wordArabic.setText(ar[i]);
						wordArabic.setTypeface(tfa);
					    wordArabic.setTextSize(Util.ArabicFontSize(getBaseContext()));
					    wordArabic.setTextColor(Util.darkmode(mContext));						
						wordTrans.setText(ar[i+1]);
						wordTrans.setTypeface(tftm);
					    wordTrans.setTextSize(Util.TamilFontSize(getBaseContext())-2);
					    wordTrans.setTextColor(Util.darkmode(mContext));
				    }	
				  else vw.setVisibility(View.GONE);
				fl.addView(vw);				
				
			   }
		}
		else{
			fl.setVisibility(View.GONE);
			}
	      
	      return v;
	    }
	    
	    /**
	     * Empties the shared list and redraws, leaving the list with no rows.
	     */
	    public void clear() {
	        mQuran.clear();
	        notifyDataSetChanged();
	     }
	     
	     public void refresh() {
	        notifyDataSetChanged();
	        // Every refresh jumps back to the first row; per-row toggles, reveal and the action
	        // bar's end redraw with notifyDataSetChanged and keep the place.
	        getListView().setSelection(0);
	    }
	  }
	  
		/**
		 * The button's parent is the row, and the row's parent is the ListView. A tap sets the
		 * list-wide showtext, which lasts until enabledisable rereads practice mode.
		 */
		private OnClickListener showButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
				View wrapper = (View) arg0.getParent();				
				ListView lv = (ListView) wrapper.getParent();
				final int position = lv.getPositionForView(wrapper);	
				showtext=true;
				mAdapter.notifyDataSetChanged();
			}
		};
		
		/**
		 * The icon sits one level deeper than the reveal button: its parent is a wrapper two
		 * levels below the ListView. Changing the row layout's nesting breaks these casts.
		 */
		private OnClickListener myWordClickListener = new OnClickListener() {
			@Override
			public void onClick(View source) {	
					View wrapper = (View) source.getParent();
					ListView lv = (ListView) wrapper.getParent().getParent();
					final int pos = lv.getPositionForView(wrapper);
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					PopupMenu popup = new PopupMenu(wordListDtl.this, source);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.wordlistwordmenu, popup.getMenu());
					// Each toggle appears only when its global setting is off. With default
					// settings, word-by-word is offered and the translation and verse toggles are
					// hidden.
					if(!settings.getBoolean("wordbyword", false))
						 popup.getMenu().findItem(R.id.wordbyword).setVisible(true);
					else popup.getMenu().findItem(R.id.wordbyword).setVisible(false); 
					if(!settings.getBoolean("tamil_switch", true))
						 popup.getMenu().findItem(R.id.trans).setVisible(true);
					else popup.getMenu().findItem(R.id.trans).setVisible(false);
					if(!settings.getBoolean("arabic_switch", true))
						 popup.getMenu().findItem(R.id.quran).setVisible(true);
					else popup.getMenu().findItem(R.id.quran).setVisible(false);					
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							int id=item.getItemId();
							switch(id){
							case R.id.wordbyword:
									// Flips the flag on that row's item only. It lasts until the
									// next reload of mQuran replaces the items.
									if(mQuran.get(pos).wordshow)mQuran.get(pos).setWordshow(false);
									else mQuran.get(pos).setWordshow(true);
								    mAdapter.notifyDataSetChanged();
									break;
							case R.id.trans:
									if(mQuran.get(pos).transshow)mQuran.get(pos).settransshow(false);
									else mQuran.get(pos).settransshow(true);
								    mAdapter.notifyDataSetChanged();
								    break;
							case R.id.quran:
								if(mQuran.get(pos).arabicshow)mQuran.get(pos).setarabicshow(false);
									else mQuran.get(pos).setarabicshow(true);
								    mAdapter.notifyDataSetChanged();
								    break;
							case R.id.sharecopy:
								// Checking a row in the modal mode starts the action mode, so
								// share and copy become available for it.
								getListView().setItemChecked(pos, true);
								break;
							}					
							return true;
						}
					});
					popup.show();
			}
		};
		
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// A plain tap shows only a hint; all actions go through the icon menu or a long press.
			Toast t = Toast.makeText(wordListDtl.this,"Press Menu icon on the right side or LongPress for more options",Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}

}
