/*
 * Sends one AsyncTaskData request off the main thread and then decides whether to retry, log in
 * again or deliver the result. doInBackground builds a SOAP 1.1 request from the method name and
 * properties and sends it with the service's shared headers. It then stores any new cookie and
 * parses the reply into the WsResponse, and any exception becomes code -15. onPostExecute resends
 * on -15, logs in again once on -2, and otherwise calls the listener.
 */
package mobile.mgps.core.service.request;

import android.os.AsyncTask;

import java.util.List;

import mobile.mgps.core.service.response.iSessionCallback;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CallSoapWs extends AsyncTask<AsyncTaskData, Void, AsyncTaskData> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected AsyncTaskData doInBackground(AsyncTaskData... params) {
        AsyncTaskData result = null;
        if (params.length > 0) {
            result = params[0];
            String namespace = result.WebService.getNamespace();
            String wsdlUrl = result.WebService.getWsdlUrl();
            String method = result.Method;
            List<HeaderProperty> head = result.WebService.getHeaderList();

            SoapObject rq = new SoapObject(namespace, method);
            if (result.DataRequest != null) {
                // Properties come from a HashMap, so their order in the request is not fixed.
                for (PropertyInfo prop : result.DataRequest.values()) {
                    rq.addProperty(prop);
                }
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rq);
            envelope.dotNet = true;
            try {
                HttpTransportSE httpTransport = new HttpTransportSE(wsdlUrl);
                // The SOAP action is the namespace followed by the method name.
                result.CheckRsHeaders(httpTransport.call(namespace + method, envelope, head));
                result.Response.ParseMgpsResponse(envelope.getResponse());
            } catch (Exception e) {
                result.Response.setCode(-15);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(final AsyncTaskData result) {
        super.onPostExecute(result);
        if (result != null) {
            int code = result.Response.getCode();
            switch (code) {
                case -15:
                    // Iterations 0 to 2 resend, so a request that keeps failing is tried four
                    // times before its error is delivered.
                    if (result.Iteration < 3) {
                        result.CallNewRequest();
                    } else {
                        SendResponse(result, code);
                    }
                    break;
                case -2:
                    // Only the first attempt of a repeatable request triggers a login. After that,
                    // or after any earlier -15 retry, a -2 goes to the listener as an error. The
                    // resend runs whether or not access was granted.
                    if (result.Repeatable && result.Iteration < 1) {
                        result.WebService.CreateSession(new iSessionCallback() {

                            @Override
                            public void SessionChecked(boolean access, Object[] dataTransport) {
                                ((AsyncTaskData) dataTransport[0]).CallNewRequest();
                            }

                        }, result);
                    } else {
                        SendResponse(result, code);
                    }
                    break;
                default:
                    SendResponse(result, code);
                    break;
            }
        }
    }

    /**
     * Codes above zero count as success, and zero or below as error; onComplete follows either
     * way.
     */
    protected void SendResponse(AsyncTaskData result, int code) {
        if (code > 0) {
            result.Response.onSuccess(result.DataTransport);
        } else {
            result.Response.onError(result.DataTransport);
        }
        result.Response.onComplete(result.DataTransport);
    }

}
