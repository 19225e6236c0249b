/*
 * Holds one prayer's name and time text, a random id made at construction, an optional date, and a
 * flag marking it as the next prayer.
 */
package com.allania.quran2;

import java.util.Date;
import java.util.UUID;

public class PrayerTime {
    private String id;
    private String name;
    private String time;
    private Date date;
    private boolean isNextPrayer;

    /**
     * The date stays null and the flag false until the setters change them. Each instance gets a
     * distinct random UUID, so two entries with the same name and time still differ.
     */
    public PrayerTime(String name, String time) {
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.time = time;
        this.isNextPrayer = false;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public Date getDate() {
        return date;
    }

    public boolean isNextPrayer() {
        return isNextPrayer;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setNextPrayer(boolean nextPrayer) {
        isNextPrayer = nextPrayer;
    }
}
