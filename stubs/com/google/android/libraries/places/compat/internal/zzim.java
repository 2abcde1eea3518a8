package com.google.android.libraries.places.compat.internal;

import java.util.List;

/**
 * Stand-in for the places-compat data buffer base (shortened name): a list of results that can be
 * counted, read by position and released.
 */
public class zzim<T> {
    private final List<T> items;

    public zzim(List<T> items) {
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
