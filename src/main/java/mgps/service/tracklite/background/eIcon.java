/*
 * Names which of the two background images is currently shown.
 */
package mgps.service.tracklite.background;

public enum eIcon {
    PNG, GIF
}
