package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest: holds a priority and an interval.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private int priority;
    private long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Any int is stored in this stub; Play services throws IllegalArgumentException for an unknown
     * priority.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** In milliseconds. */
    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
