package app.locations;

import com.google.android.gms.ads.nativead.a_2;

/**
 * Holds one native ad and a loaded flag. Once set, the flag is never cleared.
 */
public class NativeAdSlot {
    private a_2 ad;
    private boolean loaded;

    public a_2 getAd() {
        return this.ad;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setAd(a_2 ad) {
        this.ad = ad;
    }

    public void markLoaded() {
        this.loaded = true;
    }
}
