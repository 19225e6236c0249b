/*
 * Drives the settings screen and the ayah comparison screen the way a user would, then checks what
 * they store in the shared preferences, what they show and what a reader shows after returning
 * from them. Each test reaches its screen through App's helpers (home, menu, follow, clickRow,
 * open). The private helpers at the end read switches, bars, texts, dialog titles and preference
 * lists. click calls App.idle after every tap, so work the tap queues has run before the next
 * assertion. Preferences come from App.prefs() and are read again at each assertion, so they
 * reflect whatever the screen last wrote.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings screen (about) and the ayah comparison (compare_ayah). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One long sequence in which later steps depend on earlier clicks: the dark mode and bookmark
     * switches checked on the reopened screen at the end were turned on in the middle.
     */
    @Test
    public void settingsFromTheHomeMenu() {
        StartActivity home = App.home();
        App.menu(home, R.id.menu_settings);
        about settings = App.follow(home, about.class);
        // The handle is fetched once, but each getInt or getBoolean call reads the current value,
        // so writes made after this line are still seen.
        SharedPreferences prefs = App.prefs();
        // Fresh-install defaults: Arabic and Tamil on, dark mode and word-by-word off, and the
        // first translation, first word type, indopak font and Tamil tafsir chosen.
        assertTrue(checked(settings, R.id.arabic_switch) && checked(settings, R.id.tamil_switch));
        assertFalse(checked(settings, R.id.darkModeSwitch) || checked(settings, R.id.word_switch));
        assertTrue(checked(settings, R.id.radioTrans1) && checked(settings, R.id.radioWord1)
                && checked(settings, R.id.indopakfont) && checked(settings, R.id.radioTafsirTamil));
        // The bars show the sizes, the English one raised to its least, 16, and written at once.
        assertEquals(Arrays.asList(18, 28, 16), Arrays.asList(bar(settings, R.id.seek).getProgress(),
                bar(settings, R.id.seekArabic).getProgress(), bar(settings, R.id.seekEng).getProgress()));
        // With a default of 0, this fails unless 16 was actually stored, not only shown on the
        // bar.
        assertEquals(16, prefs.getInt("eng_font_size", 0));

        // Arabic and Tamil can't both be off: turning off the second turns the first back on.
        click(settings, R.id.arabic_switch);
        // The default of true makes this pass only if false was written.
        assertFalse(prefs.getBoolean("arabic_switch", true));
        click(settings, R.id.tamil_switch);
        // Turning Tamil off while Arabic is off forces Arabic back on, both on screen and in the
        // stored preference.
        assertTrue(checked(settings, R.id.arabic_switch) && !checked(settings, R.id.tamil_switch));
        assertTrue(prefs.getBoolean("arabic_switch", false) && !prefs.getBoolean("tamil_switch", true));
        // Turns Tamil back on so the later steps start with both languages shown.
        click(settings, R.id.tamil_switch);

        click(settings, R.id.word_switch);
        click(settings, R.id.tajweed_switch);
        // Both defaults are false, so only stored true values pass.
        assertTrue(prefs.getBoolean("wordbyword", false) && prefs.getBoolean("tajweed", false));
        click(settings, R.id.transliter_switch);
        assertTrue(prefs.getBoolean("transliter", false));
        // Turning transliteration on also opens a dialog. dialogTitle checks that it is showing,
        // reads its title and dismisses it, so the bookmark switch's dialog is the latest one read
        // next.
        assertEquals("தமிழ்/ஆங்கிலம் வழி குர்ஆன் ஓதுதல்", dialogTitle());
        click(settings, R.id.bookmark_switch);
        assertTrue(prefs.getBoolean("bookmarkswitch", false));
        assertEquals("Multiple Bookmarks \n பல புத்தகக்குறிகள்", dialogTitle());

        // Dark mode recolours the screen at once.
        click(settings, R.id.darkModeSwitch);
        assertTrue(prefs.getBoolean("darkmode", false));
        // Black layout background and 0xFFF2F2F2 text on a radio button show that dark mode
        // recolours views already on screen.
        assertEquals(0xFF000000, ((ColorDrawable) settings.findViewById(R.id.LinearLayout01).getBackground()).getColor());
        assertEquals(0xFFF2F2F2, ((TextView) settings.findViewById(R.id.radioTrans1)).getCurrentTextColor());

        // Each bar keeps its least size, and its preview follows.
        bar(settings, R.id.seek).setProgress(4);
        bar(settings, R.id.seekArabic).setProgress(40);
        bar(settings, R.id.seekEng).setProgress(3);
        assertEquals(Arrays.asList(10, 40, 16), Arrays.asList(prefs.getInt("tamil_font_size", 0),
                prefs.getInt("arabic_font_size", 0), prefs.getInt("eng_font_size", 0)));
        // The previews use the clamped size: 10 for Tamil, not the 4 put on the bar, and 40 for
        // Arabic.
        assertEquals(10f, ((TextView) settings.findViewById(R.id.progress)).getTextSize(), 0.01);
        assertEquals(40f, ((TextView) settings.findViewById(R.id.progressArabic)).getTextSize(), 0.01);

        // The radios.
        int[] radios = {R.id.radioTrans3, R.id.radioWord2, R.id.radioTransliterEng, R.id.radioTafsirEng, R.id.uthmanifont};
        // Each tap writes its group's key: translation 3, word type 2, English transliteration 2,
        // English tafsir 2 and the second font type 2.
        for (int id : radios) click(settings, id);
        assertEquals(Arrays.asList(3, 2, 2, 2, 2), ints(prefs, "trans", "word_type", "transliter_type",
                "tafsir_ibn_kathir_type", "Quranfont_type"));
        // Translation 11 is stored as 11, and the Tamil tafsir radio sets its key back to 1.
        click(settings, R.id.radioTrans11);
        click(settings, R.id.radioTafsirTamil);
        assertEquals(Arrays.asList(11, 1), ints(prefs, "trans", "tafsir_ibn_kathir_type"));

        // Opened again, the screen shows what was chosen.
        App.menu(home, R.id.menu_settings);
        about again = App.follow(home, about.class);
        for (int id : new int[]{R.id.radioTrans11, R.id.radioWord2, R.id.uthmanifont, R.id.darkModeSwitch, R.id.bookmark_switch})
            assertTrue(checked(again, id));
        // The Arabic bar comes back at 40, the value set above.
        assertEquals(40, bar(again, R.id.seekArabic).getProgress());
    }

    @Test
    public void theReaderFollowsASettingOnReturn() {
        // Index row 2 opens sura 1, so the reader's row 1 holds that sura's first ayah.
        StartActivity home = App.home();
        App.clickRow(home, 0);
        MainActivity index = App.follow(home, MainActivity.class);
        App.clickRow(index, 2);
        // The reader (sura 1) is kept to be paused and resumed around the settings screen.
        ActivityController<sura> reader = Robolectric.buildActivity(sura.class,
                shadowOf(index).getNextStartedActivity()).setup();
        App.idle();
        // The row text is the failure message, so a failed run shows what the row held.
        assertTrue(App.row(reader.get(), 1), App.row(reader.get(), 1).contains("அளவிலா அருளாளனும்"));

        App.menu(reader.get(), R.id.menu_settings);
        about settings = App.follow(reader.get(), about.class);
        // Paused and stopped as when another screen covers it, so the return path below runs as it
        // does on a phone.
        reader.pause().stop();
        click(settings, R.id.radioTrans3);
        settings.finish();
        // The full return sequence. The reader must rebuild its rows in one of these callbacks for
        // the third translation to appear.
        reader.restart().start().resume();
        App.idle();
        // Back in the reader, the rows show the third translation.
        assertTrue(App.row(reader.get(), 1), App.row(reader.get(), 1).contains("பேரருளாளன், பெருங்கருணையாளன்"));
    }

    @Test
    public void compareShowsEachSectionFromItsHeader() {
        App.launch();
        // Opens the comparison for sura 1, ayah 5 through the surano and ayahno extras.
        compare_ayah compare = App.open(compare_ayah.class, "surano", 1, "ayahno", 5);
        // Opening the screen shows a toast naming a translation.
        assertEquals("முஹம்மது ஜான் தமிழாக்கம்.", ShadowToast.getTextOfLatestToast());
        int[][] sections = {{R.id.ArabicDesc, R.id.txtArabic}, {R.id.trans1Desc, R.id.txtTrans1},
                {R.id.trans2Desc, R.id.txtTrans2}, {R.id.trans3Desc, R.id.txtTrans3}, {R.id.trans4Desc, R.id.txtTrans4},
                {R.id.trans11Desc, R.id.txtTrans11}, {R.id.wordbywordTamilDesc, R.id.wordbywordTamil},
                {R.id.wordbywordEngDesc, R.id.wordbywordEng}};
        // Every section starts hidden (GONE) and becomes visible when its header is tapped. Each
        // pair is {header, section}.
        for (int[] s : sections) {
            assertEquals(View.GONE, compare.findViewById(s[1]).getVisibility());
            click(compare, s[0]);
            assertEquals(View.VISIBLE, compare.findViewById(s[1]).getVisibility());
        }
        // The Arabic text is read from the database rather than written here. The screen adds two
        // spaces and a sura:ayah marker after it.
        String arabic = App.query("select acontent from alquran where sura = 1 and ayah = 5");
        assertEquals(arabic + "  ﴿1:5﴾", text(compare, R.id.txtArabic));
        assertEquals("1:5. உன்னையே நாங்கள் வணங்குகிறோம்; உன்னிடமே நாங்கள் உதவி தேடுகிறோம்.", text(compare, R.id.txtTrans1));
        assertEquals("1:5. (இறைவா!) உன்னை மட்டுமே வணங்குகிறோம்; உன்னிடம் மட்டுமே உதவி கோருகிறோம்.", text(compare, R.id.txtTrans2));
        assertEquals("1:5. உனக்கே நாங்கள் அடிபணிகிறோம்; உன்னிடமே நாங்கள் உதவி வேண்டுகிறோம்.", text(compare, R.id.txtTrans3));
        assertEquals("1:5. உன்னையே வழிபடுகிறோம்; உன்னிடமே உதவியும் தேடுகிறோம்.", text(compare, R.id.txtTrans4));
        assertEquals("1:5. You alone we worship, and You alone we ask for help.", text(compare, R.id.txtTrans11));
        // Each of the ayah's words with its meaning.
        assertEquals(pairs(arabic, "உன்னையே", "நாங்கள் வணங்குகிறோம்", "இன்னும் உன்னிடமே", "நாங்கள் உதவி தேடுகிறோம்"),
                words(compare, R.id.wordbywordTamil));
        assertEquals(pairs(arabic, "You alone", "we worship", "and You alone", "we ask for help"),
                words(compare, R.id.wordbywordEng));

        // A second tap on a header closes its section.
        for (int[] s : sections) {
            click(compare, s[0]);
            assertEquals(View.GONE, compare.findViewById(s[1]).getVisibility());
        }
    }

    /**
     * Taps the view and then idles, so a handler that posts work has finished before the caller
     * asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        App.idle();
    }

    private static boolean checked(Activity a, int id) {
        // The cast to CompoundButton covers both the switches and the radio buttons.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private static SeekBar bar(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the latest dialog is still showing. Dismissing it before returning keeps it
     * from being mistaken for a later dialog.
     */
    private static String dialogTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        String title = shadowOf(d).getTitle().toString();
        d.dismiss();
        return title;
    }

    private static List<Integer> ints(SharedPreferences prefs, String... keys) {
        List<Integer> out = new ArrayList<>();
        // A missing key reads as 0, so an assertion expecting a stored value fails instead of
        // matching a default.
        for (String k : keys) out.add(prefs.getInt(k, 0));
        return out;
    }

    private static List<String> pairs(String arabic, String... meanings) {
        List<String> out = new ArrayList<>();
        // Example: arabic "a b" with meanings "x", "y" gives [a, x, b, y]. Extra meanings are
        // ignored, and fewer meanings than words throws ArrayIndexOutOfBoundsException.
        String[] words = arabic.split(" ");
        for (int i = 0; i < words.length; i++) out.addAll(Arrays.asList(words[i], meanings[i]));
        return out;
    }

    /** The words the section shows, in order (its empty cells left out). */
    private static List<String> words(Activity a, int id) {
        // Copied into a new ArrayList so removeIf works whatever kind of list App.texts returns.
        List<String> out = new ArrayList<>(App.texts(a.findViewById(id)));
        out.removeIf(String::isEmpty);
        return out;
    }
}
