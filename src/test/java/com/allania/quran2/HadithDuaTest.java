/*
 * Drives the hadith dua screens through Robolectric and the shared App helpers: a home row opens
 * the section list, a section row opens the detail screen, and row popups and menus act on that
 * detail screen. The first test edits the hadithdua table before it opens section 10, so the
 * detail screen loads the changed word text. It then checks paging, word-by-word layout,
 * transliteration, liking, copy and share. The second test switches the section list's spinner to
 * liked duas, checks where paging stops, and checks that removing the only like closes the screen.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Home entry 12: the hadith dua sections, a section's duas, previous/next, like, copy and share. */
@RunWith(RobolectricTestRunner.class)
public class HadithDuaTest {

    @Test
    public void sectionsFromHomeThenPrevNextLikeAndCopy() {
        StartActivity home = App.home();
        // Row 11 is the twelfth home entry; App.follow then expects the activity it started to be
        // hadithDuaMain.
        App.clickRow(home, 11);
        hadithDuaMain main = App.follow(home, hadithDuaMain.class);
        assertEquals(91, App.list(main).getAdapter().getCount());
        assertEquals("1. உறங்கும் போதும் விழித்த பின்பும்", App.row(main, 0));

        // The first dua of section 10 ends on a word whose meaning is not filled in.
        SQLiteDatabase db = App.db();
        // The edit comes before the section is opened, so the detail screen reads it; its two
        // tilde-separated words later give exactly two word-by-word cells.
        db.execSQL("update hadithdua set phone_text_tamil = 'سُبْحَانَ~தூயவன்~~اللّٰهِ' where mainsno = 10 and subsno = 1");
        db.close();
        // Rows are zero-based and numbered from 1, as row 0's "1." shows, so row 9 is section 10.
        App.clickRow(main, 9);
        hadithDuaDetail d = App.follow(main, hadithDuaDetail.class);
        assertEquals("ஹதீஸில் துஆக்கள்", d.getTitle().toString());
        assertEquals(2, App.list(d).getAdapter().getCount());
        // App.row joins a row's texts with "|"; the first dua of a section carries the section
        // title, while the second row starts with an empty field.
        assertEquals("மாதிரி துஆ 10|பகுதி 1|سُبْحَانَ اللّٰهِ|அல்லாஹ் தூயவன்.|நூல் : மாதிரி", App.row(d, 0));

        // Previous then next comes back to the same section.
        App.menu(d, R.id.menu_prev);
        assertTrue(App.row(d, 0).startsWith("மாதிரி துஆ 9|"));
        App.menu(d, R.id.menu_next);
        assertTrue(App.row(d, 0).startsWith("மாதிரி துஆ 10|"));

        // Word by word: one cell a word, and word 2 stands beside word 1.
        App.pick(App.popup(d, 0), R.id.wordbyword);
        ViewGroup flow = App.list(d).getChildAt(0).findViewById(R.id.flow);
        assertEquals(2, flow.getChildCount());
        // Word 2's right edge meets word 1's left edge, so the cells run right to left, as Arabic
        // reads.
        assertEquals(flow.getChildAt(0).getLeft(), flow.getChildAt(1).getRight());

        // Transliteration is off on a fresh install, so the row popup offers it.
        App.pick(App.popup(d, 1), R.id.transliter);
        // With transliteration on, the row gains a field between the Arabic and the meaning.
        assertEquals("|பகுதி 2|اَلْحَمْدُ لِلّٰهِ|அல்ஹம்து லில்லாஹ்|எல்லாப் புகழும் அல்லாஹ்வுக்கே.|நூல் : மாதிரி", App.row(d, 1));
        App.pick(App.popup(d, 1), R.id.mydua);
        assertEquals("என்னுடைய துஆவில் சேர்க்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        // The like is written to the row's liked column, read back straight from the database.
        assertEquals("1", App.query("select liked from hadithdua where mainsno = 10 and subsno = 2"));

        // The share/copy entry starts a selection whose action bar offers Copy and Share; row 0 is
        // copied, then row 1 is shared.
        App.pick(App.popup(d, 0), R.id.sharecopy);
        App.cab(d, R.id.Copy);
        // Copied text puts each field on its own line and ends with a newline.
        assertEquals("மாதிரி துஆ 10\nபகுதி 1\nسُبْحَانَ اللّٰهِ\nஅல்லாஹ் தூயவன்.\nநூல் : மாதிரி\n",
                App.clip());
        App.pick(App.popup(d, 1), R.id.sharecopy);
        App.cab(d, R.id.Share);
        // The share goes through a chooser, so the text sits in the chooser's EXTRA_INTENT.
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ஹதீஸில் துஆக்கள்", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text drops the empty title field and leaves out the transliteration, even
        // though the row shows it.
        assertEquals("பகுதி 2\nاَلْحَمْدُ لِلّٰهِ\nஎல்லாப் புகழும் அல்லாஹ்வுக்கே.\nநூல் : மாதிரி\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myDuasListsLikedSectionsAndUnlikingTheLastCloses() {
        StartActivity home = App.home();
        App.clickRow(home, 11);
        hadithDuaMain main = App.follow(home, hadithDuaMain.class);
        ((Spinner) main.getActionBar().getCustomView()).setSelection(1);
        App.idle();
        assertEquals(2, App.list(main).getAdapter().getCount());
        // Row 1 here is section 3, so the liked list skips unliked sections but keeps each
        // section's own number.
        assertEquals("3. உணவு உண்ணும் போது", App.row(main, 1));

        App.clickRow(main, 1);
        hadithDuaDetail d = App.follow(main, hadithDuaDetail.class);
        // Opened from the liked list, the detail screen takes the liked-duas title and pages only
        // among liked sections.
        assertEquals("என்னுடைய துஆக்கள்", d.getTitle().toString());
        assertEquals(1, App.list(d).getAdapter().getCount());
        // Row 1 is the last liked section, so Next is hidden and only Prev shows.
        assertTrue(App.shown(d, "Prev"));
        assertFalse(App.shown(d, "Next"));
        App.menu(d, R.id.menu_prev);
        assertTrue(App.row(d, 0).startsWith("உறங்கும் போதும் விழித்த பின்பும்|"));
        // After Prev the first liked section is shown, which has no Prev.
        assertFalse(App.shown(d, "Prev"));

        App.pick(App.popup(d, 0), R.id.removemydua);
        assertEquals("என்னுடைய துஆவில் நீக்கக்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        // With that dua unliked the section has nothing left in the liked list, so the screen
        // finishes.
        assertTrue(d.isFinishing());
    }

}
