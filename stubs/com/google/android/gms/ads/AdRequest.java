package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves. An ad request; the stand-in's requests carry nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
