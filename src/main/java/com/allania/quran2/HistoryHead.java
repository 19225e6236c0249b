/*
 * Holds one history entry: a serial number, a page number, and two text values that callers reach
 * through the fields or the lower-case accessors.
 */
package com.allania.quran2;

public class HistoryHead {
   public int sno,pageno;
   public  String tcontent, content;

    //Constructor
        public HistoryHead() {

        }

     /**
      * Package-private, and takes tcontent first although it is stored last.
      */
     HistoryHead(String tcontent,int sno, String content, int pageno) {
        this.sno = sno;
        this.content = content;
        this.pageno = pageno;
        this.tcontent = tcontent;
    }
    public String gettcontent() {
        return tcontent;
    }

    public void settcontent(String tcontent) {
        this.tcontent = tcontent;
    }

    public int getsno() {
        return sno;
    }

    public void setsno(int sno) {
        this.sno = sno;
    }

    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }

    public int getpageno() {
        return pageno;
    }

    public void setpageno(int pageno) {
        this.pageno = pageno;
    }
}
