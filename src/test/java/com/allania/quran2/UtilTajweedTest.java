/*
 * Runs each tajweed colorer on short Arabic phrases and checks that the text comes back unchanged
 * and that the letter a rule applies to carries one ForegroundColorSpan in that rule's colour.
 * Both tests use the same phrases and expected colours in the same order: one set is spelled for
 * UtilTajweed and the other in Uthmani spelling for UtilTajweedUthmani, so each rule can be
 * compared across the two.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTajweedTest {
    /**
     * These are the expected span colours; getForegroundColor is compared with equals, so
     * getTajweed must produce exactly these RGB values.
     */
    private static final int QALQALA = Color.rgb(47, 153, 0), GHUNNA = Color.rgb(255, 165, 0),
            IDGHAM = Color.rgb(185, 85, 200), IDGHAM_NO = Color.rgb(160, 160, 160),
            IKHFA = Color.rgb(182, 0, 0), IQLAB = Color.rgb(49, 100, 197);

    /** Text must come back unchanged, and the letter starting at {@code at} carries one span of {@code color}. */
    private static void check(boolean uthmani, String text, String at, int color) {
        CharSequence cs = uthmani ? UtilTajweedUthmani.getTajweed(null, text, 1, 1)
                : UtilTajweed.getTajweed(null, text, 1, 1);
        assertEquals(text, cs.toString());
        // Only the first match counts, so `at` also carries the following mark or space to pin
        // down one letter: in "تَرْمِيْهِمْ بِحِجَارَةٍ", "مْ ب" selects the meem that ends the
        // word before the ba.
        int i = text.indexOf(at);
        ForegroundColorSpan[] spans = ((Spanned) cs).getSpans(i, i + 1, ForegroundColorSpan.class);
        // Exactly one span is required, so a letter coloured by two rules fails; the phrase is the
        // failure message that identifies the case.
        assertEquals(text, 1, spans.length);
        assertEquals(text, color, spans[0].getForegroundColor());
    }

    @Test
    public void indoPakRules() {
        check(false, "مِنْ شَرِّ", "نْ", IKHFA);
        check(false, "رِيْحًا صَرْصَرًا", "حً", IKHFA);
        check(false, "تَرْمِيْهِمْ بِحِجَارَةٍ", "مْ ب", IKHFA);
        check(false, "مِنْ بَعْدِ", "نْ", IQLAB);
        check(false, "سَمِيْعٌ بَصِيْرٌ", "عٌ", IQLAB);
        check(false, "مَنْ يَّقُوْلُ", "نْ", IDGHAM);
        check(false, "خَيْرًا يَّرَهٗ", "رً", IDGHAM);
        check(false, "لَهُمْ مَّا", "مْ", IDGHAM);
        check(false, "مِنْ رَّبِّهِمْ", "نْ", IDGHAM_NO);
        check(false, "هُدًى لِّلْمُتَّقِيْنَ", "دً", IDGHAM_NO);
        check(false, "اِنَّ", "ن", GHUNNA);
        check(false, "اَحَدٌ", "دٌ", QALQALA);
        check(false, "اَقْرَبُ", "قْ", QALQALA);
    }

    @Test
    public void uthmaniRules() {
        check(true, "مِن شَرِّ", "ن ", IKHFA);
        check(true, "أَنفُسَهُمۡ", "نف", IKHFA);
        check(true, "تَرۡمِيهِم بِحِجَارَةٖ", "م ب", IKHFA);
        check(true, "مِنۢ بَعۡدِ", "نۢ", IQLAB);
        check(true, "سَمِيعُۢ بَصِيرٌ", "عُۢ", IQLAB);
        check(true, "مَن يَقُولُ", "ن ", IDGHAM);
        check(true, "خَيۡرٗا يَرَهُۥ", "رٗ", IDGHAM);
        check(true, "لَهُم مَّا", "م ", IDGHAM);
        check(true, "مِن رَّبِّهِمۡ", "ن ", IDGHAM_NO);
        check(true, "هُدٗى لِّلۡمُتَّقِينَ", "دٗ", IDGHAM_NO);
        check(true, "إِنَّ", "ن", GHUNNA);
        check(true, "أَحَدٌ", "دٌ", QALQALA);
        check(true, "أَقۡرَبُ", "قۡ", QALQALA);
    }
}
