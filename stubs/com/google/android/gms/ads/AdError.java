package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdError. The stand-in ads never fail to show, and the app
 * reads nothing from it.
 */
public class AdError {
}
