/*
 * Holds one record as a plain mutable object: position numbers, several text variants, display
 * flags and a styled SpannableStringBuilder. Every field is public and also has a getter and
 * setter, so reading or writing either way has the same effect. The arabicshow, transshow and
 * tajweed_text fields each have two accessor pairs that differ only in letter case, and both pairs
 * touch the same field. The full constructor fills most fields and resets some others to fixed
 * starting values. The no-argument constructor leaves every field at its Java default.
 */
package com.allania.quran2;

import android.text.SpannableStringBuilder;

public class Quran {


    public int sura;
    public int ayah;
    public String atext;
    public String ttext;
    public String sno;
    public String worbywordText;
    public String copytext;
    /**
     * Both constructors leave this false, so it changes only through setFavourite or a direct
     * write.
     */
    public boolean favourite;
    public boolean translitershow;
    public boolean transshow;
    public boolean arabicshow;
    public boolean wordshow;
    public int juzindex;
    public String ayah2;
    public String arabic_word;
    public String tamil_mean;
    public String eng_mean;
    public String transliter;
    public String audionumber;
    /**
     * No constructor parameter carries this, so it holds a non-zero value only after setDuasno or
     * a direct write.
     */
    public int duasno;
    /**
     * Stored by reference with no copy, so later edits to the builder made by whoever passed it in
     * also show up through this field.
     */
    public SpannableStringBuilder tajweed_text;
    /**
     * Neither constructor sets hizb_number, rub_number or manzil_number, so all three stay 0 until
     * a setter or a direct write assigns them.
     */
    public int hizb_number;
    public int rub_number;
    public int manzil_number;
    public String mp3parts;
    /**
     * The full constructor sets corpusArabicWord and corpusTamilEngWord to empty strings and
     * corpusWordNumber to 0, so after that constructor string calls on them do not meet null.
     */
    public String corpusArabicWord;
    public String corpusTamilEngWord;
    public int corpusWordNumber;

    public int getHizb_number() {
        return hizb_number;
    }

    public void setHizb_number(int hizb_number) {
        this.hizb_number = hizb_number;
    }

    public int getRub_number() {
        return rub_number;
    }

    public void setRub_number(int rub_number) {
        this.rub_number = rub_number;
    }

    public int getManzil_number() {
        return manzil_number;
    }

    public void setManzil_number(int manzil_number) {
        this.manzil_number = manzil_number;
    }

    public String getMp3parts() {
        return mp3parts;
    }

    public void setMp3parts(String mp3parts) {
        this.mp3parts = mp3parts;
    }

    public SpannableStringBuilder getTajweed_text() {
        return tajweed_text;
    }

    public void setTajweed_text(SpannableStringBuilder tajweed_text) {
        this.tajweed_text = tajweed_text;
    }


    public int getCorpusWordNumber() {
        return corpusWordNumber;
    }

    public void setCorpusWordNumber(int corpusWordNumber) {
        this.corpusWordNumber = corpusWordNumber;
    }

    public String getCorpusTamilEngWord() {
        return corpusTamilEngWord;
    }

    public void setCorpusTamilEngWord(String corpusTamilEngWord) {
        this.corpusTamilEngWord = corpusTamilEngWord;
    }

    public String getCorpusArabicWord() {
        return corpusArabicWord;
    }

    public void setCorpusArabicWord(String corpusArabicWord) {
        this.corpusArabicWord = corpusArabicWord;
    }

    public int getDuasno() {
        return duasno;
    }

    public String getAudionumber() {
        return audionumber;
    }

    public void setAudionumber(String audionumber) {
        this.audionumber = audionumber;
    }

    public void setDuasno(int duasno) {
        this.duasno = duasno;
    }

    public boolean isTranslitershow() {
        return translitershow;
    }

    public void setTranslitershow(boolean translitershow) {
        this.translitershow = translitershow;
    }

    /**
     * Lower-case twin of isArabicshow; both read the same field, so either name gives the same
     * result.
     */
    public boolean isarabicshow() {
        return arabicshow;
    }

    /**
     * Same effect as setArabicshow; a value written through either setter is seen by both getters.
     */
    public void setarabicshow(boolean arabicshow) {
        this.arabicshow = arabicshow;
    }

    /**
     * Lower-case twin of isTransshow, reading the same transshow field.
     */
    public boolean istransshow() {
        return transshow;
    }

    public void settransshow(boolean transshow) {
        this.transshow = transshow;
    }


    public boolean isWordshow() {
        return wordshow;
    }

    public void setWordshow(boolean wordshow) {
        this.wordshow = wordshow;
    }

    public String getCopytext() {
        return copytext;
    }

    public void setCopytext(String copytext) {
        this.copytext = copytext;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /**
     * Leaves strings and tajweed_text null, ints 0 and booleans false, so code using this
     * constructor must set every field it later reads.
     */
    public Quran() {
    }

    public int getJuzindex() {
        return juzindex;
    }

    public void setJuzindex(int juzindex) {
        this.juzindex = juzindex;
    }

    public String getAyah2() {
        return ayah2;
    }

    public boolean isArabicshow() {
        return arabicshow;
    }

    public void setArabicshow(boolean arabicshow) {
        this.arabicshow = arabicshow;
    }

    public boolean isTransshow() {
        return transshow;
    }

    public void setTransshow(boolean transshow) {
        this.transshow = transshow;
    }

    /**
     * The parameter is named ayah but it writes ayah2; the int ayah field is left unchanged.
     */
    public void setAyah2(String ayah) {
        this.ayah2 = ayah;
    }

    /**
     * Lower-case twin of getTajweed_text; both return the same builder reference.
     */
    public SpannableStringBuilder gettajweed_text() {
        return tajweed_text;

    }

    public void settajweed_text(SpannableStringBuilder tajweed_text) {
        this.tajweed_text = tajweed_text;
    }

    public String getTransliter() {
        return transliter;
    }

    public void setTransliter(String transliter) {
        this.transliter = transliter;
    }

    public String getTamil_mean() {
        return tamil_mean;
    }

    public void setTamil_mean(String tamil_mean) {
        this.tamil_mean = tamil_mean;
    }

    public String getEng_mean() {
        return eng_mean;
    }

    public void setEng_mean(String eng_mean) {
        this.eng_mean = eng_mean;
    }

    public String getArabic_word() {
        return arabic_word;
    }

    public void setArabic_word(String arabic_word) {
        this.arabic_word = arabic_word;

    }

    /**
     * Parameter order does not follow field order: for example, worbywordText comes seventh, after
     * copytext, so positional callers must follow this signature exactly.
     */
    public Quran(int sura, int ayah, String atext, String ttext, String sno, String copytext, String worbywordText,
                 int juzindex, boolean wordshow, SpannableStringBuilder tajweed_text, Boolean arabicshow,
                 Boolean transshow, Boolean translitershow, String arabic_word, String audionumber,
                 String eng_mean, String tamil_mean, String transliter, String ayah2, String mp3parts) {
        this.sura = sura;
        this.ayah = ayah;
        this.atext = atext;
        this.audionumber = audionumber;
        this.ttext = ttext;
        this.sno = sno;
        this.copytext = copytext;
        this.tajweed_text = tajweed_text;
        this.arabic_word = arabic_word;
        this.eng_mean = eng_mean;
        this.tamil_mean = tamil_mean;
        this.transliter = transliter;
        this.ayah2 = ayah2;
        // Forced to 0 here, with favourite and the corpus fields below also given fixed starting
        // values, whatever the caller passes.
        this.duasno = 0;
        this.mp3parts=mp3parts;
        this.worbywordText = worbywordText;
        this.juzindex = juzindex;
        this.favourite = false;
        this.wordshow = wordshow;
        // The three Boolean parameters are auto-unboxed into boolean fields, so a null argument
        // for arabicshow, transshow or translitershow throws NullPointerException and the object
        // is never returned.
        this.arabicshow = arabicshow;
        this.transshow = transshow;
        this.translitershow = translitershow;
        this.corpusArabicWord = "";
        this.corpusWordNumber = 0;
        this.corpusTamilEngWord = "";
    }

    public String getWorbywordText() {
        return worbywordText;
    }

    public void setWorbywordText(String worbywordText) {
        this.worbywordText = worbywordText;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public int getSura() {
        return sura;
    }

    public void setSura(int sura) {
        this.sura = sura;
    }

    public int getAyah() {
        return ayah;
    }

    public void setAyah(int ayah) {
        this.ayah = ayah;
    }

    public String getAtext() {
        return atext;
    }

    public void setAtext(String atext) {
        this.atext = atext;
    }

    public String getTtext() {
        return ttext;
    }

    public void setTtext(String ttext) {
        this.ttext = ttext;
    }

}
