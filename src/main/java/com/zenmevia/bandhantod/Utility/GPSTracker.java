package com.zenmevia.bandhantod.Utility;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's location from LocationManager, read once when created: the last known location of
 * the GPS provider first, then of the network provider. Latitude and longitude stay 0 when neither
 * gives a location.
 */
public class GPSTracker {
    private static final String TAG = "GPSTracker";

    private final Context context;
    public boolean isGPSEnabled = false;
    public boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    double latitude = 0;
    double longitude = 0;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = isGPSEnabled || isNetworkEnabled;
            Location location = isGPSEnabled ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location == null && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Location permission missing: " + e.getMessage());
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Asks the user to turn location on, with the button to the location settings. */
    public void showSettingsAlert() {
        new Validate(context).CustomLocationAlert((Activity) context);
    }
}
