/*
 * Pairs the prayer-time screen's display callbacks (times, location, Hijri date, error, loading)
 * with presenter operations for requesting a location, receiving a Location fix, and teardown.
 */
package com.allania.quran2;

import android.location.Location;

import java.util.List;

/**
 * Contract interface for MVP pattern
 */
public interface PrayerTimeContract {

    interface View {
        void showPrayerTimes(List<PrayerTime> prayerTimes);
        void showLocation(String locationName);
        void showHijriDate(String hijriDate);
        void showError(String message);
        void showLoading();
    }

    interface Presenter {
        void requestLocation();
        void onLocationReceived(Location location);
        void onDestroy();
    }
}
