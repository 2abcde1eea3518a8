package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's UiSettings: keeps the one switch the code sets.
 */
public class UiSettings {
    public boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
