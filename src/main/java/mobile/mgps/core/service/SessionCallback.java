/*
 * Pairs a session listener with the transport data returned to it.
 */
package mobile.mgps.core.service;

import mobile.mgps.core.service.response.iSessionCallback;

public class SessionCallback {
    public iSessionCallback Listener;
    public Object[] Data;
}
