/*
 * Holds one sura header: its number, plain and Arabic names, type, verse count and two forms of
 * the opening invocation text. Callers can fill it through the full constructor or field by field
 * through the setters or the public fields, which read and write the same values.
 */
package com.allania.quran2;

public class DownloadHead {
   public int surano;
   public  String tname,name,suratype,bismi,bismi_arabic,name_arabic;
   public int versecnt;

    //Constructor
        public DownloadHead() {

        }

     /**
      * Package-private, so only classes in this package can fill every field in one call;
      * elsewhere the no-argument constructor leaves strings null and numbers 0 until the setters
      * run.
      */
     DownloadHead(String tname,int surano, String name, String suratype,int versecnt,String bismi,String bismi_arabic,String name_arabic,int  DownloadHead) {
        this.surano = surano;
        this.name = name;
        this.suratype = suratype;
        this.versecnt = versecnt;
        this.bismi = bismi;
        this.bismi_arabic = bismi_arabic;
        this.name_arabic=name_arabic;
        this.tname=tname;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public int getSurano() {
        return surano;
    }

    public void setSurano(int surano) {
        this.surano = surano;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuratype() {
        return suratype;
    }

    public void setSuratype(String suratype) {
        this.suratype = suratype;
    }

    public int getVersecnt() {
        return versecnt;
    }

    public void setVersecnt(int versecnt) {
        this.versecnt = versecnt;
    }

    public String getBismi() {
        return bismi;
    }

    public void setBismi(String bismi) {
        this.bismi = bismi;
    }

    public String getBismi_arabic() {
        return bismi_arabic;
    }

    public void setBismi_arabic(String bismi_arabic) {
        this.bismi_arabic = bismi_arabic;
    }

    public String getName_arabic() {
        return name_arabic;
    }

    public void setName_arabic(String name_arabic) {
        this.name_arabic = name_arabic;
    }
}
