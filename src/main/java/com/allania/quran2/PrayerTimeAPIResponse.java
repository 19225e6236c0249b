/*
 * Gson mapping for a prayer-times JSON response. The top-level "data" object holds "timings", with
 * each prayer time as a string, and "date", from which only the Hijri day, English month name and
 * year are mapped. SerializedName binds the capitalised JSON keys to the lowercase fields, and
 * Gson ignores JSON keys not declared here.
 */
package com.allania.quran2;

import com.google.gson.annotations.SerializedName;

public class PrayerTimeAPIResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("timings")
        public Timings timings;

        @SerializedName("date")
        public DateInfo date;


        /**
         * Times are kept as the strings sent, with no parsing here; a key missing from the JSON
         * leaves its field null.
         */
        public static class Timings {
            @SerializedName("Fajr")
            public String fajr;
            
            @SerializedName("Sunrise")
            public String sunrise;

            @SerializedName("Dhuhr")
            public String dhuhr;

            @SerializedName("Asr")
            public String asr;

            @SerializedName("Maghrib")
            public String maghrib;

            @SerializedName("Isha")
            public String isha;

            @SerializedName("Midnight")
            public String midnight;


        }

        public static class DateInfo {
            @SerializedName("hijri")
            public Hijri hijri;

            /**
             * Day and year are kept as strings, while month is a nested object of which only its
             * "en" value is mapped.
             */
            public static class Hijri {
                @SerializedName("day")
                public String day;

                @SerializedName("month")
                public Month month;

                @SerializedName("year")
                public String year;

                public static class Month {
                    @SerializedName("en")
                    public String en;
                }
            }
        }
    }
}
