package com.allania.quran2;

/**
 * Converts text typed for the legacy Meezan Tamil font (a Bamini-style ASCII keyboard encoding)
 * into Unicode Tamil. Characters the encoding does not use, such as Unicode Tamil, digits,
 * spaces and punctuation like "( ) - . :", are returned unchanged.
 */
public class uniconvert {

    private static final char PULLI = '\u0BCD';
    private static final char SIGN_U = '\u0BC1';
    private static final char SIGN_UU = '\u0BC2';

    // Legacy character -> Unicode, for every character that stands alone.
    private static final String[] MAP = new String[128];

    // Legacy characters that are a bare consonant (may take a vowel sign or pulli).
    private static final String CONSONANTS = "adefgjkloqrstuwyzQ[]\\`";
    // Legacy glyphs for consonant + u; a following '+' or '}' turns them into consonant + uu.
    private static final String U_FORMS = "ADEFGJKLORSTUWYZ";
    // Symbols that are letters only inside a legacy word (see activeSymbols).
    private static final String SYMBOLS = "[]\\`=$%^&,</>";
    // Characters that attach to the letter before them.
    private static final String ATTACHED = "hpP;+}_{";

    static {
        // Vowels; "xs" (ஔ) is handled in the loop.
        put('m', "அ"); put('M', "ஆ"); put(',', "இ"); put('<', "ஈ");
        put('c', "உ"); put('C', "ஊ"); put('v', "எ"); put('V', "ஏ");
        put('I', "ஐ"); put('x', "ஒ"); put('X', "ஓ"); put('/', "ஃ");

        // Consonants.
        put('f', "க"); put('q', "ங"); put('r', "ச"); put('Q', "ஞ");
        put('l', "ட"); put('z', "ண"); put('j', "த"); put('e', "ந");
        put('g', "ப"); put('k', "ம"); put('a', "ய"); put('u', "ர");
        put('y', "ல"); put('t', "வ"); put('o', "ழ"); put('s', "ள");
        put('w', "ற"); put('d', "ன");

        // Grantha letters and ஸ்ரீ.
        put('[', "ஜ"); put(']', "ஸ"); put('\\', "ஷ"); put('`', "ஹ");
        put('=', "ஸ்ரீ");

        // Vowel signs typed after the consonant; ெ ே ை are typed before it (see the loop).
        put('h', "ா"); put('p', "ி"); put('P', "ீ");
        put('n', "ெ"); put('N', "ே"); put('i', "ை");

        // Single glyphs: consonant + u, consonant + uu, டி டீ, and ர் with its pulli.
        put('F', "கு"); put('R', "சு"); put('L', "டு"); put('Z', "ணு");
        put('J', "து"); put('E', "நு"); put('G', "பு"); put('K', "மு");
        put('A', "யு"); put('U', "ரு"); put('Y', "லு"); put('T', "வு");
        put('O', "ழு"); put('S', "ளு"); put('W', "று"); put('D', "னு");
        put('$', "கூ"); put('%', "மூ"); put('^', "டூ"); put('&', "ரூ");
        put('b', "டி"); put('B', "டீ"); put('H', "ர்");

        // The comma key is taken by இ, so the encoding types a comma as '>'.
        put('>', ",");
    }

    private static void put(char c, String unicode) {
        MAP[c] = unicode;
    }

    /**
     * Returns s converted to Unicode Tamil, or null for null. Unicode text passes through.
     */
    public static String MeezanToUnicode(String s) {
        if (s == null) {
            return null;
        }
        int n = s.length();
        boolean[] active = activeSymbols(s);
        StringBuilder out = new StringBuilder(n + 8);
        boolean bare = false;   // out ends in a legacy consonant with no sign yet
        boolean uForm = false;  // out ends in a legacy consonant + u
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            boolean letter = isAsciiLetter(c);

            if (c == 'n' || c == 'N' || c == 'i') {
                // Prefix sign: move it after the consonant, joining a following ா or ள.
                String cons = consonantAt(s, i + 1, active);
                int j = i + 2;
                if (cons != null) {
                    String second = consonantAt(s, j + 1, active);
                    if (j < n && s.charAt(j) == ';' && second != null) {
                        cons = cons + PULLI + second;   // conjunct such as க்ஷ
                        j += 2;
                    }
                    char sign;
                    if (c == 'i') {
                        sign = '\u0BC8';                // ை
                    } else if (j < n && s.charAt(j) == 'h') {
                        sign = c == 'n' ? '\u0BCA' : '\u0BCB';  // ொ ோ
                        j++;
                    } else if (c == 'n' && j < n && s.charAt(j) == 's' && !attachedAt(s, j + 1)) {
                        sign = '\u0BCC';                // ௌ (ள here is its second part)
                        j++;
                    } else {
                        sign = c == 'n' ? '\u0BC6' : '\u0BC7';  // ெ ே
                    }
                    out.append(cons).append(sign);
                    i = j;
                } else {
                    out.append(MAP[c]);
                    i++;
                }
                bare = uForm = false;
            } else if (c == 'x' && i + 1 < n && s.charAt(i + 1) == 's' && !attachedAt(s, i + 2)) {
                out.append('\u0B94');                   // ஔ
                i += 2;
                bare = uForm = false;
            } else if (c == 'H') {
                out.append(MAP[c]);
                // H already carries its pulli; drop a typed one.
                i += (i + 1 < n && s.charAt(i + 1) == ';') ? 2 : 1;
                bare = uForm = false;
            } else if (c == ';' && bare) {
                out.append(PULLI);
                i++;
                bare = false;
            } else if ((c == '+' || c == '}' || c == '_') && (uForm || bare)) {
                if (uForm) {
                    out.setCharAt(out.length() - 1, SIGN_UU);
                } else {
                    out.append(SIGN_UU);
                }
                i++;
                bare = uForm = false;
            } else if (c == '{' && bare) {
                out.append(SIGN_U);
                i++;
                bare = false;
                uForm = true;
            } else if (letter || (c < 128 && active[i] && MAP[c] != null)) {
                out.append(MAP[c]);
                bare = CONSONANTS.indexOf(c) >= 0;
                uForm = U_FORMS.indexOf(c) >= 0;
                i++;
            } else {
                out.append(c);
                bare = uForm = false;
                i++;
            }
        }
        return out.toString();
    }

    /**
     * Marks which SYMBOLS stand for letters. They do only next to legacy letters, so that
     * "50%", "[1]", "a, b" or "1/2" in plain text are left alone. Worked right to left so a
     * symbol can lean on the one after it, as in ",];yhk;" (இஸ்லாம்).
     */
    private static boolean[] activeSymbols(String s) {
        int n = s.length();
        boolean[] active = new boolean[n];
        for (int i = n - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (isAsciiLetter(c)) {
                active[i] = true;
            } else if (SYMBOLS.indexOf(c) >= 0) {
                boolean nextActive = i + 1 < n && active[i + 1];
                if (c == ',' || c == '<' || c == '/') {
                    // இ, ஈ and ஃ are always followed by a letter.
                    active[i] = nextActive;
                } else if (c == '>') {
                    active[i] = afterLegacy(s, i);
                } else if (CONSONANTS.indexOf(c) >= 0) {
                    active[i] = nextActive || afterLegacy(s, i) || attachedAt(s, i + 1);
                } else {
                    active[i] = nextActive || afterLegacy(s, i);
                }
            }
        }
        return active;
    }

    // True if the character before i ends a legacy letter (possibly with its pulli).
    private static boolean afterLegacy(String s, int i) {
        if (i >= 1 && isLegacyEnd(s.charAt(i - 1))) {
            return true;
        }
        return i >= 2 && s.charAt(i - 1) == ';' && isLegacyEnd(s.charAt(i - 2));
    }

    private static boolean isLegacyEnd(char c) {
        return isAsciiLetter(c) || "[]\\`$%^&+}_{".indexOf(c) >= 0;
    }

    // The Unicode consonant for a bare legacy consonant at i, or null.
    private static String consonantAt(String s, int i, boolean[] active) {
        if (i >= s.length()) {
            return null;
        }
        char c = s.charAt(i);
        if (CONSONANTS.indexOf(c) < 0 || (!isAsciiLetter(c) && !active[i])) {
            return null;
        }
        return MAP[c];
    }

    private static boolean attachedAt(String s, int i) {
        return i < s.length() && ATTACHED.indexOf(s.charAt(i)) >= 0;
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
