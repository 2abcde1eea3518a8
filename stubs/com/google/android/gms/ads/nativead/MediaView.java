package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mobile Ads SDK's MediaView: an empty frame, as the test ads have no media.
 */
public class MediaView extends FrameLayout {

    /**
     * Only the layout constructor exists, unlike the real view.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
