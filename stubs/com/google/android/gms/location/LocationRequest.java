package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest: holds a priority and an interval.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private int priority;
    private long interval;

    /** create(). */
    public static LocationRequest l() {
        return new LocationRequest();
    }

    /** setPriority(int). */
    public LocationRequest v(int priority) {
        this.priority = priority;
        return this;
    }

    /** setInterval(long), in milliseconds. */
    public LocationRequest s(long interval) {
        this.interval = interval;
        return this;
    }
}
