/*
 * Contract shared by the acquisition strategies and the downstream point sink. Points come in
 * through setPoint or SendPoint, and getLastSavedPoint reads back the latest stored point.
 */
package mobile.mgps.core.avl.subsystem.AcquisitionMode;

import mobile.mgps.core.avl.AvlAndroid;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.avl.settings.items.eGpsMode;

public interface iPointListener {
    void setPoint(GpsRow point);
    void SendPoint(GpsRow point, eGpsMode mode);
    void setPointListener(iPointListener listener);
    void Stop();
    void Start();
    GpsRow getLastSavedPoint();
    void setAvlService(AvlAndroid avl);
}
