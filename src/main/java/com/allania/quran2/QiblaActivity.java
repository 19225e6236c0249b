/*
 * Shows the device's Qibla bearing, distance to Mecca, place name and compass heading, while
 * QiblaPresenter does all location and sensor work and calls back through the QiblaContract.View
 * methods. onCreate binds and styles the views, builds the presenter, then either asks for
 * location permission or starts a location request. The permission result leads to the same
 * request or to an error. onResume and onPause start and stop the compass sensors, and onDestroy
 * has the presenter drop its listeners and pending timeout.
 */
package com.allania.quran2;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class QiblaActivity extends Activity implements QiblaContract.View {
    
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results carrying any
     * other code are left to the superclass.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1002;
    
    // UI Components
    private CompassView compassView;
    private TextView locationTextView;
    private TextView distanceTextView;
    private TextView qiblaAngleTextView;
    private TextView calibrationTextView;
    private ProgressBar loadingProgressBar;
    private LinearLayout mainLayout;
    
    // Presenter
    private QiblaPresenter presenter;
    
    // State
    private float currentDegree = 0f;
    private float currentQiblaDegree = 0f;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla);
        
        // Setup action bar
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle("கிப்லா திசை");
        }

        // Order matters: views must be bound before setupDarkMode colors them and before the
        // presenter is built, because the presenter's constructor loads a stored or default
        // location and immediately calls showLocation, showDistance and showQiblaDirection on
        // these views.
        initViews();
        setupDarkMode();
        initPresenter();
        checkLocationPermission();
    }
    
    private void initViews() {
        compassView = findViewById(R.id.compassView);
        locationTextView = findViewById(R.id.locationTextView);
        distanceTextView = findViewById(R.id.distanceTextView);
        qiblaAngleTextView = findViewById(R.id.qiblaAngleTextView);
        calibrationTextView = findViewById(R.id.calibrationTextView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        mainLayout = findViewById(R.id.mainLayout);
    }
    
    /**
     * Text and background colors come from the Util helpers, while the compass gets the raw
     * "darkmode" flag from "MyPrefsFile", which reads as false when the key is absent.
     */
    private void setupDarkMode() {
        // Get dark mode preference
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean isDarkMode = prefs.getBoolean("darkmode", false);

        // Set colors based on mode
        int textColor = Util.darkmode(getBaseContext());
        int backgroundColor = Util.darkmodeforView(getBaseContext());
        
        locationTextView.setTextColor(textColor);
        distanceTextView.setTextColor(textColor);
        qiblaAngleTextView.setTextColor(textColor);
        calibrationTextView.setTextColor(0xFFFF9800); // Orange for warning
        
        // Set main layout background
        mainLayout.setBackgroundColor(backgroundColor);

        // Set compass dark mode
        compassView.setDarkMode(isDarkMode);
    }
    
    private void initPresenter() {
        presenter = new QiblaPresenter(this, this);
    }
    
    private void checkLocationPermission() {
        // With fine location already granted the presenter is asked for a location at once;
        // otherwise fine and coarse are both requested and the flow continues in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            presenter.requestLocation();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result, for ACCESS_FINE_LOCATION, decides. An empty array counts as
            // denial, and the screen keeps the location the presenter loaded at construction.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.requestLocation();
            } else {
                showError("Location permission is required for accurate Qibla direction.");
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Sensors listen only while the activity is in the foreground; the presenter's started
        // flag makes a repeated start or stop do nothing.
        presenter.startCompass();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        presenter.stopCompass();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    // View Interface Implementation
    @Override
    public void showQiblaDirection(float qiblaDegree, float currentDegree) {
        String qiblaText = String.format("கிப்லா திசை: %.0f°", qiblaDegree);
        
        // Both angles lie in 0 to 360, so the raw difference lies between -360 and 360, and adding
        // 360 to a negative value brings it into 0 to 360.
        float difference = qiblaDegree - currentDegree;
        if (difference < 0) difference += 360;
        if (difference > 360) difference -= 360;
        
        // The second test catches alignment across north. For example, qibla 358 with heading 2
        // gives 356, and 356 - 360 = -4, which is inside the 5 degree window. Qibla 293 with
        // heading 290 gives 3 and also counts as aligned.
        if (Math.abs(difference) < 5 || Math.abs(difference - 360) < 5) {
            qiblaText += "\n✓ கிப்லா திசையில் உள்ளீர்கள்";
            qiblaAngleTextView.setTextColor(0xFF4CAF50); // Green when aligned
        } else {
            qiblaText += String.format("\nதற்போதைய திசை: %.0f°", currentDegree);
            // Resetting to the theme color keeps an earlier green from staying once the user turns
            // away.
            int textColor = Util.darkmode(getBaseContext());
            qiblaAngleTextView.setTextColor(textColor);
        }
        
        qiblaAngleTextView.setText(qiblaText);
    }
    
    @Override
    public void showLocation(String location) {
        locationTextView.setText(location);
    }
    
    @Override
    public void showDistance(String distance) {
        distanceTextView.setText("மக்காவிற்கு தூரம்: " + distance);
    }
    
    @Override
    public void showError(String message) {
        // The toast disappears, but the message stays in the location line until the next
        // showLocation overwrites it.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        locationTextView.setText("Error: " + message);
    }
    
    @Override
    public void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // hideLoading only hides the bar, so this placeholder text stays until showLocation or
        // showError replaces it.
        locationTextView.setText("இடம் கண்டறிதல்...");
    }
    
    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void updateCompass(float azimuth, float qiblaDegree) {
        compassView.updateCompass(azimuth, qiblaDegree);
    }
    
    @Override
    public void showCalibrationMessage() {
        calibrationTextView.setVisibility(View.VISIBLE);
        calibrationTextView.setText("⚠️ கண்ணாடியிலிருந்து விலகி Phoneஐ 8-வடிவில் அசைக்கவும்");
    }
    
    @Override
    public void hideCalibrationMessage() {
        calibrationTextView.setVisibility(View.GONE);
    }
}
