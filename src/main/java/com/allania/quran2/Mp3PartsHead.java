/*
 * Holds one part of an audio track for a sura and ayah: a part id, start and end positions and a
 * description. The fields can be set together by the six-argument constructor or one at a time
 * through setters.
 */
package com.allania.quran2;

public class Mp3PartsHead {

	public int surano;
	public int ayahno;
	public int partId;
	public int startPostion;
	public int endPosition;
	/**
	 * Unlike the other fields, this one has package access.
	 */
	String partDesc;

	public int getSurano() {
		return surano;
	}

	public void setSurano(int surano) {
		this.surano = surano;
	}

	public int getAyahno() {
		return ayahno;
	}

	public void setAyahno(int ayahno) {
		this.ayahno = ayahno;
	}

	public int getPartId() {
		return partId;
	}

	public void setPartId(int partId) {
		this.partId = partId;
	}

	public int getStartPostion() {
		return startPostion;
	}

	public void setStartPostion(int startPostion) {
		this.startPostion = startPostion;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}

	public String getPartDesc() {
		return partDesc;
	}

	public void setPartDesc(String partDesc) {
		this.partDesc = partDesc;
	}

	public Mp3PartsHead(int mSurano, int mAyahno, int mPartId, int mStartPos,
			int mEndPos, String mPartDesc) {
		this.surano = mSurano;
		this.ayahno = mAyahno;
		this.partId = mPartId;
		this.startPostion = mStartPos;
		this.endPosition = mEndPos;
		this.partDesc = mPartDesc;
	}

	/**
	 * Leaves the ints at 0 and partDesc null until the setters fill them.
	 */
	public Mp3PartsHead() {

	}

}
