/*
 * Selects how GPS points are acquired. Each constant carries a string resource id for display,
 * exposes its ordinal for storage, and builds its acquisition strategy, Tracker or Beacon, through
 * getAcquisitionMode.
 */
package mobile.mgps.core.avl.settings.items;

import mobile.mgps.core.R;
import mobile.mgps.core.avl.subsystem.AcquisitionMode.Beacon;
import mobile.mgps.core.avl.subsystem.AcquisitionMode.Tracker;
import mobile.mgps.core.avl.subsystem.AcquisitionMode.iPointListener;

public enum eAvlMode implements iStorageValue<eAvlMode>, iPreference<eAvlMode> {
    TRACKER(R.string.AvlMode_t),
    BEACON(R.string.AvlMode_b);

    private int _id = 0;

    eAvlMode(int id) {
        this._id = id;
    }

    @Override
    public int getOrdinal() {
        return this.ordinal();
    }

    @Override
    public eAvlMode getItemByOrdinal(int ordinal) {
        // Looks the constant up by declaration order, so 0 gives TRACKER and 1 gives BEACON; any
        // other ordinal throws ArrayIndexOutOfBoundsException.
        eAvlMode[] values = getDeclaringClass().getEnumConstants();
        return values[ordinal];
    }

    @Override
    public int getId() {
        return this._id;
    }

    @Override
    public eAvlMode getThis() {
        return this;
    }

    /**
     * Each call returns a new instance that still needs its listener and AVL service set.
     */
    public iPointListener getAcquisitionMode() {
        iPointListener result = null;
        switch (this) {
            case TRACKER:
                result = new Tracker();
                break;
            case BEACON:
                result = new Beacon();
                break;
        }
        return result;
    }
}
