/*
 * Drives the Ibn Kathir tafsir screen opened from the home screen's second row, whose dialog takes
 * a sura and an ayah. The title carries the language's heading and the sura:ayah range of the
 * shown tafsir; rows that only point to another ayah open that ayah when tapped. Checks cover
 * moving across sura ends, capping out-of-range input, the go-to checks, the bookmarked ayah
 * preference and the copy and share text.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home entry 2: the Ibn Kathir tafsir of an ayah, its pointers, next/previous, go to, bookmark, copy, share. */
@RunWith(RobolectricTestRunner.class)
public class TafsirTest {
    /**
     * First line of the combined tafsir row for ayahs 6 and 7 of sura 1.
     */
    private static final String T17 = "1:6-7 நேர்வழி என்பது இஸ்லாம் எனும் தெளிவான பாதை.";

    @Test
    public void ayahFromHomeCappedThenPointerNextPrevBookmarkCopyShare() {
        StartActivity home = App.home();
        // Ayah 10 is beyond sura 1's seven ayahs, so the screen opens at the last ayah, shown with
        // the combined range 1:6-7.
        ibnkathir t = fromHome(home, "1", "10", DialogInterface.BUTTON_POSITIVE);
        assertEquals("தஃப்சீர் இப்னு கஸீர் : 1:6-7", title(t));
        assertTrue(App.row(t, 0).startsWith(T17));

        // Next crosses into sura 2 (no tafsir row there); previous comes back, then to the pointer.
        App.menu(t, R.id.menu_next);
        assertEquals("தஃப்சீர் இப்னு கஸீர் : 2:1", title(t));
        assertEquals("Tafsir is not available for this Ayah.", App.row(t, 0));
        // Two steps back from 2:1 land on 1:6, whose row only points on; tapping it shows 1:6-7
        // again.
        App.menu(t, R.id.menu_prev);
        App.menu(t, R.id.menu_prev);
        assertEquals("தஃப்சீர் இப்னு கஸீர் : 1:6", title(t));
        App.clickRow(t, 0);
        assertEquals("தஃப்சீர் இப்னு கஸீர் : 1:6-7", title(t));

        App.menu(t, R.id.BookMark);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // The bookmark stores ayah 7, the ayah that holds the combined text, not 6.
        assertEquals(7, App.prefs().getInt("ibnkathirayahno", 0));
        // The expected text removes the <b> tags from tamil_text and appends the title reference
        // in parentheses.
        String text = App.query("select replace(replace(tamil_text, '<b>', ''), '</b>', '') from tafsir_ibn_kathir where sura = 1 and ayah = 7")
                + "\n(தஃப்சீர் இப்னு கஸீர் : 1:6-7)";
        App.menu(t, R.id.Copy);
        assertEquals(text, App.clip());
        App.menu(t, R.id.Share);
        assertEquals(text, shadowOf(t).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Ayah 0 opens the first ayah of sura 112.
        assertEquals("தஃப்சீர் இப்னு கஸீர் : 112:1", title(fromHome(home, "112", "0", DialogInterface.BUTTON_POSITIVE)));

        // The bookmark button of the home dialog opens the saved ayah.
        ibnkathir saved = fromHome(home, "", "", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("தஃப்சீர் இப்னு கஸீர் : 1:6-7", title(saved));
    }

    @Test
    public void englishPointerGoToAndSuraEnds() {
        // Tafsir type 2 switches the screen to the English text and heading.
        App.prefs().edit().putInt("tafsir_ibn_kathir_type", 2).commit();
        StartActivity home = App.home();
        ibnkathir t = fromHome(home, "1", "6", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please check ayah 1:7 for complete tafsir.", App.row(t, 0));
        App.clickRow(t, 0);
        assertEquals("Tafsir Ibn Kathir : 1:6-7", title(t));
        assertTrue(App.row(t, 0).startsWith("1:6-7 The straight path"));

        App.menu(t, R.id.menu_goto);
        // Sura 115 is refused with a toast and the screen stays on 1:6-7.
        App.enter(R.id.surano, "115", R.id.ayahno, "1");
        assertEquals("Sura No. must be from 1 to 114.", ShadowToast.getTextOfLatestToast());
        assertEquals("Tafsir Ibn Kathir : 1:6-7", title(t));
        App.menu(t, R.id.menu_goto);
        // An empty ayah opens ayah 1; previous from there goes to the last ayah of sura 111.
        App.enter(R.id.surano, "112", R.id.ayahno, "");
        assertEquals("Tafsir Ibn Kathir : 112:1", title(t));
        App.menu(t, R.id.menu_prev);
        assertEquals("Tafsir Ibn Kathir : 111:5", title(t));
        App.menu(t, R.id.menu_goto);
        App.enter(R.id.surano, "112", R.id.ayahno, "9");
        // Ayah 9 is capped to 112:4, the last ayah of sura 112.
        assertEquals("an ayah past the sura's end", "Tafsir Ibn Kathir : 112:4", title(t));
        App.menu(t, R.id.menu_goto);
        App.enter(R.id.surano, "112", R.id.ayahno, "4");
        // Next from the last ayah of 112 moves to 113:1.
        App.menu(t, R.id.menu_next);
        assertEquals("Tafsir Ibn Kathir : 113:1", title(t));
    }

    /** Home row 2: the sura-and-ayah dialog, answered with the given button. */
    private static ibnkathir fromHome(StartActivity home, String sura, String ayah, int button) {
        // Index 1 is the second home row; idling after the button click lets the start be recorded
        // before App.follow opens the screen.
        App.clickRow(home, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.surano)).setText(sura);
        ((EditText) dialog.findViewById(R.id.ayahno)).setText(ayah);
        dialog.getButton(button).performClick();
        App.idle();
        return App.follow(home, ibnkathir.class);
    }

    private static String title(Activity a) {
        // The title is read from the R.id.title view inside the custom action bar view.
        return ((TextView) a.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }
}
