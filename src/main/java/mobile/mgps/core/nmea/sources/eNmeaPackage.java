package mobile.mgps.core.nmea.sources;

/**
 * NMEA sentence types, named as a sentence's first field.
 */
public enum eNmeaPackage {
    $GPRMC,
    $GPGGA,
    $GPGSA,
    $GPVTG,
    $GPACCURACY;

    /**
     * The constant the first field names, or null for any other sentence.
     */
    public static eNmeaPackage GetPart(String part) {
        for (eNmeaPackage item : values()) {
            if (item.name().equals(part)) return item;
        }
        return null;
    }
}
