/*
 * Robolectric tests for the database helper, each run after createDataBase has put the bundled
 * database in place. They check the category list, newest-first order per category,
 * case-insensitive search across categories, setting and clearing favourites, and the name
 * fallback for an unknown category. They also check that lookups leave nothing open after close(),
 * that the random message is a stored one, and that a second createDataBase keeps earlier changes.
 * Leaks are counted from the stack frames of the errors ShadowCloseGuard records.
 */
package com.tallatia.love_msgs.db;

import android.content.Context;

import com.tallatia.love_msgs.model.MsgModel;
import com.tallatia.love_msgs.model.msgCatModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;
    private DatabaseHelper dbhelper;

    @Before
    public void copyBundledDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        dbhelper = new DatabaseHelper(context);
        dbhelper.createDataBase();
    }

    @Test
    public void listsTheEightCategoriesInIconOrder() {
        ArrayList<msgCatModel> categories = dbhelper.getData();
        assertEquals(8, categories.size());
        assertEquals("Love Messages", categories.get(0).getName());
        assertEquals("Cute Messages", categories.get(7).getName());
        // getDataByCat returns a list, and category "2"'s first entry must be named "Romantic
        // Messages".
        assertEquals("Romantic Messages", dbhelper.getDataByCat("2").get(0).getName());
    }

    @Test
    public void categoryMessagesComeNewestFirst() {
        ArrayList<Object> messages = dbhelper.getMsgDatas("1");
        assertTrue(messages.size() >= 10);
        for (int i = 1; i < messages.size(); i++) {
            // Ids are compared as numbers, not strings: "10" must rank above "9", which a string
            // comparison would reverse.
            int newer = Integer.parseInt(((MsgModel) messages.get(i - 1)).get_id());
            int older = Integer.parseInt(((MsgModel) messages.get(i)).get_id());
            assertTrue(newer > older);
            assertEquals("1", ((MsgModel) messages.get(i)).getMsgCat());
        }
        // Both queries for a category must return the same number of messages.
        assertEquals(messages.size(), dbhelper.getMsgsByCatID("1").size());
    }

    @Test
    public void searchFindsMatchesInEveryCategory() {
        Set<String> categories = new HashSet<>();
        // The query is upper case and every hit must contain "love" once lowered, so the match
        // ignores case.
        for (MsgModel msg : dbhelper.getSearchData("LOVE")) {
            assertTrue(msg.getMsg().toLowerCase().contains("love"));
            categories.add(msg.getMsgCat());
        }
        assertTrue(categories.size() > 1);
        assertTrue(dbhelper.getSearchData("no such words here").isEmpty());
    }

    @Test
    public void favouriteIsSetClearedAndListed() {
        String id = ((MsgModel) dbhelper.getMsgDatas("3").get(0)).get_id();
        assertFalse(dbhelper.isFavorite(id));
        dbhelper.setFavData(id, 1);
        assertTrue(dbhelper.isFavorite(id));
        assertEquals(id, dbhelper.getFavoriteMsgs().get(0).get_id());
        dbhelper.setFavData(id, 0);
        assertFalse(dbhelper.isFavorite(id));
        assertTrue(dbhelper.getFavoriteMsgs().isEmpty());
        // An id with no row, "9999", reads as not favourite.
        assertFalse(dbhelper.isFavorite("9999"));
    }

    @Test
    public void categoryNameFallsBackForAnUnknownId() {
        assertEquals("Valentine Messages", dbhelper.getCatNameByCatID("7"));
        // An unknown id such as "99" falls back to category "1"'s name.
        assertEquals("Love Messages", dbhelper.getCatNameByCatID("99"));
    }

    /** Resources that this method of the helper opened and that are still open. */
    private static int stillOpenFrom(String method) {
        int open = 0;
        for (Throwable site : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement frame : site.getStackTrace()) {
                // A recorded throwable counts once if any frame is this helper's named method; the
                // break keeps a method that appears twice in one stack from counting twice.
                if (frame.getClassName().equals(DatabaseHelper.class.getName()) && frame.getMethodName().equals(method)) {
                    open++;
                    break;
                }
            }
        }
        return open;
    }

    @Test
    public void lookupsLeaveNothingOpenOnceTheHelperCloses() {
        String id = ((MsgModel) dbhelper.getMsgDatas("3").get(0)).get_id();
        dbhelper.getMsgDatas("4");
        dbhelper.setFavData(id, 1);
        assertTrue(dbhelper.isFavorite(id));
        assertEquals("Valentine Messages", dbhelper.getCatNameByCatID("7"));
        // Closing first means only resources left open past the helper's own close() are counted.
        dbhelper.close();

        assertEquals(0, stillOpenFrom("getMsgDatas"));
        assertEquals(0, stillOpenFrom("setFavData"));
        assertEquals(0, stillOpenFrom("isFavorite"));
        assertEquals(0, stillOpenFrom("getCatNameByCatID"));
    }

    @Test
    public void randomMessageIsOneStoredMessage() {
        ArrayList<MsgModel> random = dbhelper.getRandomMsg();
        assertEquals(1, random.size());
        MsgModel msg = random.get(0);
        boolean stored = false;
        for (Object o : dbhelper.getMsgDatas(msg.getMsgCat())) {
            // Both id and text must match one row of the message's own category.
            stored |= ((MsgModel) o).get_id().equals(msg.get_id()) && ((MsgModel) o).getMsg().equals(msg.getMsg());
        }
        assertTrue(stored);
    }

    @Test
    public void secondStartKeepsTheCopyAndItsFavourite() throws Exception {
        String id = ((MsgModel) dbhelper.getMsgDatas("1").get(0)).get_id();
        dbhelper.setFavData(id, 1);

        // A second copy of the asset would have lost the favourite.
        DatabaseHelper again = new DatabaseHelper(context);
        again.createDataBase();
        assertTrue(again.isFavorite(id));
        // The second helper still sees all eight categories.
        assertEquals(8, again.getData().size());
    }
}
