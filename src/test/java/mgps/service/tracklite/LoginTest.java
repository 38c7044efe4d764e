/*
 * Drives the login screen aLogin against a local web service stub. A good account opens aService
 * and stores the credentials, and a saved account skips the form. Empty or wrong input is refused
 * with a toast, and a missing network shows the PNG icon until tapped. Each test calls
 * Host.prepare and points the static Config.WsdlUrl at a fresh stub, and tearDown stops the stub
 * and puts the URL back so it never leaks into other tests.
 */
package mgps.service.tracklite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mgps.service.tracklite.activity.aLogin;
import mgps.service.tracklite.activity.aService;
import mgps.service.tracklite.background.eIcon;
import mgps.stubs.MgpsWebServiceStub;
import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Captured when the instance is built, before setUp overwrites the static field, so tearDown
     * can restore the value other tests expect.
     */
    private final String url = Config.WsdlUrl;
    private MgpsWebServiceStub web;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // The stub is started on port 0 and its URL is read back with getUrl, so every login call
        // in the test goes to it.
        web = MgpsWebServiceStub.start(0);
        Config.WsdlUrl = web.getUrl();
    }

    @After
    public void tearDown() {
        web.stop();
        Config.WsdlUrl = url;
    }

    /**
     * Builds and fully sets up a fresh aLogin, fills both fields and clicks the button; the reply
     * may arrive later on the main looper, so callers wait or idle themselves.
     */
    private aLogin login(String lgn, String psw) {
        aLogin a = Robolectric.buildActivity(aLogin.class).setup().get();
        a.mEtLgn.setText(lgn);
        a.mEtPsw.setText(psw);
        a.mBtnLogin.performClick();
        return a;
    }

    /**
     * Pops the next started activity, so each call consumes one start; null means nothing was
     * started since the last pop.
     */
    private static String started() {
        Intent i = shadowOf(Host.app()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static String text(int id) {
        return Host.app().getString(id);
    }

    @Test
    public void goodAccountOpensServiceAndIsSaved() {
        login("demo", "demo");
        // Uses peek rather than get, so the intent stays queued for started() on the next line.
        Host.waitFor("aService", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        assertEquals(aService.class.getName(), started());
        assertEquals("demo", SettingsStorage.getLogin(Host.app()).getValue());
        assertEquals("demo", SettingsStorage.getPassword(Host.app()).getValue());
    }

    @Test
    public void savedAccountSkipsLogin() {
        SettingsStorage.getLogin(Host.app()).setValue("demo");
        SettingsStorage.getPassword(Host.app()).setValue("demo");
        // No click is made: with both settings stored, setup alone must start aService.
        Robolectric.buildActivity(aLogin.class).setup();
        assertEquals(aService.class.getName(), started());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        // An empty password is refused at once with a toast, without waiting for any reply.
        login("demo", "");
        assertEquals(text(R.string.err_empty_text), ShadowToast.getTextOfLatestToast());

        aLogin a = login("demo", "wrong");
        // The busy background shows while the call is in flight and must be hidden again once the
        // reply arrives.
        assertEquals(View.VISIBLE, a.Background.getVisibility());
        // Complete turns true once the login reply has been handled on the main looper.
        Host.waitFor("login reply", () -> a.mController.Complete);
        assertEquals(text(R.string.err_login), ShadowToast.getTextOfLatestToast());
        assertEquals("", a.mEtPsw.getText().toString());
        assertNotEquals(View.VISIBLE, a.Background.getVisibility());
        assertNull(started());
        // A refused login leaves the stored login empty instead of saving what was typed.
        assertEquals("", SettingsStorage.getLogin(Host.app()).getValue());
    }

    @Test
    public void noConnectionShowsPngUntilTapped() {
        // A null active network makes the app see no connection.
        shadowOf(Host.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        aLogin a = login("demo", "demo");
        Host.idle();
        assertEquals(text(R.string.err_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(eIcon.PNG, a.Background.getCurrentIcon());
        assertEquals(View.VISIBLE, a.Background.getVisibility());
        assertNull(started());

        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to dismiss the background; no UP event is sent.
        a.Background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotEquals(View.VISIBLE, a.Background.getVisibility());
    }
}
