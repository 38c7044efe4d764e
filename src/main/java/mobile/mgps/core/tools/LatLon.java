package mobile.mgps.core.tools;

/**
 * Great-circle helpers on a spherical Earth; angles in degrees.
 */
public class LatLon {
    private static final double EARTH_RADIUS = 6371000; // metres

    /**
     * Distance in whole metres between the two points.
     */
    public static int DistanceByHaversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (int) Math.round(EARTH_RADIUS * c);
    }

    /**
     * Initial bearing from the first point to the second, in whole degrees 0 to 359.
     */
    public static int Bearing(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
        int result = (int) Math.round(Math.toDegrees(Math.atan2(y, x)));
        return (result + 360) % 360;
    }
}
