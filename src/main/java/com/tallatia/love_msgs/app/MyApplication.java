/*
 * Sets up process-wide services once, before any activity starts: analytics, the AppBrain and
 * Facebook SDKs with app event logging, and the Font Awesome and Material icon fonts for Iconify.
 * sLastActivity is a shared static that other classes use as their Context.
 */
package com.tallatia.love_msgs.app;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.appbrain.AppBrain;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;

public class MyApplication extends MultiDexApplication {

    /**
     * TextBottomSheetDialog reads this for its preferences and adapters, so it must hold an
     * activity before that dialog builds its view.
     */
    public static Activity sLastActivity;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(this);

        AppBrain.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        Iconify.with(new FontAwesomeModule())
                .with(new MaterialModule());


    }


}
