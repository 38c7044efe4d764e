package mobile.mgps.core.android;

/**
 * An object labelled by a string resource.
 */
public interface iResource {
    int getResourceId();
    void setResourceId(int id);
}
