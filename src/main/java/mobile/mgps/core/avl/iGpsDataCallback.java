package mobile.mgps.core.avl;

import mobile.mgps.core.avl.gps.GpsRow;

/**
 * Receives each point the tracking service saves, on the main thread.
 */
public interface iGpsDataCallback {
    void GetGpsData(GpsRow data);
}
