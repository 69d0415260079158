/*
 * Robolectric tests that drive MainActivity through its three tabs. They cover the Home category
 * list and floating menu, the Favorites list and its row actions, and the Settings tab's native
 * ads and text settings sheet. Every test starts the app through StartApp.launch, sometimes after
 * writing favourite flags straight into the database so the Favorites tab finds them when it is
 * built. Row actions are checked through MessageActions, and main-looper work is run with idle
 * before each check.
 */
package com.tallatia.love_msgs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.ads.NativeAdScrollView;
import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettingsManager;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.StartApp;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.dialog.TextBottomSheetDialog;
import com.tallatia.love_msgs.fragment.SettingsFragment;
import com.tallatia.love_msgs.model.MsgModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static com.tallatia.love_msgs.MessageActions.assertCopy;
import static com.tallatia.love_msgs.MessageActions.assertFacebook;
import static com.tallatia.love_msgs.MessageActions.assertShare;
import static com.tallatia.love_msgs.MessageActions.assertSms;
import static com.tallatia.love_msgs.MessageActions.assertWhatsApp;
import static com.tallatia.love_msgs.MessageActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by launch; every test calls it, directly or through favouriteBeforeLaunch.
     */
    private Activity activity;

    private void launch() throws Exception {
        activity = StartApp.launch();
    }

    /** The message of the sixth category that a user favourited before this start. */
    private MsgModel favouriteBeforeLaunch() throws Exception {
        // Written before launch, so the Favorites tab lists the message the first time it is
        // built; setFavData with 1 marks it and the heart test expects the flag to clear.
        DatabaseHelper dbhelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        dbhelper.createDataBase();
        MsgModel msg = (MsgModel) dbhelper.getMsgDatas("6").get(1);
        dbhelper.setFavData(msg.get_id(), 1);
        launch();
        return msg;
    }

    private View favouriteRow() {
        RecyclerView favourites = (RecyclerView) activity.findViewById(R.id.listView2);
        // Position 0 is the single favourite these tests set; the holder must already be laid out
        // or this throws.
        return favourites.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Depth-first, checking the view itself before its children, so every match anywhere below the
     * root is collected.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Opens the floating menu of the Home tab and taps the icon of one of its items. */
    private void tapFloatingMenuItem(int index) {
        activity.findViewById(R.id.activity_main_rfab).performClick();
        idle();
        List<View> icons = new ArrayList<>();
        collect(activity.findViewById(R.id.activity_main_rfal),
                com.wangjie.rapidfloatingactionbutton.R.id.rfab__content_label_list_icon_iv, icons);
        // The menu has four items; the tests use index 0 for the invite, 1 for the Facebook
        // invite, 2 for the store link and 3 for the offer wall.
        assertEquals(4, icons.size());
        icons.get(index).performClick();
        idle();
    }

    @Test
    public void homeTabListsTheEightCategoriesWithTheirIcons() throws Exception {
        launch();
        ListView categories = (ListView) activity.findViewById(R.id.ListView1);
        assertEquals(8, categories.getAdapter().getCount());
        View first = categories.getChildAt(0);
        assertEquals("Love Messages", ((TextView) first.findViewById(R.id.TextView1)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imageView5)).getBackground());
    }

    @Test
    public void tapOnACategoryOpensItsMessages() throws Exception {
        launch();
        shadowOf((ListView) activity.findViewById(R.id.ListView1)).performItemClick(2);
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgsActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("3", messages.getStringExtra("msgCat"));
        assertEquals("Facebook Status", messages.getStringExtra("name"));
        assertEquals(2, messages.getIntExtra("position", -1));
    }

    @Test
    public void googleInviteStartsForResultAndItsResultIsHandled() throws Exception {
        launch();
        tapFloatingMenuItem(0);
        Intent invite = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, invite.getAction());

        // A cancelled result should show a snackbar reading "Failed".
        shadowOf(activity).receiveResult(invite, Activity.RESULT_CANCELED, null);
        idle();
        List<View> texts = new ArrayList<>();
        // The snackbar is found by searching the whole window, since it is not a child of a known
        // layout.
        collect(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, texts);
        assertEquals("Failed", ((TextView) texts.get(0)).getText().toString());
    }

    /**
     * Gives the Facebook SDK the app settings its server sends for this app, stored where the SDK
     * caches them (in the context it was first initialised with), and waits until it has loaded them.
     * The SDK gets a new executor: Robolectric never connects the ad-id service, so the install
     * pings of earlier tests hold every thread of its default one.
     */
    private static void facebookAppSettings(String json) throws Exception {
        String appId = FacebookSdk.getApplicationId();
        FacebookSdk.setExecutor(Executors.newCachedThreadPool());
        FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0)
                .edit().putString("com.facebook.internal.APP_SETTINGS." + appId, json).commit();
        // Up to 200 tries 50 ms apart, about ten seconds, stopping as soon as the settings are
        // loaded.
        for (int i = 0; i < 200 && FetchedAppSettingsManager.getAppSettingsWithoutQuery(appId) == null; i++) {
            FetchedAppSettingsManager.loadAppSettingsAsync();
            Thread.sleep(50);
        }
    }

    @Test
    public void facebookInviteOpensFacebooksDialogWithTheAppLink() throws Exception {
        launch();
        // On a device the app is signed and holds the manifest's INTERNET permission.
        Application app = RuntimeEnvironment.getApplication();
        // Gives the installed package a signature, which it lacks under Robolectric.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Settings that list the app invites dialog, so the SDK has a configuration to open it
        // with.
        facebookAppSettings("{\"android_dialog_configs\": {\"data\": [{"
                + "\"name\": \"com.facebook.platform.action.request.APPINVITES_DIALOG|APP_INVITES_DIALOG\","
                + " \"url\": \"https://m.facebook.com/dialog/app_invites\", \"versions\": [20140701]}]}}");
        tapFloatingMenuItem(1);
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        // The app link sits in a JSON object in the method_args query parameter of the dialog's
        // url.
        Uri url = Uri.parse(dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getString("url"));
        assertEquals("https://applink.example/invite",
                new JSONObject(url.getQueryParameter("method_args")).getString("app_link_url"));
    }

    @Test
    public void storeLinkIsSharedThroughAChooser() throws Exception {
        launch();
        tapFloatingMenuItem(2);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_text) + " http://play.google.com/store/apps/details?id=com.tallatia.love_msgs",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offerWallButtonIsClicked() throws Exception {
        launch();
        tapFloatingMenuItem(3);
        // The offer wall item only shows this toast.
        assertEquals("Offer wall", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesTabShowsItsEmptyTextWithoutFavourites() throws Exception {
        launch();
        // Each Robolectric test starts with fresh app storage, so no favourites exist: the empty
        // text shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addToFav).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView2).getVisibility());
    }

    @Test
    public void favoritesTabListsFavouritesUnderTheirCategoryName() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        assertEquals(View.GONE, activity.findViewById(R.id.addToFav).getVisibility());
        assertEquals("1# Love Quotes", ((TextView) favouriteRow().findViewById(R.id.msg_title)).getText().toString());
        assertEquals(msg.getMsg(), ((TextView) favouriteRow().findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void favoritesTabShowsAFavouriteSetWhileAnotherScreenWasOpen() throws Exception {
        launch();
        DatabaseHelper dbhelper = new DatabaseHelper(activity);
        MsgModel msg = (MsgModel) dbhelper.getMsgDatas("2").get(0);
        dbhelper.setFavData(msg.get_id(), 1);

        // Pausing and resuming runs MainActivity.onResume, which builds the Favorites tab again
        // from the database.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
        assertEquals(msg.getMsg(), ((TextView) favouriteRow().findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void favoritesTabShowsTheAdItRegistersAfterTheNinthFavourite() throws Exception {
        DatabaseHelper dbhelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        dbhelper.createDataBase();
        // Ten favourites of one category; the test expects rows 0 to 8 to be favourites and
        // position 9 to be the ad card.
        for (Object msg : dbhelper.getMsgDatas("1").subList(0, 10)) {
            dbhelper.setFavData(((MsgModel) msg).get_id(), 1);
        }
        launch();
        RecyclerView favourites = (RecyclerView) activity.findViewById(R.id.listView2);
        // Scrolls first so that a holder for position 9 is bound.
        favourites.scrollToPosition(9);
        idle();
        MsgsActivityTest.assertAdCard((ViewGroup) favourites.findViewHolderForAdapterPosition(9).itemView);
    }

    @Test
    public void favouriteSmsSendsItsMessage() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        assertSms(favouriteRow(), msg.getMsg());
    }

    @Test
    public void favouriteCopyPutsItsMessageOnTheClipboard() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        assertCopy(favouriteRow(), msg.getMsg());
    }

    @Test
    public void favouriteShareOffersItsMessage() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        assertShare(favouriteRow(), msg.getMsg());
    }

    @Test
    public void favouriteWhatsAppSendsItsMessageWhereInstalled() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        assertWhatsApp(favouriteRow(), msg.getMsg());
    }

    @Test
    public void favouriteFacebookCopiesAndSharesItsMessage() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        assertFacebook(activity, favouriteRow(), msg.getMsg());
    }

    @Test
    public void favouriteHeartClearsTheFavourite() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        // The heart writes straight to the database, so a new helper sees the flag cleared without
        // any idle.
        favouriteRow().findViewById(R.id.checkBoxFav).performClick();
        assertFalse(new DatabaseHelper(activity).isFavorite(msg.get_id()));
    }

    @Test
    public void tapOnAFavouriteOpensItInThePager() throws Exception {
        MsgModel msg = favouriteBeforeLaunch();
        favouriteRow().findViewById(R.id.card_view).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleMessagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // "6" is the category that favouriteBeforeLaunch takes its message from.
        assertEquals("6", pager.getStringExtra("catID"));
        assertEquals(msg.get_id(), pager.getStringExtra("msgID"));
    }

    @Test
    public void settingsTabShowsNativeAdsOnceLoaded() throws Exception {
        launch();
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.hscrollContainer);
        assertTrue(ads.getChildAt(0) instanceof NativeAdScrollView);
        // Once loaded, the scroll view's first child holds five children.
        assertEquals(5, ((ViewGroup) ((ViewGroup) ads.getChildAt(0)).getChildAt(0)).getChildCount());
    }

    @Test
    public void settingsTabLeftBeforeItsAdsLoadDoesNotBuildThem() throws Exception {
        launch();
        FragmentManager fragments = ((MainActivity) activity).getSupportFragmentManager();
        Fragment settings = null;
        for (Fragment tab : fragments.getFragments()) {
            settings = tab instanceof SettingsFragment ? tab : settings;
        }
        // Its view is built again, as when the tab is restored, and asks for ads anew.
        fragments.beginTransaction().detach(settings).attach(settings).commitNow();
        LinearLayout ads = (LinearLayout) settings.getView().findViewById(R.id.hscrollContainer);

        // The activity is paused, stopped and destroyed before the ads arrive; idle then runs any
        // pending callbacks, and the container must stay empty.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        idle();
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void settingsTabOpensTheTextSettingsSheetFromBothTexts() throws Exception {
        launch();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        for (int id : new int[]{R.id.tvTextPreferences, R.id.tvTextPreferencesDetails}) {
            activity.findViewById(id).performClick();
            idle();
            TextBottomSheetDialog sheet = (TextBottomSheetDialog) ((MainActivity) activity)
                    .getSupportFragmentManager().findFragmentByTag("pref");
            assertTrue(sheet.getDialog().isShowing());
            // Dismissed before the next text is tapped, so the lookup finds the sheet that tap
            // opened.
            sheet.dismiss();
            idle();
        }
    }

    @Test
    public void textSettingsChosenInTheSettingsTabShowAtOnceInTheFavorites() throws Exception {
        // The favourite gives the Favorites tab a row whose text settings can be checked.
        favouriteBeforeLaunch();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        activity.findViewById(R.id.tvTextPreferences).performClick();
        idle();
        View sheet = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("pref").getView();
        ((Spinner) sheet.findViewById(R.id.spinnerTextSize)).setSelection(0);
        ((Spinner) sheet.findViewById(R.id.spinnerTextAlignment)).setSelection(2);
        // Runs the rebuild that refreshTextSetting posts, so the Favorites row is bound again with
        // the new settings.
        idle();

        TextView msg = (TextView) favouriteRow().findViewById(R.id.msg);
        // Dividing pixels by scaledDensity gives sp; the first size option is expected to give 12
        // sp.
        assertEquals(12f, msg.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // The mask keeps only the horizontal relative gravity, so vertical bits do not affect the
        // comparison.
        assertEquals(Gravity.END, msg.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }
}
