/*
 * Works out the Qibla bearing and distance from the device's position and turns accelerometer and
 * magnetometer readings into a true-north heading, pushing the results to a QiblaContract.View.
 * Construction already settles on a position: a location saved within the last seven days, or else
 * a fixed default. requestLocation then asks GPS or the network provider for one location; if none
 * arrives within three seconds, it falls back to the last known location or again to the saved or
 * default one. Every accepted location passes through onLocationReceived, which recomputes bearing
 * and distance, refreshes the display and starts a background reverse-geocoding thread that saves
 * the position and its name. startCompass and stopCompass bracket sensor listening, and each
 * heading update redraws the compass.
 */
package com.allania.quran2;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class QiblaPresenter implements QiblaContract.Presenter, LocationListener, SensorEventListener {
    private QiblaContract.View view;
    private Context context;
    private LocationManager locationManager;
    private SensorManager sensorManager;
    private Sensor magnetometer;
    private Sensor accelerometer;
    
    // Mecca coordinates
    private static final double MECCA_LATITUDE = 21.42251;
    private static final double MECCA_LONGITUDE = 39.82622;
    
    // Current state
    private Location currentLocation;
    /**
     * currentAzimuth is the heading in degrees from true north (0 to 360), written by
     * onSensorChanged. qiblaDirection is the bearing from currentLocation to Mecca, written by
     * onLocationReceived. updateCompassDisplay always sends the two together.
     */
    private float currentAzimuth = 0f;
    private float qiblaDirection = 0f;
    /**
     * Set to true only by onLocationChanged; the timeout runnable checks it, so a live location
     * arriving within three seconds stops the last-known fallback.
     */
    private boolean locationReceived = false;
    /**
     * Keeps the sensors from being registered twice across repeated onResume calls and lets
     * stopCompass skip when nothing is registered.
     */
    private boolean compassStarted = false;
    private Handler mainHandler;
    /**
     * Kept separate from mainHandler so that removeCallbacksAndMessages(null) clears only the
     * pending timeout and never the label updates posted by the geocoding thread.
     */
    private Handler timeoutHandler;
    private static final int LOCATION_TIMEOUT_MS = 3000; // 3 seconds timeout
    
    // Preferences for storing last known location
    private static final String LOCATION_PREFS = "qibla_location_prefs";
    private static final String KEY_LATITUDE = "qibla_latitude";
    private static final String KEY_LONGITUDE = "qibla_longitude";
    private static final String KEY_LOCATION_NAME = "qibla_location_name";
    private static final String KEY_LOCATION_TIME = "qibla_location_time";
    private SharedPreferences locationPrefs;
    
    // Sensor data
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    /**
     * rotationMatrix holds the 3x3 matrix from getRotationMatrix as 9 floats; orientation receives
     * azimuth, pitch and roll in radians.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];
    private boolean hasGravity = false;
    private boolean hasGeomagnetic = false;
    
    public QiblaPresenter(QiblaContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.locationPrefs = context.getSharedPreferences(LOCATION_PREFS, Context.MODE_PRIVATE);
        
        // Sensors are looked up before any startCompass call. loadStoredLocation already calls
        // view methods, so the view's widgets must exist before this constructor runs.
        initializeSensors();
        loadStoredLocation(); // Try to load stored location first
    }
    
    private void initializeSensors() {
        if (sensorManager != null) {
            // Either sensor may be missing and stay null; startCompass registers only the ones
            // found.
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }
    
    @Override
    public void requestLocation() {
        if (currentLocation == null) {
            view.showLoading();
        }
        locationReceived = false;
        
        // Set timeout handler
        timeoutHandler.postDelayed(() -> {
            if (!locationReceived) {
                tryLastKnownLocation();
            }
        }, LOCATION_TIMEOUT_MS);
        
        try {
            if (locationManager == null) {
                view.showError("Location service not available");
                return;
            }
            
            // Try GPS first, then network
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // GPS is preferred. Zero minimum time and distance ask for every update, but
                // onLocationChanged unregisters after the first, so this acts as a single request.
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0,
                    this
                );
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    0,
                    this
                );
            } else {
                view.showError("No location providers enabled. Please enable GPS or Network location.");
            }
        } catch (SecurityException e) {
            view.showError("Location permission denied");
        } catch (Exception e) {
            view.showError("Location service error: " + e.getMessage());
        }
    }
    
    private void tryLastKnownLocation() {
        try {
            if (locationManager == null) {
                view.showError("Location service not available");
                return;
            }
            
            Location lastLocation = null;
            
            // Try GPS first with permission check
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                try {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (SecurityException e) {
                    view.showError("GPS permission error: " + e.getMessage());
                }
            }
            
            // Try network if GPS failed
            if (lastLocation == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                try {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } catch (SecurityException e) {
                    view.showError("Network permission error: " + e.getMessage());
                }
            }
            
            // When neither provider has a cached location, the chain ends at the saved location
            // or, failing that, the default.
            if (lastLocation != null) {
                // Valid location found
                long locationAge = System.currentTimeMillis() - lastLocation.getTime();
                if (locationAge < 1800000) { // 30 minutes
                    // Location is recent enough
                    onLocationReceived(lastLocation);
                } else {
                    // Location is old, but still better than nothing
                    onLocationReceived(lastLocation);
                }
            } else {
                // No location available at all
                loadStoredLocation();
            }
        } catch (Exception e) {
            view.showError("Unexpected error: " + e.getMessage());
        }
    }
    
    private void loadStoredLocation() {
        // Load stored location from preferences
        if (locationPrefs.contains(KEY_LATITUDE) && locationPrefs.contains(KEY_LONGITUDE)) {
            // Coordinates are stored as floats with about seven significant digits, so a reloaded
            // position can differ slightly from the double it came from.
            float latitude = locationPrefs.getFloat(KEY_LATITUDE, 0f);
            float longitude = locationPrefs.getFloat(KEY_LONGITUDE, 0f);
            String locationName = locationPrefs.getString(KEY_LOCATION_NAME, "Stored Location");
            long locationTime = locationPrefs.getLong(KEY_LOCATION_TIME, 0);
            
            // Check if stored location is not too old (7 days)
            long locationAge = System.currentTimeMillis() - locationTime;
            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
            if (locationAge < 7L * 24 * 60 * 60 * 1000) { // 7 days in milliseconds
                Location storedLocation = new Location("stored");
                storedLocation.setLatitude(latitude);
                storedLocation.setLongitude(longitude);
                storedLocation.setTime(locationTime);
                
                // The "(stored)" label is temporary: onLocationReceived starts reverse geocoding,
                // and its result replaces this label.
                view.showLocation("📍 " + locationName + " (stored)");
                onLocationReceived(storedLocation);
                return;
            }
        }
        
        // If no stored location, use default
        useDefaultLocation();
    }
    
    private void useDefaultLocation() {
        // Default location (Chennai, Tamil Nadu, India)
        Location defaultLocation = new Location("default");
        defaultLocation.setLatitude(13.0827);
        defaultLocation.setLongitude(80.2707);
        // Passing through onLocationReceived also geocodes and saves these coordinates, so on the
        // next launch they load as a stored location.
        defaultLocation.setTime(System.currentTimeMillis());
        
        view.showLocation("📍 Chennai, Tamil Nadu, India (default)");
        onLocationReceived(defaultLocation);
    }
    
    private void saveLocationToPrefs(Location location, String locationName) {
        SharedPreferences.Editor editor = locationPrefs.edit();
        editor.putFloat(KEY_LATITUDE, (float) location.getLatitude());
        editor.putFloat(KEY_LONGITUDE, (float) location.getLongitude());
        editor.putString(KEY_LOCATION_NAME, locationName);
        // The time stamp is the save time, not the time the location was taken, so re-geocoding a
        // stored location restarts its seven-day window.
        editor.putLong(KEY_LOCATION_TIME, System.currentTimeMillis());
        editor.apply();
    }
    
    @Override
    public void onLocationChanged(Location location) {
        // The flag and the cancel stop the timeout fallback from replacing this location. Removing
        // updates makes the request one-shot, so later movement is not followed until
        // requestLocation runs again.
        locationReceived = true;
        timeoutHandler.removeCallbacksAndMessages(null); // Cancel timeout
        locationManager.removeUpdates(this);
        onLocationReceived(location);
    }
    
    @Override
    public void onLocationReceived(Location location) {
        // Shared entry for live, last-known, stored and default locations. Setting currentLocation
        // enables updateCompassDisplay and supplies the position that onSensorChanged uses for the
        // declination.
        this.currentLocation = location;
        view.hideLoading();
        
        // Calculate Qibla direction
        qiblaDirection = calculateQiblaDirection(location);
        
        // Debug for Singapore location
        debugQiblaCalculation(location);
        
        // Calculate distance to Mecca
        String distance = calculateDistanceToMecca(location);
        view.showDistance(distance);
        
        // Update compass
        updateCompassDisplay();
        
        // Get location name (reverse geocoding)
        fetchLocationName(location);
    }
    
    private void fetchLocationName(Location location) {
        // A new thread is started per call because Geocoder.getFromLocation blocks. Preferences
        // are saved on this thread, and only the view updates are posted to the main looper.
        new Thread(() -> {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(), 
                    location.getLongitude(), 
                    1
                );
                
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // Parts are joined with ", " and null parts are skipped. For example, locality
                    // null, admin area "Kerala" and country "India" give "Kerala, India". If all
                    // three are null, the saved name is empty and the label shows only the pin.
                    StringBuilder locationName = new StringBuilder();
                    
                    if (address.getLocality() != null) {
                        locationName.append(address.getLocality());
                    }
                    if (address.getAdminArea() != null) {
                        if (locationName.length() > 0) locationName.append(", ");
                        locationName.append(address.getAdminArea());
                    }
                    if (address.getCountryName() != null) {
                        if (locationName.length() > 0) locationName.append(", ");
                        locationName.append(address.getCountryName());
                    }
                    
                    final String finalLocationName = locationName.toString();
                    
                    // Save to preferences
                    saveLocationToPrefs(location, finalLocationName);
                    
                    mainHandler.post(() -> {
                        view.showLocation("📍 " + finalLocationName);
                    });
                } else {
                    // If no address found, save with default name
                    saveLocationToPrefs(location, "Unknown Location");
                    mainHandler.post(() -> {
                        view.showLocation("📍 Location Unknown");
                    });
                }
            } catch (IOException e) {
                // Save with default name on error
                saveLocationToPrefs(location, "Unknown Location");
                mainHandler.post(() -> {
                    view.showLocation("📍 Location Unknown");
                });
            }
        }).start();
    }
    
    private float calculateQiblaDirection(Location location) {
        // Computes the initial great-circle bearing to Mecca. y and x are the east and north
        // components, and atan2 returns an angle between -180 and 180 degrees, clockwise from true
        // north.
        double lat1 = Math.toRadians(location.getLatitude());
        double lon1 = Math.toRadians(location.getLongitude());
        double lat2 = Math.toRadians(MECCA_LATITUDE);
        double lon2 = Math.toRadians(MECCA_LONGITUDE);
        
        double deltaLon = lon2 - lon1;
        
        double y = Math.sin(deltaLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon);
        
        double bearing = Math.atan2(y, x);
        // Java's % keeps the sign of the dividend, so 360 is added first: -67 gives 293, while 45
        // gives 405 % 360 = 45.
        bearing = Math.toDegrees(bearing);
        
        // Normalize to 0-360 degrees
        return (float) ((bearing + 360) % 360);
    }
    
    private String calculateDistanceToMecca(Location location) {
        Location meccaLocation = new Location("mecca");
        meccaLocation.setLatitude(MECCA_LATITUDE);
        meccaLocation.setLongitude(MECCA_LONGITUDE);
        
        float distanceMeters = location.distanceTo(meccaLocation);
        float distanceKm = distanceMeters / 1000;
        
        // Three formats: 950 m gives "950 m", 42,340 m gives "42.3 km" and 3,456,789 m gives "3457
        // km". The default locale chooses the decimal separator.
        if (distanceKm < 1) {
            return String.format(Locale.getDefault(), "%.0f m", distanceMeters);
        } else if (distanceKm < 100) {
            return String.format(Locale.getDefault(), "%.1f km", distanceKm);
        } else {
            return String.format(Locale.getDefault(), "%.0f km", distanceKm);
        }
    }
    
    @Override
    public void startCompass() {
        if (sensorManager == null || compassStarted) return;
        
        if (magnetometer != null) {
            // Both sensors share this listener at the SENSOR_DELAY_UI rate, and onSensorChanged
            // tells them apart by sensor type.
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        
        compassStarted = true;
    }
    
    @Override
    public void stopCompass() {
        if (sensorManager != null && compassStarted) {
            // Unregistering without a sensor argument detaches this listener from every sensor at
            // once.
            sensorManager.unregisterListener(this);
            compassStarted = false;
        }
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, gravity.length);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, geomagnetic.length);
            hasGeomagnetic = true;
        }
        
        if (hasGravity && hasGeomagnetic) {
            // The null skips the inclination matrix. A false result, as in free fall, drops this
            // sample and leaves the last heading shown.
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            if (success) {
                SensorManager.getOrientation(rotationMatrix, orientation);
                // orientation[0] is the azimuth in radians (-π to π) from magnetic north. For
                // example, -30 degrees plus a 2 degree declination gives -28, then 332 after
                // normalizing. currentLocation is non-null here because the constructor always
                // assigns one through loadStoredLocation.
                float azimuthInDegrees = (float) Math.toDegrees(orientation[0]);
                // The sensors give magnetic north; adding the local declination turns it to true
                // north, which the Qibla bearing is measured from.
                azimuthInDegrees += new GeomagneticField((float) currentLocation.getLatitude(),
                        (float) currentLocation.getLongitude(), (float) currentLocation.getAltitude(),
                        System.currentTimeMillis()).getDeclination();
                // Normalize to 0-360
                azimuthInDegrees = (azimuthInDegrees + 360) % 360;
                
                currentAzimuth = azimuthInDegrees;
                updateCompassDisplay();
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Only magnetometer accuracy is tracked. Any status other than UNRELIABLE, including
            // low and medium, hides the warning.
            if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                view.showCalibrationMessage();
            } else {
                view.hideCalibrationMessage();
            }
        }
    }
    
    private void updateCompassDisplay() {
        // Sends nothing until a location has been accepted, so qiblaDirection is never shown at
        // its initial 0.
        if (currentLocation != null) {
            view.updateCompass(currentAzimuth, qiblaDirection);
            view.showQiblaDirection(qiblaDirection, currentAzimuth);
        }
    }
    
    @Override
    public void onDestroy() {
        // Called from the activity's onDestroy to clear sensor registration, location updates and
        // the pending timeout together.
        stopCompass();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }
    
    @Override
    public void onAccuracyChanged(int accuracy) {}
    
    // Location listener methods required by LocationListener interface
    @Override
    public void onProviderEnabled(String provider) {}
    
    @Override
    public void onProviderDisabled(String provider) {}
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override
    public void onSensorChanged(float accuracy, float azimuth, float pitch) {
        // Compass rotation is handled in onSensorChanged(SensorEvent event)
    }
    
    /**
     * Only logs, under the tag "QiblaDebug", when latitude is strictly between 1 and 2 and
     * longitude strictly between 103 and 105. It never changes any result.
     */
    private void debugQiblaCalculation(Location location) {
        // Test with Singapore coordinates
        if (location.getLatitude() > 1.0 && location.getLatitude() < 2.0 && 
            location.getLongitude() > 103.0 && location.getLongitude() < 105.0) {
            Log.d("QiblaDebug", String.format("Singapore test - Lat: %.4f, Lon: %.4f, Qibla: %.1f° (should be ~293°)",
                location.getLatitude(), location.getLongitude(), qiblaDirection));
        }
    }
}
