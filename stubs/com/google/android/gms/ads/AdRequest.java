/*
 * Builds an empty request; the real builder also takes options.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest. It carries nothing, as the stand-ins ask no ad
 * server.
 */
public class AdRequest {

    /** Stand-in for AdRequest.Builder. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
