/*
 * Shows one page at a time of ayah search results for a query passed in the launching Intent, with
 * each search word highlighted. onCreate counts all matches through Util.SearchSuraDtlCnt, works
 * out the page count and loads the first page of `limit` rows into mQuran, which the inner
 * QuranAdapter renders by position. The next and previous menu items move startRec by one page,
 * reload mQuran and call enabledisable, which toggles the arrows and rewrites the action-bar
 * title. A multi-select contextual action bar and a per-row popup menu act on rows by list
 * position, so they rely on mQuran indexes matching adapter positions. enabledisable needs
 * actionmenu, which is only set once onCreateOptionsMenu has run.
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
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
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
 * The activity and its inner adapter share mQuran, searchWords and the paging fields directly,
 * with no copies between them.
 */
public class searchResult extends ListActivity  {

    private LayoutInflater mInflater;
    /**
     * The adapter reads mQuran through the enclosing instance, so assigning a new list and calling
     * refresh or refreshDarkMode is enough to redraw.
     */
    QuranAdapter mAdapter;
    /**
     * Holds only the rows of the current page; index i is list position i, and each page load
     * replaces the whole list.
     */
    private ArrayList<Quran> mQuran = new ArrayList<Quran>();
    private ArrayList<QuranHead> quranHead = new ArrayList<QuranHead>();
    ImageView buttonPrev,buttonNext;
    /**
     * startRec is the zero-based offset of the page's first row, limit the page size, cnt the
     * total match count, and currpage the one-based page number out of totalpage; word_type is
     * filled from preferences inside getView.
     */
    int startRec,limit=10,cnt,currpage,totalpage,surano,ayahno,searchtrans,payah,dispayah,word_type;
    /**
     * msearchString starts as the full query but is overwritten by every highlight loop in
     * getView, so afterwards it holds whichever search word was handled last.
     */
    String searchString,msearchString;
    /**
     * actionmenu is stored by onCreateOptionsMenu for enabledisable; suracabmenu is stored by
     * onCreateActionMode so the check-change callback can reach the GoTo item.
     */
    Menu actionmenu,suracabmenu;
    ListView lv;
    Typeface tfa;
    Typeface tfau;
    Typeface tfm;
    Typeface tfpdms;
    /**
     * The query split on single spaces; each piece is highlighted separately wherever it occurs.
     */
    String[] searchWords;
    int checkedCount;

    /**
     * Passed unchanged to both Util search calls together with searchtrans, so the count and the
     * pages come from the same query.
     */
    Boolean searchType;

    /**
     * Preference file that supplies darkmode, word_type, wordbyword and arabic_switch.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tfm =Util.fontFace(getBaseContext());
        // The launching Intent must carry extras with searchString, searchtrans and searchType;
        // searchString is split straight away.
        Bundle bundle = this.getIntent().getExtras();
        searchString  = bundle.getString("searchString");
        searchtrans=bundle.getInt("searchtrans");
        searchType=bundle.getBoolean("searchType");
        setContentView(R.layout.sura);
        searchWords=	searchString.split(" ");
        tfpdms=Util.fontFacePdms(getBaseContext());
        msearchString=searchString;
        tfa=Util.fontFaceQalam(getBaseContext());
        tfau=Util.QuranfontFace(getBaseContext());
        // The count uses the same parameters as the page query, so totalpage matches what paging
        // can reach.
        cnt=Util.SearchSuraDtlCnt(getBaseContext(),searchString,searchtrans,searchType);
        // Integer division counts only full pages: 30 results give 3, while 5 results give 0,
        // which the next check lifts to 1; no results also leaves one page.
        totalpage=cnt/limit;
        if(cnt<limit)
            totalpage=1;
        // a partly filled last page adds one page, e.g. 14 results give 2 pages
        if(cnt>limit & cnt%limit>0)
            totalpage++;
        currpage=1;
        // With startRec 0 and limit 10 the first page holds rows 0 to 9.
        startRec=0;
            // Loaded before the adapter is created and attached, because getCount returns
            // mQuran.size().
            mQuran = Util.SearchSuraDtl(getBaseContext(),searchString,startRec,limit,searchtrans,searchType);
        mAdapter = new QuranAdapter(this);
        setListAdapter(mAdapter);
        registerForContextMenu(getListView());
        // Runs after cnt, currpage and totalpage are set, because the title shows all three.
        setTitle();
        getListView().setSelection(ayahno);
        lv=this.getListView();

        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlayout01);
        rl.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        // Transparent, then blue, then transparent, so each 1-pixel divider fades out towards both
        // edges.
        int[] colors = {0, Color.BLUE, 0};
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colors);
        lv.setDivider(gradientDrawable);
        lv.setDividerHeight(1);
        // A long press checks a row and starts the contextual action bar handled by the listener
        // below.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode,
                                                  int position, long id, boolean checked) {
                // Update the CAB title; GoTo only makes sense for a single selection
                checkedCount = lv.getCheckedItemCount();
                mode.setTitle(checkedCount+" ");
                // suracabmenu is assigned in onCreateActionMode, which runs before the first check
                // change, so it is set by the time this line runs.
                MenuItem GoTo=suracabmenu.findItem(R.id.GoTo);
                if(lv.getCheckedItemCount()>1) {
                    GoTo.setVisible(false);
                }
                else
                    GoTo.setVisible(true);
                // Asks the action mode to refresh its menu so the GoTo visibility change appears.
                mode.invalidate();
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Respond to clicks on the actions in the CAB
                switch (item.getItemId()) {
                    // Joins the Util.copyShare text of each checked row in list order; n counts
                    // the checked rows seen so far, so three rows a, b, c give "a\n\nb\n\nc\n".
                    case R.id.Share:
                        String copyShare="";
                        // i indexes both the list and mQuran, which works because adapter
                        // positions are mQuran indexes.
                        for(int i=0,n=0;i<lv.getCount();i++)
                        {
                            if (getListView().isItemChecked(i))
                            {
                                copyShare= copyShare+Util.copyShare(mQuran.get(i),getBaseContext());

                                if(++n==lv.getCheckedItemCount())
                                    copyShare= copyShare+"\n";
                                else
                                    copyShare= copyShare+"\n\n";
                            }
                        }
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                copyShare);
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        sendIntent.setType("text/plain");
                        // The chooser asks the user to pick a target app for the plain-text share.
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                        break;
                    // Builds the same text as Share, then puts it on the clipboard with a toast.
                    case R.id.Copy:
                        String copySnippet ="";
                        for(int i=0,n=0;i<lv.getCount();i++)
                        {
                            if (getListView().isItemChecked(i))
                            {
                                copySnippet= copySnippet+Util.copyShare(mQuran.get(i),getBaseContext());

                                if(++n==lv.getCheckedItemCount())
                                    copySnippet= copySnippet+"\n";
                                else
                                    copySnippet= copySnippet+"\n\n";
                            }
                        }
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Quran Ayah", copySnippet);
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(searchResult.this,"Copied", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        break;
                    // The loop overwrites b for every checked row; GoTo is visible only when at
                    // most one row is checked, so the extras describe that single row.
                    case R.id.GoTo:
                        Bundle b = new Bundle();
                        for(int i=0;i<lv.getCount();i++)
                        {
                            if (getListView().isItemChecked(i))
                            {
                                Quran map=mQuran.get(i);
                                b.putInt("surano", map.sura);
                                b.putInt("ayahno", map.ayah);
                            }
                        }

                        Intent sura = new Intent();
                        sura.setClass(searchResult.this,sura.class);
                        sura.putExtras(b);
                        startActivity(sura);
                        // refresh scrolls this list back to its first row.
                        mAdapter.refresh();
                        break;
                    // Each checked row is passed to Util.UpdateDtl with flag 1, then the current
                    // page is reloaded at the same startRec so the redrawn rows come from a fresh
                    // query.
                    case R.id.Favourite:
                        for(int i=0;i<lv.getCount();i++)
                        {
                            if (getListView().isItemChecked(i))
                            {
                                Quran map=mQuran.get(i);
                                Util.UpdateDtl(getBaseContext(),map.sura,map.ayah,1);
                            }
                        }
                        Toast favouriteToast = Toast.makeText(searchResult.this,"பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_LONG);
                        favouriteToast.setGravity(Gravity.CENTER,0,0);
                        favouriteToast.show();
                        mQuran =Util.SearchSuraDtl(getBaseContext(),searchString,startRec,limit,searchtrans,searchType);
                        mAdapter.refresh();
                        break;
                }
                // The count is cleared and the bar closed after any action, including an id not
                // matched above.
                checkedCount=0;
                // Action picked, so close the CAB
                mode.finish();
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate the menu for the CAB
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.searchresultcabmenu, menu);
                // Kept so onItemCheckedStateChanged can show or hide GoTo.
                suracabmenu=menu;
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Redraws the rows and scrolls to the top once the bar closes, whether through an
                // action or by dismissing it.
                mAdapter.refresh();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed here.
                return false;
            }
        });
        // One toast per known searchtrans value (1, 2, 3, 4 or 11) names the translation being
        // searched; any other value shows no toast.
        if(searchtrans==1)
        {
            Toast toast = Toast.makeText(this,"முஹம்மது ஜான் தமிழாக்கம்.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        if(searchtrans==2)
        {
            Toast toast = Toast.makeText(this,"அப்துல் ஹமீது பாகவி தமிழாக்கம்.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        if(searchtrans==3)
        {
            Toast toast = Toast.makeText(this,"இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        if(searchtrans==4)
        {
            Toast toast = Toast.makeText(this,"மன்னர் ஃபஹத் வளாகம் (சவூதி) தமிழாக்கம்.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        if(searchtrans==11)
        {
            Toast toast = Toast.makeText(this,"Saheeh International Translation", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

    }
    /**
     * Page 1 hides the previous arrow and the last page hides the next arrow, so with a single
     * page both stay hidden; enabledisable later updates the same items through actionmenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.searchresultactionmenu, menu);
        actionmenu=menu;
        if(currpage==1)
        {
            MenuItem menuItem=actionmenu.findItem(R.id.menu_prev);
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
        }
        if(currpage==totalpage )
        {
            MenuItem menuNext=actionmenu.findItem(R.id.menu_next);
            menuNext.setEnabled(false);
            menuNext.setVisible(false);
        }
            return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Paging stays in range only because enabledisable hides next on the last page and
        // previous on page 1.
        int id = item.getItemId();
        switch(id) {
            case R.id.menu_next:
                // currpage and startRec move together: going from page 1 to page 2 sets startRec
                // to 10, the offset passed to the reload below.
                currpage++;
                startRec = startRec + limit;
                enabledisable();
            // The new page replaces mQuran, and refresh redraws it scrolled to the top.
            mQuran =  Util.SearchSuraDtl(getBaseContext(),searchString,startRec,limit,searchtrans,searchType);
                mAdapter.refresh();
                break;
            case R.id.menu_prev:
                // Mirrors next: going back from page 3 to page 2 moves startRec from 20 to 10.
                currpage--;
                startRec = startRec - limit;
                enabledisable();
            mQuran =  Util.SearchSuraDtl(getBaseContext(),searchString,startRec,limit,searchtrans,searchType);
                mAdapter.refresh();
                break;
            // The home-as-up arrow enabled in setTitle lands here and closes the results.
            case android.R.id.home:
                finish();
        }
        return true;
    }
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        Toast toast = Toast.makeText(this, "Press Menu icon on the right side or LongPress for more options", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();

    }
    /**
     * Recomputes both arrows from currpage and totalpage, then rewrites the title; actionmenu must
     * already be set.
     */
    public void enabledisable()
    {
        if(currpage==1)
        {
            MenuItem menuItem=actionmenu.findItem(R.id.menu_prev);
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
        }
        else
        {
            MenuItem menuItem=actionmenu.findItem(R.id.menu_prev);
            menuItem.setEnabled(true);
            menuItem.setVisible(true);
        }
        if(currpage==totalpage )
        {
            MenuItem menuNext=actionmenu.findItem(R.id.menu_next);
            menuNext.setEnabled(false);
            menuNext.setVisible(false);
        }
        else
        {
            MenuItem menuNext=actionmenu.findItem(R.id.menu_next);
            menuNext.setEnabled(true);
            menuNext.setVisible(true);
        }
        setTitle();
    }
    /**
     * Inflates a fresh title view on each call and replaces the previous one; for example 14
     * results on page 2 read "Found :14. Page 2 of 2" under the query.
     */
    public void setTitle(){
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = li.inflate(R.layout.suraactionbartitle, null);
        TextView suraname = (TextView) customView.findViewById(R.id.title);
        suraname.setText(searchString+"\n Found :"+cnt+". Page "+currpage+" of "+totalpage );
        getActionBar().setCustomView(customView);
    }

    /**
     * One listener shared by every row's note icon. It finds the row from the clicked view,
     * because recycled views carry no position, and builds a popup whose actions use that
     * position.
     */
    private View.OnClickListener myWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon's parent is the row wrapper, and the wrapper's grandparent is taken to be
            // the ListView, so this depends on how listview_surasearch_dtl nests its views.
            View wrapper = (View) v.getParent();
            ListView lvv = (ListView) wrapper.getParent().getParent();
            // Final so the menu callback below can read the row index after the click has
            // returned.
            final int pos = lvv.getPositionForView(wrapper);
            SharedPreferences sharedPreference = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            PopupMenu popupMenu = new PopupMenu(searchResult.this,v);
            popupMenu.getMenuInflater().inflate(R.menu.wordmenusearch, popupMenu.getMenu());
            // The word-by-word item shows only while the wordbyword preference is false, the
            // Arabic toggle only while arabic_switch is false, and the translation toggle is
            // always hidden.
            if(!sharedPreference.getBoolean("wordbyword",false))
                popupMenu.getMenu().findItem(R.id.wordbyword).setVisible(true);
            else
                popupMenu.getMenu().findItem(R.id.wordbyword).setVisible(false);
            popupMenu.getMenu().findItem(R.id.trans).setVisible(false);
            if(!sharedPreference.getBoolean("arabic_switch",true))
                popupMenu.getMenu().findItem(R.id.quran).setVisible(true);
            else
                popupMenu.getMenu().findItem(R.id.quran).setVisible(false);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId())
                    {
                        case R.id.ibnkathir:
                            Intent ibnkathir = new Intent(searchResult.this,com.allania.quran2.ibnkathir.class);
                            // mQuran is read when the item is picked, so pos refers to the page
                            // that is loaded at that moment.
                            Quran map=mQuran.get(pos);
                            Bundle bundle=new Bundle();
                            bundle.putInt("surano",map.sura);
                            bundle.putInt("ayahno", map.getAyah());
                            ibnkathir.putExtras(bundle);
                            startActivity(ibnkathir);
                            return true;
                        case R.id.compare:
                            Intent compare = new Intent(searchResult.this,compare_ayah.class);
                            Quran mapcompare=mQuran.get(pos);
                            Bundle bundlecompare=new Bundle();
                            bundlecompare.putInt("surano",mapcompare.sura);
                            bundlecompare.putInt("ayahno", mapcompare.getAyah());
                            compare.putExtras(bundlecompare);
                            startActivity(compare);
                            return true;
                        // Opens the sura screen with the same sura and ayah extras that the bar's
                        // GoTo uses.
                        case R.id.searchGoTo:
                            Bundle b = new Bundle();
                            Quran mapgoto=mQuran.get(pos);
                            b.putInt("surano", mapgoto.sura);
                            b.putInt("ayahno", mapgoto.ayah);

                            Intent sura = new Intent();
                            sura.setClass(searchResult.this,sura.class);
                            sura.putExtras(b);
                            startActivity(sura);
                            return true;
                        // Flips a display flag on this row's Quran object; getView reads it on the
                        // next bind, and refreshDarkMode redraws without scrolling.
                        case R.id.quran:
                            Quran map3=mQuran.get(pos);
                            if(map3.arabicshow)
                                map3.setarabicshow(false);
                            else
                                map3.setarabicshow(true);
                            mAdapter.refreshDarkMode();
                            return true;
                        case R.id.trans:
                            Quran map2=mQuran.get(pos);
                            if(map2.transshow)
                                map2.settransshow(false);
                            else
                                map2.settransshow(true);
                            mAdapter.refreshDarkMode();
                            return true;
                        case R.id.wordbyword:
                            Quran map4=mQuran.get(pos);
                            if(map4.wordshow)
                                map4.setWordshow(false);
                            else
                                map4.setWordshow(true);
                            mAdapter.refreshDarkMode();
                            return true;
                        // Checking a row in multiple-modal mode starts the contextual bar with
                        // this row selected, giving access to Share and Copy.
                        case R.id.sharecopy:
                            lv.setItemChecked(pos,true);
                            return true;
                    }
                    return true;
                }
            });
            popupMenu.show();
        }

    };


    /**
     * Binds mQuran rows by index; getItem returns the position itself, and the click handlers look
     * rows up in mQuran directly.
     */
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Preferences are read on every bind, so a change in darkmode or word_type shows on
            // the next redraw.
            SharedPreferences sharedPreference = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            Boolean darkmode=sharedPreference.getBoolean("darkmode",false);
            // Stored in the activity field and read later in this same call to pick the
            // word-translation style.
            word_type=sharedPreference.getInt("word_type", 1);
            final View rowView;
            // Reuses a recycled row when one is given; every view inside is reset below, so
            // nothing from the previous row remains.
            if (convertView == null)
                rowView = mInflater.inflate(R.layout.listview_surasearch_dtl, null);
            else
                rowView=convertView;
            Quran o = mQuran.get(position);

            TextView tv = (TextView) rowView.findViewById(R.id.txtTitle);
            TextView tv1 = (TextView) rowView.findViewById(R.id.txtArabic);
            // The Arabic text gets two spaces and a marker; for sura 2, ayah 255 it ends in "
            // ﴿2:255﴾".
            String atext=o.getAtext()+"  ﴿"+o.sura+":"+o.ayah+"﴾";
            SpannableStringBuilder builder=new SpannableStringBuilder(atext);
            // Only the first ۩ gets spans because indexOf returns the first match; the
            // TypefaceSpan(Typeface) constructor exists only on API 28 and later, hence the
            // version check, and older devices get the colour alone.
            if(atext.indexOf("۩")>=0)
            {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1){
                    TypefaceSpan pdms = new TypefaceSpan(tfpdms);
                    builder.setSpan(pdms, atext.indexOf("۩"), atext.indexOf("۩")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                builder.setSpan(fcs, atext.indexOf("۩"), atext.indexOf("۩")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(atext.indexOf("\ue022")>=0)
            {
                ForegroundColorSpan fcsfvr = new ForegroundColorSpan(Color.rgb(251,118,0));
                builder.setSpan(fcsfvr, atext.indexOf("\ue022"), atext.indexOf("\ue022")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if(atext.indexOf("\ue022")>=0)
            {
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                builder.setSpan(boldSpan, atext.indexOf("\ue022"), atext.indexOf("\ue022")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // ssura is the suffix appended above, so the check succeeds and the smaller size
            // covers just the marker.
            String ssura="﴿"+o.sura+":"+o.ayah+"﴾";
            if(atext.indexOf(ssura)>=0)
            {
                // the ayah marker is drawn smaller than the Arabic text
                AbsoluteSizeSpan markerSizeSpan = new AbsoluteSizeSpan(Util.ArabicFontSize(mContext)-10, true);
                builder.setSpan(markerSizeSpan, atext.indexOf(ssura), atext.indexOf(ssura)+ssura.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //Search
            for (int k=0; k<= searchWords.length-1; k++) {
                msearchString = searchWords[k];
                try {
                    int index = atext.indexOf(msearchString);
                    while (index >= 0) {
                        builder.setSpan(new BackgroundColorSpan(Color.YELLOW), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.BLACK), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = atext.indexOf(msearchString, index + msearchString.length());
                    }
                } catch (Exception e) {

                }

            }
            // Translation is left-aligned and Arabic right-aligned, both coloured by
            // Util.darkmode.
            tv.setGravity(Gravity.LEFT);
            tv.setTextColor(Util.darkmode(mContext));
            tv1.setTextColor(Util.darkmode(mContext));
            tv1.setGravity(Gravity.RIGHT);
            // The default line is "sura:ayah text"; with searchtrans 2 a non-blank ayah2 replaces
            // the number, so sura 3 with ayah2 "7" gives "3:7. text", and a translation of "-"
            // leaves the line empty.
            String ttext=o.getSura()+":"+o.getAyah()+" "+o.getTtext();
            if(searchtrans==2)
            {
                if(!(o.ayah2.trim().isEmpty()))
                    ttext=o.getSura()+":"+o.ayah2+". "+o.getTtext();
                if(o.getTtext().trim().equals("-"))
                    ttext="";
            }

            //live search
            SpannableStringBuilder bTtext=new SpannableStringBuilder(ttext);
            // Same highlighting as for the Arabic text, applied to the translation line.
            for (int k=0; k<= searchWords.length-1; k++) {
                msearchString=	searchWords[k];
                try {
                    int index = ttext.indexOf(msearchString);
                    while (index >= 0) {
                        bTtext.setSpan(new BackgroundColorSpan(Color.YELLOW), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bTtext.setSpan(new ForegroundColorSpan(Color.BLACK), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = ttext.indexOf(msearchString, index + msearchString.length());
                    }
                } catch (Exception e) {
                }
            }
            tv1.setText(builder);
            tv1.setTypeface(tfau);
            tv1.setTextSize(Util.ArabicFontSize(getBaseContext()));
            // searchtrans values above 10 use the default typeface and Util.EngFontSize; others
            // use tfm and Util.TamilFontSize.
            if(searchtrans>10) {
                tv.setText(bTtext);
                tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv.setTextSize(Util.EngFontSize(getBaseContext()));
            }
            else{
                tv.setText(bTtext);
                tv.setTypeface(tfm);
                tv.setTextSize(Util.TamilFontSize(getBaseContext()));
            }
            tv1.setPadding(15, 25, 15, 5);
            tv.setPadding(15, 5, 15, 5);
            ImageView WordClick = (ImageView) rowView.findViewById(R.id.WordClick);
            // Set on every bind; the shared listener works out the row itself, so recycled icons
            // need no per-row state.
            WordClick.setOnClickListener(myWordClickListener);
            if(darkmode)
                WordClick.setImageResource(R.drawable.sharp_notes_white_18dp);
            else
                WordClick.setImageResource(R.drawable.sharp_notes_black_18dp);
            // GONE rather than INVISIBLE, so a hidden part takes no space in the row.
            if(o.istransshow())
                tv.setVisibility(View.VISIBLE);
            else
                tv.setVisibility(View.GONE);
            if(o.isarabicshow())
                tv1.setVisibility(View.VISIBLE);
            else
                tv1.setVisibility(View.GONE);
            // The word-by-word area is rebuilt on every bind; removeAllViews stops a recycled row
            // from keeping the previous row's children.
            FlowLayout flow =(FlowLayout) rowView.findViewById(R.id.flow);
            if(o.wordshow) {
                flow.setVisibility(View.VISIBLE);
                flow.removeAllViews();
            // Entries split on "~"; with w0~t0~x0~w1~t1~x1 the children at 0 and 3 show w0 with t0
            // and w1 with t1.
            String [] wordbyword = o.worbywordText.split("~");
            LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every entry inflates a child view, but only the first entry of each group of three
            // has text set; the other views are hidden.
            for (int i = 0; i < wordbyword.length; i++)
            {
                View child = inflater.inflate(R.layout.word_by_word, null);
                TextView wordarb = (TextView) child.findViewById(R.id.word_arabic_textView);
                TextView wordtrans = (TextView) child.findViewById(R.id.word_trans_textView);
                // entries come in groups of three: Arabic word, translation, extra field
                if(i%3==0) {
                    SpannableStringBuilder WordArb = new SpannableStringBuilder(wordbyword[i]);
                    for (int k = 0; k <= searchWords.length - 1; k++) {
                        msearchString = searchWords[k];
                        try {
                            int index = wordbyword[i].indexOf(msearchString);
                            while (index >= 0) {
                                WordArb.setSpan(new BackgroundColorSpan(Color.YELLOW), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                WordArb.setSpan(new ForegroundColorSpan(Color.BLACK), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                index = wordbyword[i].indexOf(msearchString, index + msearchString.length());
                            }
                        } catch (Exception e) {
                        }
                    }
                    wordarb.setText(WordArb);
                    wordarb.setTypeface(tfa);
                    wordarb.setTextSize(Util.ArabicFontSize(getBaseContext()));
                    wordarb.setTextColor(Util.darkmode(mContext));
                    SpannableStringBuilder WordTrans = new SpannableStringBuilder(wordbyword[i + 1]);
                    for (int k = 0; k <= searchWords.length - 1; k++) {
                        msearchString = searchWords[k];
                        try {
                            int index = wordbyword[i + 1].indexOf(msearchString);
                            while (index >= 0) {
                                WordTrans.setSpan(new BackgroundColorSpan(Color.YELLOW), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                WordTrans.setSpan(new ForegroundColorSpan(Color.BLACK), index, msearchString.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                index = wordbyword[i + 1].indexOf(msearchString, index + msearchString.length());
                            }
                        } catch (Exception e) {
                        }
                    }
                    // word_type 1 uses tfm at two sizes below Util.TamilFontSize; any other value
                    // uses the default typeface at Util.EngFontSize.
                    if(word_type==1) {
                        wordtrans.setText(WordTrans);
                        wordtrans.setTypeface(tfm);
                        wordtrans.setTextSize(Util.TamilFontSize(getBaseContext())-2);
                        wordtrans.setTextColor(Util.darkmode(mContext));
                    }
                    else
                    {
                        wordtrans.setText(WordTrans);
                        wordtrans.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        wordtrans.setTextSize(Util.EngFontSize(getBaseContext()));
                        wordtrans.setTextColor(Util.darkmode(mContext));
                    }
                }
                else child.setVisibility(View.GONE);
                flow.addView(child);
            }

            }
            else
                flow.setVisibility(View.GONE);
            return rowView;
        }

        public void clear()
        {
            mQuran.clear();
            notifyDataSetChanged();
        }
        /**
         * Used after a new page or a favourites reload, so the list starts at its first row.
         */
        public void refresh()
        {
            notifyDataSetChanged();
            getListView().setSelection(0);

        }
        /**
         * Redraws without moving the scroll position, so toggling one row keeps it in view.
         */
        public void refreshDarkMode()
        {
            notifyDataSetChanged();
        }

    }
}
