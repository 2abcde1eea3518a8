package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's UiSettings: the code sets one of its on/off switches, a(boolean).
 */
public class UiSettings {
    public boolean enabled;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
