/*
 * Keeps one instance of each setting object per application context, all reading and writing the
 * mgps_settings shared preferences file. Every getter calls Init first. Init builds all six
 * settings together when a different application context arrives, so a new context replaces every
 * instance at once. A null context leaves the existing instances in place, and these are null if
 * no context was ever given. getFrequency has no field of its own and reaches the frequency
 * through the AvlMode setting.
 */
package mobile.mgps.core;

import android.content.Context;
import android.content.SharedPreferences;

import mobile.mgps.core.avl.settings.AvlMode;
import mobile.mgps.core.avl.settings.AvlState;
import mobile.mgps.core.avl.settings.CommunicationChanel;
import mobile.mgps.core.avl.settings.Frequency;
import mobile.mgps.core.avl.settings.GpsMode;
import mobile.mgps.core.avl.settings.Login;
import mobile.mgps.core.avl.settings.Password;

/**
 * One instance of each setting per process, all over one SharedPreferences file, since each
 * setting caches its value. A null context gives the instances made before.
 */
public class SettingsStorage {
    private static final String STORAGE_NAME = "mgps_settings";

    private static Context _app = null;
    private static Login _login = null;
    private static Password _password = null;
    private static AvlState _avlState = null;
    private static AvlMode _avlMode = null;
    private static CommunicationChanel _communication = null;
    private static GpsMode _gpsMode = null;

    /**
     * Synchronized so that two threads that arrive with a new context do not both build the
     * instances.
     */
    private static synchronized void Init(Context context) {
        // Compares application contexts, so activities and services of one process share the same
        // instances.
        if (context != null && _app != context.getApplicationContext()) {
            _app = context.getApplicationContext();
            SharedPreferences storage = _app.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
            _login = new Login(storage);
            _password = new Password(storage);
            _avlState = new AvlState(storage);
            _avlMode = new AvlMode(storage);
            _communication = new CommunicationChanel(storage);
            _gpsMode = new GpsMode(storage);
        }
    }

    public static Login getLogin(Context context) { Init(context); return _login; }

    public static Password getPassword(Context context) { Init(context); return _password; }

    public static AvlState getAvlState(Context context) { Init(context); return _avlState; }

    public static AvlMode getAvlMode(Context context) { Init(context); return _avlMode; }

    /** The mode's own frequency: a mode change resets it. */
    public static Frequency getFrequency(Context context) { return getAvlMode(context).getFrequency(); }

    public static CommunicationChanel getCommunicationChanel(Context context) { Init(context); return _communication; }

    public static GpsMode getGpsMode(Context context) { Init(context); return _gpsMode; }
}
