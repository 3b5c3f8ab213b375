package com.uc.base.location;

/** A location: coordinates and, when known, the city. */
public final class LocationResult {
    public final double latitude;
    public final double longitude;
    public final String city;

    public LocationResult(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }
}
