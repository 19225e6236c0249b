/*
 * Drives a prayer-times screen by finding the device position, turning it into a place name and a
 * day's timings from a web service, and handing both to a view. requestLocation asks GPS or
 * network for a single fix; if none arrives within the timeout, it falls back to the last known
 * fix, then a location saved in preferences, then a fixed default, and each path ends in
 * onLocationReceived. That method fetches only when the position moved more than 100 metres or the
 * day changed. It starts a geocoder thread and an HTTP call whose results are posted back to the
 * main thread. Parsed timings are marked with the next prayer and cached in the same preferences
 * file, so the constructor can show today's list before any location is known.
 */
package com.allania.quran2;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PrayerTimePresenter implements PrayerTimeContract.Presenter, LocationListener {

    private PrayerTimeContract.View view;
    private LocationManager locationManager;
    private OkHttpClient httpClient;
    private Gson gson;
    private Handler mainHandler;
    private Handler timeoutHandler;
    private Context context;

    /**
     * Holds the displayed entries in the order of the day; it is cleared and refilled in place,
     * never replaced, so the view is always handed this same list object.
     */
    private List<PrayerTime> prayerTimes;
    /**
     * Index of the entry flagged as next prayer: -1 until updateNextPrayer first runs, then 0
     * whenever every time today has already passed.
     */
    private int nextPrayerIndex = -1;
    /**
     * Position and moment of the last started fetch, read by shouldFetchPrayerTimes; both are set
     * when the requests are launched, before any result arrives.
     */
    private Location lastLocation;
    private Date lastFetchDate;
    /**
     * Set only by a real fix in onLocationChanged; the timeout callback checks it so the fallback
     * chain does not run after a fix already arrived.
     */
    private boolean locationReceived = false;
    /**
     * Written on the geocoder thread and by the fallback paths, then read on the main thread when
     * prayer times are saved.
     */
    private String currentLocationName = "";

    // Location preferences
    private SharedPreferences locationPrefs;
    /**
     * One preferences file holds both the last location and the cached day of prayer times.
     */
    private static final String LOCATION_PREFS = "prayer_location_prefs";
    private static final String KEY_LATITUDE = "last_latitude";
    private static final String KEY_LONGITUDE = "last_longitude";
    private static final String KEY_LOCATION_NAME = "last_location_name";
    private static final String KEY_LOCATION_TIME = "last_location_time";

    // Prayer times preferences
    private static final String KEY_PRAYER_TIMES_JSON = "prayer_times_json";
    private static final String KEY_PRAYER_TIMES_DATE = "prayer_times_date";
    private static final String KEY_HIJRI_DATE = "hijri_date";
    private static final String KEY_PRAYER_TIMES_LOCATION = "prayer_times_location";

    /**
     * Delay before tryLastKnownLocation runs if no live fix has come in.
     */
    private static final int LOCATION_TIMEOUT_MS = 3000; // 3 seconds

    /**
     * The view must already accept calls here, because loadStoredPrayerTimes may show a cached
     * list, Hijri date and place name before the constructor returns.
     */
    public PrayerTimePresenter(PrayerTimeContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.httpClient = new OkHttpClient();
        this.gson = new Gson();
        // Both handlers post to the main looper, so work from OkHttp and geocoder threads reaches
        // the view on the UI thread; the separate timeoutHandler lets onLocationChanged clear the
        // timeout without touching other posts.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.prayerTimes = new ArrayList<>();
        this.locationPrefs = context.getSharedPreferences(LOCATION_PREFS, Context.MODE_PRIVATE);

        // Load stored prayer times immediately
        loadStoredPrayerTimes();
    }

    @Override
    public void requestLocation() {
        // The spinner is shown only when nothing cached is on screen, so a refresh keeps the
        // stored list visible.
        if (prayerTimes.isEmpty()) {
            view.showLoading();
        }
        // Because the flag is reset and the timeout posted before any provider check, the fallback
        // chain still runs after three seconds when no provider is enabled or registration throws.
        locationReceived = false;

        // Set timeout handler - if no location received in 3 seconds, use last known or default
        timeoutHandler.postDelayed(() -> {
            if (!locationReceived) {
                tryLastKnownLocation();
            }
        }, LOCATION_TIMEOUT_MS);

        // Check if location providers are available
        try {
            if (locationManager == null) {
                view.showError("Location service not available");
                return;
            }

            // Try GPS first, then Network
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Zero minimum time and distance asks for fixes as soon as possible;
                // onLocationChanged unregisters after the first, so only one fix is used. Network
                // is tried only when GPS is disabled, not when GPS is slow.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            } else {
                view.showError("No location providers enabled. Please enable GPS or Network location.");
            }
        } catch (SecurityException e) {
            view.showError("Location permission denied");
        } catch (Exception e) {
            view.showError("Location service error: " + e.getMessage());
        }
    }

    /**
     * Fallback order: last GPS fix, then last network fix, then the stored location, then the
     * default. An exception from one provider is reported to the view but does not stop the next
     * step.
     */
    private void tryLastKnownLocation() {
        try {
            if (locationManager == null) {
                view.showError("Location service not available");
                return;
            }

            // This local shadows the lastLocation field, so the field is left unchanged here;
            // onLocationReceived sets it.
            Location lastLocation = null;

            // Safely try GPS provider
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                try {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException se) {
                    view.showError("GPS permission error: " + se.getMessage());
                } catch (Exception e) {
                    view.showError("GPS error: " + e.getMessage());
                }
            }

            // If GPS fails or no location, try Network
            if (lastLocation == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                try {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } catch (SecurityException se) {
                    view.showError("Network permission error: " + se.getMessage());
                } catch (Exception e) {
                    view.showError("Network error: " + e.getMessage());
                }
            }

            if (lastLocation != null) {
                // Check if location is not too old (within 30 minutes)
                long locationAge = System.currentTimeMillis() - lastLocation.getTime();
                // Age is measured from the fix's own timestamp; 30 * 60 * 1000 = 1,800,000 ms. A
                // fix of any age is used, and an older one only adds the cached-data notice.
                if (locationAge < 30 * 60 * 1000) { // 30 minutes
                    onLocationReceived(lastLocation);
                } else {
                    view.showLocation("Using cached location data");
                    onLocationReceived(lastLocation);
                }
            } else {
                // Try to load from stored preferences
                loadStoredLocation();
            }
        } catch (Exception e) {
            view.showError("Unexpected error: " + e.getMessage());
        }
    }

    /**
     * Coordinates are kept as floats, so a reloaded position can differ slightly from the fix. The
     * stored time is the save time, not the time of the fix.
     */
    private void saveLocationToPrefs(Location location, String locationName) {
        SharedPreferences.Editor editor = locationPrefs.edit();
        editor.putFloat(KEY_LATITUDE, (float) location.getLatitude());
        editor.putFloat(KEY_LONGITUDE, (float) location.getLongitude());
        editor.putString(KEY_LOCATION_NAME, locationName);
        editor.putLong(KEY_LOCATION_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Both coordinates must be present. A missing time reads as 0, which makes the age huge, so
     * the seven-day check fails and the default is used.
     */
    private void loadStoredLocation() {
        // Check if we have stored location
        if (locationPrefs.contains(KEY_LATITUDE) && locationPrefs.contains(KEY_LONGITUDE)) {
            float lat = locationPrefs.getFloat(KEY_LATITUDE, 0);
            float lng = locationPrefs.getFloat(KEY_LONGITUDE, 0);
            String locationName = locationPrefs.getString(KEY_LOCATION_NAME, "Stored Location");
            long locationTime = locationPrefs.getLong(KEY_LOCATION_TIME, 0);

            // Check if stored location is not too old (within 7 days)
            long locationAge = System.currentTimeMillis() - locationTime;
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int, so the product
            // does not overflow.
            if (locationAge < 7 * 24 * 60 * 60 * 1000) { // 7 days
                // Create a Location object from stored data
                Location storedLocation = new Location("stored");
                storedLocation.setLatitude(lat);
                storedLocation.setLongitude(lng);
                storedLocation.setTime(locationTime);

                currentLocationName = locationName;
                view.showLocation("📍 " + locationName + " (stored)");
                onLocationReceived(storedLocation);
                return;
            }
        }

        // If no valid stored location, use default
        useDefaultLocation();
    }

    /**
     * Last resort. Saving it with the current time makes it a valid stored location for the next
     * seven days, so later fallbacks reload it labelled "(stored)".
     */
    private void useDefaultLocation() {
        try {
            // Use Chennai, Tamil Nadu as default location
            Location defaultLocation = new Location("default");
            defaultLocation.setLatitude(13.0827); // Chennai latitude
            defaultLocation.setLongitude(80.2707); // Chennai longitude
            defaultLocation.setTime(System.currentTimeMillis());

            currentLocationName = "Chennai, Tamil Nadu, India";

            // Save default location for future use
            saveLocationToPrefs(defaultLocation, currentLocationName);

            view.showLocation("📍 Chennai, Tamil Nadu, India (default)");
            onLocationReceived(defaultLocation);
        } catch (Exception e) {
            view.showError("Unable to get location. Please check your device settings and try again.");
        }
    }

    // Prayer times storage methods
    private void savePrayerTimesToPrefs(List<PrayerTime> times, String hijriDate, String locationName) {
        // Timings, Hijri date and place name are saved together with today's date, and
        // loadStoredPrayerTimes accepts them only on that same calendar day.
        SharedPreferences.Editor editor = locationPrefs.edit();

        // Save prayer times as JSON
        String timesJson = gson.toJson(times);
        editor.putString(KEY_PRAYER_TIMES_JSON, timesJson);

        // Save current date
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Load uses the same pattern, so plain string equality decides validity: a list saved at
        // 23:50 is rejected when the app starts at 00:10 the next day.
        editor.putString(KEY_PRAYER_TIMES_DATE, currentDate);

        // Save Hijri date and location
        editor.putString(KEY_HIJRI_DATE, hijriDate);
        editor.putString(KEY_PRAYER_TIMES_LOCATION, locationName);

        editor.apply();
    }

    /**
     * The cached list is restored only when both the JSON and the date exist, the date is today
     * and the array is non-empty; otherwise the list stays empty and nothing is shown. The
     * next-prayer flag is recomputed for the current clock before display.
     */
    private void loadStoredPrayerTimes() {
        try {
            String timesJson = locationPrefs.getString(KEY_PRAYER_TIMES_JSON, null);
            String storedDate = locationPrefs.getString(KEY_PRAYER_TIMES_DATE, null);
            String hijriDate = locationPrefs.getString(KEY_HIJRI_DATE, null);
            String locationName = locationPrefs.getString(KEY_PRAYER_TIMES_LOCATION, null);

            // Check if we have stored data and it's still valid for today
            if (timesJson != null && storedDate != null) {
                String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                if (currentDate.equals(storedDate)) {
                    // Parse stored prayer times
                    PrayerTime[] storedTimes = gson.fromJson(timesJson, PrayerTime[].class);

                    // An empty JSON array is treated like having no cache.
                    if (storedTimes != null && storedTimes.length > 0) {
                        prayerTimes.clear();
                        for (PrayerTime time : storedTimes) {
                            prayerTimes.add(time);
                        }

                        updateNextPrayer();
                        view.showPrayerTimes(prayerTimes);

                        if (hijriDate != null) {
                            view.showHijriDate(hijriDate);
                        }

                        if (locationName != null) {
                            view.showLocation("📍 " + locationName + " (stored)");
                        }

                        return;
                    }
                }
            }
        } catch (Exception e) {
            // If anything goes wrong, just continue with empty prayer times
            prayerTimes.clear();
        }
        // If no valid stored data, prayer times list remains empty
    }

    @Override
    public void onLocationChanged(Location location) {
        locationReceived = true;
        // Clears the pending fallback and stops updates, so only the first fix counts; a new fix
        // needs another requestLocation call.
        timeoutHandler.removeCallbacksAndMessages(null); // Cancel timeout
        locationManager.removeUpdates(this);
        onLocationReceived(location);
    }

    /**
     * Both background requests start together and finish independently. The position and time are
     * recorded at once, so further fixes within 100 metres on the same day do nothing, whatever
     * the outcome of this fetch.
     */
    @Override
    public void onLocationReceived(Location location) {
        if (shouldFetchPrayerTimes(location)) {
            fetchLocationName(location);
            fetchPrayerTimes(location);
            this.lastLocation = location;
            this.lastFetchDate = Calendar.getInstance().getTime();
        }
    }

    /**
     * A fetch is due when there is no earlier fetch, when the new position is more than 100 metres
     * from the last one (distanceTo works in metres), or when the last fetch began before today's
     * midnight. Example: a fetch yesterday at 22:00 from the same spot gives dateChanged true.
     */
    private boolean shouldFetchPrayerTimes(Location location) {
        Date now = Calendar.getInstance().getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date todayStart = cal.getTime();

        boolean locationChanged = lastLocation == null || lastLocation.distanceTo(location) > 100;
        boolean dateChanged = lastFetchDate == null || lastFetchDate.before(todayStart);

        return locationChanged || dateChanged;
    }

    /**
     * Geocoder.getFromLocation blocks, so it runs on a plain thread; only the view call is posted
     * to the main thread, while the field write and the preference save happen on the worker. Only
     * IOException is caught.
     */
    private void fetchLocationName(Location location) {
        new Thread(() -> {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1
                );

                if (addresses != null && !addresses.isEmpty()) {
                    // The name has at most three parts: the street, or the sub-locality if there
                    // is no street; then the locality; then the admin area, unless it repeats an
                    // earlier part. Example: no street, sub-locality "North", locality
                    // "Springfield", admin area "Springfield" gives "North, Springfield".
                    Address address = addresses.get(0);
                    // Get proper address components in correct order: Street, City, State
                    List<String> addressParts = new ArrayList<>();

                    // Street (thoroughfare) - most specific first
                    if (address.getThoroughfare() != null) {
                        addressParts.add(address.getThoroughfare());
                    } else if (address.getSubLocality() != null) {
                        addressParts.add(address.getSubLocality());
                    }

                    // City (locality)
                    if (address.getLocality() != null) {
                        addressParts.add(address.getLocality());
                    }

                    // State (administrative area)
                    if (address.getAdminArea() != null && !addressParts.contains(address.getAdminArea())) {
                        addressParts.add(address.getAdminArea());
                    }

                    // If every part is null, the join gives an empty name, which is still saved
                    // and shown.
                    String locationName = String.join(", ", addressParts);
                    currentLocationName = locationName; // Store for prayer times
                    saveLocationToPrefs(location, locationName); // Save for future app launches
                    mainHandler.post(() -> view.showLocation("📍 " + locationName));
                } else {
                    // With no address result, the coordinates are still saved so later fallbacks
                    // can reuse them.
                    currentLocationName = "Unknown Location";
                    saveLocationToPrefs(location, "Unknown Location");
                    mainHandler.post(() -> view.showLocation("📍 Unknown Location"));
                }
            } catch (IOException e) {
                currentLocationName = "Unknown Location";
                saveLocationToPrefs(location, "Unknown Location");
                mainHandler.post(() -> view.showLocation("📍 Unknown Location"));
            }
        }).start();
    }

    private void fetchPrayerTimes(Location location) {
        // Locale.US forces '.' as the decimal separator in the query whatever the device locale.
        // The latitude and longitude are sent with six decimals.
        // The service's base URL is a setting (MyPrefsFile "prayer_api_url"), by default the public service.
        String base = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                .getString("prayer_api_url", "https://api.aladhan.com");
        // Example: a latitude of 13.0827 is sent as 13.082700.
        String url = base + String.format(Locale.US,
                "/v1/timings?latitude=%.6f&longitude=%.6f",
                location.getLatitude(), location.getLongitude());

        Request request = new Request.Builder().url(url).build();

        // enqueue runs the call on OkHttp's own threads, so each result is posted to mainHandler
        // before it touches the view or the prayer list.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> view.showError("Failed to fetch prayer times: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The response is closed here because its body is never read on this path.
                    response.close();
                    mainHandler.post(() -> view.showError("Server error: " + response.code()));
                    return;
                }

                // Reading the body as a string consumes it. JSON parsing stays on the background
                // thread, and only processPrayerTimesResponse runs on the main thread.
                String jsonData = response.body().string();
                try {
                    PrayerTimeAPIResponse apiResponse = gson.fromJson(jsonData, PrayerTimeAPIResponse.class);
                    mainHandler.post(() -> processPrayerTimesResponse(apiResponse));
                } catch (Exception e) {
                    mainHandler.post(() -> view.showError("Failed to parse data: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Runs on the main thread. The Hijri line is the day, the month name mapped by
     * transliterateMonthToTamil, and the year, joined by spaces.
     */
    private void processPrayerTimesResponse(PrayerTimeAPIResponse response) {
        PrayerTimeAPIResponse.Data.DateInfo.Hijri hijri = response.data.date.hijri;
        String hijriDate = hijri.day + " " + transliterateMonthToTamil(hijri.month.en) + " " + hijri.year;
        view.showHijriDate(hijriDate);

        // Clearing first makes a refetch replace the list rather than extend it. Entries go in a
        // fixed order from fajr to midnight, and updateNextPrayer relies on that order when it
        // picks the first time later than now.
        prayerTimes.clear();

        // Add prayer times list
        prayerTimes.add(new PrayerTime("ஃபஜ்ர் (فجر)", formatTime(response.data.timings.fajr)));
        prayerTimes.add(new PrayerTime("சூரிய உதயம் (شروق)", formatTime(response.data.timings.sunrise)));
        prayerTimes.add(new PrayerTime("லுஹர் (ظهر)", formatTime(response.data.timings.dhuhr)));
        prayerTimes.add(new PrayerTime("அஸ்ர் (عصر)", formatTime(response.data.timings.asr)));
        prayerTimes.add(new PrayerTime("மஃரிப் (مغرب)", formatTime(response.data.timings.maghrib)));
        prayerTimes.add(new PrayerTime("இஷா (عشاء)", formatTime(response.data.timings.isha)));
        prayerTimes.add(new PrayerTime("நள்ளிரவு (منتصف الليل)", formatTime(response.data.timings.midnight)));

        updateNextPrayer();
        view.showPrayerTimes(prayerTimes);

        // Save prayer times for offline use
        savePrayerTimesToPrefs(prayerTimes, hijriDate, currentLocationName);
    }

    /**
     * Turns a 24-hour "HH:mm" string into "h:mm a" in the default locale; for example, "13:05"
     * becomes "1:05 PM" in an English locale. Text after the minutes is ignored by parse, so
     * "05:12 (IST)" gives "5:12 AM". Input that cannot be parsed is returned as it is, and
     * updateNextPrayer then skips it.
     */
    private String formatTime(String time) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
            Date date = inputFormat.parse(time);
            return outputFormat.format(date);
        } catch (ParseException e) {
            return time; // Return original if parsing fails
        }
    }

    /**
     * Marks the first entry whose time-of-day, placed on today's date, is later than now. Example:
     * at 14:00 with "12:20 PM" and "3:45 PM", the first has passed and the second becomes next. If
     * no entry is later, the first entry is marked as the next day's first prayer.
     */
    private void updateNextPrayer() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        Date now = new Date();
        Calendar today = Calendar.getInstance();
        Calendar calPrayer = Calendar.getInstance();
        today.setTime(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // A list reloaded from the cache still carries the flag of its earlier next prayer.
        for (PrayerTime pt : prayerTimes) {
            pt.setNextPrayer(false);
        }
        for (int i = 0; i < prayerTimes.size(); i++) {
            PrayerTime pt = prayerTimes.get(i);
            try {
                Date prayerTime = timeFormat.parse(pt.getTime());
                calPrayer.setTime(today.getTime());
                // Parsing "h:mm a" yields a date on the epoch day, so re-formatting with "H" and
                // "m" pulls out just the 0 to 23 hour and the minute; for example, "3:45 PM" gives
                // 15 and 45.
                calPrayer.add(Calendar.HOUR_OF_DAY, Integer.parseInt(new SimpleDateFormat("H", Locale.getDefault()).format(prayerTime)));
                calPrayer.add(Calendar.MINUTE, Integer.parseInt(new SimpleDateFormat("m", Locale.getDefault()).format(prayerTime)));

                if (calPrayer.getTime().after(now)) {
                    nextPrayerIndex = i;
                    pt.setNextPrayer(true);
                    return; // Found next prayer
                }
            } catch (ParseException | NumberFormatException e) {
                // Skip malformed entries
            }
        }

        // If no next prayer found for today, mark first prayer for tomorrow
        nextPrayerIndex = 0;
        if (!prayerTimes.isEmpty()) {
            prayerTimes.get(0).setNextPrayer(true);
        }
    }

    /**
     * Matching is an exact string comparison, diacritics included; any other spelling is returned
     * unchanged. The map is rebuilt on every call.
     */
    private String transliterateMonthToTamil(String englishMonth) {
        Map<String, String> transliterationMap = new HashMap<>();
        transliterationMap.put("Muḥarram", "முஹர்ரம்");
        transliterationMap.put("Ṣafar", "ஸபர்");
        transliterationMap.put("Rabīʿ al-awwal", "ரபியுல் அவ்வல்");
        transliterationMap.put("Rabīʿ al-thānī", "ரபியுல் ஆஹிர்");
        transliterationMap.put("Jumādá al-ūlá", "ஜமாத்திலவ்வல்");
        transliterationMap.put("Jumādá al-ākhirah", "ஜமாத்திலாஹிர்");
        transliterationMap.put("Rajab", "ரஜப்");
        transliterationMap.put("Shaʿbān", "ஷஃபான்");
        transliterationMap.put("Ramaḍān", "ரமலான்");
        transliterationMap.put("Shawwāl", "ஷவ்வால்");
        transliterationMap.put("Dhū al-Qaʿdah", "துல்காயிதா");
        transliterationMap.put("Dhū al-Ḥijjah", "துல்ஹஜ்");

        return transliterationMap.containsKey(englishMonth) ? transliterationMap.get(englishMonth) : englishMonth;
    }

    /**
     * Removes the listener and any pending timeout, so neither a fix nor the fallback chain
     * reaches the view after teardown.
     */
    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Provider changes are not acted on; requestLocation checks which providers are enabled only
     * at the moment it is called.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
