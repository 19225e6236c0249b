/*
 * Converts legacy-encoded Tamil with uniconvert.MeezanToUnicode and compares the result with the
 * expected Unicode, covering single letters and glyphs, vowel signs typed before their consonant,
 * two-part vowels, and text that must pass through unchanged.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Checks the Meezan (Bamini-style) to Unicode Tamil conversion.
 */
public class uniconvertTest {

    private static void check(String expected, String legacy) {
        // The legacy input is used as the failure message.
        assertEquals(legacy, expected, uniconvert.MeezanToUnicode(legacy));
    }

    @Test
    public void convertsLettersAndSingleGlyphs() {
        // The pairs kept in Util.ReadRaheekTitle.
        check("அறிமுகம்", "mwpKfk;");
        check("பகுதி- ", "gFjp- ");
        check("தமிழ்", "jkpo;");
        check("இலங்கை", ",yq;if");
        check("அஃது", "m/J");
        check("நூல் கூட்டம் மூன்று", "E}y; $l;lk; %d;W");
        check("அவர்கள்", "mtHfs;");
        check("இஸ்லாம் முஹம்மது ஜனாதிபதி", ",];yhk; K`k;kJ [dhjpgjp");
    }

    @Test
    public void reordersPrefixVowelSigns() {
        // In the legacy input the vowel sign is typed before its consonant, and the output places
        // it after: "Njd;" gives "தேன்".
        check("பெயர்", "ngau;");
        check("தேன்", "Njd;");
        check("கவிதை", "ftpij");
        check("வெளி", "ntsp");
    }

    @Test
    public void joinsTwoPartVowels() {
        check("கொடு", "nfhL");
        check("தோன்றல்", "Njhd;wy;");
        check("பௌத்தம்", "ngsj;jk;");
        check("ஔவை ஒளி", "xsit xsp");
    }

    @Test
    public void leavesUnicodeAndPunctuationAlone() {
        // Unicode Tamil, digits and ASCII punctuation come through unchanged, and null input gives
        // null.
        check("அல்ஃபாத்திஹா (தோற்றுவாய்)", "அல்ஃபாத்திஹா (தோற்றுவாய்)");
        check("ஸூரா 12 - 3.", "ஸூரா 12 - 3.");
        check("1, 2; 1/2 50% [3] ம > ப: 4?", "1, 2; 1/2 50% [3] ம > ப: 4?");
        assertNull(uniconvert.MeezanToUnicode(null));
    }
}
