/*
 * Callback the menu calls when its logout item is chosen.
 */
package mgps.service.tracklite.menu;

public interface iLogOut {
    public void LogOut();
}
