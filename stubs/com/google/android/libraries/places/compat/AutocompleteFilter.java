package com.google.android.libraries.places.compat;

/**
 * Stand-in for places-compat's AutocompleteFilter. The callers pass none, so the stand-in client
 * does not read it.
 */
public class AutocompleteFilter {
}
