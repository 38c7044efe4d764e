/*
 * Content modes that the menu and the tab header switch between.
 */
package mgps.service.tracklite.menu;

public enum eContent {
    SERVICE,
    INFO,
    ERROR
}
