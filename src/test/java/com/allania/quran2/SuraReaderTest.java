/*
 * Drives the sura reader activity under Robolectric and checks what it shows through the list
 * adapter, the options menu, the row popups, the long-press action mode and the dialogs. Each test
 * writes its settings into App.prefs() before opening the reader with sura and ayah extras,
 * because the reader reads them when it builds its rows. Expected Arabic and word-by-word text is
 * read from the same database through column and App.query, so the assertions follow the stored
 * columns rather than copied text. The action mode and the options menu are reached by reflection
 * on framework fields.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Quran reader (sura) and its text jobs, opened with the extras the index and home menu put. */
@RunWith(RobolectricTestRunner.class)
public class SuraReaderTest {
    /**
     * Toast text that both the row popup's favourite item and the action mode's Favourite item
     * must show, kept in one constant because two tests compare against it.
     */
    private static final String FAVOURITE_ADDED = "பிடித்தவையில் சேர்க்கப்பட்டது";

    /**
     * Runs before every test; App.launch() comes before any open because the reader and the column
     * queries both read the database it copies.
     */
    @Before
    public void start() {
        App.resetPlayer();
        App.launch(); // splash copies the database
    }

    /**
     * Sura 113 has five ayahs, so the list has six rows: row 0 is the bismillah heading and row n
     * is ayah n, which is why ayah 2 is read at position 2 and the loop covers positions 1 to 5.
     */
    @Test
    public void readsEveryAyahWithTheLayersChosenInSettings() {
        // Settings (tested with the settings screen): Uthmani script, translation 4, English transliteration
        // and English word by word.
        App.prefs().edit().putInt("Quranfont_type", 2).putInt("trans", 4).putBoolean("transliter", true)
                .putInt("transliter_type", 2).putBoolean("wordbyword", true).putInt("word_type", 2).commit();
        sura reader = open(113, 0);
        // The title joins the sura name with its ayah count in brackets, here [5] for sura 113.
        assertEquals("அல்ஃபலக்  [5]", title(reader));
        ListView lv = reader.findViewById(android.R.id.list);
        assertEquals(6, lv.getCount());
        View heading = row(lv, 0);
        // Only the opening code points are checked, which is enough to tell the Uthmani glyphs
        // apart from the other script.
        assertTrue(text(heading, R.id.txtArabic).startsWith("\u0628\u0650\u0633\u06e1\u0645\u0650 \u0671")); // Uthmani sukun, alef wasla
        assertEquals("அளவற்ற அருளாளனும், நிகரற்ற அன்புடையோனுமாகிய அல்லாஹ்வின் திருப்பெயரால்(துவங்குகிறேன்)", text(heading, R.id.txtTitle));
        View ayah = row(lv, 2);
        // The Arabic line is the uthmani_txt column, two spaces, then the ornate sura:ayah marker,
        // so the font setting shows up as a change of column.
        assertEquals(column("uthmani_txt", 113, 2) + "  ﴿113:2﴾", text(ayah, R.id.txtArabic));
        // English word by word (word_type 2) draws its cells from phone_text_eng; both sides drop
        // empty strings, so blank cells and stray tildes don't count.
        assertEquals(words(column("phone_text_eng", 113, 2)), words(ayah));
        assertEquals("113:2 Min sharri maa khalaq", text(ayah, R.id.txtTransliter));
        assertEquals("113:2 அவன் படைத்தவைகளின் கெடுதியை விட்டும்,", text(ayah, R.id.txtTitle));
        // Every ayah row ends with its own marker, so row i holds ayah i with no offset beyond the
        // heading.
        for (int i = 1; i <= 5; i++) assertTrue(text(row(lv, i), R.id.txtArabic).endsWith("﴿113:" + i + "﴾"));
    }

    /**
     * Sura 1 hides previous and sura 114 hides next; the Menu fetched once before navigating is
     * asserted again afterwards, so visibility must change on that same object.
     */
    @Test
    public void browsesSurasAyahsAndAutoScrolls() {
        sura first = open(1, 0);
        assertFalse(optionsMenu(first).findItem(R.id.menu_prev).isVisible());

        sura reader = open(113, 0);
        Menu menu = optionsMenu(reader);
        assertTrue(menu.findItem(R.id.menu_prev).isVisible());
        App.menu(reader, R.id.menu_next);
        assertEquals("அந்நாஸ்  [6]", title(reader));
        assertFalse(menu.findItem(R.id.menu_next).isVisible());
        ListView lv = reader.findViewById(android.R.id.list);
        assertEquals("114:1 கூறுவீராக: மனிதர்களின் இறைவனிடம் நான் பாதுகாப்புத் தேடுகிறேன்,", text(row(lv, 1), R.id.txtTitle));
        App.menu(reader, R.id.menu_prev);
        assertEquals("அல்ஃபலக்  [5]", title(reader));
        assertTrue(menu.findItem(R.id.menu_next).isVisible());

        // Go to ayah 3 puts position 3 first on screen; an empty entry lands on position 1, the
        // first ayah after the heading.
        App.menu(reader, R.id.menu_goto);
        enter("3");
        assertEquals(3, lv.getFirstVisiblePosition());
        App.menu(reader, R.id.menu_goto);
        enter("");
        assertEquals(1, lv.getFirstVisiblePosition());

        // Auto-scroll: the play button gives way to the slower/faster/close bar and the list moves.
        App.menu(reader, R.id.menu_auto_scroll);
        assertFalse(menu.findItem(R.id.play).isVisible());
        View bar = reader.getActionBar().getCustomView();
        bar.findViewById(R.id.scrollUp).performClick();
        // One step up reads 2, and two steps down read 1, not 0 (2 → 1 → 1), so the speed does not
        // drop below 1.
        assertEquals(2, App.prefs().getInt("AutoscrollSpeed", 0));
        bar.findViewById(R.id.scrollDown).performClick();
        bar.findViewById(R.id.scrollDown).performClick();
        assertEquals(1, App.prefs().getInt("AutoscrollSpeed", 0));
        // The first child's top is taken before the frames run; after them it must be smaller,
        // meaning the list content moved up.
        int top = lv.getChildAt(0).getTop();
        ShadowLooper looper = shadowOf(reader.getMainLooper());
        for (int k = 0; k < 100; k++) looper.runOneTask(); // frames of the endless scroll (idle() would not end)
        assertTrue(lv.getChildAt(0).getTop() < top);
        // Closing the bar brings back the title view with the sura name and shows play again.
        bar.findViewById(R.id.scrollClose).performClick();
        App.idle();
        assertEquals("அல்ஃபலக்  [5]", title(reader));
        assertTrue(menu.findItem(R.id.play).isVisible());
    }

    /**
     * The reader is paused and stopped while the settings screen changes the translation, then
     * restarted, so the new translation must be picked up on return while the list stays on ayah
     * 2.
     */
    @Test
    public void reappliesATranslationChangedInSettingsOnReturn() {
        ActivityController<sura> c = Robolectric.buildActivity(sura.class,
                new Intent().putExtra("surano", 114).putExtra("ayahno", 2)).setup();
        // Same 600 ms wait as open(), letting the delayed scroll to the requested ayah run.
        App.idleFor(600);
        sura reader = c.get();
        App.menu(reader, R.id.menu_settings);
        about settings = App.follow(reader, about.class);
        // Pausing and stopping before the settings change makes the return go through restart,
        // start and resume, as it would on a device.
        c.pause().stop();
        settings.findViewById(R.id.radioTrans11).performClick();
        settings.finish();
        c.restart().start().resume();
        App.idleFor(600);
        ListView lv = reader.findViewById(android.R.id.list);
        assertEquals(2, lv.getFirstVisiblePosition());
        assertEquals("114:2 the King of people,", text(row(lv, 2), R.id.txtTitle));
        assertEquals("Saheeh International Translation.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With Arabic off in settings, the popup's quran item shows Arabic for that row only, as row 2
     * staying GONE proves, and a second pick hides it again.
     */
    @Test
    public void rowPopupShowsLayersAddsFavouriteAndOpensTafsirAndCompare() {
        App.prefs().edit().putBoolean("arabic_switch", false).commit(); // Arabic off in settings
        sura reader = open(114, 1);
        ListView lv = reader.findViewById(android.R.id.list);
        PopupMenu popup = popup(lv, 1);
        assertTrue(popup.getMenu().findItem(R.id.quran).isVisible());
        assertFalse(popup.getMenu().findItem(R.id.trans).isVisible());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.txtArabic).getVisibility());
        App.pick(popup, R.id.quran);
        App.pick(popup, R.id.wordbyword);
        // With default settings the row uses the acontent column and the phone_text word cells,
        // unlike the Uthmani and English columns of the first test.
        assertEquals(column("acontent", 114, 1) + "  ﴿114:1﴾", text(row(lv, 1), R.id.txtArabic));
        assertEquals(words(column("phone_text", 114, 1)), words(row(lv, 1)));
        assertEquals(View.GONE, row(lv, 2).findViewById(R.id.txtArabic).getVisibility());
        assertEquals("Tap again to Hide/Show.", ShadowToast.getTextOfLatestToast());
        App.pick(popup, R.id.quran);
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.txtArabic).getVisibility());

        // Tafsir and compare are both started with the row's own sura and ayah as extras.
        App.pick(popup, R.id.ibnkathir);
        assertStarted(reader, ibnkathir.class, 114, 1);
        App.pick(popup, R.id.compare);
        assertStarted(reader, compare_ayah.class, 114, 1);

        App.pick(popup, R.id.favouriteMenu);
        assertEquals(FAVOURITE_ADDED, ShadowToast.getTextOfLatestToast());
        // Adding a favourite sets the liked column of that ayah to 1.
        assertEquals("1", App.query("select liked from alquran where sura = 114 and ayah = 1"));
        // The heart is tapped on the attached row from shown(), since a detached view from row()
        // would not react like a list child.
        View heart = shown(lv, 1).findViewById(R.id.ImageView01);
        assertEquals(View.VISIBLE, heart.getVisibility());
        heart.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("பிடித்தவையிலிருந்து நீக்க ?", shadowOf(confirm).getTitle());
        // Confirming the dialog resets liked to 0 and a freshly drawn row hides the heart.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("பிடித்தவையிலிருந்து நீக்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        assertEquals("0", App.query("select liked from alquran where sura = 114 and ayah = 1"));
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.ImageView01).getVisibility());
    }

    /**
     * Two checked rows give the title "2 " (count then a space) and hide BookMark, which shows
     * only for a single row, as the next test checks.
     */
    @Test
    public void longPressBarSharesCopiesAndAddsFavourites() {
        sura reader = open(112, 1);
        ListView lv = reader.findViewById(android.R.id.list);
        ActionMode mode = check(lv, 1, 2);
        assertEquals("2 ", mode.getTitle().toString());
        assertFalse(mode.getMenu().findItem(R.id.BookMark).isVisible());
        mode.getMenu().performIdentifierAction(R.id.Copy, 0);
        // Each ayah is Arabic, CRLF, translation, CRLF, the reference in parentheses, then a blank
        // line, in the order of the checked positions.
        String two = column("acontent", 112, 1) + "\r\n(நபியே!) கூறுவீராக: அவன் அல்லாஹ்; அவன் ஒருவனே.\r\n(அல்குர்ஆன் : 112:1)\n\n"
                + column("acontent", 112, 2) + "\r\nஅல்லாஹ் (எவரிடமும்) தேவையற்றவன்.\r\n(அல்குர்ஆன் : 112:2)\n\n";
        assertEquals(two, App.clip());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // Copy ends the action mode and clears the checks, so the next check() call starts a new
        // mode.
        assertEquals(0, lv.getCheckedItemCount());

        check(lv, 1, 2).getMenu().performIdentifierAction(R.id.Share, 0);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share sends the same text as Copy, wrapped in a chooser intent whose EXTRA_INTENT
        // carries it.
        assertEquals(two, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        check(lv, 2, 3).getMenu().performIdentifierAction(R.id.Favourite, 0);
        App.idle();
        assertEquals(FAVOURITE_ADDED, ShadowToast.getTextOfLatestToast());
        // group_concat over ayahs 2 and 3 gives "1,1" when both rows are now favourites.
        assertEquals("1,1", App.query("select group_concat(liked) from alquran where sura = 112 and ayah in (2, 3)"));
    }

    /**
     * Without the multiple-bookmark setting, BookMark writes sura, ayah and a fixed name into the
     * QuranBookmark1 preferences, and both the home menu and the index's first row open the reader
     * there.
     */
    @Test
    public void bookmarkInTheSingleSlotOpensFromHomeAndIndex() {
        sura reader = open(112, 1);
        ListView lv = reader.findViewById(android.R.id.list);
        ActionMode mode = check(lv, 3);
        assertTrue(mode.getMenu().findItem(R.id.BookMark).isVisible());
        mode.getMenu().performIdentifierAction(R.id.BookMark, 0);
        SharedPreferences slot = App.app().getSharedPreferences("QuranBookmark1", 0);
        assertEquals("112:3 தினமும் ஓதுதல்", slot.getInt("sura", 0) + ":" + slot.getInt("ayah", 0) + " " + slot.getString("bookmarkname", ""));

        StartActivity home = App.home();
        App.menu(home, R.id.menu_gotobookmark);
        // Home's go-to-bookmark starts the reader at 112:3 with the title of sura 112.
        assertReaderAt(home, 112, 3, "அல்இக்லாஸ்  [4]");
        // Home row 0 opens the index, whose first row reopens the bookmarked ayah.
        App.clickRow(home, 0);
        MainActivity index = App.follow(home, MainActivity.class);
        App.clickRow(index, 0);
        assertReaderAt(index, 112, 3, "அல்இக்லாஸ்  [4]");
    }

    /**
     * With multiple bookmarks on, the save dialog keeps itself open and shows a toast until a slot
     * is chosen and named; position 2 saves ayah 2 into slot 3.
     */
    @Test
    public void bookmarkInNamedSlotsChecksTheChoiceAndIsListedAtHome() {
        App.prefs().edit().putBoolean("bookmarkswitch", true).commit(); // Settings: multiple bookmarks
        sura reader = open(113, 1);
        ListView lv = reader.findViewById(android.R.id.list);
        App.pick(popup(lv, 2), R.id.saveAyah);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("புத்தக குறிகள் (Bookmarks)", shadowOf(dialog).getTitle());
        // Radio buttons and name fields are collected in layout order, so index 2 is the third
        // slot and its name field, matching QuranBookmark3.
        List<View> radios = views(dialog.getWindow().getDecorView(), RadioButton.class);
        List<View> names = views(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals(5, radios.size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("❌ தயவுசெய்து ஒரு பதிவு இடத்தை தேர்ந்தெடுக்கவும்!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        radios.get(2).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("தயவுசெய்து பதிவு 3க்கு பெயர் உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) names.get(2)).setText("Night");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        SharedPreferences slot = App.app().getSharedPreferences("QuranBookmark3", 0);
        assertEquals("113:2 Night", slot.getInt("sura", 0) + ":" + slot.getInt("ayah", 0) + " " + slot.getString("bookmarkname", ""));

        StartActivity home = App.home();
        App.menu(home, R.id.menu_gotobookmark);
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Select Bookmark", shadowOf(list).getTitle());
        // Only the one filled slot is listed, and its line joins the name, the sura:ayah and the
        // stored date.
        assertEquals(1, list.getListView().getAdapter().getCount());
        assertEquals("Night - வசனம் 113:2\n தேதி :" + slot.getString("date", ""), list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);
        assertReaderAt(home, 113, 2, "அல்ஃபலக்  [5]");
    }

    /**
     * Tapping a word under the default Tamil word by word only shows a toast; English word by word
     * opens a popup with grammar and lemma search.
     */
    @Test
    public void wordOfTheEnglishWordByWordOpensGrammarOrLemmaSearch() {
        App.prefs().edit().putBoolean("wordbyword", true).commit(); // Settings: word by word, Tamil
        sura reader = open(1, 2);
        ListView lv = reader.findViewById(android.R.id.list);
        ViewGroup flow = shown(lv, 2).findViewById(R.id.flow);
        // The flow holds three children per word, so child 6 is the third word, as the English
        // case below also marks.
        flow.getChildAt(6).performClick();
        assertEquals("Options available for English word by word only.", ShadowToast.getTextOfLatestToast());

        App.prefs().edit().putInt("word_type", 2).commit(); // Settings: English word by word
        reader = open(1, 2);
        lv = reader.findViewById(android.R.id.list);
        flow = shown(lv, 2).findViewById(R.id.flow);
        // Word 1 lying to the right of word 2 shows the cells are laid out right to left.
        assertTrue(flow.getChildAt(0).getLeft() > flow.getChildAt(3).getLeft()); // word 1 right of word 2
        ViewGroup word = (ViewGroup) flow.getChildAt(6); // the third word
        word.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        App.pick(popup, R.id.grammar);
        Intent grammar = shadowOf(reader).getNextStartedActivity();
        assertEquals(corpus.class.getName(), grammar.getComponent().getClassName());
        // The grammar screen gets the sura, the ayah, the 1-based word number and the English
        // meaning.
        assertEquals("1:2 word 3 (the) Lord", grammar.getIntExtra("surano", 0) + ":" + grammar.getIntExtra("ayahno", 0)
                + " word " + grammar.getIntExtra("word", 0) + " " + grammar.getStringExtra("tamilword"));
        assertEquals(((TextView) word.getChildAt(0)).getText().toString(), grammar.getStringExtra("arabicword"));
        App.pick(popup, R.id.lemmaSearch);
        Intent lemma = shadowOf(reader).getNextStartedActivity();
        assertEquals(CorpusSearchResult.class.getName(), lemma.getComponent().getClassName());
        // Lemma search gets the corpus lemma stored for that same word, sura 1 ayah 2 word 3.
        assertEquals(App.query("select lemma from corpus where surah = 1 and ayah = 2 and word = 3"), lemma.getStringExtra("searchString"));
    }

    /**
     * Turning tajweed on in the dialog saves the "tajweed" preference and colours spans in the
     * default script and, after reopening, in the Uthmani one.
     */
    @Test
    public void tajweedFromTheReadersDialogColoursBothScripts() {
        sura reader = open(113, 0);
        App.menu(reader, R.id.tajweed_rules);
        AlertDialog rules = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Tajweed Rules", shadowOf(rules).getTitle());
        rules.findViewById(R.id.tajweed_switch).performClick();
        rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(App.prefs().getBoolean("tajweed", false));
        ListView lv = reader.findViewById(android.R.id.list);
        assertColour(row(lv, 2), "نْ ش", Color.rgb(182, 0, 0)); // ikhfa: noon sakin before sheen
        assertColour(row(lv, 4), "\u0646\u0651", Color.rgb(255, 165, 0)); // ghunna: noon with shadda

        App.prefs().edit().putInt("Quranfont_type", 2).commit(); // Settings: Uthmani script
        // The reader is opened again because the font type is read when it opens; the Uthmani text
        // is searched with its own letter sequence.
        lv = open(113, 0).findViewById(android.R.id.list);
        assertColour(row(lv, 2), "ن ش", Color.rgb(182, 0, 0));
    }

    // --- helpers ---

    private static sura open(int surano, int ayahno) {
        // ayahno picks the ayah the reader scrolls to; 0 leaves it at the heading.
        sura reader = App.open(sura.class, "surano", surano, "ayahno", ayahno);
        App.idleFor(600); // the reader scrolls to the ayah after 500 ms
        return reader;
    }

    /** A row as the adapter draws it now. */
    private static View row(ListView lv, int position) {
        // A null convertView makes the adapter build a fresh view from its current state, so
        // toggles show here even before the list redraws, but the view is not attached to the
        // list.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** A row on screen (taps need it attached to the list). */
    private static View shown(ListView lv, int position) {
        // Child indexes count from the first visible row, so position minus
        // getFirstVisiblePosition() finds it; a row off screen gives null and fails with the
        // message.
        View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
        assertNotNull("row " + position + " not on screen", v);
        return v;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> words(View row) {
        // Empty strings are dropped so the result lines up with words(String), which drops them
        // too.
        List<String> out = new ArrayList<>(App.texts(row.findViewById(R.id.flow)));
        out.removeIf(String::isEmpty);
        return out;
    }

    private static PopupMenu popup(ListView lv, int position) {
        // Tapping the row's WordClick view opens its popup, which is taken from the shadow as the
        // latest one shown.
        shown(lv, position).findViewById(R.id.WordClick).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Checks rows as a long press does and returns the action mode the list started. */
    private static ActionMode check(ListView lv, int... positions) {
        // On a list in modal multi-choice mode, setItemChecked starts the action mode as a long
        // press would; idle lets that setup run.
        for (int p : positions) lv.setItemChecked(p, true);
        App.idle();
        try {
            // AbsListView keeps the mode in its private mChoiceActionMode field; a reflection
            // failure becomes an AssertionError so the test fails instead of passing silently.
            java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mChoiceActionMode");
            f.setAccessible(true);
            return (ActionMode) f.get(lv);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The options menu the window built through onCreateOptionsMenu (the shadow records none here). */
    private static Menu optionsMenu(Activity a) {
        try {
            // The window's getPanelState(featureId, false) returns the options panel's state,
            // whose private menu field holds the Menu built by onCreateOptionsMenu.
            java.lang.reflect.Method m = a.getWindow().getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
            m.setAccessible(true);
            Object state = m.invoke(a.getWindow(), android.view.Window.FEATURE_OPTIONS_PANEL, false);
            java.lang.reflect.Field f = state.getClass().getDeclaredField("menu");
            f.setAccessible(true);
            return (Menu) f.get(state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String title(Activity a) {
        // The first text in the custom action bar view is the title, as sura name plus ayah count.
        return App.texts(a.getActionBar().getCustomView()).get(0);
    }

    private static void enter(String ayah) {
        // Fills the go-to dialog's ayah field and confirms; idleFor(100) lets the posted scroll
        // finish before positions are read.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ayahno)).setText(ayah);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleFor(100);
    }

    private static List<View> views(View v, Class<?> type) {
        List<View> out = new ArrayList<>();
        // Depth-first, parent before children, so the list follows layout order.
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    private static void assertStarted(Activity from, Class<?> screen, int surano, int ayahno) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // screen started, in order.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(surano + ":" + ayahno, i.getIntExtra("surano", 0) + ":" + i.getIntExtra("ayahno", 0));
    }

    private static void assertReaderAt(Activity from, int surano, int ayahno, String title) {
        // peekNextStartedActivity leaves the intent queued, and App.follow then opens it to read
        // the title.
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(surano + ":" + ayahno, i.getIntExtra("surano", 0) + ":" + i.getIntExtra("ayahno", 0));
        assertEquals(title, title(App.follow(from, sura.class)));
    }

    private static String column(String name, int sura, int ayah) {
        // Sura and ayah are bound as string arguments; the column name is joined into the SQL, so
        // only the test's own column names reach it.
        return App.query("select " + name + " from alquran where sura = ? and ayah = ?", "" + sura, "" + ayah);
    }

    /** Arabic word and meaning of each "~" triple, as the word-by-word cells show them. */
    private static List<String> words(String triples) {
        // Splitting on "~" yields the cell texts; leading, trailing or doubled tildes leave empty
        // pieces, which are removed.
        List<String> out = new ArrayList<>(java.util.Arrays.asList(triples.split("~")));
        out.removeIf(String::isEmpty);
        return out;
    }

    private static void assertColour(View row, String at, int colour) {
        CharSequence arabic = ((TextView) row.findViewById(R.id.txtArabic)).getText();
        // Only the first occurrence of the letters is checked.
        int i = arabic.toString().indexOf(at);
        assertTrue(at, i >= 0);
        // Exactly one colour span must cover the first character, and its colour must match the
        // rule's.
        ForegroundColorSpan[] spans = ((Spanned) arabic).getSpans(i, i + 1, ForegroundColorSpan.class);
        assertEquals(at, 1, spans.length);
        assertEquals(at, colour, spans[0].getForegroundColor());
    }
}
