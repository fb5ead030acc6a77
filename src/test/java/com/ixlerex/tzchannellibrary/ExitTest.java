package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.reyun.tracking.sdk.Tracking;
import com.sdk.floatUtils.FloatQuitWebViewS;
import com.sdk.floatUtils.ShowExitDialog;
import com.sdk.utils.XoSdk;

import org.junit.Test;

import java.io.InputStream;
import java.util.List;

/** Back in the game → the exit dialog the login reply chose → the game's exit() and finish, or play on. */
public class ExitTest extends SdkTestBase {

    /** The game is up with its login entry shown (the player has not logged in). */
    private void play() {
        startGame();
        waitFor(() -> dialog() != null);
        // Cleared after startup so that later asserts see only the events from exiting.
        Tracking.events.clear();
    }

    private Dialog back() {
        game.onBackPressed();
        // Runs the work posted to the main thread so the dialog opened by Back is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    /** Cancel keeps the game going; a later Back and confirm reach exit() and finish the activity. */
    private void cancelThenConfirm(Class<? extends Dialog> type, String cancel, String quit) {
        Dialog d = back();
        assertTrue(type.isInstance(d));
        click(d, cancel);
        assertFalse(d.isShowing());
        assertTrue(game.calls.isEmpty());
        assertFalse(game.isFinishing());
        // Cancel must leave no callback, no finish and no tracking event.
        assertTrue(Tracking.events.isEmpty());

        later();
        d = back();
        assertTrue(type.isInstance(d));
        click(d, quit);
        assertFalse(d.isShowing());
        assertEquals(List.of("exit"), game.calls);
        assertTrue(game.isFinishing());
        assertEquals(List.of("exit"), Tracking.events);
    }

    @Test
    public void backBeforeAnyLoginGivesThePlainExitDialog() throws Exception {
        // Set before play() so the game starts with the value a new process has.
        XoSdk.isShowExit = firstShowExit();
        play();
        cancelThenConfirm(ShowExitDialog.class, "Exit_cannel", "Exit_quit");
    }

    @Test
    public void adultLoginGivesTheExitDialogWithTheGamesPage() {
        play();
        XoSdk.isShowExit = "1"; // as the login reply of a verified adult sets it
        // The value is set after startup and before Back, so the dialog shown follows it.
        WebView page = view(back(), "float_quit_webview");
        assertEquals("http://res.gamehub.example/sdk/tuijian/games.html", shadowOf(page).getLastLoadedUrl());
        cancelThenConfirm(FloatQuitWebViewS.class, "btn_cannel", "btn_quit");
    }

    /** XoSdk.isShowExit as a new process has it before any login (earlier tests' logins changed it in this JVM). */
    private static String firstShowExit() throws Exception {
        final ClassLoader parent = XoSdk.class.getClassLoader();
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only XoSdk is defined anew from its class bytes. Every other class comes from
                // the parent, so only XoSdk's static initializer runs again.
                if (!name.equals(XoSdk.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // With initialize set to true, that static initializer runs before the field is read by
        // reflection.
        return (String) Class.forName(XoSdk.class.getName(), true, fresh).getField("isShowExit").get(null);
    }
}
