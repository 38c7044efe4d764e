/*
 * Saves battery while the device stands still by turning the GPS listener off and on from a
 * repeating timer. Each tick passes Check the stop start point set by Tracker, or else the last
 * saved point. Check runs a three-state machine and rearms the timer with the period for the new
 * state. The timer needs setAvlService and setPointListener to have been called before it runs.
 */
package mobile.mgps.core.avl.subsystem.AcquisitionMode;

import java.util.Date;

import mobile.mgps.core.avl.AvlAndroid;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.timer.MgpsTimer;

public class BatteryKeeper {
    /**
     * A point at least this many seconds old, 30 minutes, counts as a long stop.
     */
    protected int max_delta = 1800; // seconds
    /**
     * Timer periods are in milliseconds: 10 minutes between checks, 5 minutes of listening after a
     * wake-up, and 30 minutes asleep.
     */
    protected int _period_check = 600000;
    protected int _period_wait = 300000;
    protected int _period_sleep = 1800000;
    protected AvlAndroid _avl = null;
    protected iPointListener _acquisition = null;
    protected eKeeperMode _state = eKeeperMode.START;

    protected MgpsTimer _check_up = null;
    /**
     * This is the first slow point of the current stop, which Tracker sets and clears. While it is
     * set its age keeps growing, so the keeper cycles between STOP and WAIT until Tracker clears
     * it.
     */
    protected GpsRow _start_stop = null;

    public BatteryKeeper ()
    {

        _check_up = new MgpsTimer(new Runnable() {
            @Override
            public void run() {
                // The timer is stopped first, and Check restarts it with the period for the new
                // state. With no point yet it checks again after _period_check; if Check throws,
                // it is not rearmed here.
                _check_up.Stop();
                try {
                    GpsRow row;
                    if (_start_stop != null)
                        row = _start_stop;
                    else
                        row = _acquisition.getLastSavedPoint();
                    if (row != null)
                        Check(row);
                    else
                        RestartTimer(_period_check);
                } catch (Exception e) {
                    new ErrorRow(-1, this, "Check", e);
                }
            }
        }, _period_check, _period_check);
    }

    public  void setStartStop(GpsRow point) {
        _start_stop = point;
    }

    public  GpsRow getStartStop() {
        return _start_stop;
    }

    public  void setAvlService(AvlAndroid avl) {
        this._avl = avl;
    }

    public void setPointListener (iPointListener  listener) {
        _acquisition = listener;
    }

    // Switches the GPS listener off after a long stop and wakes it periodically to re-check
    public void Check(GpsRow stop_point) {

        Date cur_time = new Date();
        // Unixtime is in seconds. For example, a stop point 2000 s old gives sec_diff 2000, which
        // is at least 1800, so sw is true.
        int sec_diff = (int)(cur_time.getTime() / 1000) - stop_point.Unixtime;
        boolean sw;
        if (sec_diff >= max_delta) {
            sw = true;
        }
        else {
            sw = false;
        }

        switch (_state) {
            // On wake-up after sleep, the listener is turned back on and gets _period_wait to
            // deliver fixes.
            case STOP:
                StartListener();
                _state = eKeeperMode.WAIT;
                RestartTimer(_period_wait);
                break;
            case START:
                if (sw) {
                    _state = eKeeperMode.STOP;
                    RestartTimer(_period_sleep);
                    StopListener();
                }
                else {
                    RestartTimer(_period_check);
                }
                break;
            // If a moving fix has cleared the stop point in the meantime, the recent last saved
            // point gives sw false and the keeper returns to START.
            case WAIT:
                if (sw) {
                    _state = eKeeperMode.STOP;
                    RestartTimer(_period_sleep);
                    StopListener();
                }
                else {
                    _state = eKeeperMode.START;
                    RestartTimer(_period_check);
                }
                break;
        }

    }

    public void Start() {
        _check_up.Start();
    }

    public void Stop() {
        _check_up.Stop();
    }

    public void StopListener() {
        _avl.StopGpsListener();
    }

    public void StartListener() {
        _avl.StartGpsListener();
    }

    public void RestartTimer(int delay) {
        _check_up.Restart(delay, delay);
    }

}
