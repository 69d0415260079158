/*
 * Builds the home screen: a floating action menu with four sharing and invite actions, and a list
 * of message categories loaded from the bundled database. Categories are read through
 * DatabaseHelper into resultList, copied into catList, and shown by CategoriesAdapter, whose rows
 * and click positions both index catList. Tapping a row starts MsgsActivity with the category id,
 * name and position. The first menu action is started for a result, which onActivityResult picks
 * out by REQUEST_INVITE.
 */
package com.tallatia.love_msgs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.activity.MsgsActivity;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.model.msgCatModel;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    DatabaseHelper dbhelper;
    RapidFloatingActionButton rfaBtn;
    RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionLayout rfaLayout;
    ListView list;
    ArrayList<msgCatModel> resultList;
    ArrayList<msgCatModel> catList = new ArrayList<>();
    List<RFACLabelItem> items = new ArrayList<>();
    String appLinkUrl = "https://applink.example/invite";
    String previewImageUrl = "https://images.example/preview.png";
    /**
     * onActivityResult matches this request code; results with any other code only reach the
     * superclass.
     */
    int REQUEST_INVITE = 12;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);


        rfaLayout = (RapidFloatingActionLayout) rootView.findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) rootView.findViewById(R.id.activity_main_rfab);

        // items is a field that outlives the view, so clearing it before the four adds keeps the
        // menu at four entries when the view is recreated; without it, a second onCreateView would
        // show eight.
        items.clear();


        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getContext());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(new RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener() {
            @Override
            public void onRFACItemLabelClick(int i, RFACLabelItem item) {
                Log.i("onRFACItemLabelClick", " onRFACItemLabelClick");
                // A label tap only collapses the menu; the actions run on icon taps.
                rfabHelper.toggleContent();

            }

            @Override
            public void onRFACItemIconClick(int i, RFACLabelItem item) {
                Log.i("onRFACItemIconClick", " onRFACItemIconClick");


                // i is the item's index in items, which follows the add order below and matches
                // each wrapper value: 0 is the Google invite, 1 the Facebook invite, 2 a
                // plain-text share and 3 the offer wall.
                switch (i) {

                    case 0:
                        try {

                            String text = "Send the love with one click <3";
                            Intent intent = new AppInviteInvitation.IntentBuilder("Love SMS Messages")
                                    .setMessage(text)
                                    .setCustomImage(Uri.parse(previewImageUrl))
                                    .setCallToActionText("Install")
                                    .build();
                            // Any failure building or launching the invite is only printed, and
                            // the menu still collapses below.
                            startActivityForResult(intent, REQUEST_INVITE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:

                        // The Facebook invite dialog is shown only when the SDK reports it can be;
                        // otherwise the tap just collapses the menu.
                        if (AppInviteDialog.canShow()) {
                            AppInviteContent content = new AppInviteContent.Builder()
                                    .setApplinkUrl(appLinkUrl)
                                    .setPreviewImageUrl(previewImageUrl)
                                    .build();
                            AppInviteDialog.show(getActivity(), content);
                        }
                        break;
                    case 2:

                        // The store link is built from this app's package name, so it points at
                        // whatever application id the app is installed under.
                        String url = "http://play.google.com/store/apps/details?id="
                                + getActivity().getPackageName();
                        Log.i("url", url + " ");
                        Intent localIntent = new Intent(Intent.ACTION_SEND);
                        localIntent.setType("text/plain");
                        localIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + url);
                        startActivity(Intent.createChooser(localIntent, getString(R.string.Share_using)));

                        break;

                    case 3:

                        // The offer wall opens through a button that is never added to the layout:
                        // AppBrain's click listener is attached to it, and it is clicked in code.
                        AdService ads = AppBrain.getAds();
                        Button button = new Button(getActivity());
                        button.setText(ads.getOfferWallButtonLabel(getActivity()));
                        ads.setOfferWallClickListener(getActivity(), button);

                        button.performClick();
                        break;

                }


                // Runs after every icon action, including ones that failed or did nothing, to
                // collapse the menu.
                rfabHelper.toggleContent();

            }
        });


        items.add(new RFACLabelItem<Integer>()
                .setResId(R.mipmap.ic_group_add_white_48dp)
                .setIconNormalColor(0xffd84315)
                .setIconPressedColor(0xffbf360c)
                .setWrapper(0)
        );

        items.add(new RFACLabelItem<Integer>()
                .setResId(R.mipmap.facebook)
                .setIconNormalColor(0xff3b5998)
                .setIconPressedColor(0xff324b81)
                .setWrapper(1)
        );

        items.add(new RFACLabelItem<Integer>()
                .setResId(R.mipmap.ico_share)
                .setIconNormalColor(0xff056f00)
                .setIconPressedColor(0xff0d5302)
                .setWrapper(2)
        );

        items.add(new RFACLabelItem<Integer>()
                .setResId(R.mipmap.ico_medal)
                .setIconNormalColor(0xffd81b60)
                .setIconPressedColor(0xffec407a)
                .setWrapper(3)
        );


        // Shadow radius and offset are 5 dp converted to pixels for this screen, for example 10 px
        // at density 2.
        rfaContent
                .setItems(items)
                .setIconShadowRadius(ABTextUtil.dip2px(getContext(), 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(ABTextUtil.dip2px(getContext(), 5))
        ;

        // The icon listener above calls rfabHelper, which is assigned here before onCreateView
        // returns and so before any tap can arrive.
        rfabHelper = new RapidFloatingActionHelper(
                getContext(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();


        // createDataBase runs before openDataBase; a failure in either is only printed.
        dbhelper = new DatabaseHelper(getActivity());
        try {
            dbhelper.createDataBase();
            dbhelper.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }


        resultList = dbhelper.getData();
        list = (ListView) rootView.findViewById(R.id.ListView1);

        // catList is also a field that survives view recreation. Only id, name and is_new are
        // copied from each row.
        catList.clear();
        for (int i = 0; i < resultList.size(); i++) {

            msgCatModel mm = new msgCatModel();

            String _id = resultList.get(i).get_id();
            String name = resultList.get(i).getName();
            String is_new = resultList.get(i).getIs_new();

            mm.set_id(_id);
            mm.setIs_new(is_new);
            mm.setName(name);

            catList.add(mm);


        }

        CategoriesAdapter mAdapter = new CategoriesAdapter();
        list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();




        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v,
                                    int position, long id) {


                // The click position indexes catList directly, which matches the adapter's order.
                String catID = catList.get(position).get_id();
                String catName = catList.get(position).getName();

                Intent i = new Intent(getActivity(), MsgsActivity.class);
                // The "" prefix makes the extras strings; a null id or name arrives as the text
                // "null".
                i.putExtra("msgCat", "" + catID);
                i.putExtra("name", "" + catName);
                // The position is passed as an int extra alongside the two strings.
                i.putExtra("position", position);
                startActivity(i);

            }
        });


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_INVITE) {
            // Any result other than RESULT_OK, including the user backing out, shows the Failed
            // snackbar.
            if (resultCode == Activity.RESULT_OK) {

                // Only the number of invitation ids is logged; the ids themselves are not kept.
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                Log.d("HomeFragment", "id send is   " + ids.length);

            } else {
                Snackbar.make(getView(), "Failed", Snackbar.LENGTH_LONG).show();
                Log.d("HomeFragment", "  failed to send a message ---");
            }
        }
    }

    /**
     * Reads catList at call time, so changes to it need notifyDataSetChanged. Each row's id is its
     * position.
     */
    private class CategoriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return catList.size();
        }

        @Override
        public String getItem(int position) {
            return catList.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            // Rows are recycled: a new row is inflated and its four views are cached in a
            // CategoryViewHolder tag only when convertView is null; otherwise the cached views are
            // reused.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list, parent, false);
                holder = new CategoryViewHolder();

                holder.msg = (TextView) convertView.findViewById(R.id.TextView1);
                holder.msgisNew = (TextView) convertView.findViewById(R.id.TextView2);
                holder.msgID = (TextView) convertView.findViewById(R.id.TextView3);
                holder.msgImage = (ImageView) convertView.findViewById(R.id.imageView5);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }


            holder.msg.setText(catList.get(position).getName());
            // TextView2 and TextView3 show the raw is_new flag and id strings from the database
            // row.
            holder.msgisNew.setText(catList.get(position).getIs_new());
            holder.msgID.setText(catList.get(position).get_id());

            // Icons are chosen by row position, so the category order from the database decides
            // each image: row 0 gets love_msgs and row 2 gets fb. The loop sets icons[position]
            // once, for the single i equal to position.
            int[] icons = {R.drawable.love_msgs, R.drawable.romantic, R.drawable.fb,
                    R.drawable.decorated, R.drawable.ilove, R.drawable.love_quote,
                    R.drawable.valentine, R.drawable.cute};
            for (int i = 0; i < catList.size(); i++) {
                if (position == i) {
                    holder.msgImage.setBackgroundResource(icons[i]);

                }
            }
            return convertView;
        }
    }

    /**
     * Static, so holders keep no reference to the fragment; it only caches a row's views.
     */
    private static class CategoryViewHolder {
        public TextView msg, msgisNew, msgID;
        public ImageView msgImage;
    }
}
