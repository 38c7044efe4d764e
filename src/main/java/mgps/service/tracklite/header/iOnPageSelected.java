/*
 * Callback reporting which page position has become selected.
 */
package mgps.service.tracklite.header;

public interface iOnPageSelected {
    public void onPageChanged(int position);
}
