/*
 * Builds the pages of a ViewPager from a list that mixes MsgModel messages with String
 * placeholders. Each placeholder is drawn as the one current Facebook native ad, and each message
 * as a styled text page with send, copy, share, WhatsApp, Facebook and favourite controls. The
 * context must be a SingleMessagePagerActivity: its full-screen ad is shown before each send, copy
 * or share action, and its static dbhelper and msgID hold favourite state. addNativeAd swaps in a
 * new ad, inserts a placeholder at every ninth index and tells the pager to rebuild. Text size,
 * alignment, style and scrolling are read from the textSettingsPref preferences each time a
 * message page is created.
 */
package com.tallatia.love_msgs.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.activity.SingleMessagePagerActivity;
import com.tallatia.love_msgs.app.MyApplication;
import com.tallatia.love_msgs.model.MsgModel;
import com.joanzapata.iconify.widget.IconTextView;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;

/**
 * The adapter is also the listener for the ads manager and for each native ad, so a loaded batch
 * flows through onAdsLoaded into addNativeAd.
 */
public class CustomPagerAdapter extends PagerAdapter implements NativeAdsManager.Listener,AdListener {

    private Context mContext;
    LayoutInflater mLayoutInflater;
    TextView pagerText;
    private NativeAdsManager listNativeAdsManager;
    /**
     * One ad object is shared by every placeholder page. It stays null until addNativeAd stores
     * one.
     */
    private NativeAd nativeAd;
    /**
     * Refers to the ad card of the most recently built ad page and is overwritten on each one.
     */
    private CardView nativeAdContainer;
    private NativeAdViewAttributes adViewAttributes;
    /**
     * Each entry is either a MsgModel or a String. A String only marks an ad slot, and its text is
     * never read.
     */
    private ArrayList<Object> msgList;
    /**
     * These are lookup tables. Their fixed entries supply the defaults when no text setting has
     * been saved.
     */
    private int[] textSizeArray,textAlignmentArray,textStyleArray;
    String title;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * The same object as mContext, cast so that showFullAds can be called from the button
     * listeners.
     */
    private SingleMessagePagerActivity singleMessagePagerActivity;

    public CustomPagerAdapter(Context context, ArrayList<Object> msgList,String title) {

        this.adViewAttributes = new NativeAdViewAttributes();
        this.textSizeArray = new int[]{12, 14, 16, 18, 20, 22, 24, 26, 28};
        this.textAlignmentArray = new int[]{Gravity.START, Gravity.CENTER, Gravity.END};
        this.textStyleArray = new int[]{Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};

        this.mContext = context;
        this.title= title;
        // The context must be a SingleMessagePagerActivity, and the Activity cast for the
        // ShareDialog needs the same. Any other context throws ClassCastException here.
        singleMessagePagerActivity = (SingleMessagePagerActivity) mContext;
        this.msgList = msgList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.i("CustomPagerAdapter", " size is "+" " + this.msgList.size());

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog((Activity)mContext);
        // Share results from postToFacebook arrive at this callback, which only logs them.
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

    }

    @Override
    public int getCount() {
        // Ad placeholders count as pages, so each slot inserted by addNativeAd raises the count by
        // one.
        return msgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = null;
        {
            // A String entry is an ad slot drawn from nativeAd, which addNativeAd sets before it
            // inserts any slot.
            if (this.msgList.get(position) instanceof String) {
                itemView = this.mLayoutInflater.inflate(R.layout.ads_container, container, false);
                this.nativeAdContainer = (CardView) itemView.findViewById(R.id.adCardView);
                Log.i("CustomPagerAdapter", this.nativeAd.getAdSubtitle() + "  --ADS Im");
                // Clears whatever the inflated layout put inside the card, so that the rendered ad
                // is its only child.
                this.nativeAdContainer.removeAllViews();
                int backgroundColor = Color.WHITE;
                int titleColor = Color.argb(255, 78, 86, 101);
                int descriptionTitleColor = Color.argb(255, 78, 86, 101);
                int borderColor = Color.argb(255, 59, 89, 152);
                int ctaTextColor = Color.argb(255, 59, 89, 152);
                this.adViewAttributes.setBackgroundColor(backgroundColor);
                this.adViewAttributes.setTitleTextColor(titleColor);
                this.adViewAttributes.setDescriptionTextColor(descriptionTitleColor);
                this.adViewAttributes.setButtonBorderColor(borderColor);
                this.adViewAttributes.setButtonTextColor(ctaTextColor);
                // Renders the shared ad with the HEIGHT_400 template, styled by the attributes set
                // just above.
                View child = NativeAdView.render(this.mContext, this.nativeAd, NativeAdView.Type.HEIGHT_400, this.adViewAttributes);

                this.nativeAdContainer.addView(child, 0);

                this.nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
                // A single NativeAd backs every slot, so it is unregistered from the page that
                // held it and registered on this one. Only the most recently built ad page tracks
                // interaction.
                this.nativeAd.unregisterView();
                this.nativeAd.registerViewForInteraction(itemView);
                // setLayoutDirection exists from API 17 onward. It forces left-to-right layout for
                // the ad.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    this.nativeAdContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                Log.i("CustomPagerAdapter", "ADS");
            }else if(this.msgList.get(position) instanceof MsgModel){
                // A message page. Every listener below captures position and looks the message up
                // again in msgList when it fires.
                itemView = this.mLayoutInflater.inflate(R.layout.pager_row_item, container, false);
                this.pagerText = (TextView) itemView.findViewById(R.id.pager_text);
                final IconTextView facebook = (IconTextView) itemView.findViewById(R.id.facebook);
                TextView msg_title = (TextView) itemView.findViewById(R.id.msg_title);
                IconTextView sendMsg = (IconTextView) itemView.findViewById(R.id.send_msg);
                IconTextView copyMsg = (IconTextView) itemView.findViewById(R.id.copy);
                IconTextView shareMsg = (IconTextView) itemView.findViewById(R.id.share);
                IconTextView whatsAppMsg = (IconTextView) itemView.findViewById(R.id.whatsapp);
                ShineButton star = (ShineButton) itemView.findViewById(R.id.checkBoxFav);
                star.setBtnColor(Color.GRAY);
                star.setBtnFillColor(Color.RED);
                star.setShapeResource(R.raw.heart);
                star.setAllowRandomColor(true);
                star.enableFlashing(true);

                // The settings are read for every page as it is built, so a change applies to
                // pages created after it. With nothing saved, the defaults are 16sp, START
                // alignment and the normal style.
                SharedPreferences textSettings = MyApplication.sLastActivity.getSharedPreferences("textSettingsPref", Context.MODE_PRIVATE);
                int textSize = textSettings.getInt("textSize", this.textSizeArray[2]);
                int textAlignment = textSettings.getInt("textAlignment", this.textAlignmentArray[0]);
                int textStyle = textSettings.getInt("textStyle", this.textStyleArray[0]);
                boolean textAutoExpand = textSettings.getBoolean("textAutoExpand", false);

                // position counts ad slots as well. With a slot at index 9, the message at index
                // 10 is titled "11# " plus the title.
                msg_title.setText((position + 1) + "# " + this.title);
                this.pagerText.setText(((MsgModel) msgList.get(position)).getMsg());
                this.pagerText.setTextSize(textSize);
                // Vertical centring is combined with the stored horizontal gravity. With the
                // default START, the text sits at the start edge, centred vertically.
                this.pagerText.setGravity(Gravity.CENTER_VERTICAL | textAlignment);
                // textStyle is passed as a Typeface style, so only the styles held in
                // textStyleArray are meaningful.
                this.pagerText.setTypeface(this.pagerText.getTypeface(), textStyle);
                if (textAutoExpand) {
                    // Lets long text scroll inside the TextView instead of being cut off. Without
                    // the setting, no movement method is set here.
                    this.pagerText.setMovementMethod(ScrollingMovementMethod.getInstance());
                }

                sendMsg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("hi ", "this is send_msg button ");

                        // Each action button shows the activity's full-screen ad first and then
                        // does its own work.
                        singleMessagePagerActivity.showFullAds();
                        String smsBody = ((MsgModel) msgList.get(position)).getMsg();
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.putExtra("sms_body", smsBody);
                        // ACTION_VIEW with the mms-sms type and the sms_body extra asks the
                        // messaging app to open a message already filled in with this text.
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        mContext.startActivity(smsIntent);
                    }
                });

                copyMsg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("hi ", "this is copy button ");

                        singleMessagePagerActivity.showFullAds();
                        // Uses the older android.text ClipboardManager and its setText.
                        // postToFacebook uses the content ClipData API instead.
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(((MsgModel) msgList.get(position)).getMsg());
                        Toast.makeText(mContext, "Message has been Copied!", Toast.LENGTH_LONG).show();
                    }
                });

                shareMsg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("hi ", "this is share button ");

                        singleMessagePagerActivity.showFullAds();
                        String shareBody = ((MsgModel) msgList.get(position)).getMsg();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        // Wrapping the intent in a chooser lets the user pick any app that accepts
                        // plain text.
                        mContext.startActivity(Intent.createChooser(sharingIntent, "Send by "));
                    }
                });


                whatsAppMsg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("hi ", "this is whatsapp button ");

                        singleMessagePagerActivity.showFullAds();

                        PackageManager pm = mContext.getPackageManager();
                        try {

                            Intent waIntent = new Intent(Intent.ACTION_SEND);
                            waIntent.setType("text/plain");
                            String smsBody = ((MsgModel) msgList.get(position)).getMsg();
                            // throws NameNotFoundException when WhatsApp is not installed
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                            // Restricts the send to the WhatsApp package, which the check above
                            // has found installed.
                            waIntent.setPackage("com.whatsapp");
                            waIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
                            mContext.startActivity(Intent.createChooser(waIntent, "Send by "));

                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(mContext, "WhatsApp  not found ", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                facebook.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Any exception from the ad or the share is caught and printed, so a
                        // failure here does not crash the pager.
                        try {
                            singleMessagePagerActivity.showFullAds();
                            postToFacebook(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // Each toggle writes the flag to the database and the model, and mirrors it in
                // msgID. The contains check keeps removal of an id that is not present from doing
                // anything.
                star.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View view, boolean checked) {
                        try {

                            // Storing "1" or "0" in the model matters because the star is restored
                            // from getFav when this page is rebuilt. A recreated page then matches
                            // the last toggle.
                            String smsID = ((MsgModel) msgList.get(position)).get_id();
                            ((MsgModel) msgList.get(position)).setFav(checked ? "1" : "0");
                            if (checked) {
                                SingleMessagePagerActivity.dbhelper.setFavData(smsID, 1);
                                SingleMessagePagerActivity.msgID.add(smsID);

                            } else {
                                SingleMessagePagerActivity.dbhelper.setFavData(smsID, 0);
                                if (SingleMessagePagerActivity.msgID.contains(smsID)) {
                                    SingleMessagePagerActivity.msgID.remove(smsID);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A message shows as favourite if its model flag is "1" or if it was starred
                // earlier in this session and recorded in msgID. The second source covers stars
                // that have not yet been reloaded from the database.
                String is_fav = ((MsgModel) this.msgList.get(position)).getFav();
                String smsID = ((MsgModel) this.msgList.get(position)).get_id();
                if (is_fav.equalsIgnoreCase("1")) {
                    star.setChecked(true);
                } else {
                    if (SingleMessagePagerActivity.msgID.contains(smsID)) {
                        star.setChecked(true);
                    } else {
                        star.setChecked(false);
                    }

                }

            }
        }

        // The page is added to the container here and removed again in destroyItem.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Copies the message to the clipboard first, as the toast asks the user to paste it into
     * Facebook. The dialog then shares a link to the app's store page with the message as a quote.
     * If the dialog cannot show link content, only the copy and the toast happen.
     */
    private void postToFacebook(int position) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("content", ((MsgModel) msgList.get(position)).getMsg());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "Message copied, paste to facebook and share.", Toast.LENGTH_LONG).show();
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.tallatia.love_msgs"))
                    .setQuote(""+((MsgModel) msgList.get(position)).getMsg())
                    .build();

            shareDialog.show(linkContent);
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the view that instantiateItem added for this position.
        collection.removeView((View) view);
    }


    /**
     * A failed single ad is only logged. No new ad is requested here.
     */
    public void onError(Ad ad, AdError error) {
        Log.i("Complex", "onError Ad failed to load: " + error.getErrorMessage());
    }


    public void onAdLoaded(Ad ad) {
    }


    public void onAdClicked(Ad ad) {
        Log.i("CustomPagerAdapter", "onAdClicked");
    }


    public void onLoggingImpression(Ad ad) {
    }

    public void onAdsLoaded() {
        // Takes the next ad from the loaded batch. If the batch is empty, a new load is started
        // with full media caching, and addNativeAd is not called.
        NativeAd ad = this.listNativeAdsManager.nextNativeAd();
        if (ad == null) {
            Log.i("CustomPagerAdapter", "listNativeAdsManager is Null");
            this.listNativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
            return;
        }
        // The adapter becomes the ad's listener so that clicks and errors on this ad are logged.
        ad.setAdListener(this);
        addNativeAd(ad);
        Log.i("CustomPagerAdapter", "ad " + ad.getPlacementId());
    }


    /**
     * A failed batch load is only logged. No retry is started.
     */
    public void onAdError(AdError error) {
        Log.i("CustomPagerAdapter", " onAdClicked Native ads manager failed to load: " + error.getErrorMessage());
    }

    /**
     * Replaces the current ad and rebuilds the placeholder slots. It is synchronized because ad
     * callbacks and the pager both mutate msgList. A null argument leaves the list and the
     * current ad unchanged.
     */
    public synchronized void addNativeAd(NativeAd mNativeAd) {
        Log.i("CustomPagerAdapter", "addNativeAd is called ");
        if (mNativeAd != null) {

            // Before the new ad is stored, String placeholders left by an earlier ad are removed
            // from msgList and the pager is notified of each removal.
            if (this.nativeAd != null) {
                this.nativeAd.unregisterView();
                for (int i = 0; i < this.msgList.size(); i++) {
                    if (this.msgList.get(i) instanceof String) {
                        this.msgList.remove(i);
                        this.nativeAd = null;
                        notifyDataSetChanged();
                    }
                }
            }
            this.nativeAd = mNativeAd;
            Log.i("CustomPagerAdapter", "size before is " + this.msgList.size() + "   --   " + mNativeAd.getAdTitle() + "   --   " + this.nativeAd.getAdTitle());
            // The loop rereads size on every pass, so inserted slots extend its range. With 20
            // messages, slots go in at 9 and 18, leaving 9 messages, an ad, 8 messages, an ad and
            // 3 messages, 22 entries in all.
            for (int i = 0; i < this.msgList.size(); i++) {
                if (i > 0 && i % 9 == 0) {
                    this.msgList.add(i, "ADS");
                }
            }
            Log.i("CustomPagerAdapter", "size after is " + this.msgList.size());
            notifyDataSetChanged();
        }
    }

}
