/*
 * Shows the Ibn Kathir tafsir for one sura and ayah position as a list, loading rows through
 * Util.ReadIbnKathirDtl and drawing them with QuranAdapter, which reads the activity's mQuran
 * field directly. surano and ayahno hold the shared position. The goto dialog, the next and
 * previous menu items and taps on cross-reference rows all change them, reload mQuran, call
 * enabledisable to update the menu and title, then refresh the adapter. Display settings come from
 * the MyPrefsFile preferences, which are read again in onResume and in every getView call.
 * Bookmarks save the position and the list scroll offset to the same preferences, and onCreate
 * restores that offset when the starting intent has is_bookmark set.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ListActivity whose single list holds the tafsir rows for the current position; onCreate reads
 * the intent extras surano, ayahno and is_bookmark to decide what to load and where to scroll.
 */
public class ibnkathir extends ListActivity {

    /**
     * Rows of the current tafsir passage, replaced as a whole on every navigation; the adapter has
     * no list of its own and reads this field each time.
     */
    private ArrayList<Quran> mQuran = new ArrayList<Quran>();
    private ArrayList<QuranHead> quranHead = new ArrayList<QuranHead>();
    QuranAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Current sura number, 1 to 114; also used as the mQuranHead index surano - 1.
     */
    int surano;
    /**
     * Current ayah within surano, starting at 1; together with surano it selects the passage and
     * forms the title.
     */
    int ayahno;
    int dispayah;
    int checkedCount;
    int payah;
    int trans;
    /**
     * The old_* fields are snapshots of the display preferences, taken in onCreate and refreshed
     * at the end of each onResume.
     */
    int old_trans;
    int arabic_font_size;
    int old_arabic_font_size;
    int tamil_font_size;
    int eng_font_size;
    int old_tamil_font_size;
    int old_eng_font_size;
    int Quranfont_type;
    int old_Quranfont_type;
    int word_type;
    int old_word_type;
    /**
     * How many times the help dialog was acknowledged with Ok, stored under
     * helpIbnKathirdisplayed.
     */
    int helpIbnKathirdisplayed;
    public static final String PREFS_NAME = "MyPrefsFile";
    Typeface tfa, tfau;
    Typeface tftm;
    /**
     * Sura titles from Util.ReadSuraTitle, indexed by sura number minus one; getVersecnt gives the
     * ayah count that bounds navigation and the goto clamp.
     */
    private ArrayList<QuranHead> mQuranHead = new ArrayList<QuranHead>();
    ListView lv;
    ImageView buttonNext;
    ImageView buttonPrev;
    /**
     * Options menu captured in onCreateOptionsMenu; enabledisable looks items up in it, so it must
     * be set before any navigation runs.
     */
    Menu actionmenu;
    Menu suracabmenu;
    Boolean dark_mode;
    /**
     * List scroll state saved just before the settings screen opens and consumed by the next
     * onResume.
     */
    Parcelable state;
    Boolean show_arabic;
    Boolean show_trans;
    Boolean b_word_show;
    Boolean old_dark_mode;
    Boolean b_old_word_show;
    Boolean old_show_arabic;
    Boolean old_show_trans;
    /**
     * Reused by each getView call to walk the Arabic runs of that row's final text.
     */
    Matcher arabicmatcher;
    // Runs of characters from the Arabic script blocks
    Pattern arabicpattern = Pattern.compile("[\u0600-\u06ff]+|[\u0750-\u077f]+|[\ufb50-\ufbc1]+|[\ufbd3-\ufd3f]+|[\ufd50-\ufd8f]+|[\ufd92-\ufdc7]+|[\ufe70-\ufefc]+|[\ufdf0-\ufdfd]+");
    /**
     * When true, onCreate restores the scroll offset saved with the bookmark instead of starting
     * at the top.
     */
    Boolean is_bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Baseline values for the old_* snapshots; onResume reads the same keys into the live
        // fields.
        SharedPreferences preferences_old = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        old_trans = preferences_old.getInt("trans", 1);
        old_show_arabic = preferences_old.getBoolean("arabic_switch", true);
        old_show_trans = preferences_old.getBoolean("tamil_switch", true);
        old_tamil_font_size = preferences_old.getInt("tamil_font_size", 2);
        old_arabic_font_size = preferences_old.getInt("arabic_font_size", 2);
        old_eng_font_size = preferences_old.getInt("eng_font_size", 1);
        old_dark_mode = preferences_old.getBoolean("darkmode", false);
        b_old_word_show = preferences_old.getBoolean("wordbyword", false);
        trans = preferences_old.getInt("trans", 1);
        old_word_type = preferences_old.getInt("word_type", 1);


        Bundle extras = getIntent().getExtras();
        surano = extras.getInt("surano");
        ayahno = extras.getInt("ayahno");
        is_bookmark = extras.getBoolean("is_bookmark");


        // tfa is the face applied to Arabic runs in getView; tftm is used for the whole row when
        // the tafsir type is 1.
        tfa = Util.fontFaceQalam(getBaseContext());
        tftm = Util.fontFace(getBaseContext());
        setContentView(R.layout.sura);
        // Loaded before the tafsir rows because navigation and the goto clamp read verse counts
        // from it.
        this.mQuranHead = Util.ReadSuraTitle(getBaseContext(), 0);

        // mQuran is filled before the adapter is created, so the adapter's first getCount already
        // sees the rows.
        this.mQuran = Util.ReadIbnKathirDtl(getBaseContext(), surano, ayahno);
        mAdapter = new QuranAdapter(this);

        setListAdapter(mAdapter);
        registerForContextMenu(getListView());


        // Needs the action bar from the content view and the surano and ayahno values read above.
        setTitle();
        lv = this.getListView();
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlayout01);
        rl.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        // A horizontal gradient from transparent to blue and back again draws a 1-pixel line
        // between rows.
        int[] colors = {0, Color.BLUE, 0};
        lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
        lv.setDividerHeight(1);


        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        helpIbnKathirdisplayed = settings.getInt("helpIbnKathirdisplayed", 0);


        // Shown while the counter is at most 3. Only Ok increments it, so the text keeps appearing
        // until it has been acknowledged four times, at counts 0, 1, 2 and 3.
        if (helpIbnKathirdisplayed <= 3) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Information");
            alert.setMessage("\u0b85\u0bb2\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bbf\u0ba9\u0bcd \u0b95\u0bc2\u0b9f\u0bc1\u0ba4\u0bb2\u0bcd \u0bb5\u0bbf\u0bb3\u0b95\u0bcd\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b8e\u0bb2\u0bcd\u0bb2\u0bcb\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bae\u0bcd \u0b8e\u0bb3\u0bbf\u0ba4\u0bbf\u0bb2\u0bcd \u0b95\u0bbf\u0b9f\u0bc8\u0b95\u0bcd\u0b95 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0b8e\u0ba9\u0bcd\u0bb1 \u0ba8\u0bcb\u0b95\u0bcd\u0b95\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bcd, \u0b87\u0bb1\u0bc8\u0bb5\u0ba9\u0bbf\u0ba9\u0bcd \u0bae\u0bbe\u0baa\u0bc6\u0bb0\u0bc1\u0bae\u0bcd \u0b95\u0bbf\u0bb0\u0bc1\u0baa\u0bc8\u0baf\u0bbe\u0bb2\u0bcd \u0ba4\u0b83\u0baa\u0bcd\u0b9a\u0bc0\u0bb0\u0bcd \u0b87\u0baa\u0bcd\u0ba9\u0bc1 \u0b95\u0bb8\u0bc0\u0bb0\u0bcd \u0b8e\u0ba9\u0bc1\u0bae\u0bcd \u0bb5\u0bbf\u0bb3\u0b95\u0bcd\u0b95 \u0ba8\u0bc2\u0bb2\u0bbf\u0ba9\u0bc8 \u0b86\u0b99\u0bcd\u0b95\u0bbf\u0bb2\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bbf\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0ba4\u0bae\u0bbf\u0bb4\u0bbf\u0bb2\u0bcd \u0bae\u0bca\u0bb4\u0bbf\u0baa\u0bc6\u0baf\u0bb0\u0bcd\u0baa\u0bcd\u0baa\u0bc1\u0b9a\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3\u0bcb\u0bae\u0bcd. \n\n \u0ba8\u0bbe\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc1 \u0b87\u0ba8\u0bcd\u0ba4 \u0bae\u0bca\u0bb4\u0bbf\u0baa\u0bc6\u0baf\u0bb0\u0bcd\u0baa\u0bcd\u0baa\u0bc8 \u0bae\u0bc7\u0bae\u0bcd\u0baa\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4 \u0bae\u0bc1\u0baf\u0bb1\u0bcd\u0b9a\u0bbf \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1\u0bae\u0bcd \u0bb5\u0bb0\u0bc1\u0b95\u0bbf\u0bb1\u0bcb\u0bae\u0bcd. \u0b85\u0bb2\u0bcd\u0bb2\u0bbe\u0bb9\u0bcd \u0b92\u0bb0\u0bc1\u0bb5\u0ba9\u0bc7 \u0ba4\u0bb5\u0bb1\u0bc1\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0b85\u0baa\u0bcd\u0baa\u0bbe\u0bb1\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bb5\u0ba9\u0bcd. \u0b8e\u0ba9\u0bb5\u0bc7, \u0b87\u0ba8\u0bcd\u0ba4 \u0bae\u0bca\u0bb4\u0bbf \u0baa\u0bc6\u0baf\u0bb0\u0bcd\u0baa\u0bcd\u0baa\u0bbf\u0bb2\u0bcd \u0b8f\u0ba4\u0bc7\u0ba9\u0bc1\u0bae\u0bcd \u0ba4\u0bb5\u0bb1\u0bc1\u0b95\u0bb3\u0bcd \u0b87\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bbe\u0bb2\u0bcb, \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \u0bb5\u0bbf\u0bb3\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0ba4\u0bc7\u0bb5\u0bc8\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bbe\u0bb2\u0bcb, \n\n contact@app-support.example \n\n \u0b8e\u0ba9\u0bcd\u0bb1 \u0b87-\u0bae\u0bc6\u0baf\u0bbf\u0bb2\u0bcd \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0baa\u0bc1 \u0b95\u0bca\u0ba3\u0bcd\u0b9f\u0bc1 \u0ba4\u0b95\u0bb5\u0bb2\u0bcd \u0ba4\u0bc6\u0bb0\u0bbf\u0bb5\u0bbf\u0ba4\u0bcd\u0ba4\u0bbe\u0bb2\u0bcd, \u0b85\u0bb2\u0bcd\u0bb2\u0bbe\u0bb9\u0bcd \u0ba8\u0bbe\u0b9f\u0bbf\u0ba9\u0bbe\u0bb2\u0bcd \u0b87\u0bae\u0bcd\u0bae\u0bca\u0bb4\u0bbf\u0baa\u0bc6\u0baf\u0bb0\u0bcd\u0baa\u0bcd\u0baa\u0bbf\u0ba9\u0bc8 \u0bae\u0bc7\u0bae\u0bcd\u0baa\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4 \u0b89\u0ba4\u0bb5\u0bbf\u0baf\u0bbe\u0b95 \u0b87\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1\u0bae\u0bcd.\n\n\u0b85\u0bb2\u0bcd\u0bb2\u0bbe\u0bb9\u0bcd\u0bb5\u0bc7 \u0bae\u0bbf\u0b95\u0bcd\u0b95 \u0b85\u0bb1\u0bbf\u0ba8\u0bcd\u0ba4\u0bb5\u0ba9\u0bcd. \n\u0b85\u0bb5\u0ba9\u0bc7 \u0ba8\u0bae\u0b95\u0bcd\u0b95\u0bc1\u0baa\u0bcd \u0baa\u0bcb\u0ba4\u0bc1\u0bae\u0bbe\u0ba9\u0bb5\u0ba9\u0bcd.\n");

            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Increments the field and stores it at once; closing the dialog any other way
                    // leaves the count unchanged.
                    helpIbnKathirdisplayed++;
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("helpIbnKathirdisplayed", helpIbnKathirdisplayed);

                    // Commit the edits!
                    editor.commit();

                }
            });
            alert.setIcon(R.drawable.alert_dialog_icon);
            alert.show();
        }

        if (is_bookmark) {
            // Index of the first visible row and its top offset in pixels, as saved by the
            // BookMark action.
            final int scrollPosition = settings.getInt("ibnkathir_scroll_position_index", 0);
            final int offsetPosition = settings.getInt("ibnkathir_scroll_position_offset", 0);
            // The restore is skipped when the saved index is not below the row count, for example
            // index 5 with only 3 rows, so setSelectionFromTop only gets a position that exists.
            if (lv != null && mAdapter != null && mAdapter.getCount() > scrollPosition) {

                // Posted so that the selection is applied after the list has been laid out with
                // its rows, not during onCreate.
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        lv.setSelectionFromTop(scrollPosition, offsetPosition);
                    }
                });

            }
        }
        else {
            if (lv != null) {
                // Without a bookmark the list starts at its first row.
                lv.setSelection(0);
            }
        }

    }

    /**
     * Runs after onCreate and again on each return to this screen, for example from settings. It
     * re-reads every display preference and reloads the rows for the current position, then
     * redraws without jumping to the top.
     */
    @Override
    public void onResume() {

        super.onResume();
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlayout01);
        // Background colors follow the dark-mode value, which may have changed while another
        // screen was showing.
        rl.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        SharedPreferences preferences_old = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        trans = preferences_old.getInt("trans", 1);
        show_arabic = preferences_old.getBoolean("arabic_switch", true);
        show_trans = preferences_old.getBoolean("tamil_switch", true);
        tamil_font_size = preferences_old.getInt("tamil_font_size", 2);
        arabic_font_size = preferences_old.getInt("arabic_font_size", 2);
        eng_font_size = preferences_old.getInt("eng_font_size", 12);
        b_word_show = preferences_old.getBoolean("wordbyword", false);
        dark_mode = preferences_old.getBoolean("darkmode", false);
        word_type = preferences_old.getInt("word_type", 1);
        tfau = Util.QuranfontFace(getBaseContext());
        // The reload is followed by refreshDarkMode, not refresh, because refresh would scroll to
        // row 0 and undo the state restore below.
        this.mQuran = Util.ReadIbnKathirDtl(getBaseContext(), surano, ayahno);
        mAdapter.refreshDarkMode();
        // state is set only when the settings screen is opened, so the scroll position survives
        // that round trip. It is restored once, not onto other content later.
        if (state != null)
            lv.onRestoreInstanceState(state);
        state = null;
        // From here the snapshots match the live values until the next onResume.
        old_trans = trans;
        old_show_arabic = show_arabic;
        old_show_trans = show_trans;
        old_tamil_font_size = tamil_font_size;
        old_arabic_font_size = arabic_font_size;
        old_eng_font_size = eng_font_size;
        old_dark_mode = dark_mode;
        b_old_word_show = b_word_show;
        old_word_type = word_type;

    }

    /**
     * Stores the menu for enabledisable and hides Previous at 1:1 and Next at 114:6, the two ends
     * of the navigable range, by the same rules enabledisable applies later.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ibnkathiractionmenu, menu);
        actionmenu = menu;
        if ((surano == 1) && (ayahno == 1)) {
            MenuItem m = menu.findItem(R.id.menu_prev);
            m.setEnabled(false);
            m.setVisible(false);
        }
        if ((surano == 114) && (ayahno == 6)) {
            MenuItem m = actionmenu.findItem(R.id.menu_next);
            m.setEnabled(false);
            m.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_goto: {
                LayoutInflater factory = LayoutInflater.from(this);
                // Layout holding the surano and ayahno EditText fields that the Ok handler reads.
                final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setTitle("Enter Sura & Ayah No.");
                alert.setView(textEntryView);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        EditText suranotxt = (EditText) textEntryView.findViewById(R.id.surano);
                        EditText ayahnotxt = (EditText) textEntryView.findViewById(R.id.ayahno);
                        int suraInput = 0;
                        int ayahInput = 0;

                        // An empty sura field leaves suraInput at 0, which fails the range check
                        // below, so nothing changes.
                        if (suranotxt.getText().length() == 0) {
                            suraInput = 0;
                        } else {
                            suraInput = Integer.parseInt(suranotxt.getText().toString());
                            // For example 0 or 115 shows the range toast, while 1 and 114 pass.
                            if (suraInput <= 0 | suraInput > 114) {
                                Toast toast = Toast.makeText(ibnkathir.this, "Sura No. must be from 1 to 114.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                        }
                        // An empty ayah field means the first ayah of the sura.
                        if (ayahnotxt.getText().length() == 0) {
                            ayahInput = 1;
                        } else {
                            ayahInput = Integer.parseInt(ayahnotxt.getText().toString());
                        }
                        // An out-of-range sura shows the toast above and leaves the current
                        // position as it is. The ayah is kept within the sura's verses.
                        if (suraInput >= 1 & suraInput <= 114) {
                            surano = suraInput;
                            // The verse count comes from index suraInput - 1. With a count of 7,
                            // an ayah of 10 becomes 7 and an ayah of 0 becomes 1.
                            ayahno = Math.max(1, Math.min(ayahInput, mQuranHead.get(suraInput - 1).getVersecnt()));
                            // Reload first, then update the menu and title, then redraw and scroll
                            // to the top through refresh.
                            mQuran = Util.ReadIbnKathirDtl(getBaseContext(), surano, ayahno);
                            enabledisable();
                            mAdapter.refresh();


                        }
                    }
                });

                alert.setIcon(R.drawable.alert_dialog_icon);
                alert.setNegativeButton("Cancel", null);
                alert.show();
                break;
            }
            case R.id.BookMark: {


                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf (Bookmark)?");
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // Stores the position under ibnkathirsurano and ibnkathirayahno, and the
                        // list scroll under the two keys that onCreate reads when started with
                        // is_bookmark.
                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("ibnkathirsurano", surano);
                        editor.putInt("ibnkathirayahno", ayahno);

                        if (lv != null) {

                            // Index of the first visible row plus its top edge relative to the
                            // list. That edge is negative when the row is partly scrolled off and
                            // 0 when no child view exists.
                            int scrollPosition = lv.getFirstVisiblePosition();
                            View view = lv.getChildAt(0);
                            int offsetPosition = view == null ? 0 : view.getTop();
                            editor.putInt("ibnkathir_scroll_position_index", scrollPosition);
                            editor.putInt("ibnkathir_scroll_position_offset", offsetPosition);
                        }

                        // Commit the edits!
                        editor.commit();

                        Toast toast = Toast.makeText(ibnkathir.this, "\u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd \u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb5\u0bbf\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                });

                alert.setIcon(R.drawable.alert_dialog_icon);
                alert.setNegativeButton("Cancel", null);

                alert.setCancelable(true);
                alert.show();


                break;
            }
            case R.id.Share: {


                String textdisplay = "";
                // Only the first row is shared. Its bold and heading tags are removed as literal
                // text, and the label from Util.getIbnKathirStartAyah is appended in parentheses
                // on a new line.
                String textdisp = mQuran.get(0).ttext;
                textdisp = textdisp.replace("<b>", "");
                textdisp = textdisp.replace("</b>", "");
                textdisp = textdisp.replace("<h2>", "");
                textdisp = textdisp.replace("</h2>", "");
                textdisplay = textdisp + "\n(" + Util.getIbnKathirStartAyah(getBaseContext(), surano, ayahno) + ")";


                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, textdisplay);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

                break;
            }
            case R.id.Copy: {


                String textdisplay = "";
                // Builds the same text as Share and places it on the clipboard under the label
                // Quran Ayah.
                String textdisp = mQuran.get(0).ttext;
                textdisp = textdisp.replace("<b>", "");
                textdisp = textdisp.replace("</b>", "");
                textdisp = textdisp.replace("<h2>", "");
                textdisp = textdisp.replace("</h2>", "");
                textdisplay = textdisp + "\n(" + Util.getIbnKathirStartAyah(getBaseContext(), surano, ayahno) + ")";
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Quran Ayah", textdisplay);
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(this, "Copied", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            }
            case R.id.menu_next: {
                // At the last ayah of a sura this moves to ayah 1 of the next sura, so with a
                // count of 7 position 1:7 goes to 2:1. At the last ayah of sura 114 the numbers
                // stay as they are.
                if (ayahno == mQuranHead.get(surano - 1).getVersecnt()) {
                    if (surano >= 1 && surano < 114) {
                        surano = surano + 1;
                        ayahno = 1;
                    }
                } else {
                    ayahno = ayahno + 1;
                }
                // enabledisable also rebuilds the title from the new numbers.
                enabledisable();
                mQuran = Util.ReadIbnKathirDtl(getBaseContext(), surano, ayahno);
                mAdapter.refresh();
                break;
            }
            case R.id.menu_prev: {
                // Going back from ayah 1 lands on the last ayah of the preceding sura. The count
                // is read at index surano - 2 before surano is decremented, so from 3:1 it reads
                // sura 2's count. In every other case the ayah drops by one.
                if (ayahno == 1 && surano > 1) {
                    ayahno = mQuranHead.get(surano - 2).getVersecnt();
                    surano = surano - 1;
                } else {
                    ayahno = ayahno - 1;
                }


                enabledisable();
                mQuran = Util.ReadIbnKathirDtl(getBaseContext(), surano, ayahno);
                mAdapter.refresh();
                break;
            }
            case R.id.menu_settings: {
                // Captured before leaving so that onResume can put the list back at this scroll
                // position when the settings screen closes.
                state = lv.onSaveInstanceState();
                Intent myIntent = new Intent();
                myIntent.setClass(this, about.class);
                startActivity(myIntent);
                break;
            }
            case android.R.id.home: {
                // The Up arrow enabled in setTitle closes this screen.
                finish();
                break;
            }
        }

        // Every branch, including unknown ids, reports the item as handled.
        return true;
    }

    /**
     * Shows Previous everywhere except 1:1 and Next everywhere except 114:6, then redraws the
     * title; it depends on actionmenu having been set by onCreateOptionsMenu.
     */
    public void enabledisable() {
        if ((surano == 1) && (ayahno == 1)) {
            MenuItem m = actionmenu.findItem(R.id.menu_prev);
            m.setEnabled(false);
            m.setVisible(false);
        } else {
            MenuItem m = actionmenu.findItem(R.id.menu_prev);
            m.setEnabled(true);
            m.setVisible(true);
        }
        if ((surano == 114) && (ayahno == 6)) {
            MenuItem m = actionmenu.findItem(R.id.menu_next);
            m.setEnabled(false);
            m.setVisible(false);
        } else {
            MenuItem m = actionmenu.findItem(R.id.menu_next);
            m.setEnabled(true);
            m.setVisible(true);
        }
        setTitle();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The hint appears on every tap; the same tap also follows any cross-reference found in
        // the row.
        Toast toast = Toast.makeText(this, "LongPress for more options", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // The reference phrase depends on the tafsir type: type 1 uses the first phrase and any
        // other value uses the English one. Each phrase captures a sura:ayah pair of one to three
        // digits per part.
        int tafsir_ibn_kathir_type = settings.getInt("tafsir_ibn_kathir_type", 1);
        String commonTafsir = "";
        if (tafsir_ibn_kathir_type == 1) {
            commonTafsir = ("\u0bae\u0bc1\u0bb4\u0bc1\u0bae\u0bc8\u0baf\u0bbe\u0ba9 \u0ba4\u0b83\u0baa\u0bcd\u0b9a\u0bc0\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bb5\u0b9a\u0ba9\u0bae\u0bcd (\\d{1,3}:\\d{1,3})");

        } else {
            commonTafsir = ("Please check ayah (\\d{1,3}:\\d{1,3}) for complete tafsir.");
        }
        Pattern quran_ayahs_pattern2 = Pattern.compile(commonTafsir);
        Matcher quran_ayahs_matcher2 = quran_ayahs_pattern2.matcher(this.mQuran.get(position).getTtext());
        // Each match jumps to the referenced position and reloads, so when a row holds several
        // references the last one decides. For example, a row containing Please check ayah 2:255
        // for complete tafsir. moves to 2:255.
        while (quran_ayahs_matcher2.find()) {

            String ayahref = quran_ayahs_matcher2.group(1);
            String[] ayahParts = ayahref.split(":");
            surano = Integer.valueOf(ayahParts[0]);
            ayahno = Integer.valueOf(ayahParts[1]);
            this.mQuran = Util.ReadIbnKathirDtl(getBaseContext(), surano, ayahno);
            enabledisable();
            mAdapter.refresh();


        }

    }

    /**
     * Replaces the action bar title with a custom view whose final text is the label from
     * Util.getIbnKathirStartAyah, in the default face at size 16.
     */
    public void setTitle() {

        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        // Shows the Up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.suraactionbartitle, null);
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        int tafsir_ibn_kathir_type = settings.getInt("tafsir_ibn_kathir_type", 1);

        if (tafsir_ibn_kathir_type == 1) {
            ((TextView) v.findViewById(R.id.title)).setText("\u0ba4\u0b83\u0baa\u0bcd\u0b9a\u0bc0\u0bb0\u0bcd \u0b87\u0baa\u0bcd\u0ba9\u0bc1 \u0b95\u0bb8\u0bc0\u0bb0\u0bcd " + surano + ":" + ayahno);
        }
        if (tafsir_ibn_kathir_type == 2) {
            ((TextView) v.findViewById(R.id.title)).setText("Tafsir Ibn Kathir " + surano + ":" + ayahno);
        }
        ((TextView) v.findViewById(R.id.title)).setText(Util.getIbnKathirStartAyah(getBaseContext(), surano, ayahno));
        ((TextView) v.findViewById(R.id.title)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        ((TextView) v.findViewById(R.id.title)).setTextSize(16);
        //assign the view to the actionbar
        getActionBar().setCustomView(v);
    }

    /**
     * Draws each tafsir row from the activity's mQuran. Because it reads that field on every call,
     * assigning a new list and calling notifyDataSetChanged is enough to show new content.
     */
    public class QuranAdapter extends BaseAdapter {
        /**
         * The parent context
         */
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * Creates a new QuranAdapter from the given context
         *
         * @param c The context for the Activity that uses this
         */
        public QuranAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Empties the activity's current row list and redraws.
         */
        public void clear() {
            mQuran.clear();
            notifyDataSetChanged();
        }

        /**
         * Used after navigation: redraws and jumps to the first row of the new passage.
         */
        public void refresh() {
            notifyDataSetChanged();
            getListView().setSelection(0);
        }

        /**
         * Redraws in place without moving the scroll; onResume uses it after settings may have
         * changed.
         */
        public void refreshDarkMode() {
            notifyDataSetChanged();
        }

        /**
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return mQuran.size();
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            // Returns the position rather than a row; the activity reads rows from mQuran
            // directly.
            return position;
        }

        /**
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Preferences are read per row, so a setting changed elsewhere shows on the next
            // redraw.
            SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            View vi = convertView;
            if (convertView == null) {
                // Recycled views are reused as they are; every attribute below is set on each
                // call, so no styling carries over from another row.
                vi = mInflater.inflate(R.layout.listview_ibnkathir_dtl, null);
            }
            TextView text = (TextView) vi.findViewById(R.id.txtTitle);


            final Quran quranObj = mQuran.get(position);
            String textdis = quranObj.ttext;
            int tafsir_ibn_kathir_type = preferences.getInt("tafsir_ibn_kathir_type", 1);
            String tafsirtypestring = "";
            if (tafsir_ibn_kathir_type == 1) {
                tafsirtypestring = ("\u0bae\u0bc1\u0bb4\u0bc1\u0bae\u0bc8\u0baf\u0bbe\u0ba9 \u0ba4\u0b83\u0baa\u0bcd\u0b9a\u0bc0\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bb5\u0b9a\u0ba9\u0bae\u0bcd (\\d{1,3}:\\d{1,3})");

            } else {
                tafsirtypestring = ("Please check ayah (\\d{1,3}:\\d{1,3}) for complete tafsir.");
            }
            Pattern referencePattern = Pattern.compile(tafsirtypestring);
            // Rows holding a cross-reference are made non-selectable so a tap reaches the list row
            // and onListItemClick can follow the reference; other rows allow text selection.
            Matcher referenceMatcher = referencePattern.matcher(mQuran.get(position).getTtext());
            if (referenceMatcher.find()) {
                text.setTextIsSelectable(false);
            } else {
                text.setTextIsSelectable(true);
            }
            // strBuilder starts as the raw text with its tags. textdis is a plain copy kept in
            // step with it, so every index found in textdis is also valid in strBuilder.
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(quranObj.ttext);
            try {
                String searchBold1 = "<b>";
                int start = 0;
                // First pass: for each <b>...</b> pair, the text between the tags is made bold and
                // colored, using offsets taken while the tags are still present. Example: in
                // a<b>xy</b>c the <b> sits at 1, so the span covers 4 to 6, which is xy.
                while ((start = textdis.indexOf(searchBold1, start)) != -1) {
                    int startbold = start + 3;
                    start = textdis.indexOf("</b>", startbold);
                    strBuilder.setSpan(new StyleSpan(Typeface.BOLD), startbold, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuilder.setSpan(new ForegroundColorSpan(0xFFFF9F0A), startbold, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } catch (Exception ex) {
            }
            try {
                String searchBold2 = "<b>";
                // Removes each <b> from both strings in the same order.
                // SpannableStringBuilder.replace shifts later spans left, so in the example the
                // span moves from 4-6 to 1-4 and then, once </b> is removed, to 1-3, still
                // covering xy.
                while (textdis.indexOf(searchBold2) != -1) {
                    int start = textdis.indexOf(searchBold2);
                    strBuilder.replace(start, start + 3, "");
                    textdis = textdis.replaceFirst("<b>", "");
                }
            } catch (Exception ex) {
            }
            try {
                String searchBold3 = "</b>";
                // Same removal for </b>; afterwards textdis and strBuilder hold identical text
                // with no bold tags.
                while (textdis.indexOf(searchBold3) != -1) {
                    int start = textdis.indexOf(searchBold3);
                    strBuilder.replace(start, start + 4, "");
                    textdis = textdis.replaceFirst("</b>", "");
                }
            } catch (Exception ex) {
            }
            try {
                String searchBold4 = "<h2>";
                int start1 = 0;
                // The heading pass works like the bold pass but on text already free of <b> tags,
                // so its offsets match strBuilder at this point; the span starts four characters
                // in to skip <h2>.
                while ((start1 = textdis.indexOf(searchBold4, start1)) != -1) {
                    int startbold = start1 + 4;
                    start1 = textdis.indexOf("</h2>", startbold);
                    strBuilder.setSpan(new StyleSpan(Typeface.BOLD), startbold, start1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuilder.setSpan(new ForegroundColorSpan(0xFFFF9F0A), startbold, start1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } catch (Exception ex) {
            }
            try {
                String searchBold5 = "<h2>";
                // Strips <h2> and then </h2> the same way, and the heading spans shift with the
                // removed characters.
                while (textdis.indexOf(searchBold5) != -1) {
                    int start1 = textdis.indexOf(searchBold5);
                    strBuilder.replace(start1, start1 + 4, "");
                    textdis = textdis.replaceFirst("<h2>", "");
                }
            } catch (Exception ex) {
            }
            try {
                String searchBold6 = "</h2>";
                while (textdis.indexOf(searchBold6) != -1) {
                    int start1 = textdis.indexOf(searchBold6);
                    strBuilder.replace(start1, start1 + 5, "");
                    textdis = textdis.replaceFirst("</h2>", "");
                }
            } catch (Exception ex) {
            }

            // Arabic runs are found in the final text after all tags are gone, so match offsets
            // map straight onto strBuilder.
            arabicmatcher = arabicpattern.matcher(strBuilder.toString());
            while (arabicmatcher.find()) {

                // Each run gets the size from Util.ArabicFontSize in dip because of the true flag.
                // The typeface span is added only on API 28 and above, where TypefaceSpan accepts
                // a Typeface object.
                strBuilder.setSpan(new AbsoluteSizeSpan(Util.ArabicFontSize(mContext), true), arabicmatcher.start(), arabicmatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    strBuilder.setSpan(new TypefaceSpan(tfa), arabicmatcher.start(), arabicmatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            text.setText(strBuilder);

            // Type 1 uses tftm with the size from Util.TamilFontSize, and type 2 uses the default
            // face with Util.EngFontSize; the Arabic spans above still override size and face for
            // their runs.
            if (tafsir_ibn_kathir_type == 1) {

                text.setTypeface(tftm);
                text.setTextSize(Util.TamilFontSize(getBaseContext()));
            }
            if (tafsir_ibn_kathir_type == 2) {
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextSize(Util.EngFontSize(getBaseContext()));
            }

            // Text color follows the dark-mode setting; the padding values are in pixels.
            text.setTextColor(Util.darkmode(mContext));
            text.setGravity(Gravity.LEFT);
            text.setPadding(15, 5, 15, 5);
            return vi;
        }
    }
}
