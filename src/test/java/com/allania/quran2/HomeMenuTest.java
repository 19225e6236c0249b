/*
 * Checks the home screen's options menu and the sura index (MainActivity) by the intents they
 * start and, where a reader opens, by the sura screen's title, scroll position and rows. Go-to
 * dialogs are filled and confirmed through App.enter. The reader helper follows the started sura
 * activity and waits past its delayed scroll before positions are read. An out-of-range number
 * gives a range toast and starts nothing, an empty sura number does nothing at all, and an empty
 * ayah number falls back to ayah 1. The index tests also cover its juz spinner, its last-viewed
 * row and its copy of the home menu.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen's options menu and the sura/juz index (home row 1), as far as the reader they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * The same toast shows on the home and index screens, with one bookmark slot or five.
     */
    private static final String NO_BOOKMARK = "No Bookmark available. Press and hold on Ayah to save Bookmark.";

    @Test
    public void goToSuraAndAyahOpensTheReaderThere() {
        StartActivity home = App.home();
        App.menu(home, R.id.menu_goto);
        App.enter(R.id.surano, "114", R.id.ayahno, "3");
        sura reader = reader(home);
        // The title is the sura name followed by its ayah count in brackets.
        assertEquals("அந்நாஸ்  [6]", title(reader));
        ListView lv = reader.findViewById(android.R.id.list);
        // After the scroll, ayah 3 sits at list position 3, the first visible row.
        assertEquals(3, lv.getFirstVisiblePosition());
        // Text 1 of the row starts with "sura:ayah" and then the translation.
        assertEquals("114:3 மனிதர்களின் வணக்கத்திற்குரியவன்,", App.texts(lv.getChildAt(0)).get(1));
    }

    @Test
    public void goToDialogsCheckTheirNumbers() {
        StartActivity home = App.home();
        App.menu(home, R.id.menu_goto);
        // An empty sura field is ignored without a toast, and no screen opens.
        App.enter(R.id.surano, "", R.id.ayahno, "5");
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        App.menu(home, R.id.menu_goto);
        App.enter(R.id.surano, "115", R.id.ayahno, "1");
        // 115 is one past the last sura, so the range toast shows.
        assertEquals("Sura No. must be from 1 to 114.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        App.menu(home, R.id.menu_goto);
        App.enter(R.id.surano, "112", R.id.ayahno, "");
        // An empty ayah field opens the sura at ayah 1.
        assertOpens(home, 112, 1);

        App.menu(home, R.id.menu_goto_juz);
        App.enter(R.id.juzno, "31");
        assertEquals("Juzvu number must be from 1 to 30.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        App.menu(home, R.id.menu_gotobookmark);
        assertEquals(NO_BOOKMARK, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Five slots switch the bookmark lookup, but with none saved the same toast comes back.
        App.prefs().edit().putBoolean("bookmarkswitch", true).commit(); // the settings switch for five slots
        App.menu(home, R.id.menu_gotobookmark);
        assertEquals(NO_BOOKMARK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void goToJuzOpensItsFirstAyahWithItsDivisions() {
        StartActivity home = App.home();
        App.menu(home, R.id.menu_goto_juz);
        App.enter(R.id.juzno, "15");
        sura reader = reader(home);
        assertEquals("அல்இஸ்ரா  [111]", title(reader));
        // Row 1's first "|" field lists the juz, manzil, hizb and rub divisions of the ayah where
        // juz 15 starts.
        assertEquals("ஜுஸ்வு : 15\nமன்ஜில் : 4\nஹிஸ்ப் : 29\nருப் அல்-ஹிஸ்ப் : 113", App.row(reader, 1).split("\\|")[0]);
    }

    @Test
    public void lastPlayedOpensTheReaderAtThatVerseMarked() {
        // The reader stores the verse it plays (its audio tests cover that): here 113:3.
        App.prefs().edit().putInt("versesurano", 113).putInt("verseayahno", 3).commit();
        StartActivity home = App.home();
        App.menu(home, R.id.menu_gotoplaysura);
        // peek leaves the intent in place for reader() to follow; the playno extra is 1.
        assertEquals(1, shadowOf(home).peekNextStartedActivity().getIntExtra("playno", 0));
        sura reader = reader(home);
        ListView lv = reader.findViewById(android.R.id.list);
        assertEquals(3, lv.getFirstVisiblePosition());
        // Only the played ayah's row gets a coloured background; the next row's colour is 0.
        assertEquals(0xff7bea7b, ((ColorDrawable) lv.getChildAt(0).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) lv.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void qiblaPrayerTimesAndSettingsOpenTheirScreens() {
        StartActivity home = App.home();
        App.menu(home, R.id.menu_qibla);
        // Each entry only starts its screen, checked by the component class of the started intent.
        assertEquals(QiblaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        App.menu(home, R.id.menu_prayertime);
        assertEquals(PrayerTimeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        App.menu(home, R.id.menu_settings);
        assertEquals(about.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indexListsTheSurasAndOpensOne() {
        MainActivity index = index();
        ListView lv = index.findViewById(android.R.id.list);
        // 116 rows: the bookmark row at 0, row 1, then the 114 suras from row 2, so sura n is row
        // n + 1.
        assertEquals(116, lv.getAdapter().getCount());
        assertEquals("|பதிவு செய்த வசனம் (Bookmark) ", App.row(index, 0));
        assertEquals("1. அல்ஃபாத்திஹா (தோற்றுவாய்)|மக்கீ, வசனங்கள் : 7", App.row(index, 2));
        // Row 115 is sura 114 (115 = 114 + 1).
        App.clickRow(index, 115);
        sura reader = reader(index);
        assertEquals("அந்நாஸ்  [6]", title(reader));
        // Opened from the index, the reader starts at the top.
        assertEquals(0, ((ListView) reader.findViewById(android.R.id.list)).getFirstVisiblePosition());
    }

    @Test
    public void indexSpinnerSwitchesToTheJuzAndOpensOne() {
        MainActivity index = index();
        // Here the spinner sits inside the custom action bar view; on the hadith list the custom
        // view is the spinner itself.
        Spinner spinner = index.getActionBar().getCustomView().findViewById(R.id.spinner);
        spinner.setSelection(1);
        App.idle();
        ListView lv = index.findViewById(android.R.id.list);
        // 32 rows: the same two leading rows plus 30 juz, so juz 30 is row 31, and its start,
        // 78:1, is in the row.
        assertEquals(32, lv.getAdapter().getCount());
        assertEquals("30. ஜுஸ்உ 30 - அம்ம யதஸாஅலூன்|78:1", App.row(index, 31));
        App.clickRow(index, 31);
        sura reader = reader(index);
        assertEquals("அந்நபா  [40]", title(reader));
        // A juz opens with list position 1 selected, not scrolled.
        assertEquals(1, ((ListView) reader.findViewById(android.R.id.list)).getSelectedItemPosition());
    }

    @Test
    public void indexLastViewedRowReopensWhereTheReaderWasLeft() {
        MainActivity index = index();
        // Row 114 is sura 113; the reader's go-to then moves it to ayah 2 before going back.
        App.clickRow(index, 114);
        sura reader = reader(index);
        App.menu(reader, R.id.menu_goto);
        App.enter(R.id.ayahno, "2");
        reader.onBackPressed();
        // Idling after back lets the index update its last-viewed row before row 1 is clicked.
        App.idle();
        App.clickRow(index, 1);
        // Row 1 reopens where the reader was left: 113:2.
        assertOpens(index, 113, 2);
    }

    @Test
    public void indexMenuWorksAsOnTheHomeScreen() {
        MainActivity index = index();
        App.menu(index, R.id.menu_goto);
        App.enter(R.id.surano, "113", R.id.ayahno, "2");
        assertOpens(index, 113, 2);
        App.menu(index, R.id.menu_goto);
        App.enter(R.id.surano, "0", R.id.ayahno, "");
        assertEquals("Sura No. must be from 1 to 114.", ShadowToast.getTextOfLatestToast());
        App.menu(index, R.id.menu_goto_juz);
        App.enter(R.id.juzno, "30");
        assertOpens(index, 78, 1);
        App.menu(index, R.id.menu_goto_juz);
        App.enter(R.id.juzno, "0");
        assertEquals("Juzvu number must be from 1 to 30.", ShadowToast.getTextOfLatestToast());
        App.menu(index, R.id.menu_gotoplaysura);
        Intent play = shadowOf(index).peekNextStartedActivity();
        assertEquals(1, play.getIntExtra("playno", 0));
        // With no stored verse, last played opens 1:1 and passes playno 1.
        assertOpens(index, 1, 1);
        App.menu(index, R.id.menu_gotobookmark);
        assertEquals(NO_BOOKMARK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    private static MainActivity index() {
        StartActivity home = App.home();
        // Home row 0 opens the sura index.
        App.clickRow(home, 0);
        return App.follow(home, MainActivity.class);
    }

    /** The reader the screen asked to open, after its 500 ms scroll to the ayah. */
    private static sura reader(Activity from) {
        sura reader = App.follow(from, sura.class);
        // 600 ms covers the reader's 500 ms delayed scroll.
        App.idleFor(600);
        return reader;
    }

    /** Fills the latest dialog's fields (id, text, ...) and presses Ok. */
    private static String title(Activity a) {
        // The first text in the action bar's custom view is the sura title.
        return App.texts(a.getActionBar().getCustomView()).get(0);
    }

    private static void assertOpens(Activity from, int surano, int ayahno) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(sura.class.getName(), i.getComponent().getClassName());
        // Missing extras read as -1; joining them as "sura:ayah" shows both numbers in one failure
        // message.
        assertEquals(surano + ":" + ayahno, i.getIntExtra("surano", -1) + ":" + i.getIntExtra("ayahno", -1));
    }
}
