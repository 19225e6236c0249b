/*
 * Robolectric tests drive the word-list, names, topic, word-grammar and lemma-search screens and
 * assert action-bar titles, list rows, toasts, clipboard text, started intents and one database
 * value. Each test either starts from App.home() or opens an activity directly with extras, then
 * steps through list clicks, menu items, row popups and the checked-row action bar using App
 * helpers. The shared state is the preferences: "trans" is written before an activity starts, or
 * between its stop and restart, to choose the translation shown, and "wordlistHelp" records that
 * the help dialog was dismissed.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: word lists (home rows 9, 10), topics (row 11), a word's grammar and the lemma search. */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {

    @Test
    public void wordListPracticeAndDetail() {
        StartActivity home = App.home();
        // The list position passed here opens the wordlist activity that App.follow picks up next.
        App.clickRow(home, 8);
        wordlist w = App.follow(home, wordlist.class);
        assertEquals("அதிகமாக வரும் சொற்கள்", title(w));
        // The word list opens with a help dialog; pressing its positive button is what stores
        // wordlistHelp as 1.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(1, App.prefs().getInt("wordlistHelp", 0));
        assertEquals(5, ((ListView) w.findViewById(android.R.id.list)).getCount());
        // The expected string lists the row's visible fields separated by '|': Arabic, Tamil, the
        // numbered meaning and English.
        assertEquals("اللّٰهِ|அல்லாஹ்|1. அல்லாஹ்|Allah", App.row(w, 0));

        App.menu(w, R.id.menu_practicemode);
        assertEquals("Tamil Meaning is Hidden.", ShadowToast.getTextOfLatestToast());
        // With practice mode on, the meaning and English fields come back empty ("1. |"), while
        // the Arabic and the first Tamil field stay.
        assertEquals("اللّٰهِ|அல்லாஹ்|1. |", App.row(w, 0));
        App.clickRow(w, 0);
        wordListDtl d = App.follow(w, wordListDtl.class);
        assertEquals("1 of 189", title(d));
        View row = ((ListView) d.findViewById(android.R.id.list)).getChildAt(0);
        // In practice mode the detail row hides the meaning with INVISIBLE, so it keeps its space,
        // and the ayah with GONE, until showButton is clicked.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tamil_mean).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtArabic).getVisibility());
        row.findViewById(R.id.showButton).performClick();
        App.idle();
        // The row is fetched again after the click, because the list may have rebound its child
        // views.
        row = ((ListView) d.findViewById(android.R.id.list)).getChildAt(0);
        assertEquals("அல்லாஹ்", ((TextView) row.findViewById(R.id.tamil_mean)).getText().toString());
        Spanned ayah = (Spanned) ((TextView) row.findViewById(R.id.txtArabic)).getText();
        // The ayah's first BackgroundColorSpan must cover exactly the listed word.
        BackgroundColorSpan hl = ayah.getSpans(0, ayah.length(), BackgroundColorSpan.class)[0];
        assertEquals("اللّٰهِ", ayah.subSequence(ayah.getSpanStart(hl), ayah.getSpanEnd(hl)).toString());
        assertEquals("1:1 அளவிலா அருளாளனும் இணையிலா அன்பாளனுமாகிய அல்லாஹ்வின் பெயரால்.",
                ((TextView) row.findViewById(R.id.txtTamil)).getText().toString());

        // menu_next advances within the same activity, so the title changes from "1 of 189" to "2
        // of 189".
        App.menu(d, R.id.menu_next);
        assertEquals("2 of 189", title(d));
        // split takes a regex in which '|' means alternation, so it is escaped; index 1 is the
        // row's second field.
        assertEquals("رَبِّ", App.row(d, 0).split("\\|")[1]);

        // The names list (type 2).
        App.menu(w, R.id.menu_practicemode);
        // A second toggle switches practice mode off again, as its toast shows.
        assertEquals("Tamil Meaning is Visible.", ShadowToast.getTextOfLatestToast());
        App.clickRow(home, 9);
        wordlist names = App.follow(home, wordlist.class);
        assertEquals("அல்லாஹ்வின் அழகிய பெயர்கள்", title(names));
        App.clickRow(names, 4);
        // Clicking list position 4 opens entry 5 of 99, so positions count from zero while titles
        // count from one.
        assertEquals("அழகிய பெயர்கள் 5 of 99", title(App.follow(names, wordListDtl.class)));
    }

    @Test
    public void wordDetailCopyAndShareWithEachTranslation() {
        // The translation is set before any activity starts, so the copied ayah text is in
        // translation 2.
        App.prefs().edit().putInt("trans", 2).commit();
        App.home();
        wordListDtl d = App.open(wordListDtl.class, "sno", 2, "type", 2);
        App.pick(App.popup(d, 0), R.id.sharecopy);
        // The copied text puts the Arabic word, its transliteration, English and Tamil meaning
        // each on a line ending in \n, while the ayah and its translation end in \r\n, followed by
        // the reference line.
        App.cab(d, R.id.Copy);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("اَلرَّحِيْمُ\nஅர்ரஹீம்\nThe Ever-Merciful\nஇணையிலா அன்பாளன்\n"
                + "الرَّحْمٰنِ الرَّحِيْمِ\r\nஅவன் மிக்க கருணையாளன், நிகரற்ற கிருபையாளன்.\r\n(அல்குர்ஆன் : 1:3)\n", App.clip());
        // Share needs sharecopy picked again from the popup, as it was for Copy.
        App.pick(App.popup(d, 0), R.id.sharecopy);
        App.cab(d, R.id.Share);
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does, so
        // the text is read from there.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("(அல்குர்ஆன் : 1:3)\n"));
    }

    @Test
    public void topicsAndTheirAyahs() {
        StartActivity home = App.home();
        App.clickRow(home, 10);
        topic t = App.follow(home, topic.class);
        assertEquals("அல்லாஹ்வின் ஏகத்துவம்|", App.row(t, 0));
        assertEquals(3, ((ListView) t.findViewById(android.R.id.list)).getCount());
        App.clickRow(t, 0);
        // topicdetail gets its own ActivityController instead of App.follow, so the test can later
        // drive it through pause, stop and restart.
        ActivityController<topicdetail> c = Robolectric.buildActivity(topicdetail.class,
                shadowOf(t).getNextStartedActivity()).setup();
        topicdetail d = c.get();
        App.idle();
        // Starting the screen shows a toast naming the translation currently in use.
        assertEquals("முஹம்மது ஜான் தமிழாக்கம்.", ShadowToast.getTextOfLatestToast());
        assertEquals("அல்லாஹ்வின் ஏகத்துவம்", title(d));
        assertEquals(5, ((ListView) d.findViewById(android.R.id.list)).getCount());
        // endsWith is used because only the last field, the reference followed by the translation,
        // is checked.
        assertTrue(App.row(d, 0).endsWith("|112:1 (நபியே!) கூறுவீராக: அவன் அல்லாஹ்; அவன் ஒருவனே."));

        // The same popup is reused for each pick below.
        PopupMenu p = App.popup(d, 0);
        App.pick(p, R.id.wordbyword);
        assertEquals(View.VISIBLE, ((ListView) d.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.flow).getVisibility());
        App.pick(p, R.id.bookmarkGoTo);
        Intent go = shadowOf(d).getNextStartedActivity();
        assertEquals(sura.class.getName(), go.getComponent().getClassName());
        assertEquals(112, go.getIntExtra("surano", 0));
        assertEquals(1, go.getIntExtra("ayahno", 0));
        App.pick(p, R.id.sharecopy);
        App.cab(d, R.id.Copy);
        assertTrue(App.clip().endsWith("(அல்குர்ஆன் : 112:1)\n"));
        App.pick(p, R.id.sharecopy);
        // GoTo from the action bar opens the reader at the same sura as bookmarkGoTo.
        App.cab(d, R.id.GoTo);
        assertEquals(112, shadowOf(d).getNextStartedActivity().getIntExtra("surano", 0));

        // Back from the reader, where the translation was changed: the list reloads in it.
        c.pause().stop();
        // The preference is written while the activity is stopped, so only the restart path can
        // pick it up; the toast and the row text both switch to translation 2.
        App.prefs().edit().putInt("trans", 2).commit();
        c.restart().start().resume();
        App.idle();
        assertEquals("அப்துல் ஹமீது பாகவி தமிழாக்கம்.", ShadowToast.getTextOfLatestToast());
        assertTrue(App.row(d, 0).endsWith("|112:1 அல்லாஹ் ஒருவனே என்று கூறுவீராக."));
    }

    @Test
    public void wordGrammarAndItsLemmaSearch() {
        App.home();
        // As the reader's English word-by-word opens it for the third word of 1:1.
        corpus g = App.open(corpus.class, "surano", 1, "ayahno", 1, "word", 3,
                "arabicword", "الرَّحْمٰنِ", "tamilword", "the All-Merciful");
        assertEquals("1:1:3", title(g));
        assertEquals("الرَّحْمٰنِ", text(g, R.id.txtArabicWord));
        // The gloss passed in as tamilword is shown wrapped as "( … )".
        assertEquals("( the All-Merciful )", text(g, R.id.txtTamilWord));
        // Each grammar line reads "segment : description"; this word has two segments, so the
        // third view is GONE.
        assertEquals("ال : determiner al- (the)", text(g, R.id.txtgram1_desc));
        assertEquals("رَّحْمٰنِ : genitive masculine singular adjective", text(g, R.id.txtgram2_desc));
        assertEquals(View.GONE, g.findViewById(R.id.txtgram3_desc).getVisibility());
        assertEquals("رَحْمٰن", text(g, R.id.txtLemma));
        assertEquals("ر ح م", text(g, R.id.txtRoot));
        // The perfect-tense field is hidden for this adjective and filled for the verb checked
        // below.
        assertEquals(View.GONE, g.findViewById(R.id.txtPerfectTense).getVisibility());
        assertEquals(" found in 2 Lemma(Derivative) forms below.", text(g, R.id.txtRootDescLabel));
        ViewGroup chips = g.findViewById(R.id.FlowLayouLemma);
        // There is one chip per lemma form; chip 1 shows "[2]", and the search it opens reports
        // "Found :2".
        assertEquals(2, chips.getChildCount());
        assertEquals("[2]", ((TextView) chips.getChildAt(1).findViewById(R.id.word_trans_textView)).getText().toString());
        // The click goes to the chip's Arabic text view, not the chip itself, to start the search.
        chips.getChildAt(1).findViewById(R.id.word_arabic_textView).performClick();
        CorpusSearchResult r = App.follow(g, CorpusSearchResult.class);
        assertEquals("رَحْمٰن\n Found :2. Page 1 of 1", title(r));
        // A result row gives the matched Arabic word, then sura:ayah:word and its gloss.
        assertEquals("الرَّحْمٰنِ|1:1:3 the All-Merciful", App.row(r, 0));

        // A verb: its six forms.
        corpus v = App.open(corpus.class, "surano", 1, "ayahno", 5, "word", 2,
                "arabicword", "نَعْبُدُ", "tamilword", "we worship");
        assertEquals("عَبَدَ", text(v, R.id.txtPerfectTense));
        assertEquals("عِبَادَة", text(v, R.id.txtNoun));
        corpus allah = App.open(corpus.class, "surano", 112, "ayahno", 1, "word", 3,
                "arabicword", "اللّٰهُ", "tamilword", "Allah");
        assertEquals("أ ل ه", text(allah, R.id.txtRoot));
    }

    @Test
    public void lemmaSearchPagesAndActions() {
        // Translation 11 is the English one named by the toast, so glosses and ayahs below are in
        // English.
        App.prefs().edit().putInt("trans", 11).commit();
        App.home();
        corpus g = App.open(corpus.class, "surano", 1, "ayahno", 1, "word", 2,
                "arabicword", "اللّٰهِ", "tamilword", "of Allah");
        ((ViewGroup) g.findViewById(R.id.FlowLayouLemma)).getChildAt(0).findViewById(R.id.word_arabic_textView).performClick();
        CorpusSearchResult r = App.follow(g, CorpusSearchResult.class);
        assertEquals("Saheeh International Translation", ShadowToast.getTextOfLatestToast());
        // Eleven matches fill page 1 with 10 rows, leaving page 2 with the single match 112:2:1.
        assertEquals("اللّٰه\n Found :11. Page 1 of 2", title(r));
        ListView lv = r.findViewById(android.R.id.list);
        assertEquals(10, lv.getCount());
        App.menu(r, R.id.menu_next);
        assertEquals("اللّٰه\n Found :11. Page 2 of 2", title(r));
        assertEquals("اللّٰهُ|112:2:1 Allah", App.row(r, 0));
        App.menu(r, R.id.menu_prev);
        // menu_prev returns to page 1, whose first row is 1:1:2 again.
        assertEquals("اللّٰهِ|1:1:2 of Allah", App.row(r, 0));

        // The row popup: the ayah in the English translation, its words with the match highlighted.
        PopupMenu p = App.popup(r, 0);
        App.pick(p, R.id.trans);
        App.pick(p, R.id.wordbyword);
        View row = lv.getChildAt(0);
        TextView trans = row.findViewById(R.id.txtTitle);
        // The trans pick replaces the row's text with the English ayah at 16 text size.
        assertEquals("1:1 In the name of Allah, the All-Merciful, the Ever-Merciful.", trans.getText().toString());
        assertEquals(16f, trans.getTextSize(), 0.01);
        // The flow child at index 3 holds the matched word, and it is marked by a single
        // background span.
        Spanned word = (Spanned) ((TextView) ((ViewGroup) row.findViewById(R.id.flow)).getChildAt(3)
                .findViewById(R.id.word_arabic_textView)).getText();
        assertEquals(1, word.getSpans(0, word.length(), BackgroundColorSpan.class).length);
        App.pick(p, R.id.compare);
        assertEquals(compare_ayah.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // The action bar of checked rows.
        App.pick(p, R.id.sharecopy);
        App.cab(r, R.id.Copy);
        // The copied text is the translation, \r\n, then the reference line.
        assertEquals("In the name of Allah, the All-Merciful, the Ever-Merciful.\r\n(அல்குர்ஆன் : 1:1)\n", App.clip());
        lv.setItemChecked(1, true);
        App.cab(r, R.id.Favourite);
        assertEquals("பிடித்தவையில் சேர்க்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        // Favourite on checked row 1, which is 1:2, writes liked = 1 to the alquran table.
        assertEquals("1", App.query("select liked from alquran where sura = 1 and ayah = 2"));
        lv.setItemChecked(2, true);
        App.cab(r, R.id.GoTo);
        // With rows 0 to 2 checked, GoTo opens sura 4, not 1, so it does not use the first checked
        // row.
        assertEquals(4, shadowOf(r).getNextStartedActivity().getIntExtra("surano", 0));
        lv.setItemChecked(3, true);
        App.cab(r, R.id.Share);
        Intent send = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("(அல்குர்ஆன் : 4:148)\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // --- helpers -------------------------------------------------------------------------

    private static String title(Activity a) {
        // The title is read from the R.id.title view inside the action bar's custom view, not from
        // the activity's own title.
        return ((TextView) a.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
