/*
 * Holds one AVL record (GPS element, IO element, text, priority, millisecond timestamp) and checks
 * whether its time can be used.
 */
package mobile.mgps.core.avl.subsystem.OldAvlData;

public class AVLData {

    public GpsElement GpsElement = null;//gps element

    public IOElement IOElement = null;

    public String Text;

    public enum DataPriority {Low, High, Panic, Security};
    public DataPriority Priority = DataPriority.Low;

    public long TimeStamp = 0;

    private boolean _timevalid = true;

    public boolean getTimeValid() {
        // True only when the timestamp is within 60 days of now (86400000 ms per day) and the flag
        // is set; GpsElement must be non-null.
        return Math.abs(TimeStamp - System.currentTimeMillis()) < 86400000L * 60L && _timevalid
				&& GpsElement.Satellites < 255;
    }

    public void setTimeValid(boolean value) {
        _timevalid = value;
    }
}
