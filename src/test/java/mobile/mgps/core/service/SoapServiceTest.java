/*
 * Drives SoapMgpsService against a local MgpsWebServiceStub and records the listener's callbacks
 * as text, to check session handling and retries. Each test starts the stub on a free port, points
 * Config.WsdlUrl at it and stores demo credentials. The teardown stops the stub and restores the
 * URL, so one test never sees another's server. Replies arrive on another thread, so await waits
 * for the complete callback before the list is read.
 */
package mobile.mgps.core.service;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;

import mgps.service.tracklite.Host;
import mgps.stubs.MgpsWebServiceStub;
import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.service.response.RsListener;
import mobile.mgps.core.service.response.WsResponse;

@RunWith(RobolectricTestRunner.class)
public class SoapServiceTest {
    /**
     * Config.WsdlUrl is static and shared by later tests, so the value in force before the test is
     * kept here and put back in tearDown.
     */
    private final String url = Config.WsdlUrl;
    private MgpsWebServiceStub web;
    private SoapMgpsService service;
    /** What the listener heard, in order: "success 1", "error -2", "complete -2" ... */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        web = MgpsWebServiceStub.start(0);
        Config.WsdlUrl = web.getUrl();
        // The expected-results show that these stored credentials are what the service uses to log
        // in again after a session expires; the expired-session test changes the password to make
        // that re-login fail.
        SettingsStorage.getLogin(Host.app()).setValue("demo");
        SettingsStorage.getPassword(Host.app()).setValue("demo");
        service = new SoapMgpsService(Host.app());
    }

    @After
    public void tearDown() {
        web.stop();
        Config.WsdlUrl = url;
    }

    private final RsListener listener = new RsListener() {
        public void onSuccess(WsResponse rs, Object[] t) { heard.add("success " + rs.getCode()); }
        public void onError(WsResponse rs, Object[] t) { heard.add("error " + rs.getCode()); }
        public void onComplete(WsResponse rs, Object[] t) { heard.add("complete " + rs.getCode()); }
    };

    private List<String> await() {
        // Polls until the last entry heard starts with complete; the list is then copied and
        // cleared, so each call's result is judged on its own.
        Host.waitFor("reply", () -> !heard.isEmpty() && heard.get(heard.size() - 1).startsWith("complete"));
        Host.idle();
        List<String> r = new ArrayList<>(heard);
        heard.clear();
        return r;
    }

    private List<String> devices() {
        Map<String, PropertyInfo> rq = service.CreateRqDataObject(new String[]{"wu_id"});
        // -1 asks for the devices of the logged-in user, which the stub resolves to the session's
        // own user.
        rq.get("wu_id").setValue(-1);
        service.CallWs("tt_list2", rq, listener, null);
        return await();
    }

    private String cookie() {
        // The second header the service keeps holds the session cookie; it stays empty when no
        // login has succeeded.
        return service.getHeaderList().get(1).getValue();
    }

    @Test
    public void expiredSessionLogsInAgainOnce() {
        service.fnLogin(new DataAuthorization("demo", "demo"), listener);
        assertEquals(List.of("success 1", "complete 1"), await());
        String first = cookie();
        web.expireSessions();
        // The stub answers -2 for the forgotten session. A single success with a new cookie means
        // the service logged in again and repeated the call without passing the -2 to the
        // listener.
        assertEquals(List.of("success 1", "complete 1"), devices());
        assertNotEquals(first, cookie());

        // The new login fails too: the call is sent once more, then -2 is reported once.
        web.expireSessions();
        SettingsStorage.getPassword(Host.app()).setValue("wrong");
        // The re-login with the wrong password also gets -2, so the call is reported as failed
        // once and access is switched off.
        assertEquals(List.of("error -2", "complete -2"), devices());
        assertFalse(service.getAccess());
    }

    @Test
    public void wrongLoginIsReportedWithoutNewLogin() {
        service.fnLogin(new DataAuthorization("demo", "wrong"), listener);
        assertEquals(List.of("error -2", "complete -2"), await());
        assertEquals("", cookie());
    }

    @Test
    public void silentServerIsTriedFourTimes() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        try (ServerSocket silent = new ServerSocket(0)) {
            // Accepts each connection, counts it and closes it at once; the loop ends when
            // try-with-resources closes the server socket.
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = silent.accept();
                        tries.incrementAndGet();
                        s.close();
                    }
                } catch (Exception closed) {
                }
            });
            t.setDaemon(true);
            t.start();
            Config.WsdlUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/MGPSService.asmx";
            // A connection closed without a reply is expected to end in -15 after four attempts in
            // all.
            assertEquals(List.of("error -15", "complete -15"), devices());
        }
        assertEquals(4, tries.get());
    }
}
