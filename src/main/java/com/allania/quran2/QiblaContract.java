/*
 * Ties the Qibla screen together in both directions. View lists the display calls the presenter
 * makes on the activity. Presenter lists the lifecycle and location entry points the activity
 * calls, plus the location callback that QiblaPresenter also invokes internally.
 */
package com.allania.quran2;

import android.location.Location;

public interface QiblaContract {
    
    interface View {
        void showQiblaDirection(float qiblaDegree, float currentDegree);
        void showLocation(String location);
        void showDistance(String distance);
        void showError(String message);
        void showLoading();
        void hideLoading();
        void updateCompass(float azimuth, float qiblaDegree);
        void showCalibrationMessage();
        void hideCalibrationMessage();
    }
    
    interface Presenter {
        void requestLocation();
        void startCompass();
        void stopCompass();
        void onDestroy();
        void onLocationReceived(Location location);
        void onSensorChanged(float accuracy, float azimuth, float pitch);
        void onAccuracyChanged(int accuracy);
    }
}
