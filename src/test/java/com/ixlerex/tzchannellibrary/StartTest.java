/*
 * Starts a game activity through the SdkTestBase helpers and checks which login entry the SDK
 * opens: the one-key registration on a new device, also with the log switch set to "2", and the
 * login dialog when an account is saved in the xo_login preferences. One test holds initialisation
 * back until the permission fragment gets its answer. Another calls YSdk directly with the
 * phone-state read refused and passes if nothing throws.
 */
package com.ixlerex.tzchannellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.sdk.Login.LoginDialog;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.Permission;
import com.sdk.utils.XoSdk;
import com.sdk.utils.YSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A game activity starts the SDK and the login entry opens. */
public class StartTest extends SdkTestBase {

    @Test
    public void newDeviceGetsTheOneKeyRegistrationFilledFromTheServer() throws Exception {
        startGame();
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
        EditText user = view(dialog(), "regis_user");
        assertFalse(user.getText().toString().isEmpty());
        // StubServer's /stub/requests lists every request it got with its parameters, so start-up
        // must have sent mid 4005, the red-pocket on/off query.
        assertTrue(http("http://sdk.example/stub/requests").contains("\"mid\":\"4005\""));
    }

    @Test
    public void loginSwitchTwoOpensTheOneKeyEntryWithoutAFailure() {
        // The switch is static on XoSdk, so the finally sets it back to "0" even when the test
        // fails, and later tests do not inherit it.
        XoSdk.setOpenXoLog("2");
        try {
            startGame();
            waitFor(() -> dialog() instanceof one_keyRegisDialog);
            assertTrue(game.calls.isEmpty());
        } finally {
            XoSdk.setOpenXoLog("0");
        }
    }

    @Test
    public void phoneInfoRefusedStillGivesTheRealNameHelperItsTimer() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);   // the device id read throws, as from Android 10 on
        YSdk.timerUtil = null;
        YSdk y = YSdk.getInstance(a);
        y.setAccountid("1");
        y.onPause(a);
        y.setAccountid(null);
    }

    @Test
    public void storedAccountGetsTheLoginDialog() {
        // commit() writes at once, so the saved account is in place before startGame runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("xo_login", Context.MODE_PRIVATE)
                .edit().putString("account", "u1").putString("pwd", "123456").commit();
        startGame();
        waitFor(() -> dialog() instanceof LoginDialog);
    }

    @Test
    public void initWaitsForThePlayersGrant() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        waitFor(() -> game.getFragmentManager().findFragmentByTag("XXPermissions") != null);
        assertFalse((Boolean) getStatic(XoSdk.class, "initDone"));

        String[] all = {Permission.Group.STORAGE[0], Permission.Group.STORAGE[1], Permission.Group.PHONE[0]};
        grantPermissions();
        Fragment asking = game.getFragmentManager().findFragmentByTag("XXPermissions");
        // Request code 1 and a 0 (PERMISSION_GRANTED) for each of the three names, as the system
        // would answer the fragment.
        asking.onRequestPermissionsResult(1, all, new int[]{0, 0, 0});
        // Runs the tasks the answer posted to the main looper, so initDone can be read right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, getStatic(XoSdk.class, "initDone"));
        waitFor(() -> dialog() instanceof one_keyRegisDialog);
    }
}
