package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's RequestConfiguration. The stand-in ads are always test ads,
 * so the test device ids are not kept.
 */
public class RequestConfiguration {

    /** Stand-in for RequestConfiguration.Builder. */
    public static class Builder {

        /**
         * Offers only test ids, none of the real builder's other settings.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
