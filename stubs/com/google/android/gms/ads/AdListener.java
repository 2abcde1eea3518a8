package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdListener. The app overrides none of its events, so it has
 * none.
 */
public abstract class AdListener {
}
