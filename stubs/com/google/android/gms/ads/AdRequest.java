// Stand-in for the ad service's AdRequest: the ad SDK is not served here, so only what the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
