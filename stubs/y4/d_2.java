package y4;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback (shortened name y4.d_2): d is onMapReady.
 * The real-named com.google.android.gms.maps.OnMapReadyCallback extends it.
 */
public interface d_2 {
    void d(c_2 map);
}
