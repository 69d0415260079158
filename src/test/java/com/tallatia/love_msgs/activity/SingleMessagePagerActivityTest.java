/*
 * Robolectric tests for the pager that shows one message per page and lets the user swipe through
 * its category. Setup puts the bundled database in place with a helper of its own and keeps
 * category "1"'s messages, so every expected id and text comes from the list the pager pages
 * through. open() then starts the activity at one of them. page() finds the current page among the
 * ViewPager's children by its title, because the children also include the pages kept on either
 * side.
 */
package com.tallatia.love_msgs.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.db.DatabaseHelper;
import com.tallatia.love_msgs.model.MsgModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.tallatia.love_msgs.MessageActions.assertCopy;
import static com.tallatia.love_msgs.MessageActions.assertFacebook;
import static com.tallatia.love_msgs.MessageActions.assertShare;
import static com.tallatia.love_msgs.MessageActions.assertSms;
import static com.tallatia.love_msgs.MessageActions.assertWhatsApp;
import static com.tallatia.love_msgs.MessageActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleMessagePagerActivityTest {

    private ArrayList<Object> messages;
    private SingleMessagePagerActivity activity;
    private ViewPager pager;

    @Before
    public void readCategory() throws Exception {
        DatabaseHelper dbhelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        dbhelper.createDataBase();
        messages = dbhelper.getMsgsByCatID("1");
    }

    /** Opens the pager as a tap on the message at this index of the category's list does. */
    private void open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleMessagePagerActivity.class)
                .putExtra("catID", "1").putExtra("msgID", message(index).get_id());
        activity = Robolectric.buildActivity(SingleMessagePagerActivity.class, intent).setup().get();
        idle();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    private MsgModel message(int index) {
        return (MsgModel) messages.get(index);
    }

    /** The page on screen, found by the title its position gives it. */
    private View page() {
        // Pager titles number pages by position plus one, ad page included: opened on message
        // index 10, the current item is 11 and its title "12# Love Messages".
        String title = (pager.getCurrentItem() + 1) + "# Love Messages";
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView pageTitle = (TextView) pager.getChildAt(i).findViewById(R.id.msg_title);
            if (pageTitle != null && pageTitle.getText().toString().equals(title)) {
                return pager.getChildAt(i);
            }
        }
        // An ad page or an unbuilt page has no matching title, so this fails the test instead of
        // returning null.
        throw new AssertionError("no page titled " + title);
    }

    private String pageText() {
        return ((TextView) page().findViewById(R.id.pager_text)).getText().toString();
    }

    @Test
    public void opensAtTheTappedMessageAndSwipesThroughItsCategory() {
        open(2);
        assertEquals("Love Messages", ((Toolbar) activity.findViewById(R.id.pagerToolbar)).getTitle());
        // Index 2 comes before the ad page, so message index and pager position match.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(message(2).getMsg(), pageText());

        pager.setCurrentItem(3);
        idle();
        assertEquals(message(3).getMsg(), pageText());
    }

    @Test
    public void adPageFollowsTheNinthMessageAndTheOpenedMessageStays() {
        open(10);
        // One page more than the messages: the ad page at position 9 shifts message 10 to position
        // 11.
        assertEquals(messages.size() + 1, pager.getAdapter().getCount());
        assertEquals(11, pager.getCurrentItem());
        assertEquals(message(10).getMsg(), pageText());
        pager.setCurrentItem(10);
        idle();
        pager.setCurrentItem(9);
        idle();
        // The ad page has no msg_title, so page() cannot find it; any child holding the ad card
        // counts instead.
        boolean adShown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            adShown |= pager.getChildAt(i).findViewById(R.id.adCardView) != null;
        }
        assertTrue(adShown);
    }

    @Test
    public void smsSendsThePageMessage() {
        open(0);
        assertSms(page(), message(0).getMsg());
    }

    @Test
    public void copyPutsThePageMessageOnTheClipboard() {
        open(0);
        assertCopy(page(), message(0).getMsg());
    }

    @Test
    public void shareOffersThePageMessage() {
        open(0);
        assertShare(page(), message(0).getMsg());
    }

    @Test
    public void whatsAppSendsThePageMessageWhereInstalled() {
        open(0);
        assertWhatsApp(page(), message(0).getMsg());
    }

    @Test
    public void facebookCopiesAndSharesThePageMessage() {
        open(0);
        assertFacebook(activity, page(), message(0).getMsg());
    }

    @Test
    public void heartStoresTheFavouriteAndALaterPageShowsIt() {
        open(1);
        page().findViewById(R.id.checkBoxFav).performClick();
        // The activity's static helper is read, so the click must reach the same database the
        // pager uses.
        assertTrue(SingleMessagePagerActivity.dbhelper.isFavorite(message(1).get_id()));

        // A second open builds a new activity, whose page must take its checked state from the
        // store.
        open(1);
        assertTrue(((ShineButton) page().findViewById(R.id.checkBoxFav)).isChecked());
    }

    @Test
    public void heartClearedOnAStoredFavouriteStaysClearedWhenSwipedBackTo() {
        // The favourite is stored through a separate helper before opening, so page 5 starts
        // checked and the click clears it.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).setFavData(message(5).get_id(), 1);
        open(5);
        page().findViewById(R.id.checkBoxFav).performClick();
        assertFalse(SingleMessagePagerActivity.dbhelper.isFavorite(message(5).get_id()));

        // Far enough for the page to be dropped, then built again on the way back.
        pager.setCurrentItem(2, false);
        idle();
        pager.setCurrentItem(5, false);
        idle();
        assertFalse(((ShineButton) page().findViewById(R.id.checkBoxFav)).isChecked());
    }

    @Test
    public void textSettingsApplyToPagesBuiltAfterAChange() {
        // commit() writes synchronously before open(), so the first pages built already see size
        // 24 and centred text.
        RuntimeEnvironment.getApplication().getSharedPreferences("textSettingsPref", 0).edit()
                .putInt("textSize", 24).putInt("textAlignment", Gravity.CENTER).commit();
        open(0);
        TextView text = (TextView) page().findViewById(R.id.pager_text);
        float size24 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, activity.getResources().getDisplayMetrics());
        assertEquals(size24, text.getTextSize(), 0.01);
        // Gravity.CENTER sets both axes; masking keeps the horizontal bits, which for CENTER are
        // CENTER_HORIZONTAL.
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void backCloses() {
        open(0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
