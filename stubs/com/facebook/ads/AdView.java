package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. A banner: loadAd fills it with a plain local ad and tells the listener afterwards, on the
 * main looper, as a network ad would.
 */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView banner = new TextView(getContext());
                banner.setText("Ad: " + placementId);
                banner.setGravity(Gravity.CENTER);
                banner.setBackgroundColor(Color.rgb(255, 236, 179));
                banner.setTextColor(Color.rgb(66, 66, 66));
                int height = (int) (adSize.height * getResources().getDisplayMetrics().density);
                removeAllViews();
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
