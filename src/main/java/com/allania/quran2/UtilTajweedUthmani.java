package com.allania.quran2;

import android.content.Context;

/** Tajweed colouring for the Uthmani Hafs text: sukun U+06E1, tanween U+064B-064D and the open forms U+0657/U+065E/U+0656, iqlab meem U+06E2/U+06ED. */
public class UtilTajweedUthmani {

    private static final String TANWEEN = "\u064b\u064c\u064d\u0657\u065e\u0656\u06e2\u06ed"; // vowel + small meem is iqlab tanween
    // Any of these on a noon/meem means it is not bare; a bare noon/meem (sukun omitted, maybe with U+06E2) is sakin.
    private static final String VOWELS = "\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652\u0653\u0656\u0657\u065e\u0670\u06e1";

    public static CharSequence getTajweed(Context context, String text, int sura, int ayah) {
        return UtilTajweed.colour(text, TANWEEN, VOWELS);
    }
}
