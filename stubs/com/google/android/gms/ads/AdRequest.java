// Stand-in for Google's mobile ads library, which can't be had here: not Google's code. A request
// carries nothing; each build() gives a new one.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
