/*
 * Checks the byte frames the AVL client builds: the IMEI login frame, the CRC-16 used over packet
 * bodies, and a two-record data packet read back field by field with a ByteBuffer, which reads
 * big-endian by default. The packet test walks the frame strictly in order, so each read depends
 * on the widths of the reads before it. Changing one field's size in the encoder therefore shifts
 * every later assertion, not just the one for that field.
 */
package mobile.mgps.core;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.avl.subsystem.OldAvlData.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvlPacketTest {
    @Test
    public void imeiFrame() {
        byte[] f = new AvlClient().AuthBytes("356938035643809");
        assertEquals(17, f.length);
        // The IMEI frame is a two-byte big-endian length, here 15, followed by the 15 ASCII
        // digits, which makes 17 bytes in all.
        assertEquals(15, ByteBuffer.wrap(f).getShort());
        assertEquals("356938035643809", new String(f, 2, 15));
    }

    @Test
    public void crc16Arc() {
        // 0xBB3D is the standard check value of CRC-16/ARC for the ASCII digits 1 to 9, so this
        // pins the same variant that AvlServerStub.crc16 computes.
        assertEquals(0xBB3D, CRCTool.ComputeCRC16("123456789".getBytes()));
        assertEquals(0x5040, CRCTool.ComputeCRC16(new byte[] {(byte) 0xFF, (byte) 0x80}));
    }

    @Test
    public void packetLayout() {
        GpsRow row = new GpsRow();
        row.Latitude = 2.406363;
        row.Longitude = 117.569959;
        row.Unixtime = 1403736188;
        row.Altitude = 45;
        row.Speed = 100;
        row.Satellites = 8;
        row.Angle = 106; // heading 331, stored as GpsRow.ParseLocation does
        AVLData a = new AVLData(); // as AvlAndroid.SendStored builds it
        a.TimeStamp = row.Unixtime * 1000L;
        a.GpsElement = new GpsElement(8, row);
        a.IOElement = new IOElement();
        AVLData b = new AVLData();
        b.TimeStamp = 5;
        b.Priority = AVLData.DataPriority.Panic;
        b.GpsElement = new GpsElement(8, new GpsRow());
        b.IOElement = new IOElement((byte) 9, (byte) 0);
        b.IOElement.Add(new IO((byte) 1, (byte) 7));
        b.IOElement.Add(new IO((byte) 2, 0x0102L));
        b.IOElement.Add(new IO((byte) 3, new byte[] {0x30, 0x39}, 1, 2)); // 12345
        b.IOElement.Add(new IO((byte) 4, new byte[] {1, 2, 3, 4}, 3, 4));

        byte[] f = new AvlClient().PacketBytes(new AVLDataArray(Arrays.asList(a, b), 8));
        ByteBuffer in = ByteBuffer.wrap(f);
        // The frame opens with an 8-byte length that counts the body alone; the other 12 bytes are
        // this length and the 4-byte CRC at the end.
        int body = (int) in.getLong();
        assertEquals(f.length - 12, body);
        assertEquals(8, in.get()); // codec
        assertEquals(2, in.get()); // count
        assertEquals(1403736188000L, in.getLong());
        assertEquals(0, in.get()); // priority Low
        // The expected numbers match cutting the position to whole 1/600000-degree units first:
        // 117.569959 × 600000 = 70541975.4 is kept as 70541975, which is 1175699583 in units of
        // 1e-7 degree.
        assertEquals(1175699583, in.getInt()); // lon * 1e7 (kept at 1/600000 deg)
        assertEquals(24063616, in.getInt()); // lat * 1e7
        assertEquals(45, in.getShort());
        assertEquals(330, in.getShort()); // azimuth 0-359, within the byte packing's 1.4 degrees
        assertEquals(8, in.get());
        // Worked through: 100 / 1.852 = 53.996 kn, kept as 53, and 53 × 1.852 = 98.156, which
        // gives 98.
        assertEquals(98, in.getShort()); // 100 km/h -> 53 kn -> 98 km/h
        byte[] io = new byte[6];
        in.get(io);
        assertArrayEquals(new byte[6], io); // event, total, n1, n2, n4, n8
        assertEquals(5, in.getLong());
        assertEquals(2, in.get()); // Panic
        // Skips record b's location fields: longitude and latitude (4 + 4), altitude and azimuth
        // (2 + 2), satellites (1) and speed (2), 15 bytes in all.
        in.position(in.position() + 15);
        io = new byte[25];
        in.get(io); // each group's values take its own size
        // Read as: event id 9 and total 4, then the 1-byte group (id 1, value 7), the 2-byte group
        // (id 3, 0x3039), the 4-byte group (id 4, bytes 1 2 3 4) and the 8-byte group (id 2,
        // 0x0102 padded to eight bytes). The IO built from a long lands in the 8-byte group, and
        // each byte-array IO lands in the group named by its last argument.
        assertArrayEquals(new byte[] {9, 4, 1, 1, 7, 1, 3, 0x30, 0x39, 1, 4, 1, 2, 3, 4, 1, 2, 0, 0, 0, 0, 0, 0, 1, 2}, io);
        assertEquals(2, in.get()); // count again
        // The CRC covers the body alone, from the codec byte through the repeated count at offsets
        // 8 to 8 + body, and is written as a 4-byte int.
        assertEquals(CRCTool.ComputeCRC16(Arrays.copyOfRange(f, 8, 8 + body)), in.getInt());
        assertFalse(in.hasRemaining());

        assertEquals(0x0102L, new IO((byte) 2, 0x0102L).getValueLong());
        GpsElement g = new GpsElement(8);
        g.setAngle(90);
        assertEquals(88, g.getAzimuth()); // within the byte packing's 1.4 degrees
    }
}
