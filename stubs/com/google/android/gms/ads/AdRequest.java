// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
// It sends no request, so it keeps nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
