// Stand-in for the Mobile Ads request and its builder; the request carries nothing here.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
