/*
 * Declares the ten columns of the GPS table as fields, each built with its visibility, an index
 * from CreateIndex, a column name and a SQLite type. The constructor then attaches a string
 * resource id to each column so it can be labelled for display. next() returns the column at the
 * inherited _index position in the fixed order id, lat, lon, unt, alt, apd, brn, ang, sat, acc.
 * GpsRow.next() and the index cases in GpsRow.getDbData read values by the same positions, so the
 * order here and there must stay in step.
 */
package mobile.mgps.core.avl.gps;

import mobile.mgps.core.R;
import mobile.mgps.core.data.table.db.SqlHeaderRow;

public class GpsHeaderRow extends SqlHeaderRow<GpsColumn> {
    /**
     * Id is not visible, so GpsRow.getKeyValueList skips it. AUTOINCREMENT lets SQLite assign it,
     * which is why GpsRow.getDbData writes no value for it.
     */
    public GpsColumn Id = new GpsColumn(false, CreateIndex(), "id", "INTEGER PRIMARY KEY AUTOINCREMENT");
    public GpsColumn Lat = new GpsColumn(true, CreateIndex(), "lat", "DOUBLE");
    public GpsColumn Lon = new GpsColumn(true, CreateIndex(), "lon", "DOUBLE");
    public GpsColumn Unt = new GpsColumn(true, CreateIndex(), "unt", "INTEGER");
    public GpsColumn Alt = new GpsColumn(true, CreateIndex(), "alt", "INTEGER");
    public GpsColumn Spd = new GpsColumn(true, CreateIndex(), "apd", "INTEGER");
    public GpsColumn Brn = new GpsColumn(true, CreateIndex(), "brn", "INTEGER");
    public GpsColumn Ang = new GpsColumn(true, CreateIndex(), "ang", "INTEGER");
    public GpsColumn Sat = new GpsColumn(true, CreateIndex(), "sat", "INTEGER");
    public GpsColumn Acc = new GpsColumn(true, CreateIndex(), "acc", "INTEGER");

    public GpsHeaderRow(){
        super();
        // super() returns before the field initializers run, so the column objects exist only by
        // the time these lines execute.
        Id.setResourceId(R.string.gpsRow_id);
        Unt.setResourceId(R.string.gpsRow_dt);
        Brn.setResourceId(R.string.gpsRow_brn);
        Lat.setResourceId(R.string.gpsRow_lat);
        Lon.setResourceId(R.string.gpsRow_lon);
        Alt.setResourceId(R.string.gpsRow_alt);
        Spd.setResourceId(R.string.gpsRow_spd);
        Ang.setResourceId(R.string.gpsRow_ang);
        Sat.setResourceId(R.string.gpsRow_sat);
        Acc.setResourceId(R.string.gpsRow_acc);
    }



    @Override
    public GpsColumn next(){
        GpsColumn result = null;

        // Any _index outside 0 to 9 falls through and yields null.
        switch (_index) {
            case 0:
                result = Id;
                break;
            case 1:
                result = Lat;
                break;
            case 2:
                result = Lon;
                break;
            case 3:
                result = Unt;
                break;
            case 4:
                result = Alt;
                break;
            case 5:
                result = Spd;
                break;
            case 6:
                result = Brn;
                break;
            case 7:
                result = Ang;
                break;
            case 8:
                result = Sat;
                break;
            case 9:
                result = Acc;
                break;
        }
        return result;
    }

    @Override
    public GpsColumn getPrimaryKey(){
        return Id;
    }

    /**
     * Exposes the same _index position that next() reads.
     */
    public int getPosition(){
        return _index;
    }

}
