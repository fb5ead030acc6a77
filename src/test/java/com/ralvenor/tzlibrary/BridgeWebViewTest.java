package com.ralvenor.tzlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.ralvenor.tzlibrary.View.IMyBridgeWebViewListener;
import com.ralvenor.tzlibrary.View.MyBridgeWebView;
import com.ralvenor.tzlibrary.utils.ImgValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** A caller's MyBridgeWebView, driven through the client callbacks the WebView makes. */
@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    private static final String PAGE = "http://res.game-sdk.example/stub/files/index.html";
    private static final String PNG = "http://res.game-sdk.example/stub/files/a.png";
    /**
     * Listener events in arrival order, as "data …" or "finish …", so one equality check covers
     * both kind and order.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private MyBridgeWebView web;
    private WebViewClient client;

    @Before
    public void openPage() {
        // start returns at once when the server already runs in this JVM, so each test may call
        // it.
        StubServer.start();
        ImgValues.resMap.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new MyBridgeWebView(activity);
        web.setiMyBridgeWebViewListener(new IMyBridgeWebViewListener() {
            @Override
            public void DataListener(String data) {
                heard.add("data " + data);
            }

            @Override
            public void loadFinish(String url) {
                heard.add("finish " + url);
            }
        });
        web.loadUrl(PAGE);
        // Robolectric's WebView loads nothing; the test reaches the view through the client last
        // given to setWebViewClient.
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void pageFinishesAndItsSubmittedDataReachesTheListener() {
        client.onPageFinished(web, PAGE);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:")); // the page side of the bridge
        // Uri.encode %-escapes the quotes, space and non-ASCII text, and the listener must get
        // them decoded, exactly as written here.
        String data = "{\"score\":\"10 分\"}";
        assertTrue(client.shouldOverrideUrlLoading(web,
                request("yy://call/submitFromWeb?callbackId=cb_1&data=" + Uri.encode(data))));
        assertEquals(List.of("finish " + PAGE, "data " + data), heard);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertNull(client.shouldInterceptRequest(web, request("about:blank"))); // no path: the network's
    }

    @Test
    public void resourceIsDownloadedOnceServedFromTheLocalCopyAndFetchedAgainWhenChanged() throws Exception {
        String one = put("a.png", "picture one");
        assertNull(client.shouldInterceptRequest(web, request(PNG + "?" + one))); // network; copy kept
        String two = put("a.png", "picture two");
        // The server now holds picture two, yet the old hash still gets the kept copy: the hash in
        // the query decides, not the server's file.
        assertEquals("picture one", body(client.shouldInterceptRequest(web, request(PNG + "?" + one))));
        assertNull(client.shouldInterceptRequest(web, request(PNG + "?" + two))); // changed: fetched again
        assertEquals("picture two", body(client.shouldInterceptRequest(web, request(PNG + "?" + two))));

        // stopMusic is expected to pause the WebView, and resumeMusic to resume it.
        web.stopMusic();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        // The index is read straight from the app's database file, read-only, to see what the next
        // start will find.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("tz_res_db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT resUrl, pathHash FROM res_info", null)) {
            assertTrue(c.moveToFirst());
            // The row keys the URL path without host or query and holds the newest hash; a single
            // row means the second download replaced the first.
            assertEquals("/stub/files/a.png " + two, c.getString(0) + " " + c.getString(1));
            assertEquals(1, c.getCount());
        }
        web.resumeMusic();
        assertTrue(shadowOf(web).wasOnResumeCalled());

        ImgValues.resMap.clear(); // the app starts again: the new view reads the saved index back
        web = new MyBridgeWebView(activity);
        // With resMap empty, this answer can only come from the index saved in tz_res_db.
        assertEquals("picture two", body(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(PNG + "?" + two))));
    }

    @Test
    public void fileWhoseMd5BeginsWithZeroIsServedFromTheLocalCopy() throws Exception {
        // put writes every byte as two hex digits, so this hash keeps its leading 0 in the query
        // and must be matched as written.
        String png = PNG + "?" + put("a.png", "picture 11"); // MD5 0777d0ec…
        assertNull(client.shouldInterceptRequest(web, request(png)));
        assertEquals("picture 11", body(client.shouldInterceptRequest(web, request(png))));
    }

    @Test
    public void fileWithAnEscapedNameIsServedFromTheLocalCopy() throws Exception {
        // The server's URI.getPath decodes %20, so the file is stored as "my pic.png" and the
        // escaped URL still finds it.
        String png = "http://res.game-sdk.example/stub/files/my%20pic.png?" + put("my%20pic.png", "my picture");
        assertNull(client.shouldInterceptRequest(web, request(png)));
        assertEquals("my picture", body(client.shouldInterceptRequest(web, request(png))));
    }

    /** Puts a file on the stand-in server; returns its MD5 hex, the hash a page puts in the query. */
    private static String put(String name, String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL("http://res.game-sdk.example/stub/files/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(b);
        }
        assertEquals(200, c.getResponseCode());
        StringBuilder hex = new StringBuilder();
        for (byte d : java.security.MessageDigest.getInstance("MD5").digest(b)) {
            // %02x formats a byte as unsigned two-digit hex, e.g. 7 gives 07 and -16 gives f0, so
            // the 16 digest bytes give 32 characters.
            hex.append(String.format("%02x", d));
        }
        return hex.toString();
    }

    private static String body(WebResourceResponse r) throws Exception {
        // A null response, the network case, would throw here, so body is only called where a
        // local copy is expected.
        return new String(r.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static WebResourceRequest request(final String url) {
        // Only the URL varies; every request is a GET for a sub-resource with no headers, no
        // gesture and no redirect.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
