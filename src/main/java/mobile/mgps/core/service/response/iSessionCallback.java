/*
 * Told whether login granted access, along with the caller's transport objects.
 */
package mobile.mgps.core.service.response;

public interface iSessionCallback {
    void SessionChecked(boolean access, Object[] dataTransport);
}
