package a5;

import y4.c_2;

/**
 * Stand-in for the Maps SDK's Polyline (shortened name a5.j_2): a line on a map.
 */
public class j_2 {
    public final k_2 options;
    private final c_2 map;

    public j_2(c_2 map, k_2 options) {
        this.map = map;
        this.options = options;
    }

    /** remove() */
    public void a() {
        map.polylines.remove(this);
    }
}
