/*
 * Its ads get a fixed title and subtitle from their manager, unlike the real SDK, where an ad is
 * built from a placement id and loads its own content.
 */
package com.facebook.ads;

import android.view.View;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. A native ad's text, and the one view that takes its clicks at a time.
 */
public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        NONE, ALL
    }

    private final String placementId;
    private final String adTitle;
    private final String adSubtitle;
    private AdListener adListener;
    private View registeredView;

    NativeAd(String placementId, String adTitle, String adSubtitle) {
        this.placementId = placementId;
        this.adTitle = adTitle;
        this.adSubtitle = adSubtitle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdSubtitle() {
        return adSubtitle;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }
}
