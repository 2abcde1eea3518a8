package v4;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for a second Play services entry point (shortened name) of which only the API token
 * handed to GoogleApiClient.Builder.addApi is used.
 */
public class b_2 {
    public static final Api c = new Api();
}
