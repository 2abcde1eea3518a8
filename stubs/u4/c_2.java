package u4;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * Stand-in for Play services' LocationServices (shortened name): its API token and the fused
 * location client.
 */
public class c_2 {
    /** LocationServices.API. */
    public static final Api c = new Api();

    /** getFusedLocationProviderClient(Activity). */
    public static FusedLocationProviderClient a(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
