package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import y4.d_2;

/**
 * Stand-in for the Maps SDK's MapFragment (platform fragment): shows the map's plain view and
 * hands the map to the callback of a, the shortened getMapAsync.
 */
public class MapFragment extends Fragment {
    public final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.makeView(inflater.getContext());
    }

    public void a(d_2 callback) {
        map.getMapAsync(callback);
    }
}
