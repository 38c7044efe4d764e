package mgps.service.tracklite.tools;

/**
 * A number kept in the saved state under Key.
 */
public class KeyIdObj {
    public String Key = null;
    public int Id = 0;

    public KeyIdObj(String key) {
        Key = key;
    }
}
