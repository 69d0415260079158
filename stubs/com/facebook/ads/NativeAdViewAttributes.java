/*
 * Keeps only five colours with fixed defaults; the real class also takes typefaces.
 */
package com.facebook.ads;

import android.graphics.Color;

/** Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. The colours NativeAdView draws an ad in. */
public class NativeAdViewAttributes {
    int backgroundColor = Color.WHITE;
    int titleTextColor = Color.BLACK;
    int descriptionTextColor = Color.DKGRAY;
    int buttonBorderColor = Color.BLUE;
    int buttonTextColor = Color.BLUE;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        descriptionTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        buttonBorderColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }
}
