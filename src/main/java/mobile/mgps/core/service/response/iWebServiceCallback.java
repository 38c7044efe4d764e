/*
 * Callback contract with hooks for success data, completion transport and error exception.
 */
package mobile.mgps.core.service.response;

public interface iWebServiceCallback {
    void onSuccess(Object data);
    void onComplete(Object[] dataTransport);
    void onError(Exception ex);
}
