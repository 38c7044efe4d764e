package mobile.mgps.core.avl.settings.items;

import mobile.mgps.core.R;

/**
 * Channel the track may be sent over. ALL, the first, is the default; NONE means no link and is not offered.
 */
public enum eCommunication implements iStorageValue<eCommunication>, iPreference<eCommunication> {
    ALL(R.string.Communication_all),
    WIFI(R.string.Communication_wifi),
    MOBILE(R.string.Communication_mobile),
    NONE(0);

    private int _id = 0;

    eCommunication(int id) {
        this._id = id;
    }

    @Override
    public int getOrdinal() {
        return this.ordinal();
    }

    @Override
    public eCommunication getItemByOrdinal(int ordinal) {
        return values()[ordinal];
    }

    @Override
    public int getId() {
        return this._id;
    }

    @Override
    public eCommunication getThis() {
        return this;
    }
}
