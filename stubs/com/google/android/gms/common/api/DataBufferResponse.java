package com.google.android.gms.common.api;

import java.util.List;

/**
 * Stand-in for Play services' DataBufferResponse, the base of the places-compat responses: a list
 * of results that can be counted, read by position and released.
 */
public class DataBufferResponse<T> {
    private final List<T> items;

    public DataBufferResponse(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    /** Frees the buffer; it is empty afterwards. */
    public void release() {
        items.clear();
    }
}
