package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's CameraPosition: where the camera looks, how near and which way.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    /**
     * Stand-in for CameraPosition.Builder, with the shortened names e (zoom), a (bearing) and b
     * (build) beside the real target and build.
     */
    public static class Builder {
        private LatLng target;
        private float zoom;
        private float bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** zoom(float) */
        public Builder e(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** bearing(float) */
        public Builder a(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, bearing);
        }

        /** build() */
        public CameraPosition b() {
            return build();
        }
    }
}
