package mobile.mgps.core.tools;

/**
 * Hemisphere letters of NMEA coordinates.
 */
public enum eCompass {
    N,
    S,
    E,
    W;

    /**
     * The constant for the letter, or null for any other text.
     */
    public static eCompass GetDirection(String letter) {
        for (eCompass item : values()) {
            if (item.name().equals(letter)) return item;
        }
        return null;
    }
}
