/*
 * Receives START or STOP after the menu has saved the new tracking state.
 */
package mgps.service.tracklite.menu;

public interface iStatusChange {
    public void onStatusChange(eStatus s);
}
