/*
 * Stored setting that names the location providers the tracking service listens to; each constant
 * carries the string resource id of its label.
 */
package mobile.mgps.core.avl.settings.items;

import mobile.mgps.core.R;

/**
 * Location providers the tracking service listens to. ALL, the first, is the default.
 */
public enum eGpsMode implements iStorageValue<eGpsMode>, iPreference<eGpsMode> {
    ALL(R.string.GpsMode_all),
    GPS(R.string.GpsMode_gps),
    NETWORK(R.string.GpsMode_network);

    private int _id = 0;

    eGpsMode(int id) {
        this._id = id;
    }

    @Override
    public int getOrdinal() {
        return this.ordinal();
    }

    @Override
    public eGpsMode getItemByOrdinal(int ordinal) {
        // An ordinal outside 0 to 2 throws. Reordering the constants would change what the stored
        // ordinals mean.
        return values()[ordinal];
    }

    @Override
    public int getId() {
        return this._id;
    }

    @Override
    public eGpsMode getThis() {
        return this;
    }
}
