/*
 * Receives a parsed web-service response together with the caller's transport objects.
 */
package mobile.mgps.core.service.response;

public interface iMgpsDataCallback {
    void DataReceived(WsResponse rs, Object[] dataTransport);
}
