/*
 * Holds the data for one ayah: its sura and ayah numbers, the Arabic text, several translation
 * strings, Tamil and English word-by-word text, and a styled tajweed span. The fields are public
 * and are also exposed through getter/setter pairs, so both routes read and write the same values.
 */
package com.allania.quran2;

import android.text.SpannableStringBuilder;

public class compareAyahBO {
	
	public int sura;
	public int ayah;
	public String trans1,trans11,trans2,trans3,trans4,arabic,wordbywordTamil,worbywordEng;
	/**
	 * Kept as a SpannableStringBuilder rather than a String so styling spans stay attached to the
	 * text.
	 */
	public SpannableStringBuilder tajweed_text;

	public int getAyah() {
		return ayah;
	}
	public void setAyah(int ayah) {
		this.ayah = ayah;
	}
	public int getSura() {
		return sura;
	}
	public void setSura(int sura) {
		this.sura = sura;
	}
	public SpannableStringBuilder getTajweed_text() {
		return tajweed_text;
	}
	public void setTajweed_text(SpannableStringBuilder tajweed_text) {
		this.tajweed_text = tajweed_text;
	}
	
	
	public String getArabic() {
		return arabic;
	}
	public void setArabic(String arabic) {
		this.arabic = arabic;
	}
	public String getTrans11() {
		return trans11;
	}
	public void setTrans11(String trans11) {
		this.trans11 = trans11;
	}
	public String getTrans4() {
		return trans4;
	}
	public void setTrans4(String trans4) {
		this.trans4 = trans4;
	}

	public String getTrans3() {
		return trans3;
	}
	public void setTrans3(String trans3) {
		this.trans3 = trans3;
	}
	public String getTrans2() {
		return trans2;
	}
	public void setTrans2(String trans2) {
		this.trans2 = trans2;
	}
	public String getTrans1() {
		return trans1;
	}
	public void setTrans1(String trans1) {
		this.trans1 = trans1;
	}
	
	public String getWordbywordTamil() {
		return wordbywordTamil;
	}
	public void setWordbywordTamil(String wordbywordTamil) {
		this.wordbywordTamil = wordbywordTamil;
	}
	
	
	public String getWorbywordEng() {
		return worbywordEng;
	}
	public void setWorbywordEng(String worbywordEng) {
		this.worbywordEng = worbywordEng;
	}
	public compareAyahBO() {
		
	}
	/**
	 * Sets only the sura; ayah stays 0 and every text field stays null until its setter is called.
	 */
	public compareAyahBO(int sura) {
		this.sura = sura;
		
		

	}
}
