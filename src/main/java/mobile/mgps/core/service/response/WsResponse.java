/*
 * Holds one web-service reply as a status code plus a table of rows and column headers, and
 * forwards success, error and completion events to an optional RsListener. ParseMgpsResponse reads
 * statuscode first and reads the data rows and col_headers only when that code is above zero.
 * CallSoapWs and AsyncTaskData set the code directly for transport failures. The accessors read
 * cells by row and column index or by header name. getKeyValueList turns chosen columns of one row
 * into localized key-value pairs.
 */
package mobile.mgps.core.service.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import mobile.mgps.core.adapter.keyValue.KeyValueList;
import mobile.mgps.core.adapter.keyValue.iGetKeyValueList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WsResponse implements iGetKeyValueList {
    /**
     * Stays -1 until a code is parsed or set. A statuscode that cannot be read, or a data row that
     * cannot be, gives -1, which counts as failure.
     */
    protected int _status_code = -1;
    protected SoapObject _original_data = null;
    /**
     * Rows of cell values; each row keeps its own cell count, so rows may differ in length.
     */
    protected Object[][] _data = null;
    /**
     * Cell types taken from the first row only.
     */
    protected Object[] _type = null;
    protected String[] _headers = null;

    /**
     * Set by onComplete before the listener is called, so the listener already sees isComplete
     * true.
     */
    protected boolean _complete = false;

    //for getKeyValueList()
    protected String[] _filter = null;
    /**
     * Row whose cells getKeyValueList reads; the first row by default.
     */
    protected int _filter_row = 0;

    private RsListener _external_listener = null;

    public WsResponse(RsListener listener) {
        _external_listener = listener;
    }

    public void onSuccess(Object[] dataTransport) {
        if (_external_listener != null) {
            _external_listener.onSuccess(this, dataTransport);
        }
    }

    public void onError(Object[] dataTransport) {
        if (_external_listener != null) {
            _external_listener.onError(this, dataTransport);
        }
    }

    public boolean isComplete() {
        return _complete;
    }

    public void onComplete(Object[] dataTransport) {
        _complete = true;
        if (_external_listener != null) {
            _external_listener.onComplete(this, dataTransport);
        }
    }

    /**
     * A reply that is not a SoapObject throws here, and CallSoapWs turns that into code -15. Rows
     * are parsed before headers, and a bad row sets -1 while the headers are still read.
     */
    public void ParseMgpsResponse(Object data) {
        SoapObject rs_data = (SoapObject) data;
        _original_data = rs_data;
        SoapPrimitive status = (SoapPrimitive) rs_data.getProperty("statuscode");
        ParseStatusCode(status);
        // Any code of zero or below leaves _data and _headers as they were, null for a fresh
        // response.
        if (getCode() > 0) {
            SoapObject data_arr = (SoapObject) rs_data.getProperty("data");
            SoapObject col_arr = (SoapObject) rs_data.getProperty("col_headers");
            ParseData(data_arr);
            ParseColumns(col_arr);
        }
    }

    /**
     * Accepts an Integer or any value whose text parses as an int, e.g. "3" gives 3; else -1.
     */
    private void ParseStatusCode(SoapPrimitive status) {
        try {
            Object o = status.getValue();
            if (o instanceof Integer) {
                _status_code = (Integer) o;
            } else {
                _status_code = Integer.parseInt(o.toString());
            }
        } catch (Exception ex) {
            _status_code = -1;
        }
    }

    /**
     * A failure here is ignored, so the code stays positive. _headers keeps whatever was filled,
     * or stays null if the column list could not be read.
     */
    private void ParseColumns(SoapObject col_arr) {
        try {
            int count = col_arr.getPropertyCount();
            _headers = new String[count];
            for (int i = 0; i < count; i++) {
                PropertyInfo column = new PropertyInfo();
                col_arr.getPropertyInfo(i, column);
                _headers[i] = (String) column.getValue();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Any bad row, such as one that is not a SoapObject, drops the code to -1 so the reply is
     * reported as an error. Rows already read stay in _data.
     */
    private void ParseData(SoapObject data_arr) {
        try {
            int rows_count = data_arr.getPropertyCount();
            _data = new Object[rows_count][];
            for (int i = 0; i < rows_count; i++) {
                SoapObject row = (SoapObject) data_arr.getProperty(i);
                int cell_count = row.getPropertyCount();
                _data[i] = new Object[cell_count];
                // column types are taken from the first row
                if (i == 0) {
                    _type = new Object[cell_count];
                }
                for (int j = 0; j < cell_count; j++) {
                    PropertyInfo cell = new PropertyInfo();
                    row.getPropertyInfo(j, cell);
                    if (i == 0) {
                        _type[j] = cell.getType();
                    }
                    _data[i][j] = cell.getValue();
                }

            }
        } catch (Exception ex) {
            _status_code = -1;
        }
    }

    public void setCode(int code) {
        _status_code = code;
    }

    public int getCode() {
        return _status_code;
    }

    public Object[][] GetData() {
        return _data;
    }

    /**
     * 0 when no rows were parsed.
     */
    public int GetLength() {
        int result = 0;
        if (_data != null) {
            result = _data.length;
        }
        return result;
    }

    public Object[] GetRow(int index) {
        Object[] result = null;
        if (_data != null) {
            result = _data[index];
        }
        return result;
    }

    /**
     * Needs parsed headers. Gives the first header equal to name, or -1 if none; for example,
     * headers {id, name} give 1 for "name".
     */
    public int ColumnIndex(String name) {
        return Arrays.asList(_headers).indexOf(name);
    }

    /**
     * An unknown column gives null. A known one reads _data directly, so rows must exist and index
     * must be a valid row.
     */
    public Object GetData(String col, int index) {
        Object result = null;
        int tmp_index = ColumnIndex(col);
        if (tmp_index >= 0) {
            result = _data[index][tmp_index];
        }
        return result;
    }

    public Object GetData(int index_row, int index_col) {
        Object result = null;
        if (_data != null) {
            result = _data[index_row][index_col];
        }
        return result;
    }

    public String GetColumn(int index) {
        String result = null;
        if (_headers != null) {
            result = _headers[index];
        }
        return result;
    }

    @Override
    public KeyValueList getKeyValueList(Context context) {
        KeyValueList result = null;
        if (_filter != null) {
            ArrayList<Object> vals = new ArrayList<Object>(_filter.length);
            ArrayList<String> keys = new ArrayList<String>(_filter.length);
            int index, index_s;
            for (String item : _filter) {
                index = ColumnIndex(item);
                if (index >= 0) {
                    index_s = context.getResources().getIdentifier(item, "string", context.getPackageName());
                    if (index_s > 0) {
                        keys.add(context.getString(index_s));
                        vals.add(GetData(_filter_row, index));
                    }
                }
            }
            result = new KeyValueList(keys, vals);
        }
        return result;
    }

}
