package com.allania.quran2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/** Tajweed colouring for the IndoPak text (Quranfont_type 1): sukun U+0652, tanween U+064B-064D. */
public class UtilTajweed {

    static final int QALQALA = Color.rgb(47, 153, 0), GHUNNA = Color.rgb(255, 165, 0),
            IDGHAM = Color.rgb(185, 85, 200), IDGHAM_NO_GHUNNA = Color.rgb(160, 160, 160),
            IKHFA = Color.rgb(182, 0, 0), IQLAB = Color.rgb(49, 100, 197);

    private static final String QALQALA_LETTERS = "\u0642\u0637\u0628\u062c\u062f";                 // ق ط ب ج د
    private static final String IKHFA_LETTERS = "\u0635\u0630\u062b\u0643\u062c\u0634\u0642\u0633\u062f\u0637\u0632\u0641\u062a\u0636\u0638";
    private static final String IDGHAM_LETTERS = "\u064a\u0646\u0645\u0648";                         // ي ن م و
    private static final String IDGHAM_NO_GHUNNA_LETTERS = "\u0644\u0631";                           // ل ر
    private static final String SUKUN = "\u0652\u06e1";
    private static final String TANWEEN = "\u064b\u064c\u064d";
    // Any of these on a noon/meem means it is not a bare (vowel-less) letter; U+0656/U+0657 are
    // khari zer / ulta pesh here and U+E003 is the font's kasra glyph.
    private static final String VOWELS = "\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652\u0653\u0656\u0657\u0670\u06e1\ue003";

    static boolean isMark(char c) {
        return (c >= '\u0610' && c <= '\u061a') || (c >= '\u064b' && c <= '\u065f') || c == '\u0670'
                || (c >= '\u06d6' && c <= '\u06ed') || c == '\u0640' || (c >= '\ue000' && c <= '\uf8ff')
                || (c >= '\u200b' && c <= '\u200f');
    }

    static boolean isBase(char c) {
        return !isMark(c) && Character.isLetter(c);
    }

    private static int marksEnd(String t, int i) {
        while (i < t.length() && isMark(t.charAt(i))) i++;
        return i;
    }

    private static boolean has(String t, int from, int to, String set) {
        for (int k = from; k < to; k++) if (set.indexOf(t.charAt(k)) >= 0) return true;
        return false;
    }

    public static CharSequence getTajweed(Context context, String text, int sura, int ayah) {
        return colour(text, TANWEEN, VOWELS);
    }

    /** The rules for a script whose tanween and vowel marks are the given sets (see UtilTajweedUthmani). */
    static CharSequence colour(String text, String tanweenMarks, String vowelMarks) {
        if (text == null) return "";
        SpannableString out = new SpannableString(text);
        int n = text.length(), lastBase = n - 1;
        while (lastBase >= 0 && !isBase(text.charAt(lastBase))) lastBase--;
        for (int i = 0; i < n; ) {
            char c = text.charAt(i);
            if (!isBase(c)) { i++; continue; }
            int e = marksEnd(text, i + 1);
            boolean nm = c == '\u0646' || c == '\u0645', sukun = has(text, i + 1, e, SUKUN);
            boolean tanween = has(text, i + 1, e, tanweenMarks), bare = !has(text, i + 1, e, vowelMarks);
            int color = 0;
            if (nm && has(text, i + 1, e, "\u0651")) {
                color = GHUNNA;
            } else if (tanween || (nm && (sukun || bare))) {
                int j = e;
                boolean space = false;
                if (tanween && j < n && (text.charAt(j) == '\u0627' || text.charAt(j) == '\u0649')) j = marksEnd(text, j + 1); // silent alif after fathatan
                while (j < n && (isMark(text.charAt(j)) || Character.isWhitespace(text.charAt(j)))) space |= Character.isWhitespace(text.charAt(j++));
                char next = j < n && isBase(text.charAt(j)) ? text.charAt(j) : 0;
                if (next == 0) {
                    color = 0;
                } else if (c == '\u0645' && !tanween) {                  // meem sakin: shafawi rules
                    color = next == '\u0645' ? IDGHAM : next == '\u0628' ? IKHFA : 0;
                } else if (next == '\u0628') {
                    color = IQLAB;
                } else if (IKHFA_LETTERS.indexOf(next) >= 0) {
                    color = IKHFA;
                } else if (space || tanween) {                           // idgham only across words (دُنْيَا is izhar)
                    color = IDGHAM_LETTERS.indexOf(next) >= 0 ? IDGHAM : IDGHAM_NO_GHUNNA_LETTERS.indexOf(next) >= 0 ? IDGHAM_NO_GHUNNA : 0;
                }
            }
            if (color == 0 && QALQALA_LETTERS.indexOf(c) >= 0
                    && (sukun || (i == lastBase && !has(text, i + 1, e, "\u0653")))) color = QALQALA;
            // Coverage: the rule's letter (noon, meem, tanween bearer, shadda letter, qalqala letter) plus all marks that follow it.
            if (color != 0) out.setSpan(new ForegroundColorSpan(color), i, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = e;
        }
        return out;
    }
}
