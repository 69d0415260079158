/*
 * Draws only title, subtitle and a button in a vertical layout, with no icon or media, unlike the
 * real SDK's templates.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. Draws a native ad as a plain card of its title, subtitle and a button. */
public class NativeAdView {

    public enum Type {
        HEIGHT_300(300), HEIGHT_400(400);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return render(context, nativeAd, type, new NativeAdViewAttributes());
    }

    public static View render(Context context, NativeAd nativeAd, Type type, NativeAdViewAttributes attributes) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(attributes.backgroundColor);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (type.height * density)));

        TextView title = new TextView(context);
        title.setText(nativeAd.getAdTitle());
        title.setTextSize(20);
        title.setTextColor(attributes.titleTextColor);
        card.addView(title);

        TextView subtitle = new TextView(context);
        subtitle.setText(nativeAd.getAdSubtitle());
        subtitle.setTextColor(attributes.descriptionTextColor);
        card.addView(subtitle);

        TextView button = new TextView(context);
        // Fixed button text, where the real template shows the ad's own call to action.
        button.setText("Learn more");
        button.setTextColor(attributes.buttonTextColor);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) density, attributes.buttonBorderColor);
        button.setBackground(border);
        button.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        card.addView(button);
        return card;
    }
}
