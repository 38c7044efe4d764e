/*
 * Runs the GPS in bursts. The wake-up timer turns the listener on and arms a registration timeout.
 * The first point received, or the timeout, turns the listener off again and rearms the wake-up
 * timer. Points go on unchanged to the downstream listener, which also supplies the last saved
 * point.
 */
package mobile.mgps.core.avl.subsystem.AcquisitionMode;

import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.AvlAndroid;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.avl.settings.items.eGpsMode;
import mobile.mgps.core.timer.MgpsTimer;

public class Beacon implements iPointListener {
    protected iPointListener _pointListener = null;
    protected AvlAndroid _avl = null;
    private MgpsTimer _wake_up = null;
    private MgpsTimer _time_out = null;

    public Beacon () {
        _wake_up = new MgpsTimer(new Runnable() {
            @Override
            public void run() {
                BeaconWakeUp();
            }
        }, 0, SettingsStorage.getFrequency(_avl).getMilliSeconds());

        int timeout = Config.TimeOutRegistration.getMilliSeconds();
        _time_out = new MgpsTimer(new Runnable() {
            @Override
            public void run() {
                BeaconRestart();
            }
        }, timeout, timeout);
    }

    @Override
    public void Stop() {
        _wake_up.Stop();
        _time_out.Stop();
        _avl.StopGpsListener();
    }

    @Override
    public void Start() {
        _avl.StartGpsListener();
    }

    public void BeaconWakeUp() {
        // Stopping the wake-up timer first keeps it from firing again while the listener is on.
        _wake_up.Stop();
        Start();
        _time_out.Restart();
    }

    public void BeaconRestart() {
        _time_out.Stop();
        // Stop halts both timers and the listener, so the wake-up timer is restarted afterwards to
        // schedule the next burst.
        Stop();
        _wake_up.Restart();
    }

    @Override
    public void setPoint(GpsRow point) {
        SendPoint(point, null);
    }

    @Override
    public void SendPoint(GpsRow point, eGpsMode mode) {
        // Any received point ends the burst before it is forwarded.
        BeaconRestart();
        if (_pointListener != null) {
            _pointListener.setPoint(point);
        }
    }

    @Override
    public void setPointListener(iPointListener listener) {
        this._pointListener = listener;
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
    }


}
