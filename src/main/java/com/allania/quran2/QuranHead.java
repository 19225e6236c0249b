/*
 * Holds one list entry's descriptive text and counts, together with three mutable fields for
 * download status, progress and dnReference. All fields are public and each also has a getter and
 * setter. The no-argument constructor leaves strings null and the numbers 0. The package-private
 * constructor fills all eleven fields at once.
 */
package com.allania.quran2;

public class QuranHead {
    public int surano;
    public String name;
    public String suratype;
    public int versecnt;
    public String bismi;
    public String bismi_arabic;
    public String name_arabic;
    public String tname;
    /**
     * Null after the no-argument constructor, so readers must handle a missing status.
     */
    public String downloadStatus;
    /**
     * Writes are not range-checked; any int passed to setProgress or the constructor is stored as
     * given.
     */
    public int progress;
    /**
     * Stays 0 from the no-argument constructor until setDnReference or the full constructor
     * assigns it.
     */
    public long dnReference;


    public QuranHead() {
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDnReference() {
        return dnReference;
    }

    public void setDnReference(long dnReference) {
        this.dnReference = dnReference;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Package-private, so only code in this package builds entries this way.
     */
    QuranHead(String tname, int surano, String name, String suratype, int versecnt, String bismi,
              String bismi_arabic, String name_arabic, int progress, long dnReference, String downloadStatus) {
        // Parameters put tname first and the three download fields last, unlike the field order,
        // so positional callers must match this signature.
        this.surano = surano;
        this.name = name;
        this.suratype = suratype;
        this.versecnt = versecnt;
        this.bismi = bismi;
        this.bismi_arabic = bismi_arabic;
        this.name_arabic = name_arabic;
        this.tname = tname;
        this.progress = progress;
        this.dnReference = dnReference;
        this.downloadStatus = downloadStatus;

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
