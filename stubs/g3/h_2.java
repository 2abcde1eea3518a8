package g3;

/**
 * Stand-in for the Mobile Ads SDK's FullScreenContentCallback (shortened name g3.h_2). A shown
 * stand-in ad reports a() then d().
 */
public abstract class h_2 {

    /** onAdShowedFullScreenContent() */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent(AdError) */
    public void b(com.google.android.gms.ads.a_2 adError) {
    }

    /** onAdDismissedFullScreenContent() */
    public void d() {
    }
}
