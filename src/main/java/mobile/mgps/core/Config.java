package mobile.mgps.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import mobile.mgps.core.avl.settings.items.eFrequency;
import mobile.mgps.core.db.DbTool;

/**
 * Process-wide settings of the core library and the one database of the process.
 */
public class Config {

    //region Settings
    public static boolean Debug = true;

    /** First and last frequency each mode's seek bar offers. */
    public static final eFrequency[] TRACKER_MIN_MAX_FREQ = {eFrequency.s10, eFrequency.m10};
    public static final eFrequency[] BEACON_MIN_MAX_FREQ = {eFrequency.m5, eFrequency.h12};

    /** How long Beacon keeps the listener on while it waits for a fix. */
    public static final eFrequency TimeOutRegistration = eFrequency.m2;

    /** Web service address; a run or a test points it elsewhere with -Dmgps.wsdl=URL. */
    public static String WsdlUrl = System.getProperty("mgps.wsdl",
            "https://rc.service.example/rc5/aspservices/MGPSService_xjson.asmx?WSDL");

    /** AVL server the tracking service sends to (-Dmgps.avl.host, -Dmgps.avl.port). */
    public static String AvlHost = System.getProperty("mgps.avl.host", "localhost");
    public static int AvlPort = Integer.getInteger("mgps.avl.port", 12050);
    //endregion

    //region Database
    private static final String DB_NAME = "mgps.db";
    private static final int DB_VERSION = 1;
    private static DbTool _db = null;
    private static Context _app = null;

    /**
     * One DbTool for the process. A null context gives the database opened before.
     */
    public static synchronized DbTool getDb(Context context) {
        if (context != null && (_db == null || _app != context.getApplicationContext())) {
            _app = context.getApplicationContext();
            _db = new DbTool(_app, DB_NAME, null, DB_VERSION);
        }
        return _db;
    }
    //endregion

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
