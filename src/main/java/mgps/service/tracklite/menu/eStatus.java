/*
 * Tracking states that the menu reports when start or stop is chosen.
 */
package mgps.service.tracklite.menu;

public enum eStatus {
    START,
    STOP
}
