/*
 * Runs the GPS and error tables of the app database through insert, read, update and delete,
 * comparing the stored fields with what was written. The GPS test follows the sending cycle: rows
 * are queued, the last one is read back, the rows the server took are deleted by the list passed
 * in, and an empty table then gives a null last row. The error test shows that constructing an
 * ErrorRow is enough to store it.
 */
package mobile.mgps.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import mobile.mgps.core.adapter.keyValue.KeyValueList;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.db.DbTool;
import mobile.mgps.core.exception.error.ErrorRow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    final DbTool db = Config.getDb(RuntimeEnvironment.getApplication());

    /**
     * Latitude and time depend on t, so a row read back can be matched to the insert that made it;
     * for t = 3, latitude is 53.45 and time is 1400000003.
     */
    static GpsRow row(int t) {
        GpsRow r = new GpsRow();
        r.Latitude = 50.45 + t;
        r.Longitude = -30.52;
        r.Unixtime = 1400000000 + t;
        r.Altitude = 120;
        r.Speed = 36;
        r.Bearing = 270;
        r.Angle = -1;
        r.Satellites = 9;
        r.Accuracy = 4.5f;
        return r;
    }

    @Test
    public void gpsRowsStoredSentAndDeleted() {
        for (int t = 1; t <= 3; t++) db.TblGps.Insert(row(t));
        GpsRow last = db.TblGps.getLastRow();
        // The test expects ids to follow the order of insertion, so the third insert has id 3.
        assertEquals(3, last.Id);
        assertEquals(53.45, last.Latitude, 0);
        assertEquals(-30.52, last.Longitude, 0);
        assertEquals(1400000003, last.Unixtime);
        assertEquals(120, last.Altitude);
        assertEquals(36, last.Speed);
        assertEquals(270, last.Bearing);
        assertEquals(-1, last.Angle);
        assertEquals(9, last.Satellites);
        assertEquals(4.5f, last.Accuracy, 0);

        GpsRow second = row(7);
        second.Id = 2;
        // Update picks the row by its Id, so the row with id 2 takes the values of row(7) and the
        // other two rows keep theirs.
        db.TblGps.Update(second); // that row only
        ArrayList<GpsRow> all = db.TblGps.SelectAll();
        assertEquals(3, all.size());
        assertEquals(1400000001, all.get(0).Unixtime);
        assertEquals(1400000007, all.get(1).Unixtime);
        assertEquals(1400000003, all.get(2).Unixtime);
        // Delete takes the rows themselves: ids 1 and 2 go, and the row with id 3 stays.
        db.TblGps.Delete(new ArrayList<>(all.subList(0, 2))); // what the server took
        all = db.TblGps.SelectAll();
        assertEquals(1, all.size());
        assertEquals(3, all.get(0).Id);
        db.TblGps.Delete(all);
        assertNull(db.TblGps.getLastRow());
    }

    @Test
    public void errorLog() {
        new ErrorRow(5, this, "send", new Exception("refused"));
        new ErrorRow(-1, this, "parse", null);
        ArrayList<ErrorRow> rows = db.TblError.SelectAll();
        assertEquals(2, rows.size());
        ErrorRow e = rows.get(0);
        assertEquals(5, e.Code);
        // Object holds the simple class name of the object passed in, here the test itself.
        assertEquals("TablesTest", e.Object);
        assertEquals("send", e.Method);
        assertEquals("refused", e.Message);
        // The date is the time the row was created, accepted within one minute of the test's
        // clock.
        assertTrue(Math.abs(e.Date.getTime() - System.currentTimeMillis()) < 60000);

        KeyValueList kv = db.TblError.ToKeyValueList(rows);
        assertEquals(2, kv.GetCount());
        // A name is the date as two digits, two digits and four digits, then the time, then code,
        // object and method joined by semicolons; the value is the message.
        assertTrue(kv.GetName(0), kv.GetName(0).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d 5;TablesTest;send"));
        assertEquals("refused", kv.GetValue(0));
        assertTrue(kv.GetName(1).endsWith(" -1;TablesTest;parse"));
        // A null exception gives an empty message rather than null.
        assertEquals("", kv.GetValue(1));

        db.TblError.DeleteAll();
        assertTrue(db.TblError.SelectAll().isEmpty());
    }
}
