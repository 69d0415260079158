package com.appbrain;

import android.content.Context;

/** Stand-in for the AppBrain SDK, which no registry here serves. */
public class AppBrain {
    private static AdService ads;

    public static void init(Context context) {
        ads = new AdService();
    }

    public static AdService getAds() {
        return ads;
    }
}
