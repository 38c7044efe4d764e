/*
 * Keeps a short list of recent GPS points, oldest first, for Tracker. From it Tracker takes the
 * best-quality point in a time window, the oldest point in an inactivity window, or a bearing sum.
 */
package mobile.mgps.core.avl.subsystem.AcquisitionMode;

import java.util.LinkedList;

import mobile.mgps.core.avl.gps.GpsRow;

public class PointBuffer {
    protected int _max_diff = 0;
    protected LinkedList<GpsRow> _data = null;

    public PointBuffer (int size, Tracker tracker) {
        // The window is twice the given size in seconds; Tracker passes 10, which gives 20 s.
        _max_diff = size * 2;
        _data = new LinkedList<>();
    }

    /**
     * At most one oldest point is dropped per add. For example, an oldest point at 100 and a new
     * one at 125 differ by 25, more than 20, so the oldest is removed.
     */
    public void AddPoint(GpsRow new_p) {
        if(_data.size() > 0) {
            GpsRow old_p = _data.getFirst();
            if (new_p.Unixtime - old_p.Unixtime > _max_diff) {
                _data.removeFirst();
            }
        }
        _data.addLast(new_p);
    }

    /**
     * Walks from newest to oldest and stops at the first point more than t_delay1 seconds older
     * than the newest, or not newer than prew_p. Among the points before that it prefers more
     * satellites, then a smaller Accuracy. It needs a non-empty buffer and a non-null prew_p, and
     * returns null if no point qualifies.
     */
    public GpsRow getBetter(int t_delay1, GpsRow prew_p) {
        GpsRow result = null;
        GpsRow p;
        int count = _data.size();
        int min_time_point = _data.get(count-1).Unixtime - t_delay1;

        for (int i = count - 1; i >= 0; i--) {
            p = _data.get(i);
            if(p.Unixtime < min_time_point || p.Unixtime <= prew_p.Unixtime) {
                break;
            } else {
                if (result == null) {
                    result = p;

                } else {
                    if (result.Satellites < p.Satellites) {
                        result = p;

                    } else if (result.Satellites == p.Satellites &&
                            result.Accuracy > p.Accuracy) {
                        result = p;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the oldest point still within inactivity seconds of the newest.
     */
    public GpsRow getCurrentBearingPoint (int inactivity) {
        GpsRow result = null;
        GpsRow p;
        int count = _data.size();
        int min_time_point = _data.get(count-1).Unixtime - inactivity;

        for (int i = count - 1; i >= 0; i--) {
            p = _data.get(i);
            if(p.Unixtime < min_time_point) {
                break;
            }
            result = p;
        }
        return result;
    }

    /**
     * Walks back over consecutive pairs within twice the inactivity window. Each pair overwrites
     * right when the older bearing is larger, and left otherwise. An empty buffer gives 0.
     */
    public int getBearingSum (int inactivity) {
        int result = 0;
        GpsRow cur_p;
        GpsRow prew_p;
        int right = 0;
        int left = 0;
        int count = _data.size();
        if (count > 0) {
            int min_time_point = _data.get(count-1).Unixtime - inactivity*2;
            cur_p = _data.get(count-1);
            prew_p = cur_p;

            for (int i = count - 2; i >= 0; i--) {
                cur_p = _data.get(i);
                if (cur_p.Unixtime < min_time_point) {
                    break;
                }
                if (cur_p.Bearing > prew_p.Bearing) {
                    right = prew_p.getBearingDelta(cur_p);
                } else {
                    left = prew_p.getBearingDelta(cur_p);
                }
                prew_p = cur_p;
            }
            result = Math.abs(right - left);
        }
        return result;
    }
}
