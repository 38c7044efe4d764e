/*
 * Runs the app's SOAP calls over one shared header list and coordinates login. CallWs and fnLogin
 * each wrap a request in an AsyncTaskData and start it, and replies reach an RsListener through
 * WsResponse. The Cookie header object is created once and kept in _session_link. So setSession,
 * called when a reply carries Set-Cookie, changes the cookie that every later request sends.
 * CreateSession queues callers while one login is in flight and releases them all when it
 * completes.
 */
package mobile.mgps.core.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.service.request.AsyncTaskData;
import mobile.mgps.core.service.response.RsListener;
import mobile.mgps.core.service.response.WsResponse;
import mobile.mgps.core.service.response.iSessionCallback;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.PropertyInfo;

public class SoapMgpsService {

    /**
     * Callers waiting for the running login, drained in arrival order when it completes.
     */
    private ArrayList<SessionCallback> _eCreateSession = null;
    protected boolean _isCreateSessionInProgress = false;
    /**
     * Result of the last login: true only when its status code was above zero.
     */
    protected boolean _access = false;
    protected Context _context = null;
    protected HeaderProperty _session_link = null;
    protected List<HeaderProperty> _headerList = null;

    public SoapMgpsService(Context context) {
        _headerList = GetHeaders();
        _context = context;
        _eCreateSession = new ArrayList<SessionCallback>();
    }

    public boolean getAccess() {
        return _access;
    }

    private List<HeaderProperty> GetHeaders() {
        List<HeaderProperty> hList = new ArrayList<HeaderProperty>();
        hList.add(new HeaderProperty("Connection", "keep-alive"));
        // Starts empty, and setSession later replaces its value in place. This works because the
        // same object sits in the list that every request sends.
        _session_link = new HeaderProperty("Cookie", "");
        hList.add(_session_link);
        return hList;
    }

    /**
     * Only a caller arriving while no login runs starts fnLogin, and later callers just join the
     * queue. For example, three quick calls send one login request, and all three listeners
     * receive the same access flag.
     */
    public void CreateSession(iSessionCallback listener, Object... dataTransport) {
        DataAuthorization data = new DataAuthorization(SettingsStorage.getLogin(_context).getValue(), SettingsStorage.getPassword(_context).getValue());
        final SessionCallback callback = new SessionCallback();
        callback.Listener = listener;
        callback.Data = dataTransport;
        _eCreateSession.add(callback);
        if (!_isCreateSessionInProgress) {
            _isCreateSessionInProgress = true;
            fnLogin(data, new RsListener() {
                @Override
                public void onSuccess(WsResponse rs, Object[] dataTransport) {
                    if (rs.getCode() > 0) {
                        _access = true;
                    } else {
                        _access = false;
                    }
                }

                @Override
                public void onError(WsResponse rs, Object[] dataTransport) {
                    _access = false;
                }

                @Override
                public void onComplete(WsResponse rs, Object[] dataTransport) {
                    // Runs after onSuccess or onError, so _access is already set when the queue is
                    // drained. Clearing the flag last lets the next CreateSession start a fresh
                    // login.
                    while (_eCreateSession.size() > 0) {
                        SessionCallback item = _eCreateSession.get(0);
                        item.Listener.SessionChecked(_access, item.Data);
                        _eCreateSession.remove(0);
                    }
                    _isCreateSessionInProgress = false;
                }
            });
        }
    }

    /**
     * The request is sent by getResponse. Retries and re-login on code -2 are decided in
     * CallSoapWs, and a missing connection is reported at once with code -15.
     */
    public void CallWs(String method, Map<String, PropertyInfo> data, RsListener listener, Object[] transport){
        AsyncTaskData ReqSync = new AsyncTaskData(_context, this, method);
        ReqSync.DataRequest = data;
        ReqSync.Response = new WsResponse(listener);
        ReqSync.DataTransport = transport;
        ReqSync.getResponse();
    }

    public void fnLogin(DataAuthorization data, RsListener listener) {
        Map<String, PropertyInfo> rq_data = CreateRqDataObject(new String[]{"username", "password"});
        rq_data.get("username").setValue(data.Login);
        rq_data.get("password").setValue(data.Password);
        AsyncTaskData arq = new AsyncTaskData(_context, this, MethodList.Login);
        // Not repeatable, so a -2 reply to the login itself goes to the listener as an error.
        // Otherwise it would call CreateSession, which would only queue behind this login still in
        // progress, so that login could then never complete.
        arq.Repeatable = false;
        arq.DataRequest = rq_data;
        arq.Response = new WsResponse(listener);
        // The credentials come back to the listener as its transport data.
        arq.DataTransport = new Object[]{data};
        arq.getResponse();
    }

    /**
     * Every property is typed String and keyed by its own name; a repeated name leaves only the
     * last property.
     */
    public Map<String, PropertyInfo> CreateRqDataObject(String[] nameList) {
        Map<String, PropertyInfo> list = new HashMap<String, PropertyInfo>(nameList.length);
        for (String key : nameList) {
            PropertyInfo tmp_prop = new PropertyInfo();
            tmp_prop.setType(String.class);
            tmp_prop.setName(key);
            list.put(key, tmp_prop);
        }
        return list;
    }

    /**
     * Changes the shared Cookie header, so the next request of any caller sends this session.
     */
    public void setSession(String session) {
        _session_link.setValue(session);
    }

    public String getNamespace() {
        return "http://service.example/aspservices/";
    }

    public String getWsdlUrl() {
        return Config.WsdlUrl;
    }

    public List<HeaderProperty> getHeaderList() {
        return _headerList;
    }
}
