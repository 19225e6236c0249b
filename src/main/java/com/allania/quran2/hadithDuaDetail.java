/*
 * Shows the duas under one heading number (mainsno) as a list, either all hadith duas or, when
 * mydua is 1, only the ones the user saved. The inner adapter draws rows straight from the shared
 * mHadithDua list, and that list is reloaded through Util.ReadHadithDuaDtl when the heading
 * changes, on resume, and after a dua is saved or removed. A long press starts a multi-select
 * action mode that builds copy or share text from the checked rows. Each row's note icon opens a
 * popup that flips per-row display flags on the HadithDua objects before a redraw. The prev and
 * next options move mainsno, and enabledisable keeps their visibility in step with the heading
 * bounds.
 */
package com.allania.quran2;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * A ListActivity, so getListView and setListAdapter refer to the list declared in the hadithhead
 * layout; the inner adapter and listeners read and replace this activity's fields directly.
 */
public class hadithDuaDetail extends ListActivity {
	int ayahno;
	/**
	 * Rows for the current heading. Reloads assign a new list to this field, and the adapter reads
	 * the field on every call, so each reload must be followed by a notify for the screen to
	 * change.
	 */
	private ArrayList<HadithDua> mHadithDua = new ArrayList<HadithDua>();
	/**
	 * Heading list loaded once in onCreate. In saved mode its first and last entries give the
	 * prev/next bounds, and pos indexes into it.
	 */
	private ArrayList<HadithDua> mHadithDuaMaxMin = new ArrayList<HadithDua>();
	ListView lv;
	/**
	 * pos is an index into mHadithDuaMaxMin, mainsno is the heading whose duas are shown, and
	 * mydua is 1 for the saved-only mode and 0 otherwise.
	 */
	int checkedCount,pos,mainsno,mydua;
	Menu suracabmenu, actionmenu;
	QuranAdapter mAdapter;
	Typeface tftm;
	Typeface tfa;
	Parcelable state;
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Count of how many times the settings hint has been acknowledged, persisted under the same
	 * preference key.
	 */
	int hadithHelpdisplayed;
	private LayoutInflater mInflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		tftm = Util.fontFace(getBaseContext());
		tfa = Util.fontFaceQalam(getBaseContext());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.hadithhead);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry these extras; getExtras returns null when it has none.
		pos = extras.getInt("pos");
		mainsno = extras.getInt("mainsno");
		mydua = extras.getInt("mydua");
		// Passes 0 as the second argument together with the current mode, and the result is kept
		// for the whole life of the activity.
		mHadithDuaMaxMin=Util.ReadHadithDuaTitle(getBaseContext(),0,mydua);
		if (mydua==1) setTitle("என்னுடைய துஆக்கள்");
		else setTitle("ஹதீஸில் துஆக்கள்");

		mHadithDua =Util.ReadHadithDuaDtl(getBaseContext(),mainsno,mydua);

		mAdapter = new QuranAdapter(this);
		setListAdapter(mAdapter);
		// ayahno is never assigned here, so it keeps its default of 0 and the list starts at the
		// top.
		registerForContextMenu(getListView());
		getListView().setSelection(ayahno);
		
		
		lv = getListView();
		((RelativeLayout) findViewById(R.id.rlayout01)).setBackgroundColor(Util.darkmodeforView(getBaseContext()));lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		// Transparent at both ends and blue in the middle, so each one-pixel divider fades out
		// toward the edges.
		int[] colors = { 0, Color.BLUE, 0 };
		GradientDrawable dividerColor= new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		lv.setDivider(dividerColor);
		lv.setDividerHeight(1);
        // With multiple modal choice, a long press checks a row and opens the contextual action
        // bar defined in the listener below.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        
  		lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
			@Override
			public void onItemCheckedStateChanged (ActionMode mode, int position, long id, boolean checked){
			    // The action-mode title shows the number of checked rows, for example "2 ".
			    checkedCount = lv.getCheckedItemCount();
			    mode.setTitle(checkedCount + " ");
			    mode.invalidate();
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			    int id=item.getItemId();
			    // These global switches decide which parts go into copied or shared text. Arabic
			    // and meaning default to on and transliteration to off, whatever the per-row popup
			    // toggles are set to.
			    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			    Boolean arabicSwitch=settings.getBoolean("arabic_switch",true);
			    Boolean tamilSwitch=settings.getBoolean("tamil_switch",true);
			    Boolean transliterSwitch=settings.getBoolean("transliter",false);
			    String shareText="";
			    switch (id) {
			        case R.id.Copy:
			            // Walks every list position, and position i maps to mHadithDua index i.
			            // For each checked row the title and subtitle are added only when
			            // non-empty, Arabic, transliteration and meaning follow their switches,
			            // and the books line is always added. Example: Arabic and Tamil on,
			            // transliteration off, and an empty subtitle give four lines: title,
			            // Arabic, meaning, books.
			            for(int i=0; i< lv.getCount(); i++){
			            	if(lv.isItemChecked(i)){
			            		HadithDua hadithDua = mHadithDua.get(i);
			            		if (hadithDua.getDuatitle() != null && !hadithDua.getDuatitle().isEmpty())  shareText += hadithDua.getDuatitle() + "\n";
			            		if (hadithDua.getSubtitle() != null && !hadithDua.getSubtitle().isEmpty())  shareText += hadithDua.getSubtitle() + "\n";
			            		if (arabicSwitch ) shareText +=hadithDua.getArabictext() + "\n";
			            		if (transliterSwitch) shareText += hadithDua.getReadingtext() + "\n";
			            		if ( tamilSwitch) shareText += hadithDua.getMeaning() + "\n";
			            		 shareText = shareText +hadithDua.getBooks() + "\n";
			            	}
			            	
			            }
			            
			            // Replaces the clipboard's current primary clip with the assembled text.
			            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			            ClipData clip = ClipData.newPlainText("Quran Ayah", shareText);
			            clipboard.setPrimaryClip(clip);
		            	Toast toast = Toast.makeText(hadithDuaDetail.this, "Copied", Toast.LENGTH_LONG);
		            	toast.setGravity(Gravity.CENTER, 0, 0);
		            	toast.show();
			        break;
			        case R.id.Share:
			        	// Builds the same text, in the same order, as the Copy branch.
			        	for(int i=0; i< lv.getCount(); i++){
			        		if(lv.isItemChecked(i)){
				            	HadithDua hadithDua = mHadithDua.get(i);
		            			if (hadithDua.getDuatitle() != null &&!hadithDua.getDuatitle().isEmpty()) shareText += hadithDua.getDuatitle() + "\n";
				        		if (hadithDua.getSubtitle() != null && !hadithDua.getSubtitle().isEmpty())  shareText += hadithDua.getSubtitle() + "\n";
				        		if (arabicSwitch ) shareText +=hadithDua.getArabictext() + "\n";
				        		if (transliterSwitch) shareText += hadithDua.getReadingtext() + "\n";
				        		if ( tamilSwitch) shareText += hadithDua.getMeaning() + "\n";
				            	shareText = shareText +hadithDua.getBooks() + "\n";
			        		}
			            }
			            Intent sendIntent = new Intent(Intent.ACTION_SEND);
			           	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ஹதீஸில் துஆக்கள்");
			           	sendIntent.putExtra(Intent.EXTRA_TEXT,shareText );
			           	sendIntent.putExtra(Intent.EXTRA_TITLE, "ஹதீஸில் துஆக்கள்");
			            // Asks for the launched sharing activity to be cleared if the task is
			            // reset, so it is not left on this app's task.
			            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			           	sendIntent.setType("text/plain");
			           	// The chooser lets the user pick the target app each time instead of using
			           	// a default.
			           	startActivity(Intent.createChooser(sendIntent, "Share with"));
			        break;
			    }
			    // Finishing the mode triggers onDestroyActionMode, which refreshes the adapter and
			    // scrolls back to the top.
			    checkedCount=0;
				mode.finish();
				return true;
				}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.hadithduacabmenu, menu);
				suracabmenu=menu;
				return true;
			}
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Redraws rows so check highlighting is cleared, and also resets the scroll to the
				// first row.
				mAdapter.refresh();
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework the menu was not changed, so the inflated
				// menu stays as it is.
				return false;
			}

		});

   		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
   		hadithHelpdisplayed=settings.getInt("hadithHelpdisplayed", 0);
   		// The count only rises when Ok is pressed, so the hint keeps appearing on each launch
   		// until it has been acknowledged four times (values 0 to 3). Dismissing it any other way
   		// leaves the count unchanged.
   		if (hadithHelpdisplayed<=3){
   			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
   			alertDialogBuilder.setTitle("Settings");
   			alertDialogBuilder.setMessage("Settings ல் சென்று உங்களுடைய தேவைக்கேற்ப \n1. அரபு தமிழ்/தமிழ் வழி ஓதுதல் (Transliteration) \n2. மொழிபெயர்ப்பு \n3. அரபி மூலம்\nஆகியவற்றை மாற்றி கொள்ளுங்கள்.");
   			alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
   				public void onClick(DialogInterface arg0, int arg1) {
   					// commit writes the new count synchronously before the dialog closes.
   					hadithHelpdisplayed++;SharedPreferences.Editor editor = settings.edit();editor.putInt("hadithHelpdisplayed", hadithHelpdisplayed);editor.commit();	
   				}
   			});
   			alertDialogBuilder.setIcon(R.drawable.ic_settings_white_24dp);
   			AlertDialog alertDialog = alertDialogBuilder.create();
   			alertDialog.show();		
   		}	
		
}

	/**
	 * One listener shared by every row's note icon; the row is found from the clicked view rather
	 * than captured when the row is built.
	 */
	private View.OnClickListener myWordClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            final View parent = (View) v.getParent();
            // Relies on the row layout's nesting: the icon's parent's parent is the row view and
            // the next parent is the ListView. Changing that nesting in listview_hadith_dtl breaks
            // this cast.
            final ListView lv = (ListView) parent.getParent().getParent();
            final int position = lv.getPositionForView(parent);
	        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			PopupMenu popup = new PopupMenu(hadithDuaDetail.this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.wordmenuhadithdua, popup.getMenu());
			// Each toggle item is shown only when its global setting is off. For example, with
			// tamil_switch at its default true, the translation toggle is hidden.
			if (!settings.getBoolean("wordbyword",false))popup.getMenu().findItem(R.id.wordbyword).setVisible(true);
			else popup.getMenu().findItem(R.id.wordbyword).setVisible(false);
			if (!settings.getBoolean("tamil_switch",true))popup.getMenu().findItem(R.id.trans).setVisible(true);
			else popup.getMenu().findItem(R.id.trans).setVisible(false);
			if (!settings.getBoolean("arabic_switch",true))popup.getMenu().findItem(R.id.quran).setVisible(true);
			else popup.getMenu().findItem(R.id.quran).setVisible(false);
			if (!settings.getBoolean("transliter",false))popup.getMenu().findItem(R.id.transliter).setVisible(true);
			else popup.getMenu().findItem(R.id.transliter).setVisible(false);

			// A row with liked 0 offers the add item, and any other value offers the remove item,
			// so exactly one of the two is visible.
			if (mHadithDua.get(position).getLiked()==0) {popup.getMenu().findItem(R.id.mydua).setVisible(true);
				popup.getMenu().findItem(R.id.removemydua).setVisible(false);
			}
			else {popup.getMenu().findItem(R.id.mydua).setVisible(false);
			popup.getMenu().findItem(R.id.removemydua).setVisible(true);
			}

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.mydua:
						// Stores liked as 1 for this main/sub number pair, then reloads the
						// heading with 0 as the mode argument so the heart icon appears.
						Util.UpdateHadithDuaDtl(getBaseContext(),
								mHadithDua.get(position).getMainsno(),
								mHadithDua.get(position).getSubsno(),1);
						mHadithDua = Util
								.ReadHadithDuaDtl(getBaseContext(),mainsno,0);
						mAdapter.refresh();
						Toast toast = Toast.makeText(
								hadithDuaDetail.this,
								"என்னுடைய துஆவில் சேர்க்கப்பட்டது",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
						
					case R.id.removemydua:
						// Stores liked as 0, then reloads in the current mode; in saved mode the
						// removed dua drops out of the list.
						Util.UpdateHadithDuaDtl(getBaseContext(),
								mHadithDua.get(position).getMainsno(),
								mHadithDua.get(position).getSubsno(),0);
						mHadithDua = Util
								.ReadHadithDuaDtl(getBaseContext(),mainsno,mydua);
						mAdapter.refresh();
						toast = Toast.makeText(
								hadithDuaDetail.this,
								"என்னுடைய துஆவில் நீக்கக்கப்பட்டது",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// In saved mode, removing the last dua of a heading leaves an empty list,
						// so the activity closes instead of showing nothing.
						if (mydua==1 && mHadithDua.size()==0)closeThis();
						break;
					
					
					case R.id.sharecopy:
						// Checking a row on a modal-choice list starts the same action mode a long
						// press does, with this row already selected.
						hadithDuaDetail.this.lv.setItemChecked(position, true);
						break;
					
					case R.id.quran:
						// Flips the flag on the in-memory object only. refreshDarkMode redraws
						// without scrolling, unlike refresh, so the user stays on the row.
						if (mHadithDua.get(position).isarabicshow() ) mHadithDua.get(position).setarabicshow(false);else mHadithDua.get(position).setarabicshow(true);mAdapter.refreshDarkMode();
						break;
					case R.id.trans:
						if (mHadithDua.get(position).istransshow() ) mHadithDua.get(position).settransshow(false);else mHadithDua.get(position).settransshow(true);mAdapter.refreshDarkMode();
						break;
					case R.id.transliter:
						if (mHadithDua.get(position).isTranslitershow()) mHadithDua.get(position).setTranslitershow(false);else mHadithDua.get(position).setTranslitershow(true);mAdapter.refreshDarkMode();
						break;
					case R.id.wordbyword:
						// Reads the wordshow field directly but changes it through its setter.
						if (mHadithDua.get(position).wordshow) mHadithDua.get(position).setWordshow(false);
						else mHadithDua.get(position).setWordshow(true);
						mAdapter.refreshDarkMode();
						break;
					}
					return true;
				}
			});
			popup.show();
	}
};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	    
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.duaactionmenu, menu);
		actionmenu=menu;
		// In full mode, heading numbers 1 and 91 are the fixed ends. In saved mode, the first and
		// last entries of mHadithDuaMaxMin are taken as the lowest and highest. Example: saved
		// headings 3, 7 and 12 with mainsno 12 show prev and hide next.
		if (mydua==0){
			if (mainsno==1) {MenuItem menuItem = actionmenu.findItem(R.id.menu_prev); menuItem.setEnabled(false);menuItem.setVisible(false);}
			if (mainsno==91) {MenuItem menuItem = actionmenu.findItem(R.id.menu_next);menuItem.setEnabled(false);menuItem.setVisible(false);}
		}
		else {
			if (mHadithDuaMaxMin.get(0).getMainsno()<mainsno) {MenuItem menuItem = actionmenu.findItem(R.id.menu_prev);menuItem.setEnabled(true);menuItem.setVisible(true);}
			else {MenuItem menuItem = actionmenu.findItem(R.id.menu_prev);menuItem.setEnabled(false);menuItem.setVisible(false);}
			if (mHadithDuaMaxMin.get(mHadithDuaMaxMin.size()-1).getMainsno()>mainsno) {MenuItem menuItem = actionmenu.findItem(R.id.menu_next);menuItem.setEnabled(true);menuItem.setVisible(true);}
			else {MenuItem menuItem = actionmenu.findItem(R.id.menu_next);menuItem.setEnabled(false);menuItem.setVisible(false);}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.hadith_settings:
	    	// Saves the list's scroll state into a field before the settings screen opens.
	    	state = lv.onSaveInstanceState();
			Intent s = new Intent();
			s.setClass(this, about.class);
			startActivity(s);
	        return true;
		case R.id.menu_prev:
			// Full mode steps the heading number by one. Saved mode moves pos back one entry and
			// takes that entry's heading, so pos 2 becomes 1 and mainsno becomes the second saved
			// heading.
			if (mydua==0) {mainsno--;}else{mainsno=mHadithDuaMaxMin.get(--pos).getMainsno();}
			enabledisable();
			mHadithDua = Util
			.ReadHadithDuaDtl(getBaseContext(),mainsno,mydua);
			mAdapter.refresh();
			break;
		case R.id.menu_next:
			if (mydua==0) {mainsno++;}
			else {if(++pos==91)pos=90;mainsno=mHadithDuaMaxMin.get(pos).getMainsno();}
			// Arrow visibility is updated from the new mainsno before the list is reloaded and
			// redrawn from the top.
			enabledisable();
			mHadithDua = Util
			.ReadHadithDuaDtl(getBaseContext(),mainsno,mydua);
			mAdapter.refresh();
			break;
		case android.R.id.home:
		    finish();
		}
		// Reports every item as handled, including ones not matched above.
		return true;

}
    /**
     * Sets both arrows from mainsno. Unlike onCreateOptionsMenu, the full-mode branch also shows
     * arrows again, so moving away from heading 1 or 91 restores them. actionmenu must already be
     * set, which onCreateOptionsMenu does.
     */
    public void enabledisable(){
		if (mydua==0){
	    					    	
			if (mainsno==1) {MenuItem menuItem = actionmenu.findItem(R.id.menu_prev); menuItem.setEnabled(false);menuItem.setVisible(false);}
					else {MenuItem menuItem = actionmenu.findItem(R.id.menu_prev);menuItem.setEnabled(true);menuItem.setVisible(true);}
					if (mainsno==91) {MenuItem menuItem = actionmenu.findItem(R.id.menu_next);menuItem.setEnabled(false);menuItem.setVisible(false);}
					else {MenuItem menuItem = actionmenu.findItem(R.id.menu_next);menuItem.setEnabled(true);menuItem.setVisible(true);}
		}
		else {
			if (mHadithDuaMaxMin.get(0).getMainsno()<mainsno) {MenuItem menuItem = actionmenu.findItem(R.id.menu_prev);menuItem.setEnabled(true);menuItem.setVisible(true);}
			else {MenuItem menuItem = actionmenu.findItem(R.id.menu_prev);menuItem.setEnabled(false);menuItem.setVisible(false);}
			if (mHadithDuaMaxMin.get(mHadithDuaMaxMin.size()-1).getMainsno()>mainsno) {MenuItem menuItem = actionmenu.findItem(R.id.menu_next);menuItem.setEnabled(true);menuItem.setVisible(true);}
			else {MenuItem menuItem = actionmenu.findItem(R.id.menu_next);menuItem.setEnabled(false);menuItem.setVisible(false);}
		}
    }
    
  @Override
  public void onResume() {
      super.onResume();
      // Settings may have changed while away, so colours are reapplied and the heading is
      // reloaded. The redraw also returns the list to its top.
      lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
      ((RelativeLayout) findViewById(R.id.rlayout01)).setBackgroundColor(Util.darkmodeforView(getBaseContext()));
      mHadithDua = Util.ReadHadithDuaDtl(getBaseContext(), mainsno,mydua);
      mAdapter.refresh();
  }
	

	/**
	 * Lets the nested popup listener end the activity.
	 */
	public void closeThis() {
		finish();
	}
	/**
	 * Reads the outer mHadithDua on every call, so assigning a new list to that field takes effect
	 * at the next notify.
	 */
	public class QuranAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		public QuranAdapter(Context context) {
			// Cache the LayoutInflater to avoid asking for a new one each time.
			mContext=context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mHadithDua.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position number, not the HadithDua; callers use mHadithDua directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			Boolean darkMode=settings.getBoolean("darkmode", false);
			// Rows are recycled. Visibility of each optional part is set on both branches below,
			// so a reused row does not keep the previous row's state.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_hadith_dtl, null);
			}

			HadithDua hadithDua = mHadithDua.get(position);

			TextView txtDuatitle = (TextView) convertView.findViewById(R.id.txtDuatitle);
			txtDuatitle.setText(hadithDua.getDuatitle());
			txtDuatitle.setTypeface(tftm);
			txtDuatitle.setTextSize(Util.TamilFontSize(getBaseContext())+2);
			txtDuatitle.setPadding(15, 5, 15, 5);
			// An empty title is collapsed by setting its text size to 0 rather than hiding the
			// view. A null title does not match "" and keeps its size.
			if ("".equals(hadithDua.getDuatitle())) {txtDuatitle.setTextSize(0);}

			TextView txtDuaSubtitle = (TextView) convertView.findViewById(R.id.txtDuaSubtitle);
			txtDuaSubtitle.setText(hadithDua.getSubtitle());
			txtDuaSubtitle.setTypeface(tftm);
			txtDuaSubtitle.setTextSize(Util.TamilFontSize(getBaseContext()));
			txtDuaSubtitle.setPadding(15, 5, 15, 5);
			// Collapses an empty subtitle the same way as the title.
			if ("".equals(hadithDua.getSubtitle())) {txtDuaSubtitle.setTextSize(0);}
			
			TextView txtArabictext = (TextView) convertView.findViewById(R.id.txtArabictext);
			txtArabictext.setText(hadithDua.getArabictext());
			txtArabictext.setTypeface(tfa);
			txtArabictext.setTextSize(Util.ArabicFontSize(getBaseContext()));
			txtArabictext.setPadding(15, 10, 15, 5);txtArabictext.setTextColor(Util.darkmode(mContext));

			TextView txtReadingtext = (TextView) convertView.findViewById(R.id.txtReadingtext);
			txtReadingtext.setText(hadithDua.getReadingtext());
			txtReadingtext.setTypeface(tftm);
			txtReadingtext.setTextSize(Util.TamilFontSize(getBaseContext()));
			txtReadingtext.setPadding(15, 5, 15, 5);
			// Transliteration and Arabic visibility come from the per-row flags the popup toggles,
			// not from the global switches.
			if (hadithDua.isTranslitershow()) {txtReadingtext.setVisibility(View.VISIBLE);}
			else {txtReadingtext.setVisibility(View.GONE);}

			if (hadithDua.isarabicshow()) {txtArabictext.setVisibility(View.VISIBLE);}
			else {txtArabictext.setVisibility(View.GONE);}
			
			TextView txtMeaning = (TextView) convertView.findViewById(R.id.txtMeaning);
			txtMeaning.setText(hadithDua.getMeaning());
			txtMeaning.setTypeface(tftm);
			txtMeaning.setTextSize(Util.TamilFontSize(getBaseContext()));
			txtMeaning.setPadding(15, 5, 15, 5);
			if (hadithDua.istransshow()) {txtMeaning.setVisibility(View.VISIBLE);}
			else {txtMeaning.setVisibility(View.GONE);}
			
			TextView txtBooks = (TextView) convertView.findViewById(R.id.txtBooks);
			txtBooks.setText(hadithDua.getBooks());
			txtBooks.setTypeface(tftm);
			txtBooks.setTextSize(Util.TamilFontSize(getBaseContext()));
			txtBooks.setPadding(15, 5, 15, 5);
			
			ImageView wordClick = (ImageView) convertView.findViewById(R.id.WordClick);
			wordClick.setOnClickListener(myWordClickListener);
			
			// Fixed text colours are applied only in dark mode; otherwise the colours come from
			// the layout.
			if (Util.isdarkmode(mContext)) {
				txtDuatitle.setTextColor(0xFFFF443A);
				txtDuaSubtitle.setTextColor(0xFFFF9F0A);
				txtReadingtext.setTextColor(0xFFBF5AF2);
				txtMeaning.setTextColor(0xFF5E5CE6);
			}
			
			wordClick =  (ImageView) convertView.findViewById(R.id.WordClick);
			if (darkMode)	wordClick.setImageResource(R.drawable.sharp_notes_white_18dp);
			else wordClick.setImageResource(R.drawable.sharp_notes_black_18dp);
			
			final ImageView iv = (ImageView) convertView.findViewById(R.id.ImageView01);
        	if (darkMode)iv.setImageResource(R.drawable.baseline_favorite_border_white_18dp);
			else iv.setImageResource(R.drawable.baseline_favorite_border_black_18dp);
        	
        	// The heart appears only when liked is exactly 1.
        	if (hadithDua.liked==1)iv.setVisibility(View.VISIBLE);
			else iv.setVisibility(View.GONE);

				FlowLayout flow = (FlowLayout) convertView.findViewById(R.id.flow);
			if (hadithDua.wordshow==true){
				flow.setVisibility(View.VISIBLE);
				// A recycled row's flow may still hold the previous row's word views, so it is
				// emptied before refilling.
				flow.removeAllViews();
				// Entries are "~"-separated; each group starts with the Arabic word followed by its translation.
				String[] wordbyword = hadithDua.worbywordText.split("~");
				LayoutInflater flowInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// One view per group of three, from indices 0, 3, 6 …: the word and the next token, its
				// translation. For "a~b~c~d~e~f" two views are added. A last word with no translation
				// token gets an empty one.
				for (int i=0;i<wordbyword.length; i+=3){
					View wordview =  flowInflater.inflate(R.layout.word_by_word, null);
					TextView arabic = (TextView) wordview.findViewById(R.id.word_arabic_textView);
					TextView trans = (TextView) wordview.findViewById(R.id.word_trans_textView);
					arabic.setText(wordbyword[i]);
					arabic.setTypeface(tfa);arabic.setTextSize(Util.ArabicFontSize(getBaseContext()));arabic.setTextColor(Util.darkmode(mContext));
					trans.setText(i + 1 < wordbyword.length ? wordbyword[i + 1] : "");
					trans.setTypeface(tftm);trans.setTextSize(Util.TamilFontSize(getBaseContext())-2);trans.setTextColor(Util.darkmode(mContext));
					flow.addView(wordview);
				}
			}
			else flow.setVisibility(View.GONE);
			return convertView;
		}
		public void clear() {
			mHadithDua.clear();
			notifyDataSetChanged();
		}
		public void refresh() {
			notifyDataSetChanged();
			// Besides redrawing, jumps to the first row; used after reloads where the old scroll
			// position no longer applies.
			getListView().setSelection(0);
		}
		public void refreshDarkMode() {
			// Redraws only and keeps the current scroll position.
			notifyDataSetChanged();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A plain tap does nothing but show this hint, since options come from a long press or the
		// note icon.
		Toast toast = Toast.makeText(hadithDuaDetail.this,"LongPress for more Options",Toast.LENGTH_LONG);
     	toast.setGravity(Gravity.CENTER, 0, 0);
     	toast.show();
	}
}
