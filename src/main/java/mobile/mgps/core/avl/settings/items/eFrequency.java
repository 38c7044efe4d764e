package mobile.mgps.core.avl.settings.items;

import java.util.ArrayList;

/**
 * A period in seconds, in ascending order. The ordinal is what gets stored; s10, the first, is
 * the default. The seek bar names each entry from its value, so getId is 0.
 */
public enum eFrequency implements iStorageValue<eFrequency>, iPreference<eFrequency> {
    s10(10),
    s15(15),
    s30(30),
    m1(60),
    m2(120),
    m5(300),
    m10(600),
    m15(900),
    m30(1800),
    h1(3600),
    h2(7200),
    h4(14400),
    h6(21600),
    h12(43200);

    private int _value = 0;

    eFrequency(int seconds) {
        this._value = seconds;
    }

    public int getValue() {
        return this._value;
    }

    public int getMilliSeconds() {
        return this._value * 1000;
    }

    /**
     * The constants whose value lies between min and max, both included, in order.
     */
    public static eFrequency[] getList(int min, int max) {
        ArrayList<eFrequency> list = new ArrayList<eFrequency>();
        for (eFrequency item : values()) {
            if (item._value >= min && item._value <= max) list.add(item);
        }
        return list.toArray(new eFrequency[list.size()]);
    }

    @Override
    public int getOrdinal() {
        return this.ordinal();
    }

    @Override
    public eFrequency getItemByOrdinal(int ordinal) {
        return values()[ordinal];
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public eFrequency getThis() {
        return this;
    }
}
