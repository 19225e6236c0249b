/*
 * Holds one mutable per-word record: three int position fields (surah, ayah, word), five numbered
 * slots each of ar, pos, gram and gram_desc strings, and single fields for root_ar, lemma,
 * verb_type, verb_form, arabic_grammar, tamil_eng_word, arabic_word, count_star and count. Every
 * field is public and also has a plain getter and setter that only read or assign, so callers can
 * use either route and get the same result. Most strings start as empty strings and the ints at 0,
 * but tamil_eng_word and arabic_word start as null.
 */
package com.allania.quran2;

public class corpusBO {


	/**
	 * Position ints default to 0 and nothing checks their range, so a stored 0 cannot be told
	 * apart from a field that was never set.
	 */
	public int surah = 0; 
	public int ayah = 0; 
	public int word = 0; 
	/**
	 * The ar slots, like the pos, gram and gram_desc groups below, start as empty strings rather
	 * than null, so string methods on them do not throw until a setter stores null.
	 */
	public String ar1 = ""; 
	public String ar2 = ""; 
	public String ar3 = ""; 
	public String ar4 = ""; 
	public String ar5 = ""; 
	public String pos1 = ""; 
	public String pos2 = ""; 
	public String pos3 = ""; 
	public String pos4 = ""; 
	public String pos5 = ""; 
	public String root_ar = ""; 
	public String lemma = ""; 
	public String verb_type = ""; 
	public String verb_form = ""; 
	/**
	 * count_star and count are separate ints, both starting at 0; nothing in this class keeps them
	 * in step.
	 */
	public int count_star = 0; 
	public String gram1 = ""; 
	public String gram2 = ""; 
	public String gram3 = ""; 
	public String gram4 = ""; 
	public String gram5 = ""; 
	public String gram1_desc = ""; 
	public String gram2_desc = ""; 
	public String gram3_desc = ""; 
	public String gram4_desc = ""; 
	public String gram5_desc = ""; 
	public String arabic_grammar = ""; 
	/**
	 * Unlike the fields above, these two strings have no initializer and stay null until their
	 * setters run.
	 */
	public String tamil_eng_word ;
	public String arabic_word ;
	public int count ;
	
	
	
	
	
	public int getCount_star() {
		return count_star;
	}
	/**
	 * Each setter stores its argument as given, null included, replacing the empty-string default.
	 */
	public void setCount_star(int count_star) {
		this.count_star = count_star;
	}
	public String getAr1() {
		return ar1;
	}
	public void setAr1(String ar1) {
		this.ar1 = ar1;
	}
	public int getWord() {
		return word;
	}
	public void setWord(int word) {
		this.word = word;
	}
	public String getVerb_type() {
		return verb_type;
	}
	public void setVerb_type(String verb_type) {
		this.verb_type = verb_type;
	}
	public String getVerb_form() {
		return verb_form;
	}
	public void setVerb_form(String verb_form) {
		this.verb_form = verb_form;
	}
	public int getSurah() {
		return surah;
	}
	public void setSurah(int surah) {
		this.surah = surah;
	}
	public String getRoot_ar() {
		return root_ar;
	}
	public void setRoot_ar(String root_ar) {
		this.root_ar = root_ar;
	}
	public String getPos5() {
		return pos5;
	}
	public void setPos5(String pos5) {
		this.pos5 = pos5;
	}
	public String getPos4() {
		return pos4;
	}
	public void setPos4(String pos4) {
		this.pos4 = pos4;
	}
	public String getPos3() {
		return pos3;
	}
	public void setPos3(String pos3) {
		this.pos3 = pos3;
	}
	public String getPos2() {
		return pos2;
	}
	public void setPos2(String pos2) {
		this.pos2 = pos2;
	}
	public String getPos1() {
		return pos1;
	}
	public void setPos1(String pos1) {
		this.pos1 = pos1;
	}
	public String getLemma() {
		return lemma;
	}
	public void setLemma(String lemma) {
		this.lemma = lemma;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getAyah() {
		return ayah;
	}
	public void setAyah(int ayah) {
		this.ayah = ayah;
	}
	public String getAr5() {
		return ar5;
	}
	public void setAr5(String ar5) {
		this.ar5 = ar5;
	}
	public String getAr4() {
		return ar4;
	}
	public void setAr4(String ar4) {
		this.ar4 = ar4;
	}
	public String getAr3() {
		return ar3;
	}
	public void setAr3(String ar3) {
		this.ar3 = ar3;
	}
	public String getAr2() {
		return ar2;
	}
	public void setAr2(String ar2) {
		this.ar2 = ar2;
	}
	public String getGram5_desc() {
		return gram5_desc;
	}
	public void setGram5_desc(String gram5_desc) {
		this.gram5_desc = gram5_desc;
	}
	public String getGram5() {
		return gram5;
	} 
	public void setGram5(String gram5) {
		this.gram5 = gram5;
	}
	public String getGram4_desc() {
		return gram4_desc;
	}
	public void setGram4_desc(String gram4_desc) {
		this.gram4_desc = gram4_desc;
	}
	public String getGram4() {
		return gram4;
	}
	public void setGram4(String gram4) {
		this.gram4 = gram4;
	}
	public String getGram3_desc() {
		return gram3_desc;
	}
	public void setGram3_desc(String gram3_desc) {
		this.gram3_desc = gram3_desc;
	}
	public String getGram3() {
		return gram3;
	}
	public void setGram3(String gram3) {
		this.gram3 = gram3;
	}
	public String getGram2_desc() {
		return gram2_desc;
	}
	public void setGram2_desc(String gram2_desc) {
		this.gram2_desc = gram2_desc;
	}
	public String getGram2() {
		return gram2;
	}
	public void setGram2(String gram2) {
		this.gram2 = gram2;
	}
	public String getGram1_desc() {
		return gram1_desc;
	}
	public void setGram1_desc(String gram1_desc) {
		this.gram1_desc = gram1_desc;
	}
	public String getGram1() {
		return gram1;
	}
	public void setGram1(String gram1) {
		this.gram1 = gram1;
	}
	public String getArabic_grammar() {
		return arabic_grammar;

	}
	public void setArabic_grammar(String arabic_grammar) {
		this.arabic_grammar = arabic_grammar;
	}
	/**
	 * Returns null unless setTamil_eng_word has been called, because the field has no initializer.
	 */
	public String getTamil_eng_word() {
		return tamil_eng_word;
	}
	public void setTamil_eng_word(String tamil_eng_word) {
		this.tamil_eng_word = tamil_eng_word;
	}
	/**
	 * Same null default as tamil_eng_word.
	 */
	public String getArabic_word() {
		return arabic_word;
	}
	public void setArabic_word(String arabic_word) {
		this.arabic_word = arabic_word;
	}
	
}
