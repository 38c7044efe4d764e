/*
 * Decides which incoming GPS fixes to save. setPoint buffers each fix and, once a point has been
 * saved, chooses one by elapsed time, by distance, or while moving by change of bearing. SendPoint
 * snaps slow fixes near the saved point onto it and tells BatteryKeeper where a stop began, then
 * passes the point downstream. The downstream listener also stores the last saved point, and both
 * it and the AVL service must be set before Start or setPoint.
 */
package mobile.mgps.core.avl.subsystem.AcquisitionMode;

import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.AvlAndroid;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.avl.settings.items.eGpsMode;

public class Tracker implements iPointListener {
    protected AvlAndroid _avl = null;
    protected iPointListener _pointListener = null;
    protected PointBuffer _buffer = null;

    protected int _inactivity = 10; //seconds
    protected int _limit = 5; //seconds
    protected int _max_distance = 100;
    protected int _max_bearing = 15; //degrees
    protected int _min_speed = 2;

    protected int _min_dist = 70;
    protected BatteryKeeper _bKeeper = null;

    public Tracker() {
        // The buffer window follows the larger of _inactivity and _limit, here 10 s.
        int size = _inactivity > _limit ? _inactivity : _limit;
        _buffer = new PointBuffer(size, this);
        _bKeeper = new BatteryKeeper();
    }

    @Override
    public void SendPoint(GpsRow point, eGpsMode mode) {
        if (_pointListener != null) {
            GpsRow prew = getLastSavedPoint();
            // The first slow fix after moving marks the stop start for the battery keeper.
            if (prew != null && point.Speed < _min_speed) {
                int dist = point.getDistance(prew);
                if (_bKeeper.getStartStop() == null) {
                    _bKeeper.setStartStop(point);
                }
                // To remove jitter while standing, a fix within 70 m that has no more satellites
                // than the saved point takes the saved position and bearing, with speed 0.
                if (dist <= _min_dist && prew.Satellites >= point.Satellites) {
                    point.Bearing = prew.Bearing;
                    point.Longitude = prew.Longitude;
                    point.Latitude = prew.Latitude;
                    point.Speed = 0;
                }
            }
            else {
                // A fast fix, or any fix when nothing is saved yet, clears the stop start so the
                // keeper goes back to using the last saved point.
                _bKeeper.setStartStop(null);
            }
            _pointListener.setPoint(point);
        }
    }

    @Override
    public void setPointListener(iPointListener listener) {
        this._pointListener = listener;
        _bKeeper.setPointListener(listener);
    }

    @Override
    public void Stop() {
        _bKeeper.Stop();
        _avl.StopGpsListener();
    }

    @Override
    public void Start() {
        _bKeeper.Start();
        _avl.StartGpsListener();
    }

    @Override
    public GpsRow getLastSavedPoint() {
        GpsRow result = null;
        if (_pointListener != null) {
            result = _pointListener.getLastSavedPoint();
        }
        return result;
    }

    @Override
    public void setAvlService(AvlAndroid avl) {
        _avl = avl;
        _bKeeper.setAvlService(avl);
    }

    @Override
    public void setPoint(GpsRow point) {
        // The downstream listener is called here without a null check, so it must be set first.
        point.getBearing(_pointListener.getLastSavedPoint());
        _buffer.AddPoint(point);
        GpsRow toDb;
        if (_pointListener.getLastSavedPoint() != null) {
            toDb = ByTime(point);
            if (toDb == null) {
                toDb = ByDistance(point);
            }
            if (toDb == null && point.Speed >= _min_speed) {
                toDb = ByBearing(point);
            }
            if (toDb != null) {
                SendPoint(toDb, null);
            }
        }
        else {
            SendPoint(point, null);
        }
    }

    private GpsRow ByTime(GpsRow point) {
        GpsRow result = null;
        // The window is the configured frequency plus _limit. A 30 s frequency gives 35 s, so a
        // save is due 35 s after the last saved point, taking the best buffered fix from those 35
        // s.
        int time_delay = SettingsStorage.getFrequency(_avl).getSeconds() + _limit;
        int time_dif = point.Unixtime - _pointListener.getLastSavedPoint().Unixtime;
        if (time_dif >= time_delay) {
            result = _buffer.getBetter(time_delay, _pointListener.getLastSavedPoint());
        }
        return result;
    }

    private GpsRow ByDistance(GpsRow point) {
        GpsRow result = null;
        int time_delay = SettingsStorage.getFrequency(_avl).getSeconds() + _limit;
        int dist = point.getDistance(_pointListener.getLastSavedPoint());
        if (dist >= _max_distance) {
            result = _buffer.getBetter(time_delay, _pointListener.getLastSavedPoint());
        }
        return result;
    }

    private GpsRow ByBearing(GpsRow point) {
        GpsRow result = null;
        // A turn of 15 degrees or more either way, the shorter way round the circle, triggers.
        if(point.getBearingDelta(_pointListener.getLastSavedPoint()) >= _max_bearing) {
            result = point;
        }
        return result;
    }
}
