package mobile.mgps.core.service.response;

/**
 * Callback base with empty methods, so only the needed ones are overridden. onComplete comes after
 * onSuccess or onError.
 */
public class RsListener {

    public void onSuccess(WsResponse rs, Object[] dataTransport) {
    }

    public void onError(WsResponse rs, Object[] dataTransport) {
    }

    public void onComplete(WsResponse rs, Object[] dataTransport) {
    }

}
