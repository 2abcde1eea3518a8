package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api: the token of one service that GoogleApiClient.Builder.addApi
 * takes. The stand-in client needs nothing from it.
 */
public final class Api {
}
