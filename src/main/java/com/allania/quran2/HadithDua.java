/*
 * Holds one supplication entry: its main and sub numbers, texts in several forms, source books, a
 * liked flag, and four switches for which text forms are shown. Several fields have two accessor
 * pairs, one boxed and one primitive, that read and write the same field, so a change through
 * either is seen by both.
 */
package com.allania.quran2;

public class HadithDua {
    public int mainsno;
    public int subsno;
    public String duatitle,subtitle,books,arabictext,readingtext,meaning,fulltext,worbywordText;
    public int liked;
    /**
     * Boxed, so they stay null unless the full constructor or a setter assigns them.
     */
    public Boolean wordshow ,transshow,translitershow, arabicshow;

    public void setworbywordText(String worbywordText) {
        this.worbywordText = worbywordText;
    }

    public String getworbywordText() {
        return worbywordText;
    }

    public HadithDua() { }

    public String getFulltext() {
        return fulltext;
    }

    public void setFulltext(String fulltext) {
        this.fulltext = fulltext;
    }

    public Boolean getTranslitershow() {
        return translitershow;
    }

    public void setTranslitershow(Boolean translitershow) {
        this.translitershow = translitershow;
    }

    /**
     * Argument order differs from the field order: liked comes third, and arabicshow is passed
     * before translitershow.
     */
    public HadithDua(int mainsno, int subsno, int liked, String duatitle, String subtitle, String arabictext, String readingtext, String meaning, String books, String fulltext, String worbywordText, Boolean wordshow, Boolean transshow, Boolean arabicshow, Boolean translitershow) {
        this.mainsno = mainsno;
        this.subsno = subsno;
        this.liked = liked;
        this.duatitle = duatitle;
        this.subtitle = subtitle;
        this.arabictext = arabictext;
        this.readingtext=readingtext;
        this.meaning = meaning;
        this.books = books;
        this.fulltext = fulltext;
        this.worbywordText = worbywordText;
        this.wordshow = wordshow;
        this.transshow = transshow;
        this.arabicshow = arabicshow;
        this.translitershow = translitershow;
    }

    public Boolean getArabicshow() {
        return arabicshow;
    }

    public void setArabicshow(Boolean arabicshow) {
        this.arabicshow = arabicshow;
    }

    public Boolean getTransshow() {
        return transshow;
    }

    public void setTransshow(Boolean transshow) {
        this.transshow = transshow;
    }

    public Boolean getWordshow() {
        return wordshow;
    }

    public void setWordshow(Boolean wordshow) {
        this.wordshow = wordshow;
    }

    //Function to set value for switch on off
    public boolean isTranslitershow() {
        return translitershow;
    }

    /**
     * A bare true or false picks this primitive overload rather than setTranslitershow(Boolean);
     * both write the same field.
     */
    public void setTranslitershow(boolean yn) {
        translitershow = yn;
    }

    public boolean isarabicshow() {
        return arabicshow;
    }

    public void setarabicshow(boolean yn) {
        arabicshow = yn;
    }

    /**
     * Same field as getworbywordText and setworbywordText above; the two spellings are
     * interchangeable.
     */
    public String getWorbywordText() {
        return worbywordText;
    }

    public void setWorbywordText(String worbywordText) {
        this.worbywordText = worbywordText;
    }

    public boolean istransshow() {
        return transshow;
    }

    public void settransshow(boolean yn) {
        transshow = yn;
    }
    //Function to set value for word by word on off
    public boolean isWordshow() {
        return wordshow;
    }

    public void setWordshow(boolean yn) {
        wordshow = yn;
    }

    //Constructor
    public HadithDua(int mainsno) {
        this.mainsno = mainsno;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLiked() {
        return liked;
    }

    public int getMainsno() {
        return mainsno;
    }

    public void setMainsno(int mainsno) {
        this.mainsno = mainsno;
    }

    public int getSubsno() {
        return subsno;
    }

    public void setSubsno(int subsno) {
        this.subsno = subsno;
    }

    public String getDuatitle() {
        return duatitle;
    }

    public void setDuatitle(String duatitle) {
        this.duatitle = duatitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getArabictext() {
        return arabictext;
    }

    public void setArabictext(String arabictext) {
        this.arabictext = arabictext;
    }
    public String getReadingtext() {
        return readingtext;
    }

    public void setReadingtext(String readingtext) {
        this.readingtext = readingtext;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getBooks() {
        return books;
    }

    public void setBooks(String books) {
        this.books = books;
    }
}
