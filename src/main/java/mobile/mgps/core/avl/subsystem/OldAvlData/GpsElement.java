/*
 * Holds one GPS fix in packed units. Coordinates are integers in 1/600000 degree, azimuth is one
 * byte scaled by 255/360, and speed is stored in knots. It is filled from a codec id alone, from a
 * GpsRow, or by reading big-endian fields backwards from a byte array. Getters convert back to
 * degrees, km/h, mph and knots for AvlClient. getValid applies a different rule per codec id.
 */
package mobile.mgps.core.avl.subsystem.OldAvlData;

import java.nio.ByteBuffer;

import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.tools.Convert;

public class GpsElement {

    public int Longitude = 0;

    public int Latitude = 0;

    public short Altitude = 0;

    public byte AzimuthByte = 0;

    public byte Satellites = 0;

    private short _Speed = 0;

    public short PDOP = 0;

    private short _PDOP = 0;
    private short _maxPDOP = 50;

    private boolean _gpsvalid;

    /**
     * _rcsgeoMul scales degrees to stored coordinate units, _FMgeomul is the 1e7 scale used in the
     * byte form, and _knotKoef is km/h per knot.
     */
    private double _rcsgeoMul=600000;
    private double _FMgeomul=10000000;
    private double _knotKoef=1.852;
    /**
     * Maps 0–360 degrees onto 0–255 so an azimuth fits in one byte.
     */
    private double _angleKoef=255 / 360.0;

    public int CodecId = 0 ;
    public GpsElement(int codec_id) {
        CodecId = codec_id;
    }
    public GpsElement(int codec_id,GpsRow gpsRow){
        CodecId = codec_id;
        setLatitudeDouble(gpsRow.Latitude);
        setLongitudeDouble(gpsRow.Longitude);
        Altitude = (short)gpsRow.Altitude;
        Satellites = gpsRow.Satellites;
        setSpeedKm(gpsRow.Speed);
        // The row keeps the angle shifted by -128; the element keeps it 0–255.
        AzimuthByte = (byte)Convert.ToDouble(gpsRow.Angle);
    }
    /**
     * StartIndex is the last byte of the longitude. Each field is read so that it ends at the
     * current index, then the index moves down by that field's width.
     */
    public GpsElement(byte[] data, int StartIndex, int codec_id)
    {
        CodecId = codec_id;
        int startindex = StartIndex;

        // Factor 0.06 converts 1/10000000-degree input to storage units, e.g. 455000000 becomes
        // 27300000, which is 45.5 degrees.
        double latkoef = _rcsgeoMul /_FMgeomul;

        Longitude = (int) (ByteBuffer.wrap(data, startindex-3, 4).getInt()*latkoef);
        startindex=startindex-4;

        Latitude = (int)(ByteBuffer.wrap(data, startindex-3, 4).getInt()*latkoef);
        startindex=startindex-4;

        Altitude = ByteBuffer.wrap(data, startindex-1, 2).getShort();
        startindex=startindex-2;

        // The input azimuth is in degrees, e.g. 180 packs to 127 (127.5 truncated).
        AzimuthByte =(byte)(ByteBuffer.wrap(data, startindex-1, 2).getShort() * _angleKoef);
        startindex=startindex-2;

        Satellites = data[startindex];
        startindex=startindex-1;

        // The speed field is read as km/h and stored as knots.
        setSpeedKm(ByteBuffer.wrap(data, startindex-1, 2).getShort());
        startindex=startindex-2;
    }

    /**
     * The byte is read unsigned, 0–255. 127 / (255/360) = 179.3, returned as 179. Packing loses
     * up to about 1.4 degrees.
     */
    public short getAzimuth() {
        return (short)((AzimuthByte & 0xFF) / _angleKoef);
    }
    public void setAzimuth(short azimuth) {
        // Truncates, e.g. 90 degrees packs to 63 (63.75).
        AzimuthByte =(byte)(azimuth*_angleKoef);
    }

    public void setLatitudeDouble(double value) {
        // Truncates toward zero, e.g. 45.5 degrees stores 27300000.
        Latitude = (int)(value *_rcsgeoMul);
    }

    public double getLatitudeDouble() {
        return Latitude /_rcsgeoMul;
    }

    public void setLongitudeDouble(double value) {
        Longitude = (int)(value *_rcsgeoMul);
    }
    public double getLongitudeDouble() {
        return Longitude /_rcsgeoMul;
    }

    public short getSpeedKm() {
        // Truncates, e.g. 54 knots reads as 100 km/h (54 × 1.852 = 100.008).
        return (short)(_Speed * _knotKoef);
    }
    public void setSpeedKm(short value) {
        // Truncation loses speed on a round trip, e.g. 100 km/h stores 53 knots (53.99), which
        // reads back as 98 km/h.
        _Speed = (short)(value / _knotKoef);
    }
    public short getSpeedMph() {
        // 1.1508 is mph per knot, so mph is derived from the stored knots.
        return (short)(getSpeedKnots() * 1.150810911576462);
    }
    public void setSpeedMph(short value) {
        setSpeedKnots( (short) (value / 1.150810911576462));
    }

    public short getSpeedKnots() {
        return _Speed;
    }
    public void setSpeedKnots(short value) {
        _Speed = value;
    }

    /**
     * Codec 7 needs at least 4 satellites and, when _PDOP is nonzero, a PDOP from 1 to 49. Codec 8
     * rejects a fix whose azimuth, satellites and speed are all zero. Other codecs use the flag
     * from setValid, which starts false.
     */
    public boolean getValid() {
        boolean retval;
        switch(CodecId)
        {
            case 7:
            {
                retval = !(Satellites < 4 ||
                        (_PDOP != 0
                                && (_PDOP <= 0
                                || _PDOP >= _maxPDOP))
                        || Satellites == 255);
                break;
            }
            case 8:{
                retval = !(AzimuthByte == 0 && Satellites == 0 && _Speed == 0);
                retval = 	retval && Satellites < 255;
                break;
            }
            default:
                retval = _gpsvalid && Satellites != 255;
                break;
        }
        return retval;
    }

    public void setValid(boolean value) {_gpsvalid=value;}

    public void setSatellites(int sat){
        // Counts above 127 wrap to negative bytes.
        Satellites=(byte)sat;
    }

    public void setSpeedKm(float v){
        _Speed = (short)(v/_knotKoef);
    }

    public void setAltitude(double a){
        Altitude = (short)a;
    }


    public void setAngle(float angle){
        // Uses the same 255/360 packing as setAzimuth.
        AzimuthByte = (byte)(angle*_angleKoef);
    }
}
