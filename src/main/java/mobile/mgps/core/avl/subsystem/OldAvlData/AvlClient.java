/*
 * Turns AVL records into byte packets. AuthBytes frames an IMEI with a two-byte length.
 * PacketBytes writes the codec id, the record count, each record and the count again, then wraps
 * that body with an eight-byte length prefix and a four-byte CRC. Each record is encoded by
 * AvlDataBytes, which calls GPSElement and IOElement. These return byte lists that PacketBytes
 * copies into one array.
 */
package mobile.mgps.core.avl.subsystem.OldAvlData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobile.mgps.core.tools.Convert;

public class AvlClient {
    public byte[] AuthBytes(String IMEI) {
        // Layout is two length bytes followed by the IMEI, e.g. a 15-character IMEI gives a
        // 17-byte array.
        byte[] arr = new byte[IMEI.length() + 2];
        byte[] imei = Convert.GetBytes(IMEI);
        byte[] len = Convert.GetBytes((short)IMEI.length());

        System.arraycopy(len, 0, arr, 0, 2);
        System.arraycopy(imei, 0, arr, 2, IMEI.length());

        return arr;
    }

    public byte[] PacketBytes(AVLDataArray packet) {
        List<Byte> list = new ArrayList();
        list.add((byte) packet.CodecId);
        // The record count is cast to one byte, so it is written modulo 256.
        list.add((byte) packet.AVLDataList.size());
        for (int i = 0; i < packet.AVLDataList.size(); i++)
            list.addAll(AvlDataBytes(packet.AVLDataList.get(i)));
        list.add((byte) packet.AVLDataList.size());

        // Final layout is an 8-byte body length, the body, then a 4-byte CRC, e.g. a 50-byte body
        // gives a 62-byte packet.
        byte[] bytes = new byte[list.size() + 8 + 4];

        byte[] preamb = Convert.GetBytes((long)list.size());

        System.arraycopy(preamb, 0, bytes, 0, 8);
        ToArray(list, bytes, 8, list.size());

        // The CRC covers only the body, not the length prefix, so it is computed on a separate
        // copy.
        byte[] tempbytes = new byte[list.size()];
        ToArray(list, tempbytes, 0, list.size());

        byte[] crc = Convert.GetBytes(CRCTool.ComputeCRC16(tempbytes));

        // The CRC int takes four bytes, although ComputeCRC16 fills only its low 16 bits.
        System.arraycopy(crc, 0, bytes, 8 + list.size(), 4);

        return bytes;
    }

    void ToArray(List<Byte> list, byte[] arr, int startindex, int len) {
        for (int i = 0; i < len; i++)
            arr[startindex + i] = list.get(i);
    }

    void AddRange(List<Byte> list, byte[] arr) {
        for (int i = 0; i < arr.length; i++)
            list.add(arr[i]);
    }

    /**
     * One record is the timestamp, the priority ordinal (Low=0 through Security=3), the GPS
     * fields, then the IO fields; a null GPS or IO element throws.
     */
    private List<Byte> AvlDataBytes(AVLData data) {
        List<Byte> list = new ArrayList();
        AddRange(list, Convert.GetBytes(data.TimeStamp));
        list.add((byte) data.Priority.ordinal());
        list.addAll(GPSElement(data.GpsElement));
        list.addAll(IOElement(data.IOElement));

        return list;
    }

    private List<Byte> GPSElement(GpsElement gpsElement) {
        List<Byte> list = new ArrayList();

        // Coordinates are rescaled from the element's 1/600000-degree units to 1/10000000 degrees,
        // e.g. 45.5 degrees becomes 455000000.
        AddRange(list, Convert.GetBytes((int) (gpsElement.getLongitudeDouble() * 10000000)));
        AddRange(list, Convert.GetBytes((int) (gpsElement.getLatitudeDouble() * 10000000)));

        AddRange(list, Convert.GetBytes(gpsElement.Altitude));

        // Azimuth goes out in degrees, unpacked from its one-byte form; speed below goes out in
        // km/h converted from stored knots.
        AddRange(list, Convert.GetBytes(gpsElement.getAzimuth()));

        list.add(gpsElement.Satellites);

        AddRange(list, Convert.GetBytes(gpsElement.getSpeedKm()));

        return list;
    }

    /**
     * Writes the event id and the total IO count, then one group per size 1, 2, 4 and 8. Each
     * group is its counter followed by id-value pairs. IOs of any other size are skipped here but
     * still counted in the total.
     */
    private List<Byte> IOElement(IOElement ioElement) {
        List<Byte> list = new ArrayList();

        List<Byte> list1 = new ArrayList();
        List<Byte> list2 = new ArrayList();
        List<Byte> list4 = new ArrayList();
        List<Byte> list8 = new ArrayList();

        list.add(ioElement.getEventIOId());
        list.add(ioElement.getNofIO());

        for (int i = 0; i < ioElement.getCount(); i++) {
            IO io = ioElement.GetIOAt(i);
            switch (io.getSize()) {
                case 1:
                    list1.add(io.getIOId());
                    list1.add(io.getValueByte());
                    break;
                case 2:
                    list2.add(io.getIOId());
                    // Only the leading bytes of the value buffer are written, e.g. 2 of the 8
                    // bytes filled by the IO copy constructor.
                    AddRange(list2, Arrays.copyOf(io.getValue(), 2));
                    break;
                case 4:
                    list4.add(io.getIOId());
                    AddRange(list4, Arrays.copyOf(io.getValue(), 4));
                    break;
                case 8:
                    list8.add(io.getIOId());
                    AddRange(list8, io.getValue());
                    break;
                default:
                    break;
            }
        }

        // The group counters come from IOElement.Add rather than from the lists built above.
        list.add(ioElement.getN1ofIO());
        list.addAll(list1);

        list.add(ioElement.getN2ofIO());
        list.addAll(list2);

        list.add(ioElement.getN4ofIO());
        list.addAll(list4);

        list.add(ioElement.getN8ofIO());
        list.addAll(list8);

        return list;
    }

    private void AddIO(List<Byte> list, IO io) {
        list.add(io.getIOId());
        list.add(io.getValueByte());
    }
}
