/*
 * Receives content-mode changes from the menu, with the caller's offset passed through.
 */
package mgps.service.tracklite.menu;

public interface iContentChange {
    public void onContentChange(eContent c, int offset);
}
