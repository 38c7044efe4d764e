/*
 * Holds one GPS fix and converts it between three inputs and two outputs. It reads from a database
 * cursor, a parsed NMEA sentence set or an Android Location, and writes ContentValues for storage
 * or a labelled key/value list for display. Its field order matches GpsHeaderRow, and next()
 * returns the field at the inherited _index position, which getKeyValueList sets for each column
 * and then resets to -1. Helper methods compare this fix with a previous one for distance, bearing
 * and bearing change. Parse failures are caught and handed to ErrorRow, and values assigned before
 * the failure stay in place.
 */
package mobile.mgps.core.avl.gps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mobile.mgps.core.adapter.keyValue.KeyValueList;
import mobile.mgps.core.adapter.keyValue.iGetKeyValueList;
import mobile.mgps.core.data.table.db.SqlRow;
import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.nmea.Nmea;
import mobile.mgps.core.nmea.sources.Gpgga;
import mobile.mgps.core.nmea.sources.Gpgsa;
import mobile.mgps.core.nmea.sources.Gprmc;
import mobile.mgps.core.nmea.sources.eNmeaPackage;
import mobile.mgps.core.tools.Convert;
import mobile.mgps.core.tools.LatLon;

public class GpsRow extends SqlRow<GpsHeaderRow> implements iGetKeyValueList {
    public int Id = 0;
    public double Latitude = 0.0;
    public double Longitude = 0.0;
    /**
     * Seconds since the Unix epoch, held as an int.
     */
    public int Unixtime = 0;
    public int Altitude = 0;
    /**
     * Speed is in km/h from both parsers: RMC SpeedKM, or Location speed times 3.6.
     */
    public int Speed = 0;
    public int Bearing = 0;
    /**
     * Heading packed into a signed byte by ToStoredAngle.
     */
    public byte Angle = 0;
    public byte Satellites = 0;
    /**
     * Holds the Location accuracy or the NMEA HDOP, depending on which parser filled the row.
     */
    public float Accuracy = 0.0f;

    @Override
    public int getCount(){
        return 10;
    }

    public Date getDate(){
        // The long literal makes the product long, because 1,700,000,000 seconds times 1000 would
        // overflow an int.
        return new Date(this.Unixtime * 1000L);
    }

    /**
     * Returns 0 when there is no previous point; otherwise LatLon.DistanceByHaversine measures
     * from the previous point to this one.
     */
    public int getDistance(GpsRow prew_point) {
        int result = 0;
        if (prew_point != null) {
            result = LatLon.DistanceByHaversine(prew_point.Latitude, prew_point.Longitude, this.Latitude, this.Longitude);
        }
        return result;
    }

    /**
     * Unlike the other helpers, this one also stores the computed bearing in this.Bearing, so a
     * later getBearingDelta call sees it.
     */
    public int getBearing(GpsRow prew_point) {
        int result = 0;
        if (prew_point != null) {
            result = LatLon.Bearing(prew_point.Latitude, prew_point.Longitude, this.Latitude, this.Longitude);
            this.Bearing = result;
        }
        return result;
    }


    /**
     * Uses the stored Bearing fields, not the coordinates, and folds differences over 180 back.
     * For example, bearings 350 and 10 give 340, then 360 - 340 = 20.
     */
    public int getBearingDelta(GpsRow prew_point) {
        int result = 0;
        if (prew_point != null) {

            result = Math.abs(this.Bearing - prew_point.Bearing);
            if (result > 180) {
                result = 360 - result;
            }
        }
        return result;
    }

    public GpsRow() {
        super(GpsHeaderRow.class);
    }

    public GpsRow(Cursor cur) {
        super(GpsHeaderRow.class);
        ParseCursor(cur);
    }

    public GpsRow(Nmea nmea) {
        super(GpsHeaderRow.class);
        ParseNmea(nmea);
    }

    public GpsRow(Location loc, byte sat) {
        super(GpsHeaderRow.class);
        ParseLocation(loc, sat);
    }


    @Override
    public Object next(){
        Object result = null;

        switch (_index) {
            case 0:
                result = Id;
                break;
            case 1:
                result = Latitude;
                break;
            case 2:
                result = Longitude;
                break;
            case 3:
                result = Unixtime;
                break;
            case 4:
                result = Altitude;
                break;
            case 5:
                result = Speed;
                break;
            case 6:
                result = Bearing;
                break;
            case 7:
                result = Angle;
                break;
            case 8:
                result = Satellites;
                break;
            case 9:
                result = Accuracy;
                break;
        }
        return result;
    }

    @Override
    public void ParseCursor(Cursor cur){
        try {
            GpsHeaderRow col = getHeaderRow();
            this.Id = cur.getInt(cur.getColumnIndex(col.Id.getName()));
            this.Accuracy = cur.getFloat(cur.getColumnIndex(col.Acc.getName()));
            this.Latitude = cur.getDouble(cur.getColumnIndex(col.Lat.getName()));
            this.Longitude = cur.getDouble(cur.getColumnIndex(col.Lon.getName()));
            this.Unixtime = cur.getInt(cur.getColumnIndex(col.Unt.getName()));
            this.Speed = cur.getInt(cur.getColumnIndex(col.Spd.getName()));
            this.Altitude = cur.getInt(cur.getColumnIndex(col.Alt.getName()));
            // Satellites and Angle are read as integers and narrowed back to byte, and Angle keeps
            // its signed packed form.
            this.Satellites = (byte) cur.getInt(cur.getColumnIndex(col.Sat.getName()));
            this.Angle = (byte) cur.getInt(cur.getColumnIndex(col.Ang.getName()));
            this.Bearing = cur.getInt(cur.getColumnIndex(col.Brn.getName()));
        }catch (Exception ex){new ErrorRow(-1, this, "ParseCursor", ex);}
    }

    @Override
    public ContentValues getDbData(){
        ContentValues data = new ContentValues();
        for (GpsColumn item : this.getHeaderRow()){
            if (item.getCreateStatement() != null) {
                try {
                    switch (item.getIndex()){
                        case 1:
                            data.put(item.getName(), this.Latitude);
                            break;
                        case 2:
                            data.put(item.getName(), this.Longitude);
                            break;
                        case 3:
                            data.put(item.getName(), this.Unixtime);
                            break;
                        case 4:
                            data.put(item.getName(), this.Altitude);
                            break;
                        case 5:
                            data.put(item.getName(), this.Speed);
                            break;
                        case 6:
                            data.put(item.getName(), this.Bearing);
                            break;
                        case 7:
                            data.put(item.getName(), this.Angle);
                            break;
                        case 8:
                            data.put(item.getName(), this.Satellites);
                            break;
                        case 9:
                            data.put(item.getName(), this.Accuracy);
                            break;
                    }
                } catch (Exception ex) {
                    new ErrorRow(-1, this, "getDbData", ex);
                }
            }
        }
        return data;
    }

    /**
     * Fills the row only when both a GGA and an RMC sentence are present. Position, time, speed
     * and heading come from RMC, while HDOP, altitude and satellites come from GGA. Otherwise the
     * fields keep their previous values, and any exception marks the Nmea object invalid before
     * going to ErrorRow.
     */
    public void ParseNmea(Nmea nmea){
        Gpgga gga = null;
        Gprmc rmc = null;
        Gpgsa gsa = null;
        try {
            if (nmea.Data.containsKey(eNmeaPackage.$GPGGA))
                gga = (Gpgga)nmea.Data.get(eNmeaPackage.$GPGGA);
            if (nmea.Data.containsKey(eNmeaPackage.$GPRMC))
                rmc = (Gprmc)nmea.Data.get(eNmeaPackage.$GPRMC);
            if (nmea.Data.containsKey(eNmeaPackage.$GPGSA))
                gsa = (Gpgsa)nmea.Data.get(eNmeaPackage.$GPGSA);

            if (gga != null && rmc != null) {
                Accuracy = gga.HDOP();
                Latitude = rmc.Latitude();
                Longitude = rmc.Longitude();
                // Converts milliseconds to whole seconds.
                Unixtime = (int)(rmc.GetDateTime().getTime() / (1000));
                Speed = (int)rmc.SpeedKM();
                Altitude = (int)gga.Altitude();
                Satellites = (byte)gga.Satellites();
                Angle = ToStoredAngle(rmc.Angle());

                // A zero GGA HDOP falls back to the GSA sentence's HDOP when one was received.
                if (Accuracy == 0 && gsa != null){ Accuracy = gsa.getHdop(); }
            }
        }catch (Exception ex) { nmea.setValid(false); new ErrorRow(-1, this, "ParseNmea", ex); }
    }

    public void ParseLocation(Location location, byte sat){
        try {
            this.Accuracy = location.getAccuracy();
            this.Latitude = location.getLatitude();
            this.Longitude = location.getLongitude();
            this.Unixtime = (int)(location.getTime() / (1000));
            // Location speed is in metres per second, and times 3.6 gives km/h: 10 m/s becomes 36,
            // truncated by the cast.
            this.Speed = (int)(location.getSpeed() * 3.6F);
            this.Altitude = (int)(location.getAltitude());
            // The satellite count comes from the caller's sat argument, not from location.
            this.Satellites = sat;
            this.Angle = ToStoredAngle(location.getBearing());
        } catch (Exception ex){
            new ErrorRow(-1, this, "ParseLocation", ex);
        }
    }

    /**
     * Scales 0–360 degrees to 0–255, then shifts by 128 into signed byte range: 180 degrees gives
     * 127, stored as -1. Convert.ToDouble adds the 128 back.
     */
    private static byte ToStoredAngle(float degrees){
        int tmp_angl = (int)(degrees/360.0f*255.0f);
        return (byte)(tmp_angl-128);
    }

    @Override
    public KeyValueList getKeyValueList(Context context){
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<Object> vals = new ArrayList<Object>();

        for (GpsColumn item: this.getHeaderRow()){
            if (item.isVisible()) {
                keys.add(context.getString(item.getResourceId()));

                _index = item.getIndex();

                // Unixtime is shown as a formatted date in the device's default time zone.
                if (item.getIndex() == this.getHeaderRow().Unt.getIndex()){
                    try {
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        vals.add(df.format(this.getDate()));
                    } catch (Exception ex){new ErrorRow(-1, this, "getKeyValueList", ex);}
                } else if (item.getIndex() == this.getHeaderRow().Ang.getIndex()){
                    // Reverses ToStoredAngle: stored -1 becomes 127, and 127 / 255 * 360 = 179.29,
                    // truncated to 179.
                    vals.add((int) (Convert.ToDouble(this.Angle)/255.0 * 360.0));
                } else {
                    vals.add(this.next());
                }
            }
        }
        // Leaves _index at -1, where next() returns null.
        _index = -1;
        return new KeyValueList(keys, vals);
    }

}
