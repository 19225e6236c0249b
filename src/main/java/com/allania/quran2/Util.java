/*
 * Reads and updates a bundled SQLite database of Quran text, translations, word-by-word corpus
 * data, tafsir, duas and history pages, and turns rows into the display objects the screens use.
 * Each query method opens the database file from the app's database directory and builds a SQL
 * string. It then copies each cursor row into a Quran, QuranHead, HadithDua, HistoryHead, corpusBO
 * or compareAyahBO object, and closes cursor and database before returning, so no connection is
 * held between calls. Display choices come from the preferences file "MyPrefsFile": "trans" picks
 * which translation column is aliased to content, "word_type" the word-by-word column,
 * "transliter_type" the transliteration column and "Quranfont_type" the Arabic script column,
 * while boolean switches set the show flags on each result. A few methods open the file read-write
 * to store liked, mydua and mp3parts values, and the font, size and dark mode helpers read the
 * same preferences for the views.
 */
package com.allania.quran2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;

/**
 * Has no fields, only static helpers, so calls share state only through the database file and the
 * preferences file and may run in any order.
 */
public class Util {

    /**
     * Looks up one word of one ayah by joining corpus with corpus_plus on surah, ayah and word,
     * and copies every column into a new corpusBO. If several rows match, each overwrites the same
     * object, so the last row wins; if none match, the returned object keeps its default field
     * values rather than being null.
     */
    public static corpusBO ReadCorpusRecord(Context mycontext, int sura, int ayah, int word) {

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        // The three int arguments are concatenated straight into the WHERE clause; with sura 2,
        // ayah 5, word 3 the filter ends "a.surah=2 and a.ayah=5 and a.word=3".
        String statement = "select a.surah,a.ayah,a.word, ar1, ar2,ar3,ar4,ar5,pos1,pos2,pos3,pos4,pos5,count, gram1,gram2,gram3,gram4,gram5, gram1_desc, root_ar, lemma, verb_type, verf_form, gram2_desc, gram3_desc,gram4_desc,gram5_desc, arabic_grammar from corpus a, corpus_plus b where a.surah = b.surah and a.ayah = b.ayah and a.word = b.word and a.surah=" + sura + " and a.ayah=" + ayah + " and a.word=" + word;
        Cursor c1 = db.rawQuery(statement, null);
        corpusBO obj = new corpusBO();
        while (c1.moveToNext()) {


            obj.surah = c1.getInt(c1.getColumnIndex("surah"));
            obj.ayah = c1.getInt(c1.getColumnIndex("ayah"));
            obj.word = c1.getInt(c1.getColumnIndex("word"));

            obj.ar1 = c1.getString(c1.getColumnIndex("ar1"));

            obj.ar2 = c1.getString(c1.getColumnIndex("ar2"));
            obj.ar3 = c1.getString(c1.getColumnIndex("ar3"));
            obj.ar4 = c1.getString(c1.getColumnIndex("ar4"));
            obj.ar5 = c1.getString(c1.getColumnIndex("ar5"));
            obj.pos1 = c1.getString(c1.getColumnIndex("pos1"));
            obj.pos2 = c1.getString(c1.getColumnIndex("pos2"));
            obj.pos3 = c1.getString(c1.getColumnIndex("pos3"));
            obj.pos4 = c1.getString(c1.getColumnIndex("pos4"));
            obj.pos5 = c1.getString(c1.getColumnIndex("pos5"));
            obj.gram1 = c1.getString(c1.getColumnIndex("gram1"));
            obj.gram2 = c1.getString(c1.getColumnIndex("gram2"));
            obj.gram3 = c1.getString(c1.getColumnIndex("gram3"));
            obj.gram4 = c1.getString(c1.getColumnIndex("gram4"));
            obj.gram5 = c1.getString(c1.getColumnIndex("gram5"));
            obj.gram1_desc = c1.getString(c1.getColumnIndex("gram1_desc"));
            obj.gram2_desc = c1.getString(c1.getColumnIndex("gram2_desc"));
            obj.gram3_desc = c1.getString(c1.getColumnIndex("gram3_desc"));
            obj.gram4_desc = c1.getString(c1.getColumnIndex("gram4_desc"));
            obj.gram5_desc = c1.getString(c1.getColumnIndex("gram5_desc"));
            obj.arabic_grammar = c1.getString(c1.getColumnIndex("arabic_grammar"));
            obj.count = c1.getInt(c1.getColumnIndex("count"));
            obj.root_ar = c1.getString(c1.getColumnIndex("root_ar"));
            obj.lemma = c1.getString(c1.getColumnIndex("lemma"));
            obj.verb_type = c1.getString(c1.getColumnIndex("verb_type"));
            // The database column is spelled verf_form while the field is verb_form; renaming
            // either side means updating this mapping.
            obj.verb_form = c1.getString(c1.getColumnIndex("verf_form"));


        }
        // The cursor is released before the database it reads from; every query method here ends
        // with the same order.
        c1.deactivate();
        c1.close();
        db.close();
        return obj;
    }


    /**
     * Fetches the six verb forms for a root and verb type from verbs_with_six_forms. Both strings
     * pass through escapeQuotes so a quote inside them cannot end the SQL literal early; as in
     * ReadCorpusRecord, the last matching row fills the object and no match returns an unfilled
     * corpusGrammarBO.
     */
    public static corpusGrammarBO ReadCorpusGrammar(Context mycontext, String root_ar, String verb_type) {

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "select * from verbs_with_six_forms where root='" + escapeQuotes(root_ar) + "' and verb_type='" + escapeQuotes(verb_type) + "'";
        Cursor c1 = db.rawQuery(statement, null);
        corpusGrammarBO obj = new corpusGrammarBO();
        while (c1.moveToNext()) {


            obj.root = c1.getString(c1.getColumnIndex("root"));
            obj.active_participle = c1.getString(c1.getColumnIndex("active_participle"));
            obj.verb_type = c1.getString(c1.getColumnIndex("verb_type"));
            obj.perfect = c1.getString(c1.getColumnIndex("perfect"));
            obj.imperfect = c1.getString(c1.getColumnIndex("imperfect"));
            obj.imperative = c1.getString(c1.getColumnIndex("imperative"));
            obj.passive_participle = c1.getString(c1.getColumnIndex("passive_participle"));
            obj.verbal_noun = c1.getString(c1.getColumnIndex("verbal_noun"));


        }
        c1.deactivate();
        c1.close();
        db.close();
        return obj;
    }



    /**
     * Groups all corpus words sharing one root by lemma and returns one corpusBO per lemma holding
     * only lemma and count_star, the number of corpus rows with that lemma. If the root appears as
     * lemma X in four words and lemma Y in two, the list holds (X, 4) and (Y, 2); a root with no
     * rows yields an empty list.
     */
    public static ArrayList<corpusBO> ReadCorpusLemmaCount(Context mycontext, String rootword) {
        ArrayList<corpusBO> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);
        String statement = "SELECT count(*) as countstar,lemma from corpus where root_ar ='" + escapeQuotes(rootword) + "' group by lemma";


        Cursor c1 = db.rawQuery(statement, null);

        while (c1.moveToNext()) {
            corpusBO obj = new corpusBO();

            obj.count_star = c1.getInt(c1.getColumnIndex("countstar"));

            obj.lemma = c1.getString(c1.getColumnIndex("lemma"));

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }


    /**
     * Returns one page of word occurrences for a lemma, each as a Quran row carrying the ayah's
     * Arabic text, its translation, the matched word number and that word's Arabic text and gloss.
     * Corpus words are joined to the word-by-word table on sura, ayah and word number and to the
     * ayah table on sura and ayah, ordered by position, so paging with start and size stays stable
     * between calls. SearchCorpusCnt gives the matching total for the same lemma.
     */
    public static ArrayList<Quran> SearchCorpusDtl(Context mycontext, String lemma, int start, int size) {

        ArrayList<Quran> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        int trans = sharedpreferences.getInt("trans", 1);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", true);
        Boolean tajweedswitch = sharedpreferences.getBoolean("tajweed", false);
        int word_type = sharedpreferences.getInt("word_type", 1);

        // The FROM part is built first and the SELECT list is prefixed later, once the translation
        // column is known. The trailing "limit start,size" is SQLite's offset-then-count form, so
        // start 20 and size 10 returns the 21st to 30th occurrences.
        String statement = " from corpus c,alquran_wrdbywrd_eng e, alquran a where c.surah = e.sura and c.ayah = e.aya and c.word = e.sno and a.sura = c.surah and a.ayah = c.ayah and c.lemma = '" + escapeQuotes(lemma) + "' order by c.surah,c.ayah,c.word asc";
        statement = statement + " limit " + start + "," + size;
        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,SQLiteDatabase.OPEN_READONLY);

        // Each supported trans value (1, 2, 3, 4 or 11) maps to one ayah translation column
        // aliased to content, so the row loop reads a single column name; trans 1 uses a.content
        // under its own name.
        String wrdbywrdtrans = "";

        if (trans == 1) {
            wrdbywrdtrans = "a.content,";
        }

        if (trans == 2) {
            wrdbywrdtrans = "a.ncontent as content,";
        }
        if (trans == 3) {
            wrdbywrdtrans = "a.iftcontent as content,";
        }
        if (trans == 4) {
            wrdbywrdtrans = "a.trans4content as content,";
        }
        if (trans == 11) {
            wrdbywrdtrans = "a.trans11content as content,";
        }


        // Both branches select the English word gloss aliased as tamil_eng_word and phone_text_eng
        // aliased as phone_text, so the word_type preference does not change what this search
        // returns.
        if (word_type == 1) {
            statement = "select c.surah,c.ayah,c.word,e.text_word,a.ayah2, a.acontent," + wrdbywrdtrans + " e.eng_word as tamil_eng_word, a.phone_text_eng as phone_text " + statement;
        } else {
            statement = "select c.surah,c.ayah,c.word,e.text_word,a.ayah2, a.acontent," + wrdbywrdtrans + " e.eng_word as tamil_eng_word, a.phone_text_eng as phone_text" + statement;
        }


        // One cursor row is one corpus word, so an ayah containing the lemma twice appears twice,
        // with the same ayah text and different word numbers.
        Cursor c1 = db.rawQuery(statement, null);

        while (c1.moveToNext()) {
            Quran obj = new Quran();
            // Unlike the reading methods, these rows ignore the display switches read above and
            // keep word-by-word, translation and Arabic visibility off.
            obj.setWordshow(false);   /// word by word
            obj.setTransshow(false);
            obj.setArabicshow(false);

            obj.setSura(c1.getInt(c1.getColumnIndex("surah")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            // sno is the visible label; sura 3, ayah 7 gives "3:7. ".
            obj.setSno(obj.getSura() + ":" + obj.getAyah() + ". ");
            obj.setAtext(c1.getString(c1.getColumnIndex("acontent")));
            obj.setAyah2(c1.getString(c1.getColumnIndex("ayah2")));

            obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text")));

            // These three corpus fields are set only by this search, pointing at the exact word
            // that matched inside the ayah.
            obj.setCorpusWordNumber(c1.getInt(c1.getColumnIndex("word")));
            obj.setCorpusArabicWord(c1.getString(c1.getColumnIndex("text_word")));
            obj.setCorpusTamilEngWord(c1.getString(c1.getColumnIndex("tamil_eng_word")));


            ObjList.add(obj);


        }

        c1.deactivate();
        c1.close();
        db.close();

        return ObjList;
    }

    /**
     * Counts the rows that SearchCorpusDtl pages through, using the same corpus to word-by-word
     * join on lemma but without the ayah table. Both word_type branches build the same query, and
     * ORDER BY does not change a single aggregate row. The loop keeps the last count read, and 0
     * is returned if the cursor is empty.
     */
    public static int SearchCorpusCnt(Context mycontext, String lemma) {
        int count = 0;

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        int word_type = sharedpreferences.getInt("word_type", 1);

        String statement;

        if (word_type == 1) {
            statement = "SELECT count(*) as count from alquran_wrdbywrd_eng e,corpus c where e.sura = c.surah and e.aya = c.ayah and e.sno = c.word and c.lemma = '" + escapeQuotes(lemma) + "' order by surah,ayah,word";
        } else {
            statement = "SELECT count(*) as count from alquran_wrdbywrd_eng e,corpus c where e.sura = c.surah and e.aya = c.ayah and e.sno = c.word and c.lemma = '" + escapeQuotes(lemma) + "' order by surah,ayah,word";

        }


        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        Cursor c1 = db.rawQuery(statement, null);

        while (c1.moveToNext()) {

            count = c1.getInt(c1.getColumnIndex("count"));

        }

        c1.deactivate();
        c1.close();
        db.close();
        return count;
    }


    /**
     * Lists saved words of one type, each paired with the ayah it comes from. For a specific sno
     * the word row is joined to alquran on sura and ayah and the translation column is chosen by
     * trans; with sno 999 the whole type is read from quran_words alone. Display flags follow the
     * preference switches.
     */
    public static ArrayList<Quran> ReadWordList(Context mycontext, int sno, int type) {
        ArrayList<Quran> ObjList = new ArrayList<>();


        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        int trans = sharedpreferences.getInt("trans", 1);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", false);
        int transliter_type = sharedpreferences.getInt("transliter_type", 1);


        String statement = "";
        // sno 999 lists every word of the given type
        if (sno == 999) {
            // Single-space literals aliased as acontent, content and phone_text give this query
            // the same column names the loop reads below, so one loop serves both query shapes.
            statement = "select *,' ' as acontent, ' ' as content, ' ' as phone_text from quran_words where type =" + type + ";";
        } else {
            if (trans == 1) {
                statement = "select w.sno,w.arabic_word,w.transliter,w.eng_mean,w.tamil_mean,w.sura,w.ayah,q.content as content,q.acontent,q.phone_text,w.transliter_tamil from quran_words w, alquran q where q.sura = w.sura and q.ayah = w.ayah and sno = " + sno + " and type=" + type + ";";

            }
            if (trans == 2) {
                statement = "select w.sno,w.arabic_word,w.transliter,w.eng_mean,w.tamil_mean,w.sura,w.ayah,q.ncontent as content,q.ayah2,q.acontent,q.phone_text,w.transliter_tamil from quran_words w, alquran q where q.sura = w.sura and q.ayah = w.ayah and sno = " + sno + " and type=" + type + ";";

            }
            if (trans == 3) {
                statement = "select w.sno,w.arabic_word,w.transliter,w.eng_mean,w.tamil_mean,w.sura,w.ayah,q.iftcontent as content,q.acontent,q.phone_text,w.transliter_tamil from quran_words w, alquran q where q.sura = w.sura and q.ayah = w.ayah and sno = " + sno + " and type=" + type + ";";

            }
            if (trans == 4) {
                statement = "select w.sno,w.arabic_word,w.transliter,w.eng_mean,w.tamil_mean,w.sura,w.ayah,q.trans4content as content,q.acontent,q.phone_text,w.transliter_tamil from quran_words w, alquran q where q.sura = w.sura and q.ayah = w.ayah and sno = " + sno + " and type=" + type + ";";

            }
            if (trans == 11) {
                statement = "select w.sno,w.arabic_word,w.transliter,w.eng_mean,w.tamil_mean,w.sura,w.ayah,q.trans11content as content,q.acontent,q.phone_text,w.transliter_tamil from quran_words w, alquran q where q.sura = w.sura and q.ayah = w.ayah and sno = " + sno + " and type=" + type + ";";

            }


        }


        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        // Flags start at the Quran defaults and are only turned on here, never off, so a switch
        // that is off leaves the default.
        while (c1.moveToNext()) {
            Quran obj = new Quran();
            if (wordbyWordswitch) {
                obj.setWordshow(true);
            }
            if (transswitch) {
                obj.setTransshow(true);
            }
            if (arabocswitch) {
                obj.setArabicshow(true);
            }

            // The word's own sno is stored in the duasno field of the Quran object.
            obj.setDuasno(c1.getInt(c1.getColumnIndex("sno")));
            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            obj.setArabic_word(c1.getString(c1.getColumnIndex("arabic_word")));
            obj.setEng_mean(c1.getString(c1.getColumnIndex("eng_mean")));
            obj.setTamil_mean(c1.getString(c1.getColumnIndex("tamil_mean")));
            // Transliteration is first set from transliter and then overwritten by the if/else
            // below, so transliter_type alone decides: 1 picks transliter_tamil, any other value
            // picks transliter.
            obj.setTransliter(c1.getString(c1.getColumnIndex("transliter")));
            if (transliter_type == 1) {
                obj.setTransliter(c1.getString(c1.getColumnIndex("transliter_tamil")));  // tamil transliterate
            } else {
                obj.setTransliter(c1.getString(c1.getColumnIndex("transliter")));

            }

            // For sno 999 these read the single-space literals, so the word rows carry a one-space
            // Arabic text and translation.
            obj.setAtext(c1.getString(c1.getColumnIndex("acontent")));
            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            // Only the trans 2 statement selects ayah2 (copyShare reads it for trans 2).
            obj.setAyah2(c1.getColumnIndex("ayah2") < 0 ? "" : c1.getString(c1.getColumnIndex("ayah2")));

            obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text")));


            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();

        return ObjList;
    }

    /**
     * Builds the plain text copied or shared for one ayah. The Arabic text loses a fixed set of
     * code points, one of which is replaced rather than removed, and with a non-default Quran font
     * three more are swapped for others. The Arabic, transliteration and translation lines then
     * follow in that order, each only when its show flag is set and each ending in CRLF, and a
     * citation with sura and ayah closes the text.
     */
    public static String copyShare(Quran obj, Context c) {


        String text = obj.getAtext().replace("\u0615", "").replace("\u06da", "").replace("\ue01b", "")
                .replace("\ue01a", "").replace("\ue01c", "").replace("\u06e2", "").replace("\u06d6", "")
                .replace("\u06e2", "").replace("\ue021", "").replace("\ue01e", "").replace("\ue01f", "").replace("\ue003", "\u0650").replace("\ue022", "").replace("\ue01e", "").replace("\ue021", "");
        SharedPreferences sharedpreferences = c.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // Quranfont_type 1 keeps the text after the first cleanup; any other value also applies
        // the three swaps below.
        if (sharedpreferences.getInt("Quranfont_type", 1) == 1) {
        } else {
            text = text.replace("\u0656", "\u064d").replace("\u0657", "\u064b").replace("\u065e", "\u064c");
        }
        int trans = sharedpreferences.getInt("trans", 1);

        String s = "";

        // Assigning s instead of appending works because the Arabic line is the first part added.
        if (obj.isarabicshow()) {
            s = text + "\r\n";
        }
        if (obj.isTranslitershow()) {
            s = s + obj.getTransliter() + "\r\n";
        }
        if (obj.isTransshow()) {
            s = s + obj.getTtext() + "\r\n";
        }


        // For trans 2 with a non-blank ayah2 the citation shows a range from ayah2 to the ayah:
        // sura 2, ayah2 "3", ayah 5 gives "2:3-5". Otherwise, and whenever the translation is
        // hidden, it shows just "2:5". getAyah2 must return a non-null string here, which is why
        // ReadWordList stores "" when the column is absent.
        if (obj.isTransshow()) {
            if (trans == 2 && !obj.getAyah2().trim().isEmpty()) {
                s = s + "(அல்குர்ஆன் : " + obj.getSura() + ":" + obj.getAyah2() + "-" + obj.getAyah() + ")";
            } else {
                s = s + "(அல்குர்ஆன் : " + obj.getSura() + ":" + obj.getAyah() + ")";

            }
        } else {
            s = s + "(அல்குர்ஆன் : " + obj.getSura() + ":" + obj.getAyah() + ")";

        }

        return s;

    }

    /**
     * Returns the theme text color: the ARGB value 0xFFF2F2F2 when the "darkmode" preference is
     * on, Color.BLACK otherwise, with dark mode off when the key was never written.
     * darkmodeforView returns the same two colors the other way round, so a view colored with one
     * and text drawn with the other always differ.
     */
    public static int darkmode(Context mycontext){
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean darkmode = sharedpreferences.getBoolean("darkmode", false);
        if (darkmode) {
            return 0xFFF2F2F2;
        } else {
            return Color.BLACK;
        }
    }

    /**
     * Swapped form of darkmode: Color.BLACK when dark mode is on, 0xFFF2F2F2 when off.
     */
    public static int darkmodeforView(Context mycontext){
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean darkmode = sharedpreferences.getBoolean("darkmode", false);
        if (darkmode) {
            return Color.BLACK;
        } else {
            return 0xFFF2F2F2;
        }
    }

    /**
     * Boolean form of the same "darkmode" preference, false when it was never set.
     */
    public static boolean isdarkmode(Context mycontext){
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean darkmode = sharedpreferences.getBoolean("darkmode", false);
        if (darkmode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists every row of history_index in sno order as HistoryHead entries carrying sno, page
     * number and title content.
     */
    public static ArrayList<HistoryHead> ReadHistoryTitle(Context mycontext) {
        ArrayList<HistoryHead> ObjList = new ArrayList<HistoryHead>();


        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select * from history_index order by sno";
        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        while (c1.moveToNext()) {
            HistoryHead obj = new HistoryHead();
            obj.setsno(c1.getInt(c1.getColumnIndex("sno")));
            obj.setpageno(c1.getInt(c1.getColumnIndex("pageno")));
            obj.setcontent(c1.getString(c1.getColumnIndex("content")));

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Loads one page of prophet_history by sno. The text is prefixed with a page heading built
     * from sno and two line separators, the stored escape sequences become real line separators,
     * and both spellings of the br tag are dropped; pageno is copied from sno as well.
     */
    public static ArrayList<HistoryHead> ReadHistoryDtl(Context mycontext, int sno) {

        ArrayList<HistoryHead> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "select * from prophet_history where sno = " + sno;


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        while (c1.moveToNext()) {
            HistoryHead obj = new HistoryHead();

            obj.setsno(c1.getInt(c1.getColumnIndex("sno")));
            obj.setpageno(c1.getInt(c1.getColumnIndex("sno")));
            // In Java source "\\r\\n" is the four characters backslash, r, backslash, n, not a CR
            // LF pair, so it matches escape text stored in the column and replaces it with the
            // platform line separator.
            String text = "பக்கம் - " + obj.getsno() + " -" + System.getProperty("line.separator") + System.getProperty("line.separator") + c1.getString(c1.getColumnIndex("content")).replace("\\r\\n", System.getProperty("line.separator"));
            text = text.replace("<br />", "");
            text = text.replace("<br/>", "");
            obj.setcontent(text);

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Produces the same page as ReadHistoryDtl as one string for copying: no page heading, a fixed
     * source line appended after two line separators, and strong tags removed in addition to br
     * tags. An sno with no row returns "" because text keeps its initial value.
     */
    public static String ReadHistoryDtlCopy(Context mycontext, int sno) {

        ArrayList<HistoryHead> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "select * from prophet_history where sno = " + sno;


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();

        String text = "";
        while (c1.moveToNext()) {

            // Each row overwrites text, so with several rows for one sno only the last one is
            // returned.
            text = c1.getString(c1.getColumnIndex("content")).replace("\\r\\n", System.getProperty("line.separator")) + System.getProperty("line.separator") + System.getProperty("line.separator") + "நூல் : ரஹீக் (முஹம்மது நபி (ஸல்) அவர்களின் வாழ்க்கை வரலாறு)";

        }
        c1.deactivate();
        c1.close();
        db.close();
        return text.replace("<br />", "").replace("<br/>", "").replace("<strong>", "").replace("</strong>", "");
    }

    /**
     * Pages through prophet_history rows whose content contains the search text, formatting each
     * like ReadHistoryDtl.
     */
    public static ArrayList<HistoryHead> SearchHistoryDtl(Context mycontext, String search, int start, int size, Boolean searchAllWordswitch) {

        ArrayList<HistoryHead> ObjList = new ArrayList<>();

        // The text is escaped before it is split, so each single word added below is already
        // escaped too.
        search = escapeQuotes(search);
        String[] arrayWords = search.split(" ");
        String statement = "  content like '%" + search + "%'";
        // With several space-separated words and searchAllWordswitch false, one OR LIKE per word
        // widens the match; for "a b" the filter becomes content like '%a b%' or content like
        // '%a%' or content like '%b%'. With the switch on, only the whole phrase matches.
        if (arrayWords.length > 1 && !searchAllWordswitch) {
            for (int i = 0; i <= arrayWords.length - 1; i++) {
                statement = statement + " or content like '%" + arrayWords[i] + "%'";
            }
        }
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        // The limit clause is offset then count, as in SearchCorpusDtl; start 0 and size 20
        // returns the first twenty pages found.
        statement = "select * from prophet_history where" + statement + "limit " + start + "," + size;

        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        while (c1.moveToNext()) {
            HistoryHead obj = new HistoryHead();

            obj.setsno(c1.getInt(c1.getColumnIndex("sno")));
            obj.setpageno(c1.getInt(c1.getColumnIndex("sno")));
            String text = "பக்கம் - " + obj.getsno() + " -" + System.getProperty("line.separator") + System.getProperty("line.separator") + c1.getString(c1.getColumnIndex("content")).replace("\\r\\n", System.getProperty("line.separator"));
            text = text.replace("<br />", "");
            text = text.replace("<br/>", "");
            obj.setcontent(text);

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Sets liked to fav on the hadithdua row with the given mainsno and subsno, opening the
     * database read-write. The return is 1 whether or not a row matched, since execSQL reports no
     * row count.
     */
    public static int UpdateHadithDuaDtl(Context mycontext, int suno, int ayahno, int fav) {

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READWRITE);

        String statement = "update hadithdua set liked = " + fav + " where mainsno = " + suno + " and subsno=" + ayahno + ";";
        System.out.println("liked:" + statement);
        db.execSQL(statement);
        db.close();
        return 1;
    }

    /**
     * Writes liked into qurandua.mydua for one sno, the column ReadFavouriteDua and the duatype
     * filter of ReadDuaDtl read; returns 1 whenever no exception is thrown.
     */
    public static int UpdateDuaDtl(Context mycontext, int duasno, int liked) {

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READWRITE);

        String statement = "update qurandua set mydua = " + liked + " where sno = " + duasno + ";";
        db.execSQL(statement);
        db.close();
        return 1;
    }

    /**
     * Splits the mp3parts value of one ayah into numbered parts. The value is a comma list of
     * start:end pairs, so "0:4500,4500:9000" gives part 1 from 0 to 4500 and part 2 from 4500 to
     * 9000, each labelled with its part number.
     */
    public static ArrayList<Mp3PartsHead> ReadMp3Parts(Context mycontext, int suno, int ayahno) {

        ArrayList<Mp3PartsHead> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select mp3parts from alquran where sura=" + suno + " and ayah=" + ayahno + ";";


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        while (c1.moveToNext()) {

            // A null or empty column adds nothing, so an ayah without parts yields an empty list.
            if (c1.getString(c1.getColumnIndex("mp3parts")) == null || c1.getString(c1.getColumnIndex("mp3parts")).isEmpty()) {
                // No phrase part found here
            } else {

                String[] array = c1.getString(c1.getColumnIndex("mp3parts")).split(",");

                // Part numbers start at 1 and follow the order of the pairs in the stored string,
                // not the order of their positions.
                for (int i = 0; i < array.length; i++) {
                    Mp3PartsHead obj = new Mp3PartsHead();
                    String[] parts = array[i].split(":");
                    obj.setPartId(i + 1);
                    obj.setPartDesc("பாகம் " + obj.getPartId());
                    obj.setStartPostion(Integer.valueOf(parts[0]));
                    obj.setEndPosition(Integer.valueOf(parts[1]));
                    ObjList.add(obj);
                }

            }
        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Returns sura, ayah and the raw mp3parts string for every ayah that has one; ayahs cleared by
     * DeleteMp3Parts drop out because the column becomes null.
     */
    public static ArrayList<Quran> ReadMp3PartsForUpdate(Context mycontext) {

        ArrayList<Quran> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select sura,ayah,mp3parts from alquran where mp3parts is not null";


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        while (c1.moveToNext()) {

            Quran obj=new Quran();
            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            obj.setMp3parts(c1.getString(c1.getColumnIndex("mp3parts")));

            ObjList.add(obj);
        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Clears mp3parts for one ayah by setting it to SQL null, so ReadMp3Parts then returns an
     * empty list and ReadMp3PartsForUpdate skips it.
     */
    public static int DeleteMp3Parts(Context mycontext, int suno, int ayahno) {

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READWRITE);

        String statement = "update alquran set mp3parts = null where sura = " + suno + " and ayah =  " + ayahno + ";";
        db.execSQL(statement);
        db.close();
        return 1;
    }

    /**
     * Stores a new mp3parts string for one ayah; it must keep the start:end,start:end shape that
     * ReadMp3Parts parses. Quotes are doubled before it enters the literal.
     */
    public static int UpdateMp3Parts(Context mycontext, int suno, int ayahno, String mp3parts) {

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READWRITE);

        String statement = "update alquran set mp3parts = '" + escapeQuotes(mp3parts) + "' where sura = " + suno + " and ayah =  " + ayahno + ";";
        db.execSQL(statement);
        db.close();
        return 1;
    }



    /**
     * Sets alquran.liked for one ayah. ReadFavourDtl, BookmarkDtl and the favourite flag in
     * ReadSuraDtl all test liked = 1, so any other fav value counts as not liked.
     */
    public static int UpdateDtl(Context mycontext, int suno, int ayahno, int fav) {

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READWRITE);

        String statement = "update alquran set liked = " + fav + " where sura = " + suno + " and ayah =  " + ayahno + ";";
        System.out.println(statement);
        db.execSQL(statement);
        db.close();
        return 1;
    }

    /**
     * Returns sura and ayah of every liked ayah in the order SQLite returns them, since the query
     * has no ORDER BY.
     */
    public static ArrayList<Quran> ReadFavourDtl(Context mycontext) {
        ArrayList<Quran> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select sura,ayah from alquran where liked = 1";

        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        while (c1.moveToNext()) {
            Quran obj = new Quran();
            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Returns only the sno of each qurandua row with mydua 1, in sno order.
     */
    public static ArrayList<Quran> ReadFavouriteDua(Context mycontext) {
        ArrayList<Quran> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select * from qurandua where mydua = 1 order by sno";

        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        while (c1.moveToNext()) {
            Quran obj = new Quran();
            obj.setDuasno(c1.getInt(c1.getColumnIndex("sno")));
            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }



    /**
     * Loads every stored translation and both word-by-word columns of one ayah so they can be
     * compared side by side. tajweed_text holds the plain Arabic with the closing sura:ayah marker
     * appended and shrunk, and no tajweed coloring.
     */
    public static ArrayList<compareAyahBO> CompareDtl(Context mycontext, int sno, int ayahno) {

        ArrayList<compareAyahBO> ObjList = new ArrayList<compareAyahBO>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "select sura,ayah,content,acontent,ncontent,iftcontent,trans4content,trans11content, phone_text_eng, phone_text from alquran where sura = " + sno + " and ayah=" + ayahno;
        Cursor c1 = db.rawQuery(statement, null);


        while (c1.moveToNext()) {
            compareAyahBO obj = new compareAyahBO();
            obj.sura = c1.getInt(c1.getColumnIndex("sura"));
            obj.ayah = c1.getInt(c1.getColumnIndex("ayah"));
            obj.trans1 = c1.getString(c1.getColumnIndex("content"));
            obj.arabic = c1.getString(c1.getColumnIndex("acontent"));
            obj.trans2 = c1.getString(c1.getColumnIndex("ncontent"));
            obj.trans3 = c1.getString(c1.getColumnIndex("iftcontent"));
            obj.trans4 = c1.getString(c1.getColumnIndex("trans4content"));
            obj.trans11 = c1.getString(c1.getColumnIndex("trans11content"));

            obj.worbywordEng = c1.getString(c1.getColumnIndex("phone_text_eng"));
            obj.wordbywordTamil = c1.getString(c1.getColumnIndex("phone_text"));

            obj.tajweed_text = new SpannableStringBuilder(c1.getString(c1.getColumnIndex("acontent")));
            obj.tajweed_text = obj.tajweed_text.append("  ﴿" + obj.sura + ":" + obj.ayah + "﴾");
            String text = obj.tajweed_text.toString();

            // The marker is searched for in the built text so the span covers exactly it; its size
            // is the Arabic font size minus 10 dip, so the default 30 gives 20.
            String end = "﴿" + obj.sura + ":" + obj.ayah + "﴾";
            if (text.indexOf(end) >= 0) {
                int textsize = ArabicFontSize(mycontext);
                obj.tajweed_text.setSpan(new AbsoluteSizeSpan(textsize - 10, true), text.indexOf(end), text.indexOf(end) + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();

        return ObjList;
    }

    /**
     * Builds the reading list for one sura: a synthetic opening row with ayah 0, then one row per
     * ayah in _id order. Columns follow the preferences. Each ayah's Arabic text becomes a
     * SpannableStringBuilder with optional tajweed coloring, a sura:ayah end marker and styled
     * special characters, and juz, rub, hizb, manzil, mp3parts and liked are copied alongside.
     */
    public static ArrayList<Quran> ReadSuraDtl(Context mycontext, int sno) {

        ArrayList<Quran> ObjList = new ArrayList<>();
        // The PDMS typeface is loaded once per call and shared by every span below rather than
        // loaded per ayah.
        Typeface custom_font = fontFacePdms(mycontext);
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        int trans = sharedpreferences.getInt("trans", 1);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", false);
        Boolean transliterswitch = sharedpreferences.getBoolean("transliter", false);
        Boolean tajweedswitch = sharedpreferences.getBoolean("tajweed", false);
        int word_type = sharedpreferences.getInt("word_type", 1);
        int transliter_type = sharedpreferences.getInt("transliter_type", 1);
        int Quranfont_type = sharedpreferences.getInt("Quranfont_type", 1);

        // Each pair holds a plain column and an aliased variant; aliasing to phone_text,
        // transliter_text and acontent lets the row loop read fixed column names whatever the
        // preferences are.
        String wordbyword_column = "phone_text";
        String eng_wordbyword_column = "phone_text_eng as phone_text";

        String transliter_tamil = ",transliter_tamil as transliter_text";
        String transliter_eng = ",transliter_eng as transliter_text";



        String arabic = "acontent";
        String uthmani_arabic = "uthmani_txt as acontent";

        // word_type 1 keeps phone_text; any other value reads phone_text_eng under that name.
        if (word_type == 1) {
            wordbyword_column = wordbyword_column;
        } else {
            wordbyword_column = eng_wordbyword_column;
        }

        // transliter_type 1 keeps transliter_tamil; any other value reads transliter_eng, both as
        // transliter_text.
        if (transliter_type == 1) {
            transliter_tamil = transliter_tamil;
        } else {
            transliter_tamil = transliter_eng;
        }

        // Quranfont_type 1 keeps acontent; any other value selects uthmani_txt but still names it
        // acontent, and the same value picks the tajweed helper and the opening row's Arabic text
        // below.
        if (Quranfont_type == 1) {
        } else {
            arabic = uthmani_arabic;
        }

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String wrdbywrdtrans = "";


        // This default is replaced for trans 1, 2, 3, 4 or 11 by queries that add hizb, rub,
        // manzil, mp3parts and liked, which the row loop reads.
        String statement = "select sura,ayah,iftcontent as content,acontent,ayah2,juzindex," + wordbyword_column + transliter_tamil + " from alquran where sura = " + sno + " order by _id";


        if (trans == 1) {
            wrdbywrdtrans = "hizb_number,rub_number,manzil_number, mp3parts, sura,ayah,content," + arabic + " ,ayah2,juzindex,liked," + wordbyword_column + transliter_tamil;
            statement = "select " + wrdbywrdtrans + " from alquran where sura = " + sno + " order by _id";

        }

        if (trans == 2) {
            wrdbywrdtrans = "hizb_number,rub_number,manzil_number, mp3parts,sura,ayah,ncontent as content," + arabic + " ,ayah2,juzindex,liked," + wordbyword_column + transliter_tamil;
            statement = "select " + wrdbywrdtrans + " from alquran where sura = " + sno + " order by _id";
        }
        if (trans == 3) {
            wrdbywrdtrans = "hizb_number,rub_number,manzil_number, mp3parts,sura,ayah,iftcontent as content," + arabic + " ,ayah2,juzindex,liked," + wordbyword_column + transliter_tamil;
            statement = "select " + wrdbywrdtrans + " from alquran where sura = " + sno + " order by _id";
        }
        if (trans == 4) {
            wrdbywrdtrans = "hizb_number,rub_number,manzil_number, mp3parts,sura,ayah,trans4content as content," + arabic + " ,ayah2,juzindex,liked," + wordbyword_column + transliter_tamil;
            statement = "select " + wrdbywrdtrans + " from alquran where sura = " + sno + " order by _id";
        }
        if (trans == 11) {
            wrdbywrdtrans = "hizb_number,rub_number,manzil_number, mp3parts,sura,ayah,trans11content as content," + arabic + " ,ayah2,juzindex,liked," + wordbyword_column + transliter_tamil;
            statement = "select " + wrdbywrdtrans + " from alquran where sura = " + sno + " order by _id";
        }


        Cursor c1 = db.rawQuery(statement, null);

        int rowcount = c1.getCount();
        // The opening row comes from no table: sura is the requested one, ayah 0 and sno " ", and
        // its transliteration is never shown because translitershow is forced false.
        Quran obj = new Quran();

        obj.setSura(sno);
        obj.setAyah(0);
        obj.setSno(" ");
        obj.setAyah2("");
        if (transswitch) {
            obj.setTransshow(true);
        }
        if (arabocswitch) {
            obj.setArabicshow(true);
        }
        obj.setTranslitershow(false);
        if (transliter_type == 1) {
            obj.setTransliter("Bபிஸ்மில்லாஹிர் ரஹ்மானிர் ரஹீம்");
        } else {
            obj.setTransliter("Bismillaahir Rahmaanir Raheem");
        }
        // Its Arabic text follows the same font choice as the ayah rows, so the opening line uses
        // the script the chosen font expects.
        if (Quranfont_type == 1) {
            obj.setAtext("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
        } else {
            obj.setAtext("\u0628\u0650\u0633\u06e1\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u06e1\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650 ");
        }

        // trans above 10 gets the English translation and English word-by-word text; any lower
        // value gets the Tamil ones.
        if (trans > 10) {
            obj.setTtext("In the name of Allāh, the Entirely Merciful, the Especially Merciful.");
            obj.setWorbywordText("\u0628\u0650\u0633\u0652\u0645\u0650~In (the) name~\ufd3f\ufd3e~\u0627\u0644\u0644\u0651\u0670\u0647\u0650~(of) Allah~\ufd3f\ufd3e~\u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650~the Most Gracious~\ufd3f\ufd3e~\u0627\u0644\u0631\u0651\u064e\u062d\u0650\u06cc\u0652\u0645\u0650~the Most Merciful~\ufd3f\ufd3e");

        } else {
            obj.setTtext("அளவற்ற அருளாளனும், நிகரற்ற அன்புடையோனுமாகிய அல்லாஹ்வின் திருப்பெயரால்(துவங்குகிறேன்)");
            obj.setWorbywordText("\u0628\u0650\u0633\u0652\u0645\u0650~\u0baa\u0bc6\u0baf\u0bb0\u0bbe\u0bb2\u0bcd~\ufd3f\ufd3e~\u0627\u0644\u0644\u0647\u0650~\u0b85\u0bb2\u0bcd\u0bb2\u0bbe\u0bb9\u0bcd\u0bb5\u0bbf\u0ba9\u0bcd~\ufd3f\ufd3e~\u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650~\u0baa\u0bc7\u0bb0\u0bb0\u0bc1\u0bb3\u0bbe\u0bb3\u0ba9\u0bcd~\ufd3f\ufd3e~\u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650~\u0baa\u0bc7\u0bb0\u0ba9\u0bcd\u0baa\u0bbe\u0bb3\u0ba9\u0bcd~\ufd3f\ufd3e");

        }

        // The opening row's spannable is the bare Arabic, with no end marker or spans, unlike the
        // ayah rows.
        obj.setTajweed_text(new SpannableStringBuilder(obj.getAtext()));


        ObjList.add(obj);

        int textcolor = darkmode(mycontext);
        while (c1.moveToNext()) {
            obj = new Quran();

            if (wordbyWordswitch) {
                obj.setWordshow(true);
            }
            if (transswitch) {
                obj.setTransshow(true);
            }
            if (arabocswitch) {
                obj.setArabicshow(true);
            }
            if (transliterswitch) {

                obj.setTranslitershow(true);

            }


            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));

            // The raw Arabic is set first so the row has text when tajweed is off; when it is on,
            // the text is replaced with the result of the helper matching the font type.
            obj.setTajweed_text(new SpannableStringBuilder(c1.getString(c1.getColumnIndex("acontent"))));

            if (tajweedswitch) {
                if (Quranfont_type == 1) {

                    obj.setTajweed_text(new SpannableStringBuilder(UtilTajweed.getTajweed(mycontext, c1.getString(c1.getColumnIndex("acontent")), obj.getSura(), obj.getAyah())));
                } else {
                    obj.setTajweed_text(new SpannableStringBuilder(UtilTajweedUthmani.getTajweed(mycontext, c1.getString(c1.getColumnIndex("acontent")), obj.getSura(), obj.getAyah())));
                }
            }


            // The marker is appended after any tajweed result is built, and text is read from the
            // finished builder so every indexOf below points into the string the spans attach to.
            // Sura 2, ayah 255 appends two spaces and ﴿2:255﴾.
            obj.setTajweed_text(obj.getTajweed_text().append("  ﴿" + obj.getSura() + ":" + obj.getAyah() + "﴾"));
            String text = obj.getTajweed_text().toString();
            // Only the first occurrence of this sign is styled because indexOf returns one
            // position. It turns red on every API level and takes the PDMS typeface only on
            // Android P and later, where TypefaceSpan accepts a Typeface.
            if (text.indexOf("۩") >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    obj.getTajweed_text().setSpan(new TypefaceSpan(custom_font), text.indexOf("۩"), text.indexOf("۩") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                obj.getTajweed_text().setSpan(new ForegroundColorSpan(Color.RED), text.indexOf("۩"), text.indexOf("۩") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (text.indexOf("\ue022") >= 0) {

                obj.getTajweed_text().setSpan(new ForegroundColorSpan(Color.RED), text.indexOf("\ue022"), text.indexOf("\ue022") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (text.indexOf("\ue022") >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    obj.getTajweed_text().setSpan(new TypefaceSpan(custom_font), text.indexOf("\ue022"), text.indexOf("\ue022") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int textsize = ArabicFontSize(mycontext);
                obj.getTajweed_text().setSpan(new AbsoluteSizeSpan(textsize + 8, true), text.indexOf("\ue022"), text.indexOf("\ue022") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // The end marker is sized like in CompareDtl, Arabic font size minus 10 dip.
            String end = "﴿" + obj.getSura() + ":" + obj.getAyah() + "﴾";
            if (text.indexOf(end) >= 0) {
                int textsize = ArabicFontSize(mycontext);
                obj.getTajweed_text().setSpan(new AbsoluteSizeSpan(textsize - 10, true), text.indexOf(end), text.indexOf(end) + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // These numbers are copied unchanged for the views; the database's juzindex,
            // rub_number, hizb_number and manzil_number are read here only.
            obj.setJuzindex(c1.getInt(c1.getColumnIndex("juzindex")));
            obj.setRub_number(c1.getInt(c1.getColumnIndex("rub_number")));
            obj.setHizb_number(c1.getInt(c1.getColumnIndex("hizb_number")));
            obj.setManzil_number(c1.getInt(c1.getColumnIndex("manzil_number")));

            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            obj.setSno(obj.getSura() + ":" + obj.getAyah() + ". ");
            obj.setAtext(c1.getString(c1.getColumnIndex("acontent")));
            obj.setAyah2(c1.getString(c1.getColumnIndex("ayah2")));
            obj.setTransliter(c1.getString(c1.getColumnIndex("transliter_text")));
            obj.setMp3parts(c1.getString(c1.getColumnIndex("mp3parts")));

            // Any liked value other than 1 leaves favourite at the Quran default.
            int liked = c1.getInt(c1.getColumnIndex("liked"));
            if (liked == 1) {
                obj.setFavourite(true);  // 1=True else 0
            }

            obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text")));


            ObjList.add(obj);


        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Returns the Ibn Kathir tafsir for one ayah, read from tamil_text when tafsir_ibn_kathir_type
     * is 1 and eng_text when it is 2, and copied into both the spannable and the plain text field.
     */
    public static ArrayList<Quran> ReadIbnKathirDtl(Context mycontext, int sura, int ayah) {

        ArrayList<Quran> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        int tafsir_ibn_kathir_type = sharedpreferences.getInt("tafsir_ibn_kathir_type", 1);
        String field = "";
        if (tafsir_ibn_kathir_type == 2) {
            field = "eng_text as content";
        }
        if (tafsir_ibn_kathir_type == 1) {
            field = "tamil_text as content";
        }

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select sura,ayah," + field + " from tafsir_ibn_kathir where sura = " + sura + " and ayah = " + ayah;

        // rowscnt is read before the loop and decides below whether the fallback row is added.
        Cursor c1 = db.rawQuery(statement, null);
        int rowscnt = c1.getCount();


        Quran obj = new Quran();

        int textcolor = darkmode(mycontext);
        while (c1.moveToNext()) {
            obj = new Quran();


            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            obj.setTajweed_text(new SpannableStringBuilder(c1.getString(c1.getColumnIndex("content"))));

            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            obj.setSno(obj.getSura() + ":" + obj.getAyah() + ". ");

            ObjList.add(obj);

        }

        // With no row, a single Quran holding only a fixed English message is returned, so the
        // list is never empty; its sura and ayah stay at the defaults.
        if (rowscnt <= 0) {
            obj = new Quran();
            obj.setTtext("Tafsir is not available for this Ayah.");
            ObjList.add(obj);
        }

        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Builds the tafsir heading for an ayah, widening it to a range when earlier ayahs of the same
     * sura only point to this one. Those rows hold a fixed sentence naming this ayah as the full
     * tafsir, so for sura 2, ayah 5 with such rows at ayahs 3 and 4 the result is the label plus
     * "2:3-5"; with none it is the label plus "2:5".
     */
    public static String getIbnKathirStartAyah(Context mycontext, int sura, int ayah) {

        ArrayList<Quran> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        int tafsir_ibn_kathir_type = sharedpreferences.getInt("tafsir_ibn_kathir_type", 1);

        String statement = "select sura,ayah, from tafsir_ibn_kathir where sura = " + sura + " and ayah = " + ayah;
        String lable = "";
        if (tafsir_ibn_kathir_type == 1) {
            // The pointer sentence is rebuilt with this sura and ayah and compared by exact
            // equality, so any change in stored wording or spacing stops the match.
            String field = "'முழுமையான தஃப்சீருக்கு வசனம் " + sura + ":" + ayah + " ஐ பார்க்கவும்'";
            statement = "SELECT ayah FROM tafsir_ibn_kathir WHERE sura = " + sura + " AND ayah < " + ayah + " and tamil_text = " + field + " order by ayah;";
            lable = "தஃப்சீர் இப்னு கஸீர் : ";

        }
        if (tafsir_ibn_kathir_type == 2) {
            String field = "'Please check ayah " + sura + ":" + ayah + " for complete tafsir.'";
            statement = "SELECT ayah FROM tafsir_ibn_kathir WHERE sura = " + sura + " AND ayah < " + ayah + " and eng_text = " + field + " order by ayah;";
            lable = "Tafsir Ibn Kathir : ";
        }

        System.out.println("Query" + statement);

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        Cursor c1 = db.rawQuery(statement, null);
        int minayah = 0;


        // rows are ordered by ayah, so the first one is the earliest
        if (c1.getCount() > 0) {
            c1.moveToNext();
            minayah = c1.getInt(c1.getColumnIndex("ayah"));

        }

        c1.deactivate();
        c1.close();
        db.close();
        // minayah stays 0 when no row matched, which selects the single-ayah form.
        if (minayah > 0) {
            return lable + sura + ":" + minayah + "-" + ayah;
        } else {
            return lable + sura + ":" + ayah;

        }
    }


    /**
     * Lists sura and ayah of every row whose juzindex equals juz, in the order SQLite returns
     * them.
     */
    public static ArrayList<Quran> ReadJuzDtl(Context mycontext, int juz) {

        ArrayList<Quran> ObjList = new ArrayList<>();


        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select sura,ayah from alquran where juzindex = " + juz;


        Cursor c1 = db.rawQuery(statement, null);


        while (c1.moveToNext()) {
            Quran obj = new Quran();

            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Loads the liked ayahs as full display rows, with the same column choices as ReadSuraDtl but
     * without tajweed spans, the opening row or the juz numbers.
     */
    public static ArrayList<Quran> BookmarkDtl(Context mycontext) {

        ArrayList<Quran> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        Boolean transliterswitch = sharedpreferences.getBoolean("transliter", false);
        int trans = sharedpreferences.getInt("trans", 1);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", false);
        int word_type = sharedpreferences.getInt("word_type", 1);
        int transliter_type = sharedpreferences.getInt("transliter_type", 1);

        String wordbyword_column = "phone_text";
        String eng_wordbyword_column = "phone_text_eng as phone_text";

        String transliter_tamil = ",transliter_tamil as transliter_text";
        String transliter_eng = ",transliter_eng as transliter_text";

        String arabic = "acontent";
        String uthmani_arabic = "uthmani_txt as acontent";

        if (word_type == 1) {
            wordbyword_column = wordbyword_column;
        } else {
            wordbyword_column = eng_wordbyword_column;
        }

        if (transliter_type == 1) {
            transliter_tamil = transliter_tamil;
        } else {
            transliter_tamil = transliter_eng;
        }

        if (sharedpreferences.getInt("Quranfont_type", 1) == 1) {
        } else {
            arabic = uthmani_arabic;
        }

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement;


        // The trans 1 query and those below select the word-by-word and transliteration columns
        // the loop reads; the shorter else query is kept only when trans is not 1, 2, 3, 4 or 11.
        if (trans == 1) {

            statement = "select sura,ayah,content,acontent," + arabic + ",ayah2," + wordbyword_column + transliter_tamil + " from alquran where liked = 1 order by _id";
        } else {
            statement = "select sura,ayah,content,acontent,ayah2"
                    + " from alquran where liked = 1 order by _id";
        }
        if (trans == 2) {

            statement = "select sura,ayah,ncontent as content," + arabic + ",ayah2," + wordbyword_column + transliter_tamil + "  from alquran where liked = 1 order by _id";
        }
        if (trans == 3) {

            statement = "select sura,ayah,iftcontent as content," + arabic + ",ayah2," + wordbyword_column + transliter_tamil + "  from alquran where liked = 1 order by _id";
        }
        if (trans == 4) {

            statement = "select sura,ayah,trans4content as content," + arabic + ",ayah2," + wordbyword_column + transliter_tamil + "  from alquran where liked = 1 order by _id";
        }
        if (trans == 11) {

            statement = "select sura,ayah,trans11content as content," + arabic + ",ayah2," + wordbyword_column + transliter_tamil + "  from alquran where liked = 1 order by _id";
        }


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        int textcolor = darkmode(mycontext);
        while (c1.moveToNext()) {
            Quran obj = new Quran();

            // Each flag is set only when its switch is on, so hidden parts keep the Quran
            // defaults.
            if (transliterswitch) {

                obj.setTranslitershow(true);

            }
            if (wordbyWordswitch) {
                obj.setWordshow(true);
            }
            if (transswitch) {
                obj.setTransshow(true);
            }
            if (arabocswitch) {
                obj.setArabicshow(true);
            }


            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            obj.setSno(obj.getSura() + ":" + obj.getAyah() + ". ");
            obj.setAtext(c1.getString(c1.getColumnIndex("acontent")));
            obj.setAyah2(c1.getString(c1.getColumnIndex("ayah2")));

            obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text")));
            obj.setTransliter(c1.getString(c1.getColumnIndex("transliter_text")));


            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Lists the ayahs linked to one topic through topic_detail, with the translation column chosen
     * by trans. word_type is not read here, so the word-by-word text is always phone_text.
     */
    public static ArrayList<Quran> ReadTopicDtl(Context mycontext, int topic) {

        ArrayList<Quran> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        int trans = sharedpreferences.getInt("trans", 1);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", false);

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        // This default is replaced for trans 1, 2, 3, 4 or 11 by the topic join below; it has no
        // topic filter.
        String statement = "select sura,ayah,content,acontent,ayah2" + " from alquran";

        if (trans == 1) {

            statement = "select a.sura,a.ayah,a.content,a.acontent,a.ayah2,a.phone_text from alquran a,topic_detail b where a.sura = b.sura and a.ayah = b.ayah and b.topic =" + topic + ";";
        }
        if (trans == 2) {

            statement = "select a.sura,a.ayah,a.ncontent as content,a.acontent,a.ayah2,a.phone_text  from alquran a,topic_detail b where a.sura = b.sura and a.ayah = b.ayah and b.topic =" + topic + ";";
        }
        if (trans == 3) {

            statement = "select a.sura,a.ayah,a.iftcontent as content,a.acontent,a.ayah2,a.phone_text  from alquran a,topic_detail b where a.sura = b.sura and a.ayah = b.ayah and b.topic =" + topic + ";";
        }
        if (trans == 4) {

            statement = "select a.sura,a.ayah,a.trans4content as content,a.acontent,a.ayah2,a.phone_text  from alquran a,topic_detail b where a.sura = b.sura and a.ayah = b.ayah and b.topic =" + topic + ";";
        }
        if (trans == 11) {

            statement = "select a.sura,a.ayah,a.trans11content as content,a.acontent,a.ayah2,a.phone_text  from alquran a,topic_detail b where a.sura = b.sura and a.ayah = b.ayah and b.topic =" + topic + ";";
        }


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();


        int textcolor = darkmode(mycontext);
        while (c1.moveToNext()) {
            Quran obj = new Quran();

            if (wordbyWordswitch) {
                obj.setWordshow(true);
            }
            if (transswitch) {
                obj.setTransshow(true);
            }
            if (arabocswitch) {
                obj.setArabicshow(true);
            }


            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            obj.setSno(obj.getSura() + ":" + obj.getAyah() + ". ");
            obj.setAtext(c1.getString(c1.getColumnIndex("acontent")));
            obj.setAyah2(c1.getString(c1.getColumnIndex("ayah2")));

            obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text")));
            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Counts matches for the search that SearchSuraDtl pages through. searchtype picks the column:
     * 1 and 5 content, 2 ncontent, 3 iftcontent, 4 trans4content, 6 acontent or uthmani_txt, 11
     * trans11content.
     */
    public static int SearchSuraDtlCnt(Context mycontext, String search, int searchtype, Boolean searchAllWordswitch) {
        ArrayList<Quran> ObjList = new ArrayList<>();

        search = escapeQuotes(search);
        String[] arrayWords = search.split(" ");
        String statement = "";
        if (searchtype == 1) {
            statement = " content like '%" + search + "%'";
        }
        if (searchtype == 2) {
            statement = "  ncontent like '%" + search + "%'";
        }
        if (searchtype == 3) {
            statement = "  iftcontent like '%" + search + "%'";
        }
        if (searchtype == 4) {
            statement = "  trans4content like '%" + search + "%'";
        }
        if (searchtype == 5) {
            statement = "  content like '%" + search + "%'";
        }
        if (searchtype == 6) {
            statement = "  acontent like '%" + search + "%' or  uthmani_txt like '%" + search + "%'";
        }
        if (searchtype == 11) {
            statement = "  trans11content like '%" + search + "%'";
        }


        // Words are added with OR as in SearchHistoryDtl; for type 6 each word adds two LIKE
        // terms, one per Arabic column.
        if (arrayWords.length > 1 && !searchAllWordswitch) {
            for (int i = 0; i <= arrayWords.length - 1; i++) {

                if (searchtype == 1) {
                    statement = statement + " or content like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 2) {
                    statement = statement + " or  ncontent like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 3) {
                    statement = statement + " or iftcontent like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 4) {
                    statement = statement + " or trans4content like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 5) {
                    statement = statement + " or content like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 6) {
                    statement = statement + " or acontent like '%" + arrayWords[i] + "%' or uthmani_txt like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 11) {
                    statement = statement + " or trans11content like '%" + arrayWords[i] + "%'";
                }


            }

        }


        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        // Each listed searchtype replaces this query with one without ORDER BY, which a single
        // count row does not need.
        String query = "select count(*) as count from alquran where " + statement + " order by sura,ayah";

        if (searchtype == 1) {
            query = "select count(*) as count from alquran where " + statement;
        }
        if (searchtype == 2) {
            query = "select count(*) as count from alquran where " + statement;
        }
        if (searchtype == 3) {
            query = "select count(*) as count from alquran where " + statement;
        }
        if (searchtype == 4) {
            query = "select count(*) as count from alquran where " + statement;
        }
        if (searchtype == 5) {
            // Type 5 counts prophet_history rows instead of ayahs, using the same content filter.
            query = "select count(*) as count from prophet_history where " + statement;
        }
        if (searchtype == 6) {
            query = "select count(*) as count from alquran where " + statement;
        }
        if (searchtype == 11) {
            query = "select count(*) as count from alquran where " + statement;
        }

        System.out.println("statement" + query);

        Cursor c1 = db.rawQuery(query, null);
        // rowcount starts as the cursor's row count and is then replaced by the count column,
        // which is what is returned.
        int rowcount = c1.getCount();
        while (c1.moveToNext()) {
            rowcount = c1.getInt(c1.getColumnIndex("count"));
        }
        c1.deactivate();
        c1.close();
        db.close();
        return rowcount;
    }

    /**
     * Returns one page of ayahs matching a search, with the same searchtype filters as
     * SearchSuraDtlCnt. For types 2, 3, 4 and 11 each row's translation is the searched column;
     * for type 6 it follows the trans preference, and the flags below keep the searched part
     * visible.
     */
    public static ArrayList<Quran> SearchSuraDtl(Context mycontext, String search, int start, int size, int searchtype, Boolean searchAllWordswitch) {

        ArrayList<Quran> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", false);
        int trans = sharedpreferences.getInt("trans", 1);

        String wordbyword_column = "phone_text";
        String eng_wordbyword_column = "phone_text_eng as phone_text";

        String arabic = "acontent";
        String uthmani_arabic = "uthmani_txt as acontent";

        // Only word_type 1 keeps phone_text; any other value reads phone_text_eng under that name,
        // as in ReadSuraDtl.
        if (sharedpreferences.getInt("word_type", 1) == 1) {
            wordbyword_column = wordbyword_column;
        } else {
            wordbyword_column = eng_wordbyword_column;
        }

        if (sharedpreferences.getInt("Quranfont_type", 1) == 1) {
        } else {
            arabic = uthmani_arabic;
        }


        search = escapeQuotes(search);
        String[] arrayWords = search.split(" ");
        String statement = "";
        if (searchtype == 1) {
            statement = " content like '%" + search + "%'";
        }
        if (searchtype == 2) {
            statement = "  ncontent like '%" + search + "%'";
        }
        if (searchtype == 3) {
            statement = "  iftcontent like '%" + search + "%'";
        }
        if (searchtype == 4) {
            statement = "  trans4content like '%" + search + "%'";
        }
        if (searchtype == 5) {
            statement = "  content like '%" + search + "%'";
        }
        if (searchtype == 6) {
            statement = "  acontent like '%" + search + "%'or  uthmani_txt like '%" + search + "%'";
        }
        if (searchtype == 11) {
            statement = "  trans11content like '%" + search + "%'";
        }


        if (arrayWords.length > 1 && !searchAllWordswitch) {
            for (int i = 0; i <= arrayWords.length - 1; i++) {

                if (searchtype == 1) {
                    statement = statement + " or content like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 2) {
                    statement = statement + " or  ncontent like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 3) {
                    statement = statement + " or iftcontent like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 4) {
                    statement = statement + " or trans4content like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 5) {
                    statement = statement + " or content like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 6) {
                    statement = statement + " or acontent like '%" + arrayWords[i] + "%' or uthmani_txt like '%" + arrayWords[i] + "%'";
                }
                if (searchtype == 11) {
                    statement = statement + " or trans11content like '%" + arrayWords[i] + "%'";
                }


            }

        }

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        // This query stays when no branch below applies, as for searchtype 5; it matches only the
        // whole phrase in content and reads plain acontent and phone_text.
        String query = "select sura,ayah,content,acontent,liked,ayah2,phone_text from alquran where content like '%" + search + "%'" + " order by sura,ayah limit " + start + "," + size;

        // && binds tighter than ||, so this holds for searchtype 1 with any trans, or searchtype 6
        // with trans 1.
        if (searchtype == 1 || searchtype == 6 && trans == 1) {
            query = "select sura,ayah,content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }

        if (searchtype == 2) {
            query = "select sura,ayah,ncontent as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }
        if (searchtype == 6 && trans == 2) {
            query = "select sura,ayah,ncontent as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }


        if (searchtype == 3) {
            query = "select sura,ayah,iftcontent as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }
        if (searchtype == 6 && trans == 3) {
            query = "select sura,ayah,iftcontent as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }

        if (searchtype == 4) {
            query = "select sura,ayah,trans4content as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }
        if (searchtype == 6 && trans == 4) {
            query = "select sura,ayah,trans4content as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }

        if (searchtype == 11) {
            query = "select sura,ayah,trans11content as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }
        if (searchtype == 6 && trans == 11) {
            query = "select sura,ayah,trans11content as content," + arabic + ",liked,ayah2," + wordbyword_column + " from alquran where " + statement + " order by sura,ayah limit " + start + "," + size;
        }


        Cursor c1 = db.rawQuery(query, null);
        int rowcount = c1.getCount();
        int textcolor = darkmode(mycontext);
        while (c1.moveToNext()) {
            Quran obj = new Quran();
            if (wordbyWordswitch) {
                obj.setWordshow(true);
            }
            // The searched text is shown even when its switch is off: the translation for types up
            // to 5 and above 10, the Arabic for type 6.
            if (transswitch || searchtype <= 5 || searchtype > 10) {
                obj.setTransshow(true);
            }
            if (arabocswitch || searchtype == 6) {
                obj.setArabicshow(true);
            }


            obj.setSura(c1.getInt(c1.getColumnIndex("sura")));
            obj.setAyah(c1.getInt(c1.getColumnIndex("ayah")));
            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            obj.setSno(obj.getSura() + ":" + obj.getAyah() + ". ");
            obj.setAtext(c1.getString(c1.getColumnIndex("acontent")));
            obj.setAyah2(c1.getString(c1.getColumnIndex("ayah2")));

            obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text")));

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Reads sura headers: one sura for a positive suno, all suras for 0 or 999. For 999 two
     * title-only rows come first, so sura rows start at index 2.
     */
    public static ArrayList<QuranHead> ReadSuraTitle(Context mycontext, int suno) {
        ArrayList<QuranHead> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select * from alquran_head where surano = " + suno + " order by surano";
        if (suno == 0 || suno == 999) {
            statement = "select * from alquran_head order by surano";
        }
        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();
        if (suno == 999) {
            QuranHead obj = new QuranHead();
            obj.setTname("பதிவு செய்த வசனம் (Bookmark) ");
            ObjList.add(obj);

            obj = new QuranHead();
            obj.setTname("கடைசியாக பார்த்த வசனம்");
            ObjList.add(obj);

        }

        while (c1.moveToNext()) {
            QuranHead obj = new QuranHead();

            obj.setSurano(c1.getInt(c1.getColumnIndex("surano")));
            obj.setName(c1.getString(c1.getColumnIndex("name")));
            obj.setVersecnt(c1.getInt(c1.getColumnIndex("versecnt")));
            obj.setBismi(c1.getString(c1.getColumnIndex("bismi")));
            obj.setBismi_arabic(c1.getString(c1.getColumnIndex("bismi_arabic")));
            obj.setName_arabic(c1.getString(c1.getColumnIndex("name_arabic")));

            obj.setTname(c1.getString(c1.getColumnIndex("name")));
            obj.setSuratype(c1.getString(c1.getColumnIndex("suratype")));
            // Every header row starts with progress -1 and status "P".
            obj.setProgress(-1);
            obj.setDownloadStatus("P");

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }


    /**
     * Lists juz headers, always after two title-only rows; the first shows the stored surano and
     * ayahno preferences, 1:1 when unset, so juz rows start at index 2. Each juz row keeps its
     * number in surano and its starting position as "sura:ayah" text in suratype.
     */
    public static ArrayList<QuranHead> ReadJusvuTitle(Context mycontext) {
        ArrayList<QuranHead> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select * from alquran_jusvu order by jusvuno";

        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        int ss = sharedpreferences.getInt("surano", 1);
        int aa = sharedpreferences.getInt("ayahno", 1);

        QuranHead obj = new QuranHead();
        obj.setTname("பதிவு செய்த வசனம் (Bookmark)" + ss + ":" + aa);
        ObjList.add(obj);

        obj = new QuranHead();
        obj.setTname("கடைசியாக பார்த்த வசனம்");
        ObjList.add(obj);

        while (c1.moveToNext()) {
            obj = new QuranHead();
            obj.setSurano(c1.getInt(c1.getColumnIndex("jusvuno")));
            obj.setTname(c1.getString(c1.getColumnIndex("name")));
            obj.setSuratype(c1.getInt(c1.getColumnIndex("surano")) + ":" + c1.getInt(c1.getColumnIndex("ayahno")));
            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Topic 0 lists all topics in topic order; any other value returns just that topic. surano
     * carries the available column, not a sura number.
     */
    public static ArrayList<QuranHead> ReadTopicTitle(Context mycontext, Integer topic) {
        ArrayList<QuranHead> ObjList = new ArrayList<>();

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);

        String statement = "select * from alquran_topic order by topic";

        if (topic != 0) {
            statement = "select * from alquran_topic where topic = " + topic + " order by topic";
        }


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();

        while (c1.moveToNext()) {
            QuranHead obj = new QuranHead();

            obj.setSurano(c1.getInt(c1.getColumnIndex("available")));
            obj.setName(c1.getString(c1.getColumnIndex("title")));
            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Builds 46 fixed headers numbered 0 through 45 without touching the database; entry 0 gets
     * its own title and the others a label with their number. Of the two if/else blocks, the
     * second runs last and sets the name that stays.
     */
    public static ArrayList<QuranHead> ReadRaheekTitle(Context mycontext, int para) {
        ArrayList<QuranHead> ObjList = new ArrayList<QuranHead>();
        for (int i = 0; i <= 45; i++) {
            QuranHead obj = new QuranHead();
            obj.setSurano(i);
            if (i == 0) {
                obj.setTname("mwpKfk;");
            } else {
                obj.setTname("gFjp- " + i);
            }
            if (i == 0) {
                obj.setTname("அறிமுகம்");
            } else {
                obj.setTname("பகுதி- " + i);
            }

            obj.setProgress(-1);
            obj.setDownloadStatus("P");
            ObjList.add(obj);

        }

        return ObjList;
    }

    /**
     * Lists the Quran duas: all of them for duatype 0, otherwise only rows whose mydua equals
     * duatype. An opening row with sura, ayah and sno 0 and fixed Arabic and translation text
     * comes first. Each row's favourite flag mirrors mydua == 1, and audionumber and ayahtext,
     * stored in ayah2, are copied as well.
     */
    public static ArrayList<Quran> ReadDuaDtl(Context mycontext, int duatype) {
        ArrayList<Quran> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", false);
        int trans = sharedpreferences.getInt("trans", 1);

        int word_type = sharedpreferences.getInt("word_type", 1);
        int transliter_type = sharedpreferences.getInt("transliter_type", 1);
        Boolean transliterswitch = sharedpreferences.getBoolean("transliter", false);


        int textcolor = darkmode(mycontext);

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "select * from qurandua order by sno ";
        if (duatype != 0) {
            statement = "select * from qurandua where mydua  = " + duatype + " order by sno ";
        }

        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();

        Quran obj = new Quran();

        obj.setSura(0);
        obj.setAyah(0);
        obj.setSno("0");
        obj.setAtext("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
        obj.setTtext("அளவற்ற அருளாளனும், நிகரற்ற அன்புடையோனுமாகிய அல்லாஹ்வின் திருப்பெயரால்(துவங்குகிறேன்)");

        // The opening row never turns on word-by-word; this branch only sets it false.
        if (wordbyWordswitch) {
            obj.setWordshow(false);
        }
        if (transswitch) {
            obj.setTransshow(true);
        }
        if (arabocswitch) {
            obj.setArabicshow(true);
        }
        if (transliterswitch) {
            obj.setTranslitershow(true);
        }


        ObjList.add(obj);

        while (c1.moveToNext()) {
            obj = new Quran();


            if (wordbyWordswitch) {
                obj.setWordshow(true);
            }
            if (transswitch) {
                obj.setTransshow(true);
            }
            if (arabocswitch) {
                obj.setArabicshow(true);
            }
            if (transliterswitch) {

                obj.setTranslitershow(true);

            }

            obj.setAtext(c1.getString(c1.getColumnIndex("acontent")));
            obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            obj.setAyah2(c1.getString(c1.getColumnIndex("ayahtext")));

            obj.setDuasno(c1.getInt(c1.getColumnIndex("sno")));
            obj.setAudionumber(c1.getString(c1.getColumnIndex("audionumber")));
            if (c1.getInt(c1.getColumnIndex("mydua")) == 1) {
                obj.setFavourite(true);
            } else {
                obj.setFavourite(false);

            }



            // The translation is set three times; the word_type check runs last, so word_type 2
            // yields eng_content and any other value content, whatever trans is.
            if (trans > 10) {
                obj.setTtext(c1.getString(c1.getColumnIndex("eng_content")));
            } else {
                obj.setTtext(c1.getString(c1.getColumnIndex("content")));
            }
            if (word_type == 2) {
                obj.setTtext(c1.getString(c1.getColumnIndex("eng_content")));
                obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text_eng")));
            } else {
                obj.setTtext(c1.getString(c1.getColumnIndex("content")));

                obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text")));
            }
            // transliter_type 1 picks transliter_tamil; any other value picks transliter_eng.
            if (transliter_type == 1) {
                obj.setTransliter(c1.getString(c1.getColumnIndex("transliter_tamil"))); // tamil transliterate
            } else {
                obj.setTransliter(c1.getString(c1.getColumnIndex("transliter_eng")));
            }


            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Lists hadith dua groups by title. mainsno 0 returns every titled row, and with liked 1 only
     * groups holding at least one liked row; a non-zero mainsno returns the titled rows of that
     * group whose liked equals the argument.
     */
    public static ArrayList<HadithDua> ReadHadithDuaTitle(Context mycontext, int mainsno, int liked) {
        ArrayList<HadithDua> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "";
        if (mainsno == 0) {
            if (liked == 1) {
                statement = "SELECT * fROM hadithdua WHERE duatitle is not null AND mainsno IN (SELECT mainsno FROM hadithdua WHERE liked =" + liked + ") order by mainsno;";

            } else {
                statement = "SELECT * fROM hadithdua WHERE duatitle is not null order by mainsno;";
            }
            System.out.println(statement);

        } else {
            statement = "select * from hadithdua where mainsno = " + mainsno + " and liked=" + liked + " and duatitle is not null";
        }


        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();

        HadithDua obj = new HadithDua();

        while (c1.moveToNext()) {
            obj = new HadithDua();

            obj.setMainsno(c1.getInt(c1.getColumnIndex("mainsno")));

            obj.setDuatitle(c1.getString(c1.getColumnIndex("duatitle")));

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Loads the entries of one hadith dua group in subsno order, only liked ones when liked is 1.
     * Display flags are reset, then set from the switches. Each entry also gets a fulltext for
     * sharing: a fixed heading, then group title, subtitle, Arabic, reading text, meaning and
     * books, one per line.
     */
    public static ArrayList<HadithDua> ReadHadithDuaDtl(Context mycontext, int mainsno, int liked) {
        ArrayList<HadithDua> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean arabocswitch = sharedpreferences.getBoolean("arabic_switch", true);
        Boolean transswitch = sharedpreferences.getBoolean("tamil_switch", true);
        Boolean wordbyWordswitch = sharedpreferences.getBoolean("wordbyword", false);
        Boolean transliterswitch = sharedpreferences.getBoolean("transliter", false);

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "";
        if (liked == 1) {
            statement = "select * from hadithdua where mainsno =" + mainsno + " and liked=" + liked + " order by subsno;";
        } else {
            statement = "select * from hadithdua where mainsno =" + mainsno + " order by subsno;";
        }
        System.out.println(statement);

        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();

        HadithDua obj = new HadithDua();
        int counter = 1;
        String headertitle = "";
        while (c1.moveToNext()) {
            obj = new HadithDua();
            // Only the first row's duatitle becomes headertitle, and every entry's fulltext uses
            // it, even rows whose own title is null.
            if (counter == 1) {
                headertitle = c1.getString(c1.getColumnIndex("duatitle"));
            }
            obj.setMainsno(c1.getInt(c1.getColumnIndex("mainsno")));
            obj.setSubsno(c1.getInt(c1.getColumnIndex("subsno")));
            obj.setDuatitle(c1.getString(c1.getColumnIndex("duatitle")));

            // Reset to false before the switches are applied, so every flag ends up exactly equal
            // to its switch.
            obj.setTransshow(false);
            obj.setArabicshow(false);
            obj.setTranslitershow(false);
            obj.setWordshow(false);

            if (transswitch) {
                obj.setTransshow(true);
            }
            if (arabocswitch) {
                obj.setArabicshow(true);
            }
            if (transliterswitch) {
                obj.setTranslitershow(true);
            }
            if (wordbyWordswitch) {
                obj.setWordshow(true);
            }


            obj.setArabictext(c1.getString(c1.getColumnIndex("arabictext")));
            obj.setSubtitle(c1.getString(c1.getColumnIndex("subtitle")));

            obj.setReadingtext(c1.getString(c1.getColumnIndex("readingtext")));
            // The displayed meaning loses its label prefix and surrounding spaces, while fulltext
            // below uses the raw column with the label kept.
            obj.setMeaning(c1.getString(c1.getColumnIndex("meaning")).replace("பொருள் :", "").trim());
            obj.setBooks(c1.getString(c1.getColumnIndex("books")));

            obj.setLiked(c1.getInt(c1.getColumnIndex("liked")));

            obj.setWorbywordText(c1.getString(c1.getColumnIndex("phone_text_tamil")));

            // Null titles and subtitles become "" so views can read them without null checks.
            if (obj.getDuatitle() == null) {
                obj.setDuatitle("");
            }
            if (obj.getSubtitle() == null) {
                obj.setSubtitle("");
            }
            String subtitle = c1.getString(c1.getColumnIndex("subtitle"));
            if (subtitle == null) {
                subtitle = "";
            }
            obj.setFulltext("ஹதீஸில் துஆக்கள்:" + "\n" + headertitle + "\n" + subtitle + "\n" + c1.getString(c1.getColumnIndex("arabictext")) + "\n" + c1.getString(c1.getColumnIndex("readingtext")) + "\n" + c1.getString(c1.getColumnIndex("meaning")) + "\n" + c1.getString(c1.getColumnIndex("books")));


            ObjList.add(obj);
            counter = counter + 1;

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Returns mainsno and subsno of every liked hadith dua, ordered by both.
     */
    public static ArrayList<HadithDua> ReadHadithDuaDtlForUpdate(Context mycontext) {
        ArrayList<HadithDua> ObjList = new ArrayList<>();

        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        String DeviceStoragePath = mycontext.getDatabasePath("alquran.mp3").toString();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DeviceStoragePath,
                null,
                SQLiteDatabase.OPEN_READONLY);


        String statement = "select * from hadithdua where liked= 1 order by mainsno,subsno;";

        Cursor c1 = db.rawQuery(statement, null);
        int rowcount = c1.getCount();

        HadithDua obj = new HadithDua();
        while (c1.moveToNext()) {
            obj = new HadithDua();


            obj.setMainsno(c1.getInt(c1.getColumnIndex("mainsno")));
            obj.setSubsno(c1.getInt(c1.getColumnIndex("subsno")));

            ObjList.add(obj);

        }
        c1.deactivate();
        c1.close();
        db.close();
        return ObjList;
    }

    /**
     * Font size preferences default to 18 for Tamil, 30 for Arabic and 16 for English; ReadSuraDtl
     * and CompareDtl derive their span sizes from the Arabic value.
     */
    public static int TamilFontSize(Context mycontext) {
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return sharedpreferences.getInt("tamil_font_size", 18);
    }

    public static int ArabicFontSize(Context mycontext) {
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return sharedpreferences.getInt("arabic_font_size", 30);
    }

    public static int EngFontSize(Context mycontext) {
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return sharedpreferences.getInt("eng_font_size", 16);
    }


    /**
     * Returns the bundled MeezanUni typeface, or the platform default when the device name
     * contains the uppercase text checked here. The match is case-sensitive and capitalize changes
     * only the first letter, so it holds only when manufacturer or model already contains that
     * text in uppercase.
     */
    public static Typeface fontFace(Context mycontext) {
        if (getDeviceName().contains("LENOVO")) {
            return Typeface.defaultFromStyle(Typeface.NORMAL);


        }
        return Typeface.createFromAsset(mycontext.getAssets(), "font/MeezanUni.ttf");
    }


    /**
     * Quranfont_type 1 gives the first bundled Quran font and any other value the second, matching
     * the acontent or uthmani_txt column the queries pick, so text and font stay paired.
     */
    public static Typeface QuranfontFace(Context mycontext) {
        SharedPreferences sharedpreferences = mycontext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        int Quranfont_type = sharedpreferences.getInt("Quranfont_type", 1);

        if (Quranfont_type == 1) {
            return Typeface.createFromAsset(mycontext.getAssets(), "font/Al_Qalam_Quran_Majeed_Updated.ttf");
        } else {
            return Typeface.createFromAsset(mycontext.getAssets(), "font/UthmanicHafs_V20.ttf");
        }


    }

    /**
     * Always returns the font used for Quranfont_type 1, whatever the preference says.
     */
    public static Typeface fontFaceQalam(Context mycontext) {


        return Typeface.createFromAsset(mycontext.getAssets(), "font/Al_Qalam_Quran_Majeed_Updated.ttf");
    }

    /**
     * Loads the PDMS font that ReadSuraDtl uses for its special-character spans.
     */
    public static Typeface fontFacePdms(Context mycontext) {

        return Typeface.createFromAsset(mycontext.getAssets(), "font/_PDMS_Saleem_QuranFont.ttf");
    }


    /**
     * Builds a readable device name: the model alone when it already begins with the manufacturer,
     * otherwise manufacturer then model. Manufacturer "abc" with model "Z5" gives "Abc Z5", and
     * model "abc Z5" gives the same; startsWith is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * null or empty gives ""; a string whose first character is already uppercase is returned
     * unchanged, otherwise only that first character is uppercased.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // Doubles single quotes so the value can sit inside a SQL string literal; null stays null.
    private static String escapeQuotes(String s) {
        if (s == null) {
            return null;
        }
        // SQL reads two quotes inside a literal as one, so "it's" becomes "it''s" and the literal
        // ends only at its own closing quote.
        return s.replace("'", "''");
    }

}
