package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's RuntimeRemoteException, which the code catches around map calls.
 */
public class RuntimeRemoteException extends RuntimeException {
}
