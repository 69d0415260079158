/*
 * Shows one category of messages from the bundled database in a RecyclerView and lets the user
 * search, favorite, copy and send each message, while mixing in banner, native and interstitial
 * ads. onCreate reads the category from the launching Intent, fills the static msgList from
 * DatabaseHelper and attaches MessagesAdapter; the search callbacks refill that same list. When a
 * native ad loads, the adapter inserts "ADS" String placeholders into msgList, and getItemViewType
 * uses the element's class to pick an ad row or a message row. Each send, copy and share button
 * calls showFullAds, which counts down a stored value from 3 and arms an interstitial when it
 * reaches zero, falling back to AdMob if the Facebook ad fails.
 */
package com.tallatia.love_msgs.activity;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.app.MyApplication;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.dialog.TextBottomSheetDialog;
import com.tallatia.love_msgs.interfaces.TextSortSetting;
import com.tallatia.love_msgs.model.MsgModel;
import com.joanzapata.iconify.widget.IconTextView;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Message list screen; implementing TextSortSetting lets refreshTextSetting rebind the rows after
 * the text preferences change.
 */
public class MsgsActivity extends BaseActivity implements
        TextSortSetting {

    String TAG = "MsgsActivity";
    /**
     * Static and opened in onCreate; the adapter, star toggles and search listeners all read it,
     * so none of them may run before onCreate has created and opened the database.
     */
    public static DatabaseHelper dbhelper;

    public static boolean showPagerAds = true;
    /**
     * Static list holding MsgModel rows and "ADS" String placeholders, shared by every instance of
     * this activity; onCreate clears it, so a newly created instance replaces whatever an earlier
     * one left behind.
     */
    public static ArrayList<Object> msgList = new ArrayList<>();
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    String catID;
    RecyclerView list;
    LinearLayoutManager mLayoutManager;
    SearchView searchView = null;
    int x = 1;
    /**
     * Store details base; onCreate appends this app's package name, and the result is used by
     * ratemyapp and shareapp.
     */
    String myurl = "http://play.google.com/store/apps/details?id=";
    String moreappurl = "market://search?q=pub:Example Publisher";
    String name;
    int namePosition = 0;
    private Toolbar mToolbar;
    private MessagesAdapter mAdapter;
    private NativeAd nativeAd;
    private AdView myAdView;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Countdown that gates interstitial display: the ad listeners in showFullAds show an ad only
     * if this is 0 at the moment the ad finishes loading, and both showFullAds and onResume change
     * it.
     */
    private int showAdd = 3;

    /**
     * Sizes in sp offered by the text settings; index 2 (16) is the default used when no textSize
     * preference is stored.
     */
    private int[] textSizeArray = {12, 14, 16, 18, 20, 22, 24, 26, 28};
    /**
     * Horizontal gravity choices; index 0 (START) is the default, and configureMessagesHolder ORs
     * the chosen value with CENTER_VERTICAL.
     */
    private int[] textAlignmentArray = {Gravity.START, Gravity.CENTER, Gravity.END};
    /**
     * Typeface style choices; index 0 (NORMAL) is the default and takes the style-resource path in
     * configureMessagesHolder.
     */
    private int[] textStyleArray = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_layout);

        // Change url to submit
        String packageName = getApplicationContext().getPackageName();
        // Appending here turns the base into a link to this app's own store page before any menu
        // action can use it.
        myurl += packageName;

        // Get type of msgs which starts this activity
        Intent intent = getIntent();
        // catID selects which category getMsgDatas loads; name becomes the toolbar title and the
        // suffix of every row title.
        catID = intent.getStringExtra("msgCat");
        name = intent.getStringExtra("name");
        namePosition = intent.getIntExtra("position", 0);

        Log.i(TAG, "msg cat is this  " + catID);

        mToolbar = (Toolbar) findViewById(R.id.msgtoolbar);
        mToolbar.setTitle(name);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        setSupportActionBar(mToolbar);
        // The action bar exists only after setSupportActionBar, and the null check keeps a missing
        // bar from crashing onCreate.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Ad setup is wrapped so that an exception from the ad SDK is printed and onCreate still
        // goes on to build the list.
        try {
            // Facebook Ads will start here
            final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            // A 50dp Facebook banner added to adViewContainer; the container is shown first and
            // hidden again only if the ad fails.
            myAdView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            if (adViewContainer != null) {
                adViewContainer.setVisibility(View.VISIBLE);
                adViewContainer.addView(myAdView);
            }
            myAdView.loadAd();
            myAdView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.i("Error", adError.getErrorMessage());
                    // On a Facebook failure the container is hidden and the AdMob banner from the
                    // layout is loaded instead; it becomes visible only in its onAdLoaded, so a
                    // failed fallback leaves no empty space.
                    adViewContainer.setVisibility(View.GONE);

                    // Fall back to an AdMob banner
                    final com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
                    adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    });

                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opening the screen counts as one ad action, so it moves the stored countdown just like
        // the share buttons do.
        showFullAds();

        // Get reference of list view
        list = (RecyclerView) findViewById(R.id.msglistView);
        mLayoutManager = new LinearLayoutManager(this);

        // Returning true lets change animations reuse the same holder instead of cross-fading into
        // a second one, so notifyDataSetChanged after a star toggle or a settings change does not
        // flash the rows.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        list.setItemAnimator(animator);
        list.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so content
        // changes need no full re-layout of the list view itself.
        list.setHasFixedSize(true);

        // Database
        dbhelper = new DatabaseHelper(this);
        try {
            // createDataBase must run before openDataBase; failures are only printed, and
            // execution still reaches getMsgDatas with whatever state dbhelper is in.
            dbhelper.createDataBase();
            dbhelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        ArrayList<Object> resultList = dbhelper.getMsgDatas(catID);

        // Each row is copied into a new MsgModel, so favorite edits on msgList never touch
        // resultList. Entries from getMsgDatas must be MsgModel, or the cast throws.
        msgList.clear();
        for (int i = 0; i < resultList.size(); i++) {
            MsgModel mm = new MsgModel();
            String _id = ((MsgModel) resultList.get(i)).get_id();
            String msg = ((MsgModel) resultList.get(i)).getMsg();
            String msgCat = ((MsgModel) resultList.get(i)).getMsgCat();
            String fav = ((MsgModel) resultList.get(i)).getFav();
            String is_new = ((MsgModel) resultList.get(i)).getIs_new();

            mm.set_id(_id);
            mm.setFav(fav);
            mm.setIs_new(is_new);
            mm.setMsg(msg);
            mm.setMsgCat(msgCat);
            msgList.add(mm);
        }

        // Creating the adapter also starts loading native ads, so placeholders can be added to
        // msgList shortly after the list first appears.
        mAdapter = new MessagesAdapter();
        list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Facebook share dialog
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i("TAG", " onSuccess ");
            }

            @Override
            public void onCancel() {
                Log.i("TAG", " onCancel ");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("TAG", " onError ");
            }
        });

        // Deeplinking
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {

        }
    }

    public void ratemyapp() {
        // Opens the store page built in onCreate; if no app handles the VIEW intent, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(myurl)));
    }

    public void moreapp() {
        // Market-scheme search for the publisher's apps; like ratemyapp, it depends on an
        // installed app that handles that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(moreappurl));
        startActivity(intent);
    }

    public void shareapp() {
        // Plain-text share of the share_text string followed by a space and the store link,
        // offered through a chooser titled with Share_using.
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setType("text/plain");
        localIntent.putExtra("android.intent.extra.TEXT", getString(R.string.share_text) + " " + myurl);
        startActivity(Intent.createChooser(localIntent, getString(R.string.Share_using)));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menuItem) {

        // The offerwall item is added inside a try so an ad SDK failure cannot stop the search
        // menu below from being inflated.
        try {
            // initialise appbrain ad here
            AdService ads = AppBrain.getAds();
            // Create offerwall menu item
            MenuItem item = menuItem.add(ads.getOfferWallButtonLabel(this));

            // Attach offerwall click listener to offerwall menu item
            ads.setOfferWallMenuItemClickListener(this, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // search menu

        getMenuInflater().inflate(R.menu.menu_main, menuItem);
        MenuItem searchItem = menuItem.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            // searchView stays null when the menu has no action_search item, and the listener
            // setup below is then skipped.
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // Binds the widget to this activity's searchable configuration so the system search UI
            // can use it.
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Rebuilds msgList from getSearchData(query) with fresh MsgModel copies; catID
                    // is not passed, so the category of this screen plays no part in the lookup
                    // here.
                    x = 0;
                    msgList.clear();
                    ArrayList<MsgModel> resultList = dbhelper.getSearchData(query);
                    for (int i = 0; i < resultList.size(); i++) {
                        MsgModel mm = new MsgModel();
                        String _id = resultList.get(i).get_id();
                        String msg = resultList.get(i).getMsg();
                        String msgCat = resultList.get(i).getMsgCat();
                        String fav = resultList.get(i).getFav();
                        String is_new = resultList.get(i).getIs_new();

                        mm.set_id(_id);
                        mm.setFav(fav);
                        mm.setIs_new(is_new);
                        mm.setMsg(msg);
                        mm.setMsgCat(msgCat);
                        msgList.add(mm);
                    }

                    // Re-setting the adapter and notifying forces every row to rebind; ad
                    // placeholders are not re-added, since only addNativeAd inserts them.
                    list.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Same rebuild as on submit but on every keystroke, including when the text is
                    // cleared; what an empty query returns is left to getSearchData.
                    x = 0;
                    msgList.clear();
                    ArrayList<MsgModel> resultList = dbhelper.getSearchData(newText);
                    for (int i = 0; i < resultList.size(); i++) {
                        MsgModel mm = new MsgModel();
                        String _id = resultList.get(i).get_id();
                        String msg = resultList.get(i).getMsg();
                        String msgCat = resultList.get(i).getMsgCat();
                        String fav = resultList.get(i).getFav();
                        String is_new = resultList.get(i).getIs_new();

                        mm.set_id(_id);
                        mm.setFav(fav);
                        mm.setIs_new(is_new);
                        mm.setMsg(msg);
                        mm.setMsgCat(msgCat);
                        msgList.add(mm);
                    }
                    list.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    return true;
                }
            });

        }
        return super.onCreateOptionsMenu(menuItem);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch handles one menu item, and every path, matched or not, still falls through
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.more_app) {
            moreapp();
        } else if (item.getItemId() == R.id.rate_this_app) {
            ratemyapp();
        } else if (item.getItemId() == R.id.share_this_app) {
            shareapp();
        }else if (item.getItemId() == R.id.text_settings) {
            // Opens the text settings sheet under the tag "pref"; the chosen values reach the rows
            // through the textSettingsPref preferences read at bind time.
            TextBottomSheetDialog textBottomSheetDialog = new TextBottomSheetDialog();
            textBottomSheetDialog.show(getSupportFragmentManager(), "pref");
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cycles showAdd 3→2→1→0→3 on each resume; if showFullAds has just set it to 0, a resume
        // before the ad loads resets it to 3 and that ad is then not shown.
        if (showAdd == 0) {
            showAdd = 3;
        } else {
            showAdd--;
        }

        Log.i("MsgsActivity", showAdd + "  -  " + showPagerAds);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void refreshTextSetting() {
        // A full rebind makes configureMessagesHolder re-read textSettingsPref for each visible
        // row, which applies the new size, alignment and style.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over msgList with two view types; it also acts as listener for the native ads
     * manager and for the single ad that gets picked from it.
     */
    public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NativeAdsManager.Listener, com.facebook.ads.AdListener {

        /**
         * These values must match getItemViewType and both switch statements, which choose layout
         * and binding by them.
         */
        private final int APP = 0, ADS = 1;
        private final int TYPE_MAX_COUNT = ADS + 1; //set the max value
        private NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();
        private LinearLayout nativeAdContainer;
        private NativeAdsManager listNativeAdsManager;

        public MessagesAdapter() {
            // Requests up to 10 native ads with all media cached; when they arrive, onAdsLoaded
            // takes one and inserts placeholders.
            listNativeAdsManager = new NativeAdsManager(MsgsActivity.this, "YOUR_NATIVE_PLACEMENT_ID", 10);
            listNativeAdsManager.setListener(this);
            listNativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

            View view;

            // The view type chooses the layout; a type other than APP or ADS leaves viewHolder
            // null.
            switch (i) {
                case APP:
                    view = inflater.inflate(R.layout.row_list, viewGroup, false);
                    viewHolder = new MessagesHolder(view);
                    break;
                case ADS:
                    view = inflater.inflate(R.layout.ads_container, viewGroup, false);
                    viewHolder = new MessagesAdsHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Dispatches on the holder's type, which getItemViewType derived from the class of the
            // msgList element at that position.
            switch (viewHolder.getItemViewType()) {
                case APP:
                    Log.i(TAG, "onBindViewHolder  " + "APP");
                    final MessagesHolder messagesHolder = (MessagesHolder) viewHolder;
                    configureMessagesHolder(messagesHolder, i);
                    break;
                case ADS:
                    Log.i(TAG, "onBindViewHolder  " + "ADS");
                    final MessagesAdsHolder messagesAdsHolder = (MessagesAdsHolder) viewHolder;
                    configureAdsHolder(messagesAdsHolder);
                    break;
            }
        }

        /**
         * Every ad row renders the same nativeAd field, so all placeholders show one ad.
         */
        private void configureAdsHolder(final MessagesAdsHolder adsHolder) {
            try {
                {
                    // nativeAd is read before anything else; if it throws here, the catch below
                    // leaves the card with its earlier contents.
                    Log.i(TAG, nativeAd.getAdSubtitle() + "  --" + "ADS Im");

                    // Recycled cards would otherwise stack a new render and a new label on top of
                    // the old ones.
                    adsHolder.adCardView.removeAllViews();

                    int rowBackgroundColor = Color.WHITE;
                    int titleColor = Color.argb(255, 78, 86, 101);
                    int linkColor = Color.argb(255, 59, 89, 152);
                    int contentColor = Color.argb(255, 78, 86, 101);

                    adViewAttributes
                            .setBackgroundColor(rowBackgroundColor)
                            .setTitleTextColor(titleColor)
                            .setDescriptionTextColor(contentColor)
                            .setButtonBorderColor(linkColor)
                            .setButtonTextColor(linkColor);

                    // Renders the ad into the 300dp-high template using the colors set on
                    // adViewAttributes above.
                    View adView = NativeAdView.render(MsgsActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300, adViewAttributes);
                    adsHolder.adCardView.addView(adView);

                    // Wire up the View with the native ad, the whole card will be clickable
                    nativeAd.unregisterView();
                    // Unregistering first moves the click registration to this card, so only the
                    // most recently bound ad row stays registered for clicks.
                    nativeAd.registerViewForInteraction(adsHolder.adCardView);

                    TextView sponsoredLabel = new TextView(MsgsActivity.this);
                    sponsoredLabel.setText("Sponsored");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    sponsoredLabel.setLayoutParams(layoutParams);
                    // Index 0 places the label above the rendered ad inside the card.
                    adsHolder.adCardView.addView(sponsoredLabel, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each listener captures position at bind time and reads msgList at that index when
         * clicked; rebinding after the list changes installs fresh listeners.
         */
        private void configureMessagesHolder(final MessagesHolder messagesHolder, final int position) {
            messagesHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both extras stay empty strings when the element at position is not a
                    // MsgModel.
                    String msgID = "", msgCatID = "";

                    Log.i(TAG, "msgCatID - " + msgCatID + " msgID  - " + msgID);

                    for (int i = 0; i < msgList.size(); i++) {
                        if (msgList.get(position) instanceof MsgModel) {
                            msgID = ((MsgModel) msgList.get(position)).get_id();
                            msgCatID = ((MsgModel) msgList.get(position)).getMsgCat();
                            Log.i(TAG, "msgCatID - " + ((MsgModel) msgList.get(position)).getMsgCat());
                            Log.i(TAG, "msgCatID " + msgCatID + " msgID " + msgID);
                            break;
                        }
                    }

                    // The category sent is the message's own msgCat, not this screen's catID, and
                    // msgID tells the pager which message to open.
                    Intent intent = new Intent(MsgsActivity.this, SingleMessagePagerActivity.class);
                    intent.putExtra("catID", msgCatID);
                    intent.putExtra("msgID", msgID);
                    startActivity(intent);
                }
            });

            // The message text gets the same handler so taps on the text open the pager just like
            // taps on the card.
            messagesHolder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgID = "", msgCatID = "";

                    Log.i(TAG, "msgCatID - " + msgCatID + " msgID  - " + msgID);

                    for (int i = 0; i < msgList.size(); i++) {
                        if (msgList.get(position) instanceof MsgModel) {
                            msgID = ((MsgModel) msgList.get(position)).get_id();
                            msgCatID = ((MsgModel) msgList.get(position)).getMsgCat();
                            Log.i(TAG, "msgCatID - " + ((MsgModel) msgList.get(position)).getMsgCat());
                            Log.i(TAG, "msgCatID " + msgCatID + " msgID " + msgID);
                            break;
                        }
                    }

                    Intent intent = new Intent(MsgsActivity.this, SingleMessagePagerActivity.class);
                    intent.putExtra("catID", msgCatID);
                    intent.putExtra("msgID", msgID);
                    startActivity(intent);
                }
            });
            messagesHolder.sendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calling showFullAds before the action counts this press toward the
                    // interstitial countdown.
                    showFullAds();
                    Log.i("hi ", "this is send_msg button ");
                    String smsBody = ((MsgModel) msgList.get(position)).getMsg();
                    // A VIEW intent with the MMS-SMS type and the sms_body extra opens a messaging
                    // composer prefilled with the message.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", smsBody);
                    smsIntent.setType("vnd.android-dir/mms-sms");

                    startActivity(smsIntent);
                }
            });
            messagesHolder.copyMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFullAds();
                    Log.i("hi ", "this is copy button ");
                    // Copies through the text-only android.text ClipboardManager, then confirms
                    // with a long toast.
                    ClipboardManager clipboard = (ClipboardManager) MsgsActivity.this
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(((MsgModel) msgList.get(position)).getMsg());
                    Toast.makeText(MsgsActivity.this, "Message Copied ",
                            Toast.LENGTH_LONG).show();
                }
            });
            messagesHolder.shareMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("hi ", "this is share button ");
                    showFullAds();
                    String shareBody = ((MsgModel) msgList.get(position)).getMsg();
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // The system chooser lets the user pick any app that accepts plain text.
                    startActivity(Intent.createChooser(sharingIntent, "Share with... "));
                }
            });

            messagesHolder.whatsAppMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("hi ", "this is whatsapp button ");
                    PackageManager pm = getApplicationContext().getPackageManager();
                    // The package check comes before setPackage, so a missing app lands in the
                    // NameNotFoundException branch below instead of reaching startActivity.
                    try {
                        showFullAds();
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");
                        String smsBody = ((MsgModel) msgList.get(position)).getMsg();
                        // Throws NameNotFoundException when WhatsApp is not installed
                        pm.getPackageInfo("com.whatsapp",
                                PackageManager.GET_META_DATA);

                        // setPackage restricts the intent to the com.whatsapp package, so the
                        // chooser can only offer that app.
                        waIntent.setPackage("com.whatsapp");

                        waIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
                        startActivity(Intent.createChooser(waIntent, "Share with... "));

                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(MsgsActivity.this,
                                "WhatsApp not exists ",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

            messagesHolder.facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception from postToFacebook is printed, so a share failure does not
                    // crash the row.
                    try {
                        showFullAds();
                        MessagesAdapter.this.postToFacebook(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The preferences are read through MyApplication.sLastActivity rather than this
            // activity, under the same textSettingsPref file the settings sheet uses; defaults are
            // 16sp, START and NORMAL.
            SharedPreferences settings = MyApplication.sLastActivity.getSharedPreferences("textSettingsPref", Context.MODE_PRIVATE);

            int textSize = settings.getInt("textSize", textSizeArray[2]);
            int textAlignment = settings.getInt("textAlignment", textAlignmentArray[0]);
            int textStyle = settings.getInt("textStyle", textStyleArray[0]);
            boolean textAutoExpand = settings.getBoolean("textAutoExpand", false);

            // The int is used as sp and overrides the 20 set in the holder constructor on every
            // bind.
            messagesHolder.msg.setTextSize(textSize);
            // Alignment is combined with vertical centering, e.g. a stored CENTER gives
            // CENTER_VERTICAL | CENTER.
            messagesHolder.msg.setGravity(Gravity.CENTER_VERTICAL | textAlignment);
            // NORMAL is applied through the normalText style resource; below API 23 that call
            // needs a Context, from 23 on it does not.
            if (textStyle == Typeface.NORMAL) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    messagesHolder.msg.setTextAppearance(MyApplication.sLastActivity, R.style.normalText);
                } else {
                    messagesHolder.msg.setTextAppearance(R.style.normalText);
                }

            } else {

                // Other styles keep the current typeface family and apply the stored style
                // constant, e.g. BOLD_ITALIC.
                Typeface typeface = messagesHolder.msg.getTypeface();
                messagesHolder.msg.setTypeface(typeface, textStyle);
            }

            if (textAutoExpand) {
                // When auto-expand is on, the message text scrolls inside its own view.
                messagesHolder.msg.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            // Set Value
            messagesHolder.msg.setText(((MsgModel) msgList.get(position)).getMsg());
            messagesHolder.msgCat.setText(((MsgModel) msgList.get(position)).getMsgCat());
            messagesHolder.msgisFav.setText(((MsgModel) msgList.get(position)).getFav());
            messagesHolder.msgisNew.setText(((MsgModel) msgList.get(position)).getIs_new());
            messagesHolder.msgID.setText(((MsgModel) msgList.get(position)).get_id());

            // Title number is the adapter position plus one, e.g. position 0 gives "1# " followed
            // by the category name; placeholder rows are counted too.
            messagesHolder.msg_title.setText((position + 1) + "# " + name);

            // A database favorite wins over the copied fav value; this step only ever sets "1",
            // never clears it.
            boolean isfav = dbhelper.isFavorite(((MsgModel) msgList.get(position)).get_id());

            if (isfav) {
                messagesHolder.star.setChecked(true);
                ((MsgModel) msgList.get(position)).setFav("1");
            }

            // Both branches are needed because a recycled ShineButton keeps its previous checked
            // state.
            if (((MsgModel) msgList.get(position)).getFav()
                    .equalsIgnoreCase("1")) {
                messagesHolder.star.setChecked(true);
            } else {
                messagesHolder.star.setChecked(false);
            }

            // Toggling updates the model and the database together, so a later rebind and the
            // isFavorite check above agree with the star.
            messagesHolder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((MsgModel) msgList.get(position)).getFav()
                            .equalsIgnoreCase("1")) {
                        ((MsgModel) msgList.get(position)).setFav("0");
                        dbhelper.setFavData(((MsgModel) msgList.get(position)).get_id(), 0);
                        messagesHolder.star.setChecked(false);
                    } else {
                        ((MsgModel) msgList.get(position)).setFav("1");
                        dbhelper.setFavData(((MsgModel) msgList.get(position)).get_id(), 1);
                        messagesHolder.star.setChecked(true);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count includes the "ADS" placeholders, so positions here are list indexes, not
            // message numbers.
            return msgList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they shift whenever placeholders are inserted or removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // String elements are ad rows and MsgModel elements are message rows; anything else
            // yields -1.
            return msgList.get(position) instanceof String ? ADS : msgList.get(position) instanceof MsgModel ? APP : -1;
        }

        /**
         * Copies the message to the clipboard first so the user can paste it; the share dialog,
         * when available, carries the store link with the message as its quote.
         */
        private void postToFacebook(int position) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) MsgsActivity.this
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText(
                            "content",
                            ((MsgModel) msgList.get(position))
                                    .getMsg());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(MsgsActivity.this, "Message copied, paste to facebook and share.",
                    Toast.LENGTH_LONG).show();
            // When the link share dialog cannot be shown, only the clipboard copy and the toast
            // happen.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.tallatia.love_msgs"))
                        .setQuote(((MsgModel) msgList.get(position)).getMsg() + "")
                        .build();

                shareDialog.show(linkContent);
            }
        }

        /**
         * Facebook ad listener
         */
        @Override
        public void onError(Ad ad, AdError adError) {
            // Called for the ad picked in onAdsLoaded; a failure is only logged, and any
            // placeholders already inserted remain.
            Log.i("Complex", "onError Ad failed to load: " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.i("Complex", "onAdClicked");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        /**
         * Native ads manager listeners
         */
        @Override
        public void onAdsLoaded() {
            // Takes the next ad from the manager; when none is available it requests a new load
            // and leaves msgList unchanged.
            NativeAd ad = listNativeAdsManager.nextNativeAd();
            if (ad == null) {
                Log.i("Complex", "listNativeAdsManager is Null");
                listNativeAdsManager.loadAds();
                return;
            }
            // The adapter itself receives this ad's events, logged by onError and onAdClicked
            // above.
            ad.setAdListener(this);
            addNativeAd(ad);
            Log.i("Complex", "ad " + ad.getPlacementId());
        }

        @Override
        public void onAdError(AdError adError) {
            // Failure of the whole batch is only logged, so no placeholders are inserted.
            Log.i("Complex", " onAdClicked Native ads manager failed to load: " + adError.getErrorMessage());
        }

        /**
         * Synchronized because it rewrites msgList and nativeAd; a later ad replaces the earlier
         * one rather than adding a second set of rows.
         */
        public synchronized void addNativeAd(NativeAd ad) {
            Log.i("Complex", "addNativeAd is called ");
            if (ad != null) {

                if (nativeAd != null) {

                    // The old ad's placeholders are removed and nativeAd cleared before the new ad
                    // is stored, so ad rows never point at a replaced ad.
                    nativeAd.unregisterView();

                    // Remove the previously inserted ad placeholders
                    for (int i = 0; i < msgList.size(); i++) {
                        if (msgList.get(i) instanceof String) {

                            msgList.remove(i);
                            nativeAd = null;
                            this.notifyDataSetChanged();
                        }
                    }
                }
                nativeAd = ad;
                Log.i("Complex", "size before is " + msgList.size() + "   --   " + ad.getAdTitle() + "   --   " + nativeAd.getAdTitle());
                // Insert an ad placeholder every 9 rows
                for (int i = 0; i < msgList.size(); i++) {
                    if (i > 0) {
                        if (i % 9 == 0) {
                            msgList.add(i, "ADS");
                        }
                    }
                }
                Log.i("Complex", "size after is " + msgList.size());
                // One notify after all inserts rebinds the list with the new view types.
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holder for an ad row; configureAdsHolder fills adCardView with the rendered native ad.
     */
    public class MessagesAdsHolder extends RecyclerView.ViewHolder {
        public CardView adCardView;
        public MessagesAdsHolder(View itemView) {
            super(itemView);
            adCardView = (CardView) itemView.findViewById(R.id.adCardView);
        }
    }

    /**
     * Holder for a message row; the hidden text fields mirror the model, and the icon views get
     * their listeners in configureMessagesHolder.
     */
    class MessagesHolder extends RecyclerView.ViewHolder {

        // Variable Declaration
        public TextView msg, msgCat, msgisFav, msgisNew, msgID, msg_title;
        public ShineButton star;
        public CardView card_view;
        public IconTextView sendMsg, copyMsg, shareMsg, whatsAppMsg,facebook;

        public MessagesHolder(View convertView) {
            super(convertView);

            // The favorite heart is a ShineButton, gray when off and red-filled when checked, with
            // random-color flashing.
            star = (ShineButton)convertView.findViewById(R.id.checkBoxFav);
            star.setBtnColor(Color.GRAY);
            star.setBtnFillColor(Color.RED);
            star.setShapeResource(R.raw.heart);
            star.setAllowRandomColor(true);
            star.enableFlashing(true);

            msg = (TextView) convertView.findViewById(R.id.msg);
            msgCat = (TextView) convertView.findViewById(R.id.msgcat);
            msgisFav = (TextView) convertView.findViewById(R.id.isfav);
            msgisNew = (TextView) convertView.findViewById(R.id.isnew);
            msgID = (TextView) convertView.findViewById(R.id.msg_id);
            msg_title = (TextView) convertView.findViewById(R.id.msg_title);
            card_view = (CardView) convertView.findViewById(R.id.card_view);

            // The typeface is created from the asset file for every new holder and applied to the
            // message text.
            Typeface tf = Typeface.createFromAsset(MsgsActivity.this.getAssets(),
                    "fonts/arial_1.ttf");
            msg.setTypeface(tf);
            // A starting size only; configureMessagesHolder overwrites it with the stored
            // preference on each bind.
            msg.setTextSize(20);

            sendMsg = (IconTextView) convertView.findViewById(R.id.send_msg);
            copyMsg = (IconTextView) convertView.findViewById(R.id.copy);
            shareMsg = (IconTextView) convertView.findViewById(R.id.share);
            whatsAppMsg = (IconTextView) convertView.findViewById(R.id.whatsapp);
            facebook = (IconTextView) convertView.findViewById(R.id.facebook);
        }
    }

    private void showFullAds() {
        // Trace with the stored default of 3: calls one to three store 2, 1 and 0 and leave
        // showAdd at 3; call four reads 0, sets showAdd to 0 and stores 3 again, so only that call
        // can show an interstitial.
        showAdd = 3;
        SharedPreferences settings = getSharedPreferences("adsPref", Context.MODE_PRIVATE);
        int showAdsNumber = settings.getInt("showAds", 3);

        if (showAdsNumber == 0) {
            showAdd = showAdsNumber;
            showAdsNumber = 3;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("showAds", showAdsNumber);
            editor.apply();
        } else {
            showAdsNumber--;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("showAds", showAdsNumber);
            editor.apply();
        }

        // A new interstitial is created and loaded on every call, whether or not it is due; the
        // showAdd check happens only when loading finishes.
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

                // Fall back to an AdMob interstitial
                interstitial = new InterstitialAd(MsgsActivity.this);
                interstitial.setAdUnitId(MsgsActivity.this.getString(R.string.full_banner));
                adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // showAdd is read when the fallback ad arrives, so a resume or another
                        // showFullAds call in between decides whether it is shown.
                        if (showAdd == 0) {
                            interstitial.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.i("onAdFailedToLoad", "onAdFailedToLoad " + i);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only if the countdown is still 0 when loading completes;
                // otherwise it is loaded but never displayed.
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
