/*
 * Holds one native ad and a loaded flag; once markLoaded sets the flag it stays true, and setAd
 * leaves it unchanged.
 */
package app.locations;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdSlot {
    private NativeAd ad;
    private boolean loaded;

    public NativeAd getAd() {
        return this.ad;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setAd(NativeAd ad) {
        this.ad = ad;
    }

    public void markLoaded() {
        this.loaded = true;
    }
}
