/*
 * Robolectric tests for the screen that lists one category's messages, each opened on category "1"
 * with the extras a category tap sends. Setup builds and resumes the activity and finds its
 * RecyclerView. row() scrolls a position into layout before reading its view. newest() takes the
 * expected first message from the activity's own static dbhelper, so the checks follow the bundled
 * data instead of fixed text. Row actions go through the shared MessageActions helpers.
 */
package com.tallatia.love_msgs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.dialog.TextBottomSheetDialog;
import com.tallatia.love_msgs.model.MsgModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tallatia.love_msgs.MessageActions.assertCopy;
import static com.tallatia.love_msgs.MessageActions.assertFacebook;
import static com.tallatia.love_msgs.MessageActions.assertShare;
import static com.tallatia.love_msgs.MessageActions.assertSms;
import static com.tallatia.love_msgs.MessageActions.assertWhatsApp;
import static com.tallatia.love_msgs.MessageActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgsActivityTest {

    private MsgsActivity activity;
    private RecyclerView list;

    /** Opens the first category with the extras that HomeFragment's tap sends. */
    @Before
    public void openLoveMessages() {
        // The category id goes in as the String "1" and position as an int; the toolbar title is
        // expected to be the "name" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgsActivity.class)
                .putExtra("msgCat", "1").putExtra("name", "Love Messages").putExtra("position", 0);
        activity = Robolectric.buildActivity(MsgsActivity.class, intent).setup().get();
        idle();
        list = (RecyclerView) activity.findViewById(R.id.msglistView);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // scroll and idle() come first; a row that still isn't laid out fails here with a
        // NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String newest() {
        // The list holds Objects, hence the cast; index 0 is the highest id, as DatabaseHelperTest
        // checks, and row 0 is expected to show it.
        return ((MsgModel) MsgsActivity.dbhelper.getMsgDatas("1").get(0)).getMsg();
    }

    @Test
    public void listsTheCategoryNewestFirstUnderItsName() {
        assertEquals("Love Messages", ((Toolbar) activity.findViewById(R.id.msgtoolbar)).getTitle());
        // Row titles are the position plus one, then "# " and the category name: row 0 gives "1#
        // Love Messages".
        assertEquals("1# Love Messages", text(row(0), R.id.msg_title));
        assertEquals(newest(), text(row(0), R.id.msg));
        assertEquals("2# Love Messages", text(row(1), R.id.msg_title));
    }

    @Test
    public void nativeAdRowFollowsTheNinthMessage() {
        // Thirteen rows with the ad at position 9 put the message titled "11#" at position 10, so
        // the ad takes a position but no number.
        assertEquals(13, list.getAdapter().getItemCount());
        View ad = row(9);
        assertEquals(R.id.adCardView, ad.getId());
        assertAdCard((ViewGroup) ad);
        assertEquals("11# Love Messages", text(row(10), R.id.msg_title));

        // Rebinding every row must leave the card showing the same first ad, "Sponsored 1", not a
        // newly handed one.
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertAdCard((ViewGroup) row(9));
    }

    /**
     * The card is labelled and shows the ad that takes its clicks: the first one the manager
     * handed out.
     */
    static void assertAdCard(ViewGroup card) {
        assertEquals("Sponsored", ((TextView) card.getChildAt(0)).getText().toString());
        // The card's second child is a group whose first child is the ad title; these casts fail
        // if the card's child order changes.
        TextView title = (TextView) ((ViewGroup) card.getChildAt(1)).getChildAt(0);
        assertEquals("Sponsored 1", title.getText().toString());
        assertTrue(card.hasOnClickListeners());
    }

    @Test
    public void smsSendsTheRowMessage() {
        assertSms(row(0), newest());
    }

    @Test
    public void copyPutsTheRowMessageOnTheClipboard() {
        assertCopy(row(0), newest());
    }

    @Test
    public void shareOffersTheRowMessage() {
        assertShare(row(0), newest());
    }

    @Test
    public void whatsAppSendsTheRowMessageWhereInstalled() {
        assertWhatsApp(row(0), newest());
    }

    @Test
    public void facebookCopiesAndSharesTheRowMessage() {
        assertFacebook(activity, row(0), newest());
    }

    @Test
    public void heartSetsAndClearsTheFavourite() {
        // msgList is the activity's static list behind the rows, so index 0 is row 0's message.
        String id = ((MsgModel) MsgsActivity.msgList.get(0)).get_id();
        ShineButton heart = (ShineButton) row(0).findViewById(R.id.checkBoxFav);
        heart.performClick();
        assertTrue(MsgsActivity.dbhelper.isFavorite(id));

        // After a full rebind the heart is looked up again because the holder's views may be
        // rebound; it must read the stored favourite as checked, and the next click clears both
        // the store and the heart.
        list.getAdapter().notifyDataSetChanged();
        idle();
        heart = (ShineButton) row(0).findViewById(R.id.checkBoxFav);
        assertTrue(heart.isChecked());
        heart.performClick();
        assertFalse(MsgsActivity.dbhelper.isFavorite(id));
        assertFalse(heart.isChecked());
    }

    @Test
    public void searchListsMatchesFromAllCategoriesAsTypedAndOnSubmit() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.msgtoolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing false changes the query without submitting it, so the list must refilter as the
        // text changes: "kiss" leaves one row.
        search.setQuery("kiss", false);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("If kisses were snowflakes, I would send you a blizzard.", text(row(0), R.id.msg));

        // With submit true, "valentine" yields three rows, and msgList then holds those results,
        // each in category "7".
        search.setQuery("valentine", true);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        for (Object msg : MsgsActivity.msgList) {
            assertEquals("7", ((MsgModel) msg).getMsgCat());
        }
    }

    @Test
    public void menuOpensMoreAppsRatingSharingAndBackCloses() {
        shadowOf(activity).clickMenuItem(R.id.more_app);
        // Each getNextStartedActivity call takes the oldest intent not yet read, so the three
        // checks pair with the three clicks in order.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search"));
        shadowOf(activity).clickMenuItem(R.id.rate_this_app);
        assertEquals("http://play.google.com/store/apps/details?id=com.tallatia.love_msgs",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.share_this_app);
        // The started intent is a chooser; the share intent sits in its EXTRA_INTENT and carries
        // the store link as its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.tallatia.love_msgs"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textSettingsSheetRestylesTheRows() {
        shadowOf(activity).clickMenuItem(R.id.text_settings);
        idle();
        // The sheet is found by the tag "pref" it was shown with; spinner entry 8 is expected to
        // stand for 28sp.
        TextBottomSheetDialog sheet = (TextBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("pref");
        ((Spinner) sheet.getView().findViewById(R.id.spinnerTextSize)).setSelection(8);
        idle();

        // getTextSize returns pixels, so 28sp is converted with this display's metrics and
        // compared within 0.01, while the stored preference holds the plain 28.
        float size28 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, activity.getResources().getDisplayMetrics());
        assertEquals(size28, ((TextView) row(0).findViewById(R.id.msg)).getTextSize(), 0.01);
        SharedPreferences prefs = activity.getSharedPreferences("textSettingsPref", 0);
        assertEquals(28, prefs.getInt("textSize", 0));
    }

    @Test
    public void tapOnAMessageOpensItInThePager() {
        // Row 1's id is read before the click; the pager intent must carry it as msgID and the
        // category as catID.
        String id = ((MsgModel) MsgsActivity.msgList.get(1)).get_id();
        row(1).findViewById(R.id.msg).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleMessagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("1", pager.getStringExtra("catID"));
        assertEquals(id, pager.getStringExtra("msgID"));
    }

    @Test
    public void everyActionCountsDownTheInterstitial() {
        // The counter in adsPref starts at 2, and two actions (send, copy) bring it to 0 with no
        // dialog; the third, share, shows the interstitial, which InterstitialAd opens as an
        // AlertDialog, and resets the counter to 3.
        SharedPreferences ads = activity.getSharedPreferences("adsPref", 0);
        assertEquals(2, ads.getInt("showAds", -1));
        row(0).findViewById(R.id.send_msg).performClick();
        row(0).findViewById(R.id.copy).performClick();
        assertEquals(0, ads.getInt("showAds", -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        row(0).findViewById(R.id.share).performClick();
        idle();
        assertEquals(3, ads.getInt("showAds", -1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
