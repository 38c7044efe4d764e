/*
 * Carries one SOAP request through all its attempts: the service, method name, properties,
 * response object and caller's transport data. getResponse starts a CallSoapWs when a connection
 * exists. Otherwise it fails at once with code -15, calling onError and then onComplete, with no
 * retry. CallNewRequest counts the attempt in Iteration before resending, and CallSoapWs reads
 * that count to cap retries and re-login.
 */
package mobile.mgps.core.service.request;

import android.content.Context;

import java.util.List;
import java.util.Map;

import mobile.mgps.core.avl.settings.items.eCommunication;
import mobile.mgps.core.service.SoapMgpsService;
import mobile.mgps.core.service.response.WsResponse;
import mobile.mgps.core.tools.Communicator;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.PropertyInfo;

public class AsyncTaskData {

    protected Context mContext = null;
    /**
     * Attempts made after the first; 0 on the first send.
     */
    protected int Iteration = 0;
    protected SoapMgpsService WebService = null;
    protected String Method = null;
    public WsResponse Response = null;
    public Map<String, PropertyInfo> DataRequest = null;
    public Object[] DataTransport = null;
    public boolean Repeatable = true;

    public AsyncTaskData(Context cnt, SoapMgpsService srv, String method) {
        WebService = srv;
        Method = method;
        mContext = cnt;
    }

    public void getResponse() {
        if (Communicator.HasValidConnect(mContext, eCommunication.ALL)) {
            CallSoapWs rq = new CallSoapWs();
            // An AsyncTask runs only once, so each attempt needs a new CallSoapWs.
            rq.execute(new AsyncTaskData[]{this});
        } else {
            Response.setCode(-15);
            Response.onError(DataTransport);
            Response.onComplete(DataTransport);
        }
    }

    public void CheckRsHeaders(List<HeaderProperty> headers) {
        String headerName;
        // Any Set-Cookie value becomes the shared session; with several, the last one wins.
        for (HeaderProperty hProp : headers) {
            headerName = hProp.getKey();
            if (headerName != null) {
                if (headerName.equals("Set-Cookie")) {
                    WebService.setSession(hProp.getValue());
                }
            }
        }
    }

    public void CallNewRequest() {
        Iteration++;
        getResponse();
    }

}
