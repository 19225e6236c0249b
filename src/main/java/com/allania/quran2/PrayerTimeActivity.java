/*
 * Shows prayer times for the device's location, leaving all fetching to a PrayerTimePresenter and
 * only rendering what arrives through the View callbacks. onCreate binds the views, builds the
 * presenter, then checks location permission. Once permission is granted, either already or
 * through the dialog result, it asks the presenter for a location, and pull-to-refresh repeats
 * that request. One text view carries both loading and error messages, trading visibility with the
 * list. Destroying the screen passes onDestroy on to the presenter.
 */
package com.allania.quran2;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

public class PrayerTimeActivity extends Activity implements PrayerTimeContract.View {

    /**
     * Tags the permission request so onRequestPermissionsResult can pick out its own answer.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;

    private PrayerTimePresenter presenter;

    private RecyclerView recyclerView;
    private PrayerTimeAdapter adapter;
    private TextView locationTextView, errorTextView, hijriDateTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout LinearLayout01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayer_time);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

        // The presenter must exist before the permission check, because checkLocationPermission
        // may call presenter.requestLocation at once.
        initPresenter();

        checkLocationPermission();
    }



    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        locationTextView = findViewById(R.id.locationTextView);
        hijriDateTextView = findViewById(R.id.hijriDateTextView);
        errorTextView = findViewById(R.id.errorTextView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        LinearLayout01 = findViewById(R.id.LinearLayout01);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrayerTimeAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.requestLocation();
            // The spinner is cleared as soon as the request is issued, not when results arrive, so
            // progress shows only through showLoading's text.
            swipeRefreshLayout.setRefreshing(false);
        });
        ActionBar actionBar = getActionBar();
        if (actionBar != null){
            actionBar.setTitle("தொழுகை நேரம்");
        }

        int colour = Util.darkmode(getBaseContext());
        locationTextView.setTextColor(colour);
        hijriDateTextView.setTextColor(colour);
        errorTextView.setTextColor(colour);
        recyclerView.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        swipeRefreshLayout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        LinearLayout01.setBackgroundColor(Util.darkmodeforView(getBaseContext()));

    }

    private void initPresenter() {
        presenter = new PrayerTimePresenter(this, this);
    }

    private void checkLocationPermission() {
        // Only fine location is checked, but both fine and coarse are requested; when the check
        // fails, fetching waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            presenter.requestLocation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and every item, handled or not, reports true.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // grantResults[0] is the fine-location answer, since it was requested first. An empty
            // array, as when the request is interrupted, counts as a refusal and shows the error
            // text.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.requestLocation();
            } else {
                showError("Please allow location access to provide accurate prayer times.");
            }
        }
    }

    // View interface implementation

    @Override
    public void showPrayerTimes(List<PrayerTime> prayerTimes) {
        adapter.updatePrayerTimes(prayerTimes);
        errorTextView.setVisibility(android.view.View.GONE);
        recyclerView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showLocation(String locationName) {
        locationTextView.setText(locationName);
    }

    @Override
    public void showHijriDate(String hijriDate) {
        hijriDateTextView.setText(hijriDate);
        hijriDateTextView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(android.view.View.VISIBLE);
        recyclerView.setVisibility(android.view.View.GONE);
    }

    @Override
    public void showLoading() {
        // The error text view doubles as the loading message, and the list's visibility is left as
        // it is.
        errorTextView.setText("Fetching prayer times...");
        errorTextView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initPresenter assigned the presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
