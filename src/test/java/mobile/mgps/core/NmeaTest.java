/*
 * Feeds NMEA sentences into an Nmea parser and checks the GpsRow built from it. The cases cover
 * how RMC, GGA and GSA combine into one fix, the signs for the southern and western hemispheres,
 * empty fields, and a truncated sentence. The database is opened before each test because a parse
 * failure is written to the error table, and the last case reads that table back.
 */
package mobile.mgps.core;

import static org.junit.Assert.*;

import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.nmea.Nmea;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NmeaTest {
    static final String GSA = "$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39";

    @Before
    public void db() {
        // Opening the database here gives the parser's error log a table to write to; the
        // cut-off-sentence case later reads it back through Config.getDb with a null context.
        Config.getDb(RuntimeEnvironment.getApplication());
    }

    static Nmea parse(String... lines) {
        Nmea n = new Nmea();
        // All sentences go into one Nmea object in order, and the fix is read from their combined
        // state.
        for (String l : lines) n.ParseString(l);
        return n;
    }

    @Test
    public void rmcGgaGsaMakeOneFix() {
        Nmea n = parse("$GPRMC,224308.00,A,0224.38178,N,11734.19756,E,0.902,271.92,250614,,*02",
                "$GPGGA,224308.00,0224.38178,N,11734.19756,E,1,08,0.9,45.3,M,0.0,M,,*5B", GSA, "$GPGSV,3,1,11*70");
        GpsRow r = new GpsRow(n);
        // 0224.38178 is 2 degrees plus 24.38178 minutes: 24.38178 / 60 = 0.406363, which gives
        // 2.406363.
        assertEquals(2.406363, r.Latitude, 1e-6);
        assertEquals(117.569959, r.Longitude, 1e-6);
        assertEquals(1403736188, r.Unixtime); // 2014-06-25 22:43:08 UTC
        assertEquals(1, r.Speed); // 0.902 kn = 1.67 km/h
        assertEquals(45, r.Altitude);
        assertEquals(8, r.Satellites);
        assertEquals(64, r.Angle); // 271.92 deg -> 192 - 128
        assertEquals(0.9f, r.Accuracy, 1e-6); // GGA's HDOP wins over GSA's
        assertTrue(n.isValid());

        // GGA HDOP 0 -> GSA's HDOP; southern/western hemisphere -> negative
        n = parse("$GPRMC,123519,A,4807.038,S,01131.000,W,022.4,084.4,230394,003.1,W*6A",
                "$GPGGA,123519,4807.038,S,01131.000,W,1,05,0.0,545.4,M,46.9,M,,*47", GSA);
        r = new GpsRow(n);
        assertEquals(1.3f, r.Accuracy, 1e-6);
        // 4807.038 S is 48 + 7.038 / 60 = 48.1173 degrees, negated because the position is south.
        assertEquals(-48.1173, r.Latitude, 1e-4);
        // 01131.000 W is 11 + 31 / 60 = 11.516667 degrees, negated because the position is west.
        assertEquals(-11.516667, r.Longitude, 1e-6);
        assertEquals(764426119, r.Unixtime); // 1994-03-23 12:35:19 UTC
        // 22.4 kn × 1.852 = 41.48 km/h, expected as 41.
        assertEquals(41, r.Speed);
        assertTrue(n.isValid());
    }

    @Test
    public void emptyFieldsGiveDefaultsAndInvalid() {
        // the javadoc's first sample has no track
        Nmea n = parse("$GPRMC,224253.00,A,0224.38509,N,11734.19736,E,0.756,,250614,,*0D",
                "$GPGGA,224253.00,0224.38509,N,11734.19736,E,1,07,1.1,40.0,M,,M,,*48");
        GpsRow r = new GpsRow(n);
        assertEquals(2.406418, r.Latitude, 1e-6);
        assertEquals(1403736173, r.Unixtime);
        assertEquals(7, r.Satellites);
        // An empty track field gives the angle byte -128, and isValid is false even though RMC
        // reports status A.
        assertEquals((byte) -128, r.Angle);
        assertFalse(n.isValid());

        // no fix: every field empty
        n = parse("$GPRMC,,V,,,,,,,,,,N*53", "$GPGGA,,,,,,0,,,,,,,,*66", "$GPGSA,A,1,,,,,,,,,,,,,,,*1E");
        r = new GpsRow(n);
        assertEquals(0, r.Latitude, 0);
        assertEquals(0, r.Longitude, 0);
        assertEquals(0, r.Satellites);
        assertEquals(0, r.Accuracy, 0);
        assertFalse(n.isValid());

        // GGA alone fills nothing
        n = parse("$GPGGA,224308.00,0224.38178,N,11734.19756,E,1,08,0.9,45.3,M,0.0,M,,*5B");
        // The same GGA that gives 8 satellites in the first test gives 0 here without an RMC
        // beside it.
        assertEquals(0, new GpsRow(n).Satellites);

        // a cut-off sentence: no position, epoch turns invalid, error logged
        n = parse("$GPRMC,224308.00,A", "$GPGGA,224308.00,0224.38178,N,11734.19756,E,1,08,0.9,45.3,M,0.0,M,,*5B");
        r = new GpsRow(n);
        assertEquals(0, r.Latitude, 0);
        assertFalse(n.isValid());
        // The failure is expected as the first error row, logged under the method name ParseNmea.
        assertEquals("ParseNmea", Config.getDb(null).TblError.SelectAll().get(0).Method);
    }
}
