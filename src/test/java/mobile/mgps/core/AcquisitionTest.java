package mobile.mgps.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import mgps.service.tracklite.Host;
import mobile.mgps.core.avl.AvlAndroid;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.avl.settings.items.eAvlMode;
import mobile.mgps.core.avl.settings.items.eGpsMode;
import mobile.mgps.core.avl.subsystem.AcquisitionMode.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcquisitionTest {
    /** End of the chain: keeps what reaches it. */
    static class Saved extends ArrayList<GpsRow> implements iPointListener {
        public void setPoint(GpsRow p) { add(p); }
        public void SendPoint(GpsRow p, eGpsMode m) { add(p); }
        public void setPointListener(iPointListener l) { }
        public void Stop() { }
        public void Start() { }
        public GpsRow getLastSavedPoint() { return isEmpty() ? null : get(size() - 1); }
        public void setAvlService(AvlAndroid a) { }
    }

    static class TrackerProbe extends Tracker {
        BatteryKeeper keeper() { return _bKeeper; }
    }

    static class KeeperProbe extends BatteryKeeper {
        eKeeperMode state() { return _state; }
        void checkEvery(int ms) { _period_check = ms; _check_up.Restart(ms, ms); }
    }

    static class Avl extends AvlAndroid {
        int on, off;
        @Override public void StartGpsListener() { on++; }
        @Override public void StopGpsListener() { off++; }
    }

    static GpsRow p(int t, double lat, double lon, int speed, int sats, float acc) {
        GpsRow r = new GpsRow();
        r.Unixtime = t;
        r.Latitude = lat;
        r.Longitude = lon;
        r.Speed = speed;
        r.Satellites = (byte) sats;
        r.Accuracy = acc;
        return r;
    }

    @Test
    public void trackerFilters() {
        SettingsStorage.getAvlMode(RuntimeEnvironment.getApplication()).setValue(eAvlMode.TRACKER); // 10 s + 5
        TrackerProbe t = new TrackerProbe();
        Saved s = new Saved();
        t.setPointListener(s);
        GpsRow a = p(1000, 0, 0, 30, 8, 5), b = p(1005, 0.0003, 0, 30, 10, 5); // 33 m north
        t.setPoint(a); // first: unfiltered
        t.setPoint(b); // 5 s, 33 m, straight on: dropped
        assertEquals(1, s.size());
        t.setPoint(p(1016, 0.0006, 0, 30, 8, 5)); // 16 s: the best buffered point is sent
        assertSame(b, s.getLastSavedPoint());
        GpsRow d = p(1018, 0.0003, 0.001, 30, 8, 5); // 111 m east of b
        t.setPoint(d);
        assertSame(d, s.getLastSavedPoint());
        GpsRow e = p(1020, 0.0005, 0.0012, 30, 8, 5); // 31 m, turned left to 45 deg
        t.setPoint(e);
        assertSame(e, s.getLastSavedPoint());
        assertEquals(45, e.Bearing);
        GpsRow f = p(1022, 0.0006, 0.0014, 30, 8, 5); // 25 m, turned right by 18 deg
        t.setPoint(f);
        assertSame(f, s.getLastSavedPoint());
        assertEquals(63, f.Bearing);

        // stopped: a slow fix within 70 m is pinned to the last saved position
        GpsRow h = p(1040, 0.0008, 0.0012, 1, 8, 5);
        t.setPoint(h);
        assertSame(h, s.getLastSavedPoint());
        assertEquals(f.Latitude, h.Latitude, 0);
        assertEquals(f.Longitude, h.Longitude, 0);
        assertEquals(0, h.Speed);
        assertSame(h, t.keeper().getStartStop());
        GpsRow i = p(1056, 0.0009, 0.0012, 1, 12, 5); // more satellites: kept as is
        t.setPoint(i);
        assertEquals(0.0009, i.Latitude, 0);
        assertEquals(1, i.Speed);
        assertSame(h, t.keeper().getStartStop());
        t.setPoint(p(1072, 0.0009, 0.0012, 30, 8, 5)); // moving again
        assertNull(t.keeper().getStartStop());
        assertEquals(8, s.size());
        t.setPoint(p(1077, 0.0009, 0.0012, 30, 12, 5)); // dropped
        GpsRow j = p(1100, 0.0009, 0.0012, 30, 8, 5); // due: the one better fix is 23 s old
        t.setPoint(j);
        assertSame(j, s.getLastSavedPoint());
    }

    @Test
    public void pointBuffer() {
        PointBuffer pb = new PointBuffer(10, null); // keeps 20 s
        GpsRow q1 = p(100, 0, 0, 0, 5, 3), q2 = p(105, 0, 0, 0, 7, 4), q3 = p(110, 0, 0, 0, 7, 9);
        q1.Bearing = 10;
        q2.Bearing = 40;
        q3.Bearing = 30;
        pb.AddPoint(q1);
        pb.AddPoint(q2);
        pb.AddPoint(q3);
        GpsRow q0 = p(95, 0, 0, 0, 0, 0);
        assertSame(q2, pb.getBetter(20, q0)); // most satellites, then best accuracy
        assertSame(q3, pb.getBetter(20, q2)); // only newer than the last saved
        assertSame(q3, pb.getBetter(3, q0)); // only within 3 s of the newest
        assertNull(pb.getBetter(20, q3));
        assertSame(q2, pb.getCurrentBearingPoint(5));
        assertSame(q1, pb.getCurrentBearingPoint(100));
        assertEquals(20, pb.getBearingSum(10)); // right 10, left 30
        assertEquals(0, pb.getBearingSum(2));
        pb.AddPoint(p(131, 0, 0, 0, 5, 3)); // q1 is now too old
        assertSame(q2, pb.getCurrentBearingPoint(100));
    }

    @Test
    public void batteryKeeper() throws Exception {
        Avl avl = new Avl();
        KeeperProbe k = new KeeperProbe();
        k.setAvlService(avl);
        int now = (int) (System.currentTimeMillis() / 1000);
        GpsRow still = p(now - 1800, 0, 0, 0, 0, 0), moved = p(now - 60, 0, 0, 0, 0, 0);
        try {
            k.Check(moved);
            assertEquals(eKeeperMode.START, k.state());
            k.Check(still); // 30 min without moving: listener off
            assertEquals(eKeeperMode.STOP, k.state());
            assertEquals(1, avl.off);
            k.Check(still); // after the sleep: listener on for a re-check
            assertEquals(eKeeperMode.WAIT, k.state());
            assertEquals(1, avl.on);
            k.Check(moved);
            assertEquals(eKeeperMode.START, k.state());
            k.Check(still);
            k.Check(still);
            k.Check(still); // WAIT and still: off again
            assertEquals(eKeeperMode.STOP, k.state());
            assertEquals(3, avl.off);
            assertEquals(2, avl.on);
        } finally {
            k.Stop();
        }

        // Checks that find no point yet go on until one is saved.
        KeeperProbe first = new KeeperProbe();
        Saved s = new Saved();
        first.setAvlService(avl);
        first.setPointListener(s);
        try {
            first.checkEvery(20);
            Thread.sleep(200);
            s.add(still);
            Host.waitFor("a check", () -> first.state() == eKeeperMode.STOP);
        } finally {
            first.Stop();
        }
    }
}
