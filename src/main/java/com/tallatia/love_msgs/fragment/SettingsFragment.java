/*
 * Builds the settings screen: two text entries that open the text preferences bottom sheet, a
 * notification switch stored as "notifyE" in the "MsgEnMyPref" preferences, and a horizontal strip
 * of native ads. At each change the switch saves its flag and calls the shared alarm on
 * MainActivity. The ads load asynchronously and are added to the hscrollContainer layout once
 * ready, and onDestroyView detaches the ads listener.
 */
package com.tallatia.love_msgs.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.activity.MainActivity;
import com.tallatia.love_msgs.dialog.TextBottomSheetDialog;

public class SettingsFragment extends Fragment {
    /**
     * Created anew in each onCreateView and kept so that onDestroyView can detach its listener.
     */
    private NativeAdsManager manager;
    /**
     * Holds the last ad strip added; onAdsLoaded removes it before adding a fresh one, so repeated
     * loads leave a single strip.
     */
    private NativeAdScrollView scrollView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);

        final Switch aSwitch = (Switch) view.findViewById(R.id.switch1);

        final TextView tvTextPreferences = (TextView) view.findViewById(R.id.tvTextPreferences);
        final TextView tvTextPreferencesDetails = (TextView) view.findViewById(R.id.tvTextPreferencesDetails);

        // Both texts open a new TextBottomSheetDialog under the tag "pref", hosted by this
        // fragment's manager.
        tvTextPreferences.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                TextBottomSheetDialog textBottomSheetDialog = new TextBottomSheetDialog();
                textBottomSheetDialog.show(getFragmentManager(), "pref");
            }
        });
        tvTextPreferencesDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                TextBottomSheetDialog textBottomSheetDialog = new TextBottomSheetDialog();
                textBottomSheetDialog.show(getFragmentManager(), "pref");
            }
        });

        final SharedPreferences prefs = getActivity().getSharedPreferences("MsgEnMyPref", Context.MODE_PRIVATE);
        boolean flag = prefs.getBoolean("notifyE", false);
        // The stored flag is applied before the listener is attached, so restoring it neither
        // calls the alarm nor rewrites the preference.
        aSwitch.setChecked(flag);


        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Each branch pairs an alarm call with saving the new state, so the switch reopens
                // in the position it was left.
                if (isChecked) {


                    MainActivity.alarm.cancelAlarm(getContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("notifyE", true);
                    editor.apply();
                    Log.i("SettingsFragment", "SettingsFragment " + isChecked);

                } else {

                    MainActivity.alarm.setAlarm(getContext());

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("notifyE", false);
                    editor.apply();
                    Log.i("SettingsFragment", "SettingsFragment " + isChecked);
                }


            }
        });


        // Create the native ads manager.
        manager = new NativeAdsManager(getContext(), "YOUR_PLACEMENT_ID", 5);
        // Listen for ads loaded and error events.
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Once ads are loaded, create the scroll view and add it to the container.
                if (scrollView != null) {
                    // view is the final root inflated above, so the container is looked up in this
                    // fragment's own layout even from the callback.
                    LinearLayout scrollContainer = (LinearLayout) view.findViewById(R.id.hscrollContainer);
                    scrollContainer.removeView(scrollView);
                }
                // Each load builds a new strip over the same manager, showing its loaded ads as
                // views 300 high.
                scrollView = new NativeAdScrollView(getContext(), manager, NativeAdView.Type.HEIGHT_300);
                LinearLayout scrollContainer = (LinearLayout) view.findViewById(R.id.hscrollContainer);
                scrollContainer.addView(scrollView);
            }

            @Override
            public void onAdError(AdError adError) {
                // Ad error callback
                Log.i("SettingsFragment", "onAdError " + adError.getErrorMessage());
            }
        });


        // start the load
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ads that finish loading after this have no view to show in; onCreateView loads anew.
        manager.setListener(null);
    }
}
