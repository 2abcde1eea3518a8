package a5;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Stand-in for the Maps SDK's BitmapDescriptorFactory (shortened name a5.b_2).
 */
public class b_2 {
    /** defaultMarker(float hue) */
    public static BitmapDescriptor a(float hue) {
        return new BitmapDescriptor(hue, null);
    }

    /** fromBitmap(Bitmap) */
    public static BitmapDescriptor b(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
