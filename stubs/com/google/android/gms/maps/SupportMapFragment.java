package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Maps SDK's SupportMapFragment: shows the map's plain view and hands the map
 * to getMapAsync callbacks.
 */
public class SupportMapFragment extends Fragment {
    public final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.makeView(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Works from any thread in this stub; the Maps SDK throws IllegalStateException when
        // getMapAsync is called off the main thread.
        map.getMapAsync(callback);
    }
}
