/*
 * Shows the messages stored as favorites in a scrolling card list, with native ad slots spliced in
 * among them and an interstitial ad gated by a counter on the share buttons. onCreateView opens
 * the database through DatabaseHelper, copies each favorite into msgList, and attaches a
 * MessagesAdapter only when that list is non-empty; otherwise it shows the empty-state text.
 * msgList is shared state: the adapter reads it for every row and click, and addNativeAd inserts
 * "ADS" string markers into it once the native ads manager delivers an ad. Each message row's
 * buttons open the pager, send by SMS, copy, share, go to WhatsApp or Facebook, or toggle the
 * favorite in both the model and the database, and all but the pager and the heart first call
 * showFullAds.
 */
package com.tallatia.love_msgs.fragment;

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
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.activity.SingleMessagePagerActivity;
import com.tallatia.love_msgs.app.MyApplication;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.model.MsgModel;
import com.joanzapata.iconify.widget.IconTextView;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Builds its whole view in onCreateView; every row and click reads msgList, so that list is filled
 * before the adapter is attached.
 */
public class FavoriteFragment extends Fragment {
    /**
     * Opened in onCreateView and kept for the adapter, which queries it on every bind for category
     * names and favorite flags and writes to it when the heart is toggled.
     */
    DatabaseHelper dbhelper;
    LinearLayoutManager mLayoutManager;
    RecyclerView list;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Mixed list read by the adapter: MsgModel entries are message rows and the String "ADS"
     * entries are ad slots; its indexes are the adapter positions, so each inserted marker shifts
     * every later message down by one.
     */
    ArrayList<Object> msgList = new ArrayList<>();
    /**
     * Facebook interstitial rebuilt on every showFullAds call; its load callback shows it only
     * when showAdd is 0.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Google interstitial, created only after the Facebook interstitial reports a load error.
     */
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private MessagesAdapter mAdapter;
    /**
     * The single native ad that every ad row renders; set by addNativeAd and read by
     * configureAdsHolder.
     */
    private NativeAd nativeAd;
    /**
     * Gate for the interstitial: showFullAds resets it to 3 and sets it to 0 only on the call that
     * finds the stored counter at 0, and the load callbacks show an ad only when it is 0.
     */
    private int showAdd = 3;

    /**
     * Font sizes in sp; index 2, which is 16, is the default when no text size has been saved.
     */
    private int[] textSizeArray = {12, 14, 16, 18, 20, 22, 24, 26, 28};
    /**
     * Alignment gravities that binding combines with CENTER_VERTICAL; index 0, START, is the
     * default.
     */
    private int[] textAlignmentArray = { // START, CENTER, END
            Gravity.START,
            Gravity.CENTER,
            Gravity.END};
    /**
     * Typeface style constants; index 0, NORMAL, is the default and takes the style-resource
     * branch when binding.
     */
    private int[] textStyleArray = { // NORMAL, BOLD, ITALIC, BOLD_ITALIC
            Typeface.NORMAL,
    Typeface.BOLD,
    Typeface.ITALIC,
    Typeface.BOLD_ITALIC};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        list = (RecyclerView) rootView.findViewById(R.id.listView2);
        mLayoutManager = new LinearLayoutManager(MyApplication.sLastActivity);
        TextView tv = (TextView) rootView.findViewById(R.id.addToFav);
        //---------------------------   For getting favorites from db -------------------------------------
        DefaultItemAnimator animator = new DefaultItemAnimator() {

            // Returning true lets the animator animate a changed item within the same ViewHolder
            // instead of requesting a separate holder for the new content.
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        list.setItemAnimator(animator);
        list.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size does not depend on the adapter contents, so adapter changes
        // do not trigger a remeasure of the list view itself.
        list.setHasFixedSize(true);

        dbhelper = new DatabaseHelper(MyApplication.sLastActivity);
        try {

            // createDataBase has to run before openDataBase; either failure is only printed, and
            // the favorites query below still runs against the helper.
            dbhelper.createDataBase();

            dbhelper.openDataBase();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ArrayList<MsgModel> resultList = dbhelper.getFavoriteMsgs();

        // Each favorite is copied field by field into a new MsgModel, so msgList holds its own
        // objects; three favorites give a three-entry list before any ad markers are added.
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


        // The adapter and the Facebook share dialog are built only when there are favorites; with
        // none both stay null, and no rows exist that could use them.
        if (!msgList.isEmpty()) {
            mAdapter = new MessagesAdapter();
            list.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            //------------  for facebook share
            callbackManager = CallbackManager.Factory.create();

            // Each share outcome delivered through callbackManager is only logged.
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

        } else {
            // Empty state: the list is hidden and the addToFav text view shown in its place.
            list.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * A counter in the adsPref preferences counts down by one per call, and the call that finds it
     * at 0 sets showAdd to 0 and resets the counter to 3. Starting from the default 3, calls one
     * to three store 2, 1 and 0, and the fourth call is the one allowed to show an ad; the cycle
     * then repeats every four calls. An interstitial is requested on every call, but the load
     * callbacks show it only on the gated call.
     */
    private void showFullAds() {
        // Reset first, so that unless this call finds the counter at 0, a load callback that runs
        // afterwards sees 3 and shows nothing.
        showAdd = 3;
        SharedPreferences settings = MyApplication.sLastActivity.getSharedPreferences("adsPref", Context.MODE_PRIVATE);
        int showAds = settings.getInt("showAds", 3);

        if (showAds == 0) {
            showAdd = showAds;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("showAds", 3);
            editor.apply();
        } else {
            showAds = showAds - 1;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("showAds", showAds);
            editor.apply();
        }

        // A new Facebook interstitial is built and loaded on every call, replacing the one from
        // the previous call.
        interstitialAd = new com.facebook.ads.InterstitialAd(MyApplication.sLastActivity, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                /* NOP */
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                /* NOP */
            }

            // On a Facebook load error, a Google interstitial is requested with the unit id from
            // the full_banner string; its load callback applies the same showAdd == 0 check.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("onError", "" + adError.getErrorMessage());
                interstitial = new InterstitialAd(MyApplication.sLastActivity);
                interstitial.setAdUnitId(getString(R.string.full_banner));
                adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        if (showAdd == 0) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.i("onAdFailedToLoad", "onAdFailedToLoad " + i);
                    }
                });
            }

            // Shows only when this call was the gated one; on other calls the loaded ad is left
            // unused.
            @Override
            public void onAdLoaded(Ad ad) {
                if (showAdd == 0) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                /* NOP */
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                /* NOP */
            }

        });

    }

    /**
     * Holder for a message card: every view is looked up once and the heart button styled here, so
     * binding only sets text, state and listeners.
     */
    class MessagesHolder extends RecyclerView.ViewHolder {
        public TextView msgID, msgCat, msgisFav, msgisNew, msg, msg_title;
        public ShineButton star;
        public CardView card_view;
        public IconTextView sendMsg, copyMsg, shareMsg, whatsAppMsg, facebook;


        public MessagesHolder(View convertView) {
            super(convertView);

            // The heart ShineButton starts gray and fills red when checked; its checked state is
            // set on each bind from the model.
            star = (ShineButton) convertView.findViewById(R.id.checkBoxFav);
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

            // The font asset is loaded for every holder created; the 20sp size set here is
            // replaced on bind by the saved or default text size.
            Typeface tf = Typeface.createFromAsset(MyApplication.sLastActivity.getAssets(), "fonts/arial_1.ttf");
            msg.setTypeface(tf); // custom font
            msg.setTextSize(20f);

            // MsgIconList
            sendMsg = (IconTextView) convertView.findViewById(R.id.send_msg);
            copyMsg = (IconTextView) convertView.findViewById(R.id.copy);
            shareMsg = (IconTextView) convertView.findViewById(R.id.share);
            whatsAppMsg = (IconTextView) convertView.findViewById(R.id.whatsapp);
            facebook = (IconTextView) convertView.findViewById(R.id.facebook);

        }
    }

    /**
     * Holder for an ad slot; its card is emptied and refilled on every bind.
     */
    class MessagesAdsHolder extends RecyclerView.ViewHolder {
        CardView adCardView;

        MessagesAdsHolder(View itemView) {
            super(itemView);
            adCardView = (CardView) itemView.findViewById(R.id.adCardView);
        }
    }

    /**
     * Serves two row types from msgList and also listens to the native ads manager and to the
     * native ad it registers. Constructing it starts loading native ads, and when one arrives
     * addNativeAd splices ad markers into msgList and refreshes every row.
     */
    public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements NativeAdsManager.Listener, com.facebook.ads.AdListener {
        /**
         * APP and ADS are the view-type ids returned by getItemViewType and matched in
         * onCreateViewHolder and onBindViewHolder.
         */
        private final int APP = 0;
        private final int ADS = 1;
        private final int TYPE_MAX_COUNT = ADS + 1;
        private LinearLayout nativeAdContainer;
        private NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();
        /**
         * Requests up to 10 native ads for the placement; onAdsLoaded takes one at a time through
         * nextNativeAd.
         */
        private NativeAdsManager listNativeAdsManager = new NativeAdsManager(MyApplication.sLastActivity,
                "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", 10);

        public MessagesAdapter() {
            listNativeAdsManager.setListener(this);
            // Loading starts as soon as the adapter exists, which is right after msgList is
            // filled, so the markers are inserted among messages that are already present.
            listNativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view;
            // Message rows get the row_list card layout and ad slots get the ads_container layout.
            switch (viewType) {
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

        /**
         * Dispatches on the holder's view type, which matches the type of the msgList entry at
         * this position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int msgPosition) {
            switch (viewHolder.getItemViewType()) {
                case APP:
                    Log.i("FavoriteFragment", "onBindViewHolder  APP");
                    MessagesHolder messagesHolder = (MessagesHolder) viewHolder;
                    configureMessagesHolder(messagesHolder, msgPosition);
                    break;
                case ADS:
                    Log.i("FavoriteFragment", "onBindViewHolder  ADS");
                    MessagesAdsHolder adsHolder = (MessagesAdsHolder) viewHolder;
                    configureAdsHolder(adsHolder);
                    break;
            }

        }

        /**
         * Rebuilds the ad card from the shared nativeAd: clears the card, renders the ad at the
         * 300 height type with the row colors, registers the card for clicks and puts a Sponsored
         * label above it. Any exception, including one from a null nativeAd at the first log call,
         * is printed and leaves the card as the failing step left it.
         */
        private void configureAdsHolder(MessagesAdsHolder holder) {

            try {
                Log.i("FavoriteFragment", nativeAd.getAdSubtitle() + "  --ADS Im");

                // Recycled holders still carry the views of their previous bind, so they are
                // removed before the new ad view is added.
                holder.adCardView.removeAllViews();


                int rowBackgroundColor = Color.WHITE;
                int titleColor = Color.argb(255, 78, 86, 101);
                int linkColor = Color.argb(255, 59, 89, 152);
                int contentColor = Color.argb(255, 78, 86, 101);

                adViewAttributes.setBackgroundColor(rowBackgroundColor);
                adViewAttributes.setTitleTextColor(titleColor);
                adViewAttributes.setDescriptionTextColor(contentColor);
                adViewAttributes.setButtonBorderColor(linkColor);
                adViewAttributes.setButtonTextColor(linkColor);
// Create native UI using the ad metadata.
                View adView = NativeAdView.render(MyApplication.sLastActivity, nativeAd, NativeAdView.Type.HEIGHT_300, adViewAttributes);

                holder.adCardView.addView(adView);

                // unregisterView detaches the ad from the card it was last registered on, so only
                // the most recently bound ad card responds to clicks on the ad.
                nativeAd.unregisterView();
// Wire up the View we just created with the native ad so the whole
// view is clickable.
                nativeAd.registerViewForInteraction(holder.adCardView);
                // The label is added at index 0 of the card, ahead of the rendered ad view.
                TextView sponsoredLabel = new TextView(MyApplication.sLastActivity);

// Set the String as text for the TextView.
                sponsoredLabel.setText("Sponsored");

// Set the width and height of the TextView.
                sponsoredLabel.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

// Add the TextView to the card.
                holder.adCardView.addView(sponsoredLabel, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Binds one message row: wires the click listeners, applies saved text settings, fills the
         * text views and sets the heart. msgPosition is captured by every listener, so each acts
         * on the entry that was at that position when the row was bound; the full refresh after ad
         * insertion rebinds every row with its new position.
         */
        private void configureMessagesHolder(final MessagesHolder holder, final int msgPosition) {

            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ids start empty and stay empty unless the entry at msgPosition is a
                    // MsgModel; the loop body only reads msgPosition and breaks on its first pass
                    // once the ids are read.
                    String msgID = "";
                    String msgCatID = "";
                    Log.i("FavoriteFragment", "msgCatID - " + msgCatID + " msgID  - " + msgID);
                    for (int p = 0; p < msgList.size(); p++) {
                        if (msgList.get(msgPosition) instanceof MsgModel) {
                            msgID = ((MsgModel) msgList.get(msgPosition)).get_id();
                            msgCatID = ((MsgModel) msgList.get(msgPosition)).getMsgCat();
                            Log.i("FavoriteFragment", "msgCatID - " + ((MsgModel) msgList.get(msgPosition)).getMsgCat());
                            Log.i("FavoriteFragment", "msgCatID " + msgCatID + " msgID " + msgID);
                            break;
                        }
                    }
                    // The pager activity receives the category and message ids as the catID and
                    // msgID extras.
                    Intent intent = new Intent(MyApplication.sLastActivity, SingleMessagePagerActivity.class);
                    intent.putExtra("catID", msgCatID);
                    intent.putExtra("msgID", msgID);

                    startActivity(intent);
                }
            });


            // Tapping the message text opens the same pager as tapping the card.
            holder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msgID = "";
                    String msgCatID = "";
                    Log.i("FavoriteFragment", "msgCatID - " + msgCatID + " msgID  - " + msgID);
                    for (int p = 0; p < msgList.size(); p++) {
                        if (msgList.get(msgPosition) instanceof MsgModel) {
                            msgID = ((MsgModel) msgList.get(msgPosition)).get_id();
                            msgCatID = ((MsgModel) msgList.get(msgPosition)).getMsgCat();
                            Log.i("FavoriteFragment", "msgCatID - " + ((MsgModel) msgList.get(msgPosition)).getMsgCat());
                            Log.i("FavoriteFragment", "msgCatID " + msgCatID + " msgID " + msgID);
                            break;
                        }
                    }
                    Intent intent = new Intent(MyApplication.sLastActivity, SingleMessagePagerActivity.class);
                    intent.putExtra("catID", msgCatID);
                    intent.putExtra("msgID", msgID);
                    startActivity(intent);
                }
            });

            holder.sendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFullAds();
                    Log.i("hi ", "this is send_msg button ");
                    // The message text goes in the sms_body extra of a VIEW intent with the
                    // MMS-SMS type, so the messaging app opens with it prefilled.
                    String smsBody = ((MsgModel) msgList.get(msgPosition)).getMsg();

                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", smsBody);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(smsIntent);

                }
            });


            holder.copyMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFullAds();
                    Log.i("hi ", "this is copy button ");

                    // Uses the android.text ClipboardManager and its setText; postToFacebook uses
                    // the android.content version with a ClipData instead.
                    ClipboardManager clipboard = (ClipboardManager) MyApplication.sLastActivity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(((MsgModel) msgList.get(msgPosition)).getMsg());
                    Toast.makeText(MyApplication.sLastActivity, "Message Copied ", Toast.LENGTH_LONG).show();
                }
            });

            holder.shareMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("hi ", "this is share button ");
                    showFullAds();
                    String shareBody = ((MsgModel) msgList.get(msgPosition)).getMsg();
                    // Plain-text send intent wrapped in a chooser, so the user picks the target
                    // app on each share.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share with... "));

                }
            });

            holder.whatsAppMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("hi ", "this is whatsapp button ");
                    PackageManager pm = MyApplication.sLastActivity.getApplicationContext().getPackageManager();
                    try {
                        // showFullAds runs before the WhatsApp check, so the ad counter advances
                        // even when WhatsApp is not installed.
                        showFullAds();
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");
                        String text = ((MsgModel) msgList.get(msgPosition)).getMsg();

                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        //Check if package exists or not. If not then code in catch block will be called
                        waIntent.setPackage("com.whatsapp");

                        waIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(waIntent, "Share with... "));

                    } catch (PackageManager.NameNotFoundException e) {
                        // When WhatsApp is missing, only this toast appears and no intent is
                        // started.
                        Toast.makeText(MyApplication.sLastActivity, "WhatsApp not exists ", Toast.LENGTH_LONG).show();
                    }


                }
            });


            holder.facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //start facebook share
                    try {
                        // Any exception from the ad call or the share is printed, and the tap does
                        // nothing further.
                        showFullAds();
                        postToFacebook(msgPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // apply text settings
            SharedPreferences textSettings = MyApplication.sLastActivity.getSharedPreferences("textSettingsPref", Context.MODE_PRIVATE);
            // Settings are read on every bind; with nothing saved the defaults are 16sp, START
            // alignment, NORMAL style and no scrolling. A saved alignment of Gravity.END, for
            // example, gives CENTER_VERTICAL | END: right-aligned, vertically centered text.
            int textSize = textSettings.getInt("textSize", textSizeArray[2]);
            int textAlignment = textSettings.getInt("textAlignment", textAlignmentArray[0]);
            int textStyle = textSettings.getInt("textStyle", textStyleArray[0]);
            boolean textAutoExpand = textSettings.getBoolean("textAutoExpand", false);

            holder.msg.setTextSize(textSize);
            holder.msg.setGravity(Gravity.CENTER_VERTICAL | textAlignment);
            // For Typeface.NORMAL the normal style resource is applied, using the Context overload
            // below API 23, where the single-argument setTextAppearance is not available.
            if (textStyle == Typeface.NORMAL) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    holder.msg.setTextAppearance(MyApplication.sLastActivity, R.style.normalText);
                } else {
                    holder.msg.setTextAppearance(R.style.normalText);
                }
            } else {
                holder.msg.setTypeface(holder.msg.getTypeface(), textStyle);
            }

            // Only turns scrolling on; when the setting is false the movement method is left as it
            // was.
            if (textAutoExpand) {
                holder.msg.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            // The id, category, fav and new text views are filled for each row; the title is the
            // adapter position plus one and the category name, so the first row reads "1# " plus
            // its name, and ad slots count toward the numbering.
            holder.msg.setText(((MsgModel) msgList.get(msgPosition)).getMsg());
            holder.msgCat.setText(((MsgModel) msgList.get(msgPosition)).getMsgCat());
            holder.msgisFav.setText(((MsgModel) msgList.get(msgPosition)).getFav());
            holder.msgisNew.setText(((MsgModel) msgList.get(msgPosition)).getIs_new());
            holder.msgID.setText(((MsgModel) msgList.get(msgPosition)).get_id());
            holder.msg_title.setText((msgPosition + 1) + "# " + dbhelper.getCatNameByCatID(((MsgModel) msgList.get(msgPosition)).getMsgCat()));


            // for checking the favorite list that the msgID is already exist or not
            if (dbhelper.isFavorite(((MsgModel) msgList.get(msgPosition)).get_id())) {
                // A database hit also marks the model, so the check below and the heart listener
                // start from the stored state.
                holder.star.setChecked(true);
                ((MsgModel) msgList.get(msgPosition)).setFav("1");
            }


            // set the button state from the model so recycled rows show the right state
            if (((MsgModel) msgList.get(msgPosition)).getFav().equalsIgnoreCase("1")) {
                holder.star.setChecked(true);
            } else {
                holder.star.setChecked(false);
            }

            // Each tap flips the model flag and writes 0 or 1 through setFavData; an unfavorited
            // row stays in the list until the fragment rebuilds its view.
            holder.star.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // if its 1 so set it 0, and if its 0 so set it 1

                    if (((MsgModel) msgList.get(msgPosition)).getFav().equalsIgnoreCase("1")) {
                        ((MsgModel) msgList.get(msgPosition)).setFav("0");
                        dbhelper.setFavData(((MsgModel) msgList.get(msgPosition)).get_id(), 0);
                        holder.star.setChecked(false);
                    } else {
                        ((MsgModel) msgList.get(msgPosition)).setFav("1");
                        dbhelper.setFavData(((MsgModel) msgList.get(msgPosition)).get_id(), 1);
                        holder.star.setChecked(true);
                    }

                }
            });
        }

        /**
         * Counts message entries and ad markers together.
         */
        @Override
        public int getItemCount() {
            return msgList.size();
        }


        /**
         * Ids equal positions, so they change whenever ad markers are inserted.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * String entries are ad slots (ADS), MsgModel entries are messages (APP).
         *
         * @param position current item position
         * @return view type, or -1 for unknown entries
         */
        public int getItemViewType(int position) {
            // Within this class msgList only receives MsgModel entries and the "ADS" string, so
            // each position maps to APP or ADS.
            return (msgList.get(position) instanceof String) ? ADS : (msgList.get(position) instanceof MsgModel) ? APP : -1;
        }

        /**
         * Copies the message to the clipboard and tells the user to paste it, then, if the
         * Facebook share dialog can show link content, opens it with the app's store link and the
         * message as the quote. shareDialog is built only when favorites exist, which is the only
         * case in which rows with this button are shown.
         */
        @SuppressWarnings({"deprecation"})
        private void postToFacebook(int position) {

            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) MyApplication.sLastActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("content", ((MsgModel) msgList.get(position)).getMsg());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(MyApplication.sLastActivity, "Message copied, paste to facebook and share.", Toast.LENGTH_LONG).show();

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.tallatia.love_msgs"))
                        .setQuote(((MsgModel) msgList.get(position)).getMsg() + "")
                        .build();

                shareDialog.show(linkContent);

            }
        }

        /**
         * Listener for the registered native ad itself; a load error is only logged.
         */
        @Override
        public void onError(Ad ad, AdError adError) {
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
         * Takes the next ad the manager holds; when none is available another load is started and
         * this method runs again once it succeeds.
         */
        @Override
        public void onAdsLoaded() {

            NativeAd ad = listNativeAdsManager.nextNativeAd();
            if (ad == null) {
                Log.i("Complex", "listNativeAdsManager is Null");
                listNativeAdsManager.loadAds();
                return;
            }

            // The adapter becomes the ad's listener before the ad is spliced into the list.
            ad.setAdListener(this);
            addNativeAd(ad);
            Log.i("Complex", "ad " + ad.getPlacementId());
        }

        @Override
        public void onAdError(AdError adError) {
            Log.i("Complex", " onAdClicked Native ads manager failed to load: " + adError.getErrorMessage());
        }

        /**
         * Synchronized so two deliveries cannot interleave their edits to msgList and nativeAd; a
         * null ad changes nothing.
         */
        public synchronized void addNativeAd(NativeAd ad) {

            Log.i("Complex", "addNativeAd is called ");
            if (ad != null) {
                // When an ad was already shown, its view is unregistered and each "ADS" marker the
                // loop reaches is removed, so the new ad's markers are not stacked on top of the
                // old ones.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                    for (int i = 0; i < msgList.size(); i++) {
                        if (msgList.get(i) instanceof String) {
                            msgList.remove(i);
                            nativeAd = null;
                            notifyDataSetChanged();
                        }
                    }
                }
                nativeAd = ad;
                Log.i("Complex", "size before is " + msgList.size() + "   --   " + ad.getAdTitle() + "   --   " + nativeAd.getAdTitle());
                // Inserts a marker at each index j that is a positive multiple of 9 while the list
                // grows; with 20 messages, markers land at 9 and 18 for 22 entries, so the first
                // block holds 9 messages and later blocks 8. With 9 or fewer entries no marker is
                // added.
                for (int j = 0; j < msgList.size(); j++) {
                    if (j > 0 && j % 9 == 0) {
                        msgList.add(j, "ADS");
                    }
                }
                Log.i("Complex", "size after is " + msgList.size());
                // A full refresh rebinds every row, so each message listener captures its shifted
                // position.
                notifyDataSetChanged();
            }
        }
    }
}
