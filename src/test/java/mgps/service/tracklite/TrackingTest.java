/*
 * Runs the tracking service AvlAndroid end to end against a local AVL server stub. Fixes fed
 * through the shadow LocationManager are filtered, stored in the GPS table, sent to the stub and
 * shown on aService's General tab. setUp points Config.AvlHost and AvlPort at the stub and the web
 * service URL at the local machine, and tearDown restores all three static fields. A test starts
 * the service from the menu or with startService, and Host.runStartedService then creates it and
 * connects the bound clients. Each fix idles the main looper, and sent waits until the stub has
 * the records and the local table is empty.
 */
package mgps.service.tracklite;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import mgps.service.tracklite.activity.aService;
import mgps.stubs.AvlServerStub;
import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.AvlAndroid;
import mobile.mgps.core.avl.gps.GpsTable;
import mobile.mgps.core.avl.settings.items.eAvlMode;
import mobile.mgps.core.avl.settings.items.eAvlState;
import mobile.mgps.core.avl.settings.items.eCommunication;
import mobile.mgps.core.avl.settings.items.eFrequency;
import mobile.mgps.core.avl.settings.items.eGpsMode;

/** The tracking service started from the menu, its points, the General tab and the sending. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    static final String HOST = Config.AvlHost;
    static final int PORT = Config.AvlPort;
    static final String URL = Config.WsdlUrl;
    /**
     * Fix times are START_MILLIS plus whole seconds, so the fixes in one test are spaced by exact
     * intervals.
     */
    static final long START_MILLIS = 1_700_000_000_000L;
    AvlServerStub avl;
    LocationManager lm;

    @Before
    public void setUp() throws Exception {
        Config.WsdlUrl = "http://localhost:1/"; // the Devices page's calls stay on this machine
        Host.prepare();
        avl = AvlServerStub.start(0);
        Config.AvlHost = "localhost";
        Config.AvlPort = avl.getPort();
        lm = Host.app().getSystemService(LocationManager.class);
    }

    @After
    public void tearDown() {
        avl.stop();
        Config.AvlHost = HOST;
        Config.AvlPort = PORT;
        Config.WsdlUrl = URL;
    }

    /** A fix from GPS at START_MILLIS + sec seconds, moving at 36 km/h, heading 331 degrees. */
    void fix(int sec, double lat, double lon) {
        fix(sec, lat, lon, 10);
    }

    void fix(int sec, double lat, double lon, float speed) {
        Location l = new Location(GPS_PROVIDER);
        l.setTime(START_MILLIS + sec * 1000L);
        // Elapsed realtime moves by the same seconds as the wall-clock time, so both clocks agree
        // on the gap between fixes.
        l.setElapsedRealtimeNanos(sec * 1_000_000_000L);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(speed);
        l.setBearing(331);
        l.setAccuracy(5);
        // Hands the fix to the listeners registered with the shadow, and Host.idle then runs what
        // the service posted.
        shadowOf(lm).simulateLocation(l);
        Host.idle();
    }

    GpsTable stored() {
        // Points wait in this table until they are sent, and sent waits for its count to drop back
        // to zero.
        return Config.getDb(Host.app()).TblGps;
    }

    double lastLat() {
        // TblLastGps keeps the last saved point, which a reopened screen shows.
        return Config.getDb(Host.app()).TblLastGps.getLastRow().Latitude;
    }

    void sent(int records) {
        // Both conditions are needed: the stub already having the records could pass before the
        // sender deletes them locally.
        Host.waitFor(records + " records sent", () -> avl.getRecords().size() == records && stored().getRowsCount() == 0);
    }

    /** The General tab's first row: the latitude. */
    static String shownLat(aService a) {
        return shown(a, 0);
    }

    static String shown(aService a, int row) {
        ListView lv = a.findViewById(R.id.lv_general);
        // Row 0 is the latitude and row 6 the angle, as the tests below read them.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_value)).getText().toString();
    }

    static void select(aService a, int id) {
        Menu menu = shadowOf(a).getOptionsMenu();
        a.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void menuStartRecordsShowsSendsAndStopStops() {
        ActivityController<aService> screen = Robolectric.buildActivity(aService.class).setup();
        aService a = screen.get();
        select(a, R.id.menu_start);
        assertEquals(a.getString(R.string.avl_start), ShadowToast.getTextOfLatestToast());
        assertEquals(eAvlState.ON, SettingsStorage.getAvlState(a).getValue());
        // The menu only queues a start intent; runStartedService creates the service and connects
        // aService to it, and the screen needs that connection to show live points.
        ServiceController<AvlAndroid> service = Host.runStartedService();

        fix(0, 55.75, 37.61);
        sent(1);
        String record = avl.getRecords().get(0);
        assertTrue(record, record.startsWith("IMEI " + Host.IMEI) && record.contains("lat 55.7500000 lon 37.6100000"));
        assertTrue(record, record.endsWith(" azimuth 330")); // 331 within the byte packing's 1.4 degrees
        assertEquals("55.75", shownLat(a));
        assertEquals("330", shown(a, 6)); // Angle

        fix(2, 55.752, 37.61); // 222 m on: passes by distance
        sent(2);
        assertEquals("55.752", shownLat(a));
        fix(4, 55.75205, 37.61); // 6 m straight on and 2 s on: dropped
        assertEquals(55.752, lastLat(), 0);
        assertEquals("55.752", shownLat(a));
        fix(20, 55.7521, 37.6101); // 18 s after the last saved (frequency 10 s + 5 s): passes by time
        sent(3);
        assertEquals("55.7521", shownLat(a));
        fix(40, 55.7523, 37.6101, 0); // standing, 22 m off: kept at the last position
        sent(4);
        // The standing fix is stored with the previous position and speed 0, not with its own
        // coordinates.
        assertTrue(avl.getRecords().get(3).contains("lat 55.7521000 lon 37.6101000 speed 0 "));
        // Only one last point is kept, however many fixes were saved.
        assertEquals(1, Config.getDb(Host.app()).TblLastGps.getRowsCount());

        select(a, R.id.menu_stop);
        // The stop shows up as a stop request for AvlAndroid; destroying the controller afterwards
        // is what runs the service's own teardown.
        assertEquals(AvlAndroid.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(a.getString(R.string.avl_stop), ShadowToast.getTextOfLatestToast());
        assertEquals(eAvlState.OFF, SettingsStorage.getAvlState(a).getValue());
        service.destroy();
        // After destroy, no location listener may stay registered.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();

        // Opened again, the screen shows the last point as soon as the new service connects.
        aService b = Robolectric.buildActivity(aService.class).setup().get();
        // The new screen shows 0.0 before connecting, so it gets the last point only through the
        // service.
        assertEquals("0.0", shownLat(b));
        select(b, R.id.menu_start);
        service = Host.runStartedService();
        // The last point appears as soon as the service connects, before any new fix.
        assertEquals("55.7521", shownLat(b));
        assertEquals(55.7521, service.get().GetLastValidPoint().Latitude, 0);
        service.destroy();
    }

    /** Makes the given network the active one and sends the connectivity broadcast. */
    void network(int type) {
        // Builds a connected NetworkInfo of the given type; the active network and the broadcast
        // extra carry the same object, so either way of reading it agrees.
        NetworkInfo info = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(Host.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        Host.idle();
    }

    @Test
    public void wifiOnlySendsWaitForWifi() throws Exception {
        // With the channel set to Wi-Fi, a mobile connection must not be used for sending.
        SettingsStorage.getCommunicationChanel(Host.app()).setValue(eCommunication.WIFI);
        network(ConnectivityManager.TYPE_MOBILE);
        Host.app().startService(new Intent(Host.app(), AvlAndroid.class));
        ServiceController<AvlAndroid> service = Host.runStartedService();

        fix(0, 55.75, 37.61);
        // The broadcast is sent again after the point is stored, so the sender is prompted while
        // still on mobile.
        network(ConnectivityManager.TYPE_MOBILE);
        Thread.sleep(500); // the sender had its chance
        assertEquals(1, stored().getRowsCount());
        assertEquals(0, avl.getRecords().size());

        // Switching to Wi-Fi alone must make the queued point go out.
        network(ConnectivityManager.TYPE_WIFI);
        sent(1);
        service.destroy();
    }

    @Test
    public void beaconFixSwitchesTheListenerOff() {
        SettingsStorage.getAvlMode(Host.app()).setValue(eAvlMode.BEACON);
        SettingsStorage.getFrequency(Host.app()).setValue(eFrequency.h12); // no wake-up during the run
        // GPS mode registers with the GPS provider only, which the next two assertions check.
        SettingsStorage.getGpsMode(Host.app()).setValue(eGpsMode.GPS);
        Host.app().startService(new Intent(Host.app(), AvlAndroid.class));
        ServiceController<AvlAndroid> service = Host.runStartedService();
        assertEquals(1, shadowOf(lm).getLocationRequests(GPS_PROVIDER).size());
        assertTrue(shadowOf(lm).getLocationRequests(NETWORK_PROVIDER).isEmpty());

        fix(0, 55.75, 37.61);
        assertEquals(55.75, lastLat(), 0);
        // In beacon mode one saved fix is enough: the listener is removed right after.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        service.destroy();
    }
}
