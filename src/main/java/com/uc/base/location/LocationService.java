/*
 * init must run after the application context is set; until then getLocation returns null.
 * getLocation picks the newest last-known fix across the enabled providers. When a geocoder is
 * present, it also looks up the locality of that point.
 */
package com.uc.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.uc.base.system.context.ContextManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** The device's last known location (no new fix is requested), with its city from the geocoder. */
public final class LocationService {
    private static LocationManager sManager;

    private LocationService() {
    }

    public static synchronized void init() {
        if (sManager == null && ContextManager.getApplicationContext() != null) {
            sManager = (LocationManager) ContextManager.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /** Null without a known location or without the permission. */
    public static LocationResult getLocation() {
        if (sManager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : sManager.getProviders(true)) {
                Location location = sManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp, e.g. a network fix 10 s old wins over a
                // GPS fix 5 min old.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission getLastKnownLocation throws SecurityException, which is
            // treated here as no location.
            return null;
        }
        if (best == null) {
            return null;
        }
        String city = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(ContextManager.getApplicationContext(), Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                // A geocoder failure still returns the coordinates, with the city null.
                city = null;
            }
        }
        return new LocationResult(best.getLatitude(), best.getLongitude(), city);
    }
}
