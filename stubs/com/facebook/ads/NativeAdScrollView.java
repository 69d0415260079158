package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. A row of every ad its manager has loaded, scrolled sideways. */
public class NativeAdScrollView extends HorizontalScrollView {

    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        int width = (int) (280 * context.getResources().getDisplayMetrics().density);
        for (NativeAd ad : manager.ads) {
            View card = NativeAdView.render(context, ad, type);
            row.addView(card, new LinearLayout.LayoutParams(width, card.getLayoutParams().height));
            ad.registerViewForInteraction(card);
        }
        addView(row);
    }
}
