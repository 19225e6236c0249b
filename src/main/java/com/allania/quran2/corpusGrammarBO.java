/*
 * Holds eight strings for one verb entry: root, verb_type, perfect, imperfect, imperative, active
 * and passive participle, and verbal noun. The no-argument constructor sets each one to the empty
 * string. Plain getters and setters read or assign them without checks.
 */
package com.allania.quran2;

/**
 * Fields are package-private, so classes in com.allania.quran2 can read or write them without going
 * through the accessors.
 */
public class corpusGrammarBO {
	
	String active_participle;
	String root;
	String verb_type	;
	String perfect;
	String imperfect;
	String imperative;
	String passive_participle;
	String verbal_noun;
	
	/**
	 * Starting every field as "" means each getter returns a non-null string until a setter is
	 * given null.
	 */
	public corpusGrammarBO() {
		active_participle ="";
		root = "";
		verb_type= "";
		perfect = "";
		imperfect = "";
		imperative = "";
		passive_participle = "";
		verbal_noun = "";
		
	}
	
	
	public String getVerbal_noun() {
		return verbal_noun;
	}
	/**
	 * Setters store the value unchanged; null or empty input is accepted.
	 */
	public void setVerbal_noun(String verbal_noun) {
		this.verbal_noun = verbal_noun;
	}
	public String getVerb_type() {
		return verb_type;
	}
	public void setVerb_type(String verb_type) {
		this.verb_type = verb_type;
	}
	public String getPerfect() {
		return perfect;
	}
	public void setPerfect(String perfect) {
		this.perfect = perfect;
	}
	public String getPassive_participle() {
		return passive_participle;
	}
	public void setPassive_participle(String passive_participle) {
		this.passive_participle = passive_participle;
	}
	public String getImperfect() {
		return imperfect;
	}
	public void setImperfect(String imperfect) {
		this.imperfect = imperfect;
	}
	public String getImperative() {
		return imperative;
	}
	public void setImperative(String imperative) {
		this.imperative = imperative;
	}
	public String getActive_participle() {
		return active_participle;
	}
	public void setActive_participle(String active_participle) {
		this.active_participle = active_participle;
	}
	public String getRoot() {
		return root;
	}
	public void setRoot(String root) {
		this.root = root;
	}
	
	
	
	

}
