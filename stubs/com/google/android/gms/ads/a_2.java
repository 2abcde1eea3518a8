package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdError (shortened name ads.a_2). The stand-in ads never fail
 * to show, and the app reads nothing from it.
 */
public class a_2 {
}
