/*
 * Test game activity that subclasses SDKBaseActivity and appends one text line per callback to
 * calls, such as LoginSuccess followed by the id, name and token separated by spaces. Tests read
 * this list to see what the SDK reported to the game.
 */
package com.ixlerex.tzchannellibrary;

import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game in the tests: an activity extending SDKBaseActivity that records each callback it gets. */
public class GameActivity extends SDKBaseActivity {
    /**
     * A copy-on-write list, so callbacks may be added from SDK threads while the test thread reads
     * or iterates it.
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void LoginSuccess(String userID, String username, String token) {
        calls.add("LoginSuccess " + userID + " " + username + " " + token);
    }

    @Override
    public void LoginFail(String message, int code) {
        // The error code is dropped, so tests match on the message text only.
        calls.add("LoginFail " + message);
    }

    @Override
    public void PaySuccess(String orderID) {
        calls.add("PaySuccess " + orderID);
    }

    @Override
    public void exit() {
        calls.add("exit");
        // super.exit() still runs, which lets the exit tests see the activity finishing.
        super.exit();
    }
}
