/*
 * Read-only name/value view over two lists the caller supplies. The lists are kept by reference,
 * so later changes to them show through.
 */
package mobile.mgps.core.adapter.keyValue;

import java.util.ArrayList;

/**
 * Two parallel lists: key i belongs to value i.
 */
public class KeyValueList implements iKeyValueList {
    protected ArrayList<String> _keys = null;
    protected ArrayList<Object> _vals = null;

    public KeyValueList(ArrayList<String> keys, ArrayList<Object> vals) {
        _keys = keys;
        _vals = vals;
    }

    @Override
    public String GetName(int index) { return _keys.get(index); }

    @Override
    public Object GetValue(int index) { return _vals.get(index); }

    /**
     * The count comes from the keys alone; if the values list is shorter, GetValue fails for the
     * last indexes.
     */
    @Override
    public int GetCount() { return _keys.size(); }
}
