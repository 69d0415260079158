/*
 * Shows one category's messages as ViewPager pages through CustomPagerAdapter, opening at the
 * message whose id the intent carries. onCreate opens the database through a static
 * DatabaseHelper, which the adapter also writes favourites through. It loads the category name and
 * messages, then picks the start page by matching ids. When MsgsActivity.showPagerAds is set, it
 * requests one native ad and, once loaded, adds it to the adapter and returns the pager to the
 * message that was showing. showFullAds steps a countdown kept in preferences and loads an
 * interstitial that is shown only when the countdown was due.
 */
package com.tallatia.love_msgs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.adapter.CustomPagerAdapter;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.model.MsgModel;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * One category's messages, a page each, opened at the message whose id arrives as "msgID".
 */
public class SingleMessagePagerActivity extends BaseActivity {

    /**
     * Read by CustomPagerAdapter: the helper its hearts write through, and the ids favourited on
     * this screen since the app started.
     */
    public static DatabaseHelper dbhelper;
    /**
     * Static, so it is shared by every instance of this screen and lasts as long as the process,
     * not as long as one activity.
     */
    public static ArrayList<String> msgID = new ArrayList<>();

    private ViewPager pager;
    private CustomPagerAdapter mAdapter;
    /**
     * Held as Object and handed to the adapter; after an ad is added, onAdsLoaded looks up a
     * message's index in this same list, so the ad entry shifts the messages that follow it here.
     */
    private ArrayList<Object> msgList;
    private NativeAdsManager nativeAdsManager;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * 3 means "do not show", 0 means "show the interstitial when it loads"; showFullAds resets it
     * on every call.
     */
    private int showAdd = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_message_pager);

        Intent intent = getIntent();
        String catID = intent.getStringExtra("catID");
        String id = intent.getStringExtra("msgID");

        // Each onCreate replaces the static helper, so the adapter writes through the helper of
        // the latest screen created.
        dbhelper = new DatabaseHelper(this);
        // createDataBase runs before openDataBase; if either throws, the trace is printed and
        // onCreate carries on.
        try {
            dbhelper.createDataBase();
            dbhelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        String name = dbhelper.getCatNameByCatID(catID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.pagerToolbar);
        toolbar.setTitle(name);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        msgList = dbhelper.getMsgsByCatID(catID);
        pager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new CustomPagerAdapter(this, msgList, name);
        pager.setAdapter(mAdapter);
        // There is no break, so if two rows shared the id the last match would win; a null or
        // unknown id matches nothing and the pager stays on page 0. Example: ids "10", "11", "12"
        // and msgID "11" open page 1.
        for (int i = 0; i < msgList.size(); i++) {
            if (((MsgModel) msgList.get(i)).get_id().equals(id)) {
                // false skips the scroll animation, so the screen opens directly on the chosen
                // message.
                pager.setCurrentItem(i, false);
            }
        }

        if (MsgsActivity.showPagerAds) {
            nativeAdsManager = new NativeAdsManager(this, "YOUR_NATIVE_PLACEMENT_ID", 1);
            nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    // The ad pages shift the messages after them, so the pager is rebuilt at the
                    // message that was on screen.
                    Object current = msgList.get(pager.getCurrentItem());
                    mAdapter.addNativeAd(nativeAdsManager.nextNativeAd());
                    // Setting the adapter again rebuilds the pages but returns the pager to page
                    // 0, which the next line undoes.
                    pager.setAdapter(mAdapter);
                    // Example: the message on page 4 moves to index 5 if the ad lands before it,
                    // and indexOf finds 5.
                    pager.setCurrentItem(msgList.indexOf(current), false);
                }

                @Override
                public void onAdError(AdError adError) {
                    // Without an ad the pager keeps only message pages.
                    Log.i("SingleMessagePager", "onAdError " + adError.getErrorMessage());
                }
            });
            // MediaCacheFlag.ALL asks the SDK to cache the ad's media as well as its text.
            nativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The screen finishes, and the event still goes on to the superclass, whose result is
            // returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The countdown in adsPref "showAds" that MsgsActivity uses: the action that finds it at 0
     * resets it to 3 and lets the interstitial show once it loads.
     */
    public void showFullAds() {
        // Reset first, so a "due" state from an earlier call cannot carry over to this load.
        showAdd = 3;
        SharedPreferences settings = getSharedPreferences("adsPref", MODE_PRIVATE);
        int showAdsNumber = settings.getInt("showAds", 3);
        // Trace from a fresh install: the default 3 is stored as 2, then 1, then 0; the next call
        // finds 0, marks the ad due and stores 3 again, so the ad is due once every four calls.
        if (showAdsNumber == 0) {
            showAdd = 0;
            showAdsNumber = 3;
        } else {
            showAdsNumber--;
        }
        // apply writes asynchronously; the new count is already visible to later reads in this
        // process.
        settings.edit().putInt("showAds", showAdsNumber).apply();

        // A new interstitial is created and loaded on every call, including calls where it will
        // not be shown.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("onError", "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown only when this call found the countdown at 0; otherwise the ad loads but
                // stays hidden.
                if (showAdd == 0) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }
}
