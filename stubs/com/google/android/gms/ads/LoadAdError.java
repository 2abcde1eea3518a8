/*
 * Only a message; the real error also has a code.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's LoadAdError. The stand-in loads never fail.
 */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
