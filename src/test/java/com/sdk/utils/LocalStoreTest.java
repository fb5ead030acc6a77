/*
 * Checks under Robolectric the settings PubUtils reads through the application context, two of its
 * text helpers, and the two local SQLite stores. These are the DbHelper report queue, whose rows
 * carry a JSON text and a flag, and the LoginDbHelper saved accounts.
 */
package com.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The settings file and the two local tables that the reports and the login entry rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configKeysAreReadFromXoConfig() {
        // Expected values are those written in src/main/assets/xo.config, which StubServer also
        // reads for its game.
        assertEquals("test-app-key", PubUtils.getAppKey(context));
        assertEquals("1001", PubUtils.getAppID(context));
        assertEquals("2001", PubUtils.getGameID(context));
        assertEquals("false", PubUtils.getHnCompanyInfo(context));
    }

    @Test
    public void appNameFromALiteralLabelAndTextSplitAtAnEnd() {
        assertEquals("tzchannellibrary", PubUtils.getAppName(Robolectric.buildActivity(Activity.class).get()));
        // A separator at the end still gives an empty last piece: "a," gives "a" and "", joined as
        // "a ", and "," gives two empty pieces, joined as " ".
        assertEquals("a ", String.join(" ", PubUtils.getArrayInfo("a,", ",")));
        assertEquals(" ", String.join(" ", PubUtils.getArrayInfo(",", ",")));
    }

    @Test
    public void reportQueueKeepsRowsUntilTheirTextIsDeleted() {
        DbHelper queue = new DbHelper(context);
        queue.insert("{\"a\":1}", "1");
        queue.insert("{\"b\":2}", "3");
        // Rows go by their JSON text: deleting one text leaves the other row and its flag.
        queue.deleteJson("{\"a\":1}");
        List<DbHelper.DataInfo> left = queue.query();
        assertEquals(1, left.size());
        assertEquals("{\"b\":2}", left.get(0).getJson());
        assertEquals("3", left.get(0).getFlag());
    }

    @Test
    public void savedAccountsComeNewestFirstAndGoByAccount() {
        LoginDbHelper saved = new LoginDbHelper(context);
        saved.insert("first", "111111");
        saved.insert("second", "222222");
        List<LoginDbHelper.LoginDataInfo> rows = saved.query();
        // Newest first: the account saved last is at index 0.
        assertEquals("second", rows.get(0).getAccountid());
        assertEquals("222222", rows.get(0).getPwd());
        saved.deleteJson("second");
        rows = saved.query();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getAccountid().equals("first"));
    }
}
