package com.facebook.ads;

/** Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
