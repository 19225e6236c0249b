/*
 * Exercises the search screen, opened from home row index 6, and the favourites screen, opened
 * from index 7, under Robolectric. Four of the five tests start from openSearch. In them, enter
 * picks a translation radio button by number, sets the phrase switch and the term, and presses
 * search; find then follows the started activity to a searchResult or HistorySearchResult screen.
 * Titles are read from the action bar's custom view, row popups open through the WordClick view,
 * and opened checks the surano and ayahno extras of a screen started from a popup item. The
 * database is queried directly to confirm that favourite changes reach the liked column.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 10: search (home row 7), its results, the history results and the favourites (home row 8). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFromHomeOpensPagedHighlightedResults() {
        search s = openSearch();
        ((Button) s.findViewById(R.id.BSearch)).performClick();
        // An empty field starts no search; the message is set as the error on the edit text.
        assertEquals("தேடவேண்டிய சொல் ?", ((EditText) s.findViewById(R.id.isearch)).getError().toString());

        // 15 hits at 10 per page give 2 pages: page 1 lists 10 rows and page 2 the remaining 5.
        searchResult r = find(s, 1, false, "அல்லாஹ்", searchResult.class);
        assertEquals("முஹம்மது ஜான் தமிழாக்கம்.", ShadowToast.getTextOfLatestToast());
        assertEquals("அல்லாஹ்\n Found :15. Page 1 of 2", title(r));
        ListView lv = r.findViewById(android.R.id.list);
        assertEquals(10, lv.getCount());
        Spanned sp = (Spanned) ((TextView) lv.getChildAt(0).findViewById(R.id.txtTitle)).getText();
        // The first row's title is a Spanned whose background span covers exactly the search term.
        BackgroundColorSpan hl = sp.getSpans(0, sp.length(), BackgroundColorSpan.class)[0];
        assertEquals("அல்லாஹ்", sp.subSequence(sp.getSpanStart(hl), sp.getSpanEnd(hl)).toString());
        App.menu(r, R.id.menu_next);
        assertEquals("அல்லாஹ்\n Found :15. Page 2 of 2", title(r));
        assertEquals(5, lv.getCount());
        App.menu(r, R.id.menu_prev);
        assertEquals(10, lv.getCount());

        // The switch: whole phrase only, or any of its words.
        assertEquals("அல்லாஹ் ஒருவனே\n Found :1. Page 1 of 1", title(find(s, 2, true, "அல்லாஹ் ஒருவனே", searchResult.class)));
        assertEquals("அல்லாஹ் ஒருவனே\n Found :16. Page 1 of 2", title(find(s, 2, false, "அல்லாஹ் ஒருவனே", searchResult.class)));
        assertEquals("الصَّمَدُ\n Found :1. Page 1 of 1", title(find(s, 6, false, "الصَّمَدُ", searchResult.class)));
    }

    @Test
    public void noHitsOffersVariantsOrOtherTranslations() {
        search s = openSearch();
        // A confusable letter: the variant with hits becomes a button that keeps the switch.
        enter(s, 2, true, "அள்ளாஹ் ஒருவனே");
        assertEquals("தேடிய சொல் கிடைக்கவில்லை. மற்ற சொற்களை தேடுங்கள்.", ShadowToast.getTextOfLatestToast());
        List<Button> b = buttons(s);
        assertEquals(1, b.size());
        assertEquals("அல்லாஹ் ஒருவனே(1)", b.get(0).getText().toString());
        b.get(0).performClick();
        assertEquals("அல்லாஹ் ஒருவனே\n Found :1. Page 1 of 1", title(App.follow(s, searchResult.class)));

        // No variant: the other translations that have the term.
        enter(s, 2, false, "தீர்ப்பு");
        assertEquals("தேடிய சொல் கிடைக்கவில்லை. மற்ற தமிழாக்கங்களில் தேடுங்கள்.", ShadowToast.getTextOfLatestToast());
        b = buttons(s);
        assertEquals(2, b.size());
        assertEquals("தீர்ப்பு(2)", b.get(0).getText().toString());
        b.get(1).performClick();
        searchResult r = App.follow(s, searchResult.class);
        assertEquals("இஸ்லாமிய நிறுவனம் டிரஸ்ட்(IFT) தமிழாக்கம்.", ShadowToast.getTextOfLatestToast());
        assertEquals("தீர்ப்பு\n Found :1. Page 1 of 1", title(r));

        // English (or Arabic) with no hits: the toast only.
        enter(s, 11, false, "Zebra");
        assertEquals("தேடிய சொல் கிடைக்கவில்லை. மற்ற சொற்களை தேடுங்கள்.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, buttons(s).size());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void resultRowPopupAndActionBar() {
        // With the Arabic switch off, result rows hide the Arabic until the quran popup item turns
        // it on.
        App.prefs().edit().putBoolean("arabic_switch", false).commit();
        searchResult r = find(openSearch(), 11, false, "Allah", searchResult.class);
        assertEquals("Saheeh International Translation", ShadowToast.getTextOfLatestToast());
        ListView lv = r.findViewById(android.R.id.list);
        View row = lv.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.txtArabic).getVisibility());

        PopupMenu p = popup(row);
        assertFalse(p.getMenu().findItem(R.id.trans).isVisible());
        App.pick(p, R.id.quran);
        App.pick(p, R.id.wordbyword);
        // The row is fetched again after the popup picks, because the list rebuilds it to show the
        // Arabic and the word flow.
        row = lv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtArabic).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.flow).getVisibility());
        assertEquals(ibnkathir.class, opened(r, p, R.id.ibnkathir, 1, 1));
        assertEquals(compare_ayah.class, opened(r, p, R.id.compare, 1, 1));
        assertEquals(sura.class, opened(r, p, R.id.searchGoTo, 1, 1));

        // The action bar of checked rows.
        App.pick(p, R.id.sharecopy);
        App.cab(r, R.id.Copy);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        String copied = App.clip();
        assertTrue(copied, copied.startsWith("بِسْمِ اللّٰهِ"));
        assertTrue(copied, copied.endsWith("(அல்குர்ஆன் : 1:1)\n"));
        lv.setItemChecked(1, true);
        lv.setItemChecked(2, true);
        // After rows 1 and 2 are checked too, GoTo is hidden from the action bar.
        assertFalse(App.cabMode(r).getMenu().findItem(R.id.GoTo).isVisible());
        App.cab(r, R.id.Favourite);
        assertEquals("பிடித்தவையில் சேர்க்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        // Favourite sets liked to 1 for the checked ayahs; 1:2 is one of them.
        assertEquals("1", App.query("select liked from alquran where sura = 1 and ayah = 2"));
    }

    @Test
    public void historyResultsPageCopyAndShare() {
        HistorySearchResult h = find(openSearch(), 5, false, "மக்கா", HistorySearchResult.class);
        assertEquals("முஹம்மது நபி (ஸல்) வரலாறு.", ShadowToast.getTextOfLatestToast());
        // History results show one hit at a time: 4 hits, shown as 1 of 4, then 2 of 4 after next,
        // each row starting with its page number.
        assertEquals("மக்கா\n Found : 4. Showing 1 of 4", title(h));
        assertTrue(App.row(h, 0).startsWith("பக்கம் - 2 -"));
        App.menu(h, R.id.menu_next);
        assertEquals("மக்கா\n Found : 4. Showing 2 of 4", title(h));
        assertTrue(App.row(h, 0).startsWith("பக்கம் - 3 -"));
        // Copy and Share in the options menu take the text of the row shown.
        App.menu(h, R.id.Copy);
        assertTrue(App.clip().startsWith("மக்கா நகரம்"));
        App.menu(h, R.id.Share);
        Intent send = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("மக்கா நகரம்"));

        // A long press on a row selects its text (the row is selectable text); no action mode starts.
        TextView row = (TextView) ((ListView) h.findViewById(android.R.id.list)).getChildAt(0);
        // The row is a selectable TextView, so a long press selects text and no action mode is
        // started.
        longPress(row);
        assertTrue(row.hasSelection());
        assertEquals(null, App.cabMode(h));
    }

    @Test
    public void favouritesAddRestoreBackupAndDelete() {
        StartActivity home = App.home();
        App.clickRow(home, 7);
        bookmarks f = App.follow(home, bookmarks.class);
        ListView lv = f.findViewById(android.R.id.list);
        // The list starts with two favourites; row 1 is 112:1.
        assertEquals(2, lv.getCount());
        assertTrue(App.row(f, 1).contains("112:1 "));

        // Add: the sura must be 1 to 114; the ayah is not checked.
        App.menu(f, R.id.menu_add);
        // A sura of 115 is refused with a toast and nothing is added.
        App.enter(R.id.surano, "115", R.id.ayahno, "1");
        assertEquals("Sura No. must be from 1 to 114.", ShadowToast.getTextOfLatestToast());
        App.menu(f, R.id.menu_add);
        // An empty ayah is accepted: the count grows to 3, and the backup below lists the entry as
        // 113:1.
        App.enter(R.id.surano, "113", R.id.ayahno, "");
        assertEquals("பிடித்தவையில் சேர்க்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        assertEquals(3, lv.getCount());

        // Restore from "s:a,s:a"; bad text is refused and the dialog stays.
        App.menu(f, R.id.menu_restore);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = d.findViewById(R.id.editTextTextMultiLine);
        // The space after the comma makes the text invalid, so the toast shows and the dialog
        // stays open; without the space both ayahs are added, giving 5.
        text.setText("2:142, 3:93");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please check if you have entered Sura:Ayah correctly. ", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        text.setText("2:142,3:93");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(5, lv.getCount());

        // Backup as "s:a,s:a": copy and share.
        App.menu(f, R.id.menu_backup);
        // The positive button copies and the neutral button shares; both give all five favourites
        // in sura and ayah order, although 113:1 was added before 2:142 and 3:93.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("1:5,2:142,3:93,112:1,113:1", App.clip());
        App.menu(f, R.id.menu_backup);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        App.idle();
        Intent send = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("1:5,2:142,3:93,112:1,113:1", send.getStringExtra(Intent.EXTRA_TEXT));

        // The row popup and the action bar of checked rows.
        PopupMenu p = popup(lv.getChildAt(0));
        App.pick(p, R.id.wordbyword);
        ViewGroup flow = lv.getChildAt(0).findViewById(R.id.flow);
        assertEquals(flow.getChildAt(0).getLeft(), flow.getChildAt(3).getRight()); // word 2 beside word 1, no blank cells
        // Each screen opened from the first row's popup must receive 1:5, the first favourite.
        assertEquals(sura.class, opened(f, p, R.id.bookmarkGoTo, 1, 5));
        assertEquals(compare_ayah.class, opened(f, p, R.id.compare, 1, 5));
        assertEquals(ibnkathir.class, opened(f, p, R.id.ibnkathir, 1, 5));
        App.pick(p, R.id.sharecopy);
        App.cab(f, R.id.Copy);
        assertTrue(App.clip().endsWith("(அல்குர்ஆன் : 1:5)\n"));
        lv.setItemChecked(0, true);
        lv.setItemChecked(3, true);
        // Rows 0 (1:5) and 3 (112:1) are deleted: the count drops from 5 to 3, and liked is
        // cleared for both in the database.
        App.cab(f, R.id.Delete);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(3, lv.getCount());
        assertEquals("0", App.query("select liked from alquran where sura = 1 and ayah = 5"));
        assertEquals("0", App.query("select liked from alquran where sura = 112 and ayah = 1"));
    }

    // --- helpers -------------------------------------------------------------------------

    private static search openSearch() {
        StartActivity home = App.home();
        // Home row index 6 opens the search screen.
        App.clickRow(home, 6);
        return App.follow(home, search.class);
    }

    private static void enter(search s, int trans, boolean phrase, String term) {
        // Maps a translation number to its radio button: 11 has its own id, and 1 to 6 index the
        // array, whose slot 0 is never used; trans 2, for example, gives radioTrans2.
        int radio = trans == 11 ? R.id.radioTrans11 : new int[]{0, R.id.radioTrans1, R.id.radioTrans2,
                R.id.radioTrans3, R.id.radioTrans4, R.id.radioTrans5, R.id.radioTrans6}[trans];
        s.findViewById(radio).performClick();
        ((Switch) s.findViewById(R.id.searchType)).setChecked(phrase);
        EditText in = s.findViewById(R.id.isearch);
        shadowOf(s).setCurrentFocus(in); // the field the user typed in has the focus
        in.setText(term);
        s.findViewById(R.id.BSearch).performClick();
        // Idling lets the search run and start its result screen, or add its toast and buttons.
        App.idle();
    }

    private static <T extends Activity> T find(search s, int trans, boolean phrase, String term, Class<T> type) {
        enter(s, trans, phrase, term);
        // The type must match the screen the search starts, or following it fails.
        return App.follow(s, type);
    }

    private static List<Button> buttons(search s) {
        // Collects only the Button children of the search layout, which are the variant or
        // translation buttons added after a search with no hits.
        LinearLayout ll = s.findViewById(R.id.LinearLayouSearch);
        List<Button> out = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++)
            if (ll.getChildAt(i) instanceof Button) out.add((Button) ll.getChildAt(i));
        return out;
    }

    private static String title(Activity a) {
        return ((TextView) a.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    private static PopupMenu popup(View row) {
        // Clicking the row's WordClick view opens its popup, which the shadow then returns as the
        // latest one.
        row.findViewById(R.id.WordClick).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Picks a popup item that opens a screen; returns that screen after checking its sura and ayah. */
    private static Class<?> opened(Activity a, PopupMenu p, int id, int sura, int ayah) {
        App.pick(p, id);
        // The started intent must carry the expected surano and ayahno; its class name is turned
        // into a Class for the caller to compare, and an unknown name fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(sura, i.getIntExtra("surano", 0));
        assertEquals(ayah, i.getIntExtra("ayahno", 0));
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void longPress(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Presses at the centre of the view in window coordinates, holds for 100 ms past the
        // long-press timeout, then releases at the same point.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        App.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        App.idle();
    }

}
