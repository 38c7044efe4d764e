package mobile.mgps.core.avl.settings.items;

import mobile.mgps.core.R;

/**
 * Tracking on or off. The ordinal is what gets stored; ON, the first, is the default.
 */
public enum eAvlState implements iStorageValue<eAvlState>, iPreference<eAvlState> {
    ON(R.string.AvlState_on),
    OFF(R.string.AvlState_off);

    private int _id = 0;

    eAvlState(int id) {
        this._id = id;
    }

    @Override
    public int getOrdinal() {
        return this.ordinal();
    }

    @Override
    public eAvlState getItemByOrdinal(int ordinal) {
        return values()[ordinal];
    }

    @Override
    public int getId() {
        return this._id;
    }

    @Override
    public eAvlState getThis() {
        return this;
    }
}
