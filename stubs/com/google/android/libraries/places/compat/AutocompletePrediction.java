package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

/**
 * Stand-in for places-compat's AutocompletePrediction: one suggestion's texts and place id. The
 * answers carry no matched ranges, so the given style marks nothing.
 */
public class AutocompletePrediction {
    private final String placeId;
    private final String fullText;
    private final String primaryText;
    private final String secondaryText;

    public AutocompletePrediction(String placeId, String fullText, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public CharSequence getFullText(CharacterStyle style) {
        return fullText;
    }

    public CharSequence getPrimaryText(CharacterStyle style) {
        return primaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle style) {
        return secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }
}
