/*
 * Stand-in for the ad SDK (com.oppo.mobad.api.*, not served by any registry): splash settings.
 */
package com.oppo.mobad.api.params;

public class SplashAdParams {

    public final long fetchTimeout;

    private SplashAdParams(long fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(fetchTimeout);
        }
    }
}
